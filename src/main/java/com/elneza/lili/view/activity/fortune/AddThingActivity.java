/*
 * Hosts four event-entry pages in a ViewPager, with four text tabs above it and an underline image
 * that slides under the selected tab. initUi finds the views and sizes the underline, and initDate
 * builds or recovers the four fragments and wires the listeners. Swipes and tab taps both go
 * through refreshPos, which animates the underline, moves the pager, recolours the tabs and
 * records currIndex. The confirm button asks the fragment at currIndex to save its entry, and the
 * back button finishes the activity.
 */
package com.elneza.lili.view.activity.fortune;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneza.lili.R;
import com.elneza.lili.base.BaseActivity;
import com.elneza.lili.view.adapter.SupportFragmentAdapter;
import com.elneza.lili.view.fragment.AddThingFragment1;
import com.elneza.lili.view.fragment.AddThingFragment2;
import com.elneza.lili.view.fragment.AddThingFragment3;
import com.elneza.lili.view.fragment.AddThingFragment4;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加事件
 */
public class AddThingActivity extends BaseActivity implements View.OnClickListener {
	public static final String TAG = "AddThingActivity";
	private RelativeLayout backRL;
	private TextView titleTV, rightTV,tv1,tv2,tv3,tv4;
	private ImageView rightIV, mTabBottomline;
	private RelativeLayout rightRL;
	private AddThingFragment1 fragment1;
	private AddThingFragment2 fragment2;
	private AddThingFragment3 fragment3;
	private AddThingFragment4 fragment4;
	private ViewPager mViewPager;// 列表显示
	/**
	 * Half the gap between a quarter of the screen and the underline's layout width, set in
	 * inintSubLine.
	 */
	private int offset = 0;// 动画图片偏移量
	/**
	 * refreshPos reads this as the animation start point, and onClick uses it to pick which
	 * fragment saves.
	 */
	private int currIndex = 0;// 当前页卡编号
	/**
	 * Underline width as first read from the layout, before inintSubLine widens it; refreshPos
	 * keeps using this original value.
	 */
	private int width;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_add_thing);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initUi() {
		backRL = (RelativeLayout) findViewById(R.id.rl_back);
		titleTV = (TextView) findViewById(R.id.tv_title);
		rightRL = (RelativeLayout) findViewById(R.id.rl_ok);
		rightTV = (TextView) findViewById(R.id.tv_right);
		rightIV = (ImageView) findViewById(R.id.iv_right);
		tv1=(TextView) findViewById(R.id.tv_1);
		tv2=(TextView) findViewById(R.id.tv_2);
		tv3=(TextView) findViewById(R.id.tv_3);
		tv4=(TextView) findViewById(R.id.tv_4);
		mViewPager=(ViewPager)findViewById(R.id.pager);
		inintSubLine();
	}

	@Override
	protected void initDate() {
		titleTV.setText("添加事件");
		rightIV.setImageResource(R.drawable.icon_ok);
		rightTV.setVisibility(View.GONE);
		rightIV.setVisibility(View.VISIBLE);
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		// After a recreation the pager shows the four pages restored by the fragment manager, in
		// page order, so the save in onClick goes to those.
		List<Fragment> restored = getSupportFragmentManager().getFragments();
		// Any other count creates four new fragments; the casts assume the restored fragments come
		// back in page order.
		fragment1 = restored.size() == 4 ? (AddThingFragment1) restored.get(0) : new AddThingFragment1();
		fragment2 = restored.size() == 4 ? (AddThingFragment2) restored.get(1) : new AddThingFragment2();
		fragment3 = restored.size() == 4 ? (AddThingFragment3) restored.get(2) : new AddThingFragment3();
		fragment4 = restored.size() == 4 ? (AddThingFragment4) restored.get(3) : new AddThingFragment4();
		fragments.add(fragment1);
		fragments.add(fragment2);
		fragments.add(fragment3);
		fragments.add(fragment4);
		SupportFragmentAdapter adapter = new SupportFragmentAdapter(
				getSupportFragmentManager(), fragments);
		mViewPager.setAdapter(adapter);
		// A limit of 3 keeps the other three of the four pages alive, so each fragment stays
		// created while the user moves between pages before saving.
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setCurrentItem(0);
		// Swipes reach refreshPos through onPageSelected, while tab taps call it directly from
		// onClick.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				refreshPos(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

		});
		tv1.setOnClickListener(this);
		tv2.setOnClickListener(this);
		tv3.setOnClickListener(this);
		tv4.setOnClickListener(this);
		backRL.setOnClickListener(this);
		rightRL.setOnClickListener(this);
	}

	/*
	 * 动画效果
	 */
	private void inintSubLine() {
		mTabBottomline = (ImageView) findViewById(R.id.bottom_arrow);
		int screenW = getResources().getDisplayMetrics().widthPixels;
		width = mTabBottomline.getLayoutParams().width;
		// Example: a 1080-pixel screen and a 60-pixel underline give (270 - 60) / 2 = 105.
		offset = (screenW / 4 - width) / 2;
		ViewGroup.LayoutParams mparam = mTabBottomline.getLayoutParams();
		// The underline is widened to a full quarter of the screen, but the width field still
		// holds the layout value.
		mparam.width = screenW / 4;
		mTabBottomline.setLayoutParams(mparam);
	}

	private void refreshPos(int pos) {
		// offset * 2 + width equals a quarter of the screen up to integer rounding; with 1080 and
		// 60 it is 105 * 2 + 60 = 270, so going from page 0 to page 2 slides the underline from 0
		// to 540 pixels.
		int one = offset * 2 + width;// 页卡1 -> 页卡2 偏移量
		Animation animation = new TranslateAnimation(one * currIndex, one * pos,
				0, 0);
		// Updated before the pager is moved, so a page-change callback raised by setCurrentItem
		// already sees pos as the current index.
		currIndex = pos;
		animation.setFillAfter(true);// True:图片停在动画结束位置
		animation.setDuration(300);
		mTabBottomline.startAnimation(animation);
		mViewPager.setCurrentItem(pos);
		changeTextColor(pos);
	}
	
	/** change text color **/
	private void changeTextColor(int pos) {
		// Only positions 0 to 3 are handled; any other value leaves the tab colours unchanged.
		switch (pos) {
		case 0:
			tv1.setTextColor(getResources().getColor(
					R.color.font_menu));
			tv2.setTextColor(getResources().getColor(R.color.font_gray_two));
			tv3.setTextColor(getResources().getColor(R.color.font_gray_two));
			tv4.setTextColor(getResources().getColor(R.color.font_gray_two));
			break;
		case 1:
			tv1.setTextColor(getResources().getColor(
					R.color.font_gray_two));
			tv2.setTextColor(getResources().getColor(R.color.font_menu));
			tv3.setTextColor(getResources().getColor(R.color.font_gray_two));
			tv4.setTextColor(getResources().getColor(R.color.font_gray_two));
			break;
		case 2:
			tv1.setTextColor(getResources().getColor(
					R.color.font_gray_two));
			tv2.setTextColor(getResources().getColor(R.color.font_gray_two));
			tv3.setTextColor(getResources().getColor(R.color.font_menu));
			tv4.setTextColor(getResources().getColor(R.color.font_gray_two));
			break;
		case 3:
			tv1.setTextColor(getResources().getColor(
					R.color.font_gray_two));
			tv2.setTextColor(getResources().getColor(R.color.font_gray_two));
			tv3.setTextColor(getResources().getColor(R.color.font_gray_two));
			tv4.setTextColor(getResources().getColor(R.color.font_menu));
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_1:	
			refreshPos(0);
			break;
		case R.id.tv_2:
			refreshPos(1);
			break;
		case R.id.tv_3:
			refreshPos(2);
			break;
		case R.id.tv_4:
			refreshPos(3);
			break;
		case R.id.ll_time:
			// Opens the date-time activity with a level extra of 0.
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
			// currIndex follows every page change through refreshPos, so the save goes to the
			// fragment on screen; a value outside 0 to 3 saves nothing.
			switch (currIndex) {
			case 0:
				fragment1.addThingToDb();
				break;
			case 1:
				fragment2.addThingToDb();
				break;
			case 2:
				fragment3.addThingToDb();
				break;
			case 3:
				fragment4.addThingToDb();
				break;
			}
			break;
			default:
			break;
		}
	}

	// 相当于X轴的抖动
	public static Animation shakeAnimation(int CycleTimes) {
		// CycleInterpolator runs CycleTimes sine cycles over the 1000 ms, so the view swings
		// between -10 and 10 pixels along X around its place.
		Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
		translateAnimation.setInterpolator(new CycleInterpolator(CycleTimes));
		translateAnimation.setDuration(1000);
		return translateAnimation;
	}

	@Override
	protected boolean isRightPushBack() {
		// True only while the first page is shown.
		return mViewPager.getCurrentItem() == 0;
	}

}
