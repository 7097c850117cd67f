/*
 * Lets the user type a feedback message and send it to the server. onCreate inflates the layout,
 * binds the views and calls initTitleBar, whose text watcher keeps hasContent and the character
 * counter current. Submit checks the network, then submitFeedback validates the text, shows a
 * loading dialog and posts it through UserApi; the callback hides the dialog, shows toasts and
 * finishes the screen only on success. The menu icon and the back key share one exit rule: ask for
 * confirmation when text is present, otherwise finish at once.
 */
package com.dordavio.chaoshi.app.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.application.AppContext;
import com.dordavio.chaoshi.app.base.BaseAppCompatActivity;
import com.dordavio.chaoshi.app.dialog.ConfirmDialog;
import com.dordavio.chaoshi.app.dialog.DialogFactory;
import com.dordavio.chaoshi.app.manager.ActivityStack;
import com.dordavio.chaoshi.app.manager.FontHelper;
import com.dordavio.chaoshi.app.api.UserApi;
import com.dordavio.chaoshi.app.model.ApiResult;
import com.dordavio.chaoshi.app.okhttp.callback.HttpCallback;
import com.dordavio.chaoshi.app.util.JsonParser;
import com.dordavio.chaoshi.app.util.LogUtils;
import com.dordavio.chaoshi.app.util.NetworkUtils;
import com.dordavio.chaoshi.app.util.StatusBarUtil;
import com.dordavio.chaoshi.app.util.StringUtils;

import okhttp3.Call;

/**
 * 反馈意见
 */
public class FeedBackActivity extends BaseAppCompatActivity implements View.OnClickListener {

	/**
	 * Filled by ButterKnife.bind in onCreate; left package-visible so the binder can assign them.
	 */
	@Bind(R.id.tv_title) TextView tvTitle;
	@Bind(R.id.iv_menu) ImageView ivMenu;
	@Bind(R.id.iv_search) ImageView ivSearch;

