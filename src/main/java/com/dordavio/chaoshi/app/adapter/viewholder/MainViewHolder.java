package com.dordavio.chaoshi.app.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import com.dordavio.chaoshi.app.R;

/**
 * A row of main_activity_item: the subclass fills its view stub with the layout of its type.
 */
public abstract class MainViewHolder extends RecyclerView.ViewHolder {

    public MainViewHolder(View itemView, int viewType) {
        super(itemView);
        inflateView(viewType, (ViewStub) itemView.findViewById(R.id.item_view_stub));
    }

    public abstract void inflateView(int viewType, ViewStub viewStub);
}
