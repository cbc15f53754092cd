/*
 * Shows a paged, pull-to-refresh list of messages, with deletion of single items or of all of
 * them. initDate builds the three impl helpers and an adapter that shares the messageData list,
 * then loads page 1. onRefresh restarts at page 1, and scrolling to the end calls onLoadMore for
 * the next page; both request 10 items under id 1. updateView merges each response into
 * messageData, advances page, and sets isAll once the total is reached. For id 2, which follows a
 * confirmed clear-all, it empties the list. Both getDataFail and updateView stop the refresh
 * spinner.
 */
package com.elneza.lili.view.activity.my;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.norvotro.utils.L;
import cn.norvotro.utils.T;

import com.elneza.lili.R;
import com.elneza.lili.ao.impl.IFriendImpl;
import com.elneza.lili.ao.impl.IMessageImpl;
import com.elneza.lili.ao.impl.ITodoImpl;
import com.elneza.lili.base.BaseActivity;
import com.elneza.lili.entity.MessageData;
import com.elneza.lili.util.AppTools;
import com.elneza.lili.view.IViewInterface;
import com.elneza.lili.view.adapter.MessageAdapter;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 消息界面
 */
public class MessageActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, IViewInterface, MessageAdapter.IonSlidingViewClickListener {
    private final String TAG = "MessageActivity";
    private SwipeRefreshLayout mSwipeRefreshLayout;  //刷新
    private RecyclerView rvMessage; //消息列表
    private MessageAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;

    //消息数据
    private List<MessageData.MessageContent> messageData = new ArrayList<MessageData.MessageContent>();
    /**
     * Next page to request. It resets to 1 on refresh and advances only when a non-empty page
     * arrives, so a failed request is retried with the same page.
     */
    private int page = 1;
    /**
     * Set once the adapter holds at least the server's total count; while set, load-more sends no
     * request.
     */
    private boolean isAll;//数据是否全部加载完毕
    //----------------消息操作Impl
    private IMessageImpl iMessageImpl;//消息列表iMessageImpl
    private IFriendImpl iFriendImpl;//好友操作Impl
    private ITodoImpl iTodoImpl;//待办事项Impl

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the adapter from the default EventBus when the screen is destroyed.
        EventBus.getDefault().unregister(mAdapter);
    }

    @Override
    protected void initUi() {
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.rl_message_delete).setOnClickListener(this);
        rvMessage = (RecyclerView) findViewById(R.id.rv_message);
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvMessage.setLayoutManager(mLayoutManager);
        rvMessage.setItemAnimator(new DefaultItemAnimator());
        rvMessage.addOnScrollListener(new RecyclerViewScrollDetector());
        // The R.dimen.space gap goes above every item except the first.
        int dividerHeight = getResources().getDimensionPixelSize(R.dimen.space);
        rvMessage.addItemDecoration(new SpaceItemDecoration(dividerHeight));
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.recycler_color1, R.color.recycler_color2,
                R.color.recycler_color3, R.color.recycler_color4);

    }

    @Override
    protected void initDate() {
        // Clears the badge and posts 0 under the "refesh_new_message" tag before loading.
        AppTools.clearBudge(this);
        EventBus.getDefault().post(0, "refesh_new_message");
        mSwipeRefreshLayout.setOnRefreshListener(this);

        iMessageImpl = new IMessageImpl(this, this);
        iFriendImpl = new IFriendImpl(this, this);
        iTodoImpl = new ITodoImpl(this, this);


        // The adapter receives this list and all three impl helpers. The first page is fetched
        // immediately after the adapter is attached.
        mAdapter = new MessageAdapter(this, messageData, iMessageImpl, iFriendImpl, iTodoImpl);
        rvMessage.setAdapter(mAdapter);
        onRefresh();
    }


    private void onLoadMore() {
        // Loads only when more exists and the spinner is not showing, which keeps the same page
        // from being requested twice before page advances. Once isAll is set it only shows a "no
        // more" toast; while a refresh is showing it does nothing.
        if (!isAll && !mSwipeRefreshLayout.isRefreshing()) {
            // Here, as in onRefresh and the response handlers, the spinner change is queued with
            // post rather than set directly.
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(true);
                }
            });
            iMessageImpl.getMessage(1, true, page, 10);
        } else if (isAll) {
            T.showShort(this, "没有更多");
        }
    }

    /**
     * 清楚全部消息单击事件
     */
    public void deleteAllMessage() {
        // An empty list gets a plain notice. Otherwise a confirm dialog calls clearMessage with id
        // 2, and the list is emptied only when updateView receives that id.
        if (messageData.size() > 0) {
            new AlertDialog.Builder(this).setMessage("清除所有的消息").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //调用清除消息接口
                    iMessageImpl.clearMessage(2);
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        } else {
            new AlertDialog.Builder(this).setMessage("暂无消息").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_message_delete:
                deleteAllMessage();
                break;
        }
    }


    @Override
    public void onRefresh() {
        // Restarts paging. The page-1 response then clears the old list and resets isAll in
        // updateView.
        page = 1;
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
        iMessageImpl.getMessage(1, true, page, 10);
    }


    /**
     * Listener  点击
     **/
    @Override
    public void onItemClick(View view, int position) {
        Log.i(TAG, "点击项：" + position);
    }

    //点击删除的回调 删除某个消息
    @Override
    public void onDeleteBtnCilck(View view, int position) {
        Log.i(TAG, "删除项：" + position);
        // Removal is left to the adapter, which holds the same list.
        mAdapter.removeData(position);
    }

    @Override
    public void getDataFail(int num, String error) {
        // Failure id 4 is rebroadcast under "feedBackFail". Every failure stops the spinner and
        // shows the error text.
        if (num == 4) {
            EventBus.getDefault().post("", "feedBackFail");
        }
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        T.show(this, error, Toast.LENGTH_SHORT);
    }

    @Override
    public void updateView(int num, Object o) {
        if (num == 1) {
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });
            if (o instanceof MessageData) {
                MessageData.MessagePagination messagePagination = ((MessageData) o).getData().getPagination();
                List<MessageData.MessageContent> messageContents = ((MessageData) o).getData().getList();
                L.e(messageContents.size() + "messageContents");
                // An empty page leaves both the list and page unchanged. A pageNo of 1 replaces
                // the list instead of appending to it.
                if (!messageContents.isEmpty()) {
                    if (messagePagination.getPageNo() == 1) {
                        messageData.clear();
                        isAll = false;
                    }
                    messageData.addAll(messageContents);
                    mAdapter.notifyDataSetChanged();
                    page++;
                }
                // Example with totalCount 23 and page size 10: page 1 brings 10 items and page 2
                // brings 20. Page 3 brings 23, which meets the total and sets isAll.
                if (mAdapter.getItemCount() >= messagePagination.getTotalCount()) {
                    isAll = true;
                }
            }
        } else if (num == 2) {
            //全部清除
            messageData.clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Adds top spacing to every child except the one at adapter position 0, giving gaps between
     * items and none above the first.
     */
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {


            if (parent.getChildPosition(view) != 0)
                outRect.top = space;

        }
    }

    /**
     * 监听滚动控件
     */
    class RecyclerViewScrollDetector extends RecyclerView.OnScrollListener {
        /**
         * Last visible position from the latest scroll, read when scrolling stops.
         */
        private int lastVisibleItem;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Loads more only when scrolling settles with the final item visible, for example 10
            // items with last visible position 9, since 9 + 1 equals 10.
            if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && lastVisibleItem + 1 == mAdapter.getItemCount()) {
                //加载更多功能的代码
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
