/*
 * Binds the eight view fields of SelectAreaActivity to views found by resource id, and releases
 * them again. bind asks ButterKnife's Finder for each required view in the source and casts it to
 * the field's type. The quoted field name is used in the error ButterKnife raises when a required
 * view is missing. unbind sets the same fields back to null.
 */
package com.dordavio.chaoshi.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.ui.empty.EmptyLayout;
import com.dordavio.chaoshi.app.widget.SelectBrandSideBar;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class SelectAreaActivity$$ViewBinder<T extends com.dordavio.chaoshi.app.activity.SelectAreaActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Each line pairs one @Bind field with its id. Adding, removing or renaming a field in the
        // activity means changing both bind and unbind to match.
        target.tvTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
        target.ivMenu = finder.castView((View) finder.findRequiredView(source, R.id.iv_menu, "field 'ivMenu'"), R.id.iv_menu, "field 'ivMenu'");
        target.ivSearch = finder.castView((View) finder.findRequiredView(source, R.id.iv_search, "field 'ivSearch'"), R.id.iv_search, "field 'ivSearch'");
        target.rightTv = finder.castView((View) finder.findRequiredView(source, R.id.right_tv, "field 'rightTv'"), R.id.right_tv, "field 'rightTv'");
        target.mRecyclerView = finder.castView((View) finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'"), R.id.recyclerview, "field 'mRecyclerView'");
        target.mErrorLayout = finder.castView((View) finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'"), R.id.error_layout, "field 'mErrorLayout'");
        target.sideBar = finder.castView((View) finder.findRequiredView(source, R.id.sidebar, "field 'sideBar'"), R.id.sidebar, "field 'sideBar'");
        target.dialog = finder.castView((View) finder.findRequiredView(source, R.id.dialog, "field 'dialog'"), R.id.dialog, "field 'dialog'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields lets the activity stop holding its views after unbinding. It covers
        // exactly the fields set in bind.
        target.tvTitle = null;
        target.ivMenu = null;
        target.ivSearch = null;
        target.rightTv = null;
        target.mRecyclerView = null;
        target.mErrorLayout = null;
        target.sideBar = null;
        target.dialog = null;
    }
}
