/*
 * Connects the city screen's annotated fields to views in its layout and clears them again. bind
 * looks up seven ids with findRequiredView, passing a field description for its error message. It
 * casts each view to the field's type, including the side bar and the dialog text view. unbind
 * nulls the same seven fields so the activity stops holding those views once unbound.
 */
package com.dordavio.chaoshi.app.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dordavio.chaoshi.app.R;

public class SelectCityActivity$$ViewBinder<T extends com.dordavio.chaoshi.app.activity.SelectCityActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
    view = finder.findRequiredView(source, R.id.sidebar, "field 'sideBar'");
    target.sideBar = finder.castView(view, R.id.sidebar, "field 'sideBar'");
    view = finder.findRequiredView(source, R.id.dialog, "field 'dialog'");
    target.dialog = finder.castView(view, R.id.dialog, "field 'dialog'");
  }

  /**
   * Clears exactly the seven fields bind sets; a field added to bind but left out here would keep
   * its view after unbinding.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.ivMenu = null;
    target.ivSearch = null;
    target.mRecyclerView = null;
    target.mErrorLayout = null;
    target.sideBar = null;
    target.dialog = null;
  }
}
