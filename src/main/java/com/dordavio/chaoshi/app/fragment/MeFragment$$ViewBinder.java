/*
 * Copies MeFragment's views out of an inflated layout into the fragment's fields, and clears them
 * again. bind looks up each of twenty-four ids under source, casts the result to the field's
 * declared type and assigns it. unbind sets the same twenty-four fields back to null. The
 * fragment's fields are written directly, so they must stay non-private, and bind must run before
 * any MeFragment code reads them.
 */
package com.dordavio.chaoshi.app.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.dordavio.chaoshi.app.R;

/**
 * T is bounded by MeFragment, so the same binder serves any subclass of it; every assignment goes
 * through target rather than a stored reference, which leaves the binder itself without state.
 */
public class MeFragment$$ViewBinder<T extends com.dordavio.chaoshi.app.fragment.MeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair finds the view by id inside source and then casts it to the type of the field on the
   * left. findRequiredView throws when the id is absent from the layout, and the quoted text names
   * the field in that error. For example, with a layout lacking me_setting_tv, binding stops at
   * that pair and every earlier field stays assigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Shared scratch reference: each lookup overwrites it just before the matching cast, so each
    // find and cast must stay adjacent.
    View view;
    view = finder.findRequiredView(source, R.id.user_name_tv, "field 'userNameTv'");
    target.userNameTv = finder.castView(view, R.id.user_name_tv, "field 'userNameTv'");
    view = finder.findRequiredView(source, R.id.head_img, "field 'headImg'");
    target.headImg = finder.castView(view, R.id.head_img, "field 'headImg'");
    view = finder.findRequiredView(source, R.id.user_message_layout, "field 'userMessageLayout'");
    target.userMessageLayout = finder.castView(view, R.id.user_message_layout, "field 'userMessageLayout'");
    view = finder.findRequiredView(source, R.id.login_regiter_tv, "field 'loginRegiterTv'");
    target.loginRegiterTv = finder.castView(view, R.id.login_regiter_tv, "field 'loginRegiterTv'");
    view = finder.findRequiredView(source, R.id.imv_head, "field 'imvHead'");
    target.imvHead = finder.castView(view, R.id.imv_head, "field 'imvHead'");
    view = finder.findRequiredView(source, R.id.user_auther_tv, "field 'userAutherTv'");
    target.userAutherTv = finder.castView(view, R.id.user_auther_tv, "field 'userAutherTv'");
    view = finder.findRequiredView(source, R.id.company_auther_tv, "field 'companyAutherTv'");
    target.companyAutherTv = finder.castView(view, R.id.company_auther_tv, "field 'companyAutherTv'");
    view = finder.findRequiredView(source, R.id.message_auther_layout, "field 'messageAutherLayout'");
    target.messageAutherLayout = finder.castView(view, R.id.message_auther_layout, "field 'messageAutherLayout'");
    view = finder.findRequiredView(source, R.id.auther_icon_1, "field 'autherIcon1'");
    target.autherIcon1 = finder.castView(view, R.id.auther_icon_1, "field 'autherIcon1'");
    view = finder.findRequiredView(source, R.id.auther_icon_2, "field 'autherIcon2'");
    target.autherIcon2 = finder.castView(view, R.id.auther_icon_2, "field 'autherIcon2'");
    view = finder.findRequiredView(source, R.id.me_message_layout, "field 'meMessageLayout'");
    target.meMessageLayout = finder.castView(view, R.id.me_message_layout, "field 'meMessageLayout'");
    view = finder.findRequiredView(source, R.id.me_message_tv, "field 'meMessageTv'");
    target.meMessageTv = finder.castView(view, R.id.me_message_tv, "field 'meMessageTv'");
    view = finder.findRequiredView(source, R.id.me_public_layout, "field 'mePublicLayout'");
    target.mePublicLayout = finder.castView(view, R.id.me_public_layout, "field 'mePublicLayout'");
    view = finder.findRequiredView(source, R.id.me_public_tv, "field 'mePublicTv'");
    target.mePublicTv = finder.castView(view, R.id.me_public_tv, "field 'mePublicTv'");
    view = finder.findRequiredView(source, R.id.me_follow_layout, "field 'meFollowLayout'");
    target.meFollowLayout = finder.castView(view, R.id.me_follow_layout, "field 'meFollowLayout'");
    view = finder.findRequiredView(source, R.id.me_follow_tv, "field 'meFollowTv'");
    target.meFollowTv = finder.castView(view, R.id.me_follow_tv, "field 'meFollowTv'");
    view = finder.findRequiredView(source, R.id.me_method_layout, "field 'meMethodLayout'");
    target.meMethodLayout = finder.castView(view, R.id.me_method_layout, "field 'meMethodLayout'");
    view = finder.findRequiredView(source, R.id.me_method_tv, "field 'meMethodTv'");
    target.meMethodTv = finder.castView(view, R.id.me_method_tv, "field 'meMethodTv'");
    view = finder.findRequiredView(source, R.id.me_service_layout, "field 'meServiceLayout'");
    target.meServiceLayout = finder.castView(view, R.id.me_service_layout, "field 'meServiceLayout'");
    view = finder.findRequiredView(source, R.id.me_service_tv, "field 'meServiceTv'");
    target.meServiceTv = finder.castView(view, R.id.me_service_tv, "field 'meServiceTv'");
    view = finder.findRequiredView(source, R.id.me_feedback_layout, "field 'meFeedbackLayout'");
    target.meFeedbackLayout = finder.castView(view, R.id.me_feedback_layout, "field 'meFeedbackLayout'");
    view = finder.findRequiredView(source, R.id.me_feedback_tv, "field 'meFeedbackTv'");
    target.meFeedbackTv = finder.castView(view, R.id.me_feedback_tv, "field 'meFeedbackTv'");
    view = finder.findRequiredView(source, R.id.me_setting_layout, "field 'meSettingLayout'");
    target.meSettingLayout = finder.castView(view, R.id.me_setting_layout, "field 'meSettingLayout'");
    view = finder.findRequiredView(source, R.id.me_setting_tv, "field 'meSettingTv'");
    target.meSettingTv = finder.castView(view, R.id.me_setting_tv, "field 'meSettingTv'");
  }

  /**
   * Nulls exactly the fields bind assigned, in the same order, so the fragment no longer holds
   * these views; afterwards any click handler or refresh in MeFragment that reads one of them
   * would get null.
   */
  @Override public void unbind(T target) {
    target.userNameTv = null;
    target.headImg = null;
    target.userMessageLayout = null;
    target.loginRegiterTv = null;
    target.imvHead = null;
    target.userAutherTv = null;
    target.companyAutherTv = null;
    target.messageAutherLayout = null;
    target.autherIcon1 = null;
    target.autherIcon2 = null;
    target.meMessageLayout = null;
    target.meMessageTv = null;
    target.mePublicLayout = null;
    target.mePublicTv = null;
    target.meFollowLayout = null;
    target.meFollowTv = null;
    target.meMethodLayout = null;
    target.meMethodTv = null;
    target.meServiceLayout = null;
    target.meServiceTv = null;
    target.meFeedbackLayout = null;
    target.meFeedbackTv = null;
    target.meSettingLayout = null;
    target.meSettingTv = null;
  }
}
