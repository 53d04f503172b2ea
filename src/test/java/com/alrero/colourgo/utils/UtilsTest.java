/*
 * Checks how Utils.getThemeImages builds ThemeImage items from a JSON list of urls. Each url gets
 * the base path as a prefix. The first item's lock overlay depends on the price string, on the
 * purchase flag, and on the subscription, fun time and promo flags in DataContainer.
 */
package com.alrero.colourgo.utils;

import android.content.Context;

import com.alrero.colourgo.dto.DataContainer;
import com.alrero.colourgo.dto.ThemeImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private static final String JSON = "{\"images\":[{\"url\":\"a\"},{\"url\":\"b\"}]}";

    private final Context ctx = RuntimeEnvironment.getApplication();
    private final DataContainer data = DataContainer.getInstance();

    private boolean overlay(String price, boolean purchased) {
        // The base path "images/" is prefixed to each url, so "b" becomes "images/b".
        List<ThemeImage> images = Utils.getThemeImages(data, ctx, JSON, price, "images/", purchased);
        assertEquals(2, images.size());
        assertEquals("images/b", images.get(1).getImageUrl());
        return images.get(0).isShowOverlay();
    }

    @Test
    public void freeAndPricedPicturesFollowThePurchase() {
        data.setSubscription(false, ctx);
        // "free" pictures are never locked. A priced picture such as "0.99" is locked until its
        // theme is purchased.
        assertFalse(overlay("free", false));
        assertTrue(overlay("0.99", false));
        assertFalse(overlay("0.99", true));
    }

    @Test
    public void funPicturesFollowSubscriptionFunTimeAndPromo() {
        data.setSubscription(false, ctx);
        // "fun" pictures are locked when unpaid and unlocked by a subscription.
        assertTrue(overlay("fun", false));

        data.setSubscription(true, ctx);
        assertFalse(overlay("fun", false));

        data.setSubscription(false, ctx);
        data.setFunEnabled(true);
        // Fun time starting now unlocks them without a subscription.
        data.setFunTimeEnabled(ctx, System.currentTimeMillis());
        assertFalse(overlay("fun", false));
        // fun time that has run out locks them again
        data.setFunTimeEnabled(ctx, System.currentTimeMillis() - 2L * 24 * 60 * 60 * 1000);
        assertTrue(overlay("fun", false));

        // Promo unlocks "fun" pictures even with fun time run out.
        data.setPromoEnabled(true, ctx);
        assertFalse(overlay("fun", false));
    }
}
