/*
 * Lists analysed people, each row with a sex icon, name, shu text and time, and opens
 * AnalysisActiviy for a tapped row. The tap builds a DateTime from that person's time string and
 * sends it along with a title made from the name, so each time string must be in a form DateTime
 * accepts.
 */
package com.elneza.lili.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneza.lili.R;
import com.elneza.lili.entity.DateTime;
import com.elneza.lili.entity.Friend;
import com.elneza.lili.view.activity.my.AnalysisActiviy;

import java.util.List;

/**
 * 分析过的小伙伴：姓名、性别、关系、生日，点一行看他的命格
 */
public class MyFriendAdapter extends BaseAdapter {
	Context context;
	List<Friend> list;

	public MyFriendAdapter(Context context, List<Friend> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches the row's four child views on the row's tag.
	 */
	class ViewHolder {
		ImageView sex;
		TextView name;
		TextView shu;
		TextView time;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.my_friend_item, parent, false);
			holder.sex = (ImageView) convertView.findViewById(R.id.iv_sex);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.shu = (TextView) convertView.findViewById(R.id.tv_shu);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Friend friend = list.get(position);
		// Sex 1 shows the man icon; any other value shows the woman icon.
		holder.sex.setImageResource(friend.getSex() == 1 ? R.drawable.man : R.drawable.woman);
		holder.name.setText(friend.getName());
		holder.shu.setText(friend.getShu());
		holder.time.setText(friend.getTime());
		// The listener is replaced on every bind, so a recycled row always opens the person it
		// currently shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, AnalysisActiviy.class);
				intent.putExtra("dateTime", new DateTime(friend.getTime()));
				// The title is the name followed by a fixed suffix.
				intent.putExtra("name", friend.getName() + "的命格");
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
