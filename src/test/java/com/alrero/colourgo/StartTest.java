/*
 * Walks through the launcher flow, from the first start with its intro, to a free theme whose
 * picture opens on the canvas, to a locked picture whose purchase ends unpaid. Helpers take the
 * next started intent and check its target class, or build one picture cell of the theme grid
 * straight from its adapter. Each test builds its own MainActivity and then follows the intents it
 * starts into the next screen.
 */
package com.alrero.colourgo;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrero.colourgo.dto.DataContainer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Takes the oldest queued intent, so calls must follow the order in which activities were
     * started. When nothing was started, the test fails.
     */
    private static Intent nextStarted(android.app.Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static View themeImageView(ThemeActivity activity, int position) {
        GridView grid = (GridView) activity.findViewById(R.id.theme_images_grid);
        // A null convertView makes the adapter build a fresh cell, so the cell shows the lock
        // state at the time of the call, which the purchase test relies on after the dialog
        // closes.
        return grid.getAdapter().getView(position, null, grid);
    }

    @Test
    public void firstStartShowsIntroThenThemesUnpaid() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertFalse(DataContainer.getInstance().isSubscription(main));
        ListView themes = (ListView) main.findViewById(R.id.themes_list);
        // Two themes are listed: "Shapes" first and "Garden" second. The later tests click them by
        // these positions.
        assertEquals(2, themes.getAdapter().getCount());
        assertEquals("Shapes", themes.getAdapter().getItem(0));
        assertEquals("Garden", themes.getAdapter().getItem(1));

        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, nextStarted(main, IntroActivity.class)).setup().get();
        ViewPager pages = (ViewPager) intro.findViewById(R.id.intro_pager);
        // The adapter has three pages, but the ViewPager only creates views for the pages it has
        // laid out, so the loop only checks that the first intro text is among them.
        assertEquals(3, pages.getAdapter().getCount());
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < pages.getChildCount(); i++) {
            texts.add(((TextView) pages.getChildAt(i).findViewById(R.id.content_text)).getText().toString());
        }
        assertTrue(texts.contains(main.getString(R.string.intro_text_1)));
        intro.findViewById(R.id.intro_start_button).performClick();
        assertTrue(intro.isFinishing());

        // A second start opens no intro, so the first start must have been recorded before this
        // point.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(again).getNextStartedActivity());
        again.findViewById(R.id.my_works_button).performClick();
        nextStarted(again, AtelierActivity.class);
    }

    @Test
    public void freeThemeOpensItsPicturesOnTheCanvas() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ListView) main.findViewById(R.id.themes_list)).performItemClick(null, 0, 0);
        ThemeActivity theme = Robolectric.buildActivity(ThemeActivity.class, nextStarted(main, ThemeActivity.class)).setup().get();

        assertEquals("Shapes", ((TextView) theme.findViewById(R.id.toolbar_title)).getText().toString());
        // The first picture of the free theme has its lock overlay hidden.
        assertEquals(View.GONE, themeImageView(theme, 0).findViewById(R.id.overlay).getVisibility());
        ((GridView) theme.findViewById(R.id.theme_images_grid)).performItemClick(null, 1, 1);
        // Clicking position 1 of "Shapes" hands the canvas the picture path
        // "images/shapes/stripes".
        assertEquals("images/shapes/stripes", nextStarted(theme, CanvasActivity.class).getStringExtra(CanvasActivity.EXTRA_IMAGE));
    }

    @Test
    public void lockedPictureOffersThePurchaseWhichEndsUnpaid() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ListView) main.findViewById(R.id.themes_list)).performItemClick(null, 1, 1);
        ThemeActivity theme = Robolectric.buildActivity(ThemeActivity.class, nextStarted(main, ThemeActivity.class)).setup().get();

        View locked = themeImageView(theme, 0);
        assertEquals(View.VISIBLE, locked.findViewById(R.id.overlay).getVisibility());
        assertEquals(main.getString(R.string.theme_image_selector_overlay_title_buy_more),
                ((TextView) locked.findViewById(R.id.overlay_title)).getText().toString());

        // Drops any intents the theme screen started during setup, so the final null check only
        // sees what the purchase flow started.
        shadowOf(theme).clearNextStartedActivities();
        ((GridView) theme.findViewById(R.id.theme_images_grid)).performItemClick(null, 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.purchasePallete).performClick();
        // The purchase button first shows a confirmation question. Only the confirm button goes on
        // with the purchase.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.question).getVisibility());
        dialog.findViewById(R.id.questionConfirmButton).performClick();

        // After confirming, the dialog closes, "Garden" stays unpaid, the overlay is still there
        // and no canvas opens.
        assertFalse(dialog.isShowing());
        assertFalse(DataContainer.getInstance().getPremiumGalleryStatus("Garden", theme));
        assertEquals(View.VISIBLE, themeImageView(theme, 0).findViewById(R.id.overlay).getVisibility());
        assertNull(shadowOf(theme).getNextStartedActivity());
    }
}
