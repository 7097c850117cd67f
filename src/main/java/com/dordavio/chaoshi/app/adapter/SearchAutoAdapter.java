/*
 * Fills each autocomplete suggestion row with its SearchItem text, after applying the shared font
 * to that text view; there is no click handling here.
 */
package com.dordavio.chaoshi.app.adapter;

import android.content.Context;
import android.widget.TextView;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.manager.FontHelper;
import com.dordavio.chaoshi.app.model.SearchData;

public class SearchAutoAdapter extends BaseQuickAdapter<SearchData.SearchItem> {

    public SearchAutoAdapter(Context context) {
        super(context, R.layout.auto_seach_list_item);
    }

    @Override
    protected void convertWithPosition(BaseViewHolder holder, int position, final SearchData.SearchItem item) {
        int[] ids = {R.id.auto_content};
        for (int i = 0; i < ids.length; i++) {
            FontHelper.getInstance(context).applyTo((TextView) holder.getView(ids[i]));
        }
        holder.setText(R.id.auto_content, item.getText());
    }
}
