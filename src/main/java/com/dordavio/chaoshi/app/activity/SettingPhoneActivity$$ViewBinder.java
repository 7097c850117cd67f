/*
 * Connects each view field of SettingPhoneActivity to its view in the layout and disconnects them
 * again. bind looks up each ID in the given source through the finder; findRequiredView fails with
 * an error naming the quoted field when the ID is absent, and castView converts the found view to
 * the field's declared type. unbind has to clear exactly the nine fields that bind fills.
 */
package com.dordavio.chaoshi.app.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dordavio.chaoshi.app.R;

public class SettingPhoneActivity$$ViewBinder<T extends com.dordavio.chaoshi.app.activity.SettingPhoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_menu, "field 'ivMenu'");
    target.ivMenu = finder.castView(view, R.id.iv_menu, "field 'ivMenu'");
    view = finder.findRequiredView(source, R.id.iv_search, "field 'ivSearch'");
    target.ivSearch = finder.castView(view, R.id.iv_search, "field 'ivSearch'");
    view = finder.findRequiredView(source, R.id.phoneNum_edit, "field 'phoneNumEdit'");
    target.phoneNumEdit = finder.castView(view, R.id.phoneNum_edit, "field 'phoneNumEdit'");
    view = finder.findRequiredView(source, R.id.setting_vercode_divide, "field 'settingVercodeDivide'");
    // settingVercodeDivide is declared as a plain View, so the found view is stored without a
    // cast.
    target.settingVercodeDivide = view;
    view = finder.findRequiredView(source, R.id.setting_vercode_layout, "field 'settingVercodeLayout'");
    target.settingVercodeLayout = finder.castView(view, R.id.setting_vercode_layout, "field 'settingVercodeLayout'");
    view = finder.findRequiredView(source, R.id.verification_edit, "field 'verificationEdit'");
    target.verificationEdit = finder.castView(view, R.id.verification_edit, "field 'verificationEdit'");
    view = finder.findRequiredView(source, R.id.get_verification_code_tv, "field 'getVerificationCodeTv'");
    target.getVerificationCodeTv = finder.castView(view, R.id.get_verification_code_tv, "field 'getVerificationCodeTv'");
    view = finder.findRequiredView(source, R.id.complete_tv, "field 'completeTv'");
    target.completeTv = finder.castView(view, R.id.complete_tv, "field 'completeTv'");
  }

  @Override
  public void unbind(T target) {
    // After this the activity holds no view references, and any of these fields read later is
    // null.
    target.tvTitle = null;
    target.ivMenu = null;
    target.ivSearch = null;
    target.phoneNumEdit = null;
    target.settingVercodeDivide = null;
    target.settingVercodeLayout = null;
    target.verificationEdit = null;
    target.getVerificationCodeTv = null;
    target.completeTv = null;
  }
}
