/*
 * Fills and clears the two views that FollowSearchCarFragment reads through its @Bind fields,
 * using ids from its layout.
 */
package com.dordavio.chaoshi.app.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.ui.empty.EmptyLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

@SuppressWarnings("ConstantConditions")
public class FollowSearchCarFragment$$ViewBinder<T extends FollowSearchCarFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field name if the inflated layout lacks either id, so
   * both views must exist before initViews uses them.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.mRecyclerView = finder.castView((View) finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'"), R.id.recyclerview, "field 'mRecyclerView'");
    target.mErrorLayout = finder.castView((View) finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'"), R.id.error_layout, "field 'mErrorLayout'");
  }

  /**
   * Nulls both fields so the fragment stops holding the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mErrorLayout = null;
  }
}
