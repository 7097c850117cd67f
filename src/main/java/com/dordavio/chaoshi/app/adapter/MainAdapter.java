/*
 * Drives a home-screen RecyclerView whose first three rows are fixed sections (a horizontal
 * category strip, up to four hot-recommendation tiles, and a newest-listings button) followed by
 * one row per CarSource in the inherited data list. getItemViewType turns the position into a type
 * 1 to 4, onCreateViewHolder wraps the same inflated layout in the matching holder, and
 * onBindViewHolder sends each holder to its own bind method. The categories and hotRecommends
 * lists are handed in by the caller and read only at bind time. Recommendation tiles and deal rows
 * share this adapter as click listener, and onClick uses the tag set during binding to open the
 * details screen.
 */
package com.dordavio.chaoshi.app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.activity.CarSourceDetailsActivity;
import com.dordavio.chaoshi.app.activity.SearchActivity;
import com.dordavio.chaoshi.app.adapter.viewholder.CategoryViewHolder;
import com.dordavio.chaoshi.app.adapter.viewholder.DealListViewHolder;
import com.dordavio.chaoshi.app.adapter.viewholder.HotRecommendViewHolder;
import com.dordavio.chaoshi.app.adapter.viewholder.MainViewHolder;
import com.dordavio.chaoshi.app.adapter.viewholder.NewestButtonViewHolder;
import com.dordavio.chaoshi.app.callback.VarargsListener;
import com.dordavio.chaoshi.app.model.CarSource;
import com.dordavio.chaoshi.app.model.CategoryItem;
import com.dordavio.chaoshi.app.model.RecommendItem;
import com.dordavio.chaoshi.app.recycleview.base.BaseRecycleViewAdapter;
import com.dordavio.chaoshi.app.util.DateUtils;
import com.dordavio.chaoshi.app.util.NetworkUtils;
import com.dordavio.chaoshi.app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing View.OnClickListener lets a single listener instance serve every recommendation
 * tile and deal row; onClick tells them apart by view id.
 */
public class MainAdapter extends BaseRecycleViewAdapter<CarSource, RecyclerView.ViewHolder> implements View.OnClickListener {//处理内容为分类、新消息按钮和报价列表
    private Activity activity;
    private List<CategoryItem> categories = new ArrayList<CategoryItem>();//分类列表
    private List<RecommendItem> hotRecommends = new ArrayList<RecommendItem>();//热点推荐列表
    /**
     * Must match the three fixed positions handled in getItemViewType: getItemCount adds it and
     * bindDealList subtracts it, so adapter position 5 reads data index 2.
     */
    private final int headerCount = 3;//header部分数量统计
    private VarargsListener listener2;
    public void setListener(VarargsListener listener) {
        this.listener2 = listener;
    }

    /**
     * Only swaps the list reference and does not request a rebind, so the new categories appear on
     * the next bind of row 0.
     */
    public void setCategories(List<CategoryItem> categories) {
        this.categories = categories;
    }

    /**
     * Only swaps the reference; bindHotRecommend copes with a null list by hiding the whole
     * section.
     */
    public void setHotRecommends(List<RecommendItem> HotRecommends) {
        this.hotRecommends = HotRecommends;
    }

