/*
 * Binds the photo grid of PublishCarSourceActivity: each cell shows either the add icon, when the
 * item has no bitmap, or a photo with a delete button, and binding a photo starts its upload
 * through UserApi. Upload state per path lives in uploadTasks as UploadItem entries, which are
 * looked up by path on every bind, so repeated rebinds do not resend a path that is uploading or
 * done. Upload callbacks write results back with updateTaskStatus and call notifyDataSetChanged,
 * which rebinds the grid. retryPath links a tap on a failed cell to the next rebind, and
 * hasPendingUpload reports whether any known path has not reached state 2.
 */
package com.dordavio.chaoshi.app.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.activity.ImagePagerActivity;
import com.dordavio.chaoshi.app.activity.PublishCarSourceActivity;
import com.dordavio.chaoshi.app.api.UserApi;
import com.dordavio.chaoshi.app.application.AppContext;
import com.dordavio.chaoshi.app.dialog.ConfirmDialog;
import com.dordavio.chaoshi.app.dialog.DialogFactory;
import com.dordavio.chaoshi.app.model.ApiResult;
import com.dordavio.chaoshi.app.model.ImageHolder;
import com.dordavio.chaoshi.app.model.UploadItem;
import com.dordavio.chaoshi.app.okhttp.callback.HttpCallback;
import com.dordavio.chaoshi.app.selectphoto.ImageGridActivity;
import com.dordavio.chaoshi.app.util.JsonParser;
import com.dordavio.chaoshi.app.util.LogUtils;
import com.dordavio.chaoshi.app.util.StringUtils;
import com.dordavio.chaoshi.app.widget.ProcessImageView;

