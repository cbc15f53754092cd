/*
 * Lock-screen variant of the reminder screen: window flags wake the display and show it over the
 * keyguard, then it displays the ThingData tag, a tag-matched image and the current date and time.
 * A service started by action in onCreate is stopped in onDestroy, and the image button finishes
 * the activity. initUi also starts two rings of dot animations that loop indefinitely by chaining
 * each animation's end to the next one's start.
 */
package com.elneza.lili.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elneza.lili.R;
import com.elneza.lili.base.BaseActivity;
import com.elneza.lili.entity.ThingData;
import com.elneza.lili.util.AnimUtil;

import java.text.SimpleDateFormat;

public class ThingNotifyDialogLockActivity extends BaseActivity {
	private LinearLayout anim_1, anim_2;
	private TextView notifyType;
	private TextView notifyName;
	private ImageView notifyImage;
	private ImageView iKnow;
	private ThingData data;
	private TextView detailTime, time;
	private Intent Serviceintent;
	private String[] imgName;
	/**
	 * Same index order as notify_string; the first 24 entries match the other reminder screen,
	 * while the last four use this screen's own drawables.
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
			R.drawable.big_luck_day_23, R.drawable.memory_day_1,
			R.drawable.birthday_1, R.drawable.back_money_1,
			R.drawable.other_motify_1 };
	ImageView dot1, dot2, dot3, dot4, dot5, dot6;
	AnimUtil dotAnim1, dotAnim2, dotAnim3, dotAnim4, dotAnim5, dotAnim6;
	private static final int MSG_CHANGE = 1;
	boolean flag = true;
	int count = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setPendingTransition(R.anim.push_up_in, 0, 0, R.anim.push_up_out);
		// These flags let the reminder wake the display and appear above the lock screen without
		// the user unlocking first.
		this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		setContentView(R.layout.activity_thing_notify_dialog_lock);
		data = (ThingData) getIntent().getSerializableExtra("thing");
		imgName = getResources().getStringArray(R.array.notify_string);
		// initUi reads data and imgName, so both are loaded ahead of the base call.
		super.onCreate(savedInstanceState);
		// The same Intent instance is kept so onDestroy stops exactly the service started here.
		Serviceintent = new Intent("com.angel.Android.MUSIC");
		Serviceintent.setPackage(getPackageName());
		this.startService(Serviceintent);
	}

	@Override
	protected void initUi() {
		notifyType = (TextView) findViewById(R.id.text_notify_type);
		notifyImage = (ImageView) findViewById(R.id.img_type_2);
		iKnow = (ImageView) findViewById(R.id.img_btn_2);
		detailTime = (TextView) findViewById(R.id.text_detail_time_2);
		time = (TextView) findViewById(R.id.text_time_2);
		notifyType.setText(data.getTag());
		iKnow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ThingNotifyDialogLockActivity.this.finish();
			}
		});
		notifyImage.setImageResource(getImage(data.getTag()));
		SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 E");
		time.setText(sdf.format(System.currentTimeMillis()));
		SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
		detailTime.setText(sdf1.format(System.currentTimeMillis()));

		anim_1 = (LinearLayout) findViewById(R.id.anim_1);
		anim_2 = (LinearLayout) findViewById(R.id.anim_2);
		dot1 = (ImageView) findViewById(R.id.dot1);
		dot2 = (ImageView) findViewById(R.id.dot2);
		dot3 = (ImageView) findViewById(R.id.dot3);
		// dot4 to dot6 come from the dott ids and make up the second animation ring.
		dot4 = (ImageView) findViewById(R.id.dott1);
		dot5 = (ImageView) findViewById(R.id.dott2);
		dot6 = (ImageView) findViewById(R.id.dott3);
		startDeAnim();

	}

	@Override
	protected void initDate() {

	}

	/**
	 * Returns the drawable whose imgName entry equals str; duplicates resolve to the last match
	 * and no match gives 0.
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

	/**
	 * Builds six single-view animations and wires them into two rings of end listeners. Starting
	 * dot3 and dot4 once sets both rings going, and no code here stops them, so they cycle until
	 * the activity goes away.
	 */
	private void startDeAnim() {
		dotAnim1 = new AnimUtil();
		dotAnim2 = new AnimUtil();
		dotAnim3 = new AnimUtil();
		dotAnim4 = new AnimUtil();
		dotAnim5 = new AnimUtil();
		dotAnim6 = new AnimUtil();
		// Every dot gets the same item_right_in1 animation and identical arguments, so only the
		// listener order tells the rings apart.
		dotAnim1.addAnim(this, R.anim.item_right_in1, -1, -1, true, dot1);
		dotAnim2.addAnim(this, R.anim.item_right_in1, -1, -1, true, dot2);
		dotAnim3.addAnim(this, R.anim.item_right_in1, -1, -1, true, dot3);
		dotAnim4.addAnim(this, R.anim.item_right_in1, -1, -1, true, dot4);
		dotAnim5.addAnim(this, R.anim.item_right_in1, -1, -1, true, dot5);
		dotAnim6.addAnim(this, R.anim.item_right_in1, -1, -1, true, dot6);
		dotAnim1.addInterpolator(2, 0);
		dotAnim2.addInterpolator(2, 0);
		dotAnim3.addInterpolator(2, 0);
		dotAnim4.addInterpolator(2, 0);
		dotAnim5.addInterpolator(2, 0);
		dotAnim6.addInterpolator(2, 0);
		// First ring: the end of dot3 starts dot2, dot2's end starts dot1, and dot1's end restarts
		// dot3.
		dotAnim3.addInstener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				dotAnim2.startAnim();

			}
		});
		dotAnim2.addInstener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				dotAnim1.startAnim();

			}
		});
		dotAnim1.addInstener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				dotAnim3.startAnim();

			}
		});
		// Second ring: the end of dot4 starts dot5, dot5's end starts dot6, and dot6's end
		// restarts dot4.
		dotAnim4.addInstener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				dotAnim5.startAnim();

			}
		});
		dotAnim5.addInstener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				dotAnim6.startAnim();

			}
		});
		dotAnim6.addInstener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				dotAnim4.startAnim();

			}
		});
		// One start per ring; every later step comes from the listeners, so the two rings run side
		// by side and each animates one dot at a time.
		dotAnim3.startAnim();
		dotAnim4.startAnim();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the service started in onCreate, also when the screen closes without a tap on the
		// image button.
		this.stopService(Serviceintent);
	}
}
