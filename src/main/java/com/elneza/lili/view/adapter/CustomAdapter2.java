/*
 * Shows a contact list that mixes section title rows with friend rows, taking each row's type from
 * its FriendBean's getMutilType value (0 for a friend, 1 for a title). Friend rows sit in a
 * HorizontalScrollView whose content is stretched to the screen width, so an action area with a
 * delete button is revealed by swiping. On release, a touch listener snaps the row fully open or
 * closed, and a short horizontal movement counts as a tap that opens FriendDetailActivity. Touch
 * coordinates and the last touched row live in adapter fields shared by every row. Deleting asks
 * the friend layer to remove the user, then edits mData directly, drops a title row left with no
 * friends, and redraws.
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
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import cn.norvotro.view.RoundImageView;

import com.elneza.lili.R;
import com.elneza.lili.ao.impl.IFriendImpl;
import com.elneza.lili.entity.FriendBean;
import com.elneza.lili.ui.ReboundScroll.ReboundScrollView;
import com.elneza.lili.view.PinnedHeaderListView;
import com.elneza.lili.view.activity.contact.FriendDetailActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CustomAdapter2 extends BaseAdapter implements
        ReboundScrollView.OnScrollListener,
        PinnedHeaderListView.PinnedHeaderAdapter,
        View.OnClickListener {

    private LayoutInflater mInflater;
    private Context mContext;

    private List<FriendBean> mData;
    /**
     * These must match the values getMutilType returns. Because getViewTypeCount returns 2, the
     * list only accepts 0 and 1 as types.
     */
    public static final int TYPE_FRIEND = 0;
    public static final int TYPE_TITLE = 1;

    public static final String KEY = "key";
    public static final String VALUE = "value";
    /**
     * Press and release points shared by all rows' listeners; only the x values decide whether a
     * release counts as a tap.
     */
    private float x1 = 0;
    private float x2 = 0;
    private float y1 = 0;
    private float y2 = 0;
    private IFriendImpl mFriendImpl;

    /**
     * mScreentWidth becomes the width of each friend row's content, which pushes the action area
     * past the right edge until the row is scrolled.
     */
    public CustomAdapter2(Context context, List<FriendBean> data, int mScreentWidth, IFriendImpl friendImpl) {
        super();
        mData = data;
        mContext = context;
        this.mScreentWidth = mScreentWidth;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mFriendImpl = friendImpl;
    }

    private int mScreentWidth;

    @Override
    public int getCount() {
        // Unlike CustomAdapter there is no null check, so data must be non-null.
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds a friend row's views: the swipe scroller, the action area whose width sets the snap
     * point, the delete button, the name, the content panel and the avatar.
     */
    class ViewHolder {
        public HorizontalScrollView hSView;
        public TextView btTwo;
        public TextView tvContent;
        public View action;
        public View content;
        private RoundImageView riv_avatar;

    }

    class ViewHolderTitle {
        TextView title;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The type is read from the bean, and a recycled convertView is assumed to have the
        // matching layout. ListView keeps to this when getItemViewType and getViewTypeCount agree.
        FriendBean msg = mData.get(position);
        int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
                case TYPE_FRIEND:
                    convertView = mInflater.inflate(R.layout.item_multi_content,
                            parent, false);
                    ViewHolder viewHolder = new ViewHolder();
                    viewHolder.hSView = (HorizontalScrollView) convertView
                            .findViewById(R.id.hsv);
                    viewHolder.action = convertView.findViewById(R.id.ll_action);
                    viewHolder.btTwo = (TextView) convertView
                            .findViewById(R.id.button2);
                    viewHolder.tvContent = (TextView) convertView
                            .findViewById(R.id.tv);
                    viewHolder.riv_avatar = (RoundImageView) convertView.findViewById(R.id.riv_avatar);
                    viewHolder.content = convertView.findViewById(R.id.ll_content);
                    // lp is the content view's own params object, so changing its width takes
                    // effect at the next layout pass without calling setLayoutParams.
                    ViewGroup.LayoutParams lp = viewHolder.content.getLayoutParams();
                    lp.width = mScreentWidth;
                    convertView.setTag(viewHolder);
                    // The delete button carries its row index as a tag, refreshed on every bind;
                    // the delete handler reads it back.
                    viewHolder.btTwo.setTag(Integer.valueOf(position));
                    convertView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            switch (event.getAction()) {

                                // On a press, the previously released row is scrolled closed.
                                // Returning false leaves the down event unconsumed by this
                                // listener.
                                case MotionEvent.ACTION_DOWN:
                                    x1 = event.getX();
                                    y1 = event.getY();
                                    if (view != null) {
                                        ViewHolder viewHolder = (ViewHolder) view.getTag();
                                        viewHolder.hSView.smoothScrollTo(0, 0);
                                    }
                                    return false;
                                case MotionEvent.ACTION_UP:
                                    x2 = event.getX();
                                    y2 = event.getY();
                                    ViewHolder viewHolder = (ViewHolder) v.getTag();
                                    CustomAdapter2.this.view = v;
                                    // Snaps to the nearer end. With an action width of 200, a
                                    // scroll of 90 is below 100 and closes; a scroll of 120 opens
                                    // fully to 200.
                                    int scrollX = viewHolder.hSView.getScrollX();
                                    int actionW = viewHolder.action.getWidth();
                                    if (scrollX < actionW / 2) {
                                        viewHolder.hSView.smoothScrollTo(0, 0);
                                    } else {
                                        viewHolder.hSView.smoothScrollTo(actionW, 0);
                                    }
                                    // A release less than 6 px horizontally from the press is a
                                    // tap, and it opens the friend's details with the user and
                                    // friend ids as extras.
                                    if (Math.abs(x1 - x2) < (6)) {
                                        if (((ViewHolder) v.getTag()).hSView.getScaleX() > 0) {
                                            ((ViewHolder) v.getTag()).hSView.scrollTo(0, 0);
                                        }
                                        Intent intent = new Intent(mContext, FriendDetailActivity.class);
                                        intent.putExtra("userId", mData.get(position).getUserId()).putExtra("friendId", mData.get(position).getFriendId());
                                        mContext.startActivity(intent);
                                    }
                                    return true;
                                default:
                                    return false;
                            }
                        }

                    });
                    // A recycled row may still be scrolled open from its previous friend, so it is
                    // reset to closed before binding.
                    if (viewHolder.hSView.getScrollX() != 0) {
                        viewHolder.hSView.scrollTo(0, 0);
                    }
                    // Cancelling the pending Picasso request keeps an older image from replacing
                    // the default avatar on this recycled view.
                    if (TextUtils.isEmpty(mData.get(position).getHeadPicUrl())) {
                        Picasso.with(mContext).cancelRequest(viewHolder.riv_avatar);
                        viewHolder.riv_avatar.setImageResource(R.drawable.default_avatar);
                    } else {
                        Picasso.with(mContext).load(mData.get(position).getHeadPicUrl()).into(viewHolder.riv_avatar);
                    }
                    viewHolder.tvContent.setText(""+msg.getNickName());
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, FriendDetailActivity.class);
                            intent.putExtra("userId", mData.get(position).getUserId()).putExtra("friendId", mData.get(position).getFriendId());
                            mContext.startActivity(intent);
                        }
                    });
                    viewHolder.btTwo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The remote delete uses the captured position while the local removal
                            // uses the button tag; both hold this bind's position.
                            mFriendImpl.deleteFriend(7,mData.get(position).getUserId());
                            int location = (Integer) v.getTag();
                            mData.remove(location);
                            // If only one row remains after the removal, it is cleared as well.
                            if (mData.size() == 1) {
                                mData.clear();
                            } else if (getCount() > 1) {
                                if (getCount() > location) {
                                    if (mData.get(location).getMutilType() == 1 && mData.get(location - 1).getMutilType() == 1) {
                                        mData.remove(location - 1);
                                    }
                                } else {
                                    if (mData.get(location - 1).getMutilType() == 1) {
                                        mData.remove(location - 1);
                                    }
                                }
                            }
                            notifyDataSetChanged();
                        }
                    });
                    break;
                case TYPE_TITLE:
                    // Title rows use getNickName as the section text.
                    convertView = mInflater.inflate(R.layout.item_mutil_title, parent, false);
                    ViewHolderTitle viewHolderTitle = new ViewHolderTitle();
                    viewHolderTitle.title = (TextView) convertView.findViewById(R.id.my_title);
                    convertView.setTag(viewHolderTitle);
                    viewHolderTitle.title.setText(""+msg.getNickName());
                    break;
            }
        } else {
            // Recycled path: it re-tags the delete button, replaces the listeners that capture
            // position, resets the scroll and rebinds the avatar and name.
            Log.d("baseAdapter", "Adapter_:" + (convertView == null));
            switch (type) {
                case TYPE_FRIEND:
                    ViewHolder viewHolder = (ViewHolder) convertView.getTag();
                    viewHolder.btTwo.setTag(Integer.valueOf(position));
                    // Same snapping and tap handling as for a new row, installed again so it
                    // captures this position.
                    convertView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            switch (event.getAction()) {

                                case MotionEvent.ACTION_DOWN:
                                    x1 = event.getX();
                                    x2 = event.getY();
                                    if (view != null) {
                                        ViewHolder viewHolder = (ViewHolder) view.getTag();
                                        viewHolder.hSView.smoothScrollTo(0, 0);
                                    }
                                    return false;
                                case MotionEvent.ACTION_UP:
                                    x2 = event.getX();
                                    y2 = event.getY();
                                    ViewHolder viewHolder = (ViewHolder) v.getTag();
                                    CustomAdapter2.this.view= v;
                                    int scrollX = viewHolder.hSView.getScrollX();
                                    int actionW = viewHolder.action.getWidth();
                                    if (scrollX < actionW / 2) {
                                        viewHolder.hSView.smoothScrollTo(0, 0);
                                    } else {
                                        viewHolder.hSView.smoothScrollTo(actionW, 0);
                                    }
                                    if (Math.abs(x1 - x2) < (6)) {
                                        if (((ViewHolder) v.getTag()).hSView.getScaleX() > 0) {
                                            ((ViewHolder) v.getTag()).hSView.scrollTo(0, 0);
                                        }
                                        Intent intent = new Intent(mContext, FriendDetailActivity.class);
                                        intent.putExtra("userId", mData.get(position).getUserId()).putExtra("friendId", mData.get(position).getFriendId());
                                        mContext.startActivity(intent);
                                    }
                                    return true;
                                default:
                                    return false;
                            }
                        }
                    });
                    if (viewHolder.hSView.getScrollX() != 0) {
                        viewHolder.hSView.scrollTo(0, 0);
                    }
                    if (TextUtils.isEmpty(mData.get(position).getHeadPicUrl())) {
                        Picasso.with(mContext).cancelRequest(viewHolder.riv_avatar);
                        viewHolder.riv_avatar.setImageResource(R.drawable.default_avatar);
                    } else {
                        Picasso.with(mContext).load(mData.get(position).getHeadPicUrl()).into(viewHolder.riv_avatar);
                    }
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, FriendDetailActivity.class);
                            intent.putExtra("userId", mData.get(position).getUserId()).putExtra("friendId", mData.get(position).getFriendId());
                            mContext.startActivity(intent);
                        }
                    });
                    // Same remote delete and orphan-title cleanup as for a new row.
                    viewHolder.btTwo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mFriendImpl.deleteFriend(7,mData.get(position).getUserId());
                            int location = (Integer) v.getTag();
                            mData.remove(location);
                            if (getCount() == 1) {
                                mData.clear();
                            } else if (getCount() > 1) {
                                if (getCount() > location) {
                                    if (mData.get(location).getMutilType() == 1 && mData.get(location - 1).getMutilType() == 1) {
                                        mData.remove(location - 1);
                                    }
                                } else {
                                    if (mData.get(location - 1).getMutilType() == 1) {
                                        mData.remove(location - 1);
                                    }
                                }
                            }
                            notifyDataSetChanged();
                        }
                    });
                    viewHolder.tvContent.setText(""+msg.getNickName());
                    break;
                case TYPE_TITLE:
                    ViewHolderTitle viewHolderTitle = (ViewHolderTitle) convertView.getTag();
                    viewHolderTitle.title.setText(""+msg.getNickName());
                    break;
            }
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's type is returned as is, so a value outside 0 and 1 breaks the two-type
        // contract.
        FriendBean msg = mData.get(position);
        int type = msg.getMutilType();
        Log.e("TYPE:", "" + type);
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Two row layouts: friend and title.
        return 2;
    }

    @Override
    public void onClick(View v) {
    }


    /**
     * The row released most recently; the next press on any row scrolls it closed.
     */
    private View view;

    @Override
    public void onScroll(int l, int t, int oldl, int oldt) {
    }

    /**
     * 0 is the value CustomAdapter uses for a hidden header, and configurePinnedHeader does
     * nothing, so this adapter shows no pinned header.
     */
    @Override
    public int getPinnedHeaderState(int position) {
        return 0;
    }

    @Override
    public void configurePinnedHeader(View headerView, int position, int alpaha) {
    }
}
