/*
 * Binds City items into a lettered city list in which every row shows the area name. Rows whose
 * getIsRepead flag is false also show the upper-cased getAzString as a letter header. The arrow is
 * always hidden, and clicking a row emits the City to the listener when one is set.
 */
package com.dordavio.chaoshi.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.callback.VarargsListener;
import com.dordavio.chaoshi.app.manager.FontHelper;
import com.dordavio.chaoshi.app.model.City;

public class SelectCityAdapter extends BaseQuickAdapter<City> {
    private VarargsListener listener;

    public void setListener(VarargsListener listener) {
        this.listener = listener;
    }

    public SelectCityAdapter(Context context) {
        super(context, R.layout.select_city_list_item);
    }


    @Override
    protected void convertWithPosition(BaseViewHolder helper, int position, final City item) {

        int[] ids = new int[]{R.id.catalog_tv, R.id.name_tv};
        for (int i = 0; i < ids.length; i++) {
            TextView textView = (TextView) helper.getView(ids[i]);
            FontHelper.getInstance(context).applyTo(textView);
        }

        helper.setText(R.id.name_tv, item.getAreaName());

        // Header visibility is set in both branches, so a reused row never keeps the header of its
        // previous item.
        if (!item.getIsRepead()) {
            helper.setVisible(R.id.catalog_tv, true)
                    .setText(R.id.catalog_tv, item.getAzString().toUpperCase());
        } else {
            helper.setVisible(R.id.catalog_tv, false);
        }

        helper.setVisible(R.id.arrow_img, false);
        helper.setOnClickListener2(R.id.select_city_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.emit(item);
                }
            }
        });
    }

}
