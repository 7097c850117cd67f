/*
 * Keeps every pushed activity in one static stack, where the last element counts as the current
 * screen, and finishes activities one at a time, by class, or all together. exitApp runs the
 * application's cache-cleared hook and then finishAll, and BackPressExit reaches it on a confirmed
 * second back press. showTip uses the stack only to find the top activity for its dialog, and the
 * static tipDialog lets a later call see that a dialog is still showing and return early.
 */
package com.dordavio.chaoshi.app.manager;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.application.AppContext;
import com.dordavio.chaoshi.app.db.DatabaseHelper;
import com.dordavio.chaoshi.app.dialog.ConfirmDialog;
import com.dordavio.chaoshi.app.dialog.DialogFactory;
import com.dordavio.chaoshi.app.util.LogUtils;

import java.util.Stack;

/**
 * Activity 栈管理，单例模式
 */
public class ActivityStack {

    private ActivityStack() {
    }

    private static ActivityStack instance;

    /**
     * Created on the first push and null before it; currentActivity and findActivity return null
     * in that state.
     */
    private static Stack<Activity> activityStack;
    public static ConfirmDialog tipDialog;

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }


    /**
     * 将activity对象入栈
     */
    public void push(Activity activity) {
        // Stack permits duplicates, so pushing the same activity twice keeps two entries and
        // finish removes only the first.
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        activityStack.add(activity);
    }

    /**
     * 获取当前Activity（栈顶Activity）
     */
    public Activity currentActivity() {
        Activity activity = null;
        if (activityStack != null && !activityStack.empty())
            activity = activityStack.lastElement();
        return activity;
    }

    public void finishCurrent() {
        // Needs at least one prior push: the top is the last pushed element, and lastElement
        // throws on an empty stack.
        Activity activity = activityStack.lastElement();
        finish(activity);
    }

    /**
     * 结束指定的Activity
     */
    public void finish(Activity activity) {
        if (activity != null) {
            try {
                activityStack.remove(activity);
                activity.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 结束指定类的第一个Activity
     */
    public void finishByClass(Class<?> cls) {
        // Stops right after the first match because finish removes from the list being iterated,
        // and continuing the for-each would throw ConcurrentModificationException.
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(cls)) {
                finish(activity);
                break;
            }
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAll() {
        // Entries are not removed inside the loop, so indices 0 to len-1 stay valid; with three
        // activities all three get finish unless already finishing, and clear then empties the
        // list.
        int len = activityStack.size();
        for (int i = 0; i < len; i++) {
            if (null != activityStack.get(i)) {
                Activity activity = activityStack.get(i);
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
        activityStack.clear();
    }

    /**
     * 结束除指定类以外的所有Activity
     */
    public void finishAllExcept(Class<?> cls) {
        int len = activityStack.size();
        for (int i = 0; i < len; i++) {
            if (null != activityStack.get(i)) {
                Activity activity = activityStack.get(i);
                if (activity != null && !activity.getClass().equals(cls) && !activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * Matches the exact runtime class only, so a subclass of cls is not found; returns the first
     * such entry from the bottom of the stack, or null.
     */
    public static Activity findActivity(Class<?> cls) {
        Activity target = null;
        if (null != activityStack) {
            for (Activity activity : activityStack) {
                if (activity.getClass().equals(cls)) {
                    target = activity;
                    break;
                }
            }
        }
        return target;
    }

    /**
     * 退出应用程序
     * {@link BackPressExit}
     */
    public void exitApp(Context context) {
        // The cache hook runs before the activities close; an exception from either step is
        // swallowed, so the caller sees no error.
        try {
            AppContext.getInstance().onCacheCleared();
            finishAll();
        } catch (Exception e) {
        }
    }

    /**
     * 在栈顶Activity上弹出提醒对话框，已有对话框在显示时不重复弹出
     * @param mActivity
     * @param content
     */
    public void showTip(Activity mActivity, String content) {
        // The database is closed before the null check, so this runs even when mActivity is null.
        DatabaseHelper.getInstance(AppContext.getContext()).close();
        LogUtils.log("当前正在运行的Activity____", " -------- " + mActivity);
        if (null == mActivity)
            return;
        if (tipDialog != null) {
            LogUtils.log("dialog", " !=========== " + "不为空！");
            // A dialog still showing is left alone and no second one is built; a dismissed one is
            // replaced by a new instance.
            if (ActivityStack.getInstance().currentActivity() != null && tipDialog.isShowing()) {
                return;
            }
        }
       // The dialog attaches to the stack's top activity, not to mActivity, which only needs to be
       // non-null.
       Activity mainActivity = currentActivity();
        ConfirmDialog.dialogStyle = 0;
        tipDialog = DialogFactory.createConfirmDialog(mainActivity);
        tipDialog.setMessage(content);
        tipDialog.setTitle("提醒");
        tipDialog.setMessageGravity(8);
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.setMessageColor(mainActivity.getResources().getColor(R.color.main_text_color));
        tipDialog.setCanceledOnTouchOutside(false);

       // Single button that only dismisses, since setShowCancel(false) below hides the cancel
       // option.
       tipDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
       tipDialog.setShowCancel(false);
       tipDialog.show();
    }
}
