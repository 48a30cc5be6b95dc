/*
 * Finds the launcher activity from the package manager's launch intent instead of naming a class,
 * so it follows whatever the manifest declares. It runs that activity through setup and drains the
 * main looper. It then prints the screen title and, depth-first in view order, every visible
 * TextView, including buttons, since Button extends TextView.
 */
package com.seldavan.devotionalsongs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as the launcher does and prints what its first screen shows (README, "Start"). */
@RunWith(RobolectricTestRunner.class)
public class LaunchExample {

    @Test
    public void start() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs the tasks queued on the main thread during setup, so their view changes are
        // included in the printout.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + screen.getTitle() + " ==");
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        // isShown requires the view and every ancestor to be visible, so views inside hidden
        // containers are skipped.
        if (view instanceof TextView && view.isShown())
            System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
