/*
 * Shows one schedule item from the intent extra "thingData" as a bottom-anchored dialog and
 * fetches its server detail through ITodoImpl. This activity is registered as the view callback,
 * so answers come back in updateView or getDataFail. The detail fills the participant names and
 * records the sender, which gates edit and delete to the sender alone. Share builds a link, text
 * and icon from the item. A confirmed delete removes the item locally and posts two refresh
 * events.
 */
package com.elneza.lili.view.activity.fortune;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvotro.utils.L;
import cn.norvotro.utils.StringUtils;
import cn.norvotro.utils.T;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.elneza.lili.R;
import com.elneza.lili.ao.ITodo;
import com.elneza.lili.ao.impl.ITodoImpl;
import com.elneza.lili.base.BaseActivity;
import com.elneza.lili.common.Config;
import com.elneza.lili.common.LiliApplication;
import com.elneza.lili.entity.ThingData;
import com.elneza.lili.entity.TodoDetailData;
import com.elneza.lili.util.ShareTools;
import com.elneza.lili.util.ThingDbTools;
import com.elneza.lili.util.explosion.ExplosionField;
import com.elneza.lili.view.IViewInterface;

import org.simple.eventbus.EventBus;

/**
 * 日程详情
 */
public class ThingDetailDialogActivity1 extends BaseActivity implements View.OnClickListener, IViewInterface {

	public static final String TAG = "ThingDetailDialogActivity1";
	private ImageView shareIV;
	private TextView contentTV, tagTV, timeTV, remindTV, rangeTV, participantsTV, locationTV;
	private LinearLayout participantsLL, locationLL;
	private ThingData data;
	private String type;
	private LinearLayout ll;
	private ExplosionField explosionField;
	Display display;
	WindowManager.LayoutParams layoutParams;
	Window window;
	private TodoDetailData todoDetailData;
	private ITodo todoImpl;

	protected void onCreate(Bundle savedInstanceState) {
		todoImpl = new ITodoImpl(this, this);
		setPendingTransition(R.anim.push_up_in, 0, 0, R.anim.push_up_out);
		setContentView(R.layout.activity_thing_detail1);
		data = (ThingData) getIntent().getSerializableExtra("thingData");
		type = getIntent().getStringExtra("type");
		// This dereferences data, so a missing "thingData" extra fails here with a
		// NullPointerException.
		L.d(TAG, data.toString());
		super.onCreate(savedInstanceState);
		display = getWindowManager().getDefaultDisplay();
		window = this.getWindow();
		layoutParams = window.getAttributes();
	}

	protected void initUi() {

		tagTV = (TextView) findViewById(R.id.tv_tag);
		contentTV = (TextView) findViewById(R.id.tv_content);
		shareIV = (ImageView) findViewById(R.id.iv_share);
		timeTV = (TextView) findViewById(R.id.tv_time);
		rangeTV = (TextView) findViewById(R.id.tv_range);
		remindTV = (TextView) findViewById(R.id.tv_remind);
		participantsLL = (LinearLayout) findViewById(R.id.ll_participants);
		participantsTV = (TextView) findViewById(R.id.tv_participants);
		locationLL = (LinearLayout) findViewById(R.id.ll_location);
		locationTV = (TextView) findViewById(R.id.tv_location);
		ll = (LinearLayout) findViewById(R.id.ll);

		shareIV.setOnClickListener(this);
		findViewById(R.id.tv_edit).setOnClickListener(this);
		findViewById(R.id.tv_del).setOnClickListener(this);

	}

