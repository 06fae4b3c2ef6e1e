/*
 * Starts the replacement server, opens whichever activity the manifest marks as launcher, lets a
 * second of main-looper time pass, then prints every visible text in the window and stops the
 * server.
 */
package com.melrenia.bizzarofit;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import replacement.ReplacementServer;

import static org.robolectric.Shadows.shadowOf;

/** The start, not a test: opens the launcher's activity with the replacement server running, prints its texts. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        ShadowChoreographer.setPaused(true); // the start button's endless animation would never let the looper idle
        ReplacementServer server = ReplacementServer.start(true);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() takes the activity through creation, start and resume; asSubclass fails if the
        // launcher class is not an Activity.
        Activity home = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        // Idling one second runs messages posted with delays up to that long, so their effects
        // show in the printout.
        shadowOf(home.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        System.out.println("Screen " + home.getClass().getSimpleName() + ":");
        print(home.getWindow().getDecorView());
        server.stop();
    }

    private static void print(View view) {
        // A hidden view's whole subtree is skipped, so texts under a GONE or INVISIBLE parent are
        // not printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
