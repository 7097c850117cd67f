/*
 * Binds City items into rows of the shared city-list layout for search results, showing only the
 * area name with the catalog letter and the arrow hidden. Each bind styles both text views through
 * FontHelper, sets the row's background selector and divider color, and attaches a click handler.
 * The handler passes the bound City to the listener given to setListener, and clicks made before a
 * listener is set are ignored.
 */
package com.dordavio.chaoshi.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.callback.VarargsListener;
import com.dordavio.chaoshi.app.manager.FontHelper;
import com.dordavio.chaoshi.app.model.City;

public class SearchCityAdapter extends BaseQuickAdapter<City> {
    private VarargsListener listener;

    public SearchCityAdapter(Context context) {
        super(context, R.layout.select_city_list_item);
    }

    public void setListener(VarargsListener listener) {
        this.listener = listener;
    }


    @Override
    protected void convertWithPosition(BaseViewHolder helper, int position, final City item) {

        // Both text views are styled, including the catalog view that is hidden a few steps later.
        int[] ids = new int[]{R.id.catalog_tv, R.id.name_tv};
        for (int i = 0; i < ids.length; i++) {
            TextView textView = (TextView) helper.getView(ids[i]);
            FontHelper.getInstance(context).applyTo(textView);
        }

        helper.setText(R.id.name_tv, item.getAreaName());
        helper.setVisible(R.id.catalog_tv, false);
        helper.setVisible(R.id.arrow_img, false);
        helper.setBackgroundResource2(R.id.select_city_layout, R.drawable.city_item_background_selector);
        helper.setBackgroundColor2(R.id.divide_line, Color.parseColor("#e0e0e0"));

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