    public MainAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Positions 0, 1 and 2 get types 1, 2 and 3, and every later position gets 4; these numbers
     * must stay in step with the branches in onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        } else if (position == 1) {
            return 2;
        } else if (position == 2) {
            return 3;
        }
        return 4;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a type outside 1 to 4, which getItemViewType never returns.
        MainViewHolder holder = null;
        // Every type inflates main_activity_item; only the holder class wrapped around it differs.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_activity_item, parent, false);
        if (viewType == 1) {
            holder = new CategoryViewHolder(itemView);
        } else if (viewType == 2) {
            holder = new HotRecommendViewHolder(itemView);
        } else if (viewType == 3) {
            holder = new NewestButtonViewHolder(itemView);
        } else if (viewType == 4) {
            holder = new DealListViewHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class, fixed in onCreateViewHolder, decides which bind method runs; only
        // deal rows need the position, to find their data index.
        if (holder instanceof CategoryViewHolder) {
            bindCategory((CategoryViewHolder) holder, position);
        } else if (holder instanceof HotRecommendViewHolder) {
            bindHotRecommend((HotRecommendViewHolder) holder);
        } else if (holder instanceof NewestButtonViewHolder) {
            bindNewestButton((NewestButtonViewHolder) holder);
        } else if (holder instanceof DealListViewHolder) {
            bindDealList((DealListViewHolder) holder, position);
        }
    }
    ///bindCategory(holder, position)方法主要是处理category部分，(2)category显示代码
    private void bindCategory(final CategoryViewHolder holder, int position) {
        // A new inner adapter is built on each bind, and each bind replaces the scroll listener
        // on the same RecyclerView.
        final HomeCategoryAdapter adapter = new HomeCategoryAdapter(activity, this.categories);
        // Wrap-content params let the strip take its width from its items rather than from the
        // item layout.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        holder.categoryRecyclerView.setLayoutParams(layoutParams);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        holder.categoryRecyclerView.setLayoutManager(layoutManager);
        // The progress bar is needed only when more than four categories exist. The right padding
        // hides the share of the bar that belongs to categories beyond the first four. Example:
        // bar width 400 px and 6 categories gives 400 / 6 = 66, then 66 * 2 = 132 px of right
        // padding.
        if (this.categories.size() > 4) {
            int progressBarLayoutWidth = holder.navigationProgressLayout.getLayoutParams().width;
            // Integer division happens before the multiplication, so the per-category slice is
            // rounded down first.
            int progressPadding = progressBarLayoutWidth / categories.size() * (categories.size() - 4);
            holder.navigationProgressLayout.setVisibility(View.VISIBLE);
            holder.navigationProgressLayout.setPadding(0, 0, progressPadding, 0);
        } else {
            holder.navigationProgressLayout.setVisibility(View.GONE);
        }
        holder.categoryRecyclerView.setAdapter(adapter);
        // A reused holder would otherwise keep the listener from its earlier bind, and several
        // listeners would then move the same bar.
        holder.categoryRecyclerView.clearOnScrollListeners();
        holder.categoryRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {//滚动站有导航进度条(1)category滚动代码
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollCategory(layoutManager, holder, dx, dy);
            }
        });
        adapter.setOnCategoryClickListener(new HomeCategoryAdapter.OnCategoryClickListener() {//添加监听事件(3)category点击事件的代码
            @Override
            public void onCategoryClick(int position, List<CategoryItem> data) {
                // The position indexes this adapter's categories field; the data argument is not
                // read.
                CategoryItem pos = categories.get(position);
                Intent intent = new Intent(activity,SearchActivity.class);
                // SearchActivity gets a main-category flag, search type 0 and the category name as
                // the search tag.
                intent.putExtra("isMainCategory",true);
                intent.putExtra("searchType",0);
                intent.putExtra("searchTags",pos.getName());
                activity.startActivity(intent);
            }
        });
    }

    //category滚动内容
    private void scrollCategory(LinearLayoutManager layoutManager, CategoryViewHolder holder, int dx, int dy) {
        int recyclerviewChilds = layoutManager.getChildCount();
        int recyclerviewTotalCount = layoutManager.getItemCount();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        //滚动偏移量dx，dy
        int itemSelectWidth = holder.navigationProgressLayout.getWidth() / categories.size();
        // The first test is implied by the second, so only rightward steps larger than 10 px reach
        // this branch.
        if (dx > 0 && dx > 10) {//向右
            if (holder.navigationProgressLayout != null) {
                // Once the last item is on screen, the thumb is pinned to the end. Example: 6
                // items and a 50 px slice give a left padding of (6 - 4) * 50 = 100 and no right
                // padding.
                if (recyclerviewChilds + firstVisibleItemPosition >= recyclerviewTotalCount) {//最后一个
                    int progressPadding4 = recyclerviewTotalCount - 4;
                    holder.navigationProgressLayout.setPadding(progressPadding4 * itemSelectWidth, 0, 0, 0);
                } else {
                    // Example: first visible 1, 5 attached children and 8 items with a 50 px slice
                    // give left 50 and right (8 - 5 - 1) * 50 = 100.
                    int leftPadding = itemSelectWidth * firstVisibleItemPosition;
                    int rightPadding = itemSelectWidth * (recyclerviewTotalCount - recyclerviewChilds - firstVisibleItemPosition);
                    holder.navigationProgressLayout.setPadding(leftPadding, 0, rightPadding, 0);
                }
            }
        } else if (holder.navigationProgressLayout != null && dx < -10) {//向左
            // Back at the first item, the padding returns to the starting layout used in
            // bindCategory, with the thumb at the left.
            if (firstVisibleItemPosition == 0) {
                int progressPadding4 = (recyclerviewTotalCount - 4) * itemSelectWidth;
                holder.navigationProgressLayout.setPadding(0, 0, progressPadding4, 0);
            } else {
                int leftPadding = itemSelectWidth * firstVisibleItemPosition;
                // Going left, the window is assumed to be four items wide instead of using the
                // child count, so the thumb keeps a four-slice width.
                int rightPadding = itemSelectWidth * (recyclerviewTotalCount - 4 - firstVisibleItemPosition);
                holder.navigationProgressLayout.setPadding(leftPadding, 0, rightPadding, 0);
            }
        }
    }

    //热门推荐的显示代码
    private void bindHotRecommend(HotRecommendViewHolder holder) {
        // A null or empty list hides all four tiles and the section view, so the row takes up no
        // space.
        if (hotRecommends == null || hotRecommends.size() == 0) {
            holder.recommLayout0.setVisibility(View.GONE);
            holder.recommLayout1.setVisibility(View.GONE);
            holder.recommLayout2.setVisibility(View.GONE);
            holder.recommLayout3.setVisibility(View.GONE);
            holder.recommView.setVisibility(View.GONE);
        } else {
            holder.recommView.setVisibility(View.VISIBLE);
            // Together these branches show exactly the first min(size, 4) tiles; any count of four
            // or more shows all of them.
            if (hotRecommends.size() == 1) {
                holder.recommLayout0.setVisibility(View.VISIBLE);
                holder.recommLayout1.setVisibility(View.GONE);
                holder.recommLayout2.setVisibility(View.GONE);
                holder.recommLayout3.setVisibility(View.GONE);
            } else if (hotRecommends.size() == 2) {
                holder.recommLayout0.setVisibility(View.VISIBLE);
                holder.recommLayout1.setVisibility(View.VISIBLE);
                holder.recommLayout2.setVisibility(View.GONE);
                holder.recommLayout3.setVisibility(View.GONE);
            } else if (hotRecommends.size() == 3) {
                holder.recommLayout0.setVisibility(View.VISIBLE);
                holder.recommLayout1.setVisibility(View.VISIBLE);
                holder.recommLayout2.setVisibility(View.VISIBLE);
                holder.recommLayout3.setVisibility(View.GONE);
            }
            else {
                holder.recommLayout0.setVisibility(View.VISIBLE);
                holder.recommLayout1.setVisibility(View.VISIBLE);
                holder.recommLayout2.setVisibility(View.VISIBLE);
                holder.recommLayout3.setVisibility(View.VISIBLE);
            }
            int length = hotRecommends.size();
            // Capped at four because there are only four tile slots; any further items are never
            // shown.
            if (length > 4) {
                length = 4;
            }
            RecommendItem recommend = new RecommendItem();
            for (int i = 0; i < length; i++) {
                RecommendItem pos = hotRecommends.get(i);
                String name = pos.getName();
                Double discount = pos.getDiscount();
                String price = pos.getPrice();
                String dis;
                // A positive discount gets the 上 prefix. Zero or a negative discount gets 下 with
                // the sign flipped, so -2.0 becomes 下2.0.
                if (discount > 0) {
                    dis = "上" + discount;
                } else {
                    dis = "下" + -discount;
                }
                // Example: price "12.5" and discount 1.5 give "12.5万/上1.5万".
                String priceDiscountInfo = price + "万/" + dis + "万";
                String imageUrl = pos.getImage();
                switch (i) {
                    case 0:
                        // The tag carries the item to onClick, which reads its sale id.
                        holder.recommLayout0.setTag(pos);
                        holder.recommLayout0.setOnClickListener(this);// 给每个布局加上点击事件
                        holder.recommName0Tv.setText(name);
                        holder.recommPrice0Tv.setText(priceDiscountInfo);
                        loadImage(imageUrl, holder.recommCar0Img);
                        break;
                    case 1:
                        holder.recommLayout1.setTag(pos);
                        holder.recommLayout1.setOnClickListener(this);// 给每个布局加上点击事件
                        holder.recommName1Tv.setText(name);
                        holder.recommPrice1Tv.setText(priceDiscountInfo);
                        loadImage(imageUrl, holder.recommCar1Img);
                        break;
                    case 2:
                        holder.recommLayout2.setTag(pos);
                        holder.recommLayout2.setOnClickListener(this);// 给每个布局加上点击事件
                        holder.recommName2Tv.setText(name);
                        holder.recommPrice2Tv.setText(priceDiscountInfo);
                        loadImage(imageUrl, holder.recommCar2Img);
                        break;
                    case 3:
                        holder.recommLayout3.setTag(pos);
                        holder.recommLayout3.setOnClickListener(this);// 给每个布局加上点击事件
                        holder.recommName3Tv.setText(name);
                        holder.recommPrice3Tv.setText(priceDiscountInfo);
                        loadImage(imageUrl, holder.recommCar3Img);
                        break;
                }
            }
        }
    }

    /**
     * Loads the picture at its original size into a SimpleTarget that is not tied to the view. It
     * then sets the ImageView to a fixed dp width and a height that keeps the bitmap's aspect
     * ratio.
     */
    private void loadImage(String url, final ImageView image){
        Glide.with(activity)
                .load(url)
                .asBitmap()
                .placeholder(R.drawable.hot_recomm_default)// 在图片加载之前显示出默认图片
                .error(R.drawable.hot_recomm_default)// 在图片加载失败之后显示出的图片
                .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        showBitmap(resource, glideAnimation);
                    }
                    public void showBitmap(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        int srcWidth = resource.getWidth();
                        int srcHeight = resource.getHeight();
                        int layoutWidthDp;
                        // The target width depends on network availability at the moment the load
                        // completes: 160 dp when a network is reported, 88 dp otherwise.
                        boolean conn = NetworkUtils.isNetworkAvailable();
                        if (conn){//大图
                            layoutWidthDp = 160;
                        }
                        else {//小图
                            layoutWidthDp = 88;
                        }
                        int layoutWidth = StringUtils.dpToPx(MainAdapter.this.activity, layoutWidthDp);
                        // Multiplying before dividing keeps integer precision. Example: if the
                        // width comes out at 320 px, an 800 x 600 bitmap gets a height of 320 *
                        // 600 / 800 = 240.
                        int layoutHeight = layoutWidth * srcHeight / srcWidth;
                        // The existing params object is changed in place, just before the bitmap
                        // is set.
                        ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
                        layoutParams.height = layoutHeight;
                        layoutParams.width = layoutWidth;
                        image.setImageBitmap(resource);
                    }
                });
    }

    /**
     * The newest-listings button only makes sense when there are deal rows, so it is hidden while
     * data is empty.
     */
    private void bindNewestButton(NewestButtonViewHolder holder) {
        int iSize = this.data.size();
        if (iSize <= 0) {
            holder.newestCarsourceLayout.setVisibility(View.GONE);
        } else {
            holder.newestCarsourceLayout.setVisibility(View.VISIBLE);
        }
    }

    private void bindDealList(final DealListViewHolder holder, int position) {
        // Deal rows start after the three header rows, so the header count is subtracted to get
        // the data index.
        final CarSource pos = this.data.get(position - headerCount);
        int type = pos.getSelf_support();
        int expired = pos.getIs_expired();
        // Only when self_support is 1 is the badge shown and the name padded with leading spaces.
        if (type == 1) {
            holder.selfSupportImg.setVisibility(View.VISIBLE);
            holder.carNameTv.setText("          " + pos.getName());
        } else {
            holder.selfSupportImg.setVisibility(View.GONE);
            holder.carNameTv.setText(pos.getName());
        }
        if (expired == 1) {
            holder.messageExpiredImg.setVisibility(View.VISIBLE);
        } else {
            holder.messageExpiredImg.setVisibility(View.GONE);
        }
        String location = pos.getLocation();
        // The literal text "null" is treated the same as an empty location and shown as 未知.
        if (StringUtils.isEmpty(location)||location.equals("null")) {
            location = "未知";
        }
        holder.carLocationTv.setText("所在地：" + location);
        Long time = pos.getTime();
        holder.carTimeTv.setText(DateUtils.formatRelativeTime(time));
        holder.carColorTv.setText(pos.getColor());
        // The home list never shows the offer text; SearchCarAdapter can turn it on.
        holder.carOfferTv.setVisibility(View.GONE);
        holder.carGuidancePriceTv.setText(pos.getGuidance_price());
        holder.carTransactionPriceTv.setText(pos.getTransaction_price());
        // onClick reads this tag to get the id; a finished picture load shows only if it still
        // matches.
        holder.dealListLayout.setTag(pos);
        String carImg = pos.getImg();
        // With no image URL, the square placeholder is set directly and no load is started.
        if (StringUtils.isEmpty(carImg)) {
            holder.carLogoImg.setImageResource(R.drawable.pic_seat_square_icon);
        } else {
            Glide.with(activity)
                    .load(carImg)
                    .asBitmap()
                    .placeholder(R.drawable.pic_seat_square_icon)// 在图片加载之前显示出默认图片
                    .error(R.drawable.pic_seat_square_icon)// 在图片加载失败之后显示出的图片
                    .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            if (holder.dealListLayout.getTag() != pos) {
                                return;
                            }
                            showBitmap(resource, glideAnimation);
                        }
                        public void showBitmap(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            int srcWidth = resource.getWidth();
                            int srcHeight = resource.getHeight();
                            // Logos are drawn 45 dp wide, with the height scaled in the same way
                            // as in loadImage.
                            int layoutWidth = 45;
                            layoutWidth = StringUtils.dpToPx(MainAdapter.this.activity, layoutWidth);
                            int layoutHeight = layoutWidth * srcHeight / srcWidth;
                            ViewGroup.LayoutParams layoutParams = holder.carLogoImg.getLayoutParams();
                            layoutParams.height = layoutHeight;
                            layoutParams.width = layoutWidth;
                            holder.carLogoImg.setImageBitmap(resource);
                        }
                    });
        }

        // The adapter itself is the listener, so a tap reaches onClick, which reads the CarSource
        // tag set above.
        holder.dealListLayout.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        // The three header rows are always counted, so an empty data list still yields three rows.
        return this.data.size() + headerCount;
    }

    @Override
    public void onClick(View view) {
        // Tiles and deal rows both open CarSourceDetailsActivity under the "sale_id" extra. For
        // tiles the value comes from the RecommendItem sale id; for deal rows it comes from the
        // CarSource id.
        switch (view.getId()) {
            case R.id.recomm_layout_0:
            case R.id.recomm_layout_1:
            case R.id.recomm_layout_2:
            case R.id.recomm_layout_3: //平台推荐点击事件
                RecommendItem recommendItem0 = (RecommendItem) view.getTag();
                Intent intent0 = new Intent(activity,CarSourceDetailsActivity.class);
                intent0.putExtra("sale_id",recommendItem0.getSaleId());
                activity.startActivity(intent0);
                break;
            case R.id.deal_list_layout://车源点击事件
                CarSource offerCarSourceItem = (CarSource) view.getTag();
                Intent intent1 = new Intent(activity,CarSourceDetailsActivity.class);
                intent1.putExtra("sale_id",offerCarSourceItem.getId());
                activity.startActivity(intent1);
                break;

        }
    }
}
