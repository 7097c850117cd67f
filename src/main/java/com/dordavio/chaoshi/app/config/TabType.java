package com.dordavio.chaoshi.app.config;

import android.support.v4.app.Fragment;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.fragment.HomeFragment;
import com.dordavio.chaoshi.app.fragment.MeFragment;
import com.dordavio.chaoshi.app.fragment.NewsFragment;
import com.dordavio.chaoshi.app.fragment.SearchCarFragment;

/**
 * The bottom tabs in the order MainActivity shows them. The middle one has no name: it opens the
 * publish dialog and is never selected, so its class is never shown.
 */
public enum TabType {
    HOME(R.string.tab_home_text, R.drawable.tab_home_selector, HomeFragment.class),
    SEARCH_CAR(R.string.tab_search_car_text, R.drawable.tab_search_car_selector, SearchCarFragment.class),
    PUBLISH(-1, R.drawable.tab_publish_icon, Fragment.class),
    MESSAGE(R.string.tab_message_text, R.drawable.tab_message_selector, NewsFragment.class),
    ME(R.string.tab_me_text, R.drawable.tab_me_selector, MeFragment.class);

    private final int resName;
    private final int resIcon;
    private final Class<?> clz;

    TabType(int resName, int resIcon, Class<?> clz) {
        this.resName = resName;
        this.resIcon = resIcon;
        this.clz = clz;
    }

    public int getResName() {
        return resName;
    }

    public int getResIcon() {
        return resIcon;
    }

    public Class<?> getClz() {
        return clz;
    }
}
