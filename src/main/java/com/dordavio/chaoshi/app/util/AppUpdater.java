/*
 * Checks a remote version endpoint and offers to download a newer build of the app. checkUpdate
 * fetches the version JSON. parseVersionJson stores it in versionInfo and calls showUpdateDialog,
 * which compares the server version code with the installed one. Confirming the dialog calls
 * startDownload, which starts DownloadService. Progress comes back through a DataCallback, is
 * posted to the handler and shown in the same confirm dialog until it reaches 100 or fails. One
 * instance lives in a static field, and the static downloading flag keeps a second download from
 * starting until the handler clears it.
 */
package com.dordavio.chaoshi.app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.google.gson.Gson;
import okhttp3.Call;
import com.dordavio.chaoshi.app.api.UserApi;
import com.dordavio.chaoshi.app.application.AppContext;
import com.dordavio.chaoshi.app.callback.DataCallback;
import com.dordavio.chaoshi.app.dialog.ConfirmDialog;
import com.dordavio.chaoshi.app.dialog.DialogFactory;
import com.dordavio.chaoshi.app.dialog.WaitingDialog;
import com.dordavio.chaoshi.app.model.DetailResponse;
import com.dordavio.chaoshi.app.okhttp.callback.HttpCallback;
import com.dordavio.chaoshi.app.service.DownloadService;

/**
 * Function:App下载更新<br>
 */
public class AppUpdater {
    // 版本信息
    private DetailResponse versionInfo;
    // 当前是否处于下载状态
    private static boolean downloading = false;
    // 是否已经检查过升级
    private static boolean updateChecked = false;
    // 当前升级信息
    private static String updateMessage;
    // 单例对象
    private static AppUpdater instance;
    // 当前Activity对象
    private Activity activity;
    // 等待对话框
    private WaitingDialog loadingDialog;

    /**
     * When true, checkUpdate shows a waiting dialog, and network or parse failures are reported in
     * a dialog. When false, failures stay silent and the "already latest" dialog is never shown.
     */
    public boolean autoCheck = false;


    /**
     * Clears all static state, so every new instance starts as not checked and not downloading.
     */
    private AppUpdater(Activity activity) {
        this.activity = activity;
        updateChecked = false;
        updateMessage = null;
        downloading = false;
    }

    /**
     * The activity argument is used only when the instance is created. Later calls return the
     * instance bound to the first Activity until reset() clears it.
     */
    public static AppUpdater getInstance(Activity activity) {
        if (instance == null) {
            instance = new AppUpdater(activity);
        }
        return instance;
    }

    /**
     * Drops the singleton along with the static flags, so the next getInstance builds a fresh
     * instance for the Activity it is given.
     */
    public static void reset() {
        instance = null;
        updateChecked = false;
        updateMessage = null;
        downloading = false;
    }

    /**
     * True only after a response has been parsed and its version code is greater than the
     * installed one. For example, installed 12 and server 13 gives true, while 13 and 13 gives
     * false.
     */
    public boolean hasNewVersion() {
        if (versionInfo != null && NetworkUtils.getVersionCode(AppContext.getInstance().getPackageName()) < versionInfo.getData().getVersionCode()
                )
            return true;
        return false;
    }


    public void checkUpdate() {
        if (autoCheck) {
            showLoadingDialog();
        }
        // Both callbacks dismiss the waiting dialog first, so it is closed on success and on error
        // alike.
        UserApi.getByUrl("api/version", new HttpCallback() {
            @Override
            public void onResponse(int httpStatusCode, String response) {
                dismissLoading();
                parseVersionJson(response);
            }

            @Override
            public void onError(int httpStatusCode, Call call, Exception e) {
                dismissLoading();
                if (autoCheck) {
                    showNetworkError();
                }
            }
        });
    }

    //解析数据
    public void parseVersionJson(String response) {
        LogUtils.log("版本更新//versionJson", response);
        // The checked flag and the message are set before parsing, so they hold even when the JSON
        // cannot be read.
        updateChecked = true;
        updateMessage = "请更新到最新版本";
        try {
            Gson gson = new Gson();
            versionInfo = gson.fromJson(response, DetailResponse.class);
            showUpdateDialog(activity);
        } catch (Exception e) {
            e.printStackTrace();
            if (autoCheck) {
                showNetworkError();
            }
        }
    }


