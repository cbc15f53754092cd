/*
 * Shows a strip of joiner avatars from a list of image URLs, skipping the first entry.
 * getItemCount reports one fewer than the list size, and onBindViewHolder reads position + 1.
 * Picasso loads each avatar at 30 dp square with a round transform, and the default avatar is
 * shown as the placeholder, on error, and when the URL is empty.
 */
package com.elneza.lili.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.norvotro.utils.ScreenUtils;
import cn.norvotro.utils.StringUtils;

import com.elneza.lili.R;
import com.elneza.lili.ui.PicassoRound;
import com.squareup.picasso.Picasso;

import java.util.List;

public class JoinerPicsAdapter extends RecyclerView.Adapter<JoinerPicsAdapter.ViewHolder> {

    private List<String>list;
    private Context context;

    public JoinerPicsAdapter(Context context,List<String> strings){
        this.context = context;
        this.list = strings;
    }

    @Override
    public JoinerPicsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_joiner_pics, null);
        return new JoinerPicsAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(JoinerPicsAdapter.ViewHolder holder, int position) {
        // 第一项不显示，从下一项开始
        if(!StringUtils.isEmpty(list.get(position+1))) {
            Picasso.with(context).load(list.get(position+1)).resize(ScreenUtils.dip2px(context, 30), ScreenUtils.dip2px(context, 30)).error(R.drawable.default_avatar).placeholder(R.drawable.default_avatar).transform(new PicassoRound()).into( holder.tou);
        } else {
            holder.tou.setImageResource(R.drawable.default_avatar);
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows nothing.
        return list == null ? 0 : list.size()-1;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private View v;
        private ImageView tou;

        public ViewHolder(View itemView) {
            super(itemView);
            v = itemView;
            tou = (ImageView)itemView.findViewById(R.id.iv_tou);
        }
    }
}
