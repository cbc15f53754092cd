/*
 * Shows a list of strings one per row in the platform's one-line text layout, with no row logic of
 * its own.
 */
package com.elneza.lili.view.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * 适宜的行业、食物列表，一行一段文字
 */
public class LoveGodAdapter extends ArrayAdapter<String> {

	public LoveGodAdapter(Context context, List<String> list) {
		super(context, android.R.layout.simple_list_item_1, list);
	}
}
