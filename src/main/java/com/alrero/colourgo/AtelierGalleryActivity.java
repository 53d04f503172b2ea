/*
 * Pages full-screen through the atelier set chosen in AtelierActivity, opening at the position
 * stored in DataContainer. onCreate builds the pager adapter, jumps to that position, configures
 * AdColony and plays a video ad only when the user has no subscription; onPause and onResume
 * forward the lifecycle to AdColony once it is configured. The download and share handlers act on
 * whichever page is showing at the time. Download renders the visible ImageView into a bitmap and
 * inserts it into the media store after a confirm dialog, while share builds a bottom sheet from
 * the current item's image URL.
 */
package com.alrero.colourgo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.cocosw.bottomsheet.BottomSheet;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyVideoAd;
import com.alrero.colourgo.adapter.AtelierGalleryPagerAdapter;
import com.alrero.colourgo.base.BaseNoToolbarActivity;
import com.alrero.colourgo.dto.DataContainer;
import com.alrero.colourgo.utils.CanvasDialog;
import com.alrero.colourgo.utils.Utils;

import java.util.Calendar;

public class AtelierGalleryActivity extends BaseNoToolbarActivity {


    private ViewPager pager;
    private AtelierGalleryPagerAdapter adapter;
    private ImageView favoriteButton;
    /**
     * Held in a field so the confirm listener, which is created before the dialog is assigned, can
     * dismiss it.
     */
    private AlertDialog dialog;

    private TextView counterLabel;
    private TextView dateLabel;
    private TextView creditsLabel;

    public final String   APPID = "YOUR_ADCOLONY_APP_ID";
    public final String   ADVERTID = "YOUR_ADCOLONY_ZONE_ID";
    AdColonyVideoAd ad              = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_atelier_gallery);
        pager = (ViewPager) findViewById(R.id.gallery_pager);
        favoriteButton = (ImageView) findViewById(R.id.favoriteButton);

        counterLabel = (TextView) findViewById(R.id.counter);
        dateLabel = (TextView) findViewById(R.id.date);
        creditsLabel = (TextView) findViewById(R.id.credits);

        adapter = new AtelierGalleryPagerAdapter(this);
        AppsFlyerLib.getInstance().init(this,"YOUR_APPSFLYER_DEV_KEY");

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        pager.setAdapter(adapter);
        // Has to follow setAdapter, since before that the pager has no pages to select.
        pager.setCurrentItem(DataContainer.getInstance().getSelectedAtelierImagePosition());

        /**
         * Advertisement
         */
        AdColony.configure(this, "version:1.0,store:google", APPID, ADVERTID);
        // AdColony is configured for every user, so the isConfigured guards in onPause and
        // onResume pass even for subscribers who get no video.
        if (DataContainer.getInstance().isSubscription(this) == false) {
            ad = new AdColonyVideoAd();
            ad.show();
        }
    }

    @Override
    public void onPause(){
        super.onPause();
        if (AdColony.isConfigured()) AdColony.pause();
    }

    @Override
    public void onResume(){
        super.onResume();
        if (AdColony.isConfigured()) AdColony.resume(this);
    }


    public void toggleFavorite(View v) {
    }


    /**
     * The save itself runs only inside the confirm listener handed to CanvasDialog.
     */
    public void downloadImage(View v) {
        dialog = CanvasDialog.createDialog(
                this,
                getString(R.string.canvas_dialog_download_image),
                getString(R.string.canvas_dialog_cancel_button),
                getString(R.string.canvas_dialog_confirm_button),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The page is read when confirm is pressed, not when the dialog opened.
                        ImageView imageView = adapter.getImageView(pager.getCurrentItem());
                        // The bitmap takes the view's on-screen size: a 1080x1080 view at 4 bytes
                        // per ARGB_8888 pixel needs 4,665,600 bytes, and a view not yet laid out
                        // (width or height 0) makes createBitmap throw.
                        Bitmap bitmap = Bitmap.createBitmap(
                                imageView.getWidth(), imageView.getHeight(), Bitmap.Config.ARGB_8888
                        );
                        Canvas canvas = new Canvas(bitmap);

                        // Re-applies the view's current bounds before it draws itself into the
                        // off-screen canvas.
                        imageView.layout(
                                imageView.getLeft(), imageView.getTop(), imageView.getRight(), imageView.getBottom()
                        );
                        imageView.draw(canvas);

                        // The millisecond timestamp keeps successive saves from sharing a title.
                        String fileName = getString(R.string.app_name)+ "_" + Calendar.getInstance().getTimeInMillis();
                        Utils.fixMediaDir();
                        // The same string serves as both the title and the description of the
                        // inserted image.
                        MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, fileName, fileName);

                        dialog.dismiss();
                    }
                }
        );

        dialog.show();
    }

    public void shareImage(View v) {
        // The event is logged before the sheet is built, so it counts taps on share even when no
        // target is chosen.
        AppsFlyerLib.getInstance().trackEvent(this,"share_gallery_image",null);

        // The URL comes from the item under the current page, and it is passed on with a fixed
        // caption.
        String url = adapter.getAtelierItem(pager.getCurrentItem()).getImageUrl();
        BottomSheet sheet = Utils.getImageShareActions(this, url, "ColourGo! paint")
                .title(getString(R.string.canvas_share_via))
                .build();

        sheet.show();
    }

    public void closeGallery(View v) {
        System.out.println("debug: close gallery");
        finish();
    }
}
