package com.google.android.gms.ads;

/** Stand-in for Mobile Ads (see InterstitialAd): no ad is served, so nothing calls it. */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
