/*
 * Connects the sixteen view fields of InforAuthenActivity to views in its layout and later
 * releases them. bind must run before the activity reads any of those fields, because until then
 * they hold null. unbind clears the same sixteen fields, so the activity no longer references the
 * views. The activity calls ButterKnife.bind(this) in onCreate, which routes into bind here with
 * the activity as both target and source.
 */
package com.dordavio.chaoshi.app.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dordavio.chaoshi.app.R;

/**
 * The type bound lets one binder serve InforAuthenActivity and its subclasses. Fields are written
 * directly through the target reference, so they must stay visible from this class and cannot be
 * made private.
 */
public class InforAuthenActivity$$ViewBinder<T extends com.dordavio.chaoshi.app.activity.InforAuthenActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of steps finds a view by id in source and casts it to the field's declared type.
   * findRequiredView fails with an error that carries the quoted field description when the id is
   * absent. So a layout missing any of these ids stops binding at that field, and the fields after
   * it stay null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string only shows up in error messages, so it has to name the field that is
    // actually being assigned.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_menu, "field 'ivMenu'");
    target.ivMenu = finder.castView(view, R.id.iv_menu, "field 'ivMenu'");
    view = finder.findRequiredView(source, R.id.iv_search, "field 'ivSearch'");
    target.ivSearch = finder.castView(view, R.id.iv_search, "field 'ivSearch'");
    view = finder.findRequiredView(source, R.id.personal_authen_constant_tv, "field 'personalAuthenConstantTv'");
    target.personalAuthenConstantTv = finder.castView(view, R.id.personal_authen_constant_tv, "field 'personalAuthenConstantTv'");
    view = finder.findRequiredView(source, R.id.personal_atonce_authen_tv, "field 'personalAtonceAuthenTv'");
    target.personalAtonceAuthenTv = finder.castView(view, R.id.personal_atonce_authen_tv, "field 'personalAtonceAuthenTv'");
    view = finder.findRequiredView(source, R.id.personal_infor_0_tv, "field 'personalInfor0Tv'");
    target.personalInfor0Tv = finder.castView(view, R.id.personal_infor_0_tv, "field 'personalInfor0Tv'");
    view = finder.findRequiredView(source, R.id.personal_infor_1_tv, "field 'personalInfor1Tv'");
    target.personalInfor1Tv = finder.castView(view, R.id.personal_infor_1_tv, "field 'personalInfor1Tv'");
    view = finder.findRequiredView(source, R.id.personal_infor_2_tv, "field 'personalInfor2Tv'");
    target.personalInfor2Tv = finder.castView(view, R.id.personal_infor_2_tv, "field 'personalInfor2Tv'");
    view = finder.findRequiredView(source, R.id.personal_infor_3_tv, "field 'personalInfor3Tv'");
    target.personalInfor3Tv = finder.castView(view, R.id.personal_infor_3_tv, "field 'personalInfor3Tv'");
    view = finder.findRequiredView(source, R.id.dealer_authen_constant_tv, "field 'dealerAuthenConstantTv'");
    target.dealerAuthenConstantTv = finder.castView(view, R.id.dealer_authen_constant_tv, "field 'dealerAuthenConstantTv'");
    view = finder.findRequiredView(source, R.id.dealer_atonce_authen_tv, "field 'dealerAtonceAuthenTv'");
    target.dealerAtonceAuthenTv = finder.castView(view, R.id.dealer_atonce_authen_tv, "field 'dealerAtonceAuthenTv'");
    view = finder.findRequiredView(source, R.id.dealer_infor_0_tv, "field 'dealerInfor0Tv'");
    target.dealerInfor0Tv = finder.castView(view, R.id.dealer_infor_0_tv, "field 'dealerInfor0Tv'");
    view = finder.findRequiredView(source, R.id.dealer_infor_1_tv, "field 'dealerInfor1Tv'");
    target.dealerInfor1Tv = finder.castView(view, R.id.dealer_infor_1_tv, "field 'dealerInfor1Tv'");
    view = finder.findRequiredView(source, R.id.dealer_infor_2_tv, "field 'dealerInfor2Tv'");
    target.dealerInfor2Tv = finder.castView(view, R.id.dealer_infor_2_tv, "field 'dealerInfor2Tv'");
    view = finder.findRequiredView(source, R.id.dealer_infor_3_tv, "field 'dealerInfor3Tv'");
    target.dealerInfor3Tv = finder.castView(view, R.id.dealer_infor_3_tv, "field 'dealerInfor3Tv'");
    view = finder.findRequiredView(source, R.id.dealer_infor_4_tv, "field 'dealerInfor4Tv'");
    target.dealerInfor4Tv = finder.castView(view, R.id.dealer_infor_4_tv, "field 'dealerInfor4Tv'");
  }

  /**
   * Nulls exactly the fields that bind set, in the same order. Listeners and the views themselves
   * are left untouched.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.ivMenu = null;
    target.ivSearch = null;
    target.personalAuthenConstantTv = null;
    target.personalAtonceAuthenTv = null;
    target.personalInfor0Tv = null;
    target.personalInfor1Tv = null;
    target.personalInfor2Tv = null;
    target.personalInfor3Tv = null;
    target.dealerAuthenConstantTv = null;
    target.dealerAtonceAuthenTv = null;
    target.dealerInfor0Tv = null;
    target.dealerInfor1Tv = null;
    target.dealerInfor2Tv = null;
    target.dealerInfor3Tv = null;
    target.dealerInfor4Tv = null;
  }
}
