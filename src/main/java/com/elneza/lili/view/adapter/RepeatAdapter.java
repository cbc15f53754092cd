/*
 * Shows the repeats string array one per row; a row's position matches its array index.
 */
package com.elneza.lili.view.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.elneza.lili.R;

/**
 * 重复类型列表，行号即 repeatType
 */
public class RepeatAdapter extends ArrayAdapter<String> {

	public RepeatAdapter(Context context) {
		super(context, android.R.layout.simple_list_item_1, context.getResources().getStringArray(R.array.repeats));
	}
}
