/*
 * Connects SearchActivity's view fields to the views of its inflated layout, and releases them
 * again. bind looks up each view by resource id in the source through the Finder, casts it to the
 * field's declared type and stores it on the target. unbind sets the same fields back to null.
 * Every lookup is a required one, so a missing id makes ButterKnife throw instead of leaving a
 * null field. bind therefore has to run after the layout is set, which is why
 * SearchActivity.onCreate calls ButterKnife.bind right after setContentView.
 */
package com.dordavio.chaoshi.app.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dordavio.chaoshi.app.R;

/**
 * The type bound lets one binder fill SearchActivity or any subclass, since it only writes fields
 * declared on SearchActivity.
 */
public class SearchActivity$$ViewBinder<T extends com.dordavio.chaoshi.app.activity.SearchActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each description string passed with an id names the field in the error raised when that view
   * is missing or of the wrong type. No lookup depends on another, so the order of the pairs does
   * not matter.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // publish_tv and edit_content_tv are bound like the rest even though SearchActivity.initViews
    // hides both right after binding.
    view = finder.findRequiredView(source, R.id.publish_tv, "field 'publishTv'");
    target.publishTv = finder.castView(view, R.id.publish_tv, "field 'publishTv'");
    view = finder.findRequiredView(source, R.id.edit_content_tv, "field 'editContentTv'");
    target.editContentTv = finder.castView(view, R.id.edit_content_tv, "field 'editContentTv'");
    view = finder.findRequiredView(source, R.id.iv_menu, "field 'ivMenu'");
    target.ivMenu = finder.castView(view, R.id.iv_menu, "field 'ivMenu'");
    view = finder.findRequiredView(source, R.id.content_edit, "field 'contentEdit'");
    target.contentEdit = finder.castView(view, R.id.content_edit, "field 'contentEdit'");
    view = finder.findRequiredView(source, R.id.iv_clear_search, "field 'ivClearSearch'");
    target.ivClearSearch = finder.castView(view, R.id.iv_clear_search, "field 'ivClearSearch'");
    view = finder.findRequiredView(source, R.id.menu_brand_layout, "field 'menuBrandLayout'");
    target.menuBrandLayout = finder.castView(view, R.id.menu_brand_layout, "field 'menuBrandLayout'");
    view = finder.findRequiredView(source, R.id.menu_brand_title_tv, "field 'menuBrandTitleTv'");
    target.menuBrandTitleTv = finder.castView(view, R.id.menu_brand_title_tv, "field 'menuBrandTitleTv'");
    view = finder.findRequiredView(source, R.id.menu_brand_arrow_img, "field 'menuBrandArrowImg'");
    target.menuBrandArrowImg = finder.castView(view, R.id.menu_brand_arrow_img, "field 'menuBrandArrowImg'");
    view = finder.findRequiredView(source, R.id.menu_color_layout, "field 'menuColorLayout'");
    target.menuColorLayout = finder.castView(view, R.id.menu_color_layout, "field 'menuColorLayout'");
    view = finder.findRequiredView(source, R.id.menu_color_title_tv, "field 'menuColorTitleTv'");
    target.menuColorTitleTv = finder.castView(view, R.id.menu_color_title_tv, "field 'menuColorTitleTv'");
    view = finder.findRequiredView(source, R.id.menu_color_arrow_img, "field 'menuColorArrowImg'");
    target.menuColorArrowImg = finder.castView(view, R.id.menu_color_arrow_img, "field 'menuColorArrowImg'");
    view = finder.findRequiredView(source, R.id.menu_price_layout, "field 'menuPriceLayout'");
    target.menuPriceLayout = finder.castView(view, R.id.menu_price_layout, "field 'menuPriceLayout'");
    view = finder.findRequiredView(source, R.id.menu_price_title_tv, "field 'menuPriceTitleTv'");
    target.menuPriceTitleTv = finder.castView(view, R.id.menu_price_title_tv, "field 'menuPriceTitleTv'");
    view = finder.findRequiredView(source, R.id.menu_price_arrow_img, "field 'menuPriceArrowImg'");
    target.menuPriceArrowImg = finder.castView(view, R.id.menu_price_arrow_img, "field 'menuPriceArrowImg'");
    view = finder.findRequiredView(source, R.id.menu_district_layout, "field 'menuDistrictLayout'");
    target.menuDistrictLayout = finder.castView(view, R.id.menu_district_layout, "field 'menuDistrictLayout'");
    view = finder.findRequiredView(source, R.id.menu_district_title_tv, "field 'menuDistrictTitleTv'");
    target.menuDistrictTitleTv = finder.castView(view, R.id.menu_district_title_tv, "field 'menuDistrictTitleTv'");
    view = finder.findRequiredView(source, R.id.menu_district_arrow_img, "field 'menuDistrictArrowImg'");
    target.menuDistrictArrowImg = finder.castView(view, R.id.menu_district_arrow_img, "field 'menuDistrictArrowImg'");
    // Four XRecyclerView fields are filled here: the result list, the brand and color pickers, and
    // the search-history list. All four ids must exist in the one layout.
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.pull_down_layout, "field 'pullDownLayout'");
    target.pullDownLayout = finder.castView(view, R.id.pull_down_layout, "field 'pullDownLayout'");
    view = finder.findRequiredView(source, R.id.brand_recyclerview, "field 'brandRecyclerview'");
    target.brandRecyclerview = finder.castView(view, R.id.brand_recyclerview, "field 'brandRecyclerview'");
    view = finder.findRequiredView(source, R.id.color_recyclerview, "field 'colorRecyclerview'");
    target.colorRecyclerview = finder.castView(view, R.id.color_recyclerview, "field 'colorRecyclerview'");
    // sideBar and the dialog text view are shared by the brand and district pickers, which receive
    // them each time their menu opens.
    view = finder.findRequiredView(source, R.id.sidebar, "field 'sideBar'");
    target.sideBar = finder.castView(view, R.id.sidebar, "field 'sideBar'");
    view = finder.findRequiredView(source, R.id.dialog, "field 'dialog'");
    target.dialog = finder.castView(view, R.id.dialog, "field 'dialog'");
    view = finder.findRequiredView(source, R.id.price_view, "field 'priceView'");
    target.priceView = finder.castView(view, R.id.price_view, "field 'priceView'");
    view = finder.findRequiredView(source, R.id.district_view, "field 'districtView'");
    target.districtView = finder.castView(view, R.id.district_view, "field 'districtView'");
    view = finder.findRequiredView(source, R.id.search_history_recyclerview, "field 'mAutoRecyclerView'");
    target.mAutoRecyclerView = finder.castView(view, R.id.search_history_recyclerview, "field 'mAutoRecyclerView'");
    view = finder.findRequiredView(source, R.id.nothing_layout, "field 'nothingLayout'");
    target.nothingLayout = finder.castView(view, R.id.nothing_layout, "field 'nothingLayout'");
    view = finder.findRequiredView(source, R.id.nothing_search_img, "field 'nothingSearchImg'");
    target.nothingSearchImg = finder.castView(view, R.id.nothing_search_img, "field 'nothingSearchImg'");
    view = finder.findRequiredView(source, R.id.nothing_tv, "field 'nothingTv'");
    target.nothingTv = finder.castView(view, R.id.nothing_tv, "field 'nothingTv'");
    // castView fails if the view at error_layout is not an EmptyLayout, because the field is
    // declared with that type.
    view = finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
    target.mErrorLayout = finder.castView(view, R.id.error_layout, "field 'mErrorLayout'");
  }

  /**
   * Clears every field that bind set, so the activity no longer holds its views. historyTitleTv
   * and deleteHistoryTv are not touched because createHistoryHeader assigns them, not bind.
   */
  @Override public void unbind(T target) {
    target.publishTv = null;
    target.editContentTv = null;
    target.ivMenu = null;
    target.contentEdit = null;
    target.ivClearSearch = null;
    target.menuBrandLayout = null;
    target.menuBrandTitleTv = null;
    target.menuBrandArrowImg = null;
    target.menuColorLayout = null;
    target.menuColorTitleTv = null;
    target.menuColorArrowImg = null;
    target.menuPriceLayout = null;
    target.menuPriceTitleTv = null;
    target.menuPriceArrowImg = null;
    target.menuDistrictLayout = null;
    target.menuDistrictTitleTv = null;
    target.menuDistrictArrowImg = null;
    target.mRecyclerView = null;
    target.pullDownLayout = null;
    target.brandRecyclerview = null;
    target.colorRecyclerview = null;
    target.sideBar = null;
    target.dialog = null;
    target.priceView = null;
    target.districtView = null;
    target.mAutoRecyclerView = null;
    target.nothingLayout = null;
    target.nothingSearchImg = null;
    target.nothingTv = null;
    target.mErrorLayout = null;
  }
}
