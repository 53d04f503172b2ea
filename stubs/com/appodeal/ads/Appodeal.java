package com.appodeal.ads;

import android.app.Activity;

/**
 * Stand-in for the Appodeal ad SDK: it shows no ads, it only prints what it was asked to show.
 */
public class Appodeal {

    public static final int INTERSTITIAL = 3;

    public static void initialize(Activity activity, String appKey, int adTypes) {
    }

    public static void setBannerViewId(int bannerViewId) {
    }

    public static boolean show(Activity activity, int adTypes) {
        System.out.println("Appodeal stand-in: show ad type " + adTypes);
        return false;
    }
}
