/*
 * Copies the layout's views into the fields of PublishSearchCarActivity and clears them again.
 * bind walks 29 view ids in a fixed sequence. For each one it asks the ButterKnife finder to
 * locate the view in source, casts it to the field's declared type and stores it on target. unbind
 * sets the same 29 fields back to null. bind has to run after the activity's content view is set,
 * because every lookup is required; unbind drops the view references once the screen is gone.
 */
package com.dordavio.chaoshi.app.activity;

import android.view.View;

import butterknife.ButterKnife;

/**
 * Typed on the activity so the assignments can write its package-visible view fields directly; any
 * subclass of PublishSearchCarActivity can be passed as target.
 */
public class PublishSearchCarActivity$$ViewBinder<T extends com.dordavio.chaoshi.app.activity.PublishSearchCarActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so one id absent from source stops binding with an
   * exception naming the field in the quoted description, and fields later in the sequence stay
   * unassigned. The same description is passed to castView, so a view of the wrong type is
   * reported under the same field name.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each value is consumed by the castView on the next
    // line before it is overwritten.
    View view;
    // Each pair follows one pattern: locate by R.id, then cast to whatever type the target field
    // declares, e.g. TextView for tvTitle and ImageView for ivMenu.
    view = finder.findRequiredView(source, com.dordavio.chaoshi.app.R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, com.dordavio.chaoshi.app.R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, com.dordavio.chaoshi.app.R.id.iv_menu, "field 'ivMenu'");
    target.ivMenu = finder.castView(view, com.dordavio.chaoshi.app.R.id.iv_menu, "field 'ivMenu'");
    view = finder.findRequiredView(source, com.dordavio.chaoshi.app.R.id.iv_search, "field 'ivSearch'");
    target.ivSearch = finder.castView(view, com.dordavio.chaoshi.app.R.id.iv_search, "field 'ivSearch'");
    // The row containers such as carSourceLayout are bound as well, because the activity attaches
    // its click listener to these rows rather than to the text views inside them.
    view = finder.findRequiredView(source, com.dordavio.chaoshi.app.R.id.car_source_layout, "field 'carSourceLayout'");
    target.carSourceLayout = finder.castView(view, com.dordavio.chaoshi.app.R.id.car_source_layout, "field 'carSourceLayout'");
    view = finder.findRequiredView(source, com.dordavio.chaoshi.app.R.id.car_source_constant_tv, "field 'carSourceConstantTv'");
    target.carSourceConstantTv = finder.castView(view, com.dordavio.chaoshi.app.R.id.car_source_constant_tv, "field 'carSourceConstantTv'");
    view = finder.findRequiredView(source, com.dordavio.chaoshi.app.R.id.car_source_tv, "field 'carSourceTv'");
    target.carSourceTv = finder.castView(view, com.dordavio.chaoshi.app.R.id.car_source_tv, "field 'carSourceTv'");
    view = finder.findRequiredView(source, com.dordavio.chaoshi.app.R.id.surface_layout, "field 'surfaceLayout'");
    target.surfaceLayout = finder.castView(view, com.dordavio.chaoshi.app.R.id.surface_layout, "field 'surfaceLayout'");
    view = finder.findRequiredView(source, com.dordavio.chaoshi.app.R.id.surface_tv, "field 'surfaceTv'");
    target.surfaceTv = finder.castView(view, com.dordavio.chaoshi.app.R.id.surface_tv, "field 'surfaceTv'");
    view = finder.findRequiredView(source, com.dordavio.chaoshi.app.R.id.surface_color_tv, "field 'surfaceColorTv'");
    target.surfaceColorTv = finder.castView(view, com.dordavio.chaoshi.app.R.id.surface_color_tv, "field 'surfaceColorTv'");
    view = finder.findRequiredView(source, com.dordavio.chaoshi.app.R.id.interior_layout, "field 'interiorLayout'");
    target.interiorLayout = finder.castView(view, com.dordavio.chaoshi.app.R.id.interior_layout, "field 'interiorLayout'");
    view = finder.findRequiredView(source, com.dordavio.chaoshi.app.R.id.interior_tv, "field 'interiorTv'");
    target.interiorTv = finder.castView(view, com.dordavio.chaoshi.app.R.id.interior_tv, "field 'interiorTv'");
    view = finder.findRequiredView(source, com.dordavio.chaoshi.app.R.id.interior_color_tv, "field 'interiorColorTv'");
    target.interiorColorTv = finder.castView(view, com.dordavio.chaoshi.app.R.id.interior_color_tv, "field 'interiorColorTv'");
    view = finder.findRequiredView(source, com.dordavio.chaoshi.app.R.id.license_place_layout, "field 'licensePlaceLayout'");
    target.licensePlaceLayout = finder.castView(view, com.dordavio.chaoshi.app.R.id.license_place_layout, "field 'licensePlaceLayout'");
    view = finder.findRequiredView(source, com.dordavio.chaoshi.app.R.id.license_place_constant_tv, "field 'licensePlaceConstantTv'");
    target.licensePlaceConstantTv = finder.castView(view, com.dordavio.chaoshi.app.R.id.license_place_constant_tv, "field 'licensePlaceConstantTv'");
    view = finder.findRequiredView(source, com.dordavio.chaoshi.app.R.id.license_place_tv, "field 'licensePlaceTv'");
    target.licensePlaceTv = finder.castView(view, com.dordavio.chaoshi.app.R.id.license_place_tv, "field 'licensePlaceTv'");
    view = finder.findRequiredView(source, com.dordavio.chaoshi.app.R.id.area_layout, "field 'areaLayout'");
    target.areaLayout = finder.castView(view, com.dordavio.chaoshi.app.R.id.area_layout, "field 'areaLayout'");
    view = finder.findRequiredView(source, com.dordavio.chaoshi.app.R.id.area_constant_tv, "field 'areaConstantTv'");
    target.areaConstantTv = finder.castView(view, com.dordavio.chaoshi.app.R.id.area_constant_tv, "field 'areaConstantTv'");
    view = finder.findRequiredView(source, com.dordavio.chaoshi.app.R.id.area_tv, "field 'areaTv'");
    target.areaTv = finder.castView(view, com.dordavio.chaoshi.app.R.id.area_tv, "field 'areaTv'");
    view = finder.findRequiredView(source, com.dordavio.chaoshi.app.R.id.offer_layout, "field 'offerLayout'");
    target.offerLayout = finder.castView(view, com.dordavio.chaoshi.app.R.id.offer_layout, "field 'offerLayout'");
    view = finder.findRequiredView(source, com.dordavio.chaoshi.app.R.id.market_price_tv, "field 'marketPriceTv'");
    target.marketPriceTv = finder.castView(view, com.dordavio.chaoshi.app.R.id.market_price_tv, "field 'marketPriceTv'");
    view = finder.findRequiredView(source, com.dordavio.chaoshi.app.R.id.offer_constant_tv, "field 'offerConstantTv'");
    target.offerConstantTv = finder.castView(view, com.dordavio.chaoshi.app.R.id.offer_constant_tv, "field 'offerConstantTv'");
    view = finder.findRequiredView(source, com.dordavio.chaoshi.app.R.id.unit_tv, "field 'unitTv'");
    target.unitTv = finder.castView(view, com.dordavio.chaoshi.app.R.id.unit_tv, "field 'unitTv'");
    // offerEdit is cast to EditText; the activity attaches a text watcher to it and reads the
    // typed offer from it when publishing.
    view = finder.findRequiredView(source, com.dordavio.chaoshi.app.R.id.offer_edit, "field 'offerEdit'");
    target.offerEdit = finder.castView(view, com.dordavio.chaoshi.app.R.id.offer_edit, "field 'offerEdit'");
    view = finder.findRequiredView(source, com.dordavio.chaoshi.app.R.id.term_layout, "field 'termLayout'");
    target.termLayout = finder.castView(view, com.dordavio.chaoshi.app.R.id.term_layout, "field 'termLayout'");
    view = finder.findRequiredView(source, com.dordavio.chaoshi.app.R.id.term_constant_tv, "field 'termConstantTv'");
    target.termConstantTv = finder.castView(view, com.dordavio.chaoshi.app.R.id.term_constant_tv, "field 'termConstantTv'");
    view = finder.findRequiredView(source, com.dordavio.chaoshi.app.R.id.term_tv, "field 'termTv'");
    target.termTv = finder.castView(view, com.dordavio.chaoshi.app.R.id.term_tv, "field 'termTv'");
    view = finder.findRequiredView(source, com.dordavio.chaoshi.app.R.id.remarks_constant_tv, "field 'remarksConstantTv'");
    target.remarksConstantTv = finder.castView(view, com.dordavio.chaoshi.app.R.id.remarks_constant_tv, "field 'remarksConstantTv'");
    view = finder.findRequiredView(source, com.dordavio.chaoshi.app.R.id.remarks_edit, "field 'remarksEdit'");
    target.remarksEdit = finder.castView(view, com.dordavio.chaoshi.app.R.id.remarks_edit, "field 'remarksEdit'");
    // Last binding; the publish button must also be present in the layout for bind to complete.
    view = finder.findRequiredView(source, com.dordavio.chaoshi.app.R.id.publish_btn_tv, "field 'publishBtnTv'");
    target.publishBtnTv = finder.castView(view, com.dordavio.chaoshi.app.R.id.publish_btn_tv, "field 'publishBtnTv'");
  }

  /**
   * Mirrors bind field for field, so a field added to one method must be added to the other to
   * keep the pair balanced.
   */
  @Override public void unbind(T target) {
    // After this the target holds no view references, so any code touching these fields after
    // unbind meets null.
    target.tvTitle = null;
    target.ivMenu = null;
    target.ivSearch = null;
    target.carSourceLayout = null;
    target.carSourceConstantTv = null;
    target.carSourceTv = null;
    target.surfaceLayout = null;
    target.surfaceTv = null;
    target.surfaceColorTv = null;
    target.interiorLayout = null;
    target.interiorTv = null;
    target.interiorColorTv = null;
    target.licensePlaceLayout = null;
    target.licensePlaceConstantTv = null;
    target.licensePlaceTv = null;
    target.areaLayout = null;
    target.areaConstantTv = null;
    target.areaTv = null;
    target.offerLayout = null;
    target.marketPriceTv = null;
    target.offerConstantTv = null;
    target.unitTv = null;
    target.offerEdit = null;
    target.termLayout = null;
    target.termConstantTv = null;
    target.termTv = null;
    target.remarksConstantTv = null;
    target.remarksEdit = null;
    target.publishBtnTv = null;
  }
}
