/*
 * Hosts the login and register screens as two pager tabs. Each tab gets a Bundle with its tab
 * index under LOGIN_REGISTER_KEY and the base class's specialType under viewPagerType. Tab clicks
 * are recorded in currentTab, and a cancel event is passed on to the fragment shown on the pager's
 * current page.
 */
package com.dordavio.chaoshi.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.adapter.ViewPageFragmentAdapter;
import com.dordavio.chaoshi.app.base.BaseViewPagerFragment;
import com.dordavio.chaoshi.app.callback.CancelCallback;
import com.dordavio.chaoshi.app.widget.PagerSlidingTabStrip;

import java.util.List;

public class LoginViewPagerFragment extends BaseViewPagerFragment implements CancelCallback, PagerSlidingTabStrip.OnClickTabListener {

    public static final int LOGIN_TAB = 0;
    public static final int REGISTER_TAB = 1;

    /**
     * 参数key
     */
    public static final String LOGIN_REGISTER_KEY = "BUNDLE_KEY_LOGIN_REGISTER";

    private int currentTab = 0;
    public LoginViewPagerFragment instance;

    @Override
    protected void bindAdapter(ViewPageFragmentAdapter viewPageFragmentAdapter) {
        instance = this;
        String[] titles = getResources().getStringArray(R.array.login_viewpage_arrays);
        int[] drawables = {0, 0};
        String[] tags = {"hengyu_login", "hengyu_register"};
        Class<?>[] clss = {LoginFragment.class, RegisterFragment.class};
        int count = tags.length;
        for (int i = 0; i < count; i++) {
            Bundle bundle = createTabArguments(i);
            viewPageFragmentAdapter.addTab(i, titles[i], tags[i], drawables[i], clss[i], bundle);
        }
        tabStrip.setOnClickTabListener(this);

    }

    /**
     * 创建传递的参数
     *
     */
    private Bundle createTabArguments(int type) {
        Bundle args = new Bundle();
        args.putInt(LOGIN_REGISTER_KEY, type);
        args.putInt("viewPagerType", specialType);
        return args;
    }

    @Override
    protected void onPagerReady() {
        // A limit of 2 exceeds the one neighbour a two-page pager has, so both tab fragments stay
        // alive when switching pages.
        viewPager.setOffscreenPageLimit(2);
    }

    @Override
    public void attachView(View rootView) {
    }

    @Override
    public void release() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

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


    }

    @Override
    public void onCancel() {
        // 让当前的fragment执行Cancel事件.
        int currentItem = viewPager.getCurrentItem();
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments == null) {
            return;
        }
        // The current tab's fragment is found by its class, not by its place in the list.
        Class<?> tabClass = currentItem == LOGIN_TAB ? LoginFragment.class : RegisterFragment.class;
        for (Fragment fragment : fragments) {
            if (fragment != null && tabClass.isInstance(fragment) && fragment instanceof CancelCallback) {
                CancelCallback callback = (CancelCallback) fragment;
                callback.onCancel();
                return;
            }
        }

    }


    @Override
    public void onTabClick(View view, int position) {
        // Only the clicked position is stored; onCancel picks its target from the pager's current
        // item, not from this field.
        currentTab = position;
    }

    public void selectTab(int position) {
        tabStrip.setCurrentTab(null, position);
    }

}
