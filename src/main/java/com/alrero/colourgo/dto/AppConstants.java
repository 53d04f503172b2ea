/*
 * Constant values shared across the app: a relative content data path, a preferences file name, a
 * colour prefix string, a splash duration, a day count, a tracking endpoint, a teaser text and a
 * paintings folder name.
 */
package com.alrero.colourgo.dto;

public class AppConstants {

    public static final String CONTENT_DATA_URL = "images/images.json";
    public static final String SHARED_PREFS_FILENAME = "colorgo-prefs";
    public static final String THEME_IMAGE_OVERLAY_ALPHA_PREFIX = "#44";
    public static final int SPLASH_DURATION = 300;

    /**
     * DataContainer.setFunTimeEnabled multiplies this by one day in milliseconds using int
     * arithmetic, so values above 24 overflow.
     */
    public static final int FUN_TIME_DAYS = 1;
    public static final String SUBSCRIPTION_TRACKING_SERVER = "http://appstats.vendor.example/subscriptions.php";
    public static final String PURCHASE_TEASER = "";
    /**
     * Folder on the external storage where the canvas saves paintings; MyWorksProvider lists it.
     */
    public static final String MY_WORKS_FOLDER = "ColourGo";

}
