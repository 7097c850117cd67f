/*
 * GridView that measures its height with an AT_MOST bound of MAX_VALUE instead of the parent's
 * height spec. It therefore asks for room for all of its rows, while its width follows the parent.
 */
package com.dordavio.chaoshi.app.selectphoto;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class NoScrollGridView extends GridView {

	/** int值：自定义大小 */
	public static final int MAX_VALUE = 536870911;			 
	
	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoScrollGridView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int expandSpec = MeasureSpec.makeMeasureSpec(MAX_VALUE, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
