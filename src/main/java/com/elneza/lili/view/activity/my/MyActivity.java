/*
 * Shows the signed-in user's profile page and up to three test entries, all read from the
 * application's user object and from ITopicImpl. initUi binds the views; initDate fills in the
 * nickname, gender icons, avatar, number and three texts that CalendarTools derives from the
 * birthday, then asks ITopicImpl for tests. The reply reaches updateView, which appends it to
 * list, lays out the rows through initTest and only then sets isOn, which onClick checks before
 * opening a row. EventBus is registered in onCreate and unregistered in onDestroy, so the
 * "initDate" and "refesh_new_message" subscribers can redraw the profile and the unread badge
 * while the activity lives. Back must be pressed twice within 1000 ms to leave.
 */
package com.elneza.lili.view.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvotro.utils.SPUtils;
import cn.norvotro.utils.StringUtils;
import cn.norvotro.view.RoundImageView;

import com.elneza.lili.R;
import com.elneza.lili.ao.impl.ITopicImpl;
import com.elneza.lili.base.BaseActivity;
import com.elneza.lili.common.LiliApplication;
import com.elneza.lili.entity.DateTime;
import com.elneza.lili.entity.TestData;
import com.elneza.lili.util.AnimUtil;
import com.elneza.lili.util.AppTools;
import com.elneza.lili.util.calendar.CalendarTools;
import com.elneza.lili.view.IBaseViewInterface;
import com.elneza.lili.view.PicassoRoundRole;
import com.loopj.android.image.SmartImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class MyActivity extends BaseActivity implements View.OnClickListener ,IBaseViewInterface {
	
	TextView name,num1,num2,num3,ti1,ti2,ti3,wu,shu,xi;
	private TextView tvNo;
	RoundImageView pic;
	/**
	 * Filled only by updateView; onClick reads indices 0 to 2 from it, matching the rows initTest
	 * leaves visible.
	 */
	List<TestData.Test> list=new ArrayList<TestData.Test>();
	LinearLayout ll_one,ll_two,ll_three;
	/**
	 * False until the first code-0 reply from updateView, so row clicks before the tests arrive do
	 * nothing.
	 */
	boolean isOn=false;
	ITopicImpl impl;
	DateTime dateTime;
	ImageView whyIV,iv_sex,iv_message;
	SmartImageView iv_tou1,iv_tou2,iv_tou3;
	private TextView newMessageTV;
	/**
	 * Time of the last back press that showed the toast; starting at 0 makes the first press
	 * always show it.
	 */
	private long exitTime=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my);
		EventBus.getDefault().register(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void initUi() {
		// The birthday is parsed once here; initDate uses this field, while initDa and onClick
		// build their own DateTime.
		dateTime=new DateTime(LiliApplication.getInstance().getUser_2().getBirthday());
		name=(TextView)findViewById(R.id.tv_title2);
		newMessageTV = (TextView) findViewById(R.id.tv_new_message);
		findViewById(R.id.rl_ok).setOnClickListener(this);
		findViewById(R.id.bt_MyMing).setOnClickListener(this);
		findViewById(R.id.bt_MyFriend).setOnClickListener(this);
		findViewById(R.id.tv_test).setOnClickListener(this);
		findViewById(R.id.tv_more).setOnClickListener(this);

		findViewById(R.id.ll_one).setOnClickListener(this);
		findViewById(R.id.ll_two).setOnClickListener(this);
		findViewById(R.id.ll_three).setOnClickListener(this);
		findViewById(R.id.ll_why).setOnClickListener(this);
		whyIV=(ImageView)findViewById(R.id.iv_why);
		iv_message=(ImageView)findViewById(R.id.iv_message);
		iv_message.setOnClickListener(this);
		iv_sex=(ImageView)findViewById(R.id.iv_sex);
		ti1=(TextView)findViewById(R.id.tv_ti1);
		ti2=(TextView)findViewById(R.id.tv_ti2);
		ti3=(TextView)findViewById(R.id.tv_ti3);
		num1=(TextView)findViewById(R.id.tv_num1);
		num2=(TextView)findViewById(R.id.tv_num2);
		num3=(TextView)findViewById(R.id.tv_num3);
		tvNo=(TextView)findViewById(R.id.tv_liliNo);
		iv_tou1=(SmartImageView)findViewById(R.id.iv_tou1);
		iv_tou2=(SmartImageView)findViewById(R.id.iv_tou2);
		iv_tou3=(SmartImageView)findViewById(R.id.iv_tou3);
		wu=(TextView)findViewById(R.id.tv_wuxing);
		shu=(TextView)findViewById(R.id.tv_shu);
		xi=(TextView)findViewById(R.id.tv_xi);
		ll_one=(LinearLayout)findViewById(R.id.ll_one);
		ll_two=(LinearLayout)findViewById(R.id.ll_two);
		ll_three=(LinearLayout)findViewById(R.id.ll_three);
		pic=(RoundImageView)findViewById(R.id.iv_pic);
		pic.setOnClickListener(this);
	}
	@Override
	protected void initDate() {
		// The activity is passed as the view, so the results of getTest come back through
		// updateView.
		impl=new ITopicImpl(this, this);
		impl.getTest(0, 1, 3);
		if(!StringUtils.isEmpty(LiliApplication.getInstance().getUser_2().getNickName()))
			name.setText(LiliApplication.getInstance().getUser_2().getNickName());
		// Gender 1 picks the man drawables; any other value picks the woman drawables.
		if(LiliApplication.getInstance().getUser_2().getGender()==1){
			iv_sex.setImageResource(R.drawable.man);
			pic.setImageResource(R.drawable.man_ic);
		}
		else {
			pic.setImageResource(R.drawable.woman_ic);
			iv_sex.setImageResource(R.drawable.woman);
		}
		// The avatar is fetched only for a non-empty URL; the placeholder and error image match
		// the gender default already set, so a failed load still shows it.
		if(!StringUtils.isEmpty(LiliApplication.getInstance().getUser_2().getHeadPicUrl())) {
			if(LiliApplication.getInstance().getUser_2().getGender()==1){
				Picasso.with(this)
						.load(LiliApplication.getInstance().getUser_2().getHeadPicUrl())
						.placeholder(R.drawable.man_ic)
						.error(R.drawable.man_ic)
						.into(pic);
			}
			else {
				Picasso.with(this)
						.load(LiliApplication.getInstance().getUser_2().getHeadPicUrl())
						.placeholder(R.drawable.woman_ic)
						.error(R.drawable.woman_ic)
						.into(pic);
			}
		}
		wu.setText(CalendarTools.getBazi(dateTime.getCalendar()));
		shu.setText(CalendarTools.getAtt(dateTime.getCalendar()));
		// The xi text comes from the getAtt result and is later sent as the "atts" extra when
		// ll_why is clicked.
		xi.setText(CalendarTools.getLoveGod(CalendarTools.getAtt(dateTime.getCalendar())));
		tvNo.setText(LiliApplication.getInstance().getUser_2().getLiliNo());

		// The badge starts from the count AppTools.getBudge returns and is later updated by the
		// refeshNewMessage subscriber.
		refeshNewMessage(AppTools.getBudge(this));
	}

	/**
	 * Redraws the gender icons, avatar, nickname and the three birthday texts from the current
	 * user object, in the same way as initDate; the number text and the tests are left as they
	 * are.
	 */
	@Subscriber(tag = "initDate")
	public void initDa(String message){

		if(LiliApplication.getInstance().getUser_2().getGender()==1){
			iv_sex.setImageResource(R.drawable.man);
			pic.setImageResource(R.drawable.man_ic);
		}
		else {
			pic.setImageResource(R.drawable.woman_ic);
			iv_sex.setImageResource(R.drawable.woman);
		}
		if(!StringUtils.isEmpty(LiliApplication.getInstance().getUser_2().getHeadPicUrl())) {
			if(LiliApplication.getInstance().getUser_2().getGender()==1){
				Picasso.with(this)
						.load(LiliApplication.getInstance().getUser_2().getHeadPicUrl())
						.placeholder(R.drawable.man_ic)
						.error(R.drawable.man_ic)
						.into(pic);
			}
			else {
				Picasso.with(this)
						.load(LiliApplication.getInstance().getUser_2().getHeadPicUrl())
						.placeholder(R.drawable.woman_ic)
						.error(R.drawable.woman_ic)
						.into(pic);
			}
		}
		if(!StringUtils.isEmpty(LiliApplication.getInstance().getUser_2().getNickName()))
			name.setText(LiliApplication.getInstance().getUser_2().getNickName());
		// This local DateTime hides the field, so the field keeps the birthday read in initUi.
		DateTime dateTime=new DateTime(LiliApplication.getInstance().getUser_2().getBirthday());
		wu.setText(CalendarTools.getBazi(dateTime.getCalendar()));
		shu.setText(CalendarTools.getAtt(dateTime.getCalendar()));
		xi.setText(CalendarTools.getLoveGod(CalendarTools.getAtt(dateTime.getCalendar())));

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_message:
			startActivity(new Intent(this,MessageActivity.class));
			break;
		case R.id.rl_ok:
			startActivity(new Intent(this,SettingActivity.class));
			break;
		case R.id.iv_pic:
			startActivity(new Intent(this,UserInfoActivity.class));
			break;
		case R.id.ll_why:
			startActivity(new Intent(this,IndustryFoodActivity.class).putExtra("atts",xi.getText().toString()));
			break;
		case R.id.bt_MyMing:
			Intent it=new Intent(this,AnalysisActiviy.class);
			// A new DateTime is built from the stored birthday on each click, so edits made after
			// initUi are picked up.
			it.putExtra("dateTime", new DateTime(LiliApplication.getInstance().getUser_2().getBirthday()));
			startActivity(it);
			break;
		case R.id.bt_MyFriend:
			startActivity(new Intent(this,MyFriendListActivity.class));
			break;
		case R.id.tv_more:
			startActivity(new Intent(this,TestActivity.class));
			break;
		// The three row cases differ only in the list index; rows beyond the list size were hidden
		// by initTest.
		case R.id.ll_one:
			if(isOn){
				Intent it1=new Intent(this,WebViewActivity.class);
				it1.putExtra("testId", list.get(0).getTestId());
				it1.putExtra("url", list.get(0).getUrl());
				it1.putExtra("title", list.get(0).getTitle());
				it1.putExtra("content", list.get(0).getContent());
				startActivity(it1);
				// The test id is stored as a key with an empty value, and only when that key is
				// not already present.
				if(!SPUtils.contains(this, list.get(0).getTestId()))
					SPUtils.put(this, list.get(0).getTestId(), "");
			}
			break;
		case R.id.ll_two:
			if(isOn){
				Intent it2=new Intent(this,WebViewActivity.class);
				it2.putExtra("testId", list.get(1).getTestId());
				it2.putExtra("url", list.get(1).getUrl());
				it2.putExtra("title", list.get(1).getTitle());
				it2.putExtra("content", list.get(1).getContent());
				startActivity(it2);
				if(!SPUtils.contains(this, list.get(1).getTestId()))
					SPUtils.put(this, list.get(1).getTestId(), "");
			}
			break;
		case R.id.ll_three:
			if(isOn){
				Intent it3=new Intent(this,WebViewActivity.class);
				it3.putExtra("testId", list.get(2).getTestId());
				it3.putExtra("url", list.get(2).getUrl());
				it3.putExtra("title", list.get(2).getTitle());
				it3.putExtra("content", list.get(2).getContent());
				startActivity(it3);
				if(!SPUtils.contains(this, list.get(2).getTestId()))
					SPUtils.put(this, list.get(2).getTestId(), "");
			}
			break;
		}
		
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// A new AnimUtil is created and the breathe1 animation is started on whyIV at every focus
		// change, both gain and loss.
		AnimUtil animUtil=new AnimUtil();
		animUtil.addAnim(this, R.anim.breathe1, -1L, -1, true, whyIV);
		animUtil.addInterpolator(0, 0);
		animUtil.startAnim();
	}

	@Override
	protected boolean isRightPushBack() {
		return false;
	}
	@Override
	public void updateView(int code, Object data) {
		// Only code 0 is handled; any other code leaves list empty and isOn false.
		if(code==0){
			TestData td= (TestData) data;
			list.addAll(td.getData().getList());
			// Rows are laid out before isOn becomes true.
			initTest();
			isOn=true;
		}
	}
	public void initTest(){
		// Each list item fills one row and the rows after the last item are hidden; for example, 2
		// items fill rows one and two and hide row three. A size above 3, possible if code 0
		// arrives twice, matches no case and leaves the views unchanged.
		int size=0;
		if(list!=null&&list.size()!=0)
			size=list.size();
		switch(size){
		case 0:
			ll_one.setVisibility(View.GONE);
			ll_two.setVisibility(View.GONE);
			ll_three.setVisibility(View.GONE);
			break;
		case 1:
			ti1.setText(list.get(0).getTitle());
			// A test count of 12 gives "已有12人测试过".
			num1.setText("已有"+list.get(0).getTestCount()+"人测试过");
			// Each logo is resized to 80×80 and passed through PicassoRoundRole, with
			// default_error as both the placeholder and the error image.
			Picasso.with(this)
			.load(list.get(0).getLogo())
			.resize(80, 80)
			.placeholder(R.drawable.default_error)
			.error(R.drawable.default_error)
			.transform(new PicassoRoundRole())
			.into(iv_tou1);
			ll_two.setVisibility(View.GONE);
			ll_three.setVisibility(View.GONE);
			break;
		case 2:
			ti1.setText(list.get(0).getTitle());
			num1.setText("已有"+list.get(0).getTestCount()+"人测试过");
			Picasso.with(this)
			.load(list.get(0).getLogo())
			.resize(80, 80)
			.placeholder(R.drawable.default_error)
			.error(R.drawable.default_error)
			.transform(new PicassoRoundRole())
			.into(iv_tou1);		
			ti2.setText(list.get(1).getTitle());
			num2.setText("已有"+list.get(1).getTestCount()+"人测试过");
			Picasso.with(this)
			.load(list.get(1).getLogo())
			.resize(80, 80)
			.placeholder(R.drawable.default_error)
			.error(R.drawable.default_error)
			.transform(new PicassoRoundRole())
			.into(iv_tou2);		
			ll_three.setVisibility(View.GONE);
			break;
		case 3:
			ti1.setText(list.get(0).getTitle());
			ti2.setText(list.get(1).getTitle());
			ti3.setText(list.get(2).getTitle());
			num1.setText("已有"+list.get(0).getTestCount()+"人测试过");
			num2.setText("已有"+list.get(1).getTestCount()+"人测试过");
			num3.setText("已有"+list.get(2).getTestCount()+"人测试过");
			Picasso.with(this)
			.load(list.get(0).getLogo())
			.resize(80, 80)
			.placeholder(R.drawable.default_error)
			.error(R.drawable.default_error)
			.transform(new PicassoRoundRole())
			.into(iv_tou1);	
			Picasso.with(this)
			.load(list.get(1).getLogo())
			.resize(80, 80)
			.placeholder(R.drawable.default_error)
			.error(R.drawable.default_error)
			.transform(new PicassoRoundRole())
			.into(iv_tou2);		
			Picasso.with(this)
			.load(list.get(2).getLogo())
			.resize(80, 80)
			.placeholder(R.drawable.default_error)
			.error(R.drawable.default_error)
			.transform(new PicassoRoundRole())
			.into(iv_tou3);		
			break;
		}
	}

	@Override
	public void onBackPressed() {
		Log.i("back", "pressed");
		// First press at time t: t − 0 > 1000, so the toast shows and exitTime becomes t. A press
		// at t+600 gives 600, not above 1000, so the activity leaves. A press at t+1500 shows the
		// toast again and restarts the window.
		if((System.currentTimeMillis()-exitTime) > 1000){
			Toast.makeText(this, "再次按返回键退出", Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			super.onBackPressed();
		}
	}

	@Subscriber(tag = "refesh_new_message")
	public void refeshNewMessage(int count) {
		// 0 or less hides the badge, and a count above 99 shows "99"; for example 150 shows "99"
		// and 7 shows "7".
		if (count <= 0) {
			newMessageTV.setVisibility(View.GONE);
		} else if (count > 99) {
			newMessageTV.setVisibility(View.VISIBLE);
			newMessageTV.setText("99");
		} else {
			newMessageTV.setVisibility(View.VISIBLE);
			newMessageTV.setText(count + "");
		}
	}
}
