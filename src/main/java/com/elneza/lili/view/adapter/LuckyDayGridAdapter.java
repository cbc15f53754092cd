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

/**
 * 吉日搜索的事件格子：图标和名称
 */
public class LuckyDayGridAdapter extends BaseAdapter {
	Context context;
	String[] data;

	public LuckyDayGridAdapter(Context context, String[] data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.lucky_item_grid, null);
		}
		((ImageView) convertView.findViewById(R.id.iv_lucky_icon)).setImageResource(LiliData.iEvents[position]);
		((TextView) convertView.findViewById(R.id.tv_lucky_name)).setText(data[position]);
		return convertView;
	}
}
