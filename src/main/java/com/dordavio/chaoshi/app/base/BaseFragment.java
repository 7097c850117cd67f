/*
 * Base fragment that records analytics page start and end by class name and keeps the inflater
 * from onCreateView for inflateView. It offers empty hooks for clicks, view attachment, release,
 * layout id and lazy loading. It also implements LoadingDelegate with one lazily built waiting
 * dialog on the host activity, shown only while the public loadingEnabled flag is true.
 * onCreateView and dismissLoadingDialog both reset that flag to false, so it must be set true
 * again before each show, and onDestroy dismisses any dialog still open.
 */
package com.dordavio.chaoshi.app.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.application.AppContext;
import com.dordavio.chaoshi.app.callback.ViewCallback;
import com.dordavio.chaoshi.app.dialog.DialogFactory;
import com.dordavio.chaoshi.app.dialog.LoadingDelegate;
import com.dordavio.chaoshi.app.dialog.WaitingDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * Fragment基类
 */
public class BaseFragment extends Fragment implements View.OnClickListener, LoadingDelegate, ViewCallback {

	public static final int STATE_DEFAULT = 0;
	public static final int STATE_FIRST = 1;
	public static final int STATE_SECOND = 2;
	public static final int STATE_THIRD = 3;
	public static final int STATE_FOURTH = 4;
	/**
	 * Static, so one value is shared by all BaseFragment instances rather than stored per
	 * fragment.
	 */
	public static int currentState = 0;

	protected LayoutInflater inflater;

	private WaitingDialog loadingDialog;
	public boolean loadingEnabled = false;


	/**
	 * Returns the host's Application cast to AppContext, or null while the fragment has no
	 * activity. The cast assumes the application class is AppContext.
	 */
	public AppContext getAppContext() {
		if (getActivity() != null) {
			AppContext appcontext = (AppContext) getActivity()
					.getApplication();
			return appcontext;
		} else {
			return null;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}





	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflater is kept for inflateView. Resetting loadingEnabled means every new view
		// starts with the loading dialog disabled.
		this.inflater = inflater;
		loadingEnabled = false;

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getName());
	}

	@Override
	public void onPause() {
		super.onPause();
	    MobclickAgent.onPageEnd(getClass().getName());
	}
	@Override
	public void onDestroy() {
		// Dismisses before super so the dialog does not outlive the fragment.
		dismissLoadingDialog();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * 获取LayoutId
	 */
	protected int getLayoutResId() {
		// 0 means no layout is given; subclasses override this with their resource id.
		return 0;
	}

	/**
	 * Only usable after onCreateView has stored the inflater. It inflates with no parent, so the
	 * result is not attached to any container.
	 */
	protected View inflateView(int resId) {
		return this.inflater.inflate(resId, null);
	}

	@Override
	public void attachView(View view) {
	}

	/**
	 * @return 是否延迟加载
	 */
	public boolean isLazyLoadEnabled() {
		return false;
	}

	@Override
	public WaitingDialog showLoadingDialog() {
		return showLoadingDialog(R.string.loading);
	}

	@Override
	public WaitingDialog showLoadingDialog(int title) {
		return showLoadingDialog(getString(title));
	}

	@Override
	public WaitingDialog showLoadingDialog(final String message) {
		// Returns null and creates nothing while loadingEnabled is false. Otherwise the single
		// dialog is created against getActivity() on first use, and later calls just change its
		// message and show it again.
		if (!loadingEnabled) return null;
		if (null == loadingDialog) {
			loadingDialog = DialogFactory.createWaitingDialog((Context) getActivity(), message);
		}

		if (null != loadingDialog) {
			loadingDialog.setMessageText(message);
			loadingDialog.show();
		}

		return loadingDialog;
	}

	@Override
	public WaitingDialog showLoadingDialog(final String message, boolean cancelable) {
		// cancelable only matters when this call creates the dialog; an existing dialog keeps its
		// earlier setting.
		if (!loadingEnabled) return null;
		if (null == loadingDialog) {
			loadingDialog = DialogFactory.createWaitingDialog(getActivity(), message, cancelable);
		}

		if (null != loadingDialog) {
			loadingDialog.setMessageText(message);
			loadingDialog.show();
		}

		return loadingDialog;
	}

	@Override
	public WaitingDialog showLoadingDialog(String message, Activity mContext) {
		return null;
	}


	/**
	 * 提供出去，用于修改标题
	 * @return
	 */
	public TextView getDialogTitleView() {
		// Returns progressText, the same view getDialogMessageView returns, or null without a
		// dialog.
		TextView v = null;
		if (loadingDialog != null) {
			if (loadingDialog.progressText != null) {
				v = loadingDialog.progressText;
			}
		}
		return v;
	}

	/**
	 * 提供出去，用于修改微文的message
	 * @return
	 */
	public TextView getDialogMessageView() {
		TextView v = null;
		if (loadingDialog != null) {
			if (loadingDialog.progressText != null) {
				v = loadingDialog.progressText;
			}
		}
		return v;
	}

	public ProgressBar getDialogProgressBar() {
		ProgressBar v = null;
		if (loadingDialog != null) {
			if (loadingDialog.progressBar != null) {
				v = loadingDialog.progressBar;
			}
		}
		return v;
	}

	public Button getDialogButton() {
		Button b = null;
		if (loadingDialog != null) {
			if (loadingDialog.positiveButton != null) {
				b = loadingDialog.positiveButton;
			}
		}
		return b;
	}

	public void setDialogButton(String buttonText, View.OnClickListener listener) {
		if (loadingDialog != null && loadingDialog.positiveButton != null) {
			loadingDialog.setPositiveButton(buttonText, listener);
		}
	}

	public void setDialogText(String text) {
		// Does nothing unless the dialog has a positive button, even though it changes the tips
		// text.
		if (loadingDialog != null && loadingDialog.positiveButton != null) {
			loadingDialog.setTipsText(text);
		}
	}

	public void setDialogTextRes(int resId) {
		if (loadingDialog != null) {
			loadingDialog.animateProgress(resId);
		}
	}

	/**
	 * 锁定后不能cancel
	 * @param locked
	 */
	@Override
	public void setDialogLocked(boolean locked) {
		// Requires loadingEnabled. Locked blocks outside touches and the back key; unlocked allows
		// both.
		if (loadingEnabled && loadingDialog != null) {
			if (locked) {
				loadingDialog.setCanceledOnTouchOutside(false);
				loadingDialog.setBackKeyEnabled(false);
			} else {
				loadingDialog.setCanceledOnTouchOutside(true);
				loadingDialog.setBackKeyEnabled(true);
			}
		}
	}

	@Override
	public void dismissLoadingDialog() {
		// Unlike the activity version, this does not check a flag first. Clearing loadingEnabled
		// makes showLoadingDialog return null until a caller enables it again. Exceptions from
		// dismiss are printed, not rethrown.
		if (loadingDialog != null) {
			try {
				loadingEnabled = false;
				loadingDialog.dismiss();
				loadingDialog = null;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	public void release() {

	}
}
