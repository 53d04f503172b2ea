/*
 * Walks a saved work from the atelier grid into AtelierGalleryActivity, then checks its three
 * buttons. Download, once confirmed in its dialog, makes exactly one insert under the MediaStore
 * external images authority; share shows a BottomSheet; close finishes the activity.
 */
package com.alrero.colourgo;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;

import com.alrero.colourgo.dto.AppConstants;
import com.alrero.colourgo.utils.UtilsImage;
import com.cocosw.bottomsheet.BottomSheet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AtelierGalleryActivityTest {

    @Test
    public void downloadSharesAndCloseActOnTheShownWork() {
        // A 20x20 green bitmap saved before the atelier is built, so that it appears in the grid
        // at position 0.
        Bitmap work = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        work.eraseColor(Color.GREEN);
        UtilsImage.saveImageToGallery(work, "work.png", AppConstants.MY_WORKS_FOLDER);
        // The intent from the grid click is replayed by hand, because Robolectric only records
        // started activities.
        AtelierActivity atelier = Robolectric.buildActivity(AtelierActivity.class).setup().get();
        ((GridView) atelier.findViewById(R.id.my_works_grid)).performItemClick(null, 0, 0);
        Intent intent = shadowOf(atelier).getNextStartedActivity();
        AtelierGalleryActivity gallery = Robolectric.buildActivity(AtelierGalleryActivity.class, intent).setup().get();
        // Runs work posted to the main looper before the buttons are clicked.
        shadowOf(Looper.getMainLooper()).idle();

        gallery.findViewById(R.id.download_button).performClick();
        Dialog question = ShadowDialog.getLatestDialog();
        // The purchasePallete button inside the dialog confirms the download.
        question.findViewById(R.id.purchasePallete).performClick();
        assertFalse(question.isShowing());
        ShadowContentResolver resolver = shadowOf(gallery.getContentResolver());
        // Counts every insert made through this activity's content resolver.
        assertEquals(1, resolver.getInsertStatements().size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getAuthority(),
                resolver.getInsertStatements().get(0).getUri().getAuthority());

        gallery.findViewById(R.id.share_button).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomSheet);
        assertTrue(sheet.isShowing());

        gallery.findViewById(R.id.close_button).performClick();
        // isFinishing becomes true once finish has been called.
        assertTrue(gallery.isFinishing());
    }
}
