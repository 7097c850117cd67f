/*
 * Feeds a list of PhotoBucket albums to an AdapterView, one row per album showing its first
 * picture, its name and its picture count. The list is held as given, so the caller's changes show
 * once notifyDataSetChanged is called.
 */
package com.dordavio.chaoshi.app.selectphoto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dordavio.chaoshi.app.R;

import java.io.File;
import java.util.List;

/** The albums: each with its first picture, its name and how many pictures it holds. */
public class PhotoBucketAdapter extends BaseAdapter {
    private final Context context;
    private final List<PhotoBucket> buckets;

    public PhotoBucketAdapter(Context context, List<PhotoBucket> buckets) {
        this.context = context;
        this.buckets = buckets;
    }

    @Override
    public int getCount() {
        // A null list shows as no rows, so getItem and getView are never reached with it.
        return buckets == null ? 0 : buckets.size();
    }

    @Override
    public Object getItem(int position) {
        return buckets.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is. Every view in it is set below, so nothing from its old
        // album remains.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_photo_bucket, parent, false);
        PhotoBucket bucket = buckets.get(position);
        ImageView cover = (ImageView) view.findViewById(R.id.bucket_img);
        // An album with no pictures shows the placeholder directly. When the list came from
        // AlbumHelper, the first picture is the newest one.
        if (bucket.imageList != null && !bucket.imageList.isEmpty()) {
            // Glide shows the placeholder while the file loads.
            Glide.with(context).load(new File(bucket.imageList.get(0).thumbnailPath))
                    .placeholder(R.drawable.pic_seat_square_icon).into(cover);
        } else {
            cover.setImageResource(R.drawable.pic_seat_square_icon);
        }
        ((TextView) view.findViewById(R.id.bucket_name_tv)).setText(bucket.bucketName);
        ((TextView) view.findViewById(R.id.bucket_count_tv)).setText(String.valueOf(bucket.count));
        return view;
    }
}
