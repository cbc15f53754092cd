/*
 * Shows the user's friend list as an index-grouped list with a letter sidebar, and opens a
 * friend's detail page on tap. IFriendImpl is built with this fragment as its view, so friend-list
 * replies come back through updateView or getDataFail. updateView rebuilds mFriends and inserts
 * header rows. The same list object is shared with CustomAdapter2 and read by the sidebar and
 * click handlers. A "refesh_my_friend" EventBus event, or a type 7 reply with code 0, re-requests
 * the list.
 */
package com.elneza.lili.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.elneza.lili.R;
import com.elneza.lili.ao.impl.IFriendImpl;
import com.elneza.lili.entity.BaseData;
import com.elneza.lili.entity.FriendBean;
import com.elneza.lili.entity.FriendsData;
import com.elneza.lili.view.FancyIndexer;
import com.elneza.lili.view.IViewInterface;
import com.elneza.lili.view.PinnedHeaderListView;
import com.elneza.lili.view.activity.contact.FriendDetailActivity;
import com.elneza.lili.view.adapter.CustomAdapter2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import cn.norvotro.utils.T;

/**
 * 我的好友
 * <p>
 */
public class MyFriendFragment extends Fragment implements View.OnClickListener,
        IViewInterface, FancyIndexer.OnTouchLetterChangedListener, AdapterView.OnItemClickListener {


    private View rootView;
    private PinnedHeaderListView lv_content;
    private CustomAdapter2 customAdapter;
    /**
     * Shared by reference with CustomAdapter2, so it is mutated in place and followed by
     * notifyDataSetChanged. After updateView it holds friend rows (mutilType 0) and header rows
     * (mutilType 1).
     */
    private List<FriendBean> mFriends = new ArrayList<>();
    private IFriendImpl mFriendImpl;
    /**
     * Request tag passed to getFriends and matched in updateView to recognise the friend-list
     * reply.
     */
    private final int GETNEWFRIEND = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_myfriend, null, false);
        // Paired with the unregister in onDestroyView, so each created view subscribes exactly
        // once.
        EventBus.getDefault().register(this);
        mFriendImpl = new IFriendImpl(getActivity(), this);
        mFriendImpl.getFriends(GETNEWFRIEND, false, 1, 10);
        lv_content = (PinnedHeaderListView) rootView.findViewById(R.id.lv_content);
        FancyIndexer mFancyIndexer = (FancyIndexer) rootView.findViewById(R.id.bar);
        mFancyIndexer.setOnTouchLetterChangedListener(this);
        // 屏幕宽度
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The adapter receives mFriendImpl too, so requests it issues report back to this
        // fragment's updateView.
        customAdapter = new CustomAdapter2(getActivity(), mFriends, dm.widthPixels, mFriendImpl);
        lv_content.setAdapter(customAdapter);
        lv_content.setOnItemClickListener(this);
        lv_content.setDivider(null);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Only normal friend entries (not letter headers) open the detail page
        if (mFriends.get(position).getMutilType() == 0) {
            Intent intent = new Intent(getActivity(), FriendDetailActivity.class);
            intent.putExtra("userId", mFriends.get(position).getUserId())
                    .putExtra("friendId", mFriends.get(position).getFriendId());
            getActivity().startActivity(intent);
        }

    }


    @Override
    public void onTouchLetterChanged(String s) {
        // Linear scan from the top: scrolls to the first row whose title starts with the touched
        // string. If no row matches, the list does not move.
        for (int i = 0; i < mFriends.size(); i++) {
            FriendBean friendBean = mFriends.get(i);
            String liststring = "" + friendBean.getTitle().charAt(0);
            if (TextUtils.equals(liststring, s)) {
                lv_content.setSelection(i);
                break;
            }
        }


    }

    @Override
    public void getDataFail(int type, String errorMsg) {
        T.show(getActivity(), errorMsg, Toast.LENGTH_SHORT);

    }

    @Override
    public void updateView(int type, Object backObj) {
        if (type == GETNEWFRIEND) {
            FriendsData.MyData myData = (FriendsData.MyData) backObj;
            List<FriendBean> friendBeans = myData.getList();
            mFriends.clear();
            mFriends.addAll(friendBeans);
            // Relies on FriendBean's own ordering; the header pass below only compares neighbours,
            // so rows with equal titles must end up adjacent here.
            Collections.sort(mFriends);
            for (FriendBean f : mFriends) {
                if (f.getMutilType() == 1) {
                    mFriends.remove(f);
                }
            }
            // Insert a letter header entry before each group of friends with the same title
            for (int i = 0; i < mFriends.size(); i++) {
                if (mFriends.size() > 0 && i == 0) {
                    FriendBean friendBean = new FriendBean();
                    friendBean.setMutilType(1);
                    friendBean.setNickName(mFriends.get(i).getTitle().toUpperCase());
                    mFriends.add(i, friendBean);
                    // Steps past the inserted header so the original row, now at i, is not
                    // compared against its own header.
                    i++;
                } else if (!mFriends.get(i - 1).getTitle().equals(mFriends.get(i).getTitle())) {
                    FriendBean friendBean = new FriendBean();
                    friendBean.setMutilType(1);
                    friendBean.setNickName(mFriends.get(i).getTitle().toUpperCase());
                    mFriends.add(i, friendBean);
                    i++;
                }
            }
            customAdapter.notifyDataSetChanged();
        } else if (type == 7) {
            BaseData baseData = (BaseData) backObj;
            if (baseData.getCode() == 0) {
                mFriendImpl.getFriends(GETNEWFRIEND, false, 1, 10);
            }
        }

    }

    /**
     * NewFriendFragment posts this tag after a request reply; the string argument is not used.
     */
    @Subscriber(tag = "refesh_my_friend")
    public void refesh_my_friend(String nick) {
        mFriendImpl.getFriends(GETNEWFRIEND, false, 1, 10);
    }
}
