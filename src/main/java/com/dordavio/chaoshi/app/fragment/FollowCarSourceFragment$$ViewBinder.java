/*
 * Binds the fragment's recycler view and error layout fields to the views with those ids inside
 * source. findRequiredView fails if a view is missing, and castView fits each view to its field
 * type.
 */
package com.dordavio.chaoshi.app.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.dordavio.chaoshi.app.R;

public class FollowCarSourceFragment$$ViewBinder<T extends FollowCarSourceFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
    target.mErrorLayout = finder.castView(view, R.id.error_layout, "field 'mErrorLayout'");
  }

  /**
   * Clears both fields so the views can be released once the fragment's views go away.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mErrorLayout = null;
  }
}
