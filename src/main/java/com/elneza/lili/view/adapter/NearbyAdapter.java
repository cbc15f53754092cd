/*
 * Binds a list of TopicData.Topic items into R.layout.nearby_item rows, showing the author, the
 * text, comment and praise counts, and a picture grid sized to the number of comma-separated
 * picture URLs. Views are recycled through a ViewHolder kept in each view's tag. Tapping the
 * praise area checks login with AppTools.isLogin. When logged in, Praise sends the request through
 * ITopicImpl, and its callback flips the row's isPraise flag, stores the returned count and
 * rebinds. Otherwise a two-button dialog offers to open LoginActivity. The passed list's items are
 * changed in place by these callbacks.
 */
package com.elneza.lili.view.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvotro.utils.ScreenUtils;
import cn.norvotro.utils.StringUtils;
import cn.norvotro.view.TwoButtonDialog;

import com.elneza.lili.R;
import com.elneza.lili.ao.impl.ITopicImpl;
import com.elneza.lili.entity.IntBaseData;
import com.elneza.lili.entity.TopicData;
import com.elneza.lili.util.AppTools;
import com.elneza.lili.view.IBaseViewInterface;
import com.elneza.lili.view.activity.my.LoginActivity;

import java.util.List;

/**
 * Description 附近的adapter
 */
public class NearbyAdapter extends BaseAdapter implements IBaseViewInterface {

    Context context;
    List<TopicData.Topic> list;

    public NearbyAdapter(Context context, List<TopicData.Topic> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView, which indexes list directly, is not asked for
        // any position.
        return list == null ? 0 : list.size();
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
        // New rows inflate once and cache their child views in the tag. Recycled rows reuse that
        // holder, so any view not set on every bind keeps the previous row's value.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.nearby_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.content = (TextView) convertView
                    .findViewById(R.id.tv_content);

            holder.comment = (TextView) convertView
                    .findViewById(R.id.tv_comment);
            holder.tv_collect = (TextView) convertView
                    .findViewById(R.id.tv_collect);
            holder.iv_collect = (ImageView) convertView.findViewById(R.id.iv_collect);

            holder.gv = (GridView) convertView.findViewById(R.id.gv_image);

            holder.ll_collect=(LinearLayout)convertView.findViewById(R.id.ll_collect);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Counts are concatenated with an empty string to turn the int into text, since passing an
        // int to setText would look it up as a string resource id.
        holder.tv_collect.setText(""+list.get(position).getPraiseCount());
        holder.comment.setText(""+list.get(position).getCommentsCount());
        holder.content.setText(list.get(position).getContent());
        holder.name.setText(list.get(position).getUserName());

        // Only rows with picture URLs show the grid; the URLs are split on commas, so "a,b,c"
        // gives three images.
        if(!StringUtils.isEmpty(list.get(position).getPicUrls())){
            holder.gv.setVisibility(View.VISIBLE);
            String[]picList=list.get(position).getPicUrls().split(",");
            holder.gv.setAdapter(new GridViewAdapter(context, picList));
            // The grid is made non-clickable, unpressed and disabled so it does not take taps or
            // show a pressed state.
            holder.gv.setClickable(false);
            holder.gv.setPressed(false);
            holder.gv.setEnabled(false);
            // The cast requires the grid's parent to be a LinearLayout; this params object is
            // edited in place and applied again below.
            LinearLayout.LayoutParams parm=( LinearLayout.LayoutParams) holder.gv.getLayoutParams();
            // One picture gives a single column in a square box, dip2px(104) on each side.
            if(picList.length==1){
                holder.gv.setColumnWidth(0);
                holder.gv.setNumColumns(1);
                parm.width= ScreenUtils.dip2px(context,104);
                parm.height=ScreenUtils.dip2px(context,104);
            }else if(picList.length==2||picList.length==4){
                holder.gv.setColumnWidth(0);
                holder.gv.setNumColumns(2);
                if(picList.length==2){
                    parm.width= ScreenUtils.dip2px(context,64)*2;
                    parm.height=ScreenUtils.dip2px(context,64);
                }else{
                    parm.width= ScreenUtils.dip2px(context,64)*2;
                    parm.height=ScreenUtils.dip2px(context,64)*2;
                }


            }else if(picList.length==3||picList.length==5||picList.length==6){
                holder.gv.setColumnWidth(0);
                holder.gv.setNumColumns(3);
                if(picList.length==3){
                    parm.width= ScreenUtils.dip2px(context,64)*3;
                    parm.height=ScreenUtils.dip2px(context,64);
                }else{
                    parm.width= ScreenUtils.dip2px(context,64)*3;
                    parm.height=ScreenUtils.dip2px(context,64)*2;
                }

            }

            // Counts outside one to six match no branch above, so the grid keeps its current
            // column count and params.
            holder.gv.setLayoutParams(parm);
        }else{
            holder.gv.setVisibility(View.GONE);
        }

        // isPraise 0 shows collect1 and 1 shows collect4; any other value leaves the recycled
        // view's previous icon.
        if(list.get(position).getIsPraise()==0){
            holder.iv_collect.setImageResource(R.drawable.collect1);
        }else if(list.get(position).getIsPraise()==1){
            holder.iv_collect.setImageResource(R.drawable.collect4);
        }



        // The click listener needs a final reference to this row's holder; position is captured
        // the same way as a final parameter.
        final ViewHolder finalHolder = holder;
        holder.ll_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
     * Empty: praise results arrive through the callback built in Praise, not through this method.
     */
    @Override
    public void updateView(int action, Object obj) {


    }

    /**
     * Login prompt: the negative button only dismisses it, and the positive button starts
     * LoginActivity from the adapter's context before dismissing.
     */
    private void showDialogCancel() {
        TwoButtonDialog.Builder alert = new TwoButtonDialog.Builder(context);
        alert.setMessage("还未登录是否现在登录？");
        alert.setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert.setPositiveButton("马上登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,int which) {
                context.startActivity(new Intent(context, LoginActivity.class));
                dialog.dismiss();
            }
        });
        alert.create().show();

    }

    /**
     * Builds a new callback for each call and asks ITopicImpl.setPraise with action code 0 and the
     * topic id at index. On callback action 0, it flips isPraise between 0 and 1 with the matching
     * icon, then stores IntBaseData.getData as the new count on both the item and the holder.
     * Other actions change nothing. The context parameter shadows the field.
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
        impl.setPraise(0, list.get(index).getId());
    }

    /**
     * Child views of one nearby_item row, cached in the row's tag.
     */
    class ViewHolder {
        TextView name;
        TextView content, comment,tv_collect;
        ImageView iv_collect;
        GridView gv;
        LinearLayout ll_collect;
    }

}
