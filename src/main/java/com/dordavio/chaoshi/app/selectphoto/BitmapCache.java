/*
 * Loads bitmaps for ImageViews from file paths and keeps them in a map of soft references keyed by
 * path. loadImage answers a cache hit at once on the calling thread. On a miss it decodes on a new
 * thread, falls back to SelectPhotoActivity.addPicBitmap, caches the result and posts the callback
 * through handler. That handler belongs to the thread that created this object.
 */
package com.dordavio.chaoshi.app.selectphoto;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.dordavio.chaoshi.app.base.BaseAppCompatActivity;
import com.dordavio.chaoshi.app.dialog.WaitingDialog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;

public class BitmapCache extends BaseAppCompatActivity {

	static public interface ImageLoadCallback {
		void onImageLoaded(ImageView imageView, Bitmap bitmap, Object... params);
	}

	public Handler handler = new Handler();
	public final String tag = getClass().getSimpleName();
	/**
	 * Soft references let the garbage collector drop bitmaps under memory pressure. A cleared
	 * entry reads back null, and loadImage treats that as a miss.
	 */
	public ConcurrentHashMap<String, SoftReference<Bitmap>> cache = new ConcurrentHashMap<>();

	public void putCache(String path, Bitmap bmp) {
		if (!TextUtils.isEmpty(path) && bmp != null)
			cache.put(path, new SoftReference<>(bmp));
	}

	public Bitmap decodeSampledBitmap(String pathName)  throws IOException{

		BufferedInputStream bis1 = new BufferedInputStream(new FileInputStream(new File(pathName)));
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass only reads dimensions into options. That pass consumes the stream, so a
		// second stream is opened for the real decode.
		options.inJustDecodeBounds = true;
		Bitmap portBitmap = BitmapFactory.decodeStream(bis1, null, options);
		bis1.close();
		BufferedInputStream bis2 = new BufferedInputStream(new FileInputStream(new File(pathName)));

		// 按图片宽度选择采样率
		if(options.outWidth >= 3000){
			options.inSampleSize = 8;
		}else {
			if(options.outWidth>= 2000){
				options.inSampleSize = 6;
			}else {
				if(options.outWidth >= 1080){
					options.inSampleSize = 4;
				}else {
					if(options.outWidth> 300){
						options.inSampleSize = 2;
					}else {
						options.inSampleSize = 1;
					}
				}
			}
		}
		options.inJustDecodeBounds = false;
		portBitmap = BitmapFactory.decodeStream(bis2, null, options);
		bis2.close();
		return portBitmap ;
	}



	@Override
	public WaitingDialog showLoadingDialog(String msg, Activity context) {
		return null;
	}

	public void loadImage(final ImageView imageView, final String primaryPath, final String secondaryPath,
			final ImageLoadCallback callback) {
		if (TextUtils.isEmpty(primaryPath) && TextUtils.isEmpty(secondaryPath)) {
			Log.e(tag, "no paths pass in");
			return;
		}
		boolean found = false;
		String tmp = null;
		
		final boolean isPrimary;
		if (!TextUtils.isEmpty(primaryPath)) {
			isPrimary = true;
			tmp = primaryPath;
		} else if (!TextUtils.isEmpty(secondaryPath)) {
			isPrimary = false;
			tmp = secondaryPath;
		} else
			return;

		// The key is the path chosen above, the primary one when present. A bitmap loaded through
		// the secondary fallback is therefore still cached under the primary path.
		final String key = tmp;
		
		if (cache.containsKey(tmp)) {
			Bitmap cachedBmp = cache.get(tmp).get();
			if (cachedBmp != null) {
				// On a hit the callback runs synchronously and then the view is set. On a miss
				// only the callback receives the bitmap, so a caller that passes null gets no
				// image.
				found = true;
				if (callback != null)
					callback.onImageLoaded(imageView, cachedBmp, secondaryPath);
				
				imageView.setImageBitmap(cachedBmp);
				Log.d(tag, "hit cache");
			}
		}
		
		if (!found) {
			// Clears the previous image so the view shows nothing while decoding.
			imageView.setImageBitmap(null);
			new Thread() {
				Bitmap bmp;
				@Override
				public void run() {
					try {
						// loadScaledBitmap with -1 is tried first. Only a null result falls back
						// to the secondary path; an exception skips straight to the placeholder
						// bitmap.
						if (isPrimary) {
							bmp = PhotoBitmaps.loadScaledBitmap(primaryPath, -1);
							if(bmp==null){
								bmp = decodeSampledBitmap(secondaryPath);
							}
						} else {
							bmp = decodeSampledBitmap(secondaryPath);
						}
						
					} catch (Exception e) {
						bmp = null;
					}
					if (bmp == null) {
						bmp = SelectPhotoActivity.addPicBitmap;
					}
					putCache(key, bmp);
					if (callback != null)
						BitmapCache.this.handler.post(new Runnable() {
							@Override
							public void run() {
								// secondaryPath is passed as the extra param on both the hit path
								// and the miss path.
								callback.onImageLoaded(imageView, bmp, secondaryPath);
							}
						});
				}
			}.start();
		}
	}
	
}
