/*
 * Shows the LiliData.gEvents entries in a grid for searching lucky days; tapping one opens
 * SearchResultActivity with that entry's position in the extra "thin". The grid plays a transition
 * animation the first time the window gains focus. An EventBus post tagged
 * "finishMoreLuckyDayActivity" closes the screen, so the activity is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.elneza.lili.view.activity.fortune;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneza.lili.R;
import com.elneza.lili.base.BaseActivity;
import com.elneza.lili.common.Constant;
import com.elneza.lili.common.LiliData;
import com.elneza.lili.util.smoothtransation.SwitchAnimationUtil;
import com.elneza.lili.view.activity.calendar.SearchResultActivity;
import com.elneza.lili.view.adapter.LuckyDayGridAdapter;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class MoreLuckyDayActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	public static final String TAG = "MoreLuckyDayActivity";
	private RelativeLayout backRL;
	private TextView titleTV;
	private GridView grid;
	private LuckyDayGridAdapter  adapter;
	private String[] data;
	private SwitchAnimationUtil mSwitchAnimationUtil;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_more_lucky_day);
		// The adapter is given this shared array, so grid positions follow the order of gEvents.
		data = LiliData.gEvents;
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
		backRL = (RelativeLayout) findViewById(R.id.rl_back);
		titleTV = (TextView) findViewById(R.id.tv_title);
		grid = (GridView) findViewById(R.id.grid);
	}

	@Override
	protected void initDate() {
		titleTV.setText("吉日搜索");
		backRL.setOnClickListener(this);
		adapter = new LuckyDayGridAdapter(this, data);
		grid.setOnItemClickListener(this);
		grid.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is the index into data; for example, the third cell sends 2.
		startActivity(new Intent(this, SearchResultActivity.class).putExtra("thin", position));
	}
	
	@Subscriber(tag = "finishMoreLuckyDayActivity")
	public void finishActivity(String message) {
		finish();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		//新界面打开转场效果
		if(mSwitchAnimationUtil==null){
			mSwitchAnimationUtil = new SwitchAnimationUtil();
			mSwitchAnimationUtil.startAnimation(grid, Constant.mType);
		}
	}

}
