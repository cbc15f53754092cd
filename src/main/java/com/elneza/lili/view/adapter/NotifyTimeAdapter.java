/*
 * Shows the notifytime string array one per row, so a row's position is its index in that array.
 */
package com.elneza.lili.view.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.elneza.lili.R;

/**
 * 提醒时间列表，行号即 aheadTime
 */
public class NotifyTimeAdapter extends ArrayAdapter<String> {

	public NotifyTimeAdapter(Context context) {
		super(context, android.R.layout.simple_list_item_1, context.getResources().getStringArray(R.array.notifytime));
	}
}
