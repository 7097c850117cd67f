/*
 * Connects CarTypeActivity's view fields to the views with matching ids in the given source, and
 * clears those fields again on unbind. bind looks up every view as required and casts it to the
 * field's declared type. A layout that lacks one of these ids, or holds another view type under
 * one, therefore fails when bind runs rather than later.
 */
package com.dordavio.chaoshi.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.ui.empty.EmptyLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class CarTypeActivity$$ViewBinder<T extends com.dordavio.chaoshi.app.activity.CarTypeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for each lookup; each found view is cast and stored on the target before the next
    // lookup.
    View view;
    view = finder.findRequiredView(source, R.id.iv_menu, "field 'ivMenu'");
    target.ivMenu = (ImageView) finder.castView(view, R.id.iv_menu, "field 'ivMenu'");
    view = finder.findRequiredView(source, R.id.search_edit_layout, "field 'searchEditLayout'");
    target.searchEditLayout = (RelativeLayout) finder.castView(view, R.id.search_edit_layout, "field 'searchEditLayout'");
    view = finder.findRequiredView(source, R.id.search_content_tv, "field 'searchContentTv'");
    target.searchContentTv = (TextView) finder.castView(view, R.id.search_content_tv, "field 'searchContentTv'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = (XRecyclerView) finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
    target.mErrorLayout = (EmptyLayout) finder.castView(view, R.id.error_layout, "field 'mErrorLayout'");
  }

  @Override
  public void unbind(T target) {
    // Nulling all five fields set in bind stops the target from holding on to the views.
    target.ivMenu = null;
    target.searchEditLayout = null;
    target.searchContentTv = null;
    target.mRecyclerView = null;
    target.mErrorLayout = null;
  }
}
