/*
 * Saves two solid pictures into the works folder, then checks each step: the atelier grid lists
 * them, an item URL is a MyWorksProvider address that decodes to the right picture, the two fake
 * tabs swap which grid is visible, and a grid click opens the gallery on that work. A second test
 * checks that the divider is shown only without a subscription.
 */
package com.alrero.colourgo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.alrero.colourgo.adapter.AtelierGalleryPagerAdapter;
import com.alrero.colourgo.dto.AppConstants;
import com.alrero.colourgo.dto.AtelierItem;
import com.alrero.colourgo.dto.DataContainer;
import com.alrero.colourgo.provider.MyWorksProvider;
import com.alrero.colourgo.utils.UtilsImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AtelierTest {

    /**
     * A 4x4 bitmap in one colour, so pixel (1, 1) gives that colour.
     */
    private static Bitmap solid(int color) {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** The colour that Picasso shows in the view once it has delivered on the main looper. */
    private static int shownColor(ImageView view) throws InterruptedException {
        // Polls up to 100 times, sleeping 50 ms and advancing the looper 50 ms each time, which is
        // about 5 s at most. If no drawable arrives, the cast below fails the test.
        for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(1, 1);
    }

    @Test
    public void savedPictureIsListedInMyWorksAndOpensInTheGallery() throws Exception {
        // The names sort work_1 before work_2, so red gets id 0 and blue id 1.
        UtilsImage.saveImageToGallery(solid(Color.RED), "work_1.png", AppConstants.MY_WORKS_FOLDER);
        UtilsImage.saveImageToGallery(solid(Color.BLUE), "work_2.png", AppConstants.MY_WORKS_FOLDER);

        AtelierActivity atelier = Robolectric.buildActivity(AtelierActivity.class).setup().get();
        GridView myWorks = (GridView) atelier.findViewById(R.id.my_works_grid);
        GridView otherArtists = (GridView) atelier.findViewById(R.id.other_artists_grid);
        // Counting 2 assumes the folder held no other files.
        assertEquals(2, myWorks.getAdapter().getCount());
        assertEquals(Color.RED, shownColor((ImageView) myWorks.getChildAt(0)));

        // the second work's address opens the second saved picture
        String url = ((AtelierItem) myWorks.getAdapter().getItem(1)).getImageUrl();
        // The URL is CONTENT_URI, a slash and the work's id.
        assertEquals(MyWorksProvider.CONTENT_URI + "/1", url);
        // This is served by MyWorksProvider.openFile.
        InputStream in = atelier.getContentResolver().openInputStream(Uri.parse(url));
        assertEquals(Color.BLUE, BitmapFactory.decodeStream(in).getPixel(1, 1));

        atelier.findViewById(R.id.fake_tab_other_artists).performClick();
        // The two grids are toggled by visibility and are never removed.
        assertEquals(View.GONE, myWorks.getVisibility());
        assertEquals(View.VISIBLE, otherArtists.getVisibility());
        atelier.findViewById(R.id.fake_tab_my_works).performClick();
        assertEquals(View.VISIBLE, myWorks.getVisibility());
        assertEquals(View.GONE, otherArtists.getVisibility());

        // Position 1 and id 1, which are the second work.
        myWorks.performItemClick(null, 1, 1);
        Intent started = shadowOf(atelier).getNextStartedActivity();
        assertEquals(AtelierGalleryActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<AtelierGalleryActivity> gallery = Robolectric.buildActivity(AtelierGalleryActivity.class, started).setup();
        ViewPager pager = (ViewPager) gallery.get().findViewById(R.id.gallery_pager);
        // The pager opens on the clicked work and holds one page per saved work.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(Color.BLUE, shownColor(((AtelierGalleryPagerAdapter) pager.getAdapter()).getImageView(1)));
    }

    @Test
    public void onlyNonSubscribersSeeTheBanner() {
        // The state is set before the activity is built, because the activity reads it while it is
        // created.
        DataContainer.getInstance().setSubscription(false, RuntimeEnvironment.getApplication());
        AtelierActivity unpaid = Robolectric.buildActivity(AtelierActivity.class).setup().get();
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.divider).getVisibility());

        DataContainer.getInstance().setSubscription(true, RuntimeEnvironment.getApplication());
        AtelierActivity subscriber = Robolectric.buildActivity(AtelierActivity.class).setup().get();
        assertEquals(View.GONE, subscriber.findViewById(R.id.divider).getVisibility());
    }
}
