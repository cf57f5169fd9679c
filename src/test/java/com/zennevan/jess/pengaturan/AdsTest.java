/*
 * Exercises both ad managers and the home screen's ad slots. The tests rely on a unit id of "unit"
 * loading and an empty id failing. Every test starts with fresh singletons, so the first
 * getInstance call creates a new manager. The banner and native tests check the shimmer
 * placeholder, which must run while loading and must be stopped and hidden afterwards whether the
 * load succeeded or failed.
 */
package com.zennevan.jess.pengaturan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.applovin.mediation.ads.MaxAdView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.zennevan.jess.Host;
import com.zennevan.jess.R;
import com.zennevan.jess.presentation.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Counts close callbacks; it only grows within a test, so each assertion compares against a
     * running total.
     */
    private int closed;

    @Before
    public void setUp() throws Exception {
        Host.freshAdManagers();
        // With ads off, HomeActivity.onCreate makes no ad calls of its own, so each test starts
        // from empty containers.
        ConfigIklan.ON_OFF_ADS = "off";
        closed = 0;
    }

    /**
     * Built through full setup so the layout, with its shimmer and container views, exists before
     * any ad call.
     */
    private static HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private static void idle() {
        // idle runs every task already due without advancing the clock, so delayed work such as a
        // two-second retry needs idleFor instead.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Checks both that the placeholder is hidden and that its animation was stopped.
     */
    private static void assertShimmerGone(ShimmerFrameLayout shimmer) {
        assertEquals(View.GONE, shimmer.getVisibility());
        assertFalse(shimmer.isShimmerStarted());
    }

    @Test
    public void applovinInterstitialShowsAReadyAdClosesAtOnceWithNoneAndRetriesAFailedLoad() throws Exception {
        Activity activity = home();
        ConfigIklan.APPLOVIN_INTERS = "unit";
        // init requests the first ad; idling lets the load callback land before the first show.
        ApplovinManager.getInstance().init(activity);
        idle();
        // Two rounds prove that a replacement loads after each close. The count lags by one until
        // the looper runs: round 2 expects 1 before idling and 2 after.
        for (int shown = 1; shown <= 2; shown++) {
            ApplovinManager.getInstance().showInterstitialAd(activity, () -> closed++);
            assertEquals(shown - 1, closed);
            idle();
            assertEquals("called back once the ad is hidden; the next one loads", shown, closed);
        }
        // A fresh singleton and no active network make the next init's load fail.
        Host.freshAdManagers();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(connectivity);
        network.setActiveNetworkInfo(null);
        ApplovinManager.getInstance().init(activity);
        idle();
        // With no ad ready the callback runs synchronously, taking closed from 2 to 3.
        ApplovinManager.getInstance().showInterstitialAd(activity, () -> closed++);
        assertEquals(3, closed);
        network.setActiveNetworkInfo(online);
        // Restoring the network and advancing two seconds lets the retry run; an ad is now ready,
        // so this show does not call back yet and closed stays at 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ApplovinManager.getInstance().showInterstitialAd(activity, () -> closed++);
        assertEquals("the failed load was tried again two seconds later", 3, closed);
    }

    @Test
    public void admobInterstitialShowsAReadyAdAndClosesAtOnceWithNone() throws Exception {
        Activity activity = home();
        ConfigIklan.ADMOB_INTERS = "unit";
        // init requests the first ad; idling lets the load callback store it before the first
        // show.
        AdmobManager.getInstance().init(activity);
        idle();
        // As with AppLovin, each round expects the count one behind before idling and caught up
        // after, which also proves the reload after each dismissal.
        for (int shown = 1; shown <= 2; shown++) {
            AdmobManager.getInstance().showInterstitialAd(activity, () -> closed++);
            assertEquals(shown - 1, closed);
            idle();
            assertEquals("called back once the ad is dismissed; the next one loads", shown, closed);
        }
        Host.freshAdManagers();
        // An empty unit id makes the load fail, so the field stays null and the show below calls
        // back immediately, taking closed to 3.
        ConfigIklan.ADMOB_INTERS = "";
        AdmobManager.getInstance().init(activity);
        idle();
        AdmobManager.getInstance().showInterstitialAd(activity, () -> closed++);
        assertEquals(3, closed);
    }

    @Test
    public void bannerReplacesTheShimmerWhenLoadedAndHidesWhenItFails() {
        // Runs once with a unit that loads and once with an empty one. Both runs must end with the
        // shimmer stopped and hidden and a MaxAdView in the container. They differ only in the
        // container's visibility: VISIBLE on load, INVISIBLE on failure.
        for (String unit : new String[]{"unit", ""}) {
            ConfigIklan.APPLOVIN_BANNER = unit;
            HomeActivity home = home();
            ShimmerFrameLayout shimmer = home.findViewById(R.id.shimmer_container_banner);
            FrameLayout banner = home.findViewById(R.id.banner_container);
            ApplovinManager.getInstance().showBannerMax(home);
            // Before idling, the load has not completed, so the shimmer must still be showing and
            // running.
            assertEquals(View.VISIBLE, shimmer.getVisibility());
            assertTrue(shimmer.isShimmerStarted());
            idle();
            assertShimmerGone(shimmer);
            assertEquals(unit.isEmpty() ? View.INVISIBLE : View.VISIBLE, banner.getVisibility());
            assertTrue(banner.getChildAt(0) instanceof MaxAdView);
        }
    }

    @Test
    public void nativeAdFillsTheContainerWithTheLatestAdOnly() {
        ConfigIklan.APPLOVIN_NATIVE = "unit";
        HomeActivity home = home();
        ShimmerFrameLayout shimmer = home.findViewById(R.id.shimmer_container);
        FrameLayout container = home.findViewById(R.id.native_container);
        ApplovinManager.getInstance().loadNativeMax(home, container);
        assertTrue(shimmer.isShimmerStarted());
        idle();
        // Keeps the first ad view to show that the second load replaces it rather than adding
        // another.
        View first = container.getChildAt(0);
        ApplovinManager.getInstance().loadNativeMax(home, container);
        idle();
        assertEquals(1, container.getChildCount());
        assertTrue(first != container.getChildAt(0));
        // The full-size native layout is vertical; the small one checked in the next test is
        // horizontal.
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) ((FrameLayout) container.getChildAt(0)).getChildAt(0)).getOrientation());
        assertShimmerGone(shimmer);

        // An empty unit fails. The container was cleared by hand, so zero children shows that a
        // failure adds nothing, and the shimmer must still stop.
        ConfigIklan.APPLOVIN_NATIVE = "";
        container.removeAllViews();
        ApplovinManager.getInstance().loadNativeMax(home, container);
        idle();
        assertEquals(0, container.getChildCount());
        assertShimmerGone(shimmer);
    }

    @Test
    public void smallNativeAdUsesTheActivityOrTheDialogShimmer() {
        ConfigIklan.APPLOVIN_NATIVE = "unit";
        HomeActivity home = home();
        Dialog dialog = new Dialog(home);
        // The dialog reuses the home layout, so it has its own shimmer and container with the same
        // ids.
        dialog.setContentView(R.layout.activity_home);
        dialog.show();
        for (boolean inDialog : new boolean[]{false, true}) {
            // Each pass looks its views up in its own window, so the activity's and the dialog's
            // shimmers are checked separately; the dialog variant receives the dialog as an extra
            // argument.
            View root = (inDialog ? dialog.getWindow() : home.getWindow()).getDecorView();
            ShimmerFrameLayout shimmer = root.findViewById(R.id.shimmer_container);
            FrameLayout container = root.findViewById(R.id.native_container);
            if (inDialog) {
                ApplovinManager.getInstance().loadNativeMaxSmallFragment(home, container, dialog);
            } else {
                ApplovinManager.getInstance().loadNativeMaxSmall(home, container);
            }
            assertTrue(shimmer.isShimmerStarted());
            idle();
            assertShimmerGone(shimmer);
            // The manager keeps the small ad view in nativeAdViewSmall, and that same instance
            // must be the one placed in the container.
            assertSame(ApplovinManager.getInstance().nativeAdViewSmall, container.getChildAt(0));
            assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) ApplovinManager.getInstance().nativeAdViewSmall.getChildAt(0)).getOrientation());
        }
    }

    @Test
    public void homeShowsApplovinBannerAndNativeOnlyWithAdsOn() {
        ConfigIklan.APPLOVIN_BANNER = ConfigIklan.APPLOVIN_NATIVE = "unit";
        // Each case gives the ads switch and one type shared by banner and native. Only on with
        // applovin yields one child in each container; off, or admob, leaves both at zero.
        String[][] cases = {{"on", "applovin"}, {"off", "applovin"}, {"on", "admob"}};
        for (String[] c : cases) {
            ConfigIklan.ON_OFF_ADS = c[0];
            ConfigIklan.BANNER_TYPE = ConfigIklan.NATIVE_TYPE = c[1];
            HomeActivity home = home();
            idle();
            int ads = c[0].equals("on") && c[1].equals("applovin") ? 1 : 0;
            assertEquals(ads, ((FrameLayout) home.findViewById(R.id.banner_container)).getChildCount());
            assertEquals(ads, ((FrameLayout) home.findViewById(R.id.native_container)).getChildCount());
            // The native shimmer ends GONE in every case, whether an ad loaded or no load was ever
            // started.
            assertEquals(View.GONE, home.findViewById(R.id.shimmer_container).getVisibility());
        }
    }
}
