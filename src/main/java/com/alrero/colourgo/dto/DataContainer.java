/*
 * Keeps app state in one lazily created shared object, split into two kinds. Some values live only
 * in fields: the selected theme, screen size, chosen atelier set and position, menu counters, fun
 * flags and trial mode. These reset whenever the process restarts. Every method that takes a
 * Context instead reads or writes a key in one private SharedPreferences file, so those values
 * survive restarts, and the matching fields are not involved. Writes go through apply(), which
 * updates the in-memory preferences at once and saves to disk in the background, so a read right
 * after a write already sees the new value.
 */
package com.alrero.colourgo.dto;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;

import java.util.List;

public class DataContainer {

    /**
     * Created on the first getInstance call and reused afterwards, so every caller shares the same
     * field values.
     */
    private static DataContainer instance = null;

    /**
     * Every persisted value in this class goes to this file. Its name differs from
     * AppConstants.SHARED_PREFS_FILENAME, so the two names refer to separate preference files.
     */
    private static final String SHARED_PREFS_FILENAME = "colourgo-shared-prefs";

    private Theme selectedTheme;

    private Point size;

    /**
     * Holds the caller's list itself, not a copy, so later changes to that list show up here. It
     * stays null until setSelectedAtelierSet is first called.
     */
    private List<AtelierItem> selectedAtelierSet = null;

    private int selectedAtelierImagePosition = 0;

    /**
     * Cycles through 0, 1 and 2 because of the wrap in setMenuAdCount.
     */
    private int menuAdCount = 0;

    /**
     * Cycles through 0 to 3 because of the wrap in setMenuPopUpCount.
     */
    private int menuPopUpCount = 0;

    private boolean funEnabled = false;

    private long funTimeEnabled = 0;

    /**
     * In-memory counter only, separate from the persisted "fun-counter" key handled by
     * setFunCounter and getFunCounter.
     */
    private int funCount = 0;

    private boolean trialMode = false;

    private boolean subscription = false;

    private long subscriptionCheckTime = 0;

    private boolean updateGallery = false;

    /**
     * The first call constructs the object and every later call returns that same one, so field
     * state lasts as long as the process.
     */
    public static DataContainer getInstance() {
        if (instance == null) {
            instance = new DataContainer();
        }
        return instance;
    }

    public Point getSize() {
        return size;
    }

    public void setSize(Point size) {
        this.size = size;
    }

    public void setSelectedTheme(Theme selectedTheme) {
        this.selectedTheme = selectedTheme;
    }

    public Theme getSelectedTheme() {
        return selectedTheme;
    }

    /**
     * Sets the position and the list together, so a reader of getSelectedAtelierImagePosition can
     * index into getSelectedAtelierSet. Nothing checks that the position lies inside the list.
     */
    public void setSelectedAtelierSet(int position, List<AtelierItem> items) {
        this.selectedAtelierImagePosition = position;
        this.selectedAtelierSet = items;
    }

    public int getSelectedAtelierImagePosition() {
        return selectedAtelierImagePosition;
    }

    public List<AtelierItem> getSelectedAtelierSet() {
        return selectedAtelierSet;
    }

    public boolean isTrialMode() {
        return trialMode;
    }

    public void setTrialMode(boolean trialMode) {
        this.trialMode = trialMode;
    }

    /**
     * An absent key reads as true, so a fresh install reports an active subscription until
     * setSubscription(false, ...) is called.
     */
    public boolean isSubscription(Context ctx) {
        SharedPreferences sharedPref = ctx.getSharedPreferences(SHARED_PREFS_FILENAME, Context.MODE_PRIVATE);
        boolean subscription = sharedPref.getBoolean("subscription", true);
        return subscription;
    }

    /**
     * Defaults to false, so on a fresh install the value counts as not yet sent.
     */
    public boolean isSubscriptionDataSent(Context ctx) {
        SharedPreferences sharedPref = ctx.getSharedPreferences(SHARED_PREFS_FILENAME, Context.MODE_PRIVATE);
        boolean subscription = sharedPref.getBoolean("subscription-sent", false);
        return subscription;
    }

