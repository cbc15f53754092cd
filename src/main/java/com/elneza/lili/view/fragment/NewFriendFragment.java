/*
 * Lists pending friend requests with pull-to-refresh, and turns add/agree/refuse events from
 * EventBus into IFriendImpl requests. Each request carries a type code: 3 is the request list, 4
 * is add, 5 is accept or refuse. The results come back to updateView, which dispatches on that
 * code. It refills the shared list for 3, toasts for 4, and for 5 posts "refesh_my_friend" so
 * MyFriendFragment reloads. Every reply or failure stops the refresh spinner.
 */
package com.elneza.lili.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elneza.lili.R;
import com.elneza.lili.ao.impl.IFriendImpl;
import com.elneza.lili.entity.FriendBean;
import com.elneza.lili.entity.FriendsData;
import com.elneza.lili.view.IViewInterface;
import com.elneza.lili.view.VerticalSpaceItemDecoration;
import com.elneza.lili.view.adapter.NewFriendAdapter;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import cn.norvotro.utils.T;

public class NewFriendFragment extends Fragment implements IViewInterface, SwipeRefreshLayout.OnRefreshListener {


    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private NewFriendAdapter mAdapter;

    /**
     * Same list object handed to NewFriendAdapter; updateView refills it in place rather than
     * replacing it, so the adapter keeps seeing current data.
     */
    private List<FriendBean> newFriendBeans;
    private View rootView;
    private IFriendImpl mFriendImpl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_new_friend, null, false);
        EventBus.getDefault().register(this);
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_widget);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        mFriendImpl = new IFriendImpl(getActivity(), this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.recycler_color1, R.color.recycler_color2,
                R.color.recycler_color3, R.color.recycler_color4);

        mLayoutManager = new LinearLayoutManager(getActivity());
        // Set the layout manager to your recyclerview
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        newFriendBeans = new ArrayList<>();
        // The adapter shares mFriendImpl, so requests it starts also report back to this fragment.
        mAdapter = new NewFriendAdapter(getActivity(), newFriendBeans, mFriendImpl);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mRecyclerView.addItemDecoration(new VerticalSpaceItemDecoration(20));

        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Triggers the first load immediately instead of waiting for a swipe.
        onRefresh();
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Type 4 makes updateView show the "added" toast.
     */
    @Subscriber(tag = "addFriend")
    public void newFriend(String userId) {
        mFriendImpl.addFriend(4, userId);
    }

    @Subscriber(tag = "agreeFriend")
    public void agreeFriend(String userId) {
        // Agree sends 2 and refuse sends 1 as the second argument, both with type 5; updateView
        // handles both replies the same way.
        mFriendImpl.feedbackFriend(5, 2, userId);
    }

    @Subscriber(tag = "refuseFriend")
    public void refuseFriend(String userId) {
        mFriendImpl.feedbackFriend(5, 1, userId);
    }


    @Override
    public void onRefresh() {
        // Posted so the spinner change runs through the view's message queue on the UI thread.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
        // Type 3 marks the pending-request list reply checked in updateView.
        mFriendImpl.getNewFriend(3, false, 1, 10);
    }

    @Override
    public void getDataFail(int type, String errorMsg) {
        // The error is toasted by IFriendImpl; the spinner stops here as on success.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void updateView(int type, Object backObj) {
        // Runs for every reply type, including 4 and 5, so the spinner is cleared even when a
        // swipe was not the cause.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        if (type == 3) {
            // A type 3 reply of any other class leaves the current list and adapter untouched.
            if (backObj instanceof FriendsData.MyData) {
                FriendsData.MyData myData = (FriendsData.MyData) backObj;
                List<FriendBean> friendBeans = myData.getList();
                newFriendBeans.clear();
                newFriendBeans.addAll(friendBeans);
                mAdapter.notifyDataSetChanged();
            }

        } else if (type == 4) {
            T.showShort(getActivity(), "添加成功");
        } else if (type == 5) {
            // Reaches MyFriendFragment's refesh_my_friend subscriber, which re-requests the friend
            // list; the empty payload is ignored there.
            EventBus.getDefault().post("", "refesh_my_friend");
        }
    }
}
