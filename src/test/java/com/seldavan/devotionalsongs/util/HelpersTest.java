/*
 * Checks two util helpers under Robolectric: the theme colour lookup with its fallback, and the
 * circular reveal on an attached view.
 */
package com.seldavan.devotionalsongs.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void themeColorComesFromTheAppThemeOrTheGivenDefault() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // The app theme's colorPrimary resolves to AppCompat's primary_material_dark colour.
        int primary = ResourceHelper.getThemeColor(app, androidx.appcompat.R.attr.colorPrimary, 7);
        assertEquals(app.getColor(androidx.appcompat.R.color.primary_material_dark), primary);
        // The theme does not set colorSecondary, so the given default 7 comes back.
        assertEquals(7, ResourceHelper.getThemeColor(app, com.google.android.material.R.attr.colorSecondary, 7));
    }

    @Test
    public void revealShowsAnAttachedView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);
        view.setVisibility(View.INVISIBLE);
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(view, 300, 400);
        // The view was added to the content frame at 300 by 400 first, so it is attached when the
        // reveal runs and ends up visible.
        RevealCircleAnimation.defaultHandler().circularRevealCenter(view);
        assertEquals(View.VISIBLE, view.getVisibility());
    }
}
