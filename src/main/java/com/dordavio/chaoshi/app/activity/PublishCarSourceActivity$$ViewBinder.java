/*
 * Connects PublishCarSourceActivity's annotated fields to the views of its inflated layout, and
 * later releases them. bind looks up each required view by resource id through the ButterKnife
 * Finder, casts it to the field's declared type and assigns it, in the same order the fields are
 * declared. unbind sets every one of those fields back to null. ButterKnife.bind in the activity's
 * onCreate triggers bind, so the activity can use these fields only after that call.
 */
package com.dordavio.chaoshi.app.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.ui.empty.EmptyLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * Generic over the activity and its subclasses, so one binder serves them all. It writes the
 * fields directly, which works because they are package-private and this class sits in the same
 * package.
 */
public class PublishCarSourceActivity$$ViewBinder<T extends PublishCarSourceActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * source is the object searched for views, here the activity itself. Each findRequiredView
     * fails when the id is absent from the layout, and the quoted text names the field in that
     * failure message, so every id below must exist in the inflated layout.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Reused scratch variable: each lookup result is held here only until the following cast.
        View view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        // castView casts to the target field's type. A layout element of an incompatible class
        // makes the cast fail, and the message names the field.
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.iv_menu, "field 'ivMenu'");
        target.ivMenu = finder.castView(view, R.id.iv_menu, "field 'ivMenu'");
        view = finder.findRequiredView(source, R.id.iv_search, "field 'ivSearch'");
        target.ivSearch = finder.castView(view, R.id.iv_search, "field 'ivSearch'");
        // Each form row has a clickable RelativeLayout container followed by its text views; the
        // activity attaches click listeners to the containers.
        view = finder.findRequiredView(source, R.id.car_source_layout, "field 'carSourceLayout'");
        target.carSourceLayout = finder.castView(view, R.id.car_source_layout, "field 'carSourceLayout'");
        view = finder.findRequiredView(source, R.id.car_source_constant_tv, "field 'carSourceConstantTv'");
        target.carSourceConstantTv = finder.castView(view, R.id.car_source_constant_tv, "field 'carSourceConstantTv'");
        view = finder.findRequiredView(source, R.id.car_source_tv, "field 'carSourceTv'");
        target.carSourceTv = finder.castView(view, R.id.car_source_tv, "field 'carSourceTv'");
        view = finder.findRequiredView(source, R.id.surface_layout, "field 'surfaceLayout'");
        target.surfaceLayout = finder.castView(view, R.id.surface_layout, "field 'surfaceLayout'");
        view = finder.findRequiredView(source, R.id.surface_tv, "field 'surfaceTv'");
        target.surfaceTv = finder.castView(view, R.id.surface_tv, "field 'surfaceTv'");
        view = finder.findRequiredView(source, R.id.surface_color_tv, "field 'surfaceColorTv'");
        target.surfaceColorTv = finder.castView(view, R.id.surface_color_tv, "field 'surfaceColorTv'");
        view = finder.findRequiredView(source, R.id.interior_layout, "field 'interiorLayout'");
        target.interiorLayout = finder.castView(view, R.id.interior_layout, "field 'interiorLayout'");
        view = finder.findRequiredView(source, R.id.interior_tv, "field 'interiorTv'");
        target.interiorTv = finder.castView(view, R.id.interior_tv, "field 'interiorTv'");
        view = finder.findRequiredView(source, R.id.interior_color_tv, "field 'interiorColorTv'");
        target.interiorColorTv = finder.castView(view, R.id.interior_color_tv, "field 'interiorColorTv'");
        view = finder.findRequiredView(source, R.id.license_place_layout, "field 'licensePlaceLayout'");
        target.licensePlaceLayout = finder.castView(view, R.id.license_place_layout, "field 'licensePlaceLayout'");
        view = finder.findRequiredView(source, R.id.license_place_constant_tv, "field 'licensePlaceConstantTv'");
        target.licensePlaceConstantTv = finder.castView(view, R.id.license_place_constant_tv, "field 'licensePlaceConstantTv'");
        view = finder.findRequiredView(source, R.id.license_place_tv, "field 'licensePlaceTv'");
        target.licensePlaceTv = finder.castView(view, R.id.license_place_tv, "field 'licensePlaceTv'");
        view = finder.findRequiredView(source, R.id.area_layout, "field 'areaLayout'");
        target.areaLayout = finder.castView(view, R.id.area_layout, "field 'areaLayout'");
        view = finder.findRequiredView(source, R.id.area_constant_tv, "field 'areaConstantTv'");
        target.areaConstantTv = finder.castView(view, R.id.area_constant_tv, "field 'areaConstantTv'");
        view = finder.findRequiredView(source, R.id.area_tv, "field 'areaTv'");
        target.areaTv = finder.castView(view, R.id.area_tv, "field 'areaTv'");
        view = finder.findRequiredView(source, R.id.market_price_tv, "field 'marketPriceTv'");
        target.marketPriceTv = finder.castView(view, R.id.market_price_tv, "field 'marketPriceTv'");
        view = finder.findRequiredView(source, R.id.offer_layout, "field 'offerLayout'");
        target.offerLayout = finder.castView(view, R.id.offer_layout, "field 'offerLayout'");
        view = finder.findRequiredView(source, R.id.offer_constant_tv, "field 'offerConstantTv'");
        target.offerConstantTv = finder.castView(view, R.id.offer_constant_tv, "field 'offerConstantTv'");
        view = finder.findRequiredView(source, R.id.unit_tv, "field 'unitTv'");
        target.unitTv = finder.castView(view, R.id.unit_tv, "field 'unitTv'");
        // offer_edit and remarks_edit are the only two EditText fields; the activity reads their
        // text when publishing.
        view = finder.findRequiredView(source, R.id.offer_edit, "field 'offerEdit'");
        target.offerEdit = finder.castView(view, R.id.offer_edit, "field 'offerEdit'");
        view = finder.findRequiredView(source, R.id.term_layout, "field 'termLayout'");
        target.termLayout = finder.castView(view, R.id.term_layout, "field 'termLayout'");
        view = finder.findRequiredView(source, R.id.term_constant_tv, "field 'termConstantTv'");
        target.termConstantTv = finder.castView(view, R.id.term_constant_tv, "field 'termConstantTv'");
        view = finder.findRequiredView(source, R.id.term_tv, "field 'termTv'");
        target.termTv = finder.castView(view, R.id.term_tv, "field 'termTv'");
        view = finder.findRequiredView(source, R.id.procedures_layout, "field 'proceduresLayout'");
        target.proceduresLayout = finder.castView(view, R.id.procedures_layout, "field 'proceduresLayout'");
        view = finder.findRequiredView(source, R.id.procedures_constant_tv, "field 'proceduresConstantTv'");
        target.proceduresConstantTv = finder.castView(view, R.id.procedures_constant_tv, "field 'proceduresConstantTv'");
        view = finder.findRequiredView(source, R.id.procedures_tv, "field 'proceduresTv'");
        target.proceduresTv = finder.castView(view, R.id.procedures_tv, "field 'proceduresTv'");
        view = finder.findRequiredView(source, R.id.car_photo_remarks_tv, "field 'carPhotoRemarksTv'");
        target.carPhotoRemarksTv = finder.castView(view, R.id.car_photo_remarks_tv, "field 'carPhotoRemarksTv'");
        // The photo grid is an XRecyclerView, so the layout element must be that class or a
        // subclass for this cast to succeed.
        view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.remarks_constant_tv, "field 'remarksConstantTv'");
        target.remarksConstantTv = finder.castView(view, R.id.remarks_constant_tv, "field 'remarksConstantTv'");
        view = finder.findRequiredView(source, R.id.remarks_edit, "field 'remarksEdit'");
        target.remarksEdit = finder.castView(view, R.id.remarks_edit, "field 'remarksEdit'");
        view = finder.findRequiredView(source, R.id.publish_btn_tv, "field 'publishBtnTv'");
        target.publishBtnTv = finder.castView(view, R.id.publish_btn_tv, "field 'publishBtnTv'");
        // The last binding: the custom EmptyLayout is cast the same way as the framework views.
        view = finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
        target.mErrorLayout = finder.castView(view, R.id.error_layout, "field 'mErrorLayout'");
    }

    /**
     * Must clear every field that bind sets, 35 in all, so no view outlives the activity through
     * this object. A field added to bind needs a matching null assignment here.
     */
    @Override
    public void unbind(T target) {
        // Kept in the same order as bind so a missing pair is easy to spot. After this runs, any
        // access to these fields from the activity throws NullPointerException.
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
        target.marketPriceTv = null;
        target.offerLayout = null;
        target.offerConstantTv = null;
        target.unitTv = null;
        target.offerEdit = null;
        target.termLayout = null;
        target.termConstantTv = null;
        target.termTv = null;
        target.proceduresLayout = null;
        target.proceduresConstantTv = null;
        target.proceduresTv = null;
        target.carPhotoRemarksTv = null;
        target.mRecyclerView = null;
        target.remarksConstantTv = null;
        target.remarksEdit = null;
        target.publishBtnTv = null;
        target.mErrorLayout = null;
    }
}
