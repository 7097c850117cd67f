/*
 * The three states a data load can be in: loading, succeeded or failed.
 */
package com.dordavio.chaoshi.app.enums;

/**
 * 数据加载状态
 */
public enum  LoadState {
    LOADING,
    LOAD_SUCCESS,
    LOAD_FAIL
}
