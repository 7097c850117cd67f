/*
 * Shows each IM message as one row of the given layout: its text, its formatted time and an
 * alignment by sender. Recycled rows are reused, and every field is set again on each call.
 */
package com.dordavio.chaoshi.app.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.tencentim.utils.TimeFormatter;
import com.tencent.imsdk.TIMMessage;

import java.util.List;

/** A chat's messages: the signed-in user's own on the right, the other side's on the left. */
public class ChatAdapter extends ArrayAdapter<TIMMessage> {
	private int layoutResId;

	/**
	 * The resource is the whole row's layout, whose root must be a LinearLayout, as getView casts
	 * it.
	 */
	public ChatAdapter(Context context, int textViewResourceId, List<TIMMessage> dataSource) {
		super(context, textViewResourceId, dataSource);
		this.layoutResId = textViewResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layoutResId, parent, false);
		// Gravity is set on every call so a recycled row does not keep the other sender's side.
		TIMMessage message = getItem(position);
		((LinearLayout) view).setGravity(message.isSelf() ? Gravity.RIGHT : Gravity.LEFT);
		((TextView) view.findViewById(R.id.chat_content_tv)).setText(message.getText());
		((TextView) view.findViewById(R.id.chat_time_tv)).setText(TimeFormatter.format(message.timestamp()));
		return view;
	}
}
