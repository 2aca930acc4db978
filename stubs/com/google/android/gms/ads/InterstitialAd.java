package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads interstitial: the ad service is not part of this build, and
 * no ad is ever loaded or shown.
 */
public class InterstitialAd {
}
