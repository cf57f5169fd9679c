/*
 * Drives the fake call screens through Robolectric: the receiver's choice of screen, then the
 * video call screen's ringing, accept, end, decline and back paths, and its front camera preview.
 * setUp gives every test a default ringtone known to the media player shadow, a real image file as
 * the caller photo, a caller name and a video name, with ads off and fresh ad managers, so every
 * screen built by ring() has all it reads.
 */
package com.zennevan.jess.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;
import com.zennevan.jess.Host;
import com.zennevan.jess.R;
import com.zennevan.jess.adapter.FakeCallAdapter;
import com.zennevan.jess.pengaturan.AdmobManager;
import com.zennevan.jess.pengaturan.ApplovinManager;
import com.zennevan.jess.pengaturan.CallReceiver;
import com.zennevan.jess.pengaturan.ConfigIklan;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class FakeCallTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Host.freshAdManagers();
        Robolectric.setupContentProvider(PicassoProvider.class);
        Uri ringtone = Uri.parse("content://media/internal/audio/media/1");
        RingtoneManager.setActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE, ringtone);
        // Registers the ringtone with the media player shadow as 30 000 ms long with no prepare
        // delay, so the screen's player can load it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, ringtone), new ShadowMediaPlayer.MediaInfo(30_000, 0));
        // An 8x8 PNG in a temp file gives Picasso a real image to decode, so the photo check can
        // wait for a drawable.
        File photo = File.createTempFile("caller", ".png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", photo);
        FakeCallAdapter.name = "Jess";
        FakeCallAdapter.image = Uri.fromFile(photo).toString();
        // A bare name, which the screen turns into a raw resource URI, as the video table below
        // shows.
        FakeCallAdapter.video = "clip";
        ConfigIklan.ON_OFF_ADS = "off";
    }

    /**
     * Each call builds a new screen through full setup, so ringing has already started before the
     * test acts.
     */
    private TelegramVideoCallActivity ring() {
        return Robolectric.buildActivity(TelegramVideoCallActivity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Ending, declining and backing out must each both start MainActivity and finish the call
     * screen.
     */
    private static void assertOpensMainAndFinishes(TelegramVideoCallActivity call) {
        assertEquals(MainActivity.class.getName(), shadowOf(call).getNextStartedActivity().getComponent().getClassName());
        assertTrue(call.isFinishing());
    }

    @Test
    public void broadcastOpensTheScreenOfRdFormAndRdVid() {
        // Rows are rd_form, rd_vid and the expected screen. An rd_vid of 2 means voice and any
        // other value means video, so 2 with 5 still opens form 2's video screen. Forms outside 1
        // to 3 start nothing.
        Object[][] table = {
                {1, 2, WhatsappVoiceCallActivity.class}, {1, 1, WhatsappVideoCallActivity.class}, {1, 0, WhatsappVideoCallActivity.class},
                {2, 2, FacebookVoiceCallActivity.class}, {2, 1, FacebookVideoCallActivity.class}, {2, 5, FacebookVideoCallActivity.class},
                {3, 2, TelegramVoiceCallActivity.class}, {3, 1, TelegramVideoCallActivity.class}, {3, 0, TelegramVideoCallActivity.class},
                {0, 2, null}, {4, 1, null}};
        for (Object[] row : table) {
            DetailActivity.rd_form = (int) row[0];
            DetailActivity.rd_vid = (int) row[1];
            // The explicit intent reaches CallReceiver directly; idling delivers it before the
            // started activity is read.
            app.sendBroadcast(new Intent(app, CallReceiver.class));
            idle();
            Intent started = shadowOf(app).getNextStartedActivity();
            if (row[2] == null) {
                assertNull(started);
            } else {
                assertEquals(((Class<?>) row[2]).getName(), started.getComponent().getClassName());
                // The flags must equal NEW_TASK exactly; starting an activity from a receiver's
                // non-activity context needs a new task.
                assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
            }
        }
    }

    @Test
    public void ringingLoopsTheRingtoneAndShowsTheCaller() throws Exception {
        // Pairs of the stored video value and the URI the video view receives. A plain name maps
        // under the app's raw resources, while http and https URLs pass through unchanged.
        String[][] videos = {{"clip", "android.resource://com.zennevan.jess/raw/clip"},
                {"http://host/clip.mp4", "http://host/clip.mp4"}, {"https://host/clip.mp4", "https://host/clip.mp4"}};
        TelegramVideoCallActivity call = null;
        for (String[] video : videos) {
            FakeCallAdapter.video = video[0];
            call = ring();
            assertEquals(video[1], shadowOf(call.videoView).getVideoURIString());
        }
        // Only the last screen is checked for ringing; its player must be both playing and
        // looping.
        assertTrue(call.mp.isPlaying());
        assertTrue(call.mp.isLooping());
        assertEquals("Jess", ((TextView) call.findViewById(R.id.txtname)).getText().toString());
        ImageView photo = call.findViewById(R.id.imguser);
        // Picasso loads the photo off the main thread, so the drawable appears only after real
        // time passes; idleUntil polls for up to 10 s.
        assertTrue(Host.idleUntil(() -> photo.getDrawable() != null));
    }

    @Test
    public void acceptStopsRingingAndPlaysTheCaller() {
        TelegramVideoCallActivity call = ring();
        // layterima is the accept control; after its click the ringtone must be stopped.
        call.findViewById(R.id.layterima).performClick();
        assertFalse(call.mp.isPlaying());
        // Accepting swaps the ringing views for the in-call views: these five become GONE and the
        // next four become VISIBLE.
        for (int id : new int[]{R.id.txtcall, R.id.txtname, R.id.imguser, R.id.surfaceView, R.id.atas}) {
            assertEquals(View.GONE, call.findViewById(id).getVisibility());
        }
        for (int id : new int[]{R.id.adduser, R.id.surfaceView2, R.id.bawah, R.id.layclose}) {
            assertEquals(View.VISIBLE, call.findViewById(id).getVisibility());
        }
        // The activity must register itself as the second surface's callback, and the caller's
        // video must be started.
        assertTrue(shadowOf(call.surfaceView2).getFakeSurfaceHolder().getCallbacks().contains(call));
        assertEquals(ShadowVideoView.START, shadowOf(call.videoView).getCurrentVideoState());
    }

    @Test
    public void endCallShowsTheInterstitialOfItsTypeThenOpensMain() {
        // ads, inters type, whether an ad is ready
        Object[][] cases = {{"on", "admob", true}, {"on", "applovin", true}, {"on", "admob", false}, {"off", "applovin", true}};
        // An interstitial delays the exit only with ads on and an ad ready; with no ad, or with
        // ads off, MainActivity opens at once.
        for (Object[] c : cases) {
            ConfigIklan.ON_OFF_ADS = (String) c[0];
            ConfigIklan.INTERS_TYPE = (String) c[1];
            // Both unit ids are set together, so the inters type alone decides which manager
            // shows.
            ConfigIklan.ADMOB_INTERS = ConfigIklan.APPLOVIN_INTERS = (boolean) c[2] ? "unit" : "";
            TelegramVideoCallActivity call = ring();
            // Both managers are initialised on the call screen, so either type has a ready ad
            // before the call ends.
            AdmobManager.getInstance().init(call);
            ApplovinManager.getInstance().init(call);
            idle();
            call.findViewById(R.id.layterima).performClick();
            // Ends the call from the in-call state that accepting produced.
            call.findViewById(R.id.layclose).performClick();
            assertFalse(call.mp.isPlaying());
            assertEquals(ShadowVideoView.STOP, shadowOf(call.videoView).getCurrentVideoState());
            // While the ad is up nothing has started and the screen stays open. Idling closes the
            // test ad, which fires the close callback and then the exit.
            if (c[0].equals("on") && (boolean) c[2]) {
                assertNull(shadowOf(call).getNextStartedActivity());
                assertFalse(call.isFinishing());
                idle();
            }
            assertOpensMainAndFinishes(call);
        }
    }

    @Test
    public void declineAndBackOpenMainWithNoAd() {
        // Ads are on and an admob ad is ready, so the absence of an ad can come only from the
        // decline and back paths themselves.
        ConfigIklan.ON_OFF_ADS = "on";
        ConfigIklan.INTERS_TYPE = "admob";
        ConfigIklan.ADMOB_INTERS = "unit";
        for (boolean back : new boolean[]{false, true}) {
            TelegramVideoCallActivity call = ring();
            AdmobManager.getInstance().init(call);
            idle();
            if (back) {
                call.onBackPressed();
            } else {
                // Clicked without accepting first, so this declines the call while it is still
                // ringing.
                call.findViewById(R.id.layclose2).performClick();
            }
            assertFalse(call.mp.isPlaying());
            assertOpensMainAndFinishes(call);
        }
    }

    @Test
    public void withNoRingtoneTheCallStillRingsSilentlyAndCloses() {
        // With a null default ringtone the screen must still build, accept and end normally.
        RingtoneManager.setActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE, null);
        TelegramVideoCallActivity call = ring();
        call.findViewById(R.id.layterima).performClick();
        call.findViewById(R.id.layclose).performClick();
        assertOpensMainAndFinishes(call);
    }

    @Test
    public void frontCameraPreviewsOnACreatedSurfaceUntilItIsDestroyed() {
        // Registers a front-facing camera with the camera shadow so the screen has one to open.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, front);
        TelegramVideoCallActivity call = ring();
        SurfaceHolder holder = call.surfaceView.getHolder();
        // The surface is never created by itself here, so the test fires surfaceCreated on every
        // registered callback by hand.
        for (SurfaceHolder.Callback callback : shadowOf(call.surfaceView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        Camera camera = call.camera;
        assertTrue(shadowOf(camera).isPreviewing());
        assertSame(holder, shadowOf(camera).getPreviewDisplay());
        // Destroying the surface must release the camera.
        call.surfaceDestroyed(holder);
        assertTrue(shadowOf(camera).isReleased());
    }
}