    @SuppressLint("ShowToast")
    public void showUpdateDialog(final Context context) {
        // There are three outcomes. A newer version shows the confirm dialog. No newer version
        // with autoCheck true shows the "latest" dialog. No newer version with autoCheck false
        // shows nothing.
        if (hasNewVersion() || !autoCheck) {
            if (hasNewVersion()) {
                final ConfirmDialog dialog = DialogFactory.createConfirmDialog(context);
                dialog.setMessage(updateMessage);
                dialog.setNegativeButton("以后再说", null);
                dialog.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The flag is set before the download starts, so further taps during a
                        // download do nothing. The handler clears it on failure or at 100%.
                        if (!downloading) {
                            downloading = true;
                            // The confirm dialog itself is handed on, so its text can later be
                            // replaced by progress messages.
                            startDownload(context, versionInfo.getData().getDownloadUrl(), versionInfo.getData().getVersionName(), dialog, true, false);
                        }
                    }
                });
                dialog.show();
            }
        } else {
            showLatestDialog();
        }
    }


    private void showLoadingDialog() {
        // The waiting dialog is created once and reused on later checks.
        if (loadingDialog == null) {
            loadingDialog = DialogFactory.createWaitingDialog((Context) activity, "正在获取新版本信息...");
        }
        loadingDialog.show();
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }


    // 显示恭喜您已经是最新版本
    private void showLatestDialog() {
        ConfirmDialog dialog = DialogFactory.createConfirmDialog(activity);
        dialog.setMessage("已经是最新版本了");
        dialog.setPositiveButton("", null);
        dialog.show();
    }

    // 显示网络异常
    private void showNetworkError() {
        ConfirmDialog dialog = DialogFactory.createConfirmDialog(activity);
        dialog.setMessage("网络异常，无法获取新版本信息");
        dialog.setPositiveButton("", null);
        dialog.show();
    }


    /**
     * 开启下载
     */
    public void startDownload(final Context context, String downloadUrl, final String title, final ConfirmDialog dialog,
                              boolean isDownApk, boolean isVideoData) {
        // The service reports progress as an Integer percentage, or -1 when the download fails. It
        // is forwarded through the handler so the dialog is updated on the handler's Looper thread.
        final DataCallback callback = new DataCallback() {
            @Override
            public void onSingle(Object object) {
                LogUtils.log("callback=========","" +object);
                // The service is expected to deliver an Integer percentage here.
                int arg1 = (Integer) object;
                Message message = handler.obtainMessage();
                message.what = 0;
                message.obj = dialog;
                message.arg1 = arg1;

                // A title of exactly "1" sets arg2 to 1, which makes the handler show the "saved
                // to album" toast on completion.
                if(title.equals("1")){
                    message.arg2 =1;
                }else{
                    message.arg2 =0;
                }


                handler.sendMessage(message);
            }

            @Override
            public void onTriple(Object object1, Object object2, Object object3) {

            }

            @Override
            public void onQuad(Object object1, Object object2, Object object3, Object object4) {

            }
        };

        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                // ignore
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                DownloadService.DownloadBinder downloadBinder = (DownloadService.DownloadBinder) service;
                // The listener is attached before startDownload, so the first progress report
                // already has a receiver.
                downloadBinder.setProgressListener(callback);
                downloadBinder.startDownload();
                // Unbinding right away does not stop the work, because the service was also
                // started with startService and keeps running until it is stopped.
                context.unbindService(this);
            }
        };
        Intent intent = new Intent(context, DownloadService.class);

        intent.putExtra("download_url", downloadUrl);
        LogUtils.log("downloadUrl===3===" + downloadUrl);

        intent.putExtra("title", title);
        intent.putExtra("isDownApk", isDownApk);
        intent.putExtra("isVideoData", isVideoData);

        // startService runs before bindService, so the service's life does not depend on the
        // binding that is dropped in onServiceConnected.
        context.startService(intent);
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    //处理信息
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Only what 0 is ever posted. The Handler was built without a Looper argument, so it
            // runs on the thread that constructed this AppUpdater.
            switch (msg.what) {
                case 0:// 下载进度
                    final ConfirmDialog dialog = (ConfirmDialog) msg.obj;
                    int arg1 = msg.arg1;
                    int arg2 = msg.arg2;
                    // -1: the download failed; the dialog stays so that it can be tried again.
                    if (arg1 < 0) {
                        downloading = false;
                        dialog.setProgressMessage("下载失败");
                        break;
                    }
                    String proMsg = "正在下载...(" + arg1 + "%)";
                    dialog.setProgressMessage(proMsg);
                    // Below 100 the dialog only shows the percentage, for example "正在下载...(57%)".
                    // At 100 the flag is cleared and the dialog closed.
                    if (arg1 == 100) {
                        downloading = false;
                        dialog.dismiss();
                        if (arg2 == 1) {
                            AppContext.showToast("已保存到系统相册");
                        }
                    }
                    break;
            }
        }

    };

}
