/*
 * Feeds a ViewPager with fragments described by TabInfo entries and keeps a PagerSlidingTabStrip
 * in step with them. addTab inflates a tab view, styles it, adds it to the strip and appends its
 * TabInfo in the same order, while removeTab and clearTabs remove from both. Each change calls
 * notifyDataSetChanged so the pager's count follows the tabs list. getItem builds each fragment
 * from the tab's class name and Bundle.
 */
package com.dordavio.chaoshi.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.manager.FontHelper;
import com.dordavio.chaoshi.app.util.StringUtils;
import com.dordavio.chaoshi.app.widget.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * 主要功能：Fragment的ViewPage适配器
 */
@SuppressLint("Recycle")
public class ViewPageFragmentAdapter extends FragmentStatePagerAdapter {

	private final Context context;
	// 定义一个集合，用来存放tab标签
	private final ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();
	protected PagerSlidingTabStrip tabStrip;
	private final ViewPager viewPager;
	// 设置字体颜色
	private String tabTextColor;
	// 标签默认选中效果的type
	public int defaultTabType = 0;
	// 指定字体选中效果的type
	public int selectedTabType = 1;
	//======= 指定对应的tab有红点推荐效果
	public TextView redCircle0,redCircle1,redCircle2;
	/**
	 * A value of zero or less keeps the text size from the inflated layout.
	 */
	private float tabTextSize;
	private boolean tabStripEnabled = true;

	public ViewPageFragmentAdapter(FragmentManager fm,
                                   PagerSlidingTabStrip pagerTabStrip, ViewPager pager,
                                   boolean addTabStripView) {
		super(fm);
		context = pager.getContext();
		tabStripEnabled = addTabStripView;
		tabStrip = pagerTabStrip;
		viewPager = pager;
		// Constructing the adapter attaches it to the pager and then binds the strip to that same
		// pager, so construction alone wires both views.
		viewPager.setAdapter(this);
		tabStrip.setViewPager(pager);

	}

	/**
	 * tabTextColor and tabTextSize are read only when a tab is added, so they must be set before
	 * the addTab calls they should affect.
	 */
	public void setTabTextColor(String color) {
		this.tabTextColor = color;
	}

	public void setTabTextSize(float size) {
		this.tabTextSize = size;
	}

	/**
	 *
	 * @param tabPosition position
	 * @param title 标签title
	 * @param tag tag
	 * @param iconResId 标签对应的图片icon
	 * @param _class 标签对应的Fragment类
	 * @param args 携带的数据
	 */
	public void addTab(int tabPosition, String title, String tag, int iconResId, Class<?> _class, Bundle args) {
		TabInfo tabInfo = new TabInfo(title, tag, iconResId, _class, args);
		addTabView(tabPosition, tabInfo);
	}

	private void addTabView(int tabPosition, TabInfo tabInfo) {
		if (tabInfo != null) {
			View tabView = LayoutInflater.from(context).inflate(
					R.layout.base_viewpage_fragment_tab_item, null, false);
			TextView tabTitleView = (TextView) tabView
					.findViewById(R.id.tab_title);
			FontHelper.getInstance(context).applyTo(tabTitleView);
			ImageView iconView = (ImageView) tabView
					.findViewById(R.id.icon_img);
			TextView redCircle = (TextView) tabView.findViewById(R.id.red_circle);
			// 指定字体选中效果
			Bundle args = tabInfo.args;
			// A tab gets the selector colors only if its args carry a viewPagerType equal to
			// selectedTabType. Missing args or a missing key fall back to defaultTabType.
			int viewPagerType = defaultTabType;
			if (args != null) {
				viewPagerType = args.getInt("viewPagerType", defaultTabType);
			}
			if (viewPagerType == selectedTabType) {
				ColorStateList csl = context.getResources().getColorStateList(R.color.login_viewpage_selector_slide_title);
				tabTitleView.setTextColor(csl);
			}
			// 设置字体颜色
			if (!StringUtils.isEmpty(tabTextColor)) {// 染色
				// This runs after the selector, so a set color replaces the selected-state colors.
				// Color.parseColor throws IllegalArgumentException for a string it cannot parse.
				tabTitleView.setTextColor(Color.parseColor(tabTextColor));
			}
			if (tabTextSize > 0) {
				tabTitleView.setTextSize(tabTextSize);
			}
			// Only tabs added at positions 0 to 2 keep a public handle to their red dot, and the
			// dot starts hidden.
			if (tabPosition == 0) {
				redCircle0 = (TextView) tabView.findViewById(R.id.red_circle);
			} else if (tabPosition == 1) {
				redCircle1 = (TextView) tabView.findViewById(R.id.red_circle);
			} else if (tabPosition == 2) {
				redCircle2 = (TextView) tabView.findViewById(R.id.red_circle);
			}
			tabTitleView.setText(tabInfo.title);
			if (tabInfo.iconResId != -1) {
				iconView.setVisibility(View.VISIBLE);
				iconView.setImageResource(tabInfo.iconResId);
			} else {
				iconView.setVisibility(View.GONE);
			}
			redCircle.setVisibility(View.GONE);
			iconView.setVisibility(tabInfo.iconResId != -1 ? View.VISIBLE : View.GONE);
			tabStrip.addTab(tabView);// 相当于添加一个标签到PagerSlidingTabStrip中
			tabs.add(tabInfo);
			notifyDataSetChanged();
		}
	}

	public void removeFirstTab() {
		removeTab(0);
	}

	public void removeTab(int tabPosition) {
		if (tabs.isEmpty())
			return;
		// Out-of-range positions are clamped: with 3 tabs, -1 removes tab 0 and 7 removes tab 2.
		if (tabPosition < 0) {
			tabPosition = 0;
		}
		if (tabPosition >= tabs.size()) {
			tabPosition = tabs.size() - 1;
		}
		tabs.remove(tabPosition);
		tabStrip.removeTab(tabPosition, 1);// 删除一个标签
		notifyDataSetChanged();
	}

	public void clearTabs() {
		if (tabs.isEmpty())
			return;
		tabStrip.removeAllTabs();// 清除标签
		tabs.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return tabs.size();
	}

	/**
	 * 重载此方法，强制刷新
	 */
	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE makes the pager treat every existing fragment as gone on
		// notifyDataSetChanged, so removed or shifted tabs get rebuilt rather than reused.
		return POSITION_NONE;
	}

	@Override
	public Fragment getItem(int position) {
		// Fragment.instantiate creates a new fragment on each call, using the args Bundle given to
		// addTab.
		TabInfo tabInfo = tabs.get(position);
		return Fragment.instantiate(context, tabInfo.clazz.getName(),
				tabInfo.args);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return tabs.get(position).title;
	}

}
