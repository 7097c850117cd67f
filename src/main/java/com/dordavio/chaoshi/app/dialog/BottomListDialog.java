/*
 * A full-screen dialog that slides a one-column list of OptionItem rows up from the bottom over a
 * fading background. When a row is tapped, it posts a FilterOptions event on the default EventBus
 * and closes itself. Callers fill the rows with setData before show; show stretches the window,
 * then showWithAnimation hands the items to the adapter and runs the enter animations. Every close
 * path (cancel text, background tap, key press) goes through dismissWithAnimation, which plays the
 * exit animations on a shared Handler before calling dismiss. onCreate also colours a placeholder
 * view under the status bar according to API level and the RomChecker vendor checks.
 */
package com.dordavio.chaoshi.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.adapter.BaseQuickAdapter;
import com.dordavio.chaoshi.app.adapter.BaseViewHolder;
import com.dordavio.chaoshi.app.manager.FontHelper;
import com.dordavio.chaoshi.app.model.FilterOptions;
import com.dordavio.chaoshi.app.model.OptionItem;
import com.dordavio.chaoshi.app.util.RomChecker;
import com.dordavio.chaoshi.app.util.StringUtils;
import com.dordavio.chaoshi.app.widget.MyGridLayoutManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BottomListDialog extends Dialog {

    private XRecyclerView recyclerView;
    private RelativeLayout bgLayout;
    private LinearLayout contentLayout;
    private View statusBarPlaceView;
    private TextView cancelView;

    /**
     * Passed through unchanged as the pageSize of each posted FilterOptions; set by setData.
     */
    private int listType = 0;

    private ListAdapter adapter;
    /**
     * Rows shown by the list. setData refills this list in place, and updateList hands it to the
     * adapter when the dialog is shown.
     */
    private final List<OptionItem> items = new ArrayList<>();
    private Activity activity;
    /**
     * Bound to the looper of the thread that builds the dialog; it staggers the enter and exit
     * animations.
     */
    private Handler handler;


    /**
     * The layout is inflated and wired in the constructor, so every view field is set before
     * onCreate or show runs.
     */
    private BottomListDialog(Activity context, int themeResId) {
        super(context, themeResId);
        this.activity = context;
        initViews();
    }


    public BottomListDialog(Activity context) {
        this(context, R.style.publishdialog_style);
    }



    private void initViews() {
        handler = new Handler();

        // The translucent status flag lets the window extend under the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.bottom_pop_dialog);

        statusBarPlaceView = findViewById(R.id.view_status_bar_place);
        bgLayout = (RelativeLayout) findViewById(R.id.bg_layout);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerview);

        cancelView = (TextView) findViewById(R.id.cancel_tv);

        // The cancel text and the background outside the list both close the dialog through the
        // exit animation rather than a plain dismiss.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissWithAnimation();
            }
        });

        bgLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismissWithAnimation();
            }
        });

        initRecyclerView();
    }

    private void initRecyclerView() {
        // one column, vertical orientation
        final MyGridLayoutManager myGridLayoutManager = new MyGridLayoutManager(activity, 1, 1, false);
        // Scrolling is off because updateList makes the list tall enough to show every row at
        // once.
        myGridLayoutManager.setScrollEnabled(false);
        recyclerView.setLayoutManager(myGridLayoutManager);
        adapter = new ListAdapter(activity);
        // Paging and pull-to-refresh are turned off because the list is a fixed set given through
        // setData.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions at or beyond items.size() are ignored.
                if(position<items.size()){
                    OptionItem item = items.get(position);
                    // The item id goes into page, listType into pageSize and the item name into
                    // keyword. Subscribers to FilterOptions receive the event before the dialog
                    // starts closing.
                    FilterOptions filterOptions = new FilterOptions();
                    filterOptions.setPage(item.getId());
                    filterOptions.setPageSize(listType);
                    filterOptions.setKeyword(item.getName());
                    EventBus.getDefault().post(filterOptions);
                    dismissWithAnimation();
                }

            }
        });

        recyclerView.setAdapter(adapter);
    }

    /**
     * Rows are refreshed here, at show time, so data set after construction is displayed. The
     * background and the status placeholder fade in at once; the panel becomes visible and slides
     * up 100 ms later.
     */
    private void showWithAnimation() {
        updateList();

        bgLayout.startAnimation(AnimationUtils.loadAnimation(activity,
                R.anim.publish_fade_in));
        statusBarPlaceView.startAnimation(AnimationUtils.loadAnimation(activity,
                R.anim.publish_fade_in));
        handler.postDelayed(new Runnable() {
            public void run() {
                contentLayout.setVisibility(View.VISIBLE);
                contentLayout.startAnimation(AnimationUtils.loadAnimation(activity,
                        R.anim.publish_push_bottom_in));
            }
        }, 100);
    }


    /**
     * Copies the caller's list element by element, so later changes to that list do not reach the
     * dialog. A null list leaves the dialog with no rows. The new rows appear on the next show.
     */
    public void setData(int type, List<OptionItem> list) {
        listType = type;
        items.clear();
        if (list != null) {
            for (int index = 0; index < list.size(); index++) {
                items.add(list.get(index));
            }
        }
    }

    private void updateList() {

        LinearLayout.LayoutParams recyclerParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        // The list is 48 dp per row. For example, 3 rows give 144 dp, converted to pixels; an
        // empty list gets height 0.
        recyclerParams.height = StringUtils.dpToPx(activity, 48.0F) * items.size();
        recyclerView.setLayoutParams(recyclerParams);
        adapter.setNewData(items);
    }

    /**
     * While the dialog is showing, any key, not only back, starts the animated dismiss and is
     * reported as handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        if (this.isShowing()) {
            this.dismissWithAnimation();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * Timeline: the panel slides out at 0 ms; at 200 ms the background and placeholder fade out
     * and the panel is hidden; at 400 ms the dialog is dismissed.
     */
    private void dismissWithAnimation() {
        contentLayout.startAnimation(AnimationUtils.loadAnimation(activity,
                R.anim.publish_push_bottom_out));
        handler.postDelayed(new Runnable() {
            public void run() {
                statusBarPlaceView.startAnimation(AnimationUtils.loadAnimation(activity,
                        R.anim.publish_fade_out));
                bgLayout.startAnimation(AnimationUtils.loadAnimation(activity,
                        R.anim.publish_fade_out));
                contentLayout.setVisibility(View.GONE);
            }
        }, 200);
        handler.postDelayed(new Runnable() {

            public void run() {
                dismiss();
            }
        }, 400);
    }

    @Override
    public void show() {
        // On first display super.show triggers onCreate. The window is then stretched to full
        // width and height before the enter animation starts.
        super.show();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;// 宽度
        p.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(p);
        showWithAnimation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int screenHeight = getScreenHeight(getContext());
        // A screen height of 0 falls back to MATCH_PARENT.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, (screenHeight == 0) ? WindowManager.LayoutParams.MATCH_PARENT : screenHeight);

        setStatusBarPlaceVisible(true);

        int placeColor = activity.getResources().getColor(R.color.translucent);

        // Passes dark = true with the translucent colour; setStatusBarColor decides which branch
        // applies.
        setStatusBarColor(true, placeColor);
    }

    /**
     * Raw height in pixels of the default display.
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getHeight();
    }

    protected void setStatusBarStyle(boolean dark, int color) {
        // Vendor ROMs detected by RomChecker, and API 23 and above, only toggle dark status-bar
        // icons. Older systems clear the translucent flag instead, and on API 21–22 they also draw
        // a solid status bar in the given colour.
        if (RomChecker.isMiui() || RomChecker.isFlyme() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setStatusBarDarkMode(dark);
        } else {
            Window window = getWindow();
            if (Build.VERSION.SDK_INT >= 21) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(color);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    /**
     * 设置状态栏 模式
     */
    protected void setStatusBarDarkMode(boolean darkmode) {
        // Each vendor branch reaches hidden window APIs by reflection. Any failure is printed and
        // leaves the status bar unchanged.
        if (RomChecker.isMiui()) {
            try {
                Window window = getWindow();
                Class<? extends Window> clazz = getWindow().getClass();
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                // Reads a static flag value from a vendor LayoutParams class. setExtraFlags(value,
                // mask) then sets that bit for dark mode, or clears it when 0 is passed with the
                // same mask.
                int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (darkmode) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (RomChecker.isFlyme()) {
            try {
                Window window = getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                // Reads a static bit and an instance flags field from the platform LayoutParams,
                // sets or clears the bit, and reapplies the attributes so the window picks up the
                // change.
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (darkmode) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The light-status-bar flag requests dark icons. Turning it off sets visibility to 0,
            // which also drops the layout-fullscreen flag.
            if (darkmode) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(0);
            }
        }
    }

    protected void setStatusBarColor(boolean dark, int color) {
        // Below API 23 with neither vendor ROM, icons cannot be darkened, so Color.WHITE is
        // swapped for Color.LTGRAY while other colours pass through; before KitKat the placeholder
        // is hidden instead. Otherwise dark mode is applied and the placeholder takes the colour
        // unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                && !RomChecker.isMiui() && !RomChecker.isFlyme()) {
            int sysbarColor = (color == Color.WHITE) ? Color.LTGRAY : color;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (statusBarPlaceView != null) {
                    statusBarPlaceView.setBackgroundColor(sysbarColor);
                }
            } else {
                setStatusBarPlaceVisible(false);
            }
        } else {
            setStatusBarDarkMode(dark);
            if (statusBarPlaceView != null) {
                statusBarPlaceView.setBackgroundColor(color);
            }
        }
    }

    protected void setStatusBarPlaceVisible(boolean visible) {
        // Relies on initViews having found statusBarPlaceView.
        if (visible) {
            statusBarPlaceView.setVisibility(View.VISIBLE);
        } else {
            statusBarPlaceView.setVisibility(View.GONE);
        }
    }


    /**
     * Binds each OptionItem to the single_list_item layout; the row's rounded background depends
     * on its position in the list.
     */
    private class ListAdapter extends BaseQuickAdapter<OptionItem> implements View.OnClickListener {

        public ListAdapter(Context context) {
            super(context, R.layout.single_list_item);
        }

        @Override
        protected void convertWithPosition(BaseViewHolder holder, final int position, final OptionItem item) {
            int[] copyNormalTextItems = new int[]{R.id.name_tv};

            for (int i = 0; i < copyNormalTextItems.length; i++) {
                // The shared FontHelper font is applied to the name text on every bind.
                FontHelper.getInstance(context).applyTo((TextView) holder.getView(copyNormalTextItems[i]));
            }

            holder.setText(R.id.name_tv, item.getName() );

            // The divider is hidden on the last row only.
            if (position == getData().size() - 1) {
                holder.setVisible(R.id.divider_line, false);
            } else {
                holder.setVisible(R.id.divider_line, true);
            }


            // A single row gets fully rounded corners, the first row top corners, the last row
            // bottom corners, and middle rows the plain selector. For example, 3 rows give top,
            // plain, bottom.
            if (data.size() == 1) {
                holder.setBackgroundResource2(R.id.list_layout, R.drawable.list_corners_pressed_select);
            } else if (position == 0) {
                holder.setBackgroundResource2(R.id.list_layout, R.drawable.list_top_corners_pressed_select);
            } else if (position == getData().size() - 1) {
                holder.setBackgroundResource2(R.id.list_layout, R.drawable.list_bottom_corners_pressed_select);
            } else {
                holder.setBackgroundResource2(R.id.list_layout, R.drawable.list_item_bg_selector);
            }
        }


        @Override
        public void onClick(View view) {
            int i = view.getId();

        }
    }
}
