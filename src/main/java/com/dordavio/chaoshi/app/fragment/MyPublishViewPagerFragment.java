/*
 * Hosts two tabs in a view pager for the user's own publications: car sources and car searches.
 * Each tab fragment gets its type under BUNDLE_KEY_SOURCE_SEARCH along with specialType. The back
 * button finishes the activity, and onCancel is passed on to the current tab if it implements
 * CancelCallback.
 */
package com.dordavio.chaoshi.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RelativeLayout;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.adapter.ViewPageFragmentAdapter;
import com.dordavio.chaoshi.app.application.AppContext;
import com.dordavio.chaoshi.app.base.BaseViewPagerFragment;
import com.dordavio.chaoshi.app.callback.CancelCallback;
import com.dordavio.chaoshi.app.util.StringUtils;
import com.dordavio.chaoshi.app.widget.PagerSlidingTabStrip;

/**
 *	 我的发布
 */
public class MyPublishViewPagerFragment extends BaseViewPagerFragment implements CancelCallback,
        PagerSlidingTabStrip.OnClickTabListener {

    public MyPublishViewPagerFragment self;

    /**
     * Tab fragments read 0 (car source) or 1 (search car) from this argument key.
     */
    public static final String BUNDLE_KEY_SOURCE_SEARCH = "BUNDLE_KEY_SOURCE_SEARCH";

    private int currentTab = 0;

    public static final int TAB_CAR_SOURCE = 0;
    public static final int TAB_SEARCH_CAR = 1;
    
    @Override
    public void attachView(View view) {
    }

    @Override
    public void release() {
    }

    @Override
    protected void bindAdapter(ViewPageFragmentAdapter adapter) {
        this.self = this;
        // The array needs at least two titles, since both titles[0] and titles[1] are read.
        String[] titles = getResources().getStringArray(R.array.source_search_viewpage_arrays);

        // The car-source tab is MyCarSourceFragment, which loads its own paged list independently
        // of this pager.
        adapter.addTab(TAB_CAR_SOURCE, titles[0], "car_source", 0,MyCarSourceFragment.class, createTabArgs(0));
        adapter.addTab(TAB_SEARCH_CAR, titles[1], "search_car", 0,MySearchCarFragment.class, createTabArgs(1));
        
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)tabStrip.getLayoutParams();
        // The strip's width is the screen width minus 120dp, leaving room for the back button
        // area.
        lp.width = AppContext.screenWidth-StringUtils.dpToPx(getActivity(),120.0F);
        tabStrip.setLayoutParams(lp);
        
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        
        tabStrip.setOnClickTabListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private Bundle createTabArgs(int type) {
        Bundle args = new Bundle();
        args.putInt(BUNDLE_KEY_SOURCE_SEARCH, type);
        // specialType comes from the base pager fragment and is forwarded unchanged.
        args.putInt("viewPagerType", specialType);
        return args;
    }

    
    @Override
    protected void onPagerReady() {
        // Keeps both tab pages resident, so returning to a tab does not rebuild its list.
        viewPager.setOffscreenPageLimit(2);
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
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.iv_back://返回
            	getActivity().finish();
            break;
            
        }
    }

    @Override
    public void onCancel() {
        // tab类型的管理

        try {
            int currentIndex = viewPager.getCurrentItem();// 当前所处的tab序号
            // Relies on the child fragment list order matching pager positions. A
            // NullPointerException is caught and ignored, leaving the cancel unforwarded.
            Fragment fragment = getChildFragmentManager().getFragments().get(currentIndex);
            if (fragment != null && fragment instanceof CancelCallback) {
                ((CancelCallback)fragment).onCancel();
            }
        } catch (NullPointerException e) {
        }
    }

    @Override
    public void onTabClick(View tabs, int index) {
        currentTab = index;
        
    }
    
    public void selectTab(int index){
        // Selects a tab from code; no clicked view exists, hence null.
        tabStrip.setCurrentTab(null, index);
    }

}
