/*
 * Connects the six view fields of PublishBatchTipsActivity to its layout. bind looks up each id
 * with findRequiredView, which fails if the view is absent, and casts the view to the field's
 * type, putting the quoted field name in any error. The edit box and confirm button are bound even
 * though the activity hides them, so the layout must still contain those ids.
 */
package com.dordavio.chaoshi.app.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dordavio.chaoshi.app.R;

public class PublishBatchTipsActivity$$ViewBinder<T extends PublishBatchTipsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_menu, "field 'ivMenu'");
    target.ivMenu = finder.castView(view, R.id.iv_menu, "field 'ivMenu'");
    view = finder.findRequiredView(source, R.id.iv_search, "field 'ivSearch'");
    target.ivSearch = finder.castView(view, R.id.iv_search, "field 'ivSearch'");
    view = finder.findRequiredView(source, R.id.publish_batch_edit, "field 'publishBatchEdit'");
    target.publishBatchEdit = finder.castView(view, R.id.publish_batch_edit, "field 'publishBatchEdit'");
    view = finder.findRequiredView(source, R.id.publish_batch_tips, "field 'publishBatchTips'");
    target.publishBatchTips = finder.castView(view, R.id.publish_batch_tips, "field 'publishBatchTips'");
    view = finder.findRequiredView(source, R.id.publish_confirm_tv, "field 'publishConfirmTv'");
    target.publishConfirmTv = finder.castView(view, R.id.publish_confirm_tv, "field 'publishConfirmTv'");
  }

  /**
   * Every field set in bind is nulled here. Any field added to bind needs a matching line so that
   * no view is kept after unbinding.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.ivMenu = null;
    target.ivSearch = null;
    target.publishBatchEdit = null;
    target.publishBatchTips = null;
    target.publishConfirmTv = null;
  }
}
