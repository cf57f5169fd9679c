// Stand-in for the AppLovin MAX SDK (not served here). An empty ad unit id fails to load, any
// other renders into the view handed in; the listener hears later, on the main looper.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * No ad is fetched here, unlike the SDK: the view gets the text Ad followed by the ad unit id.
     */
    public void loadAd(MaxNativeAdView view) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId.isEmpty()) {
                listener.onNativeAdLoadFailed(adUnitId, new MaxError());
            } else {
                view.render("Ad: " + adUnitId);
                listener.onNativeAdLoaded(view, new MaxAd());
            }
        });
    }

    /**
     * This stub releases nothing, whereas the SDK frees the loaded ad's resources.
     */
    public void destroy(MaxAd ad) { }
}
