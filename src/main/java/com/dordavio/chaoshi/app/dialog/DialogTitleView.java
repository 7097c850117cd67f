/*
 * A dialog header view that inflates a title, subtitle, divider and button row into itself and
 * applies the shared FontHelper font to both texts. All three constructors run initViews, so the
 * public view fields are set as soon as the view is built. setMode switches between a large, fully
 * padded title and a compact title next to a button row. MODE_BUTTONS empties the row, so
 * addButton must be called after setMode.
 */
package com.dordavio.chaoshi.app.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.manager.FontHelper;

public class DialogTitleView extends FrameLayout{
	public static final int MODE_DEFAULT = 0;
	public static final int MODE_BUTTONS = 1;
	public TextView titleView;
	public TextView subtitleView;
	public LinearLayout buttonWell;
	public LinearLayout titleLayout;
	public View dividerView;

	public DialogTitleView(Context context) {
		super(context);
		initViews();
	}

	public DialogTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public DialogTitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews(){
		inflate(getContext(), R.layout.view_dialog_header, this);
		titleLayout = (LinearLayout)findViewById(R.id.dialog_title_layout);
		titleView = (TextView)findViewById(R.id.title_tv);
		subtitleView = (TextView)findViewById(R.id.subtitle_tv);
		buttonWell = (LinearLayout)findViewById(R.id.button_well);
		dividerView = findViewById(R.id.title_divder);
		FontHelper.getInstance(getContext()).applyTo(titleView);
		FontHelper.getInstance(getContext()).applyTo(subtitleView);

	}

	/**
	 * Add a dialog button (used in MODE_BUTTONS mode).
	 * @param button The button to add.
	 * @param clickListener The click listener for the button.
	 */
	public void addButton(View button, View.OnClickListener clickListener){
		button.setOnClickListener(clickListener);
		buttonWell.addView(button);
	}

	/**
	 * Padding comes from global_dialog_padding. MODE_BUTTONS uses half of it with 16 sp text, so
	 * 24 px of padding becomes 12 px on each side. Any other value falls to 20 sp with full
	 * padding. MODE_DEFAULT does not hide the button row.
	 */
	public void setMode(int mode){
		int titlePadding = (int)getContext().getResources().getDimension(R.dimen.global_dialog_padding);

		switch(mode){
			case MODE_BUTTONS:
				buttonWell.removeAllViews();
				buttonWell.setVisibility(View.VISIBLE);
				titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				titleView.setPadding(titlePadding / 2, titlePadding / 2, titlePadding / 2, titlePadding / 2);
				break;

			case MODE_DEFAULT:
			default:
				titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
				titleView.setPadding(titlePadding, titlePadding, titlePadding, titlePadding);
		}
	}
}
