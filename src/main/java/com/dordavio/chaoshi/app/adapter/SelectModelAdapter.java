/*
 * Shows CarModel entries from the inherited data list. Entries flagged by getTitle become section
 * titles, and all the others become clickable model rows. getItemViewType picks the view type,
 * onCreateViewHolder wraps the one shared item layout in the matching holder, and onBindViewHolder
 * dispatches to bindTitle or bindContent by holder class. The display mode fixed at construction
 * decides whether model rows show an arrow or a price. Clicking a model row emits the CarModel to
 * the listener.
 */
package com.dordavio.chaoshi.app.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.adapter.viewholder.LineContentViewHolder;
import com.dordavio.chaoshi.app.adapter.viewholder.LineTitleViewHolder;
import com.dordavio.chaoshi.app.adapter.viewholder.MainViewHolder;
import com.dordavio.chaoshi.app.callback.VarargsListener;
import com.dordavio.chaoshi.app.model.CarModel;
import com.dordavio.chaoshi.app.model.CategoryItem;
import com.dordavio.chaoshi.app.recycleview.base.BaseRecycleViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectModelAdapter extends BaseRecycleViewAdapter {
    private Activity activity;
    private List<CategoryItem> modelGroups = new ArrayList<>();
    private VarargsListener listener3;
    /**
     * Base for the view-type ids: titles use defaultType + 7 and model rows use defaultType + 8.
     * Because this is a compile-time constant, those sums can serve as switch labels.
     */
    private final int defaultType = 0;
    public final static int MODE_DEFAULT = 0;
    public final static int MODE_PRICE = 1;

    private int displayMode = MODE_DEFAULT;

    public SelectModelAdapter(Activity activity, int displayMode) {
        this.activity = activity;
        this.displayMode = displayMode;
    }

    public void setListener(VarargsListener listener) {
        this.listener3 = listener;
    }

    public void setModelGroups(List<CategoryItem> modelGroups) {
        this.modelGroups = modelGroups;
    }

    @Override
    public int getItemViewType(int position) {

        // Each element of data is cast to CarModel, so the list must hold only CarModel instances;
        // positions outside the list default to the model-row type.
        if (position >= 0 && position < data.size()) {
            CarModel carModel = (CarModel) data.get(position);
            if (carModel.getTitle()) {
                return defaultType + 7;
            }
        } else {
            return defaultType + 8;
        }

        return defaultType + 8;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MainViewHolder holder = null;
        // Both view types inflate the same main_activity_item layout, and the holder class alone
        // decides which of its views are used.
        View v = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.main_activity_item, parent, false);

        switch (viewType) {
            case defaultType + 7:
                holder = new LineTitleViewHolder(v);
                break;
            case defaultType + 8:
                holder = new LineContentViewHolder(v);
                break;

            // Any other view type leaves holder null; getItemViewType only ever returns the two
            // handled types.
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LineTitleViewHolder) {
            LineTitleViewHolder temp = (LineTitleViewHolder) holder;
            bindTitle(temp, position);
        } else if (holder instanceof LineContentViewHolder) {
            LineContentViewHolder temp = (LineContentViewHolder) holder;
            bindContent(temp, position);
        }
    }

    private void bindTitle(LineTitleViewHolder holder, int position) {
        CarModel carModel = (CarModel) data.get(position);
        holder.titleTextView.setText(carModel.getModelString());

    }

    private void bindContent(LineContentViewHolder holder, int position) {
        final CarModel model = (CarModel) data.get(position);
        holder.nameTv.setText(model.getName());

        // MODE_DEFAULT and any unknown mode show the arrow and hide the price. MODE_PRICE does the
        // opposite and appends the wan_unit_text string to getPrice, so a price of 12.5 shows as
        // 12.5 followed by that unit.
        if (displayMode == MODE_DEFAULT) {
            holder.arrowImg.setVisibility(View.VISIBLE);
            holder.priceTv.setVisibility(View.GONE);
        } else if (displayMode == MODE_PRICE) {
            holder.arrowImg.setVisibility(View.GONE);
            holder.priceTv.setVisibility(View.VISIBLE);
            holder.priceTv.setText(model.getPrice() + activity.getResources().getString(R.string.wan_unit_text));
        } else {
            holder.arrowImg.setVisibility(View.VISIBLE);
            holder.priceTv.setVisibility(View.GONE);
        }

        // The listener is read at click time, so a listener set after binding still receives
        // clicks.
        holder.dealListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener3 != null) {
                    listener3.emit(model);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count equals the data size, with no extra header or footer rows.
        return 0 + data.size();
    }

}
