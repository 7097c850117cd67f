/*
 * Binds BrandItem entries into a lettered brand list, where each row shows a name, an optional
 * letter header and a logo. The brand whose name matches the string from setSelectedBrand is drawn
 * in the highlight color, unless that string equals the whole-country text. Logos with an http URL
 * are loaded by Glide as bitmaps and shown at a 40dp width. Other items show their local drawable
 * resource. The ImageView is tagged with the URL that was requested, so a late Glide result for a
 * row that has since been rebound is discarded. Clicking a row emits the BrandItem to the
 * listener.
 */
package com.dordavio.chaoshi.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.callback.VarargsListener;
import com.dordavio.chaoshi.app.manager.FontHelper;
import com.dordavio.chaoshi.app.model.BrandItem;
import com.dordavio.chaoshi.app.util.StringUtils;

public class SelectBrandAdapter extends BaseQuickAdapter<BrandItem> {
    private String selectedBrand;
    private VarargsListener listener;

    public void setListener(VarargsListener listener) {
        this.listener = listener;
    }

    public void setSelectedBrand(String selectedBrand) {
        this.selectedBrand = selectedBrand;
    }

    public SelectBrandAdapter(Context context) {
        super(context, R.layout.select_brand_list_item);
    }

    @Override
    protected void convertWithPosition(BaseViewHolder helper, int position, final BrandItem item) {

        int[] ids = new int[]{R.id.catalog_tv, R.id.name_tv};
        for (int i = 0; i < ids.length; i++) {
            TextView textView = (TextView) helper.getView(ids[i]);
            FontHelper.getInstance(context).applyTo(textView);
        }

        helper.setText(R.id.name_tv, item.getName());
        // The name is gray when nothing is selected, when the selection is the whole-country text,
        // or when the name differs; only an exact name match reaches the highlight branch.
        if (StringUtils.isEmpty(selectedBrand) || selectedBrand.equals(context.getResources().getString(R.string.whole_country_text)) || !selectedBrand.equals(item.getName())) {
            helper.setTextColor2(R.id.name_tv, Color.parseColor("#666666"));
        } else {
            if (selectedBrand.equals(item.getName())) {
                helper.setTextColor2(R.id.name_tv, Color.parseColor("#05A8FE"));
            }
        }

        // When getIsRepead is false, the catalog view shows getAzString upper-cased; otherwise it
        // is hidden, so only rows with the flag unset carry a letter header.
        if (!item.getIsRepead()) {
            helper.setVisible(R.id.catalog_tv, true)
                    .setText(R.id.catalog_tv, item.getAzString().toUpperCase());
        } else {
            helper.setVisible(R.id.catalog_tv, false);
        }

        final ImageView logoImg = (ImageView) helper.getView(R.id.logo_img);
        // The tag is keyed by R.id.logo_img and holds the URL this bind wants; onResourceReady
        // compares against it later.
        logoImg.setTag(R.id.logo_img, item.getLogoUrl());
        // Only URLs starting with "http" go through Glide; an empty URL or any other value falls
        // through to the local resource.
        if (!StringUtils.isEmpty(item.getLogoUrl()) && item.getLogoUrl().startsWith("http")) {

            Glide.with(context).load(item.getLogoUrl()).asBitmap().
                    placeholder(R.drawable.pic_seat_square_icon).
                    error(R.drawable.pic_seat_square_icon).
                    into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation anim) {
                            // If the row was rebound to another brand before the load finished,
                            // the tag holds a different URL and this bitmap is dropped.
                            if (item.getLogoUrl().equals(logoImg.getTag(R.id.logo_img))) {
                                setBitmap(bitmap, anim);
                            }
                        }


                        // Scales the logo to a fixed width, keeping its aspect ratio
                        public void setBitmap(Bitmap photo, GlideAnimation<? super Bitmap> anim) {
                            int width = photo.getWidth();
                            int height = photo.getHeight();
                            int newLogoWidth = StringUtils.dpToPx(context, 40);
                            // The height keeps the aspect ratio in integer math; a 200x100 bitmap
                            // at 3x density gives a width of 120px and a height of 120*100/200 =
                            // 60px.
                            int newLogoHeight = newLogoWidth * height / width;

                            ViewGroup.LayoutParams layoutParams = logoImg.getLayoutParams();
                            layoutParams.height = newLogoHeight;
                            layoutParams.width = newLogoWidth;
                            logoImg.setImageBitmap(photo);


                        }
                    });

        } else {
            // The tag already holds this item's non-http URL, so a pending load for an earlier
            // item in this row no longer matches and cannot overwrite this image.
            helper.setImageResource2(R.id.logo_img, item.getLocalResourceId());
        }

        helper.setOnClickListener2(R.id.select_brand_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.emit(item);
                }
            }
        });

    }

    private boolean isAsciiLetter(char c) {
        String str = String.valueOf(c);
        return str.matches("[a-zA-Z]");
    }
}
