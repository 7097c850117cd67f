/*
 * Connects the five @Bind fields of SelectCarModelActivity to their views. bind finds each id in
 * the source and casts the view to the field's type, and unbind sets those fields back to null so
 * the activity releases the views.
 */
package com.dordavio.chaoshi.app.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dordavio.chaoshi.app.R;

public class SelectCarModelActivity$$ViewBinder<T extends com.dordavio.chaoshi.app.activity.SelectCarModelActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent and castView checks the type; the quoted field
    // name only describes a failure.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_menu, "field 'ivMenu'");
    target.ivMenu = finder.castView(view, R.id.iv_menu, "field 'ivMenu'");
    view = finder.findRequiredView(source, R.id.iv_search, "field 'ivSearch'");
    target.ivSearch = finder.castView(view, R.id.iv_search, "field 'ivSearch'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
    target.mErrorLayout = finder.castView(view, R.id.error_layout, "field 'mErrorLayout'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the five fields that bind assigned; fields without @Bind are left alone.
    target.tvTitle = null;
    target.ivMenu = null;
    target.ivSearch = null;
    target.mRecyclerView = null;
    target.mErrorLayout = null;
  }
}
