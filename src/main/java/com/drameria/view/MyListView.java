/*
 * Adds no behavior to ListView; the (Context, AttributeSet) constructor is the one layout
 * inflation calls.
 */
package com.drameria.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The app list of the settings screen (R.id.app_list_id), inflated from the setting layout.
 */
public class MyListView extends ListView {

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
