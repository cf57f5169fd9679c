/*
 * Wraps the splash layout, whose root is a single TextView: inflate builds the view and the
 * binding together, and getRoot returns that same view.
 */
package com.zennevan.jess.databinding;

import android.view.LayoutInflater;
import android.widget.TextView;

import com.zennevan.jess.R;

/**
 * View binding for layout/activity_splash, in the shape the view binding generator gives it.
 */
public final class ActivitySplashBinding {
    private final TextView rootView;

    private ActivitySplashBinding(TextView rootView) {
        this.rootView = rootView;
    }

    public TextView getRoot() {
        return rootView;
    }

    public static ActivitySplashBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller must attach the root
        // itself, such as through setContentView.
        return new ActivitySplashBinding((TextView) inflater.inflate(R.layout.activity_splash, null, false));
    }
}
