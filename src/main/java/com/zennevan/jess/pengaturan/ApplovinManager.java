/*
 * Wraps the AppLovin MAX SDK behind one lazily created instance that loads and shows an
 * interstitial, a banner and native ads. init has to run first: it sets up the SDK and Audience
 * Network and starts the first interstitial load, which the interstitial listener then refills
 * after each display and retries with growing delays after failures. showInterstitialAd hands
 * control back through the caller's AdCloseListener, either at once when no ad is ready or later
 * from the listener when the ad is hidden or fails to display. The banner and native methods show
 * a shimmer placeholder while loading and hide it when the load succeeds or fails; the three
 * native methods share one loader field and one ad field.
 */
package com.zennevan.jess.pengaturan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.applovin.sdk.AppLovinSdk;
import com.zennevan.jess.R;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.concurrent.TimeUnit;

public class ApplovinManager {

    /**
     * Single shared instance, created by the first getInstance call and reused by every later one.
     */
    private static ApplovinManager instance;
    /**
     * Listener from the latest showInterstitialAd call that actually showed an ad; the hidden and
     * display-failed callbacks invoke it to resume that caller's flow.
     */
    private AdCloseListener adCloseListener;
    private MaxInterstitialAd interstitialAd;
    private MaxNativeAdLoader nativeAdLoader;
    private MaxNativeAdView nativeAdView;
    public MaxNativeAdView nativeAdViewSmall;
    /**
     * Most recent native ad delivered by any of the three native methods, kept so the next
     * delivered ad can destroy it before taking its place.
     */
    private MaxAd nativeAd;

    public static ApplovinManager getInstance() {
        if (instance == null) {
            instance = new ApplovinManager();
        }
        return instance;
    }

    /**
     * Count of consecutive interstitial load failures; it sets the retry delay and returns to zero
     * when a load succeeds.
     */
    private int retryAttempt;

    /**
     * Private so that instances are obtained only through getInstance.
     */
    private ApplovinManager() { }

    public void init(Activity activity) {
        AppLovinSdk.getInstance( activity ).setMediationProvider( "max" );
        // The completion callback is empty, so init does not wait for SDK initialization before
        // moving on to the interstitial load below.
        AppLovinSdk.initializeSdk( activity, configuration -> {

        } );
        AdSettings.setDataProcessingOptions(new String[]{});
        AudienceNetworkAds.initialize(activity);
        // Starts the first interstitial load so that one can be ready by the time
        // showInterstitialAd is called.
        loadMaxInterstitial(activity);
    }

