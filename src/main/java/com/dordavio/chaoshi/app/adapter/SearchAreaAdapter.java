/*
 * Shows a list of Province rows in the select-area layout. BaseQuickAdapter calls
 * convertWithPosition for each row, which applies the shared font, shows the area name and hides
 * the arrow. A tap on the row emits that Province through areaListener.
 */
package com.dordavio.chaoshi.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.callback.VarargsListener;
import com.dordavio.chaoshi.app.manager.FontHelper;
import com.dordavio.chaoshi.app.model.Province;

public class SearchAreaAdapter extends BaseQuickAdapter<Province> {
    private VarargsListener areaListener;

    public void setAreaListener(VarargsListener listener) {
        this.areaListener = listener;
    }

    public SearchAreaAdapter(Context context) {
        super(context, R.layout.select_area_list_item);
    }

    @Override
    protected void convertWithPosition(BaseViewHolder holder, int position, final Province area) {
        // Each view id listed here gets the shared font, so another text view can be covered by
        // adding its id.
        int[] ids = {R.id.name_tv};
        for (int i = 0; i < ids.length; i++) {
            FontHelper.getInstance(context).applyTo((TextView) holder.getView(ids[i]));
        }
        holder.setText(R.id.name_tv, area.getAreaName());
        holder.setVisible(R.id.arrow_img, false);
        holder.setOnClickListener2(R.id.select_area_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that happen before setAreaListener is called are dropped.
                if (areaListener != null) {
                    areaListener.emit(area);
                }
            }
        });
    }
}
