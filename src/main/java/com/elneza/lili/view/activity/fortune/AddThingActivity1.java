/*
 * Shows a single event-entry form chosen by the "tag" string extra and saves it when the confirm
 * button is tapped. initUi reads the tag, initDate adds the matching one of four fragments to the
 * fragment_thing container, and onClick maps the same tag to the same fragment when saving, so
 * within one instance the form shown is the form saved. A missing or unrecognised tag falls back
 * to the fourth fragment, as "其他" does.
 */
package com.elneza.lili.view.activity.fortune;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneza.lili.R;
import com.elneza.lili.base.BaseActivity;
import com.elneza.lili.view.fragment.AddThingFragment1;
import com.elneza.lili.view.fragment.AddThingFragment2;
import com.elneza.lili.view.fragment.AddThingFragment3;
import com.elneza.lili.view.fragment.AddThingFragment4;

/**
 * 添加事件
 */
public class AddThingActivity1 extends BaseActivity implements View.OnClickListener {
	public static final String TAG = "AddThingActivity1";
	private RelativeLayout backRL;
	private TextView titleTV, rightTV;
	private ImageView rightIV;
	private RelativeLayout rightRL;
	private AddThingFragment1 fragment1;
	private AddThingFragment2 fragment2;
	private AddThingFragment3 fragment3;
	private AddThingFragment4 fragment4;
	/**
	 * Decides which fragment is shown and saved; it is null when the intent carries no such extra.
	 */
	private String tag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_add_thing1);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initUi() {
		backRL = (RelativeLayout) findViewById(R.id.rl_back);
		titleTV = (TextView) findViewById(R.id.tv_title);
		rightRL = (RelativeLayout) findViewById(R.id.rl_ok);
		rightTV = (TextView) findViewById(R.id.tv_right);
		rightIV = (ImageView) findViewById(R.id.iv_right);
		// Read here so that initDate and onClick can both branch on the same value.
		tag = getIntent().getStringExtra("tag");
	}

	@Override
	protected void initDate() {
		titleTV.setText("添加事件");
		rightIV.setImageResource(R.drawable.icon_ok);
		rightTV.setVisibility(View.GONE);
		rightIV.setVisibility(View.VISIBLE);
		// All four fragments are created, but only the one matching the tag is added to the
		// container below.
		fragment1 = new AddThingFragment1();
		fragment2 = new AddThingFragment2();
		fragment3 = new AddThingFragment3();
		fragment4 = new AddThingFragment4();
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		// Calling equals on the literal means a null tag does not throw and simply ends in the
		// final else branch.
		if ("生日".equals(tag)) {
			transaction.add(R.id.fragment_thing, fragment1);
		} else if ("纪念日".equals(tag)) {
			transaction.add(R.id.fragment_thing, fragment2);
		} else if ("还款日".equals(tag)) {
			transaction.add(R.id.fragment_thing, fragment3);
		} else if ("其他".equals(tag)) {
			transaction.add(R.id.fragment_thing, fragment4);
		} else {
			transaction.add(R.id.fragment_thing, fragment4);
		}
		// Only one fragment goes into fragment_thing, so the screen holds just the form chosen by
		// the tag.
		transaction.commit();		

		backRL.setOnClickListener(this);
		rightRL.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_time:
			Intent intent = new Intent(this, DateTimeDialogActivity.class);
			intent.putExtra("level", 0);
			startActivity(intent);
			break;
		case R.id.ll_notify:
			startActivity(new Intent(this, NotifyTimeActivity.class));
			break;
		case R.id.rl_back:
			finish();
			break;
		case R.id.rl_ok:
			// Mirrors the branch in initDate so the fragment asked to save is the one that was
			// added.
			if ("生日".equals(tag)) {
				fragment1.addThingToDb();
			} else if ("纪念日".equals(tag)) {
				fragment2.addThingToDb();
			} else if ("还款日".equals(tag)) {
				fragment3.addThingToDb();
			} else if ("其他".equals(tag)) {
				fragment4.addThingToDb();
			} else {
				fragment4.addThingToDb();
			}

			break;
		}
	}

	// 相当于X轴的抖动
	public static Animation shakeAnimation(int CycleTimes) {
		// Same X-axis shake as AddThingActivity.shakeAnimation: a swing between -10 and 10 pixels,
		// CycleTimes cycles over 1000 ms.
		Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
		translateAnimation.setInterpolator(new CycleInterpolator(CycleTimes));
		translateAnimation.setDuration(1000);
		return translateAnimation;
	}

}
