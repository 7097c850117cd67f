/*
 * Binds Province items into the shared city-list layout and highlights the row whose area name
 * equals the string passed to setSelectedProvince. Every row shows the arrow and hides the catalog
 * letter, and only the name's text color differs between the selected row and the others. Clicking
 * a row emits the Province to the listener when one is set.
 */
package com.dordavio.chaoshi.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.callback.VarargsListener;
import com.dordavio.chaoshi.app.manager.FontHelper;
import com.dordavio.chaoshi.app.model.Province;
import com.dordavio.chaoshi.app.util.StringUtils;

public class SearchProvinceAdapter extends BaseQuickAdapter<Province> {
    private String selectedProvince;
    private VarargsListener listener;

    public void setListener(VarargsListener listener) {
        this.listener = listener;
    }

    public void setSelectedProvince(String selectedProvince) {
        this.selectedProvince = selectedProvince;
    }

    public SearchProvinceAdapter(Context context) {
        super(context, R.layout.select_city_list_item);
    }


    @Override
    protected void convertWithPosition(BaseViewHolder helper, int position, final Province item) {

        int[] ids = new int[]{R.id.catalog_tv, R.id.name_tv};
        for (int i = 0; i < ids.length; i++) {
            TextView textView = (TextView) helper.getView(ids[i]);
            FontHelper.getInstance(context).applyTo(textView);
        }

        helper.setText(R.id.name_tv, item.getAreaName());
        helper.setVisible(R.id.catalog_tv, false);

        // An empty selection or a different name gives the gray color; the match is exact string
        // equality with getAreaName.
        if (StringUtils.isEmpty(selectedProvince) || !selectedProvince.equals(item.getAreaName())) {
            helper.setTextColor2(R.id.name_tv, Color.parseColor("#666666"));
            helper.setVisible(R.id.arrow_img, true);

        } else {
            // This branch is reached only when the names already match, so this check always holds
            // here.
            if (selectedProvince.equals(item.getAreaName())) {
                helper.setTextColor2(R.id.name_tv, Color.parseColor("#05A8FE"));
                helper.setVisible(R.id.arrow_img, true);
            }
        }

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
