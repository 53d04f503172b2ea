/*
 * Checks the shared toolbar behaviour through AtelierActivity: the title comes from atelier_title,
 * a progress dialog appears and disappears on request, and the Up item finishes the activity.
 */
package com.alrero.colourgo.base;

import android.app.Dialog;
import android.widget.TextView;

import com.alrero.colourgo.AtelierActivity;
import com.alrero.colourgo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseToolbarActivityTest {

    @Test
    public void toolbarShowsTheTitleProgressComesAndGoesAndUpFinishes() {
        AtelierActivity atelier = Robolectric.buildActivity(AtelierActivity.class).setup().get();
        assertEquals(atelier.getString(R.string.atelier_title), ((TextView) atelier.findViewById(R.id.toolbar_title)).getText().toString());

        atelier.showProgress(true, "Saving");
        // Keeps the dialog that was just shown, so the same instance can be checked as hidden
        // after showProgress(false, null).
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(atelier.isProgressShown());
        assertTrue(progress.isShowing());
        atelier.showProgress(false, null);
        assertFalse(atelier.isProgressShown());
        assertFalse(progress.isShowing());

        // android.R.id.home is the toolbar's Up item.
        shadowOf(atelier).clickMenuItem(android.R.id.home);
        assertTrue(atelier.isFinishing());
    }
}
