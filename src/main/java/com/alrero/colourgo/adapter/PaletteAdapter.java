/*
 * Adapter for the palette grid. addItem and addGallery append to a list, and a position serves
 * both as the index into that list and as the item id. Each cell is a bare View filled with the
 * colour string of its item.
 */
package com.alrero.colourgo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alrero.colourgo.dto.PaletteItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Colours of the palette grid, in the order they were added; each is shown as a square swatch.
 */
public class PaletteAdapter extends BaseAdapter {

    private Context context;

    /**
     * Nothing removes entries, and duplicates are kept, so adding the same gallery twice lists it
     * twice.
     */
    private List<PaletteItem> items = new ArrayList<PaletteItem>();

    public PaletteAdapter(Context context) {
        this.context = context;
    }

    public void addItem(PaletteItem item) {
        items.add(item);
    }

    public void addGallery(List<PaletteItem> gallery) {
        items.addAll(gallery);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public PaletteItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any recycled view is reused as it is; only its size and colour are reset.
        View swatch = convertView != null ? convertView : new View(context);
        // 36 dp in pixels: a density of 2.0 gives 72 and 1.5 gives 54.
        int size = Math.round(36 * context.getResources().getDisplayMetrics().density);
        swatch.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        // Color.parseColor throws IllegalArgumentException on a malformed colour string.
        swatch.setBackgroundColor(Color.parseColor(getItem(position).getColor()));
        return swatch;
    }
}
