/*
 * Binds a title row: inflateView loads line_title_item into the given ViewStub and keeps its
 * single TextView, which is null until then.
 */
package com.dordavio.chaoshi.app.adapter.viewholder;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.dordavio.chaoshi.app.R;

public class LineTitleViewHolder extends MainViewHolder {

	public TextView titleTextView;

	public LineTitleViewHolder(View itemView) {
		// Uses the number 7, which no other holder in this package passes.
		super(itemView, 7);
	}

	@Override
	public void inflateView(int viewType, ViewStub viewStub) {
		if (viewStub == null) {
			throw new IllegalArgumentException("viewStub is null...");
		}
		viewStub.setLayoutResource(R.layout.line_title_item);
		View view = viewStub.inflate();
		titleTextView = (TextView) view.findViewById(R.id.title_textview);
	}

}
