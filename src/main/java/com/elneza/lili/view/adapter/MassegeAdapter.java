/*
 * Shows one of three message lists in a single list view: likes on my topics, comments on my
 * topics, and my own comments. Each Set method swaps the whole backing list, so only the kind set
 * last is shown. Nothing here calls notifyDataSetChanged, so the owner must refresh the view after
 * a Set. getView binds every row through show and picks the texts by the item's runtime type.
 */
package com.elneza.lili.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.norvotro.view.RoundImageView;

import com.elneza.lili.R;
import com.elneza.lili.entity.MessageOneData;
import com.elneza.lili.entity.MessageThreeData;
import com.elneza.lili.entity.MessageTwoData;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Description 消息的adapter：点赞我的、评论我的、我的评论，显示最后一次Set的那一种
 */
public class MassegeAdapter extends BaseAdapter {

    Context context;
    /**
     * A wildcard list so that any of the three element types can be held; getView tells them apart
     * with instanceof.
     */
    List<?> list;

    public MassegeAdapter(Context context) {
        this.context = context;
    }

    public void SetOne(List<MessageOneData.MessageOne> list) {
        this.list = list;
    }

    public void SetTwo(List<MessageTwoData.MessageTwo> list) {
        this.list = list;
    }

    public void SetThree(List<MessageThreeData.MessageThree> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // Before any Set call the list is null and the view stays empty.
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder keeps the five child views on the row's tag, so a reused row skips the
        // findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.nearby_massege_item, parent, false);
            holder.pic = (RoundImageView) convertView.findViewById(R.id.iv_pic);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.topic = (TextView) convertView.findViewById(R.id.tv_topic);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Object item = list.get(position);
        // A like carries no comment text, so a fixed phrase saying the topic was liked fills the
        // content line.
        if (item instanceof MessageOneData.MessageOne) {
            MessageOneData.MessageOne one = (MessageOneData.MessageOne) item;
            show(holder, one.getNickName(), one.getHeadPicUrl(), "赞了你的话题", one.getTopicContent(), one.getTime());
        } else { // 评论我的 and 我的评论 (MessageThree is a MessageTwo)
            MessageTwoData.MessageTwo two = (MessageTwoData.MessageTwo) item;
            // Every other item is cast to MessageTwo. A list holding any type other than these
            // would fail here with ClassCastException.
            show(holder, two.getNickName(), two.getHeadPicUrl(), two.getContent(), two.getTopicContent(), two.getTime());
        }
        return convertView;
    }

    private void show(ViewHolder holder, String name, String headPicUrl, String content, String topic, String time) {
        holder.name.setText(name);
        // Any Picasso load still aimed at this reused image view is cancelled and the default
        // avatar is set first, so the previous row's picture does not linger. setImageUrl then
        // takes this row's address.
        Picasso.with(context).cancelRequest(holder.pic);
        holder.pic.setImageResource(R.drawable.default_avatar);
        holder.pic.setImageUrl(headPicUrl);
        holder.content.setText(content);
        holder.topic.setText("话题：" + topic);
        holder.time.setText(time);
    }

    class ViewHolder {
        RoundImageView pic;
        TextView name, content, topic, time;
    }
}
