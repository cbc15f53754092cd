/*
 * Shows a reminder screen for the ThingData passed in the thing extra: its tag as text, an image
 * chosen by that tag, and the current date and time. onCreate loads data and imgName, then starts
 * a service by action within this app's package. onDestroy stops the same Intent, and tapping the
 * image button finishes the screen.
 */
package com.elneza.lili.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneza.lili.R;
import com.elneza.lili.base.BaseActivity;
import com.elneza.lili.entity.ThingData;

import java.text.SimpleDateFormat;

public class ThingNotifyDialogActivity extends BaseActivity {

	public final static String TAG = "ThingNotifyDialogActivity";
	private TextView notifyType;
	private TextView notifyName;
	private ImageView notifyImage;
	private ImageView iKnow;
	private ThingData data;
	private TextView detailTime, time;
	private Intent Serviceintent;
	private String[] imgName;
	/**
	 * Parallel to imgName by index: these 28 drawables must stay in the same order as the
	 * notify_string array, since getImage returns imgId[i] for the tag equal to imgName[i].
	 */
	private int[] imgId = { R.drawable.big_luck_day_00,
			R.drawable.big_luck_day_01, R.drawable.big_luck_day_02,
			R.drawable.big_luck_day_03, R.drawable.big_luck_day_04,
			R.drawable.big_luck_day_05, R.drawable.big_luck_day_06,
			R.drawable.big_luck_day_07, R.drawable.big_luck_day_08,
			R.drawable.big_luck_day_09, R.drawable.big_luck_day_10,
			R.drawable.big_luck_day_11, R.drawable.big_luck_day_12,
			R.drawable.big_luck_day_13, R.drawable.big_luck_day_14,
			R.drawable.big_luck_day_15, R.drawable.big_luck_day_16,
			R.drawable.big_luck_day_17, R.drawable.big_luck_day_18,
			R.drawable.big_luck_day_19, R.drawable.big_luck_day_20,
			R.drawable.big_luck_day_21, R.drawable.big_luck_day_22,
			R.drawable.big_luck_day_23, R.drawable.memory_day,
			R.drawable.birthday, R.drawable.back_money,
			R.drawable.other_day_notify };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setPendingTransition(R.anim.push_up_in, 0, 0, R.anim.push_up_out);
		// Layout, data and imgName are set before super.onCreate; initUi reads all three, so keep
		// them ahead of the base call.
		setContentView(R.layout.activity_thing_notify_dialog);
		data = (ThingData) getIntent().getSerializableExtra("thing");
		imgName = getResources().getStringArray(R.array.notify_string);
		super.onCreate(savedInstanceState);
		Serviceintent = new Intent("com.angel.Android.MUSIC");
		Serviceintent.setPackage(getPackageName());
		this.startService(Serviceintent);
	}

	@Override
	protected void initUi() {
		notifyType = (TextView) findViewById(R.id.notify_type);
		notifyImage = (ImageView) findViewById(R.id.img_notify_type);
		iKnow = (ImageView) findViewById(R.id.img_btn);
		detailTime = (TextView) findViewById(R.id.text_detail_time);
		time = (TextView) findViewById(R.id.text_time);
		notifyType.setText(data.getTag());
		iKnow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ThingNotifyDialogActivity.this.finish();
			}
		});
		notifyImage.setImageResource(getImage(data.getTag()));
		// Both fields show the moment of display, not a time stored in data; HH:mm is 24-hour and
		// E gives the weekday in the default locale.
		SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 E");
		time.setText(sdf.format(System.currentTimeMillis()));
		SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
		detailTime.setText(sdf1.format(System.currentTimeMillis()));
	}

	@Override
	protected void initDate() {

	}

	/**
	 * Linear scan over every name; with duplicate names the last match wins, and when nothing
	 * matches it returns 0, which setImageResource receives as is.
	 */
	private int getImage(String str) {
		int imageId = 0;
		for (int i = 0; i < imgName.length; i++) {
			if (str.equals(imgName[i])) {
				imageId = imgId[i];
			}
		}
		return imageId;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.stopService(Serviceintent);
	}
}
