package com.dordavio.chaoshi.app.fragment;

/** The wanted cars the user has published, shown as the followed ones are. */
public class MySearchCarFragment extends FollowSearchCarFragment {

    @Override
    protected String getListPath() {
        return "api/car/user/buys";
    }
}
