/*
 * Holds one mutable action code in a lazily created singleton, starting at -1, the same value as
 * ACTION_NONE; callers write it with setAction and read it with getAction.
 */
package com.dordavio.chaoshi.app.manager;

/**
 * 主界面操作键
 */
public class HomeAction {

    /**
     * 操作码
     */
    public static final int ACTION_TYPE_TWO = 2;
    public static final int ACTION_TYPE_SIX = 6;
    public static final int ACTION_TYPE_NINE = 9;
    public static final int ACTION_NONE = -1;  // 无状态 -1

    public final static String ACTION_KEY = "key_home_action";

    public static HomeAction instance;

    public int action = -1;

    private HomeAction() {
        super();
    }

    public static HomeAction getInstance() {
        if (instance == null) {
            instance = new HomeAction();
        }
        return instance;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
