/*
 * Binds HomeFragment's four view fields by resource id through the ButterKnife Finder, and clears
 * them again in unbind; HomeFragment starts the binding with ButterKnife.bind in onCreateView.
 */
package com.dordavio.chaoshi.app.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.ui.empty.EmptyLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Each view is required: findRequiredView fails with the quoted field description if the id is
     * absent, and castView checks the view's type before the field is assigned.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.location_tv, "field 'locationTv'");
        target.locationTv = (TextView) finder.castView(view, R.id.location_tv, "field 'locationTv'");
        view = (View) finder.findRequiredView(source, R.id.search_content_tv, "field 'searchContentTv'");
        target.searchContentTv = (TextView) finder.castView(view, R.id.search_content_tv, "field 'searchContentTv'");
        view = (View) finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
        target.mRecyclerView = (XRecyclerView) finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'");
        view = (View) finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
        target.mErrorLayout = (EmptyLayout) finder.castView(view, R.id.error_layout, "field 'mErrorLayout'");
    }

    /**
     * Nulls every bound field so the fragment no longer references these views after unbinding.
     */
    @Override public void unbind(T target) {
        target.locationTv = null;
        target.searchContentTv = null;
        target.mRecyclerView = null;
        target.mErrorLayout = null;
    }
}