	protected void initDate() {
		contentTV.setText(data.getTitle());
		tagTV.setText(data.getTag());
		timeTV.setText(data.getTodoTime());
		remindTV.setText(getResources().getStringArray(R.array.notifytime)[Integer.parseInt(data.getAheadTime())]);
		// 标签后面是否展示地点标签
		if (!StringUtils.isEmpty(data.getLocation()) && data.getLocation().contains("||")) {
			String[] split = data.getLocation().split("\\|\\|");
			locationTV.setText(data.getLocation().split("\\|\\|")[0]);
			locationLL.setVisibility(View.VISIBLE);
		} else {
			locationLL.setVisibility(View.GONE);
		}
		explosionField = ExplosionField.attach2Window(this);
		// 根据日程id获取日程内容(接口)
		todoImpl.detail(1, data.getId());
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		layoutParams.width = display.getWidth();
		layoutParams.height = ll.getHeight();
		window.setGravity(Gravity.BOTTOM);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_edit:
			if (LiliApplication.getInstance().getUser_2().getUserId()
					.equals(todoDetailData == null ? "" : todoDetailData.getData().getSender().getUserId())) {
				startActivity(new Intent(this, ModifyThingActivity2.class).putExtra("thingData", data));
				finish();
			} else {
				T.showShort(this, "您不是发起人，不能编辑");
			}
			break;
		case R.id.tv_del:
			if (LiliApplication.getInstance().getUser_2().getUserId()
					.equals(todoDetailData == null ? "" : todoDetailData.getData().getSender().getUserId())) {
				showDialogCancel();
			} else {
				T.showShort(this, "您不是发起人，不能删除");
			}
			break;
		case R.id.iv_share:
			// 分享
			new ShareTools(this).share(
					Config.getInstance().URL_TodoShare(data.getId()),
					LiliApplication.getInstance().getUser_2().getNickName() + "邀请您来参加“" + data.getTitle() + "”",
					LiliApplication.getInstance().getUser_2().getNickName() + "邀请您" + data.getTodoTime()
							+ (StringUtils.isEmpty(data.getLocation()) ? "" : ("在" + data.getLocation().split("\\|\\|")[0])) + "参加“"
							+ data.getTitle() + "”请前往下载历历并加我为好友",
					"生活".equals(data.getTag()) ? R.drawable.schedule_life
							: "工作".equals(data.getTag()) ? R.drawable.schedule_work
									: "还款日".equals(data.getTag()) ? R.drawable.schedule_study
											: "生日".equals(data.getTag()) ? R.drawable.schedule_birthday
													: "纪念日".equals(data.getTag()) ? R.drawable.schedule_memorial
															: R.drawable.schedule_other);
			break;
		}
	}

	/**
	 * 弹出确定删除对话框
	 */
	@SuppressWarnings("rawtypes")
	private void showDialogCancel() {
		new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText("确定要删除该事件吗?")
				.setCancelText("取消").setConfirmText("删除").showCancelButton(true)
				.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						sDialog.cancel();
					}
				})
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						// The sync flag is cleared before local deletion, and two events then tell
						// the schedule lists to refresh.
						data.setIsSync(0);
						ThingDbTools.delThing(ThingDetailDialogActivity1.this, data);
						EventBus.getDefault().post("", "refeshThing");
						EventBus.getDefault().post("", "refesh_today_todo");
						sweetAlertDialog.cancel();
						finish();
					}
				}).show();
	}

	@Override
	public void getDataFail(int type, String msg) {
		T.showShort(this, msg);
	}

	@Override
	public void updateView(int type, Object data) {
		switch (type) {
		case 1:// 日程详情
			// This stored detail is what onClick compares against the current user for edit and
			// delete.
			todoDetailData = (TodoDetailData) data;
			// getJoinerNames is called twice with the same data, once for the emptiness test and
			// once for the text. An empty result hides the participants row.
			if (StringUtils.isEmpty(getJoinerNames(this.todoDetailData))) {
				participantsLL.setVisibility(View.GONE);
			} else {
				participantsLL.setVisibility(View.VISIBLE);
				participantsTV.setText(getJoinerNames(this.todoDetailData));
			}
			break;
		}
	}

	/**
	 * 日程详情获取参与人名字
	 */
	private String getJoinerNames(TodoDetailData data) {
		String string = "";
		// Any missing level or an empty list yields "", which updateView treats as no
		// participants.
		if (data == null || data.getData() == null || data.getData().getJoinNickName() == null
				|| data.getData().getJoinNickName().size() == 0) {
			return "";
		}
		for (int i = 0; i < data.getData().getJoinNickName().size(); i++) {
			// A comma is prefixed to each name, so ["A","B"] builds ",A,B".
			string += "," + data.getData().getJoinNickName().get(i);
		}
		if (string.length() > 1) {
			// Dropping the leading comma gives "A,B". The else branch covers a string of one
			// character, for example one empty name, which becomes "".
			string = string.substring(1);
		} else {
			string = "";
		}
		return string;
	}
}