import okhttp3.Call;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectPicAdapter extends BaseQuickAdapter<ImageHolder> {
	private PublishCarSourceActivity activity;
	/**
	 * Cell side in pixels; it is passed to setSquareImage so every cell is square.
	 */
	public int itemWidth;

	public SelectPicAdapter(PublishCarSourceActivity activity) {
		super(activity,R.layout.publish_car_source_gridview_item);
		this.activity = activity;
		addIcon = BitmapFactory.decodeResource(activity.getResources(),
				R.drawable.add_pic_icon);
		// spanCount is already 4 here because field initializers run before the constructor body.
		// On a 1080-pixel-wide screen this gives 270 minus 8dp converted to pixels.
		itemWidth = AppContext.screenWidth / spanCount -StringUtils.dpToPx(activity, 8);
	}

	private int spanCount = 4;
	private final Bitmap addIcon;

	@Override
	protected void convertWithPosition(BaseViewHolder helper, final int position, ImageHolder item) {
		final Bitmap bitmap = item.getImage();
		final ProcessImageView view = (ProcessImageView) helper.getView(R.id.photo_img);
		// Assumes photoPaths has an entry for every adapter position. An empty path skips the
		// upload step below.
		final String path = activity.photoPaths.get(position);

		if (bitmap == null) {
			helper.setVisible(R.id.delete_img, false);
			view.setProgress(100);
			setSquareImage(view,addIcon,itemWidth);
		} else {
			helper.setVisible(R.id.delete_img, true);
			// Progress starts at 0 here, and uploadImage then sets it to 1 while sending or to 100
			// if the path is already done.
			view.setProgress(0);
			LogUtils.log("position" , " ========== "+position);
			if (!StringUtils.isEmpty(path)) {
			// Runs on every bind; the task state in uploadTasks decides whether a request actually
			// goes out.
			uploadImage(path, view);
			}
			setSquareImage(view,bitmap,itemWidth);
			helper.setOnClickListener2(R.id.delete_img, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(bitmap != null){
						activity.removePhoto(position);
					}else{
						activity.removePhoto(position);
					}
				}
			});
		}

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bitmap != null) {
					// Tapping a failed photo rebinds the grid. Rebinding sends this path again
					// if its task is in state 3.
					if (view.getUploadFail()) {
						retryPath = path;
						notifyDataSetChanged();
					} else {
						// Collects every non-empty path for the image pager. Paths starting with
						// upload/hypic are prefixed with activity.carDescription before being
						// passed on.
						List<String> list = new ArrayList<>();
						for (int i = 0; i < activity.photoPaths.size(); i++) {
							String path = activity.photoPaths.get(i);
							if (!StringUtils.isEmpty(path)) {
								if (path.startsWith("upload/hypic")) {
									path = activity.carDescription + path;
								}
								list.add(path);
							}
						}
						if (list.size() > 0) {
							ImagePagerActivity.start(activity, list, position, null, false);
						}
					}
				} else {
					// The add cell opens the picker only when the activity's photos list is
					// non-empty.
					if(activity.photos != null && activity.photos.size() > 0) {
						Intent intent = new Intent();
						intent.putExtra("photoParent", "publish_car_source");
						intent.putExtra("isShowCamera", true);
						// 最多5张图片
						intent.putExtra("totalLimitCount", (5 - activity.photos.size()) + 1);
						intent.setClass(activity, ImageGridActivity.class);
						activity.startActivity(intent);
					}
				}
			}
		});

	}

	/**
	 * Sets the view's existing layout params to itemWidth by itemWidth before setting the bitmap.
	 * The view must already have layout params, because they are read and changed in place.
	 */
	public static void setSquareImage(ImageView view, Bitmap bitmap,
			int itemWidth) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.width = itemWidth;
		params.height = itemWidth;
		view.setLayoutParams(params);
		view.setImageBitmap(bitmap);
	}


	/**
	 * Shows a confirm dialog whose positive button runs the given listener. dialogStyle is static,
	 * so setting it to 0 also affects confirm dialogs created afterwards.
	 */
	private void showDeleteDialog(DialogInterface.OnClickListener listener) {
		ConfirmDialog.dialogStyle = 0;
		ConfirmDialog deleteDialog = DialogFactory.createConfirmDialog(context);
		deleteDialog.setMessage("确定要删除此图片吗?");
		deleteDialog.setCanceledOnTouchOutside(true);

		deleteDialog.setNegativeButton("取消", null);
		deleteDialog.setPositiveButton("确定", listener);
		deleteDialog.show();
	}

	/**
	 * States are 1 uploading, 2 done, 3 failed. Done shows full progress and sends nothing.
	 * Uploading sends nothing, so a path has one request at a time. Failed is reset to 1 and sent
	 * again once its photo is tapped. A new path gets a state-1 task bound to this view.
	 */
	private void uploadImage(String filePath, final ProcessImageView view) {
		final String path = filePath;
		boolean uploading = true;
		UploadItem task = findUploadTask(path);
		// For state 2 the code only restores the full progress display, and the stored URL is
		// kept.
		if (task != null && task.getProgress() == 2) {
			uploading = false;
			view.setProgress(100);
		} else {
			if (task == null) {
				// The view stored here is the one updateTaskStatus flags later, even if the grid
				// has been rebound since.
				task = new UploadItem();
				task.setPath(path);
				task.setProgress(1);
				task.setProgressView(view);
				uploadTasks.add(task);
			} else if (task.getProgress() == 3 && path.equals(retryPath)) {
				uploading = true;
				retryPath = null;
				// The state is reset to 1 before sending, so a rebind during the retry finds state
				// 1 and sends nothing.
				updateTaskStatus(path, "", 1);
			} else if (task.getProgress() == 3) {
				uploading = false;
				// A failed path that is not the chosen retry only shows as failed.
				view.setUploadFail(true);
			} else if (task.getProgress() == 1) {
				uploading = false;
			}
		}
		if (uploading) {
			view.setProgress(1);
			LogUtils.log("filePath" , " ========== "+filePath);
			UserApi.uploadImage(path, new HttpCallback() {

				@Override
				public void onError(int statusCode, Call request, Exception error) {
					LogUtils.log("上传图片 onError" , " == "+error.getMessage());
					// Recording state 3 lets a later tap retry this path. The toast
					// prefers the message parsed from the error text and falls back to
					// service_exception.
					view.setUploadFail(true);
					updateTaskStatus(path, "", 3);
					SelectPicAdapter.this.notifyDataSetChanged();
					ApiResult result = new ApiResult();
					if (error != null) {
						result = JsonParser.parseResult(error.getMessage());
					}
					if (UserApi.checkResponseCode(activity, statusCode, result.getMessage(),"")) {

					} else if (statusCode == 404) {

					}
					if (!StringUtils.isEmpty(result.getMessage())) {
						AppContext.showToast(result.getMessage());
					} else {
						AppContext.showToast(activity.getResources().getString(R.string.service_exception));
					}
				}

				@Override
				public void onResponse(int statusCode, String response) {
					LogUtils.log("上传图片", "httpStatusCode == "+statusCode+" // response == "+response);
					SelectPicAdapter.this.notifyDataSetChanged();
					// The cell is flagged as failed until the success branch clears it, so every
					// outcome other than a parsed success leaves it flagged.
					view.setUploadFail(true);
					ApiResult result = JsonParser.parseResult(response);
					// When checkResponseCode returns true, the upload is treated as failed: the
					// parsed message or service_exception is shown and state 3 is recorded.
					if (UserApi.checkResponseCode(activity, statusCode, "", response)) {
						if (!StringUtils.isEmpty(result.getMessage())) {
							AppContext.showToast(result.getMessage());
						} else {
							AppContext.showToast(activity.getResources().getString(R.string.service_exception));
						}
						updateTaskStatus(path, "", 3);
					} else if (statusCode == 404) {
						if (!StringUtils.isEmpty(result.getMessage())) {
							AppContext.showToast(result.getMessage());
						} else {
							AppContext.showToast(activity.getResources().getString(R.string.service_exception));
						}
						updateTaskStatus(path, "", 3);
					} else {
						String fileUrl = "";
						try {
							JSONObject json = new JSONObject(response);
							if (json != null) {
								// optString yields an empty string when the response has no file
								// key, and that empty URL is still stored with state 2.
								fileUrl = json.optString("file");
								LogUtils.log("fileUrl" , " ======== "+fileUrl);
							}
							view.setUploadFail(false);
							view.setProgress(100);
							updateTaskStatus(path, fileUrl, 2);
							notifyDataSetChanged();
						} catch (JSONException e) {
							Log.e("解析返回", "解析返回的json失败", e);
							// A success response whose body does not parse counts as a failure, so
							// a tap can retry it.
							updateTaskStatus(path, "", 3);
							AppContext.showToast(activity.getResources().getString(R.string.service_exception));
						}
					}
				}
			});
		}
	}

	// 上传状态：1 上传中，2 上传完成，3 上传失败
	public final List<UploadItem> uploadTasks = new ArrayList<UploadItem>();

	// Path of the failed photo last tapped; only it is sent again on the next rebind.
	private String retryPath;

	/**
	 * Linear scan that returns the first task whose path equals the given one, or null if none
	 * matches. Each stored task must have a non-null path.
	 */
	private UploadItem findUploadTask(String path) {
		UploadItem task = null;
		for (int i = 0; i < uploadTasks.size(); i++) {
			UploadItem t = uploadTasks.get(i);
			if (t.getPath().equals(path)) {
				task = t;
				break;
			}
		}
		return task;
	}

	// 更新上传列表状态
	private void updateTaskStatus(String path, String url, int status) {
		// Only state 2 stores the URL. Any state other than 3 clears the fail flag on the task's
		// view. An unknown path changes nothing.
		for (int i = 0; i < uploadTasks.size(); i++) {
			UploadItem t = uploadTasks.get(i);
			if (t.getPath().equals(path)) {
				if (status == 3) {
					t.getProgressView().setUploadFail(true);
				} else {
					t.getProgressView().setUploadFail(false);
				}
				if (status == 2) {
					t.setUrl(url);
				}
				t.setProgress(status);
				break;
			}
		}
	}

	/**
	 * Removes only the first task with this path. A task that never reached state 2 and stays
	 * listed keeps hasPendingUpload returning true.
	 */
	public void removeUploadTask(String path) {
		for (int i = 0; i < uploadTasks.size(); i++) {
			UploadItem item = uploadTasks.get(i);
			if (item.getPath().equals(path)) {
				uploadTasks.remove(i);
				break;
			}
		}
	}


	/**
	 * Returns true when the list is empty or any task is not in state 2, and false only when the
	 * loop reaches the last task with all of them done. Example: states [2, 1] return true at
	 * index 1, and [2, 2] set false at index 1.
	 */
	public boolean hasPendingUpload() {
		boolean flag = true;
		for (int i = 0; i < uploadTasks.size(); i++) {
			if (uploadTasks.get(i).getProgress() != 2) {
				flag = true;
				break;
			}
			flag = i == (uploadTasks.size() - 1) ? false : true;
		}
		return flag;
	}
}
