/*
 * Sets the home layout, then, only with ads on, asks the shared AppLovin manager for the banner
 * and native ad whose configured type is applovin. Any other type, such as admob, leaves both
 * containers empty.
 */
package com.zennevan.jess.presentation;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zennevan.jess.R;
import com.zennevan.jess.pengaturan.ApplovinManager;
import com.zennevan.jess.pengaturan.ConfigIklan;

/**
 * Home screen opened by the splash. With ads on it shows the AppLovin banner and native ad.
 */
public class HomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // equalsIgnoreCase accepts any casing; setContentView must run before this so findViewById
        // can find native_container.
        if (ConfigIklan.ON_OFF_ADS.equalsIgnoreCase("on")) {
            if (ConfigIklan.BANNER_TYPE.equalsIgnoreCase("applovin")) {
                ApplovinManager.getInstance().showBannerMax(this);
            }
            if (ConfigIklan.NATIVE_TYPE.equalsIgnoreCase("applovin")) {
                ApplovinManager.getInstance().loadNativeMax(this, findViewById(R.id.native_container));
            }
        }
    }
}
