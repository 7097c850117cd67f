/*
 * Base for fragments that show child fragments in a ViewPager under a sliding tab strip, both
 * taken from the base_viewpage_fragment layout. onViewCreated finds the views and restyles the tab
 * strip when the arguments ask for it. It then builds a ViewPageFragmentAdapter over the child
 * fragment manager and calls onPagerReady and the subclass's bindAdapter, in that order.
 */
package com.dordavio.chaoshi.app.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.adapter.ViewPageFragmentAdapter;
import com.dordavio.chaoshi.app.ui.empty.EmptyLayout;
import com.dordavio.chaoshi.app.widget.PagerSlidingTabStrip;

public abstract class BaseViewPagerFragment extends BaseFragment {
    protected ImageView backButton;
    protected PagerSlidingTabStrip tabStrip;
    protected ViewPager viewPager;
    protected EmptyLayout errorLayout;
    protected ViewPageFragmentAdapter pagerAdapter;
    protected Bundle args;
    //默认类型，为0
    public int defaultType2 = 0;
    //使用自定义标签背景的类型，为1
    public int specialType = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Does not call super, so BaseFragment's saved inflater and loadingEnabled reset are
        // skipped for this class. The layout is inflated without a parent.
        View view = inflater.inflate(R.layout.base_viewpage_fragment, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // getArguments must be non-null: a fragment created without an arguments bundle throws
        // NullPointerException on the next line. viewPagerType defaults to defaultType2 (0).
        // Putting 1 in the arguments matches specialType and swaps in the custom tab background
        // and sliding block.
        args = getArguments();
        int viewPagerType = args.getInt("viewPagerType", defaultType2);

        backButton = (ImageView) view.findViewById(R.id.iv_back);
        tabStrip = (PagerSlidingTabStrip) view
                .findViewById(R.id.pager_tabstrip);
        viewPager = (ViewPager) view.findViewById(R.id.pager);
        errorLayout = (EmptyLayout) view.findViewById(R.id.error_layout);
        if (viewPagerType == specialType) {
            tabStrip.setBackgroundResource(R.color.viewpage_tab_background);
            Drawable drawable  = getContext().getResources().getDrawable(R.drawable.login_sliding_block);
            tabStrip.setSlidingBlockDrawable(drawable);
        }
        pagerAdapter = new ViewPageFragmentAdapter(getChildFragmentManager(),
                tabStrip, viewPager, true);
        // onPagerReady runs after the adapter exists but before bindAdapter fills it, so
        // subclasses can prepare views or state first.
        onPagerReady();
        bindAdapter(pagerAdapter);
    }

    /**
     * pagerReady
     */
    protected void onPagerReady() {
    }

    /**
     * 绑定Adapter
     *
     * @param adapter
     */
    protected abstract void bindAdapter(ViewPageFragmentAdapter adapter);
}
