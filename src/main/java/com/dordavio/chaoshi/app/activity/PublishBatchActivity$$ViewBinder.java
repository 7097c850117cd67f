/*
 * Connects the six view fields of PublishBatchActivity to its layout. bind looks up each id with
 * findRequiredView, which fails if the view is absent, and casts the view to the field's type,
 * putting the quoted field name in any error. unbind sets the same six fields back to null, so any
 * code that touches them afterwards needs another bind first.
 */
package com.dordavio.chaoshi.app.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dordavio.chaoshi.app.R;

public class PublishBatchActivity$$ViewBinder<T extends PublishBatchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_menu, "field 'ivMenu'");
    target.ivMenu = finder.castView(view, R.id.iv_menu, "field 'ivMenu'");
    view = finder.findRequiredView(source, R.id.iv_search, "field 'ivSearch'");
    target.ivSearch = finder.castView(view, R.id.iv_search, "field 'ivSearch'");
    view = finder.findRequiredView(source, R.id.right_tv, "field 'rightTv'");
    target.rightTv = finder.castView(view, R.id.right_tv, "field 'rightTv'");
    view = finder.findRequiredView(source, R.id.publish_batch_edit, "field 'publishBatchEdit'");
    target.publishBatchEdit = finder.castView(view, R.id.publish_batch_edit, "field 'publishBatchEdit'");
    view = finder.findRequiredView(source, R.id.publish_confirm_tv, "field 'publishConfirmTv'");
    target.publishConfirmTv = finder.castView(view, R.id.publish_confirm_tv, "field 'publishConfirmTv'");
  }

  /**
   * The fields cleared here match the ones bind sets, so a view added to one method must also be
   * added to the other.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.ivMenu = null;
    target.ivSearch = null;
    target.rightTv = null;
    target.publishBatchEdit = null;
    target.publishConfirmTv = null;
  }
}
