/*
 * Adapts a list of FriendBean contacts for PinnedHeaderListView. Each row shows an avatar, a
 * display name, an add-friend button whose text and state follow the contact's add status, and an
 * index title at the start of each title group. getView reuses rows through ContactsHolder.
 * needTitle compares each item's title with the previous one. A tap on an enabled add button calls
 * mFriendImpl.addFriend with the contact's user id. The scroll and pinned-header callbacks have
 * empty bodies or return a constant.
 */
package com.elneza.lili.view.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.norvotro.utils.StringUtils;
import cn.norvotro.view.RoundImageView;

import com.elneza.lili.R;
import com.elneza.lili.ao.impl.IFriendImpl;
import com.elneza.lili.entity.FriendBean;
import com.elneza.lili.view.PinnedHeaderListView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ContactAdapter extends BaseAdapter implements AbsListView.OnScrollListener, PinnedHeaderListView.PinnedHeaderAdapter, View.OnClickListener {
    private static final String TAG = ContactAdapter.class.getSimpleName();
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<FriendBean> mData;
    private IFriendImpl mFriendImpl;
    private View view;

    public ContactAdapter(Context context, List<FriendBean> detailList, IFriendImpl mFriendImpl) {
        mContext = context;
        mData = detailList;
        this.mFriendImpl = mFriendImpl;
    }

    @Override
    public int getCount() {
        // A null data list is treated as empty rather than failing.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Returns null for positions at or beyond the count, which needTitle and isMove rely on
        // for their edge checks.
        return mData != null && i < getCount() ? mData.get(i) : null;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ContactsHolder holder;
        if (view == null) {
            // Inflating with a null parent ignores the layout root's own layout parameters.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_contact_phone, null);
            holder = new ContactsHolder();
            holder.tv_index = (TextView) view.findViewById(R.id.tv_index);
            holder.tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
            holder.tv_add_friend = (TextView) view.findViewById(R.id.tv_add_friend);
            holder.roundImageView = (RoundImageView) view.findViewById(R.id.riv_avatar);
            view.setTag(holder);
        } else {
            holder = (ContactsHolder) view.getTag();
        }
        if (StringUtils.isEmpty(mData.get(position).getHeadPicUrl())) {
            // Cancelling first stops a pending load from a recycled row from later drawing an old
            // avatar over the default one.
            Picasso.with(mContext).cancelRequest(holder.roundImageView);
            holder.roundImageView.setImageResource(R.drawable.default_avatar);
        } else {
            Picasso.with(mContext).load(mData.get(position).getHeadPicUrl()).into(holder
                    .roundImageView);
        }
        // Falls back to the phone number when the contact has no nickname.
        if (TextUtils.isEmpty(mData.get(position).getNickName())) {
            holder.tv_user_name.setText(mData.get(position).getPhone());
        } else {
            holder.tv_user_name.setText(mData.get(position).getNickName());
        }
        final int friendAddStatus = mData.get(position).getFriendAddStatus();
        // The click only updates this button's look and text; the contact's stored status in mData
        // is left as it was.
        holder.tv_add_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setBackgroundDrawable(null);
                mFriendImpl.addFriend(4, mData.get(position).getUserId());
                ((TextView) v).setText("等待验证");
            }
        });
        // The button starts disabled and only the -1 status enables it, so the click listener
        // above can fire only for contacts not yet requested.
        holder.tv_add_friend.setEnabled(false);
        // Status 0 shows waiting for verification, 1 rejected, 2 added, -1 an active add button;
        // any other value leaves the button blank.
        if (friendAddStatus == 0) {
            holder.tv_add_friend.setText("等待验证");
            holder.tv_add_friend.setBackgroundDrawable(null);
        } else if (friendAddStatus == 1) {
            holder.tv_add_friend.setText("已拒绝");
            holder.tv_add_friend.setBackgroundResource(R.drawable.add_friend_bg_null);
        } else if (friendAddStatus == 2) {
            holder.tv_add_friend.setText("已添加");
            holder.tv_add_friend.setBackgroundResource(R.drawable.add_friend_bg_null);
        } else if (friendAddStatus == -1) {
            holder.tv_add_friend.setText("添加");
            holder.tv_add_friend.setEnabled(true);
            holder.tv_add_friend.setBackgroundResource(R.drawable.add_friend_bg);
        } else {
            holder.tv_add_friend.setText("");
            holder.tv_add_friend.setBackgroundResource(R.drawable.add_friend_bg_null);

        }

        // 需要时显示索引标题
        if (needTitle(position)) {
            holder.tv_index.setText(mData.get(position).getTitle());
            holder.tv_index.setVisibility(View.VISIBLE);
        } else {
            holder.tv_index.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * 判断是否需要显示索引标题
     */
    private boolean needTitle(int position) {
        // The first row always starts a group. For later rows a title is shown only when it
        // differs from the previous row's; for titles A, A, B, titles appear at positions 0 and 2.
        // Missing items or null titles never show one.
        if (position == 0) {
            return true;
        }
        if (position < 0) {
            return false;
        }
        FriendBean currentEntity = (FriendBean) getItem(position);
        FriendBean previousEntity = (FriendBean) getItem(position - 1);
        if (currentEntity == null || previousEntity == null) {
            return false;
        }

        String currentTitle = currentEntity.getTitle();
        String previousTitle = previousEntity.getTitle();
        if (previousTitle == null || currentTitle == null) {
            return false;
        }
        if (currentTitle.equals(previousTitle)) {
            return false;
        } else {
            return true;
        }

    }


    /**
     * True when this row is the last of its title group, that is, the next item's title differs. A
     * missing next item or null titles give false.
     */
    private boolean isMove(int position) {
        FriendBean currentEntity = (FriendBean) getItem(position);
        FriendBean next = (FriendBean) getItem(position + 1);
        if (currentEntity == null || next == null) {
            return false;
        }

        String currentFirstChar = currentEntity.getTitle();
        String nextFirstChar = next.getTitle();

        if (currentFirstChar == null || nextFirstChar == null) {
            return false;
        }
        if (!currentFirstChar.equals(nextFirstChar)) {
            return true;
        }
        return false;
    }



    @Override
    public void onClick(View view) {

    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

    }

    @Override
    public int getPinnedHeaderState(int i) {
        return 0;
    }

    @Override
    public void configurePinnedHeader(View view, int i, int i1) {

    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id, so ids are not stable if mData changes order.
        return i;
    }

    /**
     * Caches each inflated row's four child views in its tag, so findViewById runs once per row
     * rather than on every bind.
     */
    class ContactsHolder {
        private TextView tv_index;
        private RoundImageView roundImageView;
        private TextView tv_user_name;
        private TextView tv_add_friend;
    }
}
