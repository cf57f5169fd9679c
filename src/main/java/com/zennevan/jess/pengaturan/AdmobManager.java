/*
 * Keeps one process-wide AdMob manager that holds at most one loaded interstitial. init starts the
 * SDK and requests the first ad. showInterstitialAd uses up that ad and, once it is dismissed or
 * fails to show, requests a replacement, so every show is followed by exactly one load. Only the
 * load callbacks fill the shared field, so a show made before a load finishes finds nothing and
 * calls back at once.
 */
package com.zennevan.jess.pengaturan;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Single shared holder for the AdMob interstitial, like ApplovinManager.
 */
public class AdmobManager {

    /**
     * Created lazily by getInstance; Host.freshAdManagers clears it through reflection so each
     * test starts with no manager.
     */
    private static AdmobManager instance;
    /**
     * Null until a load succeeds, after a failed load, and right after each show.
     */
    private InterstitialAd interstitialAd;

    public static AdmobManager getInstance() {
        if (instance == null) {
            instance = new AdmobManager();
        }
        return instance;
    }

    private AdmobManager() { }

    public void init(Activity activity) {
        MobileAds.initialize(activity);
        loadInterstitial(activity);
    }

    private void loadInterstitial(Activity activity) {
        // Reads ConfigIklan.ADMOB_INTERS at the moment of each load, so changing it affects only
        // later loads.
        InterstitialAd.load(activity, ConfigIklan.ADMOB_INTERS, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                interstitialAd = null;
            }
        });
    }

    /**
     * Shows the loaded ad and calls back once it is dismissed or fails to show, then loads the
     * next one. With no ad loaded it calls back at once.
     */
    public void showInterstitialAd(Activity activity, AdCloseListener adCloseListener) {
        if (interstitialAd == null) {
            adCloseListener.onAdClosed();
            return;
        }
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                adCloseListener.onAdClosed();
                loadInterstitial(activity);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError error) {
                adCloseListener.onAdClosed();
                loadInterstitial(activity);
            }
        });
        interstitialAd.show(activity);
        // Cleared at once so that a second show before the replacement arrives takes the
        // immediate-callback path.
        interstitialAd = null;
    }

    public interface AdCloseListener {
        void onAdClosed();
    }
}
