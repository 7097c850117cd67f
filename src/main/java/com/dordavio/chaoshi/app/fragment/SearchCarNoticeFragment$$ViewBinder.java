/*
 * Copies the views with ids recyclerview and error_layout into the fragment's mRecyclerView and
 * mErrorLayout fields for ButterKnife.bind; findRequiredView fails when either view is missing.
 */
package com.dordavio.chaoshi.app.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.ui.empty.EmptyLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class SearchCarNoticeFragment$$ViewBinder<T extends SearchCarNoticeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
    target.mErrorLayout = finder.castView(view, R.id.error_layout, "field 'mErrorLayout'");
  }

  /**
   * Nulls both fields so the fragment no longer holds its views.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mErrorLayout = null;
  }
}
