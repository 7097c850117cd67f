/*
 * Binds the settings screen's ten view fields for ButterKnife: bind looks up each id in the source
 * and assigns the cast view to the matching field on the target, and unbind sets the same ten
 * fields back to null. SettingActivity triggers bind through ButterKnife.bind(this) after
 * setContentView, so the layout must already contain every id listed here.
 */
package com.dordavio.chaoshi.app.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dordavio.chaoshi.app.R;

public class SettingActivity$$ViewBinder<T extends com.dordavio.chaoshi.app.activity.SettingActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.iv_menu, "field 'ivMenu'");
        target.ivMenu = finder.castView(view, R.id.iv_menu, "field 'ivMenu'");
        view = finder.findRequiredView(source, R.id.iv_search, "field 'ivSearch'");
        target.ivSearch = finder.castView(view, R.id.iv_search, "field 'ivSearch'");
        view = finder.findRequiredView(source, R.id.setting_password_layout, "field 'settingPasswordLayout'");
        target.settingPasswordLayout = finder.castView(view, R.id.setting_password_layout, "field 'settingPasswordLayout'");
        view = finder.findRequiredView(source, R.id.setting_password_tv, "field 'settingPasswordTv'");
        target.settingPasswordTv = finder.castView(view, R.id.setting_password_tv, "field 'settingPasswordTv'");
        view = finder.findRequiredView(source, R.id.notice_switch_layout, "field 'noticeSwitchLayout'");
        target.noticeSwitchLayout = finder.castView(view, R.id.notice_switch_layout, "field 'noticeSwitchLayout'");
        view = finder.findRequiredView(source, R.id.notice_switch_tv, "field 'noticeSwitchTv'");
        target.noticeSwitchTv = finder.castView(view, R.id.notice_switch_tv, "field 'noticeSwitchTv'");
        view = finder.findRequiredView(source, R.id.about_hengyu_layout, "field 'aboutHengyuLayout'");
        target.aboutHengyuLayout = finder.castView(view, R.id.about_hengyu_layout, "field 'aboutHengyuLayout'");
        view = finder.findRequiredView(source, R.id.about_hengyu_tv, "field 'aboutHengyuTv'");
        target.aboutHengyuTv = finder.castView(view, R.id.about_hengyu_tv, "field 'aboutHengyuTv'");
        view = finder.findRequiredView(source, R.id.exit_login_tv, "field 'exitLoginTv'");
        target.exitLoginTv = finder.castView(view, R.id.exit_login_tv, "field 'exitLoginTv'");
    }

    @Override
    public void unbind(T target) {
        target.tvTitle = null;
        target.ivMenu = null;
        target.ivSearch = null;
        target.settingPasswordLayout = null;
        target.settingPasswordTv = null;
        target.noticeSwitchLayout = null;
        target.noticeSwitchTv = null;
        target.aboutHengyuLayout = null;
        target.aboutHengyuTv = null;
        target.exitLoginTv = null;
    }
}
