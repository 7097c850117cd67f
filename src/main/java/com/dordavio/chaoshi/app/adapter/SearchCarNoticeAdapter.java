/*
 * Lists notice items, each with a name, a publication time formatted as "yyyy-MM-dd HH:mm" and a
 * picture. The picture is scaled to a 45 dp width with its height following the bitmap's aspect
 * ratio. Each row is tagged with its NoticeItem and uses this adapter as click listener, and
 * onClick opens SearchCarDetailsActivity with the item id as "buy_id".
 */
package com.dordavio.chaoshi.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.activity.SearchCarDetailsActivity;
import com.dordavio.chaoshi.app.manager.FontHelper;
import com.dordavio.chaoshi.app.model.NoticeItem;
import com.dordavio.chaoshi.app.util.StringUtils;

public class SearchCarNoticeAdapter extends BaseQuickAdapter<NoticeItem> implements View.OnClickListener {

    public SearchCarNoticeAdapter(Context context) {
        super(context, R.layout.list_hy_notice_item);
    }

    @Override
    protected void convertWithPosition(BaseViewHolder holder, int position, final NoticeItem item) {
        int[] ids = {R.id.name_tv, R.id.date_tv};
        for (int i = 0; i < ids.length; i++) {
            FontHelper.getInstance(context).applyTo((TextView) holder.getView(ids[i]));
        }
        holder.setText(R.id.name_tv, item.getName());
        String pubDate = StringUtils.formatTime(item.getDate(), "yyyy-MM-dd HH:mm");
        holder.setText(R.id.date_tv, pubDate);
        // The item stored here as the tag is what onClick later casts back to NoticeItem.
        holder.setTagAndClick(R.id.item_layout, item, this);
        final ImageView noticeImg = (ImageView) holder.getView(R.id.notice_img);
        Glide.with(context)
                .load(item.getUrl())
                .asBitmap()
                .placeholder(R.drawable.search_car_notice_icon)// 在图片加载之前显示出默认图片
                .error(R.drawable.search_car_notice_icon)// 在图片加载失败之后显示出的图片
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .into(new BitmapImageViewTarget(noticeImg) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        showBitmap(resource, glideAnimation);
                    }
                    public void showBitmap(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        int srcWidth = resource.getWidth();
                        int srcHeight = resource.getHeight();
                        int layoutWidth = 45;
                        layoutWidth = StringUtils.dpToPx(SearchCarNoticeAdapter.this.context, layoutWidth);
                        // Example: with 45 dp as 90 px, a 300 x 150 picture is drawn at 90 x 45.
                        int layoutHeight = layoutWidth * srcHeight / srcWidth;
                        ViewGroup.LayoutParams layoutParams = noticeImg.getLayoutParams();
                        layoutParams.height = layoutHeight;
                        layoutParams.width = layoutWidth;
                        noticeImg.setImageBitmap(resource);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Only taps on item_layout are handled; any other view id falls through with no effect.
        switch (v.getId()) {
            case R.id.item_layout: {
                NoticeItem hyNotice = (NoticeItem) v.getTag();
                Intent intent = new Intent(context, SearchCarDetailsActivity.class);
                intent.putExtra("buy_id", hyNotice.getId());
                context.startActivity(intent);
                break;
            }
        }
    }
}
