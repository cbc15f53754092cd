/*
 * Same cells and behaviour as LuckyDayAdapter, under a separate type for the search grid.
 */
package com.elneza.lili.view.adapter;

import android.content.Context;

/**
 * 吉日搜索的事件格子：图标和名称，与今日宜做的事同样的格子
 */
public class LuckyDayGridAdapter extends LuckyDayAdapter {

	public LuckyDayGridAdapter(Context context, String[] data) {
		super(context, data);
	}
}
