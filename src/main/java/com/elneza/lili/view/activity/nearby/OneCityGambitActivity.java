/*
 * Shows one local topic, passed in as the serialized "topic" extra, as a header above a
 * pull-to-refresh list of its comments. Comments are requested ten per page through ITopicImpl,
 * and the replies come back to updateView. Page 1 replaces listComment and later pages are
 * appended to it, while the adapter draws from that same list. The header counts come from the
 * topic and are then updated by the "BaOneBa" event and by praise replies. Praising needs a login
 * and goes through a separate ITopicImpl, whose callback flips the topic's praise flag and reposts
 * the topic under the "Praise" tag.
 */
package com.elneza.lili.view.activity.nearby;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvotro.utils.ScreenUtils;
import cn.norvotro.utils.StringUtils;
import cn.norvotro.view.TwoButtonDialog;

import com.elneza.lili.R;
import com.elneza.lili.ao.impl.ITopicImpl;
import com.elneza.lili.base.BaseActivity;
import com.elneza.lili.entity.CommentsData;
import com.elneza.lili.entity.IntBaseData;
import com.elneza.lili.entity.TopicData;
import com.elneza.lili.ui.PullToRefreshAndLoad.PullToRefreshLayout;
import com.elneza.lili.ui.PullToRefreshAndLoad.PullableListView;
import com.elneza.lili.util.AppTools;
import com.elneza.lili.util.ShareTools;
import com.elneza.lili.view.IBaseViewInterface;
import com.elneza.lili.view.activity.my.LoginActivity;
import com.elneza.lili.view.adapter.GridViewAdapter;
import com.elneza.lili.view.adapter.OneCityAdapter;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 同城话题实现类
 */
