/*
 * Shows the user's followed items in a pager fragment placed in R.id.id_content, and keeps this
 * activity registered with ActivityStack from onCreate to onDestroy. onCreate binds views, calls
 * getPendingMessage, whose body is empty, and then addPagerFragment, which reuses a fragment
 * already in the container or adds a new one. selectPage forwards to that fragment.
 */
package com.dordavio.chaoshi.app.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import butterknife.ButterKnife;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.base.BaseAppCompatActivity;
import com.dordavio.chaoshi.app.fragment.MyFollowViewPagerFragment;
import com.dordavio.chaoshi.app.manager.ActivityStack;
import com.dordavio.chaoshi.app.util.StatusBarUtil;

public class MyFollowActivity extends BaseAppCompatActivity implements
		View.OnClickListener {
	protected static final String TAG = MyFollowActivity.class.getSimpleName();
	private MyFollowViewPagerFragment viewPagerFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_publish_activity);
		setLoadingEnabled(false);
		StatusBarUtil.from(MyFollowActivity.this).setColor(getResources().getColor(R.color.colorPrimary)).apply();
		ButterKnife.bind(this);
		getPendingMessage();
		addPagerFragment();
		ActivityStack.getInstance().push(MyFollowActivity.this);
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	public void getPendingMessage() {
	}

	public void addPagerFragment() {
		// After a recreation the fragment manager restores the old fragment, so it is reused here
		// instead of a second one being added on top.
		if (getSupportFragmentManager().findFragmentById(R.id.id_content) instanceof MyFollowViewPagerFragment) {
			viewPagerFragment = (MyFollowViewPagerFragment) getSupportFragmentManager().findFragmentById(R.id.id_content);
			return;
		}
		viewPagerFragment = new MyFollowViewPagerFragment();
		Bundle bundle = new Bundle();
		// The page type comes from the new fragment's own specialType field and is handed back to
		// it as the viewPagerType argument.
		bundle.putInt("viewPagerType", viewPagerFragment.specialType);
		viewPagerFragment.setArguments(bundle);
		getSupportFragmentManager().beginTransaction().add(R.id.id_content, viewPagerFragment).commit();
	}

	/**
	 * Does nothing until addPagerFragment has created the fragment.
	 */
	public void selectPage(int pageIndex) {
		if (null != viewPagerFragment) {
			viewPagerFragment.selectTab(pageIndex);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back finishes the activity, and the key is still passed on to super.
			MyFollowActivity.this.finish();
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
		// Matches the push in onCreate.
		ActivityStack.getInstance().finish(MyFollowActivity.this);
	}
}
