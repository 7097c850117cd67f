/*
 * Backs a photo-picking grid: each cell shows one PhotoItem, and the adapter tracks which items
 * the user has ticked. Thumbnails load through BitmapCache and arrive in imageCallback, which
 * draws them only if the cell still shows the same path. A tap does one of three things. It can
 * open the camera, hand a single path to the activity in crop mode, or toggle the item's
 * selection. Toggling updates selectedCount and selectedPaths and notifies the listener. The
 * selection limit counts both this adapter's picks and PhotoBitmaps.selectedPaths. setPhotos swaps
 * the list and resets the selection tracking.
 */
package com.dordavio.chaoshi.app.selectphoto;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordavio.chaoshi.app.R;

import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends BaseAdapter {

	final String TAG = getClass().getSimpleName();
	List<PhotoItem> photos;
	ImageGridActivity activity;
	ArrayList<String> selectedPaths = new ArrayList<>();
	private int selectedCount = 0;

	private Handler handler;

	OnSelectCountChangedListener selectCountListener = null;

	/**
	 * Grid cells are recycled, so a load may finish after its ImageView has been rebound to
	 * another photo. The first extra argument is taken as the path and compared with the view's
	 * tag, which getView sets to the photo's imagePath, so a late bitmap never lands in the wrong
	 * cell.
	 */
	BitmapCache.ImageLoadCallback imageCallback = new BitmapCache.ImageLoadCallback() {

		@Override
		public void onImageLoaded(ImageView imageView, Bitmap bmp, Object... args) {

			if (imageView == null || bmp == null) {
				Log.e(TAG, "callback, bmp null");
			} else {

				String path = (String) args[0];
				if (path != null && path.equals((String) imageView.getTag()))
					imageView.setImageBitmap(bmp);
				else
					Log.e(TAG, "callback, bmp not match");
			}
		}
	};

	public BitmapCache bitmapCache;

	public interface OnSelectCountChangedListener {
		public void onSelectCountChanged(int newCount);
	}

	public void setSelectCountListener(OnSelectCountChangedListener l) {
		selectCountListener = l;
	}

	/**
	 * selectedPaths starts empty. The handler receives message 0 when a tap is refused because the
	 * limit is reached.
	 */
	public ImageGridAdapter(ImageGridActivity act, List<PhotoItem> list, Handler handler) {
		activity = act;
		photos = list;
		selectedPaths.clear();
		bitmapCache = new BitmapCache();
		this.handler = handler;
	}

	/**
	 * Clears the adapter's own count and paths before redrawing, so the limit check starts from
	 * zero for the new list.
	 */
	public void setPhotos(List<PhotoItem> list) {
		photos = list;
		selectedCount = 0;
		selectedPaths.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (null != photos) ? photos.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// getItem is not used for binding; getView reads entries straight from photos by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final PhotoItem photo;

		ViewHolder holder;

		// Holder pattern: child views are looked up once per inflated cell and reused through the
		// view tag on later binds.
		if (convertView == null) {
			holder = new ViewHolder();// 缓存
			convertView = View.inflate(activity, R.layout.item_photo_grid, null);

			holder.thumbnailView = (ImageView) convertView.findViewById(R.id.image);
			holder.checkView = (ImageView) convertView.findViewById(R.id.isselected);
			holder.labelView = (TextView) convertView.findViewById(R.id.item_image_grid_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		photo = photos.get(position);

		// 判断是否选择拍照
		if (activity.showCamera && photo.imageId.equals("-100")) {
			holder.thumbnailView.setTag(photo.imagePath);
			holder.checkView.setVisibility(View.GONE);
			holder.labelView.setVisibility(View.GONE);
			holder.thumbnailView.setImageResource(R.drawable.selected_camera_icon);
		} else {
			bitmapCache.loadImage(holder.thumbnailView, photo.thumbnailPath, photo.imagePath, imageCallback);

			// In crop mode only one photo is chosen, so the tick box and label are hidden.
			if (activity.isCropPhoto) {
				holder.thumbnailView.setTag(photo.imagePath);
				holder.checkView.setVisibility(View.GONE);
				holder.labelView.setVisibility(View.GONE);
			} else {

				holder.checkView.setVisibility(View.VISIBLE);
				holder.labelView.setVisibility(View.VISIBLE);
				holder.thumbnailView.setTag(photo.imagePath);

				if (photo.isSelected) {
					holder.checkView.setImageResource(R.drawable.select_hook_icon);
					holder.labelView.setBackgroundResource(R.drawable.bgd_relatly_line);
				} else {
					holder.checkView.setImageResource(R.drawable.unselect_hook_icon);
					holder.labelView.setBackgroundColor(0x00000000);
				}
			}
		}

		// A final copy is needed so the anonymous click listener can reach this cell's views.
		final ViewHolder tempHolder = holder;

		holder.thumbnailView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Camera and crop taps bypass selection: the "-100" entry launches the camera, and
				// any other photo's path goes straight to the activity.
				if ((activity.showCamera && photo.imageId.equals("-100")) || activity.isCropPhoto) {
					// 判断是否选择拍照或单选裁剪
					if (photo.imageId.equals("-100")) {
						activity.launchCamera();
					} else {
						activity.onCameraPathReady(photos.get(position).imagePath);
					}
				} else {
					String path = photos.get(position).imagePath;
					// totalLimit of -1 means unlimited. Otherwise the earlier picks in
					// PhotoBitmaps.selectedPaths plus this adapter's count must stay below the
					// limit. Example: 3 earlier plus 5 here with a limit of 9 gives 8 < 9, so the
					// tap toggles.
					if (activity.totalLimit == -1 || (activity.totalLimit > -1 && PhotoBitmaps.selectedPaths.size() + selectedCount < activity.totalLimit)) {
						photo.isSelected = !photo.isSelected;

						if (photo.isSelected) {
							tempHolder.checkView.setImageResource(R.drawable.select_hook_icon);
							tempHolder.labelView.setBackgroundResource(R.drawable.bgd_relatly_line);
							selectedCount++;
							if (selectCountListener != null)
								selectCountListener.onSelectCountChanged(selectedCount);
							selectedPaths.add(path);
						} else if (!photo.isSelected) {
							tempHolder.checkView.setImageResource(R.drawable.unselect_hook_icon);
							tempHolder.labelView.setBackgroundColor(0x00000000);
							tempHolder.labelView.setBackgroundResource(R.drawable.bgd_transparent_line);
							selectedCount--;
							if (selectCountListener != null)
								selectCountListener.onSelectCountChanged(selectedCount);
							selectedPaths.remove(path);
						}
					} else if (activity.totalLimit > -1 && PhotoBitmaps.selectedPaths.size() + selectedCount >= activity.totalLimit) {
						if (photo.isSelected) {
							photo.isSelected = photo.isSelected ? false : true;
							tempHolder.checkView.setImageResource(R.drawable.unselect_hook_icon);
							tempHolder.labelView.setBackgroundColor(0x00000000);

							tempHolder.labelView.setBackgroundResource(R.drawable.bgd_transparent_line);
							selectedCount--;
							if (selectCountListener != null)
								selectCountListener.onSelectCountChanged(selectedCount);
							selectedPaths.remove(path);
						} else {
							Message.obtain(handler, 0).sendToTarget();
						}
					}
				}
			}
		});

		return convertView;
	}

	class ViewHolder {
		private ImageView thumbnailView; // 图片预览
		private ImageView checkView; // 勾选框
		private TextView labelView; // 勾选状态
	}

}
