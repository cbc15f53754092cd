/*
 * Shows friend-request entries in a RecyclerView, or a single placeholder row from
 * R.layout.item_empty when the list is empty. Each entry gets an avatar loaded with Picasso, a
 * nickname, and action buttons chosen by its friendAddStatus code. Button taps post the user id to
 * the default EventBus under the tag "addFriend", "agreeFriend" or "refuseFriend" and update the
 * row's views at once. The FriendBean is not changed here, so a later rebind draws its stored
 * status again.
 */
package com.elneza.lili.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.norvotro.view.RoundImageView;

import com.elneza.lili.R;
import com.elneza.lili.ao.impl.IFriendImpl;
import com.elneza.lili.entity.FriendBean;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 新朋友适配器
 */
public class NewFriendAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<FriendBean> newFriendBeans;
    /**
     * View type codes returned by getItemViewType; the empty type is used only while the list has
     * no entries.
     */
    private static final int ITEM_TYPE_DEFAULT = 1;
    private static final int ITEM_TYPE_EMPTY = 0;
    private IFriendImpl mFriendImpl;

    /**
     * newFriendBeans must not be null, since getItemCount and getItemViewType call isEmpty on it.
     */
    public NewFriendAdapter(Context context, List<FriendBean> newFriendBeans, IFriendImpl friendImpl) {
        mContext = context;
        this.newFriendBeans = newFriendBeans;
        mFriendImpl = friendImpl;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == ITEM_TYPE_DEFAULT) {
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_friend, parent, false);
            holder = new NewFriendHolder(view);
        } else {// 提示
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_empty, parent, false);
            holder = new EmptyHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Only entry rows bind data; the placeholder row has nothing to fill.
        if (holder instanceof NewFriendHolder) {
            String headPicUrl = newFriendBeans.get(position).getHeadPicUrl();
            // With no URL, the pending Picasso load for this recycled ImageView is cancelled
            // first. Without that, it could finish later and cover the default avatar with an
            // earlier entry's picture.
            if (TextUtils.isEmpty(headPicUrl)) {
                Picasso.with(mContext).cancelRequest(((NewFriendHolder) holder).iv_avatar);
                ((NewFriendHolder) holder).iv_avatar.setImageResource(R.drawable.default_avatar);
            } else {
                // Picasso replaces any earlier request for the same ImageView, so recycled rows do
                // not mix avatars.
                Picasso.with(mContext).load(headPicUrl).into(((NewFriendHolder) holder).iv_avatar);
            }
            ((NewFriendHolder) holder).tv_title.setText(newFriendBeans.get(position).getNickName());
            // -1 添加 0 等待验证 1 已拒绝 2 已是好友 3 对方请求添加好友 10 已是好友
            switch (newFriendBeans.get(position).getFriendAddStatus()) {
                // Status -1 shows an enabled add button with the add_friend_bg background. A tap
                // posts the user id as "addFriend", then turns the button into the disabled
                // waiting label with no background.
                case -1:
                    ((NewFriendHolder) holder).tv_main_action.setText("添加");
                    ((NewFriendHolder) holder).tv_main_action.setEnabled(true);
                    ((NewFriendHolder) holder).tv_main_action.setOnClickListener(new View.OnClickListener() {
                                                                                     @Override
                                                                                     public void onClick(View v) {
                                                                                         EventBus.getDefault().post(newFriendBeans.get(position).getUserId(), "addFriend");
                                                                                         ((TextView) v).setText("等待验证");
                                                                                         ((NewFriendHolder) holder).tv_main_action
                                                                                                 .setBackgroundDrawable(null);
                                                                                         ((NewFriendHolder) holder).tv_main_action.setEnabled(false);
                                                                                     }
                                                                                 }
                    );
                    ((NewFriendHolder) holder).tv_main_action
                            .setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.add_friend_bg));
                    ((NewFriendHolder) holder).tv_action2.setVisibility(View.GONE);
                    break;
                // Statuses 0, 1 and 2 show a fixed disabled label with no background and hide the
                // second button.
                case 0:
                    ((NewFriendHolder) holder).tv_main_action.setText("等待验证");
                    ((NewFriendHolder) holder).tv_main_action.setEnabled(false);
                    ((NewFriendHolder) holder).tv_main_action.setBackgroundDrawable(null);
                    ((NewFriendHolder) holder).tv_action2.setVisibility(View.GONE);
                    break;
                case 1:
                    ((NewFriendHolder) holder).tv_main_action.setText("已拒绝");
                    ((NewFriendHolder) holder).tv_main_action.setEnabled(false);
                    ((NewFriendHolder) holder).tv_main_action
                            .setBackgroundDrawable(null);
                    ((NewFriendHolder) holder).tv_action2.setVisibility(View.GONE);

                    break;
                case 2:
                    ((NewFriendHolder) holder).tv_main_action.setText("已是好友");
                    ((NewFriendHolder) holder).tv_main_action.setEnabled(false);
                    ((NewFriendHolder) holder).tv_main_action.setBackgroundDrawable(null);
                    ((NewFriendHolder) holder).tv_action2.setVisibility(View.GONE);
                    break;
                // Status 3 is an incoming request: the main button agrees, and tv_action2, made
                // visible only in this case, refuses. Either tap posts the user id under its own
                // tag, hides the refuse button, and leaves a disabled label with no background.
                case 3:
                    ((NewFriendHolder) holder).tv_main_action.setText("同意");
                    ((NewFriendHolder) holder).tv_main_action.setEnabled(true);
                    ((NewFriendHolder) holder).tv_main_action.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.add_friend_bg));
                    ((NewFriendHolder) holder).tv_action2.setText("拒绝");
                    ((NewFriendHolder) holder).tv_action2.setVisibility(View.VISIBLE);
                    ((NewFriendHolder) holder).tv_action2.setEnabled(true);
                    ((NewFriendHolder) holder).tv_action2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            EventBus.getDefault().post(newFriendBeans.get(position).getUserId(), "refuseFriend");
                            ((NewFriendHolder) holder).tv_main_action.setEnabled(false);
                            ((NewFriendHolder) holder).tv_main_action.setText("已拒绝");
                            ((NewFriendHolder) holder).tv_action2.setVisibility(View.GONE);
                            ((NewFriendHolder) holder).tv_main_action.setBackgroundDrawable(null);
                        }
                    });
                    ((NewFriendHolder) holder).tv_main_action.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventBus.getDefault().post(newFriendBeans.get(position).getUserId(), "agreeFriend");
                            ((NewFriendHolder) holder).tv_main_action.setEnabled(false);
                            ((NewFriendHolder) holder).tv_main_action.setText("已同意");
                            ((NewFriendHolder) holder).tv_action2.setVisibility(View.GONE);
                            ((NewFriendHolder) holder).tv_main_action.setBackgroundDrawable(null);
                        }
                    });
                    break;
                // Status 10 is drawn the same as 2. Codes not listed in this switch bind no
                // labels, so the row keeps whatever its recycled holder last showed.
                case 10:
                    ((NewFriendHolder) holder).tv_main_action.setText("已是好友");
                    ((NewFriendHolder) holder).tv_main_action.setEnabled(false);
                    ((NewFriendHolder) holder).tv_main_action.setBackgroundDrawable(null);
                    ((NewFriendHolder) holder).tv_action2.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one item so the placeholder is drawn: 0 beans gives a count
        // of 1, and 3 beans gives 3.
        return newFriendBeans.isEmpty() ? 1 : newFriendBeans.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether the list is empty, so all positions share one type at
        // any moment.
        return newFriendBeans.isEmpty() ? ITEM_TYPE_EMPTY : ITEM_TYPE_DEFAULT;
    }

    /**
     * Caches the avatar, title and both action views of an item_friend row.
     */
    class NewFriendHolder extends RecyclerView.ViewHolder {
        private RoundImageView iv_avatar;
        private TextView tv_title, tv_main_action, tv_action2;

        public NewFriendHolder(View itemView) {
            super(itemView);
            iv_avatar = (RoundImageView) itemView.findViewById(R.id.iv_avatar);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_main_action = (TextView) itemView.findViewById(R.id.tv_main_action);
            tv_action2 = (TextView) itemView.findViewById(R.id.tv_action2);
        }
    }

    /**
     * Holds the placeholder view, which has nothing to bind.
     */
    class EmptyHolder extends RecyclerView.ViewHolder {
        public EmptyHolder(View itemView) {
            super(itemView);
        }
    }
}
