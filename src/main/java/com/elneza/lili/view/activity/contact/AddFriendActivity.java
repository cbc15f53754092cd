/*
 * Searches users with paging and lists them with pull-to-refresh and load-more. A text edit, the
 * clear button or a swipe restarts at page 1. Reaching the bottom of the list asks for the page
 * held in page, 15 rows at a time, all under request code 8. updateView merges each reply into
 * newFriendBeans, which the adapter shares, and advances page. It sets isAll once the adapter
 * holds the server's total, which stops further loads. The swipe spinner marks a visible load in
 * progress and is cleared on every reply or failure.
 */
package com.elneza.lili.view.activity.contact;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvotro.utils.L;
import cn.norvotro.utils.T;

import com.elneza.lili.R;
import com.elneza.lili.ao.impl.IFriendImpl;
import com.elneza.lili.base.BaseActivity;
import com.elneza.lili.common.LiliApplication;
import com.elneza.lili.entity.FriendBean;
import com.elneza.lili.entity.FriendsData;
import com.elneza.lili.entity.Pagination;
import com.elneza.lili.view.IViewInterface;
import com.elneza.lili.view.VerticalSpaceItemDecoration;
import com.elneza.lili.view.adapter.NewFriendAdapter;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * @Description：添加好友页面
 */
public class AddFriendActivity extends BaseActivity implements View.OnClickListener, IViewInterface, SwipeRefreshLayout.OnRefreshListener {


    private EditText et_search;
    private ImageView ivDeleteText;
    private TextView tvMyLiliNumber;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Owned by this activity and handed to mAdapter. It is changed in place and followed by
     * notifyDataSetChanged, never replaced.
     */
    private List<FriendBean> newFriendBeans;
    private LinearLayoutManager mLayoutManager;
    private NewFriendAdapter mAdapter;
    private IFriendImpl mFriendImpl;
    Handler myhandler = new Handler();

    /**
     * True once the adapter's row count has reached the server's total. It blocks onLoadMore and
     * is reset only by a non-empty page 1.
     */
    private boolean isAll;
    /**
     * The next page to request. Refreshes set it to 1, and it only moves on after a non-empty page
     * has been added.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_friend);
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so "addFriend" events reach addFriend
        // only while this activity lives.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscriber(tag = "addFriend")
    public void addFriend(String userId) {
        mFriendImpl.addFriend(4, userId);
        L.i("addFriend-----userId=" + userId);
    }

    @Override
    protected void initUi() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("添加好友");
        findViewById(R.id.rl_back).setOnClickListener(this);
        et_search = (EditText) findViewById(R.id.et_search);
        ivDeleteText = (ImageView) findViewById(R.id.ivDeleteText);
        tvMyLiliNumber = (TextView) findViewById(R.id.tv_my_lili_number);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        // Created in initUi because initDate passes it to the adapter and the search calls need
        // it.
        mFriendImpl = new IFriendImpl(this, this);

    }

    @Override
    protected void initDate() {
        tvMyLiliNumber.setText("我的历历号：" + LiliApplication.getInstance().getUser_2().getLiliNo());
        // The search is posted to the handler, so it runs after afterTextChanged returns rather
        // than inside the watcher. Each edit posts its own run; none are merged.
        final Runnable eChanged = new Runnable() {
            @Override
            public void run() {
                onRefreshWithout();
            }
        };
        ivDeleteText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                et_search.setText("");
                // Clearing the text fires afterTextChanged with an empty box, which only hides the
                // icon, so the reload with an empty query is started here.
                onRefreshWithout();

            }
        });
        et_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    ivDeleteText.setVisibility(View.GONE);
                } else {
                    ivDeleteText.setVisibility(View.VISIBLE);
                    myhandler.post(eChanged);
                }

            }
        });

        newFriendBeans = new ArrayList<>();
        mSwipeRefreshLayout.setColorSchemeResources(R.color.recycler_color1,
                R.color.recycler_color2, R.color.recycler_color3,
                R.color.recycler_color4);
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new NewFriendAdapter(this, newFriendBeans, mFriendImpl);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new VerticalSpaceItemDecoration(20));
        mRecyclerView.addOnScrollListener(new RecyclerViewScrollDetector());
        mSwipeRefreshLayout.setOnRefreshListener(this);

    }



    @Override
    public void updateView(int what, Object o) {
        // The spinner is stopped for every reply, whatever the request code.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        switch (what) {
            case 8:
                List<FriendBean> friendBeans;
                if (o instanceof FriendsData.MyData) {
                    Pagination pagination = ((FriendsData.MyData) o).getPagination();
                    // The adapter is checked before this page is added. With a total of 30, the
                    // replies for pages 1 and 2 leave the adapter holding 30. Only the next reply,
                    // for page 3, sees 30 >= 30 and sets isAll, and after that the bottom of the
                    // list shows the toast instead.
                    if (mAdapter.getItemCount() >= pagination.getTotalCount()) {
                        isAll = true;
                    }
                    friendBeans = ((FriendsData.MyData) o).getList();
                    // An empty later page changes nothing. The list is kept and page is not
                    // advanced, so the next load asks for the same page again. An empty page 1
                    // empties the list.
                    if (!friendBeans.isEmpty()) {
                        if (pagination.getPageNo() == 1) {
                            newFriendBeans.clear();
                            // A fresh page 1 starts over, so an isAll set just above from the old,
                            // longer list is undone.
                            isAll = false;
                        }
                        newFriendBeans.addAll(friendBeans);
                        mAdapter.notifyDataSetChanged();
                        // Advanced only when rows arrived, so a later request asks for the page
                        // after the one just shown.
                        page++;
                    } else if (pagination.getPageNo() == 1) {
                        newFriendBeans.clear();
                        mAdapter.notifyDataSetChanged();
                    }

                }
                break;


            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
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
        // Unlike onRefreshWithout, this shows the spinner, which also makes onLoadMore hold off
        // until the reply arrives.
        mFriendImpl.searchFriends(8, page, 15, et_search.getText().toString().trim());
    }

    /**
     * Same request as onRefresh but without the spinner; text edits and the clear button use it.
     */
    public void onRefreshWithout() {
        page = 1;
        mFriendImpl.searchFriends(8, page, 15, et_search.getText().toString().trim());
    }

    private void onLoadMore() {
        // The spinner doubles as the in-flight flag. Because setRefreshing(true) is posted,
        // isRefreshing may still be false just after the post, and loads started by
        // onRefreshWithout never set it.
        if (!isAll && !mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(true);
                }
            });
            mFriendImpl.searchFriends(8, page, 15, et_search.getText().toString().trim());
        } else if (isAll) {
            // While a refresh is running and more pages remain, the call does nothing and shows no
            // toast.
            T.showShort(this, "没有更多");
        }
    }

    @Override
    public void getDataFail(int what, String msg) {
        // Only the spinner is stopped. Page and the list stay as they were, so the next attempt
        // asks for the same page again.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 自定义RecyclerView的滑动监听
     */

    class RecyclerViewScrollDetector extends RecyclerView.OnScrollListener {
        /**
         * Updated on every scroll and read once scrolling stops.
         */
        private int lastVisibleItem;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // The bottom is reached when the last visible index plus one equals the row count;
            // with 15 rows that means index 14 is on screen.
            if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && lastVisibleItem + 1 == mAdapter.getItemCount()) {
                onLoadMore();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
        }
    }

}