public class OneCityGambitActivity extends BaseActivity implements
		PullToRefreshLayout.OnRefreshListener, View.OnClickListener, IBaseViewInterface {

	ImageView share;
	TextView title;
	PullableListView listView;
	OneCityAdapter adapter;
	View view;
	/**
	 * Views of the inflated header row. initDate, setBaOneBa and the praise callback all write
	 * through it, so it must exist before any of them run.
	 */
	ViewHolder holder;
	/**
	 * Backing list given to OneCityAdapter. It is only cleared and appended in place and never
	 * reassigned, so the adapter always sees the current comments.
	 */
	List<CommentsData.Comment> listComment = new ArrayList<>();
	/**
	 * Page number sent with each comment request. Refresh and resume reset it to 1, and updateView
	 * checks it to choose between replacing and appending.
	 */
	int page = 1;
	PullToRefreshLayout pull;
	TopicData.Topic topic;
	ITopicImpl impl;
	TextView name;
	TextView content;

	TextView comment;
	TextView tv_collect;
	ImageView iv_collect;
	GridView gv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_one_city);
		// Paired with the unregister in onDestroy; the "BaOneBa" subscriber only receives events
		// while registered.
		EventBus.getDefault().register(this);
		super.onCreate(savedInstanceState);
		// Passing this as the view interface sends comment replies to updateView.
		impl = new ITopicImpl(this, this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Receives the comment count posted under the "BaOneBa" tag and shows it in the header. It
	 * relies on holder, which initUi creates.
	 */
	@Subscriber(tag = "BaOneBa")
	public void setBaOneBa(int count) {
		holder.comment.setText(count + "");
	}

	@Override
	protected void onResume() {
		// Reloads on every resume, so the comments update after returning from another screen. It
		// goes back to page 1, so the reply replaces the list instead of being appended.
		super.onResume();
		page = 1;
		getData();
	}

	@Override
	protected void initUi() {
		topic = (TopicData.Topic) getIntent().getSerializableExtra("topic");
		pull = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		pull.setOnRefreshListener(this);
		listView = (PullableListView) findViewById(R.id.content_view);
		findViewById(R.id.rl_back).setOnClickListener(this);
		findViewById(R.id.rl_ok).setOnClickListener(this);
		share = (ImageView) findViewById(R.id.iv_right);
		title = (TextView) findViewById(R.id.tv_title);
		adapter = new OneCityAdapter(this, listComment);
		listView.setAdapter(adapter);
		// The header is inflated without a parent and added as a list header, so it scrolls with
		// the comments. The holder reads its children from this view rather than from the activity
		// layout.
		view = LayoutInflater.from(this).inflate(R.layout.nearby_item2, null);
		holder = new ViewHolder();
		holder.name = (TextView) view.findViewById(R.id.tv_name);
		holder.content = (TextView) view.findViewById(R.id.tv_content);
		holder.comment = (TextView) view.findViewById(R.id.tv_comment);
		holder.tv_collect = (TextView) view.findViewById(R.id.tv_collect);
		holder.iv_collect = (ImageView) view.findViewById(R.id.iv_collect);
		holder.gv = (GridView) view.findViewById(R.id.gv_image);
		holder.ll_collect = (LinearLayout) view.findViewById(R.id.ll_collect);
		listView.addHeaderView(view);

		name = (TextView) findViewById(R.id.tv_name);
		content = (TextView) findViewById(R.id.tv_content);

		findViewById(R.id.rl_ba).setOnClickListener(this);
		comment = (TextView) findViewById(R.id.tv_comment);
		tv_collect = (TextView) findViewById(R.id.tv_collect);
		iv_collect = (ImageView) findViewById(R.id.iv_collect);
		holder.ll_collect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the header's praise area sends a praise request only when logged in;
				// otherwise it offers the login dialog.
				if (AppTools.isLogin(OneCityGambitActivity.this))
					Praise(holder, OneCityGambitActivity.this, topic);
				else {
					showDialogCancel();
				}
			}
		});
	}

	@Override
	protected void initDate() {
		share.setVisibility(View.VISIBLE);
		share.setImageResource(R.drawable.share2);
		title.setText("同城话题");
		// isPraise 0 shows the collect1 icon and 1 shows collect4; any other value leaves the
		// layout's icon.
		holder.tv_collect.setText(topic.getPraiseCount() + "");
		holder.comment.setText(topic.getCommentsCount() + "");
		holder.content.setText(topic.getContent());
		holder.name.setText(topic.getUserName());
		if (topic.getIsPraise() == 0) {
			holder.iv_collect.setImageResource(R.drawable.collect1);
		} else if (topic.getIsPraise() == 1) {
			holder.iv_collect.setImageResource(R.drawable.collect4);
		}

		// picUrls is comma-separated, and the grid is made unclickable and disabled. Its size
		// follows the picture count: 1 gives a 104dp square in one column; 2 gives two 64dp
		// columns at 128x64dp and 4 gives 128x128dp; 3 gives three columns at 192x64dp, and 5 or 6
		// give 192x128dp. Other counts keep the existing layout params.
		if (!StringUtils.isEmpty(topic.getPicUrls())) {
			String[] pics = topic.getPicUrls().split(",");
			holder.gv.setAdapter(new GridViewAdapter(this, pics));
			holder.gv.setClickable(false);
			holder.gv.setPressed(false);
			holder.gv.setEnabled(false);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.gv
					.getLayoutParams();
			if (pics.length == 1) {
				holder.gv.setColumnWidth(0);
				holder.gv.setNumColumns(1);
				params.width = ScreenUtils.dip2px(this, 104);
				params.height = ScreenUtils.dip2px(this, 104);
			} else if (pics.length == 2 || pics.length == 4) {
				holder.gv.setColumnWidth(0);
				holder.gv.setNumColumns(2);
				if (pics.length == 2) {
					params.width = ScreenUtils.dip2px(this, 64) * 2;
					params.height = ScreenUtils.dip2px(this, 64);
				} else {
					params.width = ScreenUtils.dip2px(this, 64) * 2;
					params.height = ScreenUtils.dip2px(this, 64) * 2;
				}
			} else if (pics.length == 3 || pics.length == 5 || pics.length == 6) {
				holder.gv.setColumnWidth(0);
				holder.gv.setNumColumns(3);
				if (pics.length == 3) {
					params.width = ScreenUtils.dip2px(this, 64) * 3;
					params.height = ScreenUtils.dip2px(this, 64);
				} else {
					params.width = ScreenUtils.dip2px(this, 64) * 3;
					params.height = ScreenUtils.dip2px(this, 64) * 2;
				}
			}
			holder.gv.setLayoutParams(params);
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Pull-down restarts from page 1; updateView closes the refresh indicator when that page's
		// reply arrives.
		page = 1;
		getData();
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		page++;
		pull.loadmoreFinish(0);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.rl_ok:
			new ShareTools(this).share("", "s", "s");
			break;
		case R.id.rl_ba:
			intent = new Intent(this, BaOneBaActivity.class);
			intent.putExtra("id", topic.getId());
			startActivity(intent);
			break;

		}
	}

	@Override
	public void updateView(int code, Object data) {
		// Only code 0 is handled, and its data is cast to CommentsData. For example, after a
		// refresh the 10 returned comments replace those shown, while a page-2 reply adds its
		// comments after them.
		if (code == 0) {
			final CommentsData data1 = (CommentsData) data;
			if (page == 1) {
				listComment.clear();
				pull.refreshFinish(0);
			}
			listComment.addAll(data1.getData().getComments());
			adapter.notifyDataSetChanged();
		}
	}

	class ViewHolder {
		TextView name;
		TextView content;
		TextView comment;
		TextView tv_collect;
		ImageView iv_collect;
		GridView gv;
		LinearLayout ll_collect;
	}

	public void getData() {
		// Requests the current page at 10 comments per page for this topic.
		impl.getComment(0, page, 10, topic.getId());
	}

	/**
	 * Shown when praise is tapped while logged out. The positive button opens LoginActivity, and
	 * onResume reloads comments on return.
	 */
	private void showDialogCancel() {
		TwoButtonDialog.Builder alert = new TwoButtonDialog.Builder(this);
		alert.setMessage("还未登录是否现在登录？");
		alert.setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		alert.setPositiveButton("马上登录", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				startActivity(new Intent(OneCityGambitActivity.this,
						LoginActivity.class));
				dialog.dismiss();
			}
		});
		alert.create().show();

	}

	/**
	 * Uses its own ITopicImpl with an anonymous callback, so the reply does not reach the
	 * activity's updateView, which casts code-0 data to CommentsData. The new praise count is
	 * taken from the reply and not counted locally.
	 */
	public void Praise(final ViewHolder holder, Context context,
			final TopicData.Topic topic) {
		IBaseViewInterface iBaseViewInterface = new IBaseViewInterface() {

			@Override
			public void updateView(int code, Object data) {
				if (code == 0) {
					IntBaseData intData = (IntBaseData) data;

					// Toggle the praise state and refresh the icon
					if (topic.getIsPraise() == 0) {
						holder.iv_collect.setImageResource(R.drawable.collect4);
						topic.setIsPraise(1);
					} else if (topic.getIsPraise() == 1) {
						holder.iv_collect.setImageResource(R.drawable.collect1);
						topic.setIsPraise(0);
					}
					topic.setPraiseCount(intData.getData());
					EventBus.getDefault().post(topic, "Praise");
					holder.tv_collect.setText(intData.getData() + "");
				}
			}
		};
		ITopicImpl impl = new ITopicImpl(context, iBaseViewInterface);
		impl.setPraise(0, topic.getId());
	}
}
