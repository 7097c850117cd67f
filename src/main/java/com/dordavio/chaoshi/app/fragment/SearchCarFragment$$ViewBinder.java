/*
 * Copies the views of a SearchCarFragment layout into the fragment's fields, and clears them again
 * on unbind. bind looks up each view by resource id through the ButterKnife Finder.
 * findRequiredView treats a missing id as an error and reports it with the quoted field
 * description. castView then converts the view to the field's declared type. unbind nulls the same
 * twenty-four fields, so bind must run before any code reads them.
 */
package com.dordavio.chaoshi.app.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.ui.empty.EmptyLayout;
import com.dordavio.chaoshi.app.widget.SelectBrandSideBar;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * The type bound lets this binder write the fragment's package-visible fields directly. It works
 * for SearchCarFragment and any subclass of it.
 */
public class SearchCarFragment$$ViewBinder<T extends SearchCarFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each found view is cast and stored in its field before
    // the next lookup overwrites the local.
    View view;
    // The description string is only used in the error report; the resource id alone decides which
    // view is found and cast.
    view = finder.findRequiredView(source, R.id.iv_menu, "field 'ivMenu'");
    target.ivMenu = (ImageView) finder.castView(view, R.id.iv_menu, "field 'ivMenu'");
    view = finder.findRequiredView(source, R.id.publish_tv, "field 'publishTv'");
    target.publishTv = (TextView) finder.castView(view, R.id.publish_tv, "field 'publishTv'");
    view = finder.findRequiredView(source, R.id.edit_content_tv, "field 'editContentTv'");
    target.editContentTv = (TextView) finder.castView(view, R.id.edit_content_tv, "field 'editContentTv'");
    view = finder.findRequiredView(source, R.id.menu_brand_layout, "field 'menuBrandLayout'");
    target.menuBrandLayout = (RelativeLayout) finder.castView(view, R.id.menu_brand_layout, "field 'menuBrandLayout'");
    view = finder.findRequiredView(source, R.id.menu_brand_title_tv, "field 'menuBrandTitleTv'");
    target.menuBrandTitleTv = (TextView) finder.castView(view, R.id.menu_brand_title_tv, "field 'menuBrandTitleTv'");
    view = finder.findRequiredView(source, R.id.menu_brand_arrow_img, "field 'menuBrandArrowImg'");
    target.menuBrandArrowImg = (ImageView) finder.castView(view, R.id.menu_brand_arrow_img, "field 'menuBrandArrowImg'");
    view = finder.findRequiredView(source, R.id.menu_color_layout, "field 'menuColorLayout'");
    target.menuColorLayout = (RelativeLayout) finder.castView(view, R.id.menu_color_layout, "field 'menuColorLayout'");
    view = finder.findRequiredView(source, R.id.menu_color_title_tv, "field 'menuColorTitleTv'");
    target.menuColorTitleTv = (TextView) finder.castView(view, R.id.menu_color_title_tv, "field 'menuColorTitleTv'");
    view = finder.findRequiredView(source, R.id.menu_color_arrow_img, "field 'menuColorArrowImg'");
    target.menuColorArrowImg = (ImageView) finder.castView(view, R.id.menu_color_arrow_img, "field 'menuColorArrowImg'");
    view = finder.findRequiredView(source, R.id.menu_price_layout, "field 'menuPriceLayout'");
    target.menuPriceLayout = (RelativeLayout) finder.castView(view, R.id.menu_price_layout, "field 'menuPriceLayout'");
    view = finder.findRequiredView(source, R.id.menu_price_title_tv, "field 'menuPriceTitleTv'");
    target.menuPriceTitleTv = (TextView) finder.castView(view, R.id.menu_price_title_tv, "field 'menuPriceTitleTv'");
    view = finder.findRequiredView(source, R.id.menu_price_arrow_img, "field 'menuPriceArrowImg'");
    target.menuPriceArrowImg = (ImageView) finder.castView(view, R.id.menu_price_arrow_img, "field 'menuPriceArrowImg'");
    view = finder.findRequiredView(source, R.id.menu_district_layout, "field 'menuDistrictLayout'");
    target.menuDistrictLayout = (RelativeLayout) finder.castView(view, R.id.menu_district_layout, "field 'menuDistrictLayout'");
    view = finder.findRequiredView(source, R.id.menu_district_title_tv, "field 'menuDistrictTitleTv'");
    target.menuDistrictTitleTv = (TextView) finder.castView(view, R.id.menu_district_title_tv, "field 'menuDistrictTitleTv'");
    view = finder.findRequiredView(source, R.id.menu_district_arrow_img, "field 'menuDistrictArrowImg'");
    target.menuDistrictArrowImg = (ImageView) finder.castView(view, R.id.menu_district_arrow_img, "field 'menuDistrictArrowImg'");
    // The main list and the brand and colour menu lists share the XRecyclerView type but are told
    // apart only by their resource ids.
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = (XRecyclerView) finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.pull_down_layout, "field 'pullDownLayout'");
    target.pullDownLayout = (RelativeLayout) finder.castView(view, R.id.pull_down_layout, "field 'pullDownLayout'");
    view = finder.findRequiredView(source, R.id.brand_recyclerview, "field 'brandRecyclerview'");
    target.brandRecyclerview = (XRecyclerView) finder.castView(view, R.id.brand_recyclerview, "field 'brandRecyclerview'");
    view = finder.findRequiredView(source, R.id.color_recyclerview, "field 'colorRecyclerview'");
    target.colorRecyclerview = (XRecyclerView) finder.castView(view, R.id.color_recyclerview, "field 'colorRecyclerview'");
    // The side bar and the dialog text view are handed together to the brand and district pickers,
    // so both must exist in the layout even though only some menus show them.
    view = finder.findRequiredView(source, R.id.sidebar, "field 'sideBar'");
    target.sideBar = (SelectBrandSideBar) finder.castView(view, R.id.sidebar, "field 'sideBar'");
    view = finder.findRequiredView(source, R.id.dialog, "field 'dialog'");
    target.dialog = (TextView) finder.castView(view, R.id.dialog, "field 'dialog'");
    view = finder.findRequiredView(source, R.id.price_view, "field 'priceView'");
    target.priceView = (LinearLayout) finder.castView(view, R.id.price_view, "field 'priceView'");
    view = finder.findRequiredView(source, R.id.district_view, "field 'districtView'");
    target.districtView = (LinearLayout) finder.castView(view, R.id.district_view, "field 'districtView'");
    // The error layout is required like every other view here, so the layout must declare it even
    // if no error is ever shown.
    view = finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
    target.mErrorLayout = (EmptyLayout) finder.castView(view, R.id.error_layout, "field 'mErrorLayout'");
  }

  /**
   * Sets the same fields that bind filled back to null. Views are not detached or changed here;
   * only the fragment's references to them are dropped.
   */
  @Override
  public void unbind(T target) {
    // Any fragment code that reads these fields after unbind sees null, so such access must be
    // guarded or must run only while bound.
    target.ivMenu = null;
    target.publishTv = null;
    target.editContentTv = null;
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
    target.mErrorLayout = null;
  }
}
