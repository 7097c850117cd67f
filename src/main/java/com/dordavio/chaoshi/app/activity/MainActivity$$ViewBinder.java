/*
 * Binds MainActivity's tab host: bind looks up the required android.R.id.tabhost view, casts it
 * and stores it in mTabHost, and unbind clears that field again.
 */
package com.dordavio.chaoshi.app.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dordavio.chaoshi.app.widget.MyFragmentTabHost;

/**
 * 视图绑定类
 */
public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * 绑定选项卡控件
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T t, Object source) {
        // A required view throws when the layout lacks that id, so setContentView must run before
        // binding.
        t.mTabHost = finder.castView((View) finder.findRequiredView(source, android.R.id.tabhost, "field 'mTabHost'"), android.R.id.tabhost, "field 'mTabHost'");
    }

    /**
     * 解除绑定
     */
    @Override
    public void unbind(T t) {
        t.mTabHost = null;
    }
}
