/*
 * Looks up eight views of the about screen's layout by id and stores each one in the matching
 * package-visible field of AboutOurActivity, then clears those fields again on unbind.
 * ButterKnife.bind in the activity drives bind, so the layout must already be set when it runs.
 */
package com.dordavio.chaoshi.app.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dordavio.chaoshi.app.R;

public class AboutOurActivity$$ViewBinder<T extends AboutOurActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair finds the view by id in source and casts it to the field's type. The quoted field
   * name labels the error raised when an id is absent or the view has another type, so bind stops
   * at the first such view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_menu, "field 'ivMenu'");
    target.ivMenu = finder.castView(view, R.id.iv_menu, "field 'ivMenu'");
    view = finder.findRequiredView(source, R.id.iv_search, "field 'ivSearch'");
    target.ivSearch = finder.castView(view, R.id.iv_search, "field 'ivSearch'");
    view = finder.findRequiredView(source, R.id.version_tv, "field 'versionTv'");
    target.versionTv = finder.castView(view, R.id.version_tv, "field 'versionTv'");
    view = finder.findRequiredView(source, R.id.recommend_our_layout, "field 'recommendOurLayout'");
    target.recommendOurLayout = finder.castView(view, R.id.recommend_our_layout, "field 'recommendOurLayout'");
    view = finder.findRequiredView(source, R.id.recommend_our_tv, "field 'recommendOurTv'");
    target.recommendOurTv = finder.castView(view, R.id.recommend_our_tv, "field 'recommendOurTv'");
    view = finder.findRequiredView(source, R.id.use_protocol_layout, "field 'useProtocolLayout'");
    target.useProtocolLayout = finder.castView(view, R.id.use_protocol_layout, "field 'useProtocolLayout'");
    view = finder.findRequiredView(source, R.id.use_protocol_tv, "field 'useProtocolTv'");
    target.useProtocolTv = finder.castView(view, R.id.use_protocol_tv, "field 'useProtocolTv'");
  }

  /**
   * Sets every field bound above to null, so the activity keeps no view references after
   * unbinding. A field added to bind needs a line here too.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.ivMenu = null;
    target.ivSearch = null;
    target.versionTv = null;
    target.recommendOurLayout = null;
    target.recommendOurTv = null;
    target.useProtocolLayout = null;
    target.useProtocolTv = null;
  }
}
