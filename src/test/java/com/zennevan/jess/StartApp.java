/*
 * Runs the real launch path from end to end under Robolectric, printing instead of asserting. A
 * local server serves the stub config, the splash is started, and the looper is driven until the
 * splash starts another activity. The resulting ConfigIklan values are then printed. After that,
 * either the retry dialog's texts are printed, or the home screen is built from the captured
 * intent and its ad containers are printed.
 */
package com.zennevan.jess;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;
import com.zennevan.jess.pengaturan.ConfigIklan;
import com.zennevan.jess.presentation.HomeActivity;
import com.zennevan.jess.presentation.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/**
 * The app's start under Robolectric: serves stubs/config.json, launches the splash and follows it
 * to the home screen, printing what each screen shows. Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        HttpServer server = Host.serve(200, Files.readString(Paths.get("stubs/config.json")));
        System.out.println("Config served at " + ConfigIklan.URL_JSON);
        // Picasso gets its context from this provider, so the provider is set up before any screen
        // loads images.
        Robolectric.setupContentProvider(PicassoProvider.class);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("Screen: SplashActivity " + texts(splash.findViewById(android.R.id.content)));
        // The one-element array lets the lambda below store the intent it polls for.
        Intent[] next = new Intent[1];
        Host.idleUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        // The server is stopped once the splash has moved on or 10 s have passed; the values
        // printed next are whatever the splash parsed by then.
        server.stop(0);
        for (Field f : ConfigIklan.class.getFields()) {
            System.out.println("  ConfigIklan." + f.getName() + " = " + f.get(null));
        }
        // Null means no activity started before the timeout, which is the case when the splash
        // shows its retry dialog; the dialog's root is reached through its retry button.
        if (next[0] == null) {
            System.out.println("No home screen; dialog: " + texts(ShadowDialog.getLatestDialog().findViewById(R.id.btnRetry).getRootView()));
            return;
        }
        System.out.println("Splash finished: " + splash.isFinishing());

        // Building home from the captured intent replays exactly what the splash asked for; one
        // second of looper time lets the ad loads settle before printing.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("Screen: HomeActivity");
        System.out.println("  banner: " + texts(home.findViewById(R.id.banner_container)));
        System.out.println("  native ad: " + texts(home.findViewById(R.id.native_container)));
    }

    /** The texts of the visible views under v. */
    private static String texts(View v) {
        // Walks the tree depth first: a hidden view hides its whole subtree, a non-empty TextView
        // gives "[text] ", and any other view gives its children's texts in order. For example, a
        // visible layout holding an empty TextView and one reading Retry gives "[Retry] ".
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).length() == 0 ? "" : "[" + ((TextView) v).getText() + "] ";
        String s = "";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s += texts(((ViewGroup) v).getChildAt(i));
        }
        return s;
    }
}
