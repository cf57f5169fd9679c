/*
 * Simulates an incoming video call. It loops the device ringtone, shows the caller's name and
 * picture from FakeCallAdapter, and puts the front-camera preview on a surface behind them.
 * Accepting the call stops the ringtone, moves the camera preview to a second surface, starts the
 * caller's video and swaps the top panel for the bottom one. Declining stops sound and video and
 * may show an interstitial ad before returning to MainActivity, while cancel and Back return there
 * at once. The surface callbacks share the camera field, opening it when a surface is created and
 * releasing it when a surface is destroyed.
 */
package com.zennevan.jess.presentation;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.zennevan.jess.R;
import com.zennevan.jess.adapter.FakeCallAdapter;
import com.zennevan.jess.pengaturan.AdmobManager;
import com.zennevan.jess.pengaturan.ApplovinManager;
import com.zennevan.jess.pengaturan.ConfigIklan;
import com.safedk.android.utils.Logger;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

public class TelegramVideoCallActivity extends AppCompatActivity implements SurfaceHolder.Callback {

    //some elements
    RelativeLayout tolak,terima,pesan,cancel;
    private LinearLayout atas,bawah;

    MediaPlayer mp;

    //motion video
    VideoView videoView;
    SurfaceView surfaceView;
    SurfaceView surfaceView2;
    SurfaceHolder surfaceHolder;
    Camera camera;
    Handler handler;
    private TextView calling, nameuser;
    private CircleImageView imguser;
    private ImageView adduser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_telegram_video_call);

        // On S_V2 and newer, the ringtone actually set for the device is read; older versions use
        // the generic default-ringtone URI.
        Uri ringtoneUri = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) ?
        RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE) :
        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        // With no ringtone set there is no player, and the call rings silently.
        mp = MediaPlayer.create(getApplicationContext(),ringtoneUri);
        if (mp != null) {
            mp.start();
            mp.setLooping(true);
        }

        atas = findViewById(R.id.atas);
        bawah = findViewById(R.id.bawah);

        videoView = findViewById(R.id.videoView);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                // This parameter is the video's own player, not the ringtone field, so the
                // caller's video loops.
                mp.setLooping(true);
            }
        });

        String videoLink = FakeCallAdapter.video;
        if (FakeCallAdapter.video.startsWith("https://")) {
            Uri uri = Uri.parse(videoLink);
            videoView.setVideoURI(uri);
            videoView.requestFocus();
        } else if (FakeCallAdapter.video.startsWith("http://")){
            Uri uri = Uri.parse(videoLink);
            videoView.setVideoURI(uri);
            videoView.requestFocus();
        } else {
            String videoPath = "android.resource://com.zennevan.jess/raw/" + FakeCallAdapter.video;
            videoView.setVideoURI(Uri.parse(videoPath));
            videoView.requestFocus();
        }

        surfaceView = findViewById(R.id.surfaceView);
        surfaceView2 = findViewById(R.id.surfaceView2);
        // Only the first surface is visible while ringing, so only it is created at first and
        // receives the camera preview.
        surfaceView2.setVisibility(View.GONE);

        //motion video
        surfaceHolder = surfaceView.getHolder();
        // Registering this activity means surfaceCreated opens the camera as soon as this surface
        // exists.
        surfaceHolder.addCallback(TelegramVideoCallActivity.this);
        surfaceHolder.setFormat(PixelFormat.OPAQUE);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
        handler=new Handler();

        calling = findViewById(R.id.txtcall);
        nameuser = findViewById(R.id.txtname);
        imguser = findViewById(R.id.imguser);
        adduser = findViewById(R.id.adduser);
        adduser.setVisibility(View.INVISIBLE);

        cancel = findViewById(R.id.layclose2);
        cancel.setOnClickListener(view -> {
            // Stops only the ringtone; the video has not been started on this path.
            if (mp != null) mp.stop();
            safedk_TelegramVideoCallActivity_startActivity(this,
                    new Intent(TelegramVideoCallActivity.this, MainActivity.class));
            finish();
        });
        pesan = findViewById(R.id.laypesan);
        tolak = findViewById(R.id.layclose);
        tolak.setOnClickListener(view -> {
            if (mp != null) mp.stop();
            videoView.stopPlayback();
            // The comparisons ignore case, so "ON" or "AdMob" also match. The move to MainActivity
            // waits for the ad manager's callback, so it happens only after the interstitial step
            // ends.
            if (ConfigIklan.ON_OFF_ADS.equalsIgnoreCase("on")) {
                if (ConfigIklan.INTERS_TYPE.equalsIgnoreCase("admob")) {
                    AdmobManager.getInstance().showInterstitialAd(TelegramVideoCallActivity.this, () -> {
                        safedk_TelegramVideoCallActivity_startActivity(this,
                                new Intent(TelegramVideoCallActivity.this, MainActivity.class));
                        finish();
                    });
                } else if (ConfigIklan.INTERS_TYPE.equalsIgnoreCase("applovin")) {
                    ApplovinManager.getInstance().showInterstitialAd(TelegramVideoCallActivity.this, () -> {
                        safedk_TelegramVideoCallActivity_startActivity(this,
                                new Intent(TelegramVideoCallActivity.this, MainActivity.class));
                        finish();
                    });
                }
            } else {
                safedk_TelegramVideoCallActivity_startActivity(this,
                        new Intent(TelegramVideoCallActivity.this, MainActivity.class));
                finish();
            }
        });
        terima = findViewById(R.id.layterima);
        terima.setOnClickListener(view -> {
            if (mp != null) mp.stop();
            calling.setVisibility(View.GONE);
            nameuser.setVisibility(View.GONE);
            imguser.setVisibility(View.GONE);
            adduser.setVisibility(View.VISIBLE);

            // Hiding the first surface destroys it, and surfaceDestroyed releases the camera. The
            // second surface gets the same callback, so its creation opens the camera again and
            // the preview moves over.
            surfaceView.setVisibility(View.GONE);
            surfaceView2.setVisibility(View.VISIBLE);

            //motion video
            surfaceHolder = surfaceView2.getHolder();
            surfaceHolder.addCallback(TelegramVideoCallActivity.this);
            surfaceHolder.setFormat(PixelFormat.OPAQUE);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);

            // The video was prepared in onCreate but starts only once the call is accepted.
            videoView.start();

            atas.setVisibility(View.GONE);
            bawah.setVisibility(View.VISIBLE);
            tolak.setVisibility(View.VISIBLE);

        });

        imguser = findViewById(R.id.imguser);
        // Picasso loads the image asynchronously, so the picture may appear after the screen is
        // shown.
        Picasso.get().load(FakeCallAdapter.image).into(imguser);
        nameuser.setText(FakeCallAdapter.name);
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder)
    {

        // Opens camera id CAMERA_FACING_FRONT. The parameters are read and written back unchanged.
        // Rotating the display by 90 degrees suits a portrait screen.
        camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
        Camera.Parameters params = camera.getParameters();
        camera.setParameters(params);
        camera.setDisplayOrientation(90);
        try
        {
            // Errors from attaching or starting the preview are swallowed, so the call screen
            // still shows without a preview.
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        }
        catch(Exception ignored)
        {

        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Pairs with surfaceCreated: each destroyed surface releases the camera so the next
        // surface can open it again.
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the cancel button: the ringtone stops and MainActivity opens.
        if (mp != null) mp.stop();
        safedk_TelegramVideoCallActivity_startActivity(this,
                new Intent(TelegramVideoCallActivity.this, MainActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ringtone player even when it was already stopped; it is null only when no
        // ringtone player could be created.
        if (mp != null) mp.release();
    }

    /**
     * Logs a fixed debug line, then starts the given activity. A null intent returns without doing
     * anything.
     */
    public static void safedk_TelegramVideoCallActivity_startActivity(TelegramVideoCallActivity activity,
            Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/zennevan/jess/presentation/TelegramVideoCallActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
