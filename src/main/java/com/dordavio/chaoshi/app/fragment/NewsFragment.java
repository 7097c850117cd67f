package com.dordavio.chaoshi.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.adapter.ViewPageFragmentAdapter;
import com.dordavio.chaoshi.app.base.BaseViewPagerFragment;

/**
 * The messages tab: industry notices, wanted-car notices and the chats, with the chats' unread
 * count on the third tab.
 */
public class NewsFragment extends BaseViewPagerFragment {
    public static final int TAB_CHAT = 2;

    /** The live tab, while its view exists; callers check it for null. */
    public static NewsFragment instance;

    public NewsFragment() {
        Bundle args = new Bundle();
        args.putInt("viewPagerType", specialType);
        setArguments(args);
    }

    @Override
    protected void bindAdapter(ViewPageFragmentAdapter adapter) {
        instance = this;
        String[] titles = getResources().getStringArray(R.array.news_viewpage_arrays);
        adapter.addTab(0, titles[0], "hy_notice", -1, HYNoticeFragment.class, getArguments());
        adapter.addTab(1, titles[1], "search_car_notice", -1, SearchCarNoticeFragment.class, getArguments());
        adapter.addTab(TAB_CHAT, titles[TAB_CHAT], "chat_message", -1, ChatMessageFragment.class, getArguments());
        viewPager.setOffscreenPageLimit(titles.length);
        // The pages go with the view (onDestroyView), so the pager keeps no state that names them.
        viewPager.setSaveEnabled(false);
    }

    /** Shows the unread count on the chat tab, or hides it at 0. */
    public void updateMessageBadge(long unreadCount) {
        if (pagerAdapter == null || pagerAdapter.redCircle2 == null) {
            return;
        }
        pagerAdapter.redCircle2.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
        pagerAdapter.redCircle2.setText(unreadCount > 99 ? getString(R.string.time_more) : String.valueOf(unreadCount));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        instance = null;
        // The next view makes its own pages, for whoever is signed in then.
        FragmentManager pages = getChildFragmentManager();
        FragmentTransaction removal = pages.beginTransaction();
        for (Fragment page : pages.getFragments()) {
            removal.remove(page);
        }
        removal.commitNowAllowingStateLoss();
    }
}
