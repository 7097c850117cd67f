/*
 * Connects each annotated view field of DealerAuthenActivity to its view in the inflated layout,
 * and later detaches them again. bind looks up 36 ids in turn, each through findRequiredView and
 * then castView, and writes the result straight into the target's package-visible field. unbind
 * sets the same 36 fields back to null and does nothing else. bind has to run before any code
 * reads those fields. After unbind, anything that still reaches a field sees null rather than a
 * view.
 */
package com.dordavio.chaoshi.app.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dordavio.chaoshi.app.R;

/**
 * Generic over T so the same binder also accepts any subclass of the activity. It writes the
 * target's fields directly by name, which is why those fields cannot be private in the activity.
 */
public class DealerAuthenActivity$$ViewBinder<T extends com.dordavio.chaoshi.app.activity.DealerAuthenActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder hides whether source is an activity or a view. Every lookup and cast below goes
   * through it with the same source, so all 36 fields come from one view hierarchy.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The single view local is reused for every id. findRequiredView fails when the id is absent
    // from the hierarchy, and the quoted field text names the field in that failure. A layout
    // missing any of these ids therefore stops binding at that pair instead of leaving a null
    // field behind.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    // castView converts the found view to the declared type of the field it is assigned to. A
    // layout element of another type fails here, during binding, instead of at the first use in
    // the activity.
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
    view = finder.findRequiredView(source, R.id.id_card_edit, "field 'idCardEdit'");
    target.idCardEdit = finder.castView(view, R.id.id_card_edit, "field 'idCardEdit'");
    // Row containers are bound as RelativeLayout so the activity can put click listeners on a
    // whole row. For the proxy row, the activity also switches visibility on the layout as a
    // whole.
    view = finder.findRequiredView(source, R.id.legal_person_layout, "field 'legalPersonLayout'");
    target.legalPersonLayout = finder.castView(view, R.id.legal_person_layout, "field 'legalPersonLayout'");
    view = finder.findRequiredView(source, R.id.legal_person_tv, "field 'legalPersonTv'");
    target.legalPersonTv = finder.castView(view, R.id.legal_person_tv, "field 'legalPersonTv'");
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
    view = finder.findRequiredView(source, R.id.pic_tips_tv, "field 'picTipsTv'");
    target.picTipsTv = finder.castView(view, R.id.pic_tips_tv, "field 'picTipsTv'");
    view = finder.findRequiredView(source, R.id.select_id_card_tv, "field 'selectIdCardTv'");
    target.selectIdCardTv = finder.castView(view, R.id.select_id_card_tv, "field 'selectIdCardTv'");
    view = finder.findRequiredView(source, R.id.select_business_card_tv, "field 'selectBusinessCardTv'");
    target.selectBusinessCardTv = finder.castView(view, R.id.select_business_card_tv, "field 'selectBusinessCardTv'");
    // The photo slots come next. The activity later sets bitmaps into these image views and uses
    // each one as a click target that opens the photo source choice.
    view = finder.findRequiredView(source, R.id.id_card_front_img, "field 'idCardFrontImg'");
    target.idCardFrontImg = finder.castView(view, R.id.id_card_front_img, "field 'idCardFrontImg'");
    view = finder.findRequiredView(source, R.id.id_card_back_img, "field 'idCardBackImg'");
    target.idCardBackImg = finder.castView(view, R.id.id_card_back_img, "field 'idCardBackImg'");
    view = finder.findRequiredView(source, R.id.id_card_hold_img, "field 'idCardHoldImg'");
    target.idCardHoldImg = finder.castView(view, R.id.id_card_hold_img, "field 'idCardHoldImg'");
    view = finder.findRequiredView(source, R.id.business_card_img, "field 'businessCardImg'");
    target.businessCardImg = finder.castView(view, R.id.business_card_img, "field 'businessCardImg'");
    view = finder.findRequiredView(source, R.id.business_license_img, "field 'businessLicenseImg'");
    target.businessLicenseImg = finder.castView(view, R.id.business_license_img, "field 'businessLicenseImg'");
    view = finder.findRequiredView(source, R.id.proxy_layout, "field 'proxyLayout'");
    target.proxyLayout = finder.castView(view, R.id.proxy_layout, "field 'proxyLayout'");
    view = finder.findRequiredView(source, R.id.proxy_img, "field 'proxyImg'");
    target.proxyImg = finder.castView(view, R.id.proxy_img, "field 'proxyImg'");
    view = finder.findRequiredView(source, R.id.proxy_sample_img, "field 'proxySampleImg'");
    target.proxySampleImg = finder.castView(view, R.id.proxy_sample_img, "field 'proxySampleImg'");
    view = finder.findRequiredView(source, R.id.shop_door_img, "field 'shopDoorImg'");
    target.shopDoorImg = finder.castView(view, R.id.shop_door_img, "field 'shopDoorImg'");
    // The submit button is the last required view. If binding gets this far, every earlier id was
    // present with a matching type.
    view = finder.findRequiredView(source, R.id.submit_btn_tv, "field 'submitBtnTv'");
    target.submitBtnTv = finder.castView(view, R.id.submit_btn_tv, "field 'submitBtnTv'");
  }

  /**
   * Clears the fields in the same order bind assigned them. It only drops the target's references
   * to the views and does not touch the views themselves.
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
    target.legalPersonLayout = null;
    target.legalPersonTv = null;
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
    target.picTipsTv = null;
    target.selectIdCardTv = null;
    target.selectBusinessCardTv = null;
    target.idCardFrontImg = null;
    target.idCardBackImg = null;
    target.idCardHoldImg = null;
    target.businessCardImg = null;
    target.businessLicenseImg = null;
    target.proxyLayout = null;
    target.proxyImg = null;
    target.proxySampleImg = null;
    target.shopDoorImg = null;
    target.submitBtnTv = null;
  }
}
