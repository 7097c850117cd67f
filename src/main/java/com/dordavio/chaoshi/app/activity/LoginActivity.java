/*
 * Hosts the login screen: a header image, a close button and a LoginViewPagerFragment placed in
 * R.id.id_content. onCreate binds views, then initViews builds the header and back-press helper.
 * After that, the pager fragment is added or reused, and the activity is pushed onto
 * ActivityStack. onDestroy releases the tracked views, resets AppUpdater and removes the activity
 * from the stack. Other code switches pager tabs through setFragmentPage, and activity results are
 * forwarded to Umeng's share API.
 */
package com.dordavio.chaoshi.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.base.BaseAppCompatActivity;
import com.dordavio.chaoshi.app.fragment.LoginViewPagerFragment;
import com.dordavio.chaoshi.app.manager.ActivityStack;
import com.dordavio.chaoshi.app.manager.BackPressExit;
import com.dordavio.chaoshi.app.util.AppUpdater;
import com.dordavio.chaoshi.app.util.ImageUtils;
import com.dordavio.chaoshi.app.util.StatusBarUtil;
import com.dordavio.chaoshi.app.util.ViewCacheUtils;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseAppCompatActivity implements View.OnClickListener {

	protected static final String simpleName = LoginActivity.class.getSimpleName();
	private LoginViewPagerFragment viewPagerFragment;
	private BackPressExit presenter;
	private ImageView closeImage;
	/**
	 * Keys are views whose resources onDestroy releases through ViewCacheUtils. initViews stores
	 * them with null values.
	 */
	public Map<View, int[]> viewRects = new HashMap<View, int[]>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_main_layout);
		setLoadingEnabled(false);

		StatusBarUtil.from(this)
				.setColor(getResources().getColor(R.color.colorPrimary))
				.apply();
		ButterKnife.bind(this);
		initViews();
		addPagerFragment();
		ActivityStack.getInstance().push(this);
	}

	public void initViews() {
		presenter = new BackPressExit(this);
		closeImage = (ImageView) findViewById(R.id.login_close_img);
		closeImage.setOnClickListener(this);
		ImageView headImg = (ImageView) findViewById(R.id.login_head_img);
		ImageUtils.loadImage(this, headImg, R.drawable.login_register_head_icon);
		// Registering the header view here is what lets onDestroy recycle it.
		viewRects.put(headImg, null);
	}

	public void addPagerFragment() {
		// If the container already holds a LoginViewPagerFragment, for example one the fragment
		// manager restored after recreation, it is reused instead of a second one being added on
		// top.
		if (getSupportFragmentManager().findFragmentById(R.id.id_content) instanceof LoginViewPagerFragment) {
			viewPagerFragment = (LoginViewPagerFragment) getSupportFragmentManager().findFragmentById(R.id.id_content);
			return;
		}
		viewPagerFragment = new LoginViewPagerFragment();
		Bundle bundle = new Bundle();
		// The fragment's own specialType is passed back to it as an argument under the key
		// "viewPagerType".
		bundle.putInt("viewPagerType", viewPagerFragment.specialType);
		viewPagerFragment.setArguments(bundle);
		getSupportFragmentManager().beginTransaction().add(R.id.id_content, viewPagerFragment).commit();
	}

	/**
	 * Calls made before addPagerFragment has created the fragment are ignored.
	 */
	public void setFragmentPage(int selectedIdx) {
		if (viewPagerFragment != null) {
			viewPagerFragment.selectTab(selectedIdx);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// recycle runs before the map is cleared and dropped, because it needs the entries.
		// viewRects is null afterwards and must not be touched after onDestroy.
		ViewCacheUtils.recycle(viewRects);
		viewRects.clear();
		viewRects = null;
		AppUpdater.reset();
		ActivityStack.getInstance().finish(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.login_close_img:  // 关闭登录页面
				finish();
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After the super call, the result goes to UMShareAPI so Umeng can finish any flow it
		// launched from this screen.
		super.onActivityResult(requestCode, resultCode, data);
		// 将结果交给友盟分享处理
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
}
