// Stand-in for the AppLovin MAX SDK (not served here). An empty ad unit id, or no network, fails to
// load, any other loads; the ad is ready from a load until showAd. Listeners hear later, on the main
// looper.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

public class MaxInterstitialAd {
    private final String adUnitId;
    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MaxAdListener listener;
    private boolean ready;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
        this.activity = activity;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the SDK, no ad is fetched here: loading fails only on an empty ad unit id or no
     * active network, and otherwise succeeds at once.
     */
    public void loadAd() {
        handler.post(() -> {
            ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (adUnitId.isEmpty() || network.getActiveNetworkInfo() == null) {
                listener.onAdLoadFailed(adUnitId, new MaxError());
            } else {
                ready = true;
                listener.onAdLoaded(new MaxAd());
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Unlike the SDK, which shows a full-screen ad and reports it hidden once the user closes it,
     * this stub shows nothing and reports displayed then hidden straight away.
     */
    public void showAd() {
        ready = false;
        MaxAd ad = new MaxAd();
        handler.post(() -> {
            listener.onAdDisplayed(ad);
            listener.onAdHidden(ad);
        });
    }
}
