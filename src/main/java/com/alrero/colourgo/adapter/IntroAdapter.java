/*
 * Supplies three intro pages to a ViewPager. The pages are a fixed list of IntroPage objects built
 * in the constructor, each naming a text, a background colour and an image resource.
 * instantiateItem inflates one layout per page, resolves those resource ids and returns the layout
 * as the page key. isViewFromObject and destroyItem rely on that key.
 */
package com.alrero.colourgo.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrero.colourgo.R;
import com.alrero.colourgo.dto.IntroPage;

import java.util.ArrayList;
import java.util.List;

public class IntroAdapter extends PagerAdapter {

    private Context mContext;

    private LayoutInflater mInflater;

    /**
     * Its order is the swipe order, and getCount follows its size.
     */
    private List<IntroPage> items = new ArrayList<IntroPage>();

    public IntroAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        items.add(new IntroPage(R.string.intro_text_1, R.color.backgound_intro_1, R.drawable.tutorial_image_1));
        items.add(new IntroPage(R.string.intro_text_2, R.color.backgound_intro_2, R.drawable.tutorial_image_2));
        items.add(new IntroPage(R.string.intro_text_3, R.color.backgound_intro_3, R.drawable.tutorial_image_3));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches because instantiateItem returns the inflated layout itself as the key.
        return view.equals(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        View layout = mInflater.inflate(R.layout.dto_intro_page, view, false);

        TextView textView = (TextView) layout.findViewById(R.id.content_text);
        ImageView imageView = (ImageView) layout.findViewById(R.id.content_image);

        IntroPage item = items.get(position);

        // Resource ids are resolved when the page is created, so colour and text follow the
        // current configuration's values.
        layout.setBackgroundColor(mContext.getResources().getColor(item.getBackgroundColorResId()));
        textView.setText(mContext.getText(item.getTextResId()));
        imageView.setImageResource(item.getImageResId());

        view.addView(layout, 0);
        return layout;
    }
}
