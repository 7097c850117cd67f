/*
 * Renders price-range ColorItem entries as fixed-size grid cells sized from a quarter of the
 * screen width, and marks one position as selected. Each label is built at bind time from the item
 * name. Comma-separated ranges become dash ranges with a unit suffix, the all-prices entry and the
 * custom-literal entry stay as they are, and any other name gets a fixed literal suffix. The last
 * position acts as the custom entry, whose selected text comes from customText. Clicks emit the
 * item and its position to the listener, and the caller applies the new selection through
 * setSelectedPosition.
 */
package com.dordavio.chaoshi.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.application.AppContext;
import com.dordavio.chaoshi.app.callback.VarargsListener;
import com.dordavio.chaoshi.app.manager.FontHelper;
import com.dordavio.chaoshi.app.model.ColorItem;
import com.dordavio.chaoshi.app.util.StringUtils;

public class SearchPriceAdapter extends BaseQuickAdapter<ColorItem> {
    private VarargsListener listener;
    /**
     * -1 means no cell is selected, since no adapter position equals it.
     */
    private int selectedPosition = -1;
    private int itemHeight;
    private int itemWidth;
    /**
     * Text shown on the last cell while it is selected; if set empty, the cell's own computed
     * label is used instead.
     */
    private String customText = "自定义";

    public void setListener(VarargsListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setCustomText(String customText) {
        this.customText = customText;
    }

    public SearchPriceAdapter(Context context) {
        super(context, R.layout.search_price_item);
        initSize();
    }

    private void initSize() {
        // Width is a quarter of AppContext.screenWidth less 12dp; on a 1080px screen at 3x density
        // that is 270 - 36 = 234px, while the height is a fixed 38dp.
        itemWidth = AppContext.screenWidth / 4 - StringUtils.dpToPx(context, 12);
        itemHeight = StringUtils.dpToPx(context, 38);
    }


    @Override
    protected void convertWithPosition(BaseViewHolder holder, final int pos, final ColorItem item) {
        // Marks the holder as not recyclable, so RecyclerView does not hand it to other positions.
        holder.setIsRecyclable(false);

        int[] ids = new int[]{R.id.name_tv};
        for (int i = 0; i < ids.length; i++) {
            TextView textView = (TextView) holder.getView(ids[i]);
            FontHelper.getInstance(context).applyTo(textView);
        }

        TextView textView = (TextView) holder.getView(R.id.name_tv);
        String name = item.getName();
        // For example "10,20" becomes "10-20" followed by the wan_unit_text string.
        if (name.trim().contains(",")) {
            name = name.replace(",", "-") + context.getResources().getString(R.string.wan_unit_text);
        } else {
            // The all-prices entry and a name equal to the default custom literal keep their text
            // unchanged.
            if (name.equals(context.getResources().getString(R.string.all_price_text)) || name.equals("自定义")) {

            } else {
                name = name + "万以上";
            }
        }
        holder.setText(R.id.name_tv, name);

        if (pos == selectedPosition && (!StringUtils.isEmpty(name) || !name.equals(context.getResources().getString(R.string.price_text)))) {
            // Only the last position has its text replaced by customText, so callers must keep the
            // custom entry at the end of the data list.
            if (pos == getData().size() - 1) {
                String text = "";
                if (!StringUtils.isEmpty(customText)) {
                    text = customText;
                } else {
                    text = name;
                }
                holder.setText(R.id.name_tv, text);
            }
            holder.setTextColor2(R.id.name_tv, Color.parseColor("#05A8FE"));
            holder.setBackgroundColor2(R.id.list_layout, Color.parseColor("#447ccffb"));

        } else {
            // When unselected, the last cell falls back to its computed label, replacing any
            // custom text from an earlier bind.
            if (pos == getData().size() - 1) {
                holder.setText(R.id.name_tv, name);
            }

            holder.setTextColor2(R.id.name_tv, Color.parseColor("#666666"));
            holder.setBackgroundResource2(R.id.list_layout, R.drawable.list_item_search_price_selector);
        }

        // The cast requires the name view's parent in search_price_item to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;
        textView.setLayoutParams(layoutParams);

        // The position captured here is the one at bind time, and it is emitted together with the
        // item.
        holder.setOnClickListener2(R.id.list_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.emit(item, pos);
                }
            }
        });

    }

}
