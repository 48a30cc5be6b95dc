/*
 * Reads a color attribute from the application's manifest theme, not from the theme of the passed
 * context, and returns the given default when that theme does not define the attribute.
 */
package com.seldavan.devotionalsongs.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;

public class ResourceHelper {

    public static int getThemeColor(Context context, int id, int color) {

        String packageName = context.getPackageName();
        int theme_color = 0;
        Context myContext = null;
        try {
            // If the package lookup fails, the stack trace is printed and 0 is returned rather
            // than the default color.
            myContext = context.createPackageContext(packageName, 0);
            myContext.setTheme(context.getPackageManager().getApplicationInfo(packageName, 0).theme);
            TypedArray arr = myContext.getTheme().obtainStyledAttributes(new int[]{id});
            theme_color = arr.getColor(0, color);
            arr.recycle();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return theme_color;
    }
}
