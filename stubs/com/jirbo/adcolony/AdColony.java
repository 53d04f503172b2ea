package com.jirbo.adcolony;

import android.app.Activity;

/**
 * Stand-in for the AdColony video ad SDK: it remembers only that it was configured.
 */
public class AdColony {

    private static boolean configured = false;

    public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds) {
        configured = true;
    }

    public static boolean isConfigured() {
        return configured;
    }

    public static void pause() {
    }

    public static void resume(Activity activity) {
    }
}
