/*
 * Reads image rows from the media store and groups them into PhotoBucket albums by folder display
 * name, keeping the list in one shared instance. init must be called with a context before the
 * first loadAlbums. Later calls return the cached list until a refresh is asked for or release
 * drops it.
 */
package com.dordavio.chaoshi.app.selectphoto;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The phone's pictures grouped by album, newest first, as the media store lists them. */
public class AlbumHelper {
    private static AlbumHelper instance;
    private Context context;
    private List<PhotoBucket> albums;

    public static synchronized AlbumHelper getInstance() {
        if (instance == null) {
            instance = new AlbumHelper();
        }
        return instance;
    }

    public void init(Context context) {
        // The application context is kept so the singleton holds on to no activity.
        this.context = context.getApplicationContext();
    }

    /** The albums, read again from the media store when refresh is true or none were read yet. */
    public List<PhotoBucket> loadAlbums(boolean refresh) {
        if (albums != null && !refresh) {
            return albums;
        }
        // A linked map, so albums come out in the order their first, i.e. newest, picture was met.
        Map<String, PhotoBucket> buckets = new LinkedHashMap<>();
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        // Rows come sorted newest first, so each album's picture list is newest first too.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // A null cursor means the query failed; the loop is skipped and an empty list is
            // cached.
            while (cursor != null && cursor.moveToNext()) {
                PhotoItem item = new PhotoItem();
                item.imageId = cursor.getString(0);
                item.imagePath = cursor.getString(1);
                // No separate thumbnail is looked up; the full image path is reused.
                item.thumbnailPath = item.imagePath;
                String name = cursor.getString(2);
                // Albums are keyed by display name alone, so two folders with the same name merge
                // into one album.
                PhotoBucket bucket = buckets.get(name);
                if (bucket == null) {
                    bucket = new PhotoBucket();
                    bucket.bucketName = name;
                    bucket.imageList = new ArrayList<>();
                    buckets.put(name, bucket);
                }
                bucket.imageList.add(item);
                bucket.count++;
            }
        }
        albums = new ArrayList<>(buckets.values());
        return albums;
    }

    public void release() {
        // The next loadAlbums call reads the media store again.
        albums = null;
    }
}
