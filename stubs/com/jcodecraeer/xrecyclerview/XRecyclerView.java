// Stand-in for the XRecyclerView library (com.jcodecraeer.xrecyclerview), which no registry serves:
// a RecyclerView with header views, pull-to-refresh and load-more, written from the app's calls.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library, this stub draws no refresh header or load-more footer; refreshing and
 * loadingMore are plain flags that refreshComplete and loadMoreComplete clear.
 */
public class XRecyclerView extends RecyclerView {
    private static final int HEADER_TYPE_BASE = 10000;
    private static final float PULL_DISTANCE_DP = 60;

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private final List<View> headerViews = new ArrayList<>();
    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY = -1;
    private WrapAdapter wrapAdapter;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) {
            loadingMore = false;
        }
    }

    public boolean getLoadingMoreEnabled() {
        return loadingMoreEnabled;
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    /** With true, shows the refresh and tells the listener to refresh. */
    public void setRefreshing(boolean refreshing) {
        if (refreshing && pullRefreshEnabled && loadingListener != null && !this.refreshing) {
            this.refreshing = true;
            loadingListener.onRefresh();
        } else if (!refreshing) {
            this.refreshing = false;
        }
    }

    public void refreshComplete() {
        refreshing = false;
    }

    public void loadMoreComplete() {
        loadingMore = false;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            final GridLayoutManager.SpanSizeLookup inner = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (position < headerViews.size()) {
                        return grid.getSpanCount();
                    }
                    return inner.getSpanSize(position - headerViews.size());
                }
            });
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || loadingListener == null || !loadingMoreEnabled || loadingMore || refreshing) {
            return;
        }
        LayoutManager layout = getLayoutManager();
        if (layout instanceof LinearLayoutManager && layout.getItemCount() > 0
                && ((LinearLayoutManager) layout).findLastVisibleItemPosition() >= layout.getItemCount() - 1) {
            loadingMore = true;
            loadingListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                float pulled = e.getRawY() - downY;
                // A refresh starts only when the finger is lifted with the list at its top, more
                // than 60dp below where it touched down (120 pixels at density 2); no header
                // follows the drag as it does in the library.
                if (downY >= 0 && !canScrollVertically(-1)
                        && pulled > PULL_DISTANCE_DP * getResources().getDisplayMetrics().density) {
                    setRefreshing(true);
                }
                downY = -1;
                break;
            default:
                break;
        }
        return super.onTouchEvent(e);
    }

    /** Puts the header views before the app's own rows. */
    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter<ViewHolder> adapter;

        @SuppressWarnings("unchecked")
        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start + headerViews.size(), count);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start + headerViews.size(), count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start + headerViews.size(), count);
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerViews.size()) {
                return HEADER_TYPE_BASE + position;
            }
            return adapter.getItemViewType(position - headerViews.size());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType >= HEADER_TYPE_BASE && viewType < HEADER_TYPE_BASE + headerViews.size()) {
                return new ViewHolder(headerViews.get(viewType - HEADER_TYPE_BASE)) {
                };
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position >= headerViews.size()) {
                adapter.onBindViewHolder(holder, position - headerViews.size());
            }
        }

        @Override
        public int getItemCount() {
            // Only the added headers and the app's rows are counted; the library's wrapper also
            // counts its refresh header and load-more footer.
            return headerViews.size() + adapter.getItemCount();
        }
    }
}
