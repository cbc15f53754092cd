/*
 * Lists repeat types from RepeatAdapter in the reminder-time layout and returns the chosen row
 * index through EventBus under the fixed tag "setThingRepeat" before closing. A row tap posts at
 * once; the confirm path posts the same index, but only after a row has been chosen.
 */
package com.elneza.lili.view.activity.fortune;

import android.os.Bundle;
import android.view.View;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvotro.utils.T;

import com.elneza.lili.R;
import com.elneza.lili.base.BaseActivity;
import com.elneza.lili.view.adapter.RepeatAdapter;

import org.simple.eventbus.EventBus;

public class RepeatActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
   public static final String TAG = "RepeatActivity";
   private RelativeLayout backRL;
   private TextView titleTV;
   private RelativeLayout rightRL;
   private TextView rightTV;
   private ImageView rightIV;
   private ListView list;
   private RepeatAdapter  adapter;
   /**
    * Stays -1 until a row is picked; positions start at 0.
    */
   private int pos =-1;
   private int flag = 0;
   private LayoutAnimationController lac;
   
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_notify_time);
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
		titleTV.setText("重复提醒");
		rightIV.setImageResource(R.drawable.icon_ok);
		// With both right-side views gone the confirm area shows nothing, though rl_ok still gets
		// a click listener.
		rightTV.setVisibility(View.GONE);
		rightIV.setVisibility(View.GONE);
		adapter = new RepeatAdapter(this);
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
			// While pos is still -1, a toast asks for a repeat type and nothing is posted.
			if(pos<0){
				T.showShort(RepeatActivity.this, "请选择重复类型");
				return;
			}
			EventBus.getDefault().post(pos, "setThingRepeat");
			finish();
			break;
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		pos = position;
		// The tag does not include flag, so every subscriber to "setThingRepeat" receives the
		// index; the first row sends 0.
		EventBus.getDefault().post(pos, "setThingRepeat");
		finish();
	}

}
