/*
 * Backs a grid of saved artworks. The constructor reads every row of MyWorksProvider's content URI
 * once and turns each _ID into an AtelierItem whose image URL is that URI with the id appended. A
 * flag fixed at construction decides whether the count, item lookups and getView read the my-works
 * list or the other-artists list. getView reuses rows through a ViewHolder kept in the view's tag
 * and passes the item's URL to Picasso.
 */
package com.alrero.colourgo.adapter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alrero.colourgo.R;
import com.alrero.colourgo.dto.AtelierItem;
import com.alrero.colourgo.provider.MyWorksProvider;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AtelierAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    /**
     * Filled only in the constructor, so rows added to the provider later appear only in a new
     * adapter.
     */
    private List<AtelierItem> myWorksItems = new ArrayList<AtelierItem>();
    private List<AtelierItem> otherArtistsItems = new ArrayList<AtelierItem>();

    private boolean showMyWorks;

    public AtelierAdapter(Context context, boolean myWorks) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        showMyWorks = myWorks;
        // The id is read from the MediaStore _ID column, and Integer.parseInt throws
        // NumberFormatException for a non-numeric id; for example, id "7" gives an item with id 7
        // and URL CONTENT_URI + "/7".
        Cursor cursor = context.getContentResolver().query(MyWorksProvider.CONTENT_URI, null, null, null, null);
        int idIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
        while (cursor.moveToNext()) {
            String id = cursor.getString(idIndex);
            myWorksItems.add(new AtelierItem(Integer.parseInt(id), Uri.parse(MyWorksProvider.CONTENT_URI + "/" + id).toString()));
        }
        cursor.close();
    }

    @Override
    public int getCount() {
        return showMyWorks ? myWorksItems.size() : otherArtistsItems.size();
    }

    public List<AtelierItem> getItems() {
        return showMyWorks ? myWorksItems : otherArtistsItems;
    }

    @Override
    public AtelierItem getItem(int position) {
        return showMyWorks ? myWorksItems.get(position) : otherArtistsItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an item's id shifts whenever the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is offered, and its holder is stored in the
        // tag so later binds skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.dto_atelier_image, parent, false);

            holder = new ViewHolder();
            holder.image = ((ImageView) convertView.findViewById(R.id.image));

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AtelierItem item = getItem(position);

        // For a null or empty URL no load is started and the ImageView is left as it was.
        if (item.getImageUrl() != null && !item.getImageUrl().equals("")) {
            Picasso.with(context)
                    .load(Uri.parse(item.getImageUrl()))
                    .into(holder.image);
        }

        return convertView;
    }

    private class ViewHolder {
        public ImageView image;
    }
}
