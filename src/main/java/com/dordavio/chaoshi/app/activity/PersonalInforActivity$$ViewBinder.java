/*
 * Wires the personal-information screen's views into the fields of a PersonalInforActivity, or a
 * subclass, and releases them again. bind looks up each of 34 view ids in the given source, casts
 * the view it finds to the type of the matching field and stores it. unbind sets those same 34
 * fields back to null. The activity calls ButterKnife.bind(this) right after setContentView, so
 * every id must already exist in the inflated layout when bind runs, and any field read after
 * unbind is null.
 */
package com.dordavio.chaoshi.app.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dordavio.chaoshi.app.R;

/**
 * The type parameter lets one binder fill the fields of PersonalInforActivity or of any subclass.
 * The fields have no access modifier in the activity, so Java only lets code in the same package,
 * like this class, assign them.
 */
public class PersonalInforActivity$$ViewBinder<T extends PersonalInforActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps. findRequiredView fetches the view by id from source and fails with
   * the quoted field description when the id is absent. castView then converts the view to the
   * field's declared type, so a layout element of the wrong widget class fails during bind instead
   * of at first use. The order of the lookups does not change the result.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The title text and the two title-bar icons are bound first. The activity later shows the
    // menu icon, hides the search icon and puts its own title into tvTitle.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_menu, "field 'ivMenu'");
    target.ivMenu = finder.castView(view, R.id.iv_menu, "field 'ivMenu'");
    view = finder.findRequiredView(source, R.id.iv_search, "field 'ivSearch'");
    target.ivSearch = finder.castView(view, R.id.iv_search, "field 'ivSearch'");
    // Row containers such as this header layout are bound because the activity puts click
    // listeners on them. The constant label views next to them only get a font applied.
    view = finder.findRequiredView(source, R.id.user_header_layout, "field 'userHeaderLayout'");
    target.userHeaderLayout = finder.castView(view, R.id.user_header_layout, "field 'userHeaderLayout'");
    view = finder.findRequiredView(source, R.id.user_header_constant_tv, "field 'userHeaderConstantTv'");
    target.userHeaderConstantTv = finder.castView(view, R.id.user_header_constant_tv, "field 'userHeaderConstantTv'");
    view = finder.findRequiredView(source, R.id.user_header_img, "field 'userHeaderImg'");
    target.userHeaderImg = finder.castView(view, R.id.user_header_img, "field 'userHeaderImg'");
    view = finder.findRequiredView(source, R.id.user_name_constant_tv, "field 'userNameConstantTv'");
    target.userNameConstantTv = finder.castView(view, R.id.user_name_constant_tv, "field 'userNameConstantTv'");
    // The name, company and company address fields are EditText in the activity, so the same
    // castView call gives an editable widget for them. The other value views are TextView.
    view = finder.findRequiredView(source, R.id.user_name_tv, "field 'userNameTv'");
    target.userNameTv = finder.castView(view, R.id.user_name_tv, "field 'userNameTv'");
    view = finder.findRequiredView(source, R.id.phone_num_layout, "field 'phoneNumLayout'");
    target.phoneNumLayout = finder.castView(view, R.id.phone_num_layout, "field 'phoneNumLayout'");
    view = finder.findRequiredView(source, R.id.phone_num_constant_tv, "field 'phoneNumConstantTv'");
    target.phoneNumConstantTv = finder.castView(view, R.id.phone_num_constant_tv, "field 'phoneNumConstantTv'");
    view = finder.findRequiredView(source, R.id.phone_num_tv, "field 'phoneNumTv'");
    target.phoneNumTv = finder.castView(view, R.id.phone_num_tv, "field 'phoneNumTv'");
    view = finder.findRequiredView(source, R.id.company_constant_tv, "field 'companyConstantTv'");
    target.companyConstantTv = finder.castView(view, R.id.company_constant_tv, "field 'companyConstantTv'");
    view = finder.findRequiredView(source, R.id.company_edit, "field 'companyEdit'");
    target.companyEdit = finder.castView(view, R.id.company_edit, "field 'companyEdit'");
    view = finder.findRequiredView(source, R.id.city_layout, "field 'cityLayout'");
    target.cityLayout = finder.castView(view, R.id.city_layout, "field 'cityLayout'");
    view = finder.findRequiredView(source, R.id.city_constant_tv, "field 'cityConstantTv'");
    target.cityConstantTv = finder.castView(view, R.id.city_constant_tv, "field 'cityConstantTv'");
    view = finder.findRequiredView(source, R.id.city_tv, "field 'cityTv'");
    target.cityTv = finder.castView(view, R.id.city_tv, "field 'cityTv'");
    view = finder.findRequiredView(source, R.id.company_nature_layout, "field 'companyNatureLayout'");
    target.companyNatureLayout = finder.castView(view, R.id.company_nature_layout, "field 'companyNatureLayout'");
    view = finder.findRequiredView(source, R.id.company_nature_constant_tv, "field 'companyNatureConstantTv'");
    target.companyNatureConstantTv = finder.castView(view, R.id.company_nature_constant_tv, "field 'companyNatureConstantTv'");
    view = finder.findRequiredView(source, R.id.company_nature_edit, "field 'companyNatureEdit'");
    target.companyNatureEdit = finder.castView(view, R.id.company_nature_edit, "field 'companyNatureEdit'");
    view = finder.findRequiredView(source, R.id.company_type_layout, "field 'companyTypeLayout'");
    target.companyTypeLayout = finder.castView(view, R.id.company_type_layout, "field 'companyTypeLayout'");
    view = finder.findRequiredView(source, R.id.company_type_constant_tv, "field 'companyTypeConstantTv'");
    target.companyTypeConstantTv = finder.castView(view, R.id.company_type_constant_tv, "field 'companyTypeConstantTv'");
    view = finder.findRequiredView(source, R.id.company_type_tv, "field 'companyTypeTv'");
    target.companyTypeTv = finder.castView(view, R.id.company_type_tv, "field 'companyTypeTv'");
    // Each account row binds a layout, a label and a value view. The value view holds a bound or
    // unbound status text that the activity sets.
    view = finder.findRequiredView(source, R.id.qq_num_layout, "field 'qqNumLayout'");
    target.qqNumLayout = finder.castView(view, R.id.qq_num_layout, "field 'qqNumLayout'");
    view = finder.findRequiredView(source, R.id.qq_num_constant_tv, "field 'qqNumConstantTv'");
    target.qqNumConstantTv = finder.castView(view, R.id.qq_num_constant_tv, "field 'qqNumConstantTv'");
    view = finder.findRequiredView(source, R.id.qq_num_edit, "field 'qqNumEdit'");
    target.qqNumEdit = finder.castView(view, R.id.qq_num_edit, "field 'qqNumEdit'");
    view = finder.findRequiredView(source, R.id.weixin_num_layout, "field 'weixinNumLayout'");
    target.weixinNumLayout = finder.castView(view, R.id.weixin_num_layout, "field 'weixinNumLayout'");
    view = finder.findRequiredView(source, R.id.weixin_num_constant_tv, "field 'weixinNumConstantTv'");
    target.weixinNumConstantTv = finder.castView(view, R.id.weixin_num_constant_tv, "field 'weixinNumConstantTv'");
    view = finder.findRequiredView(source, R.id.weixin_num_edit, "field 'weixinNumEdit'");
    target.weixinNumEdit = finder.castView(view, R.id.weixin_num_edit, "field 'weixinNumEdit'");
    view = finder.findRequiredView(source, R.id.company_address_constant_tv, "field 'companyAddressConstantTv'");
    target.companyAddressConstantTv = finder.castView(view, R.id.company_address_constant_tv, "field 'companyAddressConstantTv'");
    view = finder.findRequiredView(source, R.id.company_address_edit, "field 'companyAddressEdit'");
    target.companyAddressEdit = finder.castView(view, R.id.company_address_edit, "field 'companyAddressEdit'");
    // The complete button is bound like any other TextView. The activity attaches its click
    // listener, not this binder.
    view = finder.findRequiredView(source, R.id.complete_btn_tv, "field 'completeBtnTv'");
    target.completeBtnTv = finder.castView(view, R.id.complete_btn_tv, "field 'completeBtnTv'");
    view = finder.findRequiredView(source, R.id.authen_infor_layout, "field 'authenInforLayout'");
    target.authenInforLayout = finder.castView(view, R.id.authen_infor_layout, "field 'authenInforLayout'");
    view = finder.findRequiredView(source, R.id.authen_infor_constant_tv, "field 'authenInforConstantTv'");
    target.authenInforConstantTv = finder.castView(view, R.id.authen_infor_constant_tv, "field 'authenInforConstantTv'");
    view = finder.findRequiredView(source, R.id.authen_infor_tv, "field 'authenInforTv'");
    target.authenInforTv = finder.castView(view, R.id.authen_infor_tv, "field 'authenInforTv'");
  }

  /**
   * Clears every field that bind set, in the same order, so the activity no longer holds
   * references to the views. Code that touches these fields afterwards gets null. The views
   * themselves are not changed.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.ivMenu = null;
    target.ivSearch = null;
    target.userHeaderLayout = null;
    target.userHeaderConstantTv = null;
    target.userHeaderImg = null;
    target.userNameConstantTv = null;
    target.userNameTv = null;
    target.phoneNumLayout = null;
    target.phoneNumConstantTv = null;
    target.phoneNumTv = null;
    target.companyConstantTv = null;
    target.companyEdit = null;
    target.cityLayout = null;
    target.cityConstantTv = null;
    target.cityTv = null;
    target.companyNatureLayout = null;
    target.companyNatureConstantTv = null;
    target.companyNatureEdit = null;
    target.companyTypeLayout = null;
    target.companyTypeConstantTv = null;
    target.companyTypeTv = null;
    target.qqNumLayout = null;
    target.qqNumConstantTv = null;
    target.qqNumEdit = null;
    target.weixinNumLayout = null;
    target.weixinNumConstantTv = null;
    target.weixinNumEdit = null;
    target.companyAddressConstantTv = null;
    target.companyAddressEdit = null;
    target.completeBtnTv = null;
    target.authenInforLayout = null;
    target.authenInforConstantTv = null;
    target.authenInforTv = null;
  }
}
