/*
 * Connects SplashActivity's ivSplash field to the iv_splash view in the source, failing with an
 * error naming the field if that ID is absent; unbind clears the field again.
 */
package com.dordavio.chaoshi.app.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dordavio.chaoshi.app.R;

public class SplashActivity$$ViewBinder<T extends com.dordavio.chaoshi.app.activity.SplashActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_splash, "field 'ivSplash'");
    target.ivSplash = finder.castView(view, R.id.iv_splash, "field 'ivSplash'");
  }

  @Override
  public void unbind(T target) {
    target.ivSplash = null;
  }
}
