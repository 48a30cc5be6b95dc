/*
 * Two static helpers. One formats a duration by deferring to Utilities.milliSecondsToTimer. The
 * other scans the running-services list for an exact class-name match.
 */
package com.seldavan.devotionalsongs.util;

import android.app.ActivityManager;
import android.content.Context;

public class UtilFunctions {

    public static String getDuration(long milliseconds) {
        return new Utilities().milliSecondsToTimer(milliseconds);
    }

    /**
     * Whether a service of this app with the given class name is running.
     */
    public static boolean isServiceRunning(String className, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service; the name must be fully qualified, in
        // the form getClassName returns.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (className.equals(service.service.getClassName()))
                return true;
        }
        return false;
    }
}
