/*
 * Shows search results as a flat list of CarSource rows with no header rows, so adapter positions
 * index data directly. The row binding follows the home deal list, with three differences: the
 * offer text can be switched on with setShowOffer, a local drawable is the fallback picture, and
 * taps are emitted to carListener rather than opening a screen here.
 */
package com.dordavio.chaoshi.app.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.adapter.viewholder.DealListViewHolder;
import com.dordavio.chaoshi.app.callback.VarargsListener;
import com.dordavio.chaoshi.app.model.CarSource;
import com.dordavio.chaoshi.app.recycleview.base.BaseRecycleViewAdapter;
import com.dordavio.chaoshi.app.util.DateUtils;
import com.dordavio.chaoshi.app.util.StringUtils;

public class SearchCarAdapter extends BaseRecycleViewAdapter<CarSource, RecyclerView.ViewHolder> {
    private Activity activity;
    /**
     * Only the value 1 shows the offer text; the default 0 and any other value hide it.
     */
    private int showOffer;//是否显示报价

    private VarargsListener carListener;

    public void setCarListener(VarargsListener listener) {
        this.carListener = listener;
    }

    public void setShowOffer(int showOffer) {
        this.showOffer = showOffer;
    }

    public SearchCarAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row gets type 4, so onCreateViewHolder always takes its DealListViewHolder branch.
        return 4;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_activity_item, parent, false);
        RecyclerView.ViewHolder holder = null;
        if (viewType == 4) {
            holder = new DealListViewHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DealListViewHolder) {
            bindDealList((DealListViewHolder) holder, position);
        }
    }
    private void bindDealList(final DealListViewHolder holder, int position) {
        // No header offset is applied: position 0 is data index 0.
        final CarSource carSource = data.get(position);
        int type = carSource.getSelf_support();
        int expired = carSource.getIs_expired();
        if (type == 1) {
            holder.selfSupportImg.setVisibility(View.VISIBLE);
            holder.carNameTv.setText("          " + carSource.getName());
        } else {
            holder.selfSupportImg.setVisibility(View.GONE);
            holder.carNameTv.setText(carSource.getName());
        }
        if (expired == 1) {
            holder.messageExpiredImg.setVisibility(View.VISIBLE);
        } else {
            holder.messageExpiredImg.setVisibility(View.GONE);
        }
        Long time = carSource.getTime();
        holder.carTimeTv.setText(DateUtils.formatRelativeTime(time));
        holder.carColorTv.setText(carSource.getColor());
        String location = carSource.getLocation();
        if (StringUtils.isEmpty(location)||location.equals("null")) {
            location = "未知";
        }
        holder.carLocationTv.setText("所在地：" + location);
        // The offer view must be set in both branches because holders are reused; otherwise a row
        // could keep the visibility from its previous binding.
        if (showOffer == 1) {
            holder.carOfferTv.setVisibility(View.VISIBLE);
            holder.carOfferTv.setText(carSource.getOffer());
        } else {
            holder.carOfferTv.setVisibility(View.GONE);
        }
        holder.carGuidancePriceTv.setText(carSource.getGuidance_price());
        holder.carTransactionPriceTv.setText(carSource.getTransaction_price());
        holder.dealListLayout.setTag(carSource);
        String carImg = carSource.getImg();
        if (StringUtils.isEmpty(carImg)) {
            // Without an image URL, the row shows the drawable id carried by the CarSource itself.
            holder.carLogoImg.setImageResource(carSource.getLocal_resource_id());
        } else {
            Glide.with(activity)
                    .load(carImg)
                    .asBitmap()
                    .placeholder(R.drawable.pic_seat_square_icon)// 在图片加载之前显示出默认图片
                    .error(R.drawable.pic_seat_square_icon)// 在图片加载失败之后显示出的图片
                    .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // A load can finish after the holder has been rebound to another row;
                            // the tag comparison drops such late bitmaps.
                            if (holder.dealListLayout.getTag() != carSource) {
                                return;
                            }
                            showBitmap(resource, glideAnimation);
                        }
                        public void showBitmap(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            int srcWidth = resource.getWidth();
                            int srcHeight = resource.getHeight();
                            int layoutWidth = 45;
                            layoutWidth = StringUtils.dpToPx(SearchCarAdapter.this.activity, layoutWidth);
                            // Example: if 45 dp comes out at 90 px, a 200 x 100 logo is drawn at
                            // 90 x 45.
                            int layoutHeight = layoutWidth * srcHeight / srcWidth;
                            ViewGroup.LayoutParams layoutParams = holder.carLogoImg.getLayoutParams();
                            layoutParams.height = layoutHeight;
                            layoutParams.width = layoutWidth;
                            holder.carLogoImg.setImageBitmap(resource);
                        }
                    });
        }
        // A fresh listener is created on each bind and captures that row's CarSource. Taps are
        // ignored until setCarListener has been called.
        holder.dealListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (carListener != null) {
                    carListener.emit(carSource);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.data.size();
    }

}
