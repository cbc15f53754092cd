/*
 * Lists the to-do items of one chosen day, one row per ThingData with its time and title. Rows are
 * read straight from the list passed in, with no copy, so changes to that list appear after the
 * owner refreshes the view.
 */
package com.elneza.lili.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elneza.lili.R;
import com.elneza.lili.entity.ThingData;

import java.util.List;

/**
 * 所选日子上已有的事项：时间和标题
 */
public class CalendarThingAdapter extends BaseAdapter {
	Context context;
	List<ThingData> list;

	public CalendarThingAdapter(Context context, List<ThingData> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are inflated only when the list view has none to reuse. A reused row is rebound in
		// full below, so no earlier item's text stays behind.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.lucky_item_thing, null);
		}
		// The time is shown as at most its first 16 characters. A 19-character value loses its
		// last three; a value of 16 characters or fewer is shown whole.
		String time = list.get(position).getTodoTime();
		((TextView) convertView.findViewById(R.id.tv_thing_time)).setText(time.length() > 16 ? time.substring(0, 16) : time);
		((TextView) convertView.findViewById(R.id.tv_thing_title)).setText(list.get(position).getTitle());
		return convertView;
	}
}
