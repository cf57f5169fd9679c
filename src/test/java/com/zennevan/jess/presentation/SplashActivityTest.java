/*
 * Checks the splash's two outcomes against a local config server. A good config is parsed into
 * ConfigIklan, both ad SDKs are initialised, and home opens after two seconds. A missing network,
 * an HTTP error or a malformed entry instead shows a full-height retry dialog, whose button
 * fetches again and then opens home.
 */
package com.zennevan.jess.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;

import com.squareup.picasso.PicassoProvider;
import com.zennevan.jess.Host;
import com.zennevan.jess.R;
import com.zennevan.jess.pengaturan.AdmobManager;
import com.zennevan.jess.pengaturan.ApplovinManager;
import com.zennevan.jess.pengaturan.ConfigIklan;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private JSONObject config;

    @Before
    public void setUp() throws Exception {
        Host.freshAdManagers();
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The stub config is read afresh before every test, so changes made in one test do not
        // leak into the next.
        config = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/config.json"))));
        // STATUS_APP is cleared so the test can wait for it to become live as the sign that
        // parsing finished.
        ConfigIklan.STATUS_APP = "";
    }

    private static Intent nextStarted(SplashActivity splash) {
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void launchReadsTheLastEntryInitialisesTheAdsAndOpensHomeAfterTwoSeconds() throws Exception {
        // The stub's only entry becomes the last one. A copy with ads off, an empty admob unit,
        // interval 9 and status first is placed before it, so the expected values prove the last
        // entry wins.
        JSONObject last = config.getJSONArray("Ads").getJSONObject(0);
        JSONObject first = new JSONObject(last.toString()).put("on_off_ads", "off").put("admob_inters", "")
                .put("interval_interstitial", 9).put("status_app", "first");
        Host.serve(200, config.put("Ads", new JSONArray().put(first).put(last)).toString());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(Host.idleUntil(() -> ConfigIklan.STATUS_APP.equals("live")));
        assertEquals("on", ConfigIklan.ON_OFF_ADS);
        assertEquals("admob-inters-unit", ConfigIklan.ADMOB_INTERS);
        assertEquals("applovin-native-unit", ConfigIklan.APPLOVIN_NATIVE);
        assertEquals(3, ConfigIklan.INTERVAL_INTERSTITIAL);

        // Added to the looper time idleUntil already spent, this stays just under two seconds; the
        // next 300 ms crosses it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1800));
        assertNull(nextStarted(splash));
        boolean[] closed = {false};
        // closed stays false only if each manager held a loaded ad, since a manager with none
        // calls back at once.
        AdmobManager.getInstance().showInterstitialAd(splash, () -> closed[0] = true);
        ApplovinManager.getInstance().showInterstitialAd(splash, () -> closed[0] = true);
        assertFalse("both SDKs were initialised and an interstitial loaded in each", closed[0]);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(HomeActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void noConnectionHttpErrorOrBadConfigShowTheRetryDialog() throws Exception {
        String good = config.toString();
        JSONObject missingKey = new JSONObject(good);
        missingKey.getJSONArray("Ads").getJSONObject(0).remove("link_redirect");
        JSONObject textInterval = new JSONObject(good);
        textInterval.getJSONArray("Ads").getJSONObject(0).put("interval_interstitial", "three");
        // Each case gives a status and a body; status 0 marks the offline case, where the network
        // is removed instead of a server being started.
        Object[][] cases = {{500, good}, {200, missingKey.toString()}, {200, textInterval.toString()}, {0, good}};
        for (Object[] c : cases) {
            if ((int) c[0] == 0) {
                Context app = RuntimeEnvironment.getApplication();
                shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            } else {
                Host.serve((int) c[0], (String) c[1]);
            }
            // Remembering the latest dialog before launch lets the wait spot a new one even though
            // earlier iterations left theirs behind.
            Dialog before = ShadowDialog.getLatestDialog();
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            assertTrue(Host.idleUntil(() -> ShadowDialog.getLatestDialog() != before));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, dialog.getWindow().getAttributes().height);
            assertNull(nextStarted(splash));

            // The good config is served before the retry click, so the retry succeeds and home
            // opens.
            Host.serve(200, good);
            dialog.findViewById(R.id.btnRetry).performClick();
            // The dialog must be dismissed on the click itself, before the fetch completes.
            assertFalse(dialog.isShowing());
            assertTrue(Host.idleUntil(() -> splash.isFinishing()));
            assertEquals(HomeActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        }
    }
}
