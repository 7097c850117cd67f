/*
 * Binds each CarType to a row. It applies the shared font to the name view, sets the name and
 * shows or hides the arrow image according to showArrow, which defaults to true.
 */
package com.dordavio.chaoshi.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.manager.FontHelper;
import com.dordavio.chaoshi.app.model.CarType;

/**
 * 车型Adapter
 */

public class CarTypeAdapter extends BaseQuickAdapter<CarType> implements View.OnClickListener {
    private boolean showArrow = true;

    public CarTypeAdapter(Context context) {
        super(context, R.layout.car_type_item);
    }

    /**
     * Read only during binding and with no refresh here, so a change appears once rows are
     * rebound.
     */
    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
    }

    @Override
    protected void convertWithPosition(BaseViewHolder holder, int position, CarType carType) {
        // Ids of the text views that receive the FontHelper font; currently only the name.
        int[] textFontIds = {R.id.name_tv};
        for (int i = 0; i < textFontIds.length; i++) {
            FontHelper.getInstance(context).applyTo((TextView) holder.getView(textFontIds[i]));
        }
        holder.setText(R.id.name_tv, carType.getName());
        if (showArrow)
            holder.setVisible(R.id.arrow_img, true);
        else
            holder.setVisible(R.id.arrow_img, false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }
}
