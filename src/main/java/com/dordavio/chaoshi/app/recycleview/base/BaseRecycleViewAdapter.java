/*
 * Base adapter that holds a typed item list and an ItemEventListener for subclasses to use.
 */
package com.dordavio.chaoshi.app.recycleview.base;

import android.support.v7.widget.RecyclerView;

import com.dordavio.chaoshi.app.recycleview.listener.ItemEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe：RecyclerView.Adapter 的基本类，每个项目的 RecyclerView.Adapter 均应继承此基类
 */
public abstract class BaseRecycleViewAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /** 数据列表 */
    protected List<T> data = new ArrayList<>();

    /** Item 的事件监听器*/
    protected ItemEventListener listener;

    /**
     * Never returns null: a null list, for example one stored by setData, is replaced by a new
     * empty list.
     */
    public List<T> getData() {
        if(data == null) data = new ArrayList<>();
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public void setItemEventListener(ItemEventListener listener){
        this.listener = listener;
    }
}
