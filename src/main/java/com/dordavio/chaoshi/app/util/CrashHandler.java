/*
 * Installs itself as the process-wide handler for uncaught exceptions. init must run first: it
 * stores both contexts and remembers the previous default handler. On a crash, reportCrash builds
 * a plain-text report and passes it to AppContext. The handler then waits briefly, closes every
 * tracked activity and calls onTerminate. The saved default handler is used only when the
 * throwable is null.
 */
package com.dordavio.chaoshi.app.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.dordavio.chaoshi.app.application.AppContext;
import com.dordavio.chaoshi.app.manager.ActivityStack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.Thread.UncaughtExceptionHandler;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Function:捕获和处理异常<br>
 */
public class CrashHandler implements UncaughtExceptionHandler{

	public static final String TAG = "CrashHandler";

	//系统默认的UncaughtException处理类
	private UncaughtExceptionHandler defaultHandler;
	//CrashHandler实例
	private static CrashHandler INSTANCE = new CrashHandler();
	private Context context;
	private AppContext appContext;
	//用来存储设备信息和异常信息
	private Map<String, String> infos = new HashMap<String, String>();

	//用于格式化日期,作为日志文件名的一部分
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
	/** 保证只有一个CrashHandler实例 */
	private CrashHandler() {
	}

	/** 获取CrashHandler实例 ,单例模式 */
	public static CrashHandler getInstance() {
	// The instance is created eagerly when the class loads, so every caller shares the same
	// handler.
	return INSTANCE;
	}

	/**
	* 初始化
	*/
	public void init(Context context, AppContext appContext) {
	this.appContext = appContext;
	this.context = context;
	//获取系统默认的UncaughtException处理器
	defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	//设置该CrashHandler为程序的默认处理器
	Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	* 当UncaughtException发生时会转入该重写的方法来处理
	*/
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
	// handleException returns false only for a null throwable. If no previous handler was saved,
	// even that case falls through to the exit branch.
	if (!handleException(ex) && defaultHandler != null) {
		//如果用户没有处理则让系统默认的异常处理器来处理
		defaultHandler.uncaughtException(thread, ex);
	} else {
		try {
		// There is a 500 ms pause before shutdown. If the sleep is interrupted, exitApp and
		// onTerminate are skipped and only the stack trace is printed.
		Thread.sleep(500);
			ActivityStack.getInstance().exitApp(context);
			appContext.onTerminate();
		} catch (InterruptedException e) {
		e.printStackTrace();
		}
	}
	}

	/**
	* 自定义错误处理，收集错误信息
	*/
	private boolean handleException(Throwable ex) {
		boolean handle = true;
				if (ex == null) {
					handle = false;
				} else {
					//重要操作：收集和保存crash信息
					reportCrash(ex);
					handle = true;
				}

		return handle;
	}

	/**
	* 保存崩溃日志到本地文件
	*/

	private String saveCrashLog(Throwable ex) {
		String fileName = null;
		StringBuffer sb = new StringBuffer();
		for (Map.Entry<String, String> entry : infos.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			sb.append(key + "=" + value + "\n");
		}
		Writer errorlog = new StringWriter();
		PrintWriter printWriter = new PrintWriter(errorlog);
		ex.printStackTrace(printWriter);
		Throwable cause = ex.getCause();
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		String result = errorlog.toString();
		sb.append(result);
		try {
			long timestamp = System.currentTimeMillis();
			String time = dateFormat.format(new Date());
			fileName = "error-" + time +"-" + timestamp + ".log";
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/crashs";
				Toast.makeText(context, path, Toast.LENGTH_LONG).show();
				File dir = new File(path);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				FileOutputStream fos = new FileOutputStream(path + "/" + fileName);
				fos.write(sb.toString().getBytes());
				fos.flush();
				fos.close();
			}

		} catch (Exception e) {

			Log.e(TAG, "an error occured while writing file...", e);
			fileName = null;
		}

		return fileName;
	}

	/**
	 * 异常报告
	 */
	public void reportCrash(Throwable ex) {
		// The report is newline-separated key=value lines: device brand and model, OS release,
		// version name prefixed with "V", and the current time.
		String phoneModel = android.os.Build.BRAND + " " + android.os.Build.MODEL;
		String androidVersion = android.os.Build.VERSION.RELEASE;
		String appVersion = "V" + NetworkUtils.getVersionName();
		String crashStr = "isDebug=" + false
				+ "\n" + "appType=" + "星河云学生端"
				+ "\n" + "phone=" + "Android"
				+ "\n" + "mode=" + phoneModel
				+ "\n" + "systemVersion=" + androidVersion
				+ "\n" + "appVersion=" + appVersion
				+ "\n" + "apiVersion=" + "v1"
				+ "\n" + "userName=" + ""
				+ "\n" + "userPhone=" + "0"
				+ "\n" + "time=" + StringUtils.getCurrentTime("yyyy/MM/dd HH:mm:ss")
				+ "\n" + "errorLog=" + ex.toString();
		LogUtils.log("app崩溃 crashContent", " XXXXXXXXX " + crashStr);
		// The report is handed to AppContext rather than written here.
		appContext.setCrashLog(crashStr);
	}

	/**
	 * 输出异常日志
	 */
	public void logCrash(String crashLog) {
		LogUtils.log("提交app的崩溃日志", " XXXXXXXXX " + crashLog);
		if(!StringUtils.isEmpty(crashLog)) {
		}

	}
}
