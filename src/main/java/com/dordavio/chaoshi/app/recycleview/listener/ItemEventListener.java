/*
 * Callbacks a RecyclerView item raises on click and long click, by position.
 */
package com.dordavio.chaoshi.app.recycleview.listener;

/**
 * Describe：RecyclerView Item 的事件监听器
 */
public interface ItemEventListener {

    void onItemClick(int position);

    boolean onItemLongClick(int position);
}
