/*
 * Looks up seven views of the FeedBackActivity layout by id, casts each to its field's type and
 * assigns it to the matching field of the target. unbind sets those same seven fields back to
 * null. The description string passed with each lookup names the field, so ButterKnife can report
 * a view that is missing or has the wrong type.
 */
package com.dordavio.chaoshi.app.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dordavio.chaoshi.app.R;

/**
 * The type bound T lets bind write straight into the activity's package-visible fields.
 */
public class FeedBackActivity$$ViewBinder<T extends com.dordavio.chaoshi.app.activity.FeedBackActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = (View) finder.findRequiredView(source, R.id.iv_menu, "field 'ivMenu'");
    target.ivMenu = (ImageView) finder.castView(view, R.id.iv_menu, "field 'ivMenu'");
    view = (View) finder.findRequiredView(source, R.id.iv_search, "field 'ivSearch'");
    target.ivSearch = (ImageView) finder.castView(view, R.id.iv_search, "field 'ivSearch'");
    view = (View) finder.findRequiredView(source, R.id.feedback_tips_tv, "field 'feedbackTipsTv'");
    target.feedbackTipsTv = (TextView) finder.castView(view, R.id.feedback_tips_tv, "field 'feedbackTipsTv'");
    view = (View) finder.findRequiredView(source, R.id.edit_text, "field 'editText'");
    target.editText = (EditText) finder.castView(view, R.id.edit_text, "field 'editText'");
    view = (View) finder.findRequiredView(source, R.id.submit_btn_tv, "field 'submitBtnTv'");
    target.submitBtnTv = (TextView) finder.castView(view, R.id.submit_btn_tv, "field 'submitBtnTv'");
    // The id textsize_tv feeds the field size_tv, so renaming either one means updating the
    // strings here as well.
    view = (View) finder.findRequiredView(source, R.id.textsize_tv, "field 'size_tv'");
    target.size_tv = (TextView) finder.castView(view, R.id.textsize_tv, "field 'size_tv'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the set of fields that bind filled.
    target.tvTitle = null;
    target.ivMenu = null;
    target.ivSearch = null;
    target.feedbackTipsTv = null;
    target.editText = null;
    target.submitBtnTv = null;
    target.size_tv = null;
  }
}
