/*
 * Opens the colour palette panel over a canvas and checks how many colour cells it holds, and
 * whether the purchase button shows, under each unlock state kept by DataContainer. Each test
 * starts unpaid with a fresh CanvasActivity. The test then changes the flags and opens the panel
 * again, because the panel reads the flags each time it opens. The purchase test drives Store,
 * which hands out a queued Purchase once and then goes back to returning null.
 */
package com.alrero.colourgo.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.alrero.colourgo.CanvasActivity;
import com.alrero.colourgo.R;
import com.alrero.colourgo.dto.DataContainer;
import com.alrero.colourgo.utils.Purchase;
import com.android.vending.billing.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ToolPaletteOptionsFragmentTest {

    /**
     * The flags are kept through this application context on the DataContainer singleton, so each
     * test resets the subscription in its setup.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final DataContainer data = DataContainer.getInstance();
    private CanvasActivity canvas;

    @Before
    public void unpaid() {
        data.setSubscription(false, ctx);
        // The canvas needs a picture path in EXTRA_IMAGE to start.
        Intent intent = new Intent().putExtra(CanvasActivity.EXTRA_IMAGE, "images/shapes/squares");
        canvas = Robolectric.buildActivity(CanvasActivity.class, intent).setup().get();
    }

    /** Opens the palette panel over the canvas. */
    private ViewGroup openPalette() {
        canvas.findViewById(R.id.colours_button).performClick();
        // Runs the work queued on the main thread, so the panel and its grid are filled before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle();
        return (ViewGroup) canvas.findViewById(R.id.options_container);
    }

    private void assertPalette(int colours, int purchaseVisibility) {
        ViewGroup panel = openPalette();
        assertEquals(colours, ((ViewGroup) panel.findViewById(R.id.gridview)).getChildCount());
        assertEquals(purchaseVisibility, panel.findViewById(R.id.purchasePallete).getVisibility());
    }

    @Test
    public void unpaidGetsTheStandardColoursAndThePurchase() {
        // With nothing unlocked, the grid has 48 colours and the purchase button shows.
        assertPalette(48, View.VISIBLE);
    }

    @Test
    public void subscriptionAndPromoUnlockEveryCollection() {
        data.setSubscription(true, ctx);
        assertPalette(108, View.GONE);
        data.setSubscription(false, ctx);
        data.setPromoEnabled(true, ctx);
        assertPalette(108, View.GONE);
    }

    @Test
    public void paletteUnlockAppliesOnceMoreAfterItsExpiry() {
        data.setPaletteEnabled(true, ctx);
        data.setPaletteEndTime(System.currentTimeMillis() + 60000, ctx);
        assertPalette(108, View.GONE);
        assertTrue(data.getPaletteEnabled(ctx));

        // An end time one millisecond in the past has expired. The panel opened next still shows
        // all 108 colours, but that open clears the enabled flag and resets the end time to 0.
        // Only the open after it falls back to 48 colours.
        data.setPaletteEndTime(System.currentTimeMillis() - 1, ctx);
        assertPalette(108, View.GONE);
        assertFalse(data.getPaletteEnabled(ctx));
        assertEquals(0, data.getPaletteEndTime(ctx));
        assertPalette(48, View.VISIBLE);
    }

    @Test
    public void singleCollectionsFollowTheirOwnStatus() {
        // Unlocking the single collection "hot-sand" adds its colours after the standard ones: the
        // test expects 60 cells, so index 48 is the first cell past the 48 standard colours.
        data.setPremiumGalleryStatus("hot-sand", ctx);
        ViewGroup panel = openPalette();
        ViewGroup grid = (ViewGroup) panel.findViewById(R.id.gridview);
        assertEquals(60, grid.getChildCount());
        assertEquals(Color.parseColor("#FE4E50"), ((ColorDrawable) grid.getChildAt(48).getBackground()).getColor());
    }

    @Test
    public void purchaseEndsUnpaidUnlessTheStoreCompletesIt() {
        // No purchase is queued, so Store.purchase returns null and "all" stays locked.
        openPalette().findViewById(R.id.purchasePallete).performClick();
        assertFalse(data.getPremiumGalleryStatus("all", ctx));

        // Queues a completed purchase for product "all". Store hands it out on the next purchase
        // call only, then clears it.
        Store.completeNextPurchaseForTest(new Purchase("inapp", "order-1", "com.alrero.colourgo", "all", 1L, 0, "token"));
        openPalette().findViewById(R.id.purchasePallete).performClick();
        assertTrue(data.getPremiumGalleryStatus("all", ctx));
        assertPalette(108, View.GONE);
    }
}
