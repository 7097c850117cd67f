/*
 * Connects the login screen's view fields to their layout views. bind looks up each of thirteen
 * ids in the given source, casts the found view to the field's declared type and stores it on the
 * target. unbind sets the same thirteen fields back to null, so a field added to one method needs
 * a matching line in the other.
 */
package com.dordavio.chaoshi.app.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dordavio.chaoshi.app.R;

public class LoginFragment$$ViewBinder<T extends LoginFragment>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup goes through findRequiredView, so if the layout lacks any of these ids, binding
     * fails with an error naming the quoted field instead of leaving that field null. castView
     * fails the same way if the view at that id is not of the field's type. The order of
     * assignments does not matter, since no line reads a field set by an earlier one.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.phoneImv = finder.castView((View) finder.findRequiredView(source, R.id.phone_imv, "field 'phoneImv'"), R.id.phone_imv, "field 'phoneImv'");
        target.phoneNumEdit = finder.castView((View) finder.findRequiredView(source, R.id.phoneNum_edit, "field 'phoneNumEdit'"), R.id.phoneNum_edit, "field 'phoneNumEdit'");
        target.pwdImv = finder.castView((View) finder.findRequiredView(source, R.id.pwd_imv, "field 'pwdImv'"), R.id.pwd_imv, "field 'pwdImv'");
        target.pwdEdit = finder.castView((View) finder.findRequiredView(source, R.id.pwd_edit, "field 'pwdEdit'"), R.id.pwd_edit, "field 'pwdEdit'");
        target.pwdPlaintextLayout = finder.castView((View) finder.findRequiredView(source, R.id.pwd_plaintext_layout, "field 'pwdPlaintextLayout'"), R.id.pwd_plaintext_layout, "field 'pwdPlaintextLayout'");
        target.pwdPlaintextBtn = finder.castView((View) finder.findRequiredView(source, R.id.pwd_plaintext_btn, "field 'pwdPlaintextBtn'"), R.id.pwd_plaintext_btn, "field 'pwdPlaintextBtn'");
        target.loginTv = finder.castView((View) finder.findRequiredView(source, R.id.login_tv, "field 'loginTv'"), R.id.login_tv, "field 'loginTv'");
        target.forgetPwTv = finder.castView((View) finder.findRequiredView(source, R.id.forget_pw_tv, "field 'forgetPwTv'"), R.id.forget_pw_tv, "field 'forgetPwTv'");
        target.otherLoginExplainTv = finder.castView((View) finder.findRequiredView(source, R.id.other_login_explain_tv, "field 'otherLoginExplainTv'"), R.id.other_login_explain_tv, "field 'otherLoginExplainTv'");
        target.wechatLoginImg = finder.castView((View) finder.findRequiredView(source, R.id.wechat_login_img, "field 'wechatLoginImg'"), R.id.wechat_login_img, "field 'wechatLoginImg'");
        target.qqLoginImg = finder.castView((View) finder.findRequiredView(source, R.id.qq_login_img, "field 'qqLoginImg'"), R.id.qq_login_img, "field 'qqLoginImg'");
        target.phoneClearImg = finder.castView((View) finder.findRequiredView(source, R.id.phone_clear_img, "field 'phoneClearImg'"), R.id.phone_clear_img, "field 'phoneClearImg'");
        target.pwClearImg = finder.castView((View) finder.findRequiredView(source, R.id.pw_clear_img, "field 'pwClearImg'"), R.id.pw_clear_img, "field 'pwClearImg'");
    }

    /**
     * Clearing every field drops the target's references to the views; none of these fields may be
     * used again until bind runs anew.
     */
    @Override public void unbind(T target) {
        target.phoneImv = null;
        target.phoneNumEdit = null;
        target.pwdImv = null;
        target.pwdEdit = null;
        target.pwdPlaintextLayout = null;
        target.pwdPlaintextBtn = null;
        target.loginTv = null;
        target.forgetPwTv = null;
        target.otherLoginExplainTv = null;
        target.wechatLoginImg = null;
        target.qqLoginImg = null;
        target.phoneClearImg = null;
        target.pwClearImg = null;
    }
}
