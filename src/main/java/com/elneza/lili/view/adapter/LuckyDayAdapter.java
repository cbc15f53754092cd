/*
 * Shows each event name from the array as a cell with an icon and the name. The icon is taken from
 * LiliData.iEvents at the index that AppTools.getPositionByTag returns for that name.
 */
package com.elneza.lili.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneza.lili.R;
import com.elneza.lili.common.LiliData;
import com.elneza.lili.util.AppTools;

/**
 * 今日宜做的事：事件图标和名称，横向排列
 */
public class LuckyDayAdapter extends BaseAdapter {
	Context context;
	String[] data;

	public LuckyDayAdapter(Context context, String[] data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		// The array must not be null; the cell count is its length.
		return data.length;
	}

	@Override
	public Object getItem(int position) {
		return data[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Cells are reused by the grid. Every bind sets both the icon and the name, so nothing
		// from an earlier position is left showing.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.lucky_item_grid, null);
		}
		((ImageView) convertView.findViewById(R.id.iv_lucky_icon))
				.setImageResource(LiliData.iEvents[AppTools.getPositionByTag(data[position])]);
		((TextView) convertView.findViewById(R.id.tv_lucky_name)).setText(data[position]);
		return convertView;
	}
}