    private void loadMaxInterstitial(Activity activity) {
        // Returns early while an interstitial object exists, so repeated init calls do not build a
        // second one; onAdDisplayed clears the field so the reload after hiding passes this check.
        if (interstitialAd != null) return;
        interstitialAd = new MaxInterstitialAd(ConfigIklan.APPLOVIN_INTERS, activity);
        interstitialAd.loadAd();
        interstitialAd.setListener(new MaxAdListener() {
            // Resetting here makes the next run of failures start again from the shortest delay.
            @Override public void onAdLoaded(MaxAd ad) { retryAttempt = 0; }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                // Clearing the field lets the loadMaxInterstitial call in onAdHidden create a
                // fresh interstitial object instead of returning early.
                interstitialAd = null;
            }

            @Override
            public void onAdClicked(MaxAd ad) {}

            @Override
            public void onAdHidden(MaxAd ad) {
                // Resumes the caller's flow first, then starts loading the next ad for later
                // calls.
                adCloseListener.onAdClosed();
                loadMaxInterstitial(activity);
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                // The same interstitial loads again after 2, 4 ... and at most 64 seconds.
                retryAttempt++;
                // Worked example: on the third consecutive failure retryAttempt is 3, 2^3 gives 8
                // seconds, so the delay is 8000 ms; from the sixth failure onward min(6,
                // retryAttempt) caps the exponent.
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));
                // The method reference captures the interstitial object held at posting time, and
                // the main-looper Handler runs the retry on the UI thread.
                new Handler(Looper.getMainLooper()).postDelayed(interstitialAd::loadAd, delayMillis);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                // A display failure still releases the caller, so its flow continues even though
                // no ad appeared. The spent ad is replaced by loading the next one.
                adCloseListener.onAdClosed();
                interstitialAd.loadAd();
            }
        });
    }

    /**
     * Callers can put their follow-up work in the listener either way, since it runs right away
     * when no ad is shown and after the ad closes otherwise.
     */
    public void showInterstitialAd(Activity activity, AdCloseListener adCloseListener) {
        if (canShowInterstitialMax(activity)) {
            // Stored only on the showing path, because only then will the interstitial callbacks
            // need to reach this caller.
            this.adCloseListener = adCloseListener;
            interstitialAd.showAd();
        } else {
            adCloseListener.onAdClosed();
        }
    }

    private boolean canShowInterstitialMax(Context context) {
        // Requires both a loaded ad and an Activity context before showAd is attempted.
        return interstitialAd.isReady() && context instanceof Activity;
    }

    /**
     * Expects the Activity layout to contain shimmer_container_banner and banner_container; a new
     * MaxAdView of full width and banner_height tall is added to the container and loaded, with
     * the shimmer shown until the result arrives.
     */
    public void showBannerMax(Activity activity) {
        ShimmerFrameLayout containerShimmer = activity.findViewById(R.id.shimmer_container_banner);
        containerShimmer.setVisibility(View.VISIBLE);
        if (!containerShimmer.isShimmerStarted()){
            containerShimmer.startShimmer();
        }
        FrameLayout adContainer = activity.findViewById(R.id.banner_container);
        MaxAdView adView = new MaxAdView(ConfigIklan.APPLOVIN_BANNER, activity);
        adView.setListener(new MaxAdViewAdListener() {
            @Override public void onAdLoaded(MaxAd ad) {
                if (containerShimmer.isShimmerStarted()){
                    containerShimmer.stopShimmer();
                }
                containerShimmer.setVisibility(View.GONE);
                adContainer.setVisibility(View.VISIBLE);
            }
            @Override public void onAdLoadFailed(String adUnitId, MaxError error) {
                // INVISIBLE hides the container but still keeps its space in the layout, while the
                // placeholder is removed with GONE.
                adContainer.setVisibility(View.INVISIBLE);
                containerShimmer.stopShimmer();
                containerShimmer.setVisibility(View.GONE);
            }
            @Override public void onAdDisplayed(MaxAd ad) {}
            @Override public void onAdHidden(MaxAd ad) {}
            @Override public void onAdClicked(MaxAd ad) {}
            @Override public void onAdExpanded(MaxAd ad) {}
            @Override public void onAdCollapsed(MaxAd ad) {}
            @Override public void onAdDisplayFailed(MaxAd ad, MaxError error) {}
        });
        int heightPx = activity.getResources().getDimensionPixelSize(R.dimen.banner_height);
        adView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx));
        adContainer.addView(adView);
        adView.loadAd();
    }

    /**
     * Callback through which the interstitial path returns control to the caller, whether or not
     * an ad appeared.
     */
    public interface AdCloseListener {
        void onAdClosed();
    }

    /**
     * Loads one native ad into the medium layout and places it in nativeAdContainer, replacing
     * whatever the container held; the shimmer with id shimmer_container in the Activity serves as
     * the loading placeholder.
     */
    public void loadNativeMax(Activity activity, FrameLayout nativeAdContainer) {
        ShimmerFrameLayout containerShimmer = activity.findViewById(R.id.shimmer_container);
        containerShimmer.setVisibility(View.VISIBLE);
        if (!containerShimmer.isShimmerStarted()){
            containerShimmer.startShimmer();
        }
        // Maps each child view id in native_max_medium to the ad asset the SDK fills in, such as
        // title, icon, media and call-to-action.
        MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder( R.layout.native_max_medium )
                .setTitleTextViewId( R.id.title_text_view )
                .setBodyTextViewId( R.id.body_text_view )
                .setAdvertiserTextViewId( R.id.advertiser_textView )
                .setIconImageViewId( R.id.icon_image_view )
                .setMediaContentViewGroupId( R.id.media_view_container )
                .setOptionsContentViewGroupId( R.id.ad_options_view )
                .setCallToActionButtonId( R.id.cta_button )
                .build();
        nativeAdView = new MaxNativeAdView( binder, activity );
        // Replaces the shared loader field, so the destroy call in onNativeAdLoaded uses whichever
        // loader was created most recently.
        nativeAdLoader = new MaxNativeAdLoader( ConfigIklan.APPLOVIN_NATIVE, activity );
        nativeAdLoader.setNativeAdListener( new MaxNativeAdListener()
        {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView maxNativeAdView, final MaxAd ad)
            {
                // Cleanup any pre-existing native ad to prevent memory leaks.
                if ( nativeAd != null )
                {
                    nativeAdLoader.destroy( nativeAd );
                }

                // Save ad for cleanup.
                nativeAd = ad;

                if (containerShimmer.isShimmerStarted()){
                    containerShimmer.stopShimmer();
                }
                containerShimmer.setVisibility(View.GONE);
                // Add ad view to view.
                nativeAdContainer.removeAllViews();
                // The view the SDK delivers, filled with the ad's assets, is what gets added,
                // after removeAllViews clears any earlier ad.
                nativeAdContainer.addView( maxNativeAdView );
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error)
            {
                containerShimmer.stopShimmer();
                containerShimmer.setVisibility(View.GONE);

            }

            @Override
            public void onNativeAdClicked(final MaxAd ad)
            {
            }
        } );
        nativeAdLoader.loadAd(nativeAdView);
    }
    /**
     * Same flow as loadNativeMax but with the small layout, keeping the template in the public
     * nativeAdViewSmall field.
     */
    public void loadNativeMaxSmall(Activity activity, FrameLayout nativeAdContainer) {
        ShimmerFrameLayout containerShimmer = activity.findViewById(R.id.shimmer_container);
        containerShimmer.setVisibility(View.VISIBLE);
        if (!containerShimmer.isShimmerStarted()){
            containerShimmer.startShimmer();
        }
        MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder( R.layout.native_max_small )
                .setTitleTextViewId( R.id.title_text_view )
                .setBodyTextViewId( R.id.body_text_view )
                .setAdvertiserTextViewId( R.id.advertiser_textView )
                .setIconImageViewId( R.id.icon_image_view )
                .setMediaContentViewGroupId( R.id.media_view_container )
                .setOptionsContentViewGroupId( R.id.ad_options_view )
                .setCallToActionButtonId( R.id.cta_button )
                .build();
        nativeAdViewSmall = new MaxNativeAdView( binder, activity );
        nativeAdLoader = new MaxNativeAdLoader( ConfigIklan.APPLOVIN_NATIVE, activity );
        nativeAdLoader.setNativeAdListener( new MaxNativeAdListener()
        {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView maxNativeAdView, final MaxAd ad)
            {
                // Cleanup any pre-existing native ad to prevent memory leaks.
                if ( nativeAd != null )
                {
                    nativeAdLoader.destroy( nativeAd );
                }

                // Save ad for cleanup.
                nativeAd = ad;

                if (containerShimmer.isShimmerStarted()){
                    containerShimmer.stopShimmer();
                }
                containerShimmer.setVisibility(View.GONE);

                // Add ad view to view.
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView( maxNativeAdView );
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error)
            {
                containerShimmer.stopShimmer();
                containerShimmer.setVisibility(View.GONE);
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad)
            {
            }
        } );
        nativeAdLoader.loadAd(nativeAdViewSmall);
    }

    /**
     * Same flow as loadNativeMaxSmall, except the shimmer placeholder is found in the given
     * Dialog; the Activity is still the context for the ad view and loader.
     */
    public void loadNativeMaxSmallFragment(Activity activity, FrameLayout nativeAdContainer, Dialog dialog) {
        ShimmerFrameLayout containerShimmer = dialog.findViewById(R.id.shimmer_container);
        containerShimmer.setVisibility(View.VISIBLE);
        if (!containerShimmer.isShimmerStarted()){
            containerShimmer.startShimmer();
        }
        MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder( R.layout.native_max_small )
                .setTitleTextViewId( R.id.title_text_view )
                .setBodyTextViewId( R.id.body_text_view )
                .setAdvertiserTextViewId( R.id.advertiser_textView )
                .setIconImageViewId( R.id.icon_image_view )
                .setMediaContentViewGroupId( R.id.media_view_container )
                .setOptionsContentViewGroupId( R.id.ad_options_view )
                .setCallToActionButtonId( R.id.cta_button )
                .build();
        nativeAdViewSmall = new MaxNativeAdView( binder, activity );
        nativeAdLoader = new MaxNativeAdLoader( ConfigIklan.APPLOVIN_NATIVE, activity );
        nativeAdLoader.setNativeAdListener( new MaxNativeAdListener()
        {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView maxNativeAdView, final MaxAd ad)
            {
                // Cleanup any pre-existing native ad to prevent memory leaks.
                if ( nativeAd != null )
                {
                    nativeAdLoader.destroy( nativeAd );
                }

                // Save ad for cleanup.
                nativeAd = ad;

                if (containerShimmer.isShimmerStarted()){
                    containerShimmer.stopShimmer();
                }
                containerShimmer.setVisibility(View.GONE);

                // Add ad view to view.
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView( maxNativeAdView );
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error)
            {
                containerShimmer.stopShimmer();
                containerShimmer.setVisibility(View.GONE);
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad)
            {
            }
        } );
        nativeAdLoader.loadAd(nativeAdViewSmall);
    }
}
