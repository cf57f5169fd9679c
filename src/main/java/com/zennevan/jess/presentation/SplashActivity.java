/*
 * Shows a full-screen splash and, when a network is active, downloads a remote JSON ad
 * configuration, copies it into the static ConfigIklan fields, starts the AdMob and AppLovin
 * managers, and about two seconds later opens HomeActivity. The configuration must be copied
 * before either manager is initialized. No connection at launch, a failed request and unparsable
 * JSON all lead to the same full-screen error dialog, whose Retry button sends the request again
 * through the shared request queue.
 */
package com.zennevan.jess.presentation;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zennevan.jess.R;
import com.zennevan.jess.databinding.ActivitySplashBinding;
import com.zennevan.jess.pengaturan.AdmobManager;
import com.zennevan.jess.pengaturan.ApplovinManager;
import com.zennevan.jess.pengaturan.ConfigIklan;
import com.safedk.android.utils.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    //register views
    ActivitySplashBinding activitySplashBinding;

    //other view
    private Dialog dialogError;
    // One queue for the process, so each load and Retry reuses its worker threads.
    private static RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activitySplashBinding = ActivitySplashBinding.inflate(getLayoutInflater());
        setContentView(activitySplashBinding.getRoot());
        // Hides the status bar while the splash is visible.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

        // Connectivity is checked only here at launch; Retry sends the request directly, and a
        // failure there shows the dialog again through the error callback.
        if (checkConnectivity()){
            loadUrlData();
        } else {
            showDialogError();
        }
    }

    /**
     * Builds a fresh dialog on each call. Because it cannot be cancelled, Back does not close it,
     * so Retry is the only way out: Retry dismisses it and sends the request again.
     */
    private void showDialogError() {
        dialogError = new Dialog(SplashActivity.this);
        dialogError.setCancelable(false);
        dialogError.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogError.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialogError.setContentView(R.layout.layout_no_connection);
        dialogError.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
        final Button btnRetry = dialogError.findViewById(R.id.btnRetry);
        btnRetry.setOnClickListener(view -> {
            dialogError.dismiss();
            loadUrlData();
        });
        // Set after setContentView so the dialog window fills the whole screen and hides the
        // splash behind it.
        dialogError.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialogError.show();
    }

    private void startToHome() {
        Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
        safedk_SplashActivity_startActivity(this, intent);
        // Finishing removes the splash from the back stack, so Back from HomeActivity does not
        // return here.
        finish();
    }

    private void loadUrlData() {
        // The success and error callbacks run on the main thread, so they can show the dialog and
        // start the timer directly.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, ConfigIklan.URL_JSON, result -> {
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONArray jsonArray = jsonObject.getJSONArray("Ads");
                // Every entry writes the same static fields, so with several entries the last
                // one's values remain. An empty array sets nothing but still reaches the SDK
                // initialization. A missing key or a non-integer interval_interstitial throws
                // JSONException, which skips initialization and shows the error dialog.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject adsEntry = jsonArray.getJSONObject(i);
                    ConfigIklan.ON_OFF_ADS = adsEntry.getString("on_off_ads");
                    ConfigIklan.BANNER_TYPE = adsEntry.getString("banner_type");
                    ConfigIklan.INTERS_TYPE = adsEntry.getString("inters_type");
                    ConfigIklan.NATIVE_TYPE = adsEntry.getString("native_type");

                    ConfigIklan.ADMOB_BANNER = adsEntry.getString("admob_banner");
                    ConfigIklan.ADMOB_INTERS = adsEntry.getString("admob_inters");
                    ConfigIklan.ADMOB_NATIVE = adsEntry.getString("admob_native");

                    ConfigIklan.APPLOVIN_BANNER = adsEntry.getString("applovin_banner");
                    ConfigIklan.APPLOVIN_INTERS = adsEntry.getString("applovin_inters");
                    ConfigIklan.APPLOVIN_MREC = adsEntry.getString("applovin_mrec");
                    ConfigIklan.APPLOVIN_NATIVE = adsEntry.getString("applovin_native");
                    ConfigIklan.INTERVAL_INTERSTITIAL = adsEntry.getInt("interval_interstitial");

                    ConfigIklan.STATUS_APP = adsEntry.getString("status_app");
                    ConfigIklan.LINK_REDIRECT = adsEntry.getString("link_redirect");
                }

                //Initialize AdMob and AppLovin SDKs
                AdmobManager.getInstance().init(SplashActivity.this);
                ApplovinManager.getInstance().init(SplashActivity.this);

                // Runs 2000 ms with 1000 ms ticks; onTick does nothing, so the only effect is
                // opening HomeActivity once, about two seconds after parsing succeeds.
                new CountDownTimer(2000,1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        startToHome();
                    }
                }.start();
            } catch (JSONException e){
                e.printStackTrace();
                showDialogError();
            }
        }, error -> {
            showDialogError();
        });
        // Created lazily with the application context, so the static queue keeps no reference to
        // this activity between launches.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);
    }

    private boolean checkConnectivity() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork =  cm.getActiveNetworkInfo();
        // Returns false when there is no active network (null) or when it is not both connected
        // and available.
        return (activeNetwork != null && activeNetwork.isConnected() && activeNetwork.isAvailable());
    }

    /**
     * Logs a fixed debug line, then starts the given activity. A null intent returns without doing
     * anything.
     */
    public static void safedk_SplashActivity_startActivity(SplashActivity activity,
            Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/zennevan/jess/presentation/SplashActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
