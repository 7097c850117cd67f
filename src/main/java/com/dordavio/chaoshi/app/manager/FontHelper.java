/*
 * Holds one shared Typeface built once from the fonts/FZLT.ttf asset and sets it on text views,
 * buttons and edit fields. Each applyTo does nothing unless the static fontLoaded flag is true and
 * the typeface exists, and the constructor loads the asset only under that same flag.
 */
package com.dordavio.chaoshi.app.manager;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 *
 * @ClassName: FontHelper
 * @Description: 自定义字体工具
 *
 *
 */
public class FontHelper {

	private static FontHelper instance;
	private static boolean fontLoaded = false;
	public Typeface typeface;

	private FontHelper(Context context) {
		if (fontLoaded && null == typeface) {
			typeface = Typeface.createFromAsset(context.getAssets(),
					"fonts/FZLT.ttf");
		}
	}

	public static FontHelper getInstance(Context context) {
		if (null == instance) {
			instance = new FontHelper(context);
		}
		return instance;
	}

	public void applyTo(TextView targetView) {
		if (fontLoaded && null != typeface) {
			targetView.setTypeface(typeface);
		}
	}

	public void applyTo(Button targetBtn) {
		if (fontLoaded && null != typeface) {
			targetBtn.setTypeface(typeface);
		}
	}

	public void applyTo(EditText et) {
		if (fontLoaded && null != typeface) {
			et.setTypeface(typeface);
		}
	}
}
