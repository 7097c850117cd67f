/*
 * Downloads one file over HTTP in a bound service and shows its progress in a custom status-bar
 * notification. onBind reads the intent extras and fixes the URL, title and save path, so binding
 * must come before DownloadBinder.startDownload. startDownload posts the notification and starts a
 * thread, which in turn starts the thread running downloadTask. downloadFile streams the response
 * to disk and posts progress (what 1) to handler. At the end it posts what 0, which installs an
 * APK or, for video, registers the file (what 4). On failure the notification is cancelled (what
 * 2), the file is deleted and the listener gets -1.
 */
package com.dordavio.chaoshi.app.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.RemoteViews;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.activity.MainActivity;
import com.dordavio.chaoshi.app.application.AppContext;
import com.dordavio.chaoshi.app.callback.DataCallback;
import com.dordavio.chaoshi.app.util.LogUtils;
import com.dordavio.chaoshi.app.util.NetworkUtils;
import com.dordavio.chaoshi.app.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadService extends Service {

	private boolean	downloadFinished;	// 下载是否完成
	private int		progress;
	/**
	 * Written by worker threads and read through the binder, hence volatile.
	 */
	private volatile Thread	downloadThread;

	private String downloadUrl;
	/**
	 * Default folder for APK downloads; onBind appends the file name.
	 */
	private String savePath = AppContext.getInstance().downloadDir;

	private DownloadBinder binder;

	public static final String DOWNLOAD_URL = "download_url";
	private static final int NOTIFICATION_ID = 0; // 通知栏消息ID
	private NotificationManager notificationManager;
	private Notification notification;
	private Notification.Builder notificationBuilder;

	private boolean downloadApk;
	private boolean downloadVideo;
	public static final String IS_DOWN_APK = "isDownApk";
	public static final String IS_VIDEO_DATA = "isVideoData";

	private DataCallback progressListener;

	@Override
	public IBinder onBind(Intent intent) {
		downloadApk = intent.getBooleanExtra(IS_DOWN_APK, false);
		downloadVideo = intent.getBooleanExtra(IS_VIDEO_DATA, false);

		downloadUrl = intent.getStringExtra(DOWNLOAD_URL);
		LogUtils.log("downloadUrl===2===" + downloadUrl);
		// The title extra replaces the %s in the notification text.
		progressTextFormat = String.format(progressTextFormat,
				intent.getStringExtra(TITLE_KEY));
		// Videos and pictures go to the public DCIM folder. getUrlFileName keeps the leading
		// slash, so a URL ending "/clip" gives DCIM path + "/clip.mp4".
		if (!downloadApk) {
			if (downloadVideo) {
				savePath = Environment
						.getExternalStoragePublicDirectory(
								Environment.DIRECTORY_DCIM).getAbsolutePath()
						+ getUrlFileName(downloadUrl) + ".mp4";
			} else {
				savePath = Environment
						.getExternalStoragePublicDirectory(
								Environment.DIRECTORY_DCIM).getAbsolutePath()
						+ getUrlFileName(downloadUrl) + ".jpg";
			}
		} else {
			savePath = savePath + getUrlFileName(downloadUrl);
		}

		return binder;
	}

	private String getUrlFileName(String url) {
		if (url != null && !StringUtils.isEmpty(url)) {
			return url.substring(url.lastIndexOf("/"));
		}
		return "";
	}

	public class DownloadBinder extends Binder {

		/**
		 * 启动下载
		 */
		public void startDownload() {
			// A second call while a download thread is alive does nothing.
			if (downloadThread == null || !downloadThread.isAlive()) {
				progress = 0;
				showNotification();
				downloadThread = new Thread() {
					@Override
					public void run() {
						// Delegates to the service method, which starts its own download thread
						// and stores it in downloadThread.
						DownloadService.this.startDownload();
					}
				};
				downloadThread.start();
			}
		}

		/**
		 * 设置下载状态为完成
		 */
		public void setDownloadFinished() {
			downloadFinished = true;
		}

		/**
		 * 取得下载进度
		 */
		public int getProgress() {
			return progress;
		}

		/**
		 * 下载是否完成
		 */
		public boolean isDownloadFinished() {
			return downloadFinished;
		}

		/**
		 * 下载完成通知是否已显示
		 */
		public boolean isDownloadCompleted() {
			return downloadCompleted;
		}

		public void cancelNotification() {
			// Handled on the handler's thread, which removes the progress notification.
			handler.sendEmptyMessage(2);
		}

		public void setProgressListener(DataCallback l) {
			progressListener = l;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		binder = new DownloadBinder();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		stopForeground(true);
	}

	/**
	 * 开始下载
	 */
	private void startDownload() {
		downloadFinished = false;
		startDownloadThread();
	}

	private String progressTextFormat = "正在下载示例应用%s";// 初始下载进度文字
	public static final String TITLE_KEY = "title";

	/**
	 * 显示下载进度通知
	 */
	@SuppressWarnings("deprecation")
	@TargetApi(16)
	private void showNotification() {

		long when = System.currentTimeMillis();

		// context is this service; the builder only supplies icon, ticker and time, and the custom
		// view is attached below.
		notificationBuilder = new Notification.Builder(context);
		notificationBuilder.setSmallIcon(R.drawable.ic_notification);
		notificationBuilder.setTicker("准备下载");
		notificationBuilder.setWhen(when);
		notification = notificationBuilder.build();
		// An ongoing notification cannot be swiped away while the download runs.
		notification.flags = Notification.FLAG_ONGOING_EVENT;

		RemoteViews remoteViews = new RemoteViews(getPackageName(),
				R.layout.download_notification_show);
		remoteViews.setTextViewText(R.id.tv_download_state,
				progressTextFormat);
		remoteViews.setTextViewText(R.id.tv_download_progress, 0 + "%");
		notification.contentView = remoteViews;

		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				new Intent(this, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = contentIntent;
		notificationManager.notify(NOTIFICATION_ID, notification);

	}

	/**
	 * 开始下载线程
	 */
	private void startDownloadThread() {
		// Replacing downloadThread with this thread lets the binder's isAlive check see the actual
		// download.
		Thread thread = new Thread(downloadTask);
		thread.start();
		downloadThread = thread;
	}

	private Context context = this;

	/**
	 * UI事件处理
	 */
	@SuppressWarnings("deprecation")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Sent after the final 100% update, so the completion notification queued just
				// before is removed here.
				notificationManager.cancel(NOTIFICATION_ID);
				if (downloadApk) {
					installDownloadedApk();
				} else if (downloadVideo) {
					sendEmptyMessage(4);
				}
				break;
			case 1:
				int rate = msg.arg1;
				LogUtils.log("rate", " *********** " + rate);
				// Below 100 only the two text fields are refreshed; the notify call after the
				// branch pushes the change.
				if (rate < 100) {
					RemoteViews contentview = notification.contentView;
					contentview.setTextViewText(R.id.tv_download_state,
							progressTextFormat);
					contentview.setTextViewText(R.id.tv_download_progress, rate
							+ "%");
				} else {
					// 下载完毕后变换通知形式
					notification.flags = Notification.FLAG_AUTO_CANCEL;
					notification.contentView = null;
					Intent intent = new Intent(context, MainActivity.class);
					intent.putExtra("completed", "yes");
					// 当前进度已结束，状态栏就有提示
					PendingIntent pendingIntent = PendingIntent.getActivity(
							context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
					notificationBuilder.setContentTitle("下载完成");
					notificationBuilder.setContentText("文件已下载完毕");
					notificationBuilder.setContentIntent(pendingIntent);
					notification = notificationBuilder.getNotification();
					downloadCompleted = true;
					stopSelf();
				}
				LogUtils.log("notify", " *********** notify");
				notificationManager.notify(NOTIFICATION_ID, notification);
				break;
			case 2:
				notificationManager.cancel(NOTIFICATION_ID);
				break;
			case 4:
				// Takes the file name from the last '/' of savePath, slash included, and uses it
				// as both title and display name.
				String name1 = savePath.substring(
						savePath.lastIndexOf((int) '/'), savePath.length());
				LogUtils.log("name1===========" + name1);
				LogUtils.log("name2==========="
						+ getUrlFileName(downloadUrl));
				LogUtils.log("name3===========" + downloadUrl);
				LogUtils.log("name4===========" + savePath);
				LogUtils.log("name5==========="
						+ Environment.getExternalStoragePublicDirectory(
								Environment.DIRECTORY_DCIM).getAbsolutePath());
				ContentValues values = new ContentValues();
				values.put(MediaStore.Video.Media.DATA, savePath);
				values.put(MediaStore.Video.Media.TITLE, name1);
				values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
				values.put(MediaStore.Video.Media.DISPLAY_NAME, name1);
				// The file is recorded in the video MediaStore and a media scan is broadcast so
				// galleries pick it up.
				getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
						values);
				File file = new File(savePath);

				Intent scanIntent = new Intent(
						"android.intent.action.MEDIA_SCANNER_SCAN_FILE");
				scanIntent.setData(Uri.fromFile(file));
				sendBroadcast(scanIntent);
				break;
			}
		};
	};

	private final String downloadName = "download";

	private Runnable downloadTask = new Runnable() {
		@Override
		public void run() {

			// Only the app download folder is created here; DCIM paths are used as they are.
			File dir = new File(AppContext.getInstance().downloadDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}

			String filepath = savePath;
			File file = new File(filepath);
			try {
				downloadFile(downloadUrl, file);
				LogUtils.log("downloadUrl===1===" + downloadUrl);
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(2);
				file.delete();
				if (progressListener != null) {
					progressListener.onSingle(-1);
				}
			}
		}
	};

	private boolean	downloadCompleted	= false;

	public long downloadFile(String downloadUrl, File saveFileName)
			throws Exception {

		LogUtils.log("downloadUrl====" + downloadUrl);
		LogUtils.log("saveFileName====" + savePath);

		// downloadCount is the last percentage reported, moved in steps of 2.
		int downloadCount = 0;
		long totalSize = 0;
		int updateTotalSize = 0;

		HttpURLConnection httpConnection = null;
		InputStream is = null;
		FileOutputStream fos = null;

		try {
			URL url = new URL(downloadUrl);
			httpConnection = (HttpURLConnection) url.openConnection();
			httpConnection.setRequestProperty("User-Agent", "PacificHttpClient");
			httpConnection.setRequestProperty("Accept-Encoding", "identity");
			httpConnection.setConnectTimeout(10000);
			httpConnection.setReadTimeout(20000);
			// May be -1 when the server sends no length; then only the first chunk reports, and
			// the forced 100 at the end covers the rest.
			updateTotalSize = httpConnection.getContentLength();
			// A 404 is rejected at once; other error codes make getInputStream throw.
			if (httpConnection.getResponseCode() == 404) {
				throw new Exception("fail!");
			}
			is = httpConnection.getInputStream();
			fos = new FileOutputStream(saveFileName, false); // 是否要追加(true/false)
			byte[] buffer = new byte[1024];
			int readsize = 0;
			while ((readsize = is.read(buffer)) > 0) {
				fos.write(buffer, 0, readsize);
				totalSize += readsize;
				// 为了防止频繁的通知导致应用吃紧，百分比增加2才通知一次
				if (downloadCount == 0
						|| (updateTotalSize > 0 && (int) (totalSize * 100 / updateTotalSize) - 2 >= downloadCount)) {
					downloadCount += 2;
					LogUtils.log("downloadCount", " *********** "
							+ downloadCount);
					Message msg = handler.obtainMessage();
					msg.what = 1;
					msg.arg1 = downloadCount;
					handler.sendMessage(msg);
					if (progressListener != null) {
						progressListener.onSingle(downloadCount);
					}
				}
			}
			// Ensures one final 100 is always sent, which makes the handler switch to the
			// completion notification.
			if (downloadCount < 100) {
				downloadCount = 100;
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.arg1 = downloadCount;
				handler.sendMessage(msg);
				if (progressListener != null) {
					progressListener.onSingle(downloadCount);
				}
			}
			// 下载结束，取消通知并安装
			handler.sendEmptyMessage(0);
			downloadFinished = true;
		} finally {
			if (httpConnection != null) {
				httpConnection.disconnect();
			}
			if (is != null) {
				is.close();
			}
			if (fos != null) {
				fos.close();
			}
		}

		return totalSize;
	}

	/**
	 * 安装下载后的软件
	 */
	private void installDownloadedApk() {
		File file = new File(savePath);
		// Installs only if the file was actually written.
		if (file.exists()) {
			NetworkUtils.installApk(context, file);
		}
	}

}
