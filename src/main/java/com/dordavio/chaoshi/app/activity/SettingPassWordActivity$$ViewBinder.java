/*
 * Copies the views of the password-setting screen's layout into the activity's fields, and clears
 * them again. bind looks up each view by its resource id in the given source, casts it to the
 * field's declared type and stores it on the target. unbind sets each of the same 19 fields back
 * to null. The activity's ButterKnife.bind call in onCreate drives bind, so it must come after
 * setContentView, or the lookups have no layout to search.
 */
package com.dordavio.chaoshi.app.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dordavio.chaoshi.app.R;

/**
 * Generic over T, so one binder serves SettingPassWordActivity and any subclass of it. It writes
 * the activity's package-visible fields directly, so those fields cannot be made private without
 * breaking this class.
 */
public class SettingPassWordActivity$$ViewBinder<T extends SettingPassWordActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(butterknife.ButterKnife.Finder finder, final T target, Object source) {
		// castView checks the found view against the field's type and reports the same id and
		// description if the cast fails, for example when the layout declares tv_title as an
		// ImageView.
		target.tvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"),
				R.id.tv_title, "field 'tvTitle'");
		target.ivMenu = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_menu, "field 'ivMenu'"),
				R.id.iv_menu, "field 'ivMenu'");
		target.ivSearch = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_search, "field 'ivSearch'"),
				R.id.iv_search, "field 'ivSearch'");
		target.phoneNumEdit = (EditText) finder.castView(
				(View) finder.findRequiredView(source, R.id.phoneNum_edit, "field 'phoneNumEdit'"), R.id.phoneNum_edit,
				"field 'phoneNumEdit'");
		// The divider field is declared as a plain View, so this lookup needs no castView step.
		target.settingVercodeDivide = (View) finder.findRequiredView(source, R.id.setting_vercode_divide,
				"field 'settingVercodeDivide'");
		target.settingVercodeLayout = (RelativeLayout) finder.castView(
				(View) finder.findRequiredView(source, R.id.setting_vercode_layout, "field 'settingVercodeLayout'"),
				R.id.setting_vercode_layout, "field 'settingVercodeLayout'");
		target.verificationEdit = (EditText) finder.castView(
				(View) finder.findRequiredView(source, R.id.verification_edit, "field 'verificationEdit'"),
				R.id.verification_edit, "field 'verificationEdit'");
		// The code button is typed as TextView because the activity rewrites its text each second
		// during the countdown.
		target.getVerificationCodeTv = (TextView) finder.castView(
				(View) finder.findRequiredView(source, R.id.get_verification_code_tv, "field 'getVerificationCodeTv'"),
				R.id.get_verification_code_tv, "field 'getVerificationCodeTv'");
		target.pwdImv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.pwd_imv, "field 'pwdImv'"),
				R.id.pwd_imv, "field 'pwdImv'");
		target.pwdEdit = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.pwd_edit, "field 'pwdEdit'"),
				R.id.pwd_edit, "field 'pwdEdit'");
		target.pwdPlaintextLayout = (RelativeLayout) finder.castView(
				(View) finder.findRequiredView(source, R.id.pwd_plaintext_layout, "field 'pwdPlaintextLayout'"),
				R.id.pwd_plaintext_layout, "field 'pwdPlaintextLayout'");
		target.pwdPlaintextBtn = (ImageView) finder.castView(
				(View) finder.findRequiredView(source, R.id.pwd_plaintext_btn, "field 'pwdPlaintextBtn'"),
				R.id.pwd_plaintext_btn, "field 'pwdPlaintextBtn'");
		target.pwClearImg = (ImageView) finder.castView(
				(View) finder.findRequiredView(source, R.id.pw_clear_img, "field 'pwClearImg'"), R.id.pw_clear_img,
				"field 'pwClearImg'");
		target.againPwdImv = (ImageView) finder.castView(
				(View) finder.findRequiredView(source, R.id.again_pwd_imv, "field 'againPwdImv'"), R.id.again_pwd_imv,
				"field 'againPwdImv'");
		target.againPwdEdit = (EditText) finder.castView(
				(View) finder.findRequiredView(source, R.id.again_pwd_edit, "field 'againPwdEdit'"),
				R.id.again_pwd_edit, "field 'againPwdEdit'");
		target.againPwdPlaintextLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source,
				R.id.again_pwd_plaintext_layout, "field 'againPwdPlaintextLayout'"), R.id.again_pwd_plaintext_layout,
				"field 'againPwdPlaintextLayout'");
		target.againPwdPlaintextBtn = (ImageView) finder.castView((View) finder.findRequiredView(source,
				R.id.again_pwd_plaintext_btn, "field 'againPwdPlaintextBtn'"), R.id.again_pwd_plaintext_btn,
				"field 'againPwdPlaintextBtn'");
		target.againPwClearImg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.again_pw_clear_img,
				"field 'againPwClearImg'"), R.id.again_pw_clear_img, "field 'againPwClearImg'");
		// Last of the 19 assignments; unbind clears exactly these fields.
		target.completeTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.complete_tv, "field 'completeTv'"),
				R.id.complete_tv, "field 'completeTv'");
	}

	@Override
	public void unbind(T target) {
		target.tvTitle = null;
		target.ivMenu = null;
		target.ivSearch = null;
		target.phoneNumEdit = null;
		target.settingVercodeDivide = null;
		target.settingVercodeLayout = null;
		target.verificationEdit = null;
		target.getVerificationCodeTv = null;
		target.pwdImv = null;
		target.pwdEdit = null;
		target.pwdPlaintextLayout = null;
		target.pwdPlaintextBtn = null;
		target.pwClearImg = null;
		target.againPwdImv = null;
		target.againPwdEdit = null;
		target.againPwdPlaintextLayout = null;
		target.againPwdPlaintextBtn = null;
		target.againPwClearImg = null;
		target.completeTv = null;
	}
}
