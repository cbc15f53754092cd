/*
 * Shows a paged, pull-to-refresh list of friend requests and passes add, agree and refuse actions,
 * posted on the EventBus, to the friend data layer. onRefresh resets page to 1 and asks for that
 * page under request code 3. Scrolling to the last row when idle calls onLoadMore, which fetches
 * the next page. updateView receives every answer by its code: it replaces the list for page 1,
 * appends later pages and advances page. The activity registers with the EventBus in onCreate and
 * unregisters in onDestroy.
 */
package com.elneza.lili.view.activity.contact;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvotro.utils.L;
import cn.norvotro.utils.T;

import com.elneza.lili.R;
import com.elneza.lili.ao.impl.IFriendImpl;
import com.elneza.lili.base.BaseActivity;
import com.elneza.lili.entity.FriendBean;
import com.elneza.lili.entity.FriendsData;
import com.elneza.lili.entity.Pagination;
import com.elneza.lili.view.IViewInterface;
import com.elneza.lili.view.adapter.NewFriendAdapter;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * @description 新朋友
 */

public class NewFriendActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,IViewInterface {
    private RecyclerView mRecyclerView;
    private NewFriendAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private IFriendImpl mFriendImpl;
    /**
     * Backing list handed to the adapter. updateView changes it in place and then notifies the
     * adapter, so it must stay the same instance.
     */
    private List<FriendBean> newFriendBeans;
    /**
     * Next page to request. It is reset to 1 on refresh and advanced only when an answer brings
     * items.
     */
    private int page;
    /**
     * Set when an answer arrives while the adapter already shows the server's total count. After
     * that, onLoadMore only shows a toast.
     */
    private boolean isAll;
    private ImageView  iv_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so view lookups made while the base class
        // creates the activity can find these views.
        setContentView(R.layout.activity_new_friend);
        super.onCreate(savedInstanceState);
        // Registration lets the three tagged subscriber methods below receive posts. Without the
        // matching unregister in onDestroy, the bus would keep holding this activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initUi() {
        ((TextView) findViewById(R.id.tv_title)).setText("新朋友");
        iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_right.setImageResource(R.drawable.add_friend);
        iv_right.setVisibility(View.VISIBLE);
        findViewById(R.id.rl_ok).setOnClickListener(this);
        findViewById(R.id.rl_back).setOnClickListener(this);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mFriendImpl = new IFriendImpl(this, this);
    }
    @Subscriber(tag = "addFriend")
    public  void newFriend(final String userId){
            // Sent with request code 4, which updateView answers with a success toast.
            mFriendImpl.addFriend(4,userId);
    }
    @Subscriber(tag = "agreeFriend")
    public  void agreeFriend(final  String userId){
        // Agree and refuse both call feedbackFriend with code 5 and differ only in the second
        // argument: 2 here, 1 for refusal. Their answers reach updateView, which only stops the
        // refresh indicator for code 5.
        mFriendImpl.feedbackFriend(5,2,userId);
    }
    @Subscriber(tag = "refuseFriend")
    public  void refuseFriend(final  String userId){
        mFriendImpl.feedbackFriend(5,1,userId);
    }
    @Override
    protected void initDate() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.recycler_color1, R.color.recycler_color2, R.color.recycler_color3, R.color.recycler_color4);
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        newFriendBeans=new ArrayList<>();
        mAdapter = new NewFriendAdapter(this,newFriendBeans,mFriendImpl);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addOnScrollListener(new RecyclerViewScrollDetector());
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The first page is requested at once. setRefreshing is posted so that it runs from the
        // view's message queue rather than during setup.
        onRefresh();
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_back) {
            finish();
        }else if(v.getId()==R.id.rl_ok){
            // Opening the add screen also closes this one.
            startActivity(new Intent(this,AddFriendActivity.class));
            finish();
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
        // Request code 3, page size 10. updateView treats an answer whose page number is 1 as a
        // full replacement of the list.
        mFriendImpl.getNewFriend(3,true, page, 10);
    }

    private void onLoadMore() {
        // Skipped while the indicator shows a request in flight, so the same page is not fetched
        // twice. Once isAll is set, only the no-more toast appears.
        if (!isAll&&!mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(true);
                }
            });
            mFriendImpl.getNewFriend(3,true, page, 10);

        }else if(isAll){
            T.showShort(this, "没有更多");
        }
    }

    @Override
    public void updateView(final int code,final Object data) {
        // Every answer, whatever its code, first stops the refresh indicator.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);

            }
        });
        if(code==3){
            if(data instanceof  FriendsData.MyData){
                Pagination pagination=((FriendsData.MyData) data).getPagination();
                L.i("count="+pagination.getTotalCount());
                // The count is compared before new items are added. With 15 in total and pages of
                // 10: the first answer adds 10 and the second adds 5. A third load then finds 15
                // == 15, sets isAll and brings an empty page, so the next scroll only shows the
                // toast.
                if(mAdapter.getItemCount()==pagination.getTotalCount()){
                    isAll=true;
                }
                List<FriendBean> friendBeans=((FriendsData.MyData) data).getList();
                // Page 1 clears the list and resets isAll, while later pages append. page advances
                // only when items arrived, so an empty later page leaves it unchanged.
                if(!friendBeans.isEmpty()){
                    if(pagination.getPageNo()==1){
                        newFriendBeans.clear();
                        isAll=false;
                    }
                    newFriendBeans.addAll(friendBeans);
                    mAdapter.notifyDataSetChanged();
                    page++;
                }else if(pagination.getPageNo()==1){
                    newFriendBeans.clear();
                    mAdapter.notifyDataSetChanged();
                }
            }
        }else if(code==4){
            T.showShort(this,"添加成功");
        }
    }

    @Override
    public void getDataFail(int code,String error) {
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);

            }
        });
    }

    /**
     * Triggers paging when scrolling settles on the last row.
     */
    class RecyclerViewScrollDetector extends RecyclerView.OnScrollListener {
        private int lastVisibleItem;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE&&lastVisibleItem + 1 == mAdapter.getItemCount()) {
                    onLoadMore();
            }

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Kept from the latest scroll so that onScrollStateChanged can compare it with the
            // adapter count when scrolling stops.
            lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();

        }
    }
}