    public void setSubscriptionSent(boolean subscriptionSent, Context ctx) {
        SharedPreferences sharedPref = ctx.getSharedPreferences(SHARED_PREFS_FILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("subscription-sent", subscriptionSent).apply();
    }

    public void setSubscription(boolean subscription, Context ctx) {
        SharedPreferences sharedPref = ctx.getSharedPreferences(SHARED_PREFS_FILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("subscription", subscription).apply();
    }

    /**
     * Returns 0 when no check time has been stored, which callers can use to mean that no check
     * has happened yet.
     */
    public long getSubscriptionCheckTime(Context ctx) {
        SharedPreferences sharedPref = ctx.getSharedPreferences(SHARED_PREFS_FILENAME, Context.MODE_PRIVATE);
        long subscriptionCheckTime = sharedPref.getLong("subscription-check-time", 0);
        return subscriptionCheckTime;
    }

    public void setSubscriptionCheckTime(long subscriptionCheckTime, Context ctx) {
        SharedPreferences sharedPref = ctx.getSharedPreferences(SHARED_PREFS_FILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putLong("subscription-check-time", subscriptionCheckTime).apply();
    }

    public int getMenuAdCount() {
        return menuAdCount;
    }

    /**
     * Wraps only on an exact 3. Passing getMenuAdCount() + 1 each time gives the sequence 1, 2, 0,
     * 1, while a direct value of 4 or more is stored unchanged.
     */
    public void setMenuAdCount(int menuAdCount) {
        this.menuAdCount = menuAdCount;
        if (this.menuAdCount == 3) {
            this.menuAdCount = 0;
        }
    }

    public int getMenuPopUpCount() {
        return menuPopUpCount;
    }

    /**
     * Wraps only on an exact 4, giving 1, 2, 3, 0 when incremented by one each time. Larger direct
     * values are kept as given.
     */
    public void setMenuPopUpCount(int menuPopUpCount) {
        this.menuPopUpCount = menuPopUpCount;
        if (this.menuPopUpCount == 4) {
            this.menuPopUpCount = 0;
        }
    }

    public boolean isFunEnabled() {
        return funEnabled;
    }

    public void setFunEnabled(boolean funEnabled) {
        this.funEnabled = funEnabled;
    }

    public int getFunCount() {
        return funCount;
    }

    /**
     * The reset below runs only when the value equals 5 exactly. A jump from 4 to 6 skips it.
     */
    public void setFunCount(int funCount) {
        this.funCount = funCount;
        if (this.funCount == 5) {
            this.menuPopUpCount = 0;
            this.funEnabled = false;
        }
    }

    /**
     * Returns the stored expiry, not the time that was passed in, because setFunTimeEnabled adds
     * the duration before saving. The result is 0 if the expiry was never set.
     */
    public long getFunTimeEnabled(Context ctx) {
        SharedPreferences sharedPref = ctx.getSharedPreferences(SHARED_PREFS_FILENAME, Context.MODE_PRIVATE);
        long subscriptionCheckTime = sharedPref.getLong("fun-time-enabled", 0);
        return subscriptionCheckTime;
    }

    public void setFunTimeEnabled(Context ctx, long funTimeEnabled) {
        SharedPreferences sharedPref = ctx.getSharedPreferences(SHARED_PREFS_FILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // With FUN_TIME_DAYS = 1 the offset is 1*24*60*60*1000 = 86,400,000 ms. A start time of
        // 1,000,000 is therefore saved as 87,400,000, one day later.
        editor.putLong("fun-time-enabled", funTimeEnabled+(AppConstants.FUN_TIME_DAYS * 24 * 60 * 60 * 1000)).apply();
    }


    /**
     * The default is the four-letter string "null", not a null reference, so callers compare text
     * with equals rather than check for null.
     */
    public String getSubscriptionType(Context ctx) {
        SharedPreferences sharedPref = ctx.getSharedPreferences(SHARED_PREFS_FILENAME, Context.MODE_PRIVATE);
        String subscription = sharedPref.getString("subscription-type", "null");
        return subscription;
    }

    public void setSubscriptionType(String type, Context ctx) {
        SharedPreferences sharedPref = ctx.getSharedPreferences(SHARED_PREFS_FILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("subscription-type", type).apply();
    }

    public boolean isUpdateGallery() {
        return updateGallery;
    }

    public void setUpdateGallery(boolean updateGallery) {
        this.updateGallery = updateGallery;
    }

    /**
     * The gallery name is used directly as the preference key, so it shares a namespace with every
     * other key in the file. An unknown gallery reads as false.
     */
    public boolean getPremiumGalleryStatus(String gallery, Context ctx) {
        SharedPreferences sharedPref = ctx.getSharedPreferences(SHARED_PREFS_FILENAME, Context.MODE_PRIVATE);
        boolean value = sharedPref.getBoolean(gallery, false);
        return value;
    }
    /**
     * Can only set the flag to true. Clearing it goes through setStoredBooleanValue with the same
     * gallery string, since both methods use that string as the key in the same file.
     */
    public void setPremiumGalleryStatus(String gallery, Context ctx) {
        SharedPreferences sharedPref = ctx.getSharedPreferences(SHARED_PREFS_FILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(gallery, true).apply();
    }

    /**
     * Generic boolean lookup that returns false for absent keys. It reads the same key space as
     * the named getters, so passing "promo-enabled" here returns the same value as
     * getPromoEnabled.
     */
    public boolean getStoredBooleanValue(Context ctx, String key) {
        SharedPreferences sharedPref = ctx.getSharedPreferences(SHARED_PREFS_FILENAME, Context.MODE_PRIVATE);
        boolean value = sharedPref.getBoolean(key, false);
        return value;
    }
    public void setStoredBooleanValue(Context ctx, String key, boolean value) {
        SharedPreferences sharedPref = ctx.getSharedPreferences(SHARED_PREFS_FILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(key, value).apply();
    }

    /**
     * The promo flag and its end time are separate keys, and nothing here relates them. Any
     * comparison against the current time is done by callers.
     */
    public boolean getPromoEnabled(Context ctx) {
        SharedPreferences sharedPref = ctx.getSharedPreferences(SHARED_PREFS_FILENAME, Context.MODE_PRIVATE);
        return sharedPref.getBoolean("promo-enabled", false);
    }

    public long getPromoEndTime(Context ctx) {
        SharedPreferences sharedPref = ctx.getSharedPreferences(SHARED_PREFS_FILENAME, Context.MODE_PRIVATE);
        return sharedPref.getLong("promo-end", 0);
    }

    public void setPromoEnabled(boolean promoEnabled, Context ctx) {
        SharedPreferences sharedPref = ctx.getSharedPreferences(SHARED_PREFS_FILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("promo-enabled", promoEnabled).apply();
    }

    public void setPromoEndTime(long promoEndTime, Context ctx) {
        SharedPreferences sharedPref = ctx.getSharedPreferences(SHARED_PREFS_FILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putLong("promo-end", promoEndTime).apply();
    }

    /**
     * Persisted counter, independent of the in-memory funCount. Neither one updates the other, and
     * no limit is applied to this one.
     */
    public void setFunCounter(int funCounter, Context ctx) {
        SharedPreferences sharedPref = ctx.getSharedPreferences(SHARED_PREFS_FILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("fun-counter", funCounter).apply();
    }

    public int getFunCounter(Context ctx) {
        SharedPreferences sharedPref = ctx.getSharedPreferences(SHARED_PREFS_FILENAME, Context.MODE_PRIVATE);
        int funCount = sharedPref.getInt("fun-counter", 0);
        return funCount;
    }

    public void setAppsFlyerDeviceId(String deviceId, Context ctx) {
        SharedPreferences sharedPref = ctx.getSharedPreferences(SHARED_PREFS_FILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("appsflyer-device-id", deviceId).apply();
    }

    /**
     * Returns the string "0" until a device id has been stored.
     */
    public String getAppsFlyerDeviceId(Context ctx) {
        SharedPreferences sharedPref = ctx.getSharedPreferences(SHARED_PREFS_FILENAME, Context.MODE_PRIVATE);
        String deviceId = sharedPref.getString("appsflyer-device-id", "0");
        return deviceId;
    }

    /**
     * The palette flag and its end time are separate keys stored independently, in the same way as
     * the promo pair above.
     */
    public boolean getPaletteEnabled(Context ctx) {
        SharedPreferences sharedPref = ctx.getSharedPreferences(SHARED_PREFS_FILENAME, Context.MODE_PRIVATE);
        return sharedPref.getBoolean("palette-enabled", false);
    }

    public long getPaletteEndTime(Context ctx) {
        SharedPreferences sharedPref = ctx.getSharedPreferences(SHARED_PREFS_FILENAME, Context.MODE_PRIVATE);
        return sharedPref.getLong("palette-end", 0);
    }

    public void setPaletteEnabled(boolean paletteEnabled, Context ctx) {
        SharedPreferences sharedPref = ctx.getSharedPreferences(SHARED_PREFS_FILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("palette-enabled", paletteEnabled).apply();
    }

    public void setPaletteEndTime(long paletteEndTime, Context ctx) {
        SharedPreferences sharedPref = ctx.getSharedPreferences(SHARED_PREFS_FILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putLong("palette-end", paletteEndTime).apply();
    }

    /**
     * Free-form key writer into the shared file. Reading a key back with a getter of another type,
     * such as pullValueLong on a key saved as a string, makes SharedPreferences throw
     * ClassCastException.
     */
    public void storeValueString(String storeName, String storeValue, Context ctx) {
        SharedPreferences sharedPref = ctx.getSharedPreferences(SHARED_PREFS_FILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(storeName, storeValue).apply();

    }

    public String pullValueString(String storeName, Context ctx) {
        SharedPreferences sharedPref = ctx.getSharedPreferences(SHARED_PREFS_FILENAME, Context.MODE_PRIVATE);
        String storedValue = sharedPref.getString(storeName, "");
        return storedValue;
    }

    public void storeValueLong(String storeName, long storeValue, Context ctx) {
        SharedPreferences sharedPref = ctx.getSharedPreferences(SHARED_PREFS_FILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putLong(storeName, storeValue).apply();

    }

    /**
     * Returns 0 for an absent key, so a stored value of 0 cannot be told apart from a missing key.
     */
    public long pullValueLong(String storeName, Context ctx) {
        SharedPreferences sharedPref = ctx.getSharedPreferences(SHARED_PREFS_FILENAME, Context.MODE_PRIVATE);
        long storedValue = sharedPref.getLong(storeName, 0);
        return storedValue;
    }


}
