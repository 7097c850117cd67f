/*
 * Connects the views of SelectProvinceActivity's layout to its fields and releases them again.
 * bind looks up each id in source, casts the view to the field's type and assigns it. unbind sets
 * the same eight fields back to null. ButterKnife.bind on the activity must run before any of
 * those fields is read.
 */
package com.dordavio.chaoshi.app.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dordavio.chaoshi.app.R;

public class SelectProvinceActivity$$ViewBinder<T extends SelectProvinceActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout that lacks one of these ids fails here, naming the
   * quoted field, instead of leaving that field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.tvTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    target.rightTv = finder.castView((View) finder.findRequiredView(source, R.id.right_tv, "field 'rightTv'"), R.id.right_tv, "field 'rightTv'");
    target.ivMenu = finder.castView((View) finder.findRequiredView(source, R.id.iv_menu, "field 'ivMenu'"), R.id.iv_menu, "field 'ivMenu'");
    target.ivSearch = finder.castView((View) finder.findRequiredView(source, R.id.iv_search, "field 'ivSearch'"), R.id.iv_search, "field 'ivSearch'");
    target.mRecyclerView = finder.castView((View) finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'"), R.id.recyclerview, "field 'mRecyclerView'");
    target.mErrorLayout = finder.castView((View) finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'"), R.id.error_layout, "field 'mErrorLayout'");
    target.sideBar = finder.castView((View) finder.findRequiredView(source, R.id.sidebar, "field 'sideBar'"), R.id.sidebar, "field 'sideBar'");
    target.dialog = finder.castView((View) finder.findRequiredView(source, R.id.dialog, "field 'dialog'"), R.id.dialog, "field 'dialog'");
  }

  /**
   * Clears exactly the fields that bind set, so the target no longer holds views after unbinding.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.rightTv = null;
    target.ivMenu = null;
    target.ivSearch = null;
    target.mRecyclerView = null;
    target.mErrorLayout = null;
    target.sideBar = null;
    target.dialog = null;
  }
}
