/*
 * Shows a full-screen publish menu with a translucent status bar and staggered enter and exit
 * animations. The constructor inflates and binds the views, so callers can attach button listeners
 * before show(). show() sizes the window and starts the enter animation. A back key or a tap on
 * the background or menu runs the exit animation, and a delayed dismiss() on the shared Handler
 * closes the dialog. The status-bar helpers pick a ROM- or API-specific way to set icon darkness
 * and paint a placeholder view behind the status bar.
 */
package com.dordavio.chaoshi.app.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.util.RomChecker;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class PublishDialog extends Dialog {
	private Activity activity;
	private RelativeLayout mainLayout;
	private LinearLayout articleButton;
	private LinearLayout miniBlogButton;
	private LinearLayout letterButton;
	private LinearLayout menuLayout;
	private Handler handler;// 延迟操作
	private TextView cancelText;
	/**
	 * Placeholder view under the status bar that gets the status-bar colour and fades with the
	 * main layout.
	 */
	private View statusBarPlace;

    public PublishDialog(Activity context) {
        this(context, R.style.publishdialog_style);
    }

    /**
     * Views are inflated here rather than in onCreate, so the listener setters work right after
     * construction.
     */
    private PublishDialog(Activity context, int theme) {
        super(context, theme);
        this.activity = context;
        initViews();
    }

    private void initViews() {
        handler = new Handler();
        //透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        setContentView(R.layout.publish_dialog);

        statusBarPlace = (View)findViewById(R.id.view_status_bar_place);

        //主界面Layout
		mainLayout = (RelativeLayout) findViewById(R.id.mainPublish_dialog_rlMain);
		//发文章按钮
		articleButton = (LinearLayout) findViewById(R.id.mainPublish_dialog_llBtnArticle);
		//发迷你微博按钮
		miniBlogButton = (LinearLayout) findViewById(R.id.mainPublish_dialog_llBtnMiniBlog);
		//写信按钮
		letterButton = (LinearLayout) findViewById(R.id.mainPublish_dialog_llBtnLetter);
		//菜单界面
		menuLayout = (LinearLayout) findViewById(R.id.publish_dialog_llBtnMenu);
		// Hidden until 200 ms into showAnimation, so early taps on it cannot start the exit
		// animation.
		menuLayout.setVisibility(View.GONE);
		
		//取消
		cancelText = (TextView) findViewById(R.id.cancel_tv);
		cancelText.setVisibility(View.GONE);
		
		//取消事件
	    menuLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismissAnimation();
			}
		});
		
		// A tap anywhere on the background closes the dialog through the exit animation instead of
		// dismissing at once.
		mainLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dismissAnimation();
			}
		});
    }
    
    /**
     * Buttons are hidden first so each appears only when its own animation starts: the article
     * button at 0 ms, the letter button and menu at 200 ms, and the cancel text at 600 ms.
     */
    private void showAnimation() {
    	articleButton.setVisibility(View.INVISIBLE);
    	miniBlogButton.setVisibility(View.GONE);
    	letterButton.setVisibility(View.INVISIBLE);

    	mainLayout.startAnimation(AnimationUtils.loadAnimation(activity,
				R.anim.publish_fade_in));
    	statusBarPlace.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.publish_fade_in));
    	
    	articleButton.setVisibility(View.VISIBLE);
		articleButton.startAnimation(AnimationUtils.loadAnimation(activity,
				R.anim.publish_push_bottom_in));
    	
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				  cancelText.setVisibility(View.VISIBLE);
			}
		}, 600);
		
        handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				letterButton.setVisibility(View.VISIBLE);
				menuLayout.setVisibility(View.VISIBLE);
				letterButton
						.startAnimation(AnimationUtils.loadAnimation(activity,
								R.anim.publish_push_bottom_in));
			}
		}, 200);
        
    }
    
    /**
     * Any key, not only back, is consumed while the dialog is showing, so the exit animation runs
     * in place of the default dismiss.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false ;
		if (isShowing()) {
			result = true ;
		    dismissAnimation();
		} else {
			result =  super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Exit order: the main layout and status bar fade and the article button slides out at once,
	 * the letter button follows at 100 ms, and dismiss() runs at 400 ms so the animations can play
	 * before the window goes away.
	 */
	private void dismissAnimation() {
		cancelText.setVisibility(View.GONE);
		
		mainLayout.startAnimation(AnimationUtils.loadAnimation(activity,
				R.anim.publish_fade_out));
		statusBarPlace.startAnimation(AnimationUtils.loadAnimation(activity,
				R.anim.publish_fade_out));
		
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				dismiss();
			}
		}, 400);
		articleButton
				.startAnimation(AnimationUtils.loadAnimation(activity,
						R.anim.publish_push_bottom_out));
		// The INVISIBLE state is set right after the animation starts, so the button stays hidden
		// once the slide-out ends.
		articleButton.setVisibility(View.INVISIBLE);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				letterButton
				.startAnimation(AnimationUtils.loadAnimation(activity,
						R.anim.publish_push_bottom_out));
				letterButton.setVisibility(View.INVISIBLE);
			}
		}, 100);

	}
    
    /**
     * super.show() runs first so the window exists before its layout params are changed to fill
     * the screen.
     */
    @Override
	public void show() {
		super.show();
		Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);	
        showAnimation();
	}	

	/**
	 * Sets the window height to the display height, falling back to MATCH_PARENT when the reported
	 * height is 0. It then shows the status-bar placeholder and paints it with the translucent
	 * colour.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 支持透明状态栏
 		int displayHeight = getScreenHeight(getContext());
        getWindow().setLayout(
        		WindowManager.LayoutParams.MATCH_PARENT,
        		displayHeight == 0 ? WindowManager.LayoutParams.MATCH_PARENT
        				: displayHeight);
 		setStatusBarPlaceVisible(true);
 		setStatusBarColor(true, this.activity.getResources().getColor(R.color.translucent));
    }
    
    /**
     * Returns the default display height in pixels through the WindowManager service; onCreate
     * treats 0 as unknown.
     */
    public static int getScreenHeight(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		return display.getHeight();
	}
    
    /**
     * Each setter returns this, so calls can be chained, e.g. new
     * PublishDialog(a).setArticleClickListener(x).setLetterClickListener(y).
     */
    public PublishDialog setArticleClickListener(View.OnClickListener listener) {
        articleButton.setOnClickListener(listener);
        return this;
    }
    
    public PublishDialog setMiniBlogClickListener(View.OnClickListener listener) {
    	miniBlogButton.setOnClickListener(listener);
    	return this;
    }

    public PublishDialog setLetterClickListener(View.OnClickListener listener) {
    	letterButton.setOnClickListener(listener);
    	return this;
    }
    
    /**
     * On RomChecker-flagged ROMs or API 23+, only icon darkness is changed. From API 21, the
     * window switches from the translucent flag to drawing its own bar background in
     * statusBarColor, with content laid out behind the bar. Below 21, the translucent flag is only
     * cleared.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
	protected void setStatusBarStyle(boolean needDarkMode, int statusBarColor) {
		// miui和flyme无论是否原生仍然使用原来的设置保持原来效果
		if (RomChecker.isMiui() || RomChecker.isFlyme()
				|| Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			setStatusBarDarkMode(needDarkMode);
		} else {
			Window window = getWindow();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				// Android 5.0
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.getDecorView()
						.setSystemUiVisibility(
								View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
								| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

				// 半透明状态栏色
				window.setStatusBarColor(statusBarColor);
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				// Android 4.4 API 19
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			} else {
				// 较低版本
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			}
		}
	}

    @TargetApi(Build.VERSION_CODES.KITKAT)
	protected void setStatusBarDarkMode(boolean darkMode) {
    	 Window window = getWindow();
		// Reads a flag constant by name through reflection and calls setExtraFlags with it as both
		// value and mask to set dark icons, or with value 0 and the same mask to clear it.
		if (RomChecker.isMiui()) {
			try {
				Window mWindow = window;
				Class<?> clazz = getWindow().getClass();
				@SuppressWarnings({ "rawtypes", "unchecked" })
				Class layoutParams = Class
						.forName("android.view.MiuiWindowManager$LayoutParams");
				Field field = layoutParams
						.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
				int darkModeFlag = field.getInt(layoutParams);
				Method extraFlagField = clazz.getMethod("setExtraFlags",
						int.class, int.class);
				if (darkMode) {
					extraFlagField.invoke(mWindow, darkModeFlag, darkModeFlag);// 状态栏透明且黑色字体
				} else {
					extraFlagField.invoke(mWindow, 0, darkModeFlag);// 清除黑色字体
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (RomChecker.isFlyme()) {
			try {
				WindowManager.LayoutParams lp = window.getAttributes();
				Field darkFlag = WindowManager.LayoutParams.class
						.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
				Field meizuFlags = WindowManager.LayoutParams.class
						.getDeclaredField("meizuFlags");
				darkFlag.setAccessible(true);
				meizuFlags.setAccessible(true);
				// Sets or clears one bit in the reflected flags field, e.g. value 0b0100 with bit
				// 0b0010 becomes 0b0110 for dark mode and goes back to 0b0100 when cleared.
				int bit = darkFlag.getInt(null);
				int value = meizuFlags.getInt(lp);
				if (darkMode) {
					value |= bit;
				} else {
					value &= ~bit;
				}
				meizuFlags.setInt(lp, value);
				window.setAttributes(lp);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Android 6.0也支持黑色图标
		} else if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			// True adds SYSTEM_UI_FLAG_LIGHT_STATUS_BAR for dark icons; false resets all system UI
			// visibility flags, which also drops the fullscreen layout flag.
			if (darkMode) {
				getWindow()
						.getDecorView()
						.setSystemUiVisibility(
								View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
										| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);// 设置黑色的字体，原状态栏的“背景色”
			} else {
				getWindow()
						.getDecorView()
						.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);// 清除黑色字体
			}
		}
	}
    
    /**
     * Below API 23 on ROMs not flagged by RomChecker, only the placeholder is coloured. Otherwise
     * icon darkness is set from lightMode and the placeholder is coloured too.
     */
    protected void setStatusBarColor(boolean lightMode, int statusBarColor) {
		// 只对Android 4.4到 5.x.x的不支持miui flyme的进行状态栏颜色处理
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && !RomChecker.isMiui()
				&& !RomChecker.isFlyme()) {
			// White is replaced with light gray on this path, since icon darkness is not changed
			// here and light icons would not show on white.
			if (statusBarColor == Color.WHITE) {
				statusBarColor = Color.LTGRAY;
			}
			if (Build.VERSION.SDK_INT >= 19) {
				if (statusBarPlace != null) {
					statusBarPlace.setBackgroundColor(statusBarColor);
				}
			} else {
				// Below API 19 the placeholder is removed instead of coloured.
				setStatusBarPlaceVisible(false);
			}
		} else {
			setStatusBarDarkMode(lightMode);
			if (statusBarPlace != null) {
				statusBarPlace.setBackgroundColor(statusBarColor);
			}
		}
	}

	/**
	 * statusBarPlace must already be bound; unlike setStatusBarColor, this method has no null
	 * check.
	 */
	protected void setStatusBarPlaceVisible(boolean needVisible) {
		if (needVisible) {
			statusBarPlace.setVisibility(View.VISIBLE);
		} else {
			statusBarPlace.setVisibility(View.GONE);
		}
	}
}
