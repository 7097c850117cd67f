/*
 * Connects the six view fields of PublishSucessActivity to its layout. bind looks up each id with
 * findRequiredView, which fails if the view is absent, and casts the view to the field's type,
 * putting the quoted field name in any error. unbind sets the same six fields back to null, so the
 * activity has to be bound again before its views are used.
 */
package com.dordavio.chaoshi.app.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dordavio.chaoshi.app.R;

public class PublishSucessActivity$$ViewBinder<T extends PublishSucessActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_menu, "field 'ivMenu'");
    target.ivMenu = finder.castView(view, R.id.iv_menu, "field 'ivMenu'");
    view = finder.findRequiredView(source, R.id.iv_search, "field 'ivSearch'");
    target.ivSearch = finder.castView(view, R.id.iv_search, "field 'ivSearch'");
    view = finder.findRequiredView(source, R.id.publish_sucess_tv, "field 'publishSucessTv'");
    target.publishSucessTv = finder.castView(view, R.id.publish_sucess_tv, "field 'publishSucessTv'");
    view = finder.findRequiredView(source, R.id.backhome_btn_tv, "field 'backhomeBtnTv'");
    target.backhomeBtnTv = finder.castView(view, R.id.backhome_btn_tv, "field 'backhomeBtnTv'");
    view = finder.findRequiredView(source, R.id.publish_continue_tv, "field 'publishContinueTv'");
    target.publishContinueTv = finder.castView(view, R.id.publish_continue_tv, "field 'publishContinueTv'");
  }

  /**
   * The list of fields nulled here must match the list bound above, or a view would stay
   * referenced after unbinding.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.ivMenu = null;
    target.ivSearch = null;
    target.publishSucessTv = null;
    target.backhomeBtnTv = null;
    target.publishContinueTv = null;
  }
}
