/*
 * Immutable description of one pager tab: its title, tag, icon resource, the fragment class to
 * instantiate and the arguments passed to that fragment.
 */
package com.dordavio.chaoshi.app.adapter;

import android.os.Bundle;

public final class TabInfo {
	public final String title;
	public final String tag;
	public final int iconResId;
	public final Class<?> clazz;
	public final Bundle args;

	public TabInfo(String title, String tag, int iconResId, Class<?> _class,
			Bundle args) {
		this.title = title;
		this.tag = tag;
		this.iconResId = iconResId;
		this.clazz = _class;
		this.args = args;
	}
}
