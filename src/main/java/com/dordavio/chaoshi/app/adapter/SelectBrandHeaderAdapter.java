/*
 * Binds BrandItem entries as fixed-size grid cells that show a name and a logo. Each cell's root
 * layout is sized from a quarter of the screen width. Logos with an http URL are loaded through
 * Glide at full size and then shown at a 40dp width, with the height scaled to the aspect ratio.
 * Other items show their local drawable. The logo view's plain tag records the URL being loaded,
 * so a result that arrives after the cell was rebound is dropped.
 */
package com.dordavio.chaoshi.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.GridLayoutManager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.application.AppContext;
import com.dordavio.chaoshi.app.manager.FontHelper;
import com.dordavio.chaoshi.app.model.BrandItem;
import com.dordavio.chaoshi.app.util.StringUtils;

public class SelectBrandHeaderAdapter extends BaseQuickAdapter<BrandItem> {
    private int itemWidth;
    private int itemHeight;

    public SelectBrandHeaderAdapter(Context context) {
        super(context, R.layout.lately_select_brand_item);
        initSize();
    }

    private void initSize() {
        // On a 1080px screen at 3x density the width is 270 - 15 = 255px and the height is 270 + 9
        // = 279px, so each cell is slightly taller than it is wide.
        itemWidth = AppContext.screenWidth / 4 - StringUtils.dpToPx(context, 5);
        itemHeight = AppContext.screenWidth / 4 + StringUtils.dpToPx(context, 3);
    }


    @Override
    protected void convertWithPosition(BaseViewHolder helper, int position, final BrandItem item) {

        int[] ids = new int[]{R.id.name_tv};
        for (int i = 0; i < ids.length; i++) {
            TextView textView = (TextView) helper.getView(ids[i]);
            FontHelper.getInstance(context).applyTo(textView);
        }

        helper.setText(R.id.name_tv, item.getName());

        RelativeLayout relativeLayout = (RelativeLayout) helper.getView(R.id.lately_layout);
        // The cast holds only when the RecyclerView uses a GridLayoutManager, which supplies these
        // params to item root views.
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) relativeLayout.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;
        relativeLayout.setLayoutParams(layoutParams);

        if (!StringUtils.isEmpty(item.getLogoUrl()) && item.getLogoUrl().startsWith("http")) {

            final ImageView logoImg = (ImageView) helper.getView(R.id.logo_img);
            // Uses the view's unkeyed tag, and the check in onResourceReady reads the same slot.
            logoImg.setTag(item.getLogoUrl());

            Glide.with(context).load(item.getLogoUrl()).asBitmap().
                    placeholder(R.drawable.pic_seat_square_icon).
                    error(R.drawable.pic_seat_square_icon).
                    into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {


                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation anim) {
                            // A mismatch means the cell now shows another brand, so the older
                            // bitmap is ignored.
                            if (!item.getLogoUrl().equals(logoImg.getTag())) {
                                return;
                            }
                            setBitmap(bitmap, anim);
                        }


                        // Scales the logo to a fixed width, keeping its aspect ratio
                        public void setBitmap(Bitmap photo, GlideAnimation<? super Bitmap> anim) {
                            int width = photo.getWidth();
                            int height = photo.getHeight();
                            int newLogoWidth = StringUtils.dpToPx(context, 40);
                            // Integer math: a 300x150 bitmap at 3x density gives a width of 120px
                            // and a height of 120*150/300 = 60px.
                            int newLogoHeight = newLogoWidth * height / width;

                            ViewGroup.LayoutParams layoutParams = logoImg.getLayoutParams();
                            layoutParams.height = newLogoHeight;
                            layoutParams.width = newLogoWidth;
                            logoImg.setImageBitmap(photo);
                        }

                    });

        } else {
            // Clearing the tag makes any pending Glide result for this view fail the URL check, so
            // it cannot replace the local drawable set next.
            helper.getView(R.id.logo_img).setTag(null);
            helper.setImageResource2(R.id.logo_img, item.getLocalResourceId());
        }


    }

}
