/*
 * Binds the region screen's title bar and its four pairs of region name and region detail text
 * views into AreaExplainActivity's fields, and nulls them on unbind. The activity calls
 * ButterKnife.bind after setting its layout, which runs bind against that layout.
 */
package com.dordavio.chaoshi.app.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dordavio.chaoshi.app.R;

public class AreaExplainActivity$$ViewBinder<T extends AreaExplainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view is required. A missing id or a view of another type raises an error that names the
   * field in the quoted text, so the layout must contain all twelve ids listed here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_menu, "field 'ivMenu'");
    target.ivMenu = finder.castView(view, R.id.iv_menu, "field 'ivMenu'");
    view = finder.findRequiredView(source, R.id.iv_search, "field 'ivSearch'");
    target.ivSearch = finder.castView(view, R.id.iv_search, "field 'ivSearch'");
    view = finder.findRequiredView(source, R.id.right_tv, "field 'rightTv'");
    target.rightTv = finder.castView(view, R.id.right_tv, "field 'rightTv'");
    // The east, south, west and north pairs are in the same order in which the activity fills them
    // from the first four cached regions.
    view = finder.findRequiredView(source, R.id.east_area_name_tv, "field 'eastAreaNameTv'");
    target.eastAreaNameTv = finder.castView(view, R.id.east_area_name_tv, "field 'eastAreaNameTv'");
    view = finder.findRequiredView(source, R.id.east_area_infor_tv, "field 'eastAreaInforTv'");
    target.eastAreaInforTv = finder.castView(view, R.id.east_area_infor_tv, "field 'eastAreaInforTv'");
    view = finder.findRequiredView(source, R.id.south_area_name_tv, "field 'southAreaNameTv'");
    target.southAreaNameTv = finder.castView(view, R.id.south_area_name_tv, "field 'southAreaNameTv'");
    view = finder.findRequiredView(source, R.id.south_area_infor_tv, "field 'southAreaInforTv'");
    target.southAreaInforTv = finder.castView(view, R.id.south_area_infor_tv, "field 'southAreaInforTv'");
    view = finder.findRequiredView(source, R.id.west_area_name_tv, "field 'westAreaNameTv'");
    target.westAreaNameTv = finder.castView(view, R.id.west_area_name_tv, "field 'westAreaNameTv'");
    view = finder.findRequiredView(source, R.id.west_area_infor_tv, "field 'westAreaInforTv'");
    target.westAreaInforTv = finder.castView(view, R.id.west_area_infor_tv, "field 'westAreaInforTv'");
    view = finder.findRequiredView(source, R.id.north_area_name_tv, "field 'northAreaNameTv'");
    target.northAreaNameTv = finder.castView(view, R.id.north_area_name_tv, "field 'northAreaNameTv'");
    view = finder.findRequiredView(source, R.id.north_area_infor_tv, "field 'northAreaInforTv'");
    target.northAreaInforTv = finder.castView(view, R.id.north_area_infor_tv, "field 'northAreaInforTv'");
  }

  /**
   * Releases all twelve view references. Any field added to bind should be cleared here as well.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.ivMenu = null;
    target.ivSearch = null;
    target.rightTv = null;
    target.eastAreaNameTv = null;
    target.eastAreaInforTv = null;
    target.southAreaNameTv = null;
    target.southAreaInforTv = null;
    target.westAreaNameTv = null;
    target.westAreaInforTv = null;
    target.northAreaNameTv = null;
    target.northAreaInforTv = null;
  }
}
