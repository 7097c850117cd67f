/*
 * Backs a RecyclerView with a list of items, an optional header row at the top, and one trailing
 * row that is either a load-more spinner or a footer view. getItemCount and getItemViewType map
 * adapter positions onto these slots, and createBaseViewHolder builds the matching holder.
 * onBindViewHolder passes content rows to the subclass's convertWithPosition, fires the load-more
 * listener when the spinner row binds, and plays entry animations. Data edits turn data indexes
 * into adapter positions by adding the header count. It also implements LoadingDelegate with one
 * lazily created waiting dialog, gated by loadingEnabled.
 */
package com.dordavio.chaoshi.app.adapter;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.dialog.DialogFactory;
import com.dordavio.chaoshi.app.dialog.LoadingDelegate;
import com.dordavio.chaoshi.app.dialog.WaitingDialog;
import com.dordavio.chaoshi.app.util.anim.AlphaAnimator;
import com.dordavio.chaoshi.app.util.anim.BaseAnimator;
import com.dordavio.chaoshi.app.util.anim.ScaleAnimator;
import com.dordavio.chaoshi.app.util.anim.SlideInBottomAnimation;
import com.dordavio.chaoshi.app.util.anim.SlideInLeftAnimation;
import com.dordavio.chaoshi.app.util.anim.SlideInRightAnimation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements LoadingDelegate {

    @Retention(RetentionPolicy.SOURCE)
    public @interface AnimationType {
    }

    /**
     * Selector values accepted by openLoadAnimation; any other value leaves the current default
     * animator in place.
     */
    public static final int TYPE_ALPHAIN = 0x00000001;
    public static final int TYPE_SCALEIN = 0x00000002;
    public static final int TYPE_SLIDEIN_BOTTOM = 0x00000003;
    public static final int TYPE_SLIDEIN_LEFT = 0x00000004;
    public static final int TYPE_SLIDEIN_RIGHT = 0x00000005;

    /**
     * Row view types for the header, load-more and footer slots. Subclasses that override
     * getDefItemViewType must return other values, or content rows would be taken for these.
     */
    protected static final int HEADER_VIEW = 0x00000111;
    protected static final int LOADING_VIEW = 0x00000222;
    protected static final int FOOTER_VIEW = 0x00000333;


    protected Context context;
    protected int layoutResId;
    protected List<T> data;
    /**
     * Gates every loading-dialog method. dismissLoadingDialog sets it back to false, so it must be
     * set true again before another dialog can show.
     */
    public boolean loadingEnabled = false;
    protected boolean multiItemEnabled;
    protected static final String TAG = BaseQuickAdapter.class.getSimpleName();

    /**
     * 加载更多
     */
    private boolean loadMoreEnabled;
    /**
     * Set when onLoadMore fires and cleared only by setLoadMoreEnabled. The listener therefore
     * gets one call per enable cycle, even if the spinner row binds repeatedly.
     */
    private boolean loadingMore = false;
    private RequestLoadMoreListener loadMoreListener;

    /**
     * item点击事件
     */
    private OnItemClickListener onItemClickListener;

    /**
     * 第一次动画
     */
    private boolean firstOnly = true;
    /**
     * 是否开启动画
     */
    private boolean animationEnabled = false;
    /**
     * Applied to each animator made for a content row; duration is in milliseconds.
     */
    private Interpolator interpolator = new LinearInterpolator();
    private int duration = 300;
    /**
     * 上次播放动画的位置
     */
    private int lastAnimatedPosition = -1;
    /**
     * 默认使用AlphaAnimator 淡入的动画
     */
    private BaseAnimator defaultAnimation = new AlphaAnimator();
    /**
     * 使用自定义动画
     */
    private BaseAnimator customAnimation;

    private View headerView;
    private View footerView;
    private WaitingDialog loadingDialog;
    /**
     * 创建View
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, viewType);
    }

    /**
     * 构造方法
     *
     * @param layoutResId 布局ID
     */
    public BaseQuickAdapter(Context context, int layoutResId) {
        // Starts with an empty list; rows arrive later through setNewData or addItem.
        data = new ArrayList<>();
        this.context = context;
        this.layoutResId = layoutResId;
    }

    public BaseQuickAdapter(Context context, int layoutResId, List<T> data) {
        // Copies the passed list, so later changes to the caller's list do not reach the adapter;
        // null yields an empty list.
        this.data = data == null ? new ArrayList<T>() : new ArrayList<>(data);
        this.context = context;
        this.layoutResId = layoutResId;
    }

    /**
     * Leaves layoutResId at 0, which is the value createDefaultViewHolder passes to the inflater
     * unless a subclass overrides it.
     */
    public BaseQuickAdapter(Context context, List<T> data) {
        this.data = data == null ? new ArrayList<T>() : new ArrayList<>(data);
        this.context = context;
    }

    public BaseQuickAdapter(Context context, boolean multiItemEnabled, int layoutResId) {
        data = new ArrayList<>();
        this.context = context;
        this.multiItemEnabled = multiItemEnabled;
        this.layoutResId = layoutResId;
    }

    /**
     * 设置上拉加载的监听
     */
    @Deprecated
    public void setLoadMoreListener(int threshold, RequestLoadMoreListener listener) {
        // The threshold argument is ignored; only the listener is kept.
        setLoadMoreListener(listener);
    }

    public void setLoadMoreListener(RequestLoadMoreListener listener) {
        // Registering a listener also turns on the trailing load-more row, which adds one to
        // getItemCount.
        loadMoreEnabled = true;
        loadMoreListener = listener;
    }

    /**
     * item 点击事件
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * 更新数据
     */
    public void setNewData(List<T> data) {
        // Copies the list the same way the constructors do, so the caller may keep changing its
        // own list without affecting the rows.
        this.data = data == null ? new ArrayList<T>() : new ArrayList<>(data);
        //此处负责更新数据，需要通知界面刷新UI。
        notifyDataSetChanged();
    }


    /**
     * 删除一项
     */
    public void remove(int position) {
        // The position is a data index; the header count is added to get the adapter position.
        this.data.remove(position);
        notifyItemRemoved(position + getHeaderLayoutCount());
    }

    /**
     * 添加
     */
    public void addItem(int position, T item) {
        // With a header present, inserting at data index 0 notifies adapter position 1. Position
        // may equal data.size() to append; beyond that, ArrayList throws
        // IndexOutOfBoundsException.
        this.data.add(position, item);
        notifyItemInserted(position + getHeaderLayoutCount());
    }

    /**
     * 获取整体数据
     */
    public List getData() {
        // Returns the live list, not a copy. Edits made through it change the rows but send no
        // notification, so the caller must call a notify method itself.
        return this.data;
    }

    public int getHeaderLayoutCount() {
        return headerView == null ? 0 : 1;//头部数量
    }

    public int getFooterLayoutCount() {
        return footerView == null ? 0 : 1;//尾部数量
    }

    /**
     * 总数
     */
    @Override
    public int getItemCount() {
        // With a header, 10 items and load-more on (no footer), the count is 1 + 10 + 1 = 12.
        return getHeaderLayoutCount() + data.size() + (loadMoreEnabled || footerView != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView != null && position == 0) {
            return HEADER_VIEW;
        }

        // This is the slot right after the last data row, e.g. position 11 with a header and 10
        // items. It is the spinner while load-more is on, otherwise the footer. When neither is
        // set, getItemCount ends before this position, so it is never asked for.
        if (position == data.size() + getHeaderLayoutCount()) {//上拉加载
            return loadMoreEnabled ? LOADING_VIEW : FOOTER_VIEW;
        }

        // Content rows fall through to the subclass hook, whose default from RecyclerView.Adapter
        // returns 0.
        return getDefItemViewType(position);
    }

    protected int getDefItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public static class HeadViewHolder extends BaseViewHolder {
        public HeadViewHolder(View view) {
            super(view.getContext(), view);
        }
    }

    public static class FooterViewHolder extends BaseViewHolder {
        public FooterViewHolder(View view) {
            super(view.getContext(), view);
        }
    }

    public static class ContentViewHolder extends BaseViewHolder {
        public ContentViewHolder(View view) {
            super(view.getContext(), view);
        }
    }

    public BaseViewHolder createBaseViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            // Type 0 is RecyclerView's default type; it and any unknown type get a row inflated
            // from layoutResId.
            case 0:
                return createDefaultViewHolder(parent, viewType);
            case LOADING_VIEW:
                // Loading rows reuse FooterViewHolder, which is how onBindViewHolder recognises
                // the slot that triggers load-more.
                return new FooterViewHolder(getItemView(R.layout.def_loading, parent));
            case HEADER_VIEW:
                // The single header view instance goes to the holder directly rather than being
                // inflated.
                return new HeadViewHolder(headerView);
            case FOOTER_VIEW:
                return new FooterViewHolder(footerView);
            default:
                return createDefaultViewHolder(parent, viewType);
        }
    }

    protected BaseViewHolder createDefaultViewHolder(ViewGroup parent, int viewType) {
        return new ContentViewHolder(getItemView(layoutResId, parent));
    }

    public void addHeaderView(View header) {
        // Only one header is kept; a second call replaces the first.
        if (header == null) {
            throw new RuntimeException("header is null");
        }

        headerView = header;

        notifyDataSetChanged();
    }

    public void addFooterView(View header) {
        // Turns load-more off so the trailing slot shows this footer instead of the spinner. A
        // later setLoadMoreListener or setLoadMoreEnabled(true) switches it back.
        loadMoreEnabled = false;
        if (header == null) {
            throw new RuntimeException("footer is null");
        }

        footerView = header;

        notifyDataSetChanged();
    }

    public void setLoadMoreEnabled(boolean enable) {
        loadMoreEnabled = enable;
        // Clearing loadingMore lets the next bind of the spinner row call onLoadMore again.
        // Calling this with true after each page loads re-arms the listener.
        loadingMore = false;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ContentViewHolder) {
            // Converts the adapter position to a data index: with a header, position 1 maps to
            // data.get(0).
            int dataPosition = position - getHeaderLayoutCount();
            BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
            convertWithPosition(baseViewHolder, dataPosition, data.get(dataPosition));

            if (onItemClickListener != null) {
                baseViewHolder.convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the position captured at bind time minus the header count, which
                        // is the item's data index as it was when the row was bound.
                        onItemClickListener.onItemClick(v, position - getHeaderLayoutCount());
                    }
                });
            }

            if (animationEnabled) {
                // With firstOnly on, only rows past the furthest animated position animate. For
                // example, after position 8 has animated, rebinding 5 while scrolling back plays
                // nothing. With firstOnly off, every bind animates.
                if (!firstOnly || position > lastAnimatedPosition) {
                    // A custom animator from setAnimation takes precedence over the one chosen by
                    // openLoadAnimation.
                    BaseAnimator animator = customAnimation != null ? customAnimation : defaultAnimation;
                    for (Animator anim : animator.createAnimators(holder.itemView)) {
                        anim.setDuration(duration).start();
                        anim.setInterpolator(interpolator);
                    }
                    lastAnimatedPosition = position;
                }
            }
        } else if (holder instanceof FooterViewHolder) {
            // FooterViewHolder covers both the spinner and a plain footer; only the spinner case
            // requests a load.
            if (loadMoreEnabled) {
                if (!loadingMore) {
                    if (loadMoreListener != null) {
                        loadingMore = true;
                        loadMoreListener.onLoadMore();

                        // In a staggered grid, the spinner row spans all columns instead of
                        // sitting in one.
                        if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                            ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
                        }
                    }
                }
            }
        } else if (holder instanceof HeadViewHolder) {

        } else {
            // Reached only when a subclass's createDefaultViewHolder returns a holder other than
            // ContentViewHolder. Such rows go to convert, which does nothing unless overridden.
            int dataPosition = position - getHeaderLayoutCount();
            convert((BaseViewHolder) holder, data.get(dataPosition));
        }
    }


    /**
     * 上拉加载更多
     */
    public interface RequestLoadMoreListener {
        void onLoadMore();
    }


    /**
     * Binds one content row; position is the data index, already adjusted for the header.
     */
    protected abstract void convertWithPosition(BaseViewHolder helper, int position, T item);

    protected View getItemView(int layoutResId, ViewGroup parent) {
        // Inflates without attaching, so RecyclerView can add the view itself while the parent's
        // layout params still apply.
        return LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
    }

    protected void convert(BaseViewHolder helper, T item) {

    }

    /**
     * 点击监听
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * 打开动画
     */
    public void openLoadAnimation(@AnimationType int animationType) {
        //开启动画
        this.animationEnabled = true;
        //自定义动画为null
        this.customAnimation = null;

        // Selecting a type also enables animation and drops any custom animator, so the chosen
        // built-in one is used. An unknown type keeps the previous default.
        switch (animationType) {
            case TYPE_ALPHAIN://透明度
                defaultAnimation = new AlphaAnimator();
                break;
            case TYPE_SCALEIN://比例
                defaultAnimation = new ScaleAnimator();
                break;
            case TYPE_SLIDEIN_BOTTOM://底部平移
                defaultAnimation = new SlideInBottomAnimation();
                break;
            case TYPE_SLIDEIN_LEFT://左边平移
                defaultAnimation = new SlideInLeftAnimation();
                break;
            case TYPE_SLIDEIN_RIGHT://右边平移
                defaultAnimation = new SlideInRightAnimation();
                break;
            default:
                break;
        }
    }

    /**
     * 自定义动画
     */
    public void setAnimation(BaseAnimator animation) {
        //开启动画
        this.animationEnabled = true;
        //自定义动画替换默认动画
        this.customAnimation = animation;
    }


    /**
     * 启用默认的动画
     */
    public void enableDefaultAnimation() {
        // Turns animation on with whichever animator is current, an alpha fade unless changed.
        this.animationEnabled = true;
    }

    /**
     * 设置是否只在第一次显示时播放动画
     */
    public void setFirstOnly(boolean firstOnly) {
        this.firstOnly = firstOnly;
    }

    @Override
    public long getItemId(int position) {
        // Item ids equal adapter positions, so an id follows the slot, not the item.
        return position;
    }

    @Override
    public WaitingDialog showLoadingDialog() {
        return showLoadingDialog(R.string.loading);
    }

    @Override
    public WaitingDialog showLoadingDialog(int resMessageId) {
        // Resolves the string resource with the adapter's context, then defers to the String
        // overload.
        String msg = context.getString(resMessageId);
        return showLoadingDialog(msg);
    }

    @Override
    public WaitingDialog showLoadingDialog(String message, Activity activity) {
        return null;
    }

    @Override
    public WaitingDialog showLoadingDialog(String message) {
        if (loadingEnabled) {
            // The dialog is created once and reused; later calls only replace its message and show
            // it again.
            if (loadingDialog==null) {
                loadingDialog = DialogFactory.createWaitingDialog(context, message);
            }
            if (loadingDialog != null) {
                loadingDialog.setMessageText(message);
                loadingDialog.show();
            }
            return loadingDialog;
        } else {
            return null;
        }
    }

    @Override
    public WaitingDialog showLoadingDialog(String message, boolean cancel) {
        if (loadingEnabled) {
            if (loadingDialog == null) {
                // The cancel flag takes effect only when the dialog is first created; a reused
                // dialog keeps its original setting.
                loadingDialog = DialogFactory.createWaitingDialog(context, message, cancel);
            }
            if (loadingDialog != null) {
                loadingDialog.setMessageText(message);
                loadingDialog.show();
            }
            return loadingDialog;
        } else {
            return null;
        }
    }

    @Override
    public void setDialogLocked(boolean block) {
        // Locking stops both outside touches and the back key from closing the dialog; nothing
        // happens when no dialog exists yet.
        if (loadingEnabled) {
            if (loadingDialog != null) {
                if (block) {
                    loadingDialog.setCanceledOnTouchOutside(false);
                    loadingDialog.setBackKeyEnabled(false);
                } else {
                    loadingDialog.setCanceledOnTouchOutside(true);
                    loadingDialog.setBackKeyEnabled(true);
                }
            }
        }
    }

    @Override
    public void dismissLoadingDialog() {
        if (loadingEnabled) {
            if (loadingDialog != null) {
                try {
                    // Dismissing also disables loading and drops the dialog, so every show call
                    // returns null until loadingEnabled is set true again.
                    loadingEnabled = false;
                    loadingDialog.dismiss();
                    loadingDialog = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
