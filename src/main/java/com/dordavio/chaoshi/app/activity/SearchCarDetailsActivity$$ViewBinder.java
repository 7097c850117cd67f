/*
 * Binds the car-search details screen's view fields to their layout ids, and clears them again.
 * bind looks up each of 22 ids in the given source with findRequiredView, then castView assigns
 * the result to the matching package-visible field of the target. unbind sets the same 22 fields
 * to null. bind must run before the target touches any of these fields, and after unbind every one
 * of them is null until bind runs again.
 */
package com.dordavio.chaoshi.app.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dordavio.chaoshi.app.R;

/**
 * T is bounded by the activity type, so the binder can assign straight to that activity's
 * package-private fields without reflection.
 */
public class SearchCarDetailsActivity$$ViewBinder<T extends SearchCarDetailsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The Finder decides how ids are resolved against source, which is the activity itself or a
   * view. The quoted field description goes into the error message if a lookup fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception naming the field if the id is absent from the
    // inflated layout. A layout change that drops any of these ids therefore breaks bind at once
    // rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    // castView infers the target type from the field it is assigned to, here TextView, and fails
    // with a message naming the field if the found view is of another type.
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_menu, "field 'ivMenu'");
    target.ivMenu = finder.castView(view, R.id.iv_menu, "field 'ivMenu'");
    view = finder.findRequiredView(source, R.id.iv_search, "field 'ivSearch'");
    target.ivSearch = finder.castView(view, R.id.iv_search, "field 'ivSearch'");
    view = finder.findRequiredView(source, R.id.follow_tv, "field 'followTv'");
    target.followTv = finder.castView(view, R.id.follow_tv, "field 'followTv'");
    view = finder.findRequiredView(source, R.id.car_name_tv, "field 'carNameTv'");
    target.carNameTv = finder.castView(view, R.id.car_name_tv, "field 'carNameTv'");
    view = finder.findRequiredView(source, R.id.car_time_tv, "field 'carTimeTv'");
    target.carTimeTv = finder.castView(view, R.id.car_time_tv, "field 'carTimeTv'");
    view = finder.findRequiredView(source, R.id.car_guidance_price_tv, "field 'carGuidancePriceTv'");
    target.carGuidancePriceTv = finder.castView(view, R.id.car_guidance_price_tv, "field 'carGuidancePriceTv'");
    view = finder.findRequiredView(source, R.id.car_transaction_price_tv, "field 'carTransactionPriceTv'");
    target.carTransactionPriceTv = finder.castView(view, R.id.car_transaction_price_tv, "field 'carTransactionPriceTv'");
    view = finder.findRequiredView(source, R.id.car_model_constant_tv, "field 'carModelConstantTv'");
    target.carModelConstantTv = finder.castView(view, R.id.car_model_constant_tv, "field 'carModelConstantTv'");
    view = finder.findRequiredView(source, R.id.car_sn_tv, "field 'carSnTv'");
    target.carSnTv = finder.castView(view, R.id.car_sn_tv, "field 'carSnTv'");
    view = finder.findRequiredView(source, R.id.car_model_tv, "field 'carModelTv'");
    target.carModelTv = finder.castView(view, R.id.car_model_tv, "field 'carModelTv'");
    view = finder.findRequiredView(source, R.id.surface_trim_constant_tv, "field 'surfaceTrimConstantTv'");
    target.surfaceTrimConstantTv = finder.castView(view, R.id.surface_trim_constant_tv, "field 'surfaceTrimConstantTv'");
    view = finder.findRequiredView(source, R.id.surface_trim_tv, "field 'surfaceTrimTv'");
    target.surfaceTrimTv = finder.castView(view, R.id.surface_trim_tv, "field 'surfaceTrimTv'");
    view = finder.findRequiredView(source, R.id.city_constant_tv, "field 'cityConstantTv'");
    target.cityConstantTv = finder.castView(view, R.id.city_constant_tv, "field 'cityConstantTv'");
    view = finder.findRequiredView(source, R.id.city_tv, "field 'cityTv'");
    target.cityTv = finder.castView(view, R.id.city_tv, "field 'cityTv'");
    view = finder.findRequiredView(source, R.id.trading_address_tv, "field 'tradingAddressTv'");
    target.tradingAddressTv = finder.castView(view, R.id.trading_address_tv, "field 'tradingAddressTv'");
    view = finder.findRequiredView(source, R.id.validity_constant_tv, "field 'validityConstantTv'");
    target.validityConstantTv = finder.castView(view, R.id.validity_constant_tv, "field 'validityConstantTv'");
    view = finder.findRequiredView(source, R.id.validity_tv, "field 'validityTv'");
    target.validityTv = finder.castView(view, R.id.validity_tv, "field 'validityTv'");
    view = finder.findRequiredView(source, R.id.mark_tv, "field 'markTv'");
    target.markTv = finder.castView(view, R.id.mark_tv, "field 'markTv'");
    view = finder.findRequiredView(source, R.id.now_contact_tv, "field 'nowContactTv'");
    target.nowContactTv = finder.castView(view, R.id.now_contact_tv, "field 'nowContactTv'");
    view = finder.findRequiredView(source, R.id.message_expired_img, "field 'messageExpiredImg'");
    target.messageExpiredImg = finder.castView(view, R.id.message_expired_img, "field 'messageExpiredImg'");
    // The error layout is cast to the custom EmptyLayout type, so the view in the layout under
    // this id must be that class or a subclass of it.
    view = finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
    target.mErrorLayout = finder.castView(view, R.id.error_layout, "field 'mErrorLayout'");
  }

  /**
   * Nulls every field that bind assigned, in the same order, so no view references outlive the
   * layout.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.ivMenu = null;
    target.ivSearch = null;
    target.followTv = null;
    target.carNameTv = null;
    target.carTimeTv = null;
    target.carGuidancePriceTv = null;
    target.carTransactionPriceTv = null;
    target.carModelConstantTv = null;
    target.carSnTv = null;
    target.carModelTv = null;
    target.surfaceTrimConstantTv = null;
    target.surfaceTrimTv = null;
    target.cityConstantTv = null;
    target.cityTv = null;
    target.tradingAddressTv = null;
    target.validityConstantTv = null;
    target.validityTv = null;
    target.markTv = null;
    target.nowContactTv = null;
    target.messageExpiredImg = null;
    target.mErrorLayout = null;
  }
}