	@Bind(R.id.feedback_tips_tv) TextView feedbackTipsTv;
	@Bind(R.id.edit_text) EditText editText;
	@Bind(R.id.submit_btn_tv) TextView submitBtnTv;
	@Bind(R.id.textsize_tv) TextView size_tv;
	private FeedBackActivity instance;
	private boolean hasContent = false;  // 判断是否有编辑框中是否有内容

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		instance = this;
		// 状态栏着色
		StatusBarUtil.from(this).setColor(getResources().getColor(R.color.colorPrimary)).apply();
		// Views exist only after setContentView, and initTitleBar and applyFonts both
		// use the bound fields, so binding must happen between them.
		ButterKnife.bind(this);
		initTitleBar();
		// Registers the screen in ActivityStack; onDestroy removes it again.
		ActivityStack.getInstance().push(this);
		applyFonts();
	}

	/**
	 * 初始化控件
	 */
	private void initTitleBar() {
		tvTitle.setVisibility(View.VISIBLE);
		ivMenu.setVisibility(View.VISIBLE);
		ivSearch.setVisibility(View.GONE);
		submitBtnTv.setOnClickListener(this);
		tvTitle.setText(getResources().getString(R.string.me_feedback_text));
		ivMenu.setOnClickListener(this);
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// hasContent becomes true as soon as the text is non-empty by StringUtils.isEmpty,
				// and false again once it is emptied.
				if (!StringUtils.isEmpty(s.toString())) {
					hasContent = true;
				} else {
					hasContent = false;
				}
				LogUtils.log(String.valueOf(start) + ".." + String.valueOf(before) + ".." + String.valueOf(count));
				// The counter shows the current length over 200; for example, 37 characters gives
				// "37/200".
				size_tv.setText(s.length() + "/200");
				// At 200 or more, every further change shows the toast again; the watcher only
				// warns and does not shorten the text.
				if (s.length() >= 200) {
					AppContext.showToast("不能超过200个字");
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
	}

	private void applyFonts() {
		// 设置字体
		FontHelper.getInstance(this).applyTo(tvTitle);
		FontHelper.getInstance(this).applyTo(feedbackTipsTv);
		FontHelper.getInstance(this).applyTo(editText);
		FontHelper.getInstance(this).applyTo(submitBtnTv);
		FontHelper.getInstance(this).applyTo(size_tv);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 确定提交按钮
		case R.id.submit_btn_tv:
			// Submission is attempted only while a network is available; otherwise only a toast
			// appears.
			if (NetworkUtils.isNetworkAvailable()) {
				submitFeedback();
			} else {
				AppContext.showToast("请检查您的网络~");
			}
			break;
		// 菜单按钮
		case R.id.iv_menu:
			// Both checks must pass for the confirmation dialog to appear; an empty box finishes
			// the screen at once.
			if (hasContent && !StringUtils.isEmpty(editText.getText().toString())) {
				showExitDialog();
			} else {
				finish();
			}
			break;
		default:
			break;
		}
	}

	private void showExitDialog() {
		ConfirmDialog.dialogStyle = 0;
		ConfirmDialog mConfirmDialog = DialogFactory.createConfirmDialog(FeedBackActivity.this);
		mConfirmDialog.setMessage("确定退出吗?");
		mConfirmDialog.setCanceledOnTouchOutside(true);
		mConfirmDialog.setNegativeButton("取消", null);
		mConfirmDialog.setPositiveButton("退出", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only this button finishes the screen, and it dismisses the dialog first.
				dialog.dismiss();
				finish();
			}
		});
		mConfirmDialog.show();
	}

	//监听手机键盘的返回按钮
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按下返回键并且是否有内容
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			// Only the first back event (repeat count 0) is handled here, so holding the key does
			// not open several dialogs.
			if (hasContent && !StringUtils.isEmpty(editText.getText().toString())) {
				showExitDialog();
			} else {
				finish();
			}
			// Returning true consumes the key, so the default back handling does not also finish
			// the screen.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void submitFeedback() {
		LogUtils.log("looklook", editText + editText.getText().toString());
		// Validation runs in order: empty text is rejected first, then anything under 5
		// characters. For example, "abcd" (4) fails and "abcde" (5) is sent.
		final String message = editText.getText().toString();
		if (StringUtils.isEmpty(message)) {
			AppContext.showToast("请输入您的反馈意见！");
			return;
		}
		if (message.length() < 5) {
			AppContext.showToast("至少输入5个字");
			return;
		}
		dialogShowing = true;// 对话框在显示...
		showLoadingDialog(getString(R.string.feed_loading_msg));
		// Kept because inside the anonymous HttpCallback, this refers to the callback, not the
		// activity.
		final FeedBackActivity activity = this;
		UserApi.submitFeedback(message, new HttpCallback() {

			@Override
			public void onError(int httpStatusCode, Call response, Exception error) {
				LogUtils.log("意见反馈 onError", " == " + error.getMessage());
				dismissLoadingDialog();
				// With no exception the default ApiResult is used; otherwise the exception message
				// is parsed as a JSON result.
				ApiResult apiResult = new ApiResult();
				if (error != null) {
					apiResult = JsonParser.parseResult(error.getMessage());
				}
				if (UserApi
						.checkResponseCode(activity, httpStatusCode, apiResult.getMessage(),
								"")) {
					AppContext.showToast(
							activity.getResources().getString(R.string.submit_fail_msg));
				} else if (httpStatusCode == 404) {
					AppContext.showToast(
							activity.getResources().getString(R.string.submit_fail_msg));
				}
				// This toast follows in every error case, after any failure toast above: the
				// server message when there is one, else the generic failure text.
				if (!StringUtils.isEmpty(apiResult.getMessage())) {
					AppContext.showToast(apiResult.getMessage());
				} else {
					AppContext.showToast(activity.getResources().getString(R.string.submit_fail_msg));
				}
			}

			@Override
			public void onResponse(int httpStatusCode, String response) {
				LogUtils.log("意见反馈", "httpStatusCode == " + httpStatusCode + " // response == " + response);
				dismissLoadingDialog();
				ApiResult result = JsonParser.parseResult(response);
			 	// A true from checkResponseCode is handled like a 404, as a failure that shows the
			 	// parsed message or a service error. Only the remaining case counts as success.
			 	if (UserApi.checkResponseCode(activity, httpStatusCode,"", response)) {
					if (!StringUtils.isEmpty(result.getMessage())) {
						AppContext.showToast(result.getMessage());
					} else {
						AppContext.showToast(activity.getResources().getString(R.string.service_exception));
					}
				} else if (httpStatusCode == 404) {
					if (!StringUtils.isEmpty(result.getMessage())) {
						AppContext.showToast(result.getMessage());
					} else {
						AppContext.showToast(activity.getResources().getString(R.string.service_exception));
					}
				} else {
					AppContext.showToast(activity.getResources().getString(R.string.submit_sucess_msg));
					// Finishing happens only on success, so after a failure the typed text stays
					// for another try.
					finish();
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the push in onCreate.
		ActivityStack.getInstance().finish(this);
		instance = null;
	}

}
