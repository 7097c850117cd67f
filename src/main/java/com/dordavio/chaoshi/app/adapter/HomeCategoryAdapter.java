/*
 * Lays out home-page categories as fixed-size cells with an icon and a name. From the list size it
 * derives a column count, kept in the package-visible field spanCount. Each bind sizes the cell to
 * a quarter of the screen width. It loads the icon from a URL or a local resource, and wires a
 * click that forwards the position and whole list to OnCategoryClickListener.
 */
package com.dordavio.chaoshi.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.application.AppContext;
import com.dordavio.chaoshi.app.manager.FontHelper;
import com.dordavio.chaoshi.app.image.ImageLoader;
import com.dordavio.chaoshi.app.model.CategoryItem;
import com.dordavio.chaoshi.app.util.LogUtils;
import com.dordavio.chaoshi.app.util.StringUtils;

import java.util.List;

/**
 * 首页分类adapter
 */

public class HomeCategoryAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<CategoryItem> categories;
    /**
     * Derived from the list size: 7 items give 4, 2 items give 2, and an empty list gives 1, so it
     * never drops to zero. A null list keeps the previous value, 3 initially.
     */
    int spanCount = 3;
    private OnCategoryClickListener clickListener;

    public HomeCategoryAdapter(Context context, List<CategoryItem> list) {
        this.context = context;
        categories = list;
        if (categories != null) {
            if (categories.size() >= 4) {
                spanCount = 4;
            } else if (categories.size() == 0) {
                spanCount = 1;
            } else {
                spanCount = categories.size();
            }
        }
    }

    /**
     * Applies the same span rule as the constructor before redrawing.
     */
    public void setCategories(List<CategoryItem> categories) {
        this.categories = categories;
        if (this.categories != null) {
            if (this.categories.size() >= 4) {
                spanCount = 4;
            } else if (this.categories.size() == 0) {
                spanCount = 1;
            } else {
                spanCount = this.categories.size();
            }
        }
        notifyDataSetChanged();
    }

    public void setOnCategoryClickListener(OnCategoryClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMyViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createMyViewHolder is the only factory and always returns a
        // MyViewHolder.
        bindCategory((MyViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    public MyViewHolder createMyViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.main_category_item, parent, false);
        return new MyViewHolder(itemView);
    }

    public void bindCategory(final MyViewHolder holder, final int position) {
        LogUtils.log("AppContext.getInstance().screenWidth", " ********** " + AppContext.getInstance().screenWidth);
        // Only logged; the cell width below does not subtract this padding.
        LogUtils.log("padding", " ********* " + (AppContext.getInstance().screenWidth - StringUtils.dpToPx(context, 21.0F)) / 4);
        // Always a quarter of the screen regardless of spanCount, with integer division: a 1080 px
        // screen gives 270 px. Two categories therefore fill only half the row.
        int width = AppContext.getInstance().screenWidth / 4;
        int height = (int) context.getResources().getDimension(R.dimen.category_layout_height);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(width, height);
        holder.itemView.setLayoutParams(layoutParams);
        holder.iconView.setAdjustViewBounds(true);
        CategoryItem category = categories.get(position);
        // A non-empty value starting with "http", which also matches "https", is loaded remotely
        // with placeholder images. Anything else uses the item's local resource id.
        if (!StringUtils.isEmpty(category.getImage()) && categories.get(position).getImage().startsWith("http")) {
            ImageLoader.load(context, category.getImage(), R.drawable.pic_seat_square_icon, R.drawable.pic_seat_square_icon, holder.iconView);
        } else {
            holder.iconView.setImageResource(category.getLocalResourceId());
        }
        holder.nameView.setText(categories.get(position).getName());
        // A new listener is made on each bind and captures the position current at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // The whole list is passed, not just the tapped item, so the listener indexes
                    // it with position.
                    clickListener.onCategoryClick(position, categories);
                }
            }
        });
    }

    /**
     * 子元素的点击事件监听器
     */
    public interface OnCategoryClickListener {
        void onCategoryClick(int position, List<CategoryItem> children);
    }

    /**
     * Views are looked up once per holder, and the name font is applied here at creation rather
     * than on every bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        public TextView nameView;

        public MyViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.category_icon);
            nameView = (TextView) itemView.findViewById(R.id.category_name_tv);
            FontHelper.getInstance(context).applyTo(nameView);
        }
    }
}
