/*
 * Attaches RegisterFragment's eleven view fields to views in an inflated layout through
 * ButterKnife's ViewBinder contract. bind looks up each id in the source, casts the view to the
 * field's type and stores it on the target. unbind sets the same eleven fields back to null.
 * RegisterFragment.onCreateView reaches bind through ButterKnife.bind(this, rootView), so every
 * field is set before that method registers listeners or applies fonts.
 */
package com.dordavio.chaoshi.app.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.dordavio.chaoshi.app.R;

public class RegisterFragment$$ViewBinder<T extends RegisterFragment> implements ButterKnife.ViewBinder<T> {
	/**
	 * Each lookup goes through findRequiredView, which fails with an error naming the quoted field
	 * if the id is absent from the source. A layout missing any of these eleven ids therefore
	 * stops binding instead of leaving a null field.
	 */
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		// castView converts the found view to the field's declared type, such as EditText for
		// nameEdit. The id and field description are passed again so that a type mismatch can be
		// reported against the right field.
		target.nameEdit = finder.castView((View) finder.findRequiredView(source, R.id.name_edit, "field 'nameEdit'"), R.id.name_edit, "field 'nameEdit'");
		target.phoneNumEdit = finder.castView((View) finder.findRequiredView(source, R.id.phoneNum_edit, "field 'phoneNumEdit'"), R.id.phoneNum_edit, "field 'phoneNumEdit'");
		target.verificationEdit = finder.castView((View) finder.findRequiredView(source, R.id.verification_edit, "field 'verificationEdit'"), R.id.verification_edit, "field 'verificationEdit'");
		target.getVerificationCodeTv = finder.castView((View) finder.findRequiredView(source, R.id.get_verification_code_tv, "field 'getVerificationCodeTv'"), R.id.get_verification_code_tv, "field 'getVerificationCodeTv'");
		target.companyEdit = finder.castView((View) finder.findRequiredView(source, R.id.company_edit, "field 'companyEdit'"), R.id.company_edit, "field 'companyEdit'");
		target.locationEdit = finder.castView((View) finder.findRequiredView(source, R.id.location_edit, "field 'locationEdit'"), R.id.location_edit, "field 'locationEdit'");
		target.agressmentSelectBtn = finder.castView((View) finder.findRequiredView(source, R.id.agressment_select_btn, "field 'agressmentSelectBtn'"), R.id.agressment_select_btn, "field 'agressmentSelectBtn'");
		target.agressmentIsreadTv = finder.castView((View) finder.findRequiredView(source, R.id.agressment_isread_tv, "field 'agressmentIsreadTv'"), R.id.agressment_isread_tv, "field 'agressmentIsreadTv'");
		target.agreementTv = finder.castView((View) finder.findRequiredView(source, R.id.agreement_tv, "field 'agreementTv'"), R.id.agreement_tv, "field 'agreementTv'");
		target.register_tvTv = finder.castView((View) finder.findRequiredView(source, R.id.register_tv, "field 'register_tvTv'"), R.id.register_tv, "field 'register_tvTv'");
		target.switchLoginModeTv = finder.castView((View) finder.findRequiredView(source, R.id.switch_login_mode_tv, "field 'switchLoginModeTv'"), R.id.switch_login_mode_tv, "field 'switchLoginModeTv'");
	}

	/**
	 * Clears exactly the fields set in bind so the target holds no references to the old views.
	 * Any code that reads these fields after unbind gets null.
	 */
	@Override
	public void unbind(T target) {
		target.nameEdit = null;
		target.phoneNumEdit = null;
		target.verificationEdit = null;
		target.getVerificationCodeTv = null;
		target.companyEdit = null;
		target.locationEdit = null;
		target.agressmentSelectBtn = null;
		target.agressmentIsreadTv = null;
		target.agreementTv = null;
		target.register_tvTv = null;
		target.switchLoginModeTv = null;
	}
}
