/*
 * Lists theme images for a selection grid. Items arrive through setItems, and getView decodes each
 * bitmap from the app's assets while binding. Items flagged to show an overlay get a tinted panel
 * with a title and an optional description. The overlay colour is given once at construction as a
 * colour string whose "#" is replaced by an alpha prefix, so Color.parseColor yields a tinted
 * colour.
 */
package com.alrero.colourgo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrero.colourgo.R;
import com.alrero.colourgo.dto.AppConstants;
import com.alrero.colourgo.dto.ThemeImage;
import com.alrero.colourgo.utils.UtilsImage;

import java.util.ArrayList;
import java.util.List;

public class ThemeImagesAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    /**
     * Empty until setItems is called, so getCount returns 0 before then; setItems stores the list
     * reference it is given.
     */
    private List<ThemeImage> items = new ArrayList<ThemeImage>();

    /**
     * Stays null when the constructor receives null; the overlay then keeps its layout background
     * and its title is not set.
     */
    private String overlayColor;

    public ThemeImagesAdapter(Context context, String overlayColor) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (overlayColor != null) {
            // Every "#" is replaced by the prefix constant, so the result is only parseable by
            // Color.parseColor if that constant itself begins with "#" and supplies valid alpha
            // digits.
            this.overlayColor = overlayColor.replace("#", AppConstants.THEME_IMAGE_OVERLAY_ALPHA_PREFIX);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public void setItems(List<ThemeImage> items) {
        this.items = items;
    }

    @Override
    public ThemeImage getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.dto_theme_image, parent, false);

            holder = new ViewHolder();
            holder.overlay = (LinearLayout) convertView.findViewById(R.id.overlay);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.overlayTitle = (TextView) convertView.findViewById(R.id.overlay_title);
            holder.overlayDescription = (TextView) convertView.findViewById(R.id.overlay_description);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ThemeImage item = items.get(position);

        if (item.getImageUrl() != null && !item.getImageUrl().equals("")) {
            // Decoded from assets on every bind; this adapter keeps no cache.
            Bitmap img = UtilsImage.loadImageFromAssets(context, UtilsImage.prepareImageName(item.getImageUrl()));
            holder.image.setImageBitmap(img);
        } else {
            // Clearing the bitmap stops a recycled row from showing the previous item's image.
            holder.image.setImageBitmap(null);
        }

        if (item.isShowOverlay()) {
            // Without an overlay colour neither the background nor the title is set in this bind,
            // so a recycled row keeps its earlier values.
            if (overlayColor != null) {
                holder.overlay.setBackgroundColor(Color.parseColor(overlayColor));

                // The comparison ignores case, so "fun" or "FUN" selects the fun-pack title and
                // any other type selects the buy-more title.
                if (item.getType().equalsIgnoreCase("fun")) {
                    holder.overlayTitle.setText(context.getString(R.string.theme_image_selector_overlay_title_fun_pack));
                } else {
                    holder.overlayTitle.setText(context.getString(R.string.theme_image_selector_overlay_title_buy_more));
                }
            }

            // A null or empty description hides the line entirely with GONE rather than showing an
            // empty text.
            if (item.getOverlayDescription() != null && !item.getOverlayDescription().equals("")) {
                holder.overlayDescription.setText(item.getOverlayDescription());
                holder.overlayDescription.setVisibility(View.VISIBLE);
            } else {
                holder.overlayDescription.setVisibility(View.GONE);
            }

            holder.overlay.setVisibility(View.VISIBLE);
        } else {
            // Both branches set visibility explicitly so recycled rows never carry over the
            // overlay state.
            holder.overlay.setVisibility(View.GONE);
        }

        return convertView;
    }

    private class ViewHolder {
        public LinearLayout overlay;
        public ImageView image;
        public TextView overlayTitle;
        public TextView overlayDescription;
    }
}
