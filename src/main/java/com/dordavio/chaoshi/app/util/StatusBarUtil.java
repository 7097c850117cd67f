/*
 * Configures the status bar of one Activity through a chained builder. from() or the constructor
 * takes the activity, the setters record a colour, a drawable, drawer mode and a translucent flag,
 * and apply() acts on them in a fixed order: window flags first, then the colour strip or padding,
 * the drawable strip, drawer fitting, and finally extra top padding. Nothing changes on screen
 * until apply() or removeActionBarShadow() is called. The static helpers work alone: they make
 * both bars transparent, or switch status-bar icons between dark and light through MIUI or Flyme
 * reflection or the API 23 flag.
 */
package com.dordavio.chaoshi.app.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtil {
    /**
     * -1 means no colour was set; apply() skips the colour step while it holds -1.
     */
    private int color = -1;
    private Drawable drawable;
    private boolean drawerMode;
    private boolean translucent;
    /**
     * Id of the view inside the DrawerLayout that gets wrapped together with a status-bar strip;
     * read only in drawer mode.
     */
    private int viewId;
    private Activity activity;

    public StatusBarUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each call returns a new builder, so no settings carry over between calls.
     */
    public static StatusBarUtil from(Activity activity) {
        return new StatusBarUtil(activity);
    }

    public int getColor() {
        return color;
    }

    public StatusBarUtil setColor(int color) {
        this.color = color;
        return this;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public StatusBarUtil setDrawable(Drawable drawable) {
        this.drawable = drawable;
        return this;
    }

    public boolean isDrawerMode() {
        return this.drawerMode;
    }

    public boolean isTranslucent() {
        return this.translucent;
    }

    public StatusBarUtil setTranslucent(boolean translucent) {
        this.translucent = translucent;
        return this;
    }

    public StatusBarUtil setDrawerMode(boolean drawerMode, int viewId) {
        this.drawerMode = drawerMode;
        this.viewId = viewId;
        return this;
    }

    public void apply() {
        // Runs first because the window flags let content reach under the status bar, and the
        // padding and strips added later fill that space.
        setTranslucentFlags(activity);
        //纯色
        if (this.color != -1) {
            // If both a colour and a drawable are set, both steps run, and each adds its own strip
            // or padding.
            applyStatusBarColor(activity, this.color);
        }
        //背景图
        if (this.drawable != null) {
            applyStatusBarDrawable(activity, this.drawable);
        }
        if (isDrawerMode()) {
            this.fitDrawerLayout(activity);
        }
        // Replaces any top padding set above with the status-bar height plus the action-bar
        // height. For example, 72 + 168 gives a top padding of 240 px, with the other sides set to
        // 0.
        if (isTranslucent()) {
            if (Build.VERSION.SDK_INT >= 19) {
                ((ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content)).setPadding(0, getStatusBarHeight(activity) + getActionBarHeight(activity), 0, 0);
            }
        }
    }

    //去除顶部actionBar的阴影
    public StatusBarUtil removeActionBarShadow() {
        // The activity must be an AppCompatActivity because of the cast. Below API 21 nothing
        // changes. apply() does not call this method.
        if (Build.VERSION.SDK_INT >= 21) {
            ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if (actionBar != null)
                actionBar.setElevation(0);
        }
        return this;
    }

    @TargetApi(14)
    private void fitDrawerLayout(Activity activity) {
        ViewGroup contentViewGroup = (ViewGroup) activity.findViewById(android.R.id.content);
        View firstChild = contentViewGroup.getChildAt(0);
        if (firstChild != null && Build.VERSION.SDK_INT >= 14) {
            firstChild.setFitsSystemWindows(true);
            if (firstChild instanceof DrawerLayout) {
                ((DrawerLayout) firstChild).setClipToPadding(false);
            }
        }
    }

    /**
     * Reads the platform's status_bar_height dimension. When the resource is missing, resId is 0
     * and the result stays 0, so every strip or padding built from it has zero height. Each value
     * is logged at error level.
     */
    public static int getStatusBarHeight(Activity activity) {
        int result = 0;
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            result = activity.getResources().getDimensionPixelSize(resId);
        }
        Log.e("getStatusBarHeight", result + "");
        return result;
    }

    /**
     * Resolves the theme's actionBarSize attribute and converts it to pixels with the display
     * metrics. Below API 14 it returns 0.
     */
    public static int getActionBarHeight(Context context) {
        int result = 0;
        if (Build.VERSION.SDK_INT >= 14) {
            TypedValue tv = new TypedValue();
            context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv,
                    true);
            result = TypedValue.complexToDimensionPixelSize(tv.data, context
                    .getResources().getDisplayMetrics());
        }

        return result;
    }

    private void applyStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= 19) {
            // The content's first child must be a DrawerLayout, or the cast fails. The view with
            // viewId must be a direct child of it, because it is removed from the drawer itself. A
            // vertical LinearLayout then holds a status-bar-height strip followed by that view,
            // which keeps its own layout params. The layout is inserted at index 0, ahead of the
            // drawer's other children.
            if (isDrawerMode()) {
                ViewGroup contentViewGroup = (ViewGroup) activity.findViewById(android.R.id.content);
                View rootView = contentViewGroup.getChildAt(0);
                LinearLayout realRootView = new LinearLayout(activity);
                realRootView.setOrientation(LinearLayout.VERTICAL);

                View statusBarView = new View(activity);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));
                statusBarView.setBackgroundColor(color);
                realRootView.addView(statusBarView, layoutParams);
                //获取真实的rootView
                DrawerLayout drawerLayout = (DrawerLayout) rootView;
                View childView = activity.findViewById(this.viewId);
                drawerLayout.removeView(childView);
                realRootView.addView(childView, childView.getLayoutParams());
                drawerLayout.addView(realRootView, 0);
            } else {
                ((ViewGroup) this.activity.getWindow().getDecorView().findViewById(android.R.id.content)).setPadding(0, getStatusBarHeight(this.activity), 0, 0);
                if (Build.VERSION.SDK_INT >= 21) {
                    activity.getWindow().setStatusBarColor(color);
                } else {
                    ViewGroup decorView = (ViewGroup) this.activity.getWindow().getDecorView();
                    View statusBarView = new View(activity);
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));
                    statusBarView.setBackgroundColor(color);
                    decorView.addView(statusBarView, layoutParams);
                }
            }
        }
    }

    /**
     * Does nothing below API 19. Both branches reuse one strip view with status-bar height and the
     * drawable as background.
     */
    private void applyStatusBarDrawable(Activity activity, Drawable drawable) {
        if (Build.VERSION.SDK_INT >= 19) {
            View statusBarView = new View(activity);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));
            if (Build.VERSION.SDK_INT >= 16) {
                statusBarView.setBackground(drawable);
            } else {
                statusBarView.setBackgroundDrawable(drawable);
            }
            if (isDrawerMode()) {
                ViewGroup contentViewGroup = (ViewGroup) activity.findViewById(android.R.id.content);
                View rootView = contentViewGroup.getChildAt(0);
                LinearLayout realRootView = new LinearLayout(activity);
                realRootView.setOrientation(LinearLayout.VERTICAL);
                realRootView.addView(statusBarView, layoutParams);
                //获取真实的rootView
                DrawerLayout drawerLayout = (DrawerLayout) rootView;
                View childView = activity.findViewById(this.viewId);
                // Unlike the colour path, the view is removed from its actual parent. If that
                // parent is not the DrawerLayout, the parent is removed from the drawer as well,
                // before the view is rewrapped.
                ViewGroup oldParent = (ViewGroup) childView.getParent();
                oldParent.removeView(childView);
                if (oldParent != drawerLayout) {
                    drawerLayout.removeView(oldParent);
                }
                realRootView.addView(childView, childView.getLayoutParams());
                drawerLayout.addView(realRootView, 0);
            } else {
                ((ViewGroup) this.activity.getWindow().getDecorView()).addView(statusBarView, layoutParams);
                ((ViewGroup) this.activity.getWindow().getDecorView().findViewById(android.R.id.content)).setPadding(0, getStatusBarHeight(this.activity), 0, 0);
            }
        }
    }


    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentFlags(Activity activity) {
        if (Build.VERSION.SDK_INT >= 19) {
            if (Build.VERSION.SDK_INT >= 21) {
                final Window window = activity.getWindow();
                final View decorView = window.getDecorView();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window window = activity.getWindow();
                WindowManager.LayoutParams winParams = window.getAttributes();
                final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                winParams.flags |= bits;
                window.setAttributes(winParams);
            }
        }
    }

    /**
     * Makes both bars transparent and lets content extend under them. On API 21+ this uses layout
     * flags and transparent bar colours; on 19–20 it uses the translucent status and navigation
     * flags.
     */
    public static void setFullTransparent(Activity activity) {
        if (Build.VERSION.SDK_INT >= 19) {
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                final int flagTranslucentNavigation = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
                // The translucent-navigation flag is cleared so that the transparent navigation
                // colour set below takes effect.
                attributes.flags &= ~flagTranslucentNavigation;
                window.setAttributes(attributes);
                View decorView = window.getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
                decorView.setSystemUiVisibility(option);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
                window.setNavigationBarColor(Color.TRANSPARENT);
            } else {
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                final int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                final int flagTranslucentNavigation = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
                attributes.flags |= flagTranslucentStatus;
                attributes.flags |= flagTranslucentNavigation;
                window.setAttributes(attributes);
            }
        }
    }

    /**
     * MIUI, Flyme and API 23+ switch the icon colour in setDarkModeByVendor. On any other system
     * darkIcon is not used.
     */
    public static void setLightStatusBar(Activity activity, boolean darkIcon, int color, boolean consistentStatusIconColors) {
        if (RomChecker.isMiui() || RomChecker.isFlyme() || Build.VERSION.SDK_INT >= 23) {
            setDarkModeByVendor(activity, darkIcon, consistentStatusIconColors);
        } else {
            Window window = activity.getWindow();
            if (Build.VERSION.SDK_INT >= 21) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                final View decorView = window.getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // Only when consistentStatusIconColors is true is the bar given the colour;
                // otherwise it keeps its current colour.
                if (consistentStatusIconColors) {
                    window.setStatusBarColor(color);
                }
            } else {
                // Below API 21 this only clears the translucent-status flag.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    /**
     * Checks MIUI, then Flyme, then API 23, and the first match wins. On other systems below API
     * 23 nothing happens.
     */
    protected static void setDarkModeByVendor(Activity activity, boolean darkIcon, boolean consistentStatusIconColors) {
        if (RomChecker.isMiui()) {
            //小米单独适配
            try {
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

                Class clazz = activity.getWindow().getClass();
                // Looks up the MIUI flag by reflection. setExtraFlags(value, mask) changes only
                // the bits in the mask: passing the flag as value sets dark icons, and passing 0
                // clears them. Any reflection failure is printed and ignored, and the window flags
                // set just above stay in place.
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                // On this branch the icon colour follows darkIcon.
                if (darkIcon) {
                    // This replaces the whole visibility value, so the layout flags set by
                    // setTranslucentFlags are dropped here.
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (RomChecker.isFlyme()) {
            //魅族单独适配
            try {
                Window window = activity.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                // Reads a private static bit and the private per-window flags field, sets or
                // clears the bit, then writes it back through setAttributes. For example, flags
                // 0b100 with bit 0b010 become 0b110 for dark icons and stay 0b100 for light ones.
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (darkIcon) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (Build.VERSION.SDK_INT >= 23) {
            /*6.0以上的 全部都是一样的(原生的)  */
            if (darkIcon) {
                // Replaces the whole visibility value with light-status-bar plus
                // layout-fullscreen, so layout-stable and any other flag set earlier are dropped.
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                // Only the light-status-bar flag is cleared, so the layout-fullscreen flags from
                // setTranslucentFlags stay.
                activity.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }
}
