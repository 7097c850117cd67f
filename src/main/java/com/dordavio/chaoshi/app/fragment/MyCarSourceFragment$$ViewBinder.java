/*
 * Binds the fragment's recycler view and error layout to the views with the matching ids in the
 * given source, and unbind clears both fields. findRequiredView fails when an id is absent, so the
 * layout must contain both views.
 */
package com.dordavio.chaoshi.app.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.dordavio.chaoshi.app.R;

public class MyCarSourceFragment$$ViewBinder<T extends MyCarSourceFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
        target.mErrorLayout = finder.castView(view, R.id.error_layout, "field 'mErrorLayout'");
    }

    /**
     * Nulling the fields lets the views be collected once the fragment's view is torn down.
     */
    @Override public void unbind(T target) {
        target.mRecyclerView = null;
        target.mErrorLayout = null;
    }
}
