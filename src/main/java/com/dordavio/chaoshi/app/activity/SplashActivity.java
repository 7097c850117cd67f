/*
 * Full-screen start screen that shows the splash image, records the screen size in AppContext, and
 * after 3 seconds opens MainActivity and closes itself. The delay runs through delayHandler:
 * scheduleNextScreen posts message 0, and handleMessage then opens the main screen. When the
 * launch intent has FLAG_ACTIVITY_BROUGHT_TO_FRONT, the screen closes at once without layout or
 * timer.
 */
package com.dordavio.chaoshi.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.application.AppContext;
import com.dordavio.chaoshi.app.base.BaseAppCompatActivity;
import com.dordavio.chaoshi.app.util.ImageUtils;
import com.dordavio.chaoshi.app.util.ViewCacheUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 启动页
 */
public class SplashActivity extends BaseAppCompatActivity {
    private static final String TAG = "splash";

    @Bind(R.id.iv_splash)
    ImageView ivSplash;
    /**
     * Views passed to ViewCacheUtils.recycle in onDestroy; only ivSplash is added, with a null
     * value.
     */
    private Map<View, int[]> viewBounds = new HashMap<View, int[]>();

    Handler delayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                   goToMain();
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // 设置无标题, 全屏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Window features must be requested before the content view is set, so these calls come
        // ahead of setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        // 被带到前台时直接结束, 不再重复显示启动页
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            setContentView(R.layout.activity_splash);

            ButterKnife.bind(this);

            readScreenSize();
            showSplashImage();
            scheduleNextScreen();
        }


    }

    private void readScreenSize() {
        // 获取当前显示设置
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float density = metrics.density;
        AppContext.screenWidth = metrics.widthPixels;
        AppContext.screenHeight = metrics.heightPixels;

        // Example: a screen 320 pixels wide and 480 high at density 1.5 is stored as 480 by 720
        // after Math.ceil; wider screens keep their raw pixel size.
        if (AppContext.screenWidth <= 320) {
            // 宽度不超过320时按屏幕密度换算
            AppContext.screenWidth = (int) Math.ceil((AppContext.screenWidth * density));
            AppContext.screenHeight = (int) Math.ceil(AppContext.screenHeight * density);
        }

    }

    private void scheduleNextScreen() {
        Message msg = new Message();
        msg.what = 0;
        delayHandler.sendMessageDelayed(msg, 3000);
    }

    private void showSplashImage() {
        ImageUtils.loadImage(this, ivSplash, R.drawable.splash);
        viewBounds.put(ivSplash, null);

    }

    /**
     * Left empty so the back key cannot leave the splash screen before the delayed switch.
     */
    @Override
    public void onBackPressed() {
    }

    private void goToMain() {
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        intent.putExtras(getIntent());
        // With CLEAR_TOP and SINGLE_TOP, if the task already has a MainActivity, the screens above
        // it are removed and it gets the intent in onNewIntent instead of being created again; the
        // splash intent's extras are copied over.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    private void goToLogin() {
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        intent.putExtras(getIntent());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        // Removing message 0 keeps the handler from opening MainActivity after this screen is
        // destroyed.
        delayHandler.removeMessages(0);
        ViewCacheUtils.recycle(viewBounds);
        viewBounds.clear();
        // viewBounds is null after this, so nothing may touch it once onDestroy has run.
        viewBounds = null;

        super.onDestroy();
    }
}
