/*
 * Plays one-second circular reveal animations on a view, growing a circle from radius 0 out of one
 * corner or the center, and makes the view visible just before the animation starts.
 * defaultHandler hands out a lazily created shared instance, but the public constructor still
 * allows separate ones.
 */
package com.seldavan.devotionalsongs.util;

import android.animation.Animator;
import android.view.View;
import android.view.ViewAnimationUtils;

public class RevealCircleAnimation {
    public static RevealCircleAnimation revealHandler;

    public RevealCircleAnimation() {
    }

    public static RevealCircleAnimation defaultHandler() {
        // The shared instance is created on the first call and reused on every later call.
        if (revealHandler == null)
            revealHandler = new RevealCircleAnimation();
        return revealHandler;
    }

    public void circularRevealTopRight(View view) {
        int centerX = view.getWidth();
        int centerY = 0;
        // The end radius is the longer side, so a 400 by 300 view gives 400; from a corner, the
        // opposite corner lies 500 away, while from the center the farthest point is 250 away.
        float radius = Math.max(view.getWidth(), view.getHeight());


        // Width and height are read from the laid-out view; before layout both are 0, which makes
        // every center and radius 0.
        Animator reveal = ViewAnimationUtils.createCircularReveal(view, centerX, centerY, 0, radius);
        reveal.setDuration(1000);
        // The view is made visible before start so the clipped view is drawn while the circle
        // grows.
        view.setVisibility(View.VISIBLE);
        reveal.start();
    }

    public void circularRevealTopLeft(View view) {
        int centerX = 0;
        int centerY = 0;
        float radius = Math.max(view.getWidth(), view.getHeight());


        Animator reveal = ViewAnimationUtils.createCircularReveal(view, centerX, centerY, 0, radius);
        reveal.setDuration(1000);
        view.setVisibility(View.VISIBLE);
        reveal.start();
    }

    public void circularRevealBottomLeft(View view) {
        int centerX = 0;
        int centerY = view.getHeight();
        float radius = Math.max(view.getWidth(), view.getHeight());


        Animator reveal = ViewAnimationUtils.createCircularReveal(view, centerX, centerY, 0, radius);
        reveal.setDuration(1000);
        view.setVisibility(View.VISIBLE);
        reveal.start();
    }

    public void circularRevealBottomRight(View view) {
        int centerX = view.getWidth();
        int centerY = view.getHeight();
        float radius = Math.max(view.getWidth(), view.getHeight());


        Animator reveal = ViewAnimationUtils.createCircularReveal(view, centerX, centerY, 0, radius);
        reveal.setDuration(1000);
        view.setVisibility(View.VISIBLE);
        reveal.start();

    }

    public void circularRevealCenter(View view) {
        // Midpoint in the view's own coordinates, e.g. a width of 400 gives 200.
        int centerX = view.getWidth() / 2;
        int centerY = view.getHeight() / 2;
        float radius = Math.max(view.getWidth(), view.getHeight());


        Animator reveal = ViewAnimationUtils.createCircularReveal(view, centerX, centerY, 0, radius);
        reveal.setDuration(1000);
        view.setVisibility(View.VISIBLE);
        reveal.start();
    }
}
