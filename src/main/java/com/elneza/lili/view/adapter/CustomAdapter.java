/*
 * Binds a list of FriendBean rows into swipe-to-delete contact items grouped under title letters,
 * and drives a pinned section header for a PinnedHeaderListView. getView shows a row's title only
 * when it differs from the previous row's title, which needTitle decides. getPinnedHeaderState and
 * isMove compare a row with the next one, so the pinned header can be pushed away when a new
 * section arrives. onScroll forwards the first visible position to the list, which then calls back
 * into the header methods. The field view remembers the last touched row mask and is shared by
 * every row, so touching one row closes the swipe layout opened on another.
 */
package com.elneza.lili.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvotro.view.RoundImageView;

import com.daimajia.swipe.SwipeLayout;
import com.elneza.lili.R;
import com.elneza.lili.ao.impl.IFriendImpl;
import com.elneza.lili.entity.FriendBean;
import com.elneza.lili.view.PinnedHeaderListView;
import com.elneza.lili.view.activity.contact.FriendDetailActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CustomAdapter extends BaseAdapter implements AbsListView.OnScrollListener, PinnedHeaderListView.PinnedHeaderAdapter, View.OnClickListener {
    // 联系人列表的数据
    private List<FriendBean> mData;
    // 展示的上下文信息
    private Context mContext;

    private int mScreenWidth;

    /**
     * The last view_mask touched in any row. Its tag is that row's FriendsHolder, which the next
     * ACTION_DOWN uses to close the earlier row's swipe layout.
     */
    private View view;
    // 加载布局的映射
    private LayoutInflater mLayoutInflater;
    private static final String TAG = CustomAdapter.class.getSimpleName();
    private IFriendImpl mFriendImpl;

    public CustomAdapter(Context pContext, List<FriendBean> pData, int screenWidth, IFriendImpl friendImpl) {
        mContext = pContext;
        mData = pData;
        mScreenWidth = screenWidth;
        mLayoutInflater = LayoutInflater.from(mContext);
        mFriendImpl = friendImpl;
    }

    public void closeAll() {
        notifyDataSetChanged();
    }

    /**
     * @return 列表的个数并进行容错的控制
     */
    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return mData != null ? mData.size() : 0;
    }

    /**
     * @param position 索引
     * @return 索引对应的对象
     */
    @Override
    public Object getItem(int position) {
        // Returns null for a position at or past the end. needTitle and isMove rely on this when
        // they look one row behind or ahead.
        return mData != null && position < getCount() ? mData.get(position) : null;
    }

    /**
     * @param position 索引
     * @return 索引本身
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * @param position    索引
     * @param convertView 视图
     * @param parent      父控件
     * @return 返回视图
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a new one is inflated and its views looked up once, then the
        // FriendsHolder in the root tag is reused on later binds. Every field below must therefore
        // be reset on each call.
        FriendsHolder friendsHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_contact_friend, null);
            friendsHolder = new FriendsHolder();
            friendsHolder.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipeLayout);
            friendsHolder.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);
            friendsHolder.tv_index = (TextView) convertView.findViewById(R.id.tv_index);
            friendsHolder.riv_avatar = (RoundImageView) convertView.findViewById(R.id.riv_avatar);
            friendsHolder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
            friendsHolder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
            friendsHolder.view_mask = convertView.findViewById(R.id.view_mask);
            // 触摸监听里通过 view_mask 的 tag 取回 holder
            friendsHolder.view_mask.setTag(friendsHolder);
            convertView.setTag(friendsHolder);
        } else {
            friendsHolder = (FriendsHolder) convertView.getTag();
        }
        // Only the first row of each title group shows the index letter. With titles A, A, B it
        // shows at positions 0 and 2 and is hidden at 1.
        if (needTitle(position)) {
            friendsHolder.tv_index.setVisibility(View.VISIBLE);
            friendsHolder.tv_index.setText(mData.get(position).getTitle());
        } else {
            friendsHolder.tv_index.setVisibility(View.GONE);
        }
        // With no avatar URL, the pending Picasso load into this recycled image view is cancelled
        // first, so an older request cannot land after the default avatar is set.
        if (TextUtils.isEmpty(mData.get(position).getHeadPicUrl())) {
            Picasso.with(mContext).cancelRequest(friendsHolder.riv_avatar);
            friendsHolder.riv_avatar.setImageResource(R.drawable.default_avatar);
        } else {
            Picasso.with(mContext).load(mData.get(position).getHeadPicUrl()).into(friendsHolder.riv_avatar);
        }
        friendsHolder.tv_username.setText(mData.get(position).getNickName());
        friendsHolder.swipeLayout.setClickToClose(true);
        // Listeners are replaced on every bind because they capture position; without this a
        // recycled row would keep acting on its previous friend.
        friendsHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the friend layer to delete this row's user, passing the constant 7 with the
                // user id; the local list is not changed here.
                mFriendImpl.deleteFriend(7, mData.get(position).getUserId());
            }
        });
        friendsHolder.ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, FriendDetailActivity.class);
                intent.putExtra("userId", mData.get(position).getUserId()).putExtra("friendId", mData.get(position).getFriendId());
                mContext.startActivity(intent);
            }
        });
        // ACTION_DOWN has no break, so it closes the previously touched row and then, like
        // ACTION_UP, records this mask as the new last-touched view. Returning true consumes every
        // event that reaches the mask.
        friendsHolder.view_mask.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (view != null) {
                            FriendsHolder viewHolder = (FriendsHolder) view.getTag();
                            viewHolder.swipeLayout.close();
                        }
                    case MotionEvent.ACTION_UP:
                        view = v;
                }
                return true;
            }
        });
        return convertView;
    }

    /**
     * The list itself decides how to place the pinned header from the first visible position.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).controlPinnedHeader(firstVisibleItem);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Example with titles A, A, B: position 0 gives 1, and position 1 gives 2 because the next row
     * starts B. An empty list or a negative position gives 0.
     */
    @Override
    public int getPinnedHeaderState(int position) {
        // 0: 不显示, 1: 显示, 2: 被下一个标题推动
        if (getCount() == 0 || position < 0) {
            return 0;
        }
        return isMove(position) ? 2 : 1;
    }

    @Override
    public void configurePinnedHeader(View headerView, int position, int alpaha) {
        // getItem gives null past the end, so position must be a valid row index here.
        FriendBean itemEntity = (FriendBean) getItem(position);
        String headerValue = itemEntity.getTitle();
        Log.e(TAG, "header = " + headerValue);
        // An empty or null title leaves whatever text the header already showed.
        if (!TextUtils.isEmpty(headerValue)) {
            TextView headerTextView = (TextView) headerView
                    .findViewById(R.id.header);
            headerTextView.setText(headerValue);
        }
    }

    /**
     * 根据position判断是否要绘制标题
     *
     * @param position
     */
    private boolean needTitle(int position) {
        // Position 0 always gets a title. A missing neighbour or a missing title counts as no
        // title.
        boolean result = true;
        if (position == 0) {
            result = true;
        } else {
            if (position < 0) {
                return false;
            }
            FriendBean currentEntity = (FriendBean) getItem(position);
            FriendBean preEntity = (FriendBean) getItem(position - 1);
            if (currentEntity == null || preEntity == null) {
                return false;
            }
            String currentIndex = currentEntity.getTitle();
            String preIndex = preEntity.getTitle();
            if (preIndex == null || currentIndex == null) {
                return false;
            }
            if (currentIndex.equals(preIndex)) {
                result = false;
            }
        }
        return result;
    }

    /**
     * The last row has no next item, because getItem returns null there, so it is never reported
     * as being pushed.
     */
    private boolean isMove(int position) {
        boolean result = false;
        FriendBean currentEntity = (FriendBean) getItem(position);
        FriendBean nextEntity = (FriendBean) getItem(position + 1);
        if (currentEntity == null || nextEntity == null) {
            return result;
        }
        String currentIndex = currentEntity.getTitle();
        String nextIndex = nextEntity.getTitle();
        if (currentIndex == null || nextIndex == null) {
            return result;
        }
        if (!currentIndex.equals(nextIndex)) {
            result = true;
        }
        return result;
    }

    /**
     * Expects the clicked view's tag to hold its Integer row index. For ic_delete it removes that
     * row from the shared list and redraws.
     */
    @Override
    public void onClick(View v) {
        int i = (Integer) v.getTag();
        switch (v.getId()) {
            case R.id.ic_delete:
                mData.remove(i);
                notifyDataSetChanged();
                break;
        }
    }

    /**
     * Caches one row's child views so getView does not repeat findViewById on recycled rows.
     */
    private class FriendsHolder {
        private RoundImageView riv_avatar;
        private TextView tv_username;
        private TextView tv_index;
        private View view_mask;
        private LinearLayout ll_content;
        private SwipeLayout swipeLayout;
        private TextView tv_delete;
    }
}
