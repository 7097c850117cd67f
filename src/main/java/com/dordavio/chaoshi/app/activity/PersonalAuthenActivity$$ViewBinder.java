/*
 * Connects the personal verification screen's fields to the views in its layout. bind looks up
 * each required view id in source through the finder, casts it to the field's declared type and
 * stores it on the target; unbind then nulls those same fields. bind has to run before any code
 * touches the fields, and unbind undoes it. The ids handled here must therefore match the
 * annotated fields on the activity, one for one.
 */
package com.dordavio.chaoshi.app.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dordavio.chaoshi.app.R;

/**
 * T is the activity or a subclass of it. Its fields have no access modifier and this class shares
 * the activity's package, so every assignment below reaches them directly.
 */
public class PersonalAuthenActivity$$ViewBinder<T extends PersonalAuthenActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is what the finder searches for each id. The trailing string on each call names the
   * field, and it appears in the exception thrown when a view is missing or cannot be cast.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each field takes the view found on the line just
    // before it. If lines are reordered, each find and cast pair must stay together.
    View view;
    // findRequiredView throws instead of returning null. A layout without this id therefore stops
    // binding here, and no later field is assigned.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    // castView converts to the type inferred from the assignment, here TextView. Changing a
    // field's declared type on the activity changes this cast with it.
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_menu, "field 'ivMenu'");
    target.ivMenu = finder.castView(view, R.id.iv_menu, "field 'ivMenu'");
    view = finder.findRequiredView(source, R.id.iv_search, "field 'ivSearch'");
    target.ivSearch = finder.castView(view, R.id.iv_search, "field 'ivSearch'");
    view = finder.findRequiredView(source, R.id.basic_infor_tv, "field 'basicInforTv'");
    target.basicInforTv = finder.castView(view, R.id.basic_infor_tv, "field 'basicInforTv'");
    view = finder.findRequiredView(source, R.id.user_name_constant_tv, "field 'userNameConstantTv'");
    target.userNameConstantTv = finder.castView(view, R.id.user_name_constant_tv, "field 'userNameConstantTv'");
    view = finder.findRequiredView(source, R.id.user_name_tv, "field 'userNameTv'");
    target.userNameTv = finder.castView(view, R.id.user_name_tv, "field 'userNameTv'");
    view = finder.findRequiredView(source, R.id.id_card_tv, "field 'idCardTv'");
    target.idCardTv = finder.castView(view, R.id.id_card_tv, "field 'idCardTv'");
    // The cast follows the field's type, not the id's wording. This id is bound as an EditText,
    // while company_nature_edit below is bound as a TextView.
    view = finder.findRequiredView(source, R.id.id_card_edit, "field 'idCardEdit'");
    target.idCardEdit = finder.castView(view, R.id.id_card_edit, "field 'idCardEdit'");
    view = finder.findRequiredView(source, R.id.company_constant_tv, "field 'companyConstantTv'");
    target.companyConstantTv = finder.castView(view, R.id.company_constant_tv, "field 'companyConstantTv'");
    view = finder.findRequiredView(source, R.id.company_edit, "field 'companyEdit'");
    target.companyEdit = finder.castView(view, R.id.company_edit, "field 'companyEdit'");
    // The whole row is bound as a RelativeLayout so the activity can attach a click listener to
    // all of it, not only to its label.
    view = finder.findRequiredView(source, R.id.city_layout, "field 'cityLayout'");
    target.cityLayout = finder.castView(view, R.id.city_layout, "field 'cityLayout'");
    view = finder.findRequiredView(source, R.id.city_constant_tv, "field 'cityConstantTv'");
    target.cityConstantTv = finder.castView(view, R.id.city_constant_tv, "field 'cityConstantTv'");
    view = finder.findRequiredView(source, R.id.city_tv, "field 'cityTv'");
    target.cityTv = finder.castView(view, R.id.city_tv, "field 'cityTv'");
    view = finder.findRequiredView(source, R.id.company_address_constant_tv, "field 'companyAddressConstantTv'");
    target.companyAddressConstantTv = finder.castView(view, R.id.company_address_constant_tv, "field 'companyAddressConstantTv'");
    view = finder.findRequiredView(source, R.id.company_address_edit, "field 'companyAddressEdit'");
    target.companyAddressEdit = finder.castView(view, R.id.company_address_edit, "field 'companyAddressEdit'");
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
    view = finder.findRequiredView(source, R.id.qq_num_constant_tv, "field 'qqNumConstantTv'");
    target.qqNumConstantTv = finder.castView(view, R.id.qq_num_constant_tv, "field 'qqNumConstantTv'");
    view = finder.findRequiredView(source, R.id.qq_num_edit, "field 'qqNumEdit'");
    target.qqNumEdit = finder.castView(view, R.id.qq_num_edit, "field 'qqNumEdit'");
    view = finder.findRequiredView(source, R.id.weixin_num_constant_tv, "field 'weixinNumConstantTv'");
    target.weixinNumConstantTv = finder.castView(view, R.id.weixin_num_constant_tv, "field 'weixinNumConstantTv'");
    view = finder.findRequiredView(source, R.id.weixin_num_edit, "field 'weixinNumEdit'");
    target.weixinNumEdit = finder.castView(view, R.id.weixin_num_edit, "field 'weixinNumEdit'");
    view = finder.findRequiredView(source, R.id.select_id_card_tv, "field 'selectIdCardTv'");
    target.selectIdCardTv = finder.castView(view, R.id.select_id_card_tv, "field 'selectIdCardTv'");
    view = finder.findRequiredView(source, R.id.select_business_card_tv, "field 'selectBusinessCardTv'");
    target.selectBusinessCardTv = finder.castView(view, R.id.select_business_card_tv, "field 'selectBusinessCardTv'");
    view = finder.findRequiredView(source, R.id.pic_tips_tv, "field 'picTipsTv'");
    target.picTipsTv = finder.castView(view, R.id.pic_tips_tv, "field 'picTipsTv'");
    view = finder.findRequiredView(source, R.id.id_card_front_img, "field 'idCardFrontImg'");
    target.idCardFrontImg = finder.castView(view, R.id.id_card_front_img, "field 'idCardFrontImg'");
    view = finder.findRequiredView(source, R.id.id_card_back_img, "field 'idCardBackImg'");
    target.idCardBackImg = finder.castView(view, R.id.id_card_back_img, "field 'idCardBackImg'");
    view = finder.findRequiredView(source, R.id.id_card_hold_img, "field 'idCardHoldImg'");
    target.idCardHoldImg = finder.castView(view, R.id.id_card_hold_img, "field 'idCardHoldImg'");
    view = finder.findRequiredView(source, R.id.business_card_img, "field 'businessCardImg'");
    target.businessCardImg = finder.castView(view, R.id.business_card_img, "field 'businessCardImg'");
    // This is the last field bound; the activity treats this TextView as its submit button.
    view = finder.findRequiredView(source, R.id.submit_btn_tv, "field 'submitBtnTv'");
    target.submitBtnTv = finder.castView(view, R.id.submit_btn_tv, "field 'submitBtnTv'");
  }

  /**
   * Drops every reference so the target stops holding views once it is unbound. Any field added to
   * bind needs a matching null assignment here.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.ivMenu = null;
    target.ivSearch = null;
    target.basicInforTv = null;
    target.userNameConstantTv = null;
    target.userNameTv = null;
    target.idCardTv = null;
    target.idCardEdit = null;
    target.companyConstantTv = null;
    target.companyEdit = null;
    target.cityLayout = null;
    target.cityConstantTv = null;
    target.cityTv = null;
    target.companyAddressConstantTv = null;
    target.companyAddressEdit = null;
    target.companyNatureLayout = null;
    target.companyNatureConstantTv = null;
    target.companyNatureEdit = null;
    target.companyTypeLayout = null;
    target.companyTypeConstantTv = null;
    target.companyTypeTv = null;
    target.qqNumConstantTv = null;
    target.qqNumEdit = null;
    target.weixinNumConstantTv = null;
    target.weixinNumEdit = null;
    target.selectIdCardTv = null;
    target.selectBusinessCardTv = null;
    target.picTipsTv = null;
    target.idCardFrontImg = null;
    target.idCardBackImg = null;
    target.idCardHoldImg = null;
    target.businessCardImg = null;
    target.submitBtnTv = null;
  }
}
