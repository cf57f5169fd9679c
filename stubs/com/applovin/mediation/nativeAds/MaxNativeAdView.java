// Stand-in for the AppLovin MAX SDK (not served here): inflates its binder's layout.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MaxNativeAdView extends FrameLayout {
    private final MaxNativeAdViewBinder binder;

    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        super(context);
        this.binder = binder;
        LayoutInflater.from(context).inflate(binder.layoutResourceId, this, true);
    }

    /**
     * Only the title and call-to-action get text here, and both are fixed strings, unlike the SDK,
     * which fills the bound views from the loaded ad.
     */
    void render(String title) {
        ((TextView) findViewById(binder.titleTextViewId)).setText(title);
        ((TextView) findViewById(binder.callToActionButtonId)).setText("Open");
    }
}
