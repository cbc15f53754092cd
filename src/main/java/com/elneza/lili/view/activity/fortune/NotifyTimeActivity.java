/*
 * Lists reminder-time choices from NotifyTimeAdapter, returns the chosen row index through
 * EventBus, and then closes. The event tag is "setNotifyTime" followed by the int extra "flag", so
 * each caller chooses which subscriber hears it; flag 1 posts to "setNotifyTime1".
 */
package com.elneza.lili.view.activity.fortune;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvotro.utils.T;

import com.elneza.lili.R;
import com.elneza.lili.base.BaseActivity;
import com.elneza.lili.view.adapter.NotifyTimeAdapter;

import org.simple.eventbus.EventBus;

public class NotifyTimeActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
   public static final String TAG = "NotifyTimeActivity";
   private RelativeLayout backRL;
   private TextView titleTV;
   private RelativeLayout rightRL;
   private TextView rightTV;
   private ImageView rightIV;
   private ListView list;
   private NotifyTimeAdapter  adapter;
   /**
    * -1 means no row has been chosen yet; rows are numbered from 0.
    */
   private int pos =-1;
   private int flag = 0;
   
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_notify_time);
		// If the extra is missing, flag defaults to 0, which gives the tag "setNotifyTime0".
		flag = getIntent().getIntExtra("flag", 0);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initUi() {
		backRL = (RelativeLayout) findViewById(R.id.rl_back);
		titleTV = (TextView) findViewById(R.id.tv_title);
		rightRL = (RelativeLayout) findViewById(R.id.rl_ok);
		rightTV = (TextView) findViewById(R.id.tv_right);
		rightIV = (ImageView) findViewById(R.id.iv_right);
		list = (ListView) findViewById(R.id.list);
	}

	@Override
	protected void initDate() {
		titleTV.setText("吉日提醒");
		rightIV.setImageResource(R.drawable.icon_ok);
		// Both parts of the confirm button are hidden, so tapping a row is the visible way to
		// choose.
		rightTV.setVisibility(View.GONE);
		rightIV.setVisibility(View.GONE);
		adapter = new NotifyTimeAdapter(this);
		list.setAdapter(adapter);
		backRL.setOnClickListener(this);
		rightRL.setOnClickListener(this);
		list.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.rl_back:
			finish();
			break;
		case R.id.rl_ok:
			// Refuses to confirm until a row has been chosen, showing a toast instead of posting.
			if(pos<0){
				T.showShort(NotifyTimeActivity.this, "请选择提醒时间");
				return;
			}
			EventBus.getDefault().post(pos, "setNotifyTime"+flag);
			finish();
			break;
		
		
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		pos = position;
		// A row tap posts the index and finishes at once, without waiting for the confirm button.
		EventBus.getDefault().post(pos, "setNotifyTime"+flag);
		finish();
	}

}
