/*
 * Turns two back presses within 2000 ms into an app exit for one activity. The first press sets
 * exitPending, shows a reused toast and posts resetExitRunnable on the main looper; a second press
 * before it fires cancels the runnable and the toast and calls ActivityStack.exitApp.
 * handleExitKey also reports the process kill to analytics and consumes both presses, while
 * handleBackKey does neither and leaves the first press unconsumed.
 */
package com.dordavio.chaoshi.app.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.Toast;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.application.AppContext;
import com.umeng.analytics.MobclickAgent;

/**
 * <br/>
 * Description : 连按两次返回键退出应用，两次按键间隔由 handler 计时 <br/>
 */
public class BackPressExit {

	private final Activity activity;

	private Handler handler;
	private boolean exitPending;

	/**
	 * Closes the exit window: clears the flag and hides the toast.
	 */
	private Runnable resetExitRunnable = new Runnable() {
		@Override
		public void run() {
			exitPending = false;
			if (exitToast != null)
				exitToast.cancel();
		}
	};

	public BackPressExit(Activity activity) {
		this.activity = activity;
		exitPending = false;
		handler = new Handler(Looper.getMainLooper());
	}

	private Toast exitToast;

	public boolean handleExitKey(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (exitPending) {
				// The pending reset is removed so it cannot run after the exit has begun.
				handler.removeCallbacks(resetExitRunnable);
				if (exitToast != null)
					exitToast.cancel();
				MobclickAgent.onKillProcess(AppContext.getInstance());
				ActivityStack.getInstance().exitApp((Context) activity);
				handled = true;
			} else {
				exitPending = true;
				if (exitToast == null)
					exitToast = AppContext.makeToast(activity.getResources()
							.getString(R.string.tip_double_click_exit),
							Toast.LENGTH_LONG, 0, Gravity.BOTTOM);
				exitToast.show();
				// Example: presses at 0 ms and 1500 ms exit; a second press at 2500 ms arrives
				// after the reset and counts as a new first press.
				handler.postDelayed(resetExitRunnable, 2000);
				handled = true;
			}
		}
		return handled;
	}

	/**
	 * 连按两次返回键退出，不通知统计；第一次按下时不消费事件
	 * 
	 * @param keyCode
	 * @param event
	 * @return
	 */
	public boolean handleBackKey(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (exitPending) {
				handler.removeCallbacks(resetExitRunnable);
				if (exitToast != null)
					exitToast.cancel();
				ActivityStack.getInstance().exitApp((Context) activity);
				handled = true;
			} else {
				exitPending = true;
				if (exitToast == null)
					exitToast = AppContext.makeToast(activity.getResources()
							.getString(R.string.tip_double_click_exit),
							Toast.LENGTH_LONG, 0, Gravity.BOTTOM);
				exitToast.show();
				handler.postDelayed(resetExitRunnable, 2000);
			}
		}
		return handled;
	}
}
