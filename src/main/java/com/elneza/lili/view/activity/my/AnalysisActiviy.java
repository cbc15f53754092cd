/*
 * Shows a screen of five small icons that either open a detail fragment with a circular reveal or,
 * when no birth date came in the intent, send the user to MyBirthdayActivity. The intent's
 * DateTime, name and isMyBirth flag set the fields that decide those branches and the fragment's
 * arguments. canClick and detailShown are shared by onClick, the reveal's end listener, onKeyDown
 * and setBack, so clicks and Back act differently while a detail is shown. Meanwhile three looping
 * decoration animations run, and one breathe animation is handed from big1 through big5 and back
 * again.
 */
package com.elneza.lili.view.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;

import cn.norvotro.utils.ScreenUtils;
import cn.norvotro.utils.StringUtils;

import com.elneza.lili.R;
import com.elneza.lili.base.BaseActivity;
import com.elneza.lili.entity.DateTime;
import com.elneza.lili.util.AnimUtil;
import com.elneza.lili.view.activity.MainActivity;
import com.elneza.lili.view.fragment.AnalysisDetailFragment;

import io.codetail.animation.SupportAnimator;
import io.codetail.animation.ViewAnimationUtils;

public class AnalysisActiviy extends BaseActivity implements
		View.OnClickListener {

	Button button;
	View content;
	ImageView small1, small2, small3, small4, small5;
	ImageView big1, big2, big3, big4, big5;// 用来显示命宫的
	ImageView frit1, frit2, frit3;// 揉动岳飞精忠报国的那三个点的

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_analysis);
		super.onCreate(savedInstanceState);
		initUi();
		initDate();
		initAnim();
	}

	/**
	 * dateTime stays null unless the intent carries a "dateTime" extra, and havaBirthday is set
	 * from whether it is non-null.
	 */
	DateTime dateTime = null;
	boolean havaBirthday = true;
	boolean isMyBirth = false;
	String name =  "";

	@Override
	protected void initUi() {
		if(getIntent().getSerializableExtra("dateTime") != null){
			dateTime = (DateTime)getIntent().getSerializableExtra("dateTime");
		}
		if(dateTime == null){
			havaBirthday = false;
		}else{
			havaBirthday = true;
		}
		if (!StringUtils.isEmpty(getIntent().getStringExtra("name"))) {
			name = getIntent().getStringExtra("name");
		}
		// Defaults to false when the extra is absent. When true, initDate hides the OK button and
		// goDetail passes true to the fragment.
		isMyBirth = getIntent().getBooleanExtra("isMyBirth", false);
		frit1 = (ImageView) findViewById(R.id.frit1);
		frit2 = (ImageView) findViewById(R.id.frit2);
		frit3 = (ImageView) findViewById(R.id.frit3);

		button = (Button) findViewById(R.id.bt_OK);
		button.setOnClickListener(this);
		content = findViewById(R.id.content);

		small1 = (ImageView) findViewById(R.id.iv_small_1);
		small1.setOnClickListener(this);
		small2 = (ImageView) findViewById(R.id.iv_small_2);
		small2.setOnClickListener(this);
		small3 = (ImageView) findViewById(R.id.iv_small_3);
		small3.setOnClickListener(this);
		small4 = (ImageView) findViewById(R.id.iv_small_4);
		small4.setOnClickListener(this);
		small5 = (ImageView) findViewById(R.id.iv_small_5);
		small5.setOnClickListener(this);
		big1 = (ImageView) findViewById(R.id.iv_big_1);
		big2 = (ImageView) findViewById(R.id.iv_big_2);
		big3 = (ImageView) findViewById(R.id.iv_big_3);
		big4 = (ImageView) findViewById(R.id.iv_big_4);
		big5 = (ImageView) findViewById(R.id.iv_big_5);
	}

	@Override
	protected void initDate() {
		if (isMyBirth) {
			button.setVisibility(View.GONE);
		}
	}

	/**
	 * canClick gates clicks: the first click clears it, and only the end of the reveal animation sets
	 * it back. detailShown is true while the detail content is showing, so Back hides it instead of
	 * finishing.
	 */
	boolean canClick = true, detailShown = false;
	boolean isFirst = true;

	@Override
	public void onClick(View v) {
		// Every click after the first is dropped until the reveal ends. The branches that start
		// another activity finish this one, so they never reset canClick.
		if (canClick) {
			canClick = false;
			switch (v.getId()) {
			case R.id.iv_small_1:
				if(havaBirthday){
					goDetail(small1);
				}else{
					startActivity(new Intent(this, MyBirthdayActivity.class));
					finish();
				}
				break;
			case R.id.iv_small_2:
				if(havaBirthday){
					goDetail(small2);
				}else{
					startActivity(new Intent(this, MyBirthdayActivity.class));
					finish();
				}
				break;
			case R.id.iv_small_3:
				if(havaBirthday){
					goDetail(small3);
				}else{
					startActivity(new Intent(this, MyBirthdayActivity.class));
					finish();
				}
				break;
			case R.id.iv_small_4:
				if(havaBirthday){
					goDetail(small4);
				}else{
					startActivity(new Intent(this, MyBirthdayActivity.class));
					finish();
				}
				break;
			case R.id.iv_small_5:
				if(havaBirthday){
					goDetail(small5);
				}else{
					startActivity(new Intent(this, MyBirthdayActivity.class));
					finish();
				}
				break;
			// The OK button goes to MainActivity when a birth date was passed and to
			// MyBirthdayActivity when not, and finishes this screen in both cases.
			case R.id.bt_OK:
				//如果传过来有birth就直接进去
				if(havaBirthday){
					startActivity(new Intent(this, MainActivity.class));
				}else{
					startActivity(new Intent(this, MyBirthdayActivity.class));
				}
				finish();
				break;
			}
		}

	}

	/**
	 * Uses the tapped icon's top-left screen position plus 30 dp on each axis as the reveal
	 * centre. For example, if dip2px returns 60 and the icon sits at (100, 400), the reveal grows
	 * from (160, 460), with a radius from 0 to 1200 over 500 ms with an accelerating interpolator.
	 */
	public void goDetail(View v) {
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1];

		// The container is made visible before the fragment swap and the reveal, so the animation
		// has a visible view to draw on.
		content.setVisibility(View.VISIBLE);
		AnalysisDetailFragment analysisDetailFragment;
		if (isMyBirth) {
			analysisDetailFragment = AnalysisDetailFragment.getInstance(dateTime, true, name);
		} else {
			analysisDetailFragment = AnalysisDetailFragment.getInstance(dateTime, false, name);
		}
		// replace swaps out any earlier detail fragment, so repeated opens do not stack fragments
		// in the container.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content, analysisDetailFragment).commit();
		SupportAnimator animator = ViewAnimationUtils.createCircularReveal(
				content, ScreenUtils.dip2px(this, 30) + x, ScreenUtils.dip2px(this, 30) + y, 0, 1200);
		animator.setInterpolator(new AccelerateInterpolator());
		animator.setDuration(500);
		animator.addListener(new SupportAnimator.AnimatorListener() {
			@Override
			public void onAnimationStart() {

			}

			@Override
			public void onAnimationRepeat() {

			}

			@Override
			public void onAnimationEnd() {
				// Only completion reopens clicks and marks the detail as shown. onAnimationCancel
				// leaves both flags unchanged.
				canClick = true;
				detailShown = true;
			}

			@Override
			public void onAnimationCancel() {
			}
		});
		animator.start();
	}

	/**
	 * 放三个岳飞精忠报国动画的
	 */
	public void initAnim() {

		// One AnimUtil is used for all three decoration animations and is then passed on to
		// circleAnim, which keeps using it for the breathe cycle.
		AnimUtil animUtil = new AnimUtil();
		animUtil.addAnim(this, R.anim.fritter1, -1, -1, true, frit1);
		animUtil.addInterpolator(0, 0);
		animUtil.startAnim();
		
		animUtil.addAnim(this, R.anim.fritter2, -1, -1, true, frit2);
		animUtil.addInterpolator(0, 0);
		animUtil.startAnim();

		animUtil.addAnim(this, R.anim.fritter3, -1, -1, true, frit3);
		animUtil.addInterpolator(0, 0);
		animUtil.startAnim();

		circleAnim(big1, animUtil);
	}

	/**
	 * Number (1 to 5) of the big view that is breathing now. It starts at 1 because initAnim
	 * begins the cycle on big1.
	 */
	int animNum = 1;

	/**
	 * 放五个命宫动画的
	 */
	public void circleAnim(View v, final AnimUtil animUtil) {
		// Makes the view visible, then starts the breathe animation on it. Views shown in earlier
		// rounds are never hidden here.
		v.setVisibility(View.VISIBLE);
		animUtil.addAnim(this, R.anim.breathe, -1, -1, true, v);
		animUtil.addInterpolator(0, 0);
		animUtil.startAnim();
		animUtil.addInstener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Each end moves the cycle to the next view, wrapping from 5 back to 1. For
				// example, when big5 finishes, animNum goes from 5 to 1 and circleAnim runs again
				// on big1.
				if (animNum == 5) {
					animNum = 1;
				} else {
					animNum++;
				}
				switch (animNum) {
				case 1:
					circleAnim(big1, animUtil);
					break;
				case 2:
					circleAnim(big2, animUtil);
					break;
				case 3:
					circleAnim(big3, animUtil);
					break;
				case 4:
					circleAnim(big4, animUtil);
					break;
				case 5:
					circleAnim(big5, animUtil);
					break;
				}
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		// With the detail open, Back only hides it.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			// Checks ACTION_DOWN so that a single Back press acts only once.
			if (detailShown) {
				content.setVisibility(View.GONE);
				detailShown = false;
			} else {
				finish();
			}
			// Both Back cases consume the event, so super.onKeyDown never sees Back.
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * Hides the detail the same way as Back. It does not touch canClick.
	 */
	public void setBack() {
		content.setVisibility(View.GONE);
		detailShown = false;
	}

}
