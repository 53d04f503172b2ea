/*
 * Feeds a ViewPager with full-size pages for the atelier set currently selected in the
 * DataContainer singleton, which is read once at construction. Each page is inflated on demand and
 * its image loaded by Picasso. Its ImageView is recorded by position so callers can fetch it
 * through getImageView, and getAtelierItem returns the matching item.
 */
package com.alrero.colourgo.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alrero.colourgo.R;
import com.alrero.colourgo.dto.AtelierItem;
import com.alrero.colourgo.dto.DataContainer;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AtelierGalleryPagerAdapter extends PagerAdapter {

    private Context context;
    /**
     * Sized to the set at construction; a slot stays null until its page has been instantiated and
     * keeps its reference after destroyItem.
     */
    private ImageView[] imageViews;
    private List<AtelierItem> items = new ArrayList<AtelierItem>();

    private LayoutInflater inflater;

    public AtelierGalleryPagerAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The array below takes its length from the set's size at this moment.
        items = DataContainer.getInstance().getSelectedAtelierSet();
        imageViews = new ImageView[items.size()];
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the inflated layout itself, as returned from instantiateItem.
        return view.equals(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        View imageLayout = inflater.inflate(R.layout.atelier_gallery_item, view, false);

        ImageView galleryImage = (ImageView) imageLayout.findViewById(R.id.image);
        // Overwritten each time the pager recreates this position, so it always refers to the
        // newest view for it.
        imageViews[position] = galleryImage;

        Picasso.with(context)
                .load(items.get(position).getImageUrl())
                .into(galleryImage);
        view.addView(imageLayout, 0);

        return imageLayout;
    }

    public ImageView getImageView(int position) {
        return imageViews[position];
    }

    public AtelierItem getAtelierItem(int position) {
        return items.get(position);
    }
}
