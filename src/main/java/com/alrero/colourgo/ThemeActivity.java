/*
 * Shows the pictures of the theme that DataContainer holds, so a theme must be selected before
 * this starts, as MainActivity does. The toolbar and grid take the theme's colours, and the grid
 * items come from the theme's content JSON together with its price and premium status. A tap on a
 * picture with its overlay set opens the subscription dialog, whose button tries the purchase and
 * reloads the items on success. Any other tap opens CanvasActivity on that picture.
 */
package com.alrero.colourgo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alrero.colourgo.adapter.ThemeImagesAdapter;
import com.alrero.colourgo.base.BaseChildToolbarActivity;
import com.alrero.colourgo.dto.DataContainer;
import com.alrero.colourgo.dto.Theme;
import com.alrero.colourgo.dto.ThemeImage;
import com.alrero.colourgo.utils.ProfileSubscriptionDialog;
import com.alrero.colourgo.utils.Utils;

/**
 * The pictures of the theme selected in DataContainer. An open picture opens the canvas; a locked
 * one offers the theme's purchase.
 */
public class ThemeActivity extends BaseChildToolbarActivity implements AdapterView.OnItemClickListener {

    private Theme theme;
    private ThemeImagesAdapter adapter;
    /**
     * Kept as a field so the button listener, built before createDialog returns, can still reach
     * the dialog; it is assigned before show.
     */
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);

        theme = DataContainer.getInstance().getSelectedTheme();
        setTitle(theme.getName());
        // The theme's colour strings go through Theme.importHeaderColor both here and for the grid
        // background.
        findViewById(R.id.toolbar).setBackgroundColor(Theme.importHeaderColor(theme.getHeaderColor()));

        GridView grid = (GridView) findViewById(R.id.theme_images_grid);
        grid.setBackgroundColor(Theme.importHeaderColor(theme.getBackgroundColor()));
        adapter = new ThemeImagesAdapter(this, theme.getHeaderColor());
        // Fills the adapter before it is attached; loadImages notifies the adapter either way.
        loadImages();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
    }

    private void loadImages() {
        // The premium status is read again on every call, so the reload after a purchase picks up
        // the new state.
        adapter.setItems(Utils.getThemeImages(DataContainer.getInstance(), this,
                Utils.loadJsonFromAssets(this, theme.getContentUrl()), theme.getPrice(), "",
                DataContainer.getInstance().getPremiumGalleryStatus(theme.getName(), this)));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ThemeImage image = adapter.getItem(position);
        if (image.isShowOverlay()) {
            dialog = ProfileSubscriptionDialog.createDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes whether or not the purchase then succeeds.
                    dialog.dismiss();
                    // Only a true result from purchaseGallery triggers a reload of the items.
                    if (Utils.purchaseGallery(ThemeActivity.this, theme.getName())) {
                        loadImages();
                    }
                }
            });
            dialog.show();
        } else {
            Intent intent = new Intent(this, CanvasActivity.class);
            // The picture's URL becomes CanvasActivity's image path.
            intent.putExtra(CanvasActivity.EXTRA_IMAGE, image.getImageUrl());
            startActivity(intent);
        }
    }
}
