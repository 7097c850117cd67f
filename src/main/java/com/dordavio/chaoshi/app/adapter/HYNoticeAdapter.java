/*
 * Lists notices. Each row gets a fixed system icon, the notice name and its date formatted as
 * "yyyy-MM-dd HH:mm". The row layout carries its NoticeItem as a tag, and tapping it opens
 * WebViewActivity with the notice's name and URL.
 */
package com.dordavio.chaoshi.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.activity.WebViewActivity;
import com.dordavio.chaoshi.app.manager.FontHelper;
import com.dordavio.chaoshi.app.model.NoticeItem;
import com.dordavio.chaoshi.app.util.StringUtils;

/**
 * 车源快报adapter
 */

public class HYNoticeAdapter extends BaseQuickAdapter<NoticeItem> implements View.OnClickListener {

    public HYNoticeAdapter(Context context) {
        super(context, R.layout.list_hy_notice_item);
    }

    @Override
    protected void convertWithPosition(BaseViewHolder holder, int position, NoticeItem noticeItem) {
        // Both the name and the date views receive the shared font on every bind.
        int[] textFontIds = {R.id.name_tv, R.id.date_tv};
        for (int i = 0; i < textFontIds.length; i++) {
            FontHelper.getInstance(context).applyTo((TextView) holder.getView(textFontIds[i]));
        }
        holder.setImageBitmapByRes(R.id.notice_img, R.drawable.system_notice_icon);
        holder.setText(R.id.name_tv, noticeItem.getName());
        holder.setText(R.id.date_tv, StringUtils.formatTime(noticeItem.getDate(), "yyyy-MM-dd HH:mm"));
        // The item is stored on the view so onClick can recover it without a position lookup.
        holder.setTagAndClick(R.id.item_layout, noticeItem, this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.item_layout:
                // The tag set in convertWithPosition is the only source of the item here.
                NoticeItem noticeItem = (NoticeItem) view.getTag();
                Intent intent = new Intent();
                intent.setClass(context, WebViewActivity.class);
                // Title and URL go out as intent extras under the keys "title" and "url".
                intent.putExtra("title", noticeItem.getName());
                intent.putExtra("url", noticeItem.getUrl());
                context.startActivity(intent);
                break;
        }
    }
}
