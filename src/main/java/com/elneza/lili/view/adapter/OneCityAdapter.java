/*
 * Binds a list of CommentsData.Comment items into R.layout.one_city_item rows, showing the author
 * or an anonymous label, the text, the praise count and an avatar. Views are recycled through a
 * ViewHolder stored in each view's tag. Tapping the praise area checks login with
 * AppTools.isLogin. When logged in, Praise sends the comment id through
 * ITopicImpl.setCommentPraise, and its callback flips the comment's isPraise flag, stores the
 * returned count and rebinds. Otherwise a dialog offers to open LoginActivity.
 */
package com.elneza.lili.view.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvotro.view.RoundImageView;
import cn.norvotro.view.TwoButtonDialog;

import com.elneza.lili.R;
import com.elneza.lili.ao.impl.ITopicImpl;
import com.elneza.lili.entity.CommentsData;
import com.elneza.lili.entity.IntBaseData;
import com.elneza.lili.util.AppTools;
import com.elneza.lili.view.IBaseViewInterface;
import com.elneza.lili.view.activity.my.LoginActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Description 评论列表的adapter
 */
public class OneCityAdapter extends BaseAdapter {

    Context context;
    List<CommentsData.Comment> list;

    public OneCityAdapter(Context context, List<CommentsData.Comment> list){
        this.context=context;
        this.list=list;
    }

    @Override
    public int getCount() {
        // A null list counts as no rows, so getView is not asked to index it.
        return list==null?0:list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows inflate and cache their child views. title, view and view2 are cached but not
        // changed by getView.
        if(convertView==null){
            holder=new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(
                    R.layout.one_city_item,null);
            holder.name=(TextView)convertView.findViewById(R.id.tv_name);
            holder.content=(TextView)convertView.findViewById(R.id.tv_content);

            holder.title=(TextView)convertView.findViewById(R.id.tv_title);
            holder.tv_collect=(TextView)convertView.findViewById(R.id.tv_collect);
            holder.pic=(RoundImageView) convertView.findViewById(R.id.iv_pic);
            holder.iv_collect =(ImageView) convertView.findViewById(R.id.iv_collect);
            holder.view=convertView.findViewById(R.id.view);
            holder.view2=convertView.findViewById(R.id.view2);
            holder.ll_collect=(LinearLayout)convertView.findViewById(R.id.ll_collect);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder) convertView.getTag();
        }
        // Anonymous flag 0 shows the nickname; any other value shows the fixed anonymous label
        // instead.
        if(list.get(position).getAnonymous()==0){
            holder.name.setText(list.get(position).getNickName());
        }else{
            holder.name.setText("匿名用户");
        }

        // Every nonzero isPraise shows collect4, so each bind sets an icon whatever the flag
        // holds.
        if(list.get(position).getIsPraise()==0){
            holder.iv_collect.setImageResource(R.drawable.collect1);
        }else {
            holder.iv_collect.setImageResource(R.drawable.collect4);
        }

        holder.content.setText(list.get(position).getContent());
        // The int count is turned into text by concatenation, since setText(int) would look it up
        // as a string resource.
        holder.tv_collect.setText(""+list.get(position).getPraiseCount());
        // Cancelling any Picasso request still bound to this recycled view keeps an earlier row's
        // load from landing here. The default avatar is set before setImageUrl is given the new
        // URL.
        Picasso.with(context).cancelRequest(holder.pic);
        holder.pic.setImageResource(R.drawable.default_avatar);
        holder.pic.setImageUrl(list.get(position).getHeadPicUrl());

        final ViewHolder finalHolder = holder;
        holder.ll_collect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(AppTools.isLogin(context)){
                            Praise(finalHolder, context, position);
                        }else{
                            showDialogCancel();
                        }
                    }
                });
        return convertView;
    }

    /**
     * Login prompt: the negative button only closes it, and the positive button starts
     * LoginActivity from the adapter's context before closing.
     */
    private void showDialogCancel() {
        TwoButtonDialog.Builder alert = new TwoButtonDialog.Builder(context);
        alert.setMessage("还未登录是否现在登录？");
        alert.setNegativeButton("下次再说",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert.setPositiveButton("马上登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                context.startActivity(new Intent(context, LoginActivity.class));
                dialog.dismiss();
            }
        });
        alert.create().show();

    }

    /**
     * Works like the topic praise flow but calls setCommentPraise with action code 0 and the
     * comment's id. On callback action 0, it flips isPraise between 0 and 1 with the matching icon
     * and stores IntBaseData.getData as the new count on both the item and the holder. Other
     * actions change nothing.
     */
    public void Praise(final ViewHolder holder,Context context,final int index){
        IBaseViewInterface iBaseViewInterface=new IBaseViewInterface() {
            @Override
            public void updateView(int action, Object obj) {
                if(action==0){

                    IntBaseData intData=(IntBaseData) obj;
                    if (list.get(index).getIsPraise() == 0) {
                        holder.iv_collect
                                .setImageResource(R.drawable.collect4);
                        list.get(index).setIsPraise(1);
                    } else if (list.get(index).getIsPraise() == 1) {
                        holder.iv_collect
                                .setImageResource(R.drawable.collect1);
                        list.get(index).setIsPraise(0);
                    }
                    list.get(index).setPraiseCount(intData.getData());
                    holder.tv_collect.setText(""+intData.getData());
                    // The holder may show another row by now; rebinding draws each row from list.
                    notifyDataSetChanged();
                }
            }
        };
        ITopicImpl impl=new ITopicImpl(context,iBaseViewInterface);
        impl.setCommentPraise(0, list.get(index).getCommentsId());
    }

    /**
     * Child views of one one_city_item row, kept in the row's tag.
     */
    class ViewHolder{
        TextView name;
        TextView content,title,tv_collect;
        ImageView iv_collect;
        View view,view2;
        RoundImageView pic;
        LinearLayout ll_collect;
    }
}
