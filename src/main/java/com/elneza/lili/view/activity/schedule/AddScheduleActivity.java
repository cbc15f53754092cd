/*
 * Shows a full-screen picker of six schedule categories that fade in at staggered speeds. initView
 * binds the option rows and initEvent gives each a click listener and starts the fade. Tapping an
 * option opens AddThingActivity2 with a "tag" string extra naming that category, then closes the
 * picker. Tapping the background closes it without opening anything.
 */
package com.elneza.lili.view.activity.schedule;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.elneza.lili.R;
import com.elneza.lili.view.activity.fortune.AddThingActivity2;

import java.util.ArrayList;
import java.util.List;

public class AddScheduleActivity extends FragmentActivity implements View.OnClickListener {
    private LinearLayout ll_life;
    private LinearLayout ll_work;
    private LinearLayout ll_study;
    private LinearLayout ll_birthday;
    private LinearLayout ll_memorial;
    private LinearLayout ll_other;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_schedule);
        // The window fills the screen in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // initView must run before initEvent, because initEvent attaches listeners and animators
        // to the fields that initView fills; in the reverse order those fields would still be
        // null.
        initView();
        initEvent();
    }

    private void initView() {
        ll_life = (LinearLayout) findViewById(R.id.ll_life);
        ll_work = (LinearLayout) findViewById(R.id.ll_work);
        ll_study = (LinearLayout) findViewById(R.id.ll_study);
        ll_birthday = (LinearLayout) findViewById(R.id.ll_birthday);
        ll_memorial = (LinearLayout) findViewById(R.id.ll_memorial);
        ll_other = (LinearLayout) findViewById(R.id.ll_other);
    }

    private void initEvent() {
        ll_life.setOnClickListener(this);
        ll_work.setOnClickListener(this);
        ll_study.setOnClickListener(this);
        ll_birthday.setOnClickListener(this);
        ll_memorial.setOnClickListener(this);
        ll_other.setOnClickListener(this);
        // Taps on the area outside the six option rows land on this root view and dismiss the
        // picker.
        findViewById(R.id.ll_root).setOnClickListener(this);
        ObjectAnimator moveIn =
                ObjectAnimator.ofFloat(ll_life, "alpha", 0f, 1f);
        moveIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {

            }
        });
        // All six fades run together from transparent to opaque, but their durations range from
        // 800 to 1800 ms. So ll_life is fully visible after 0.8 s and ll_other only after 1.8 s,
        // which makes the options appear one after another.
        AnimatorSet set = new AnimatorSet();
        List<Animator> animations = new ArrayList<>();
        animations.add(ObjectAnimator.ofFloat(ll_life, "alpha", 0f, 1f).setDuration(800));
        animations.add(ObjectAnimator.ofFloat(ll_work, "alpha", 0f, 1f).setDuration(1000));
        animations.add(ObjectAnimator.ofFloat(ll_study, "alpha", 0f, 1f).setDuration(1300));
        animations.add(ObjectAnimator.ofFloat(ll_birthday, "alpha", 0f, 1f).setDuration(1000));
        animations.add(ObjectAnimator.ofFloat(ll_memorial, "alpha", 0f, 1f).setDuration(1300));
        animations.add(ObjectAnimator.ofFloat(ll_other, "alpha", 0f, 1f).setDuration(1800));
        set.playTogether(animations);
        set.start();
    }

    @Override
    public void onClick(View view) {
        // Each option case starts AddThingActivity2 with a "tag" extra carrying that option's
        // label, then calls finish(). Because the picker is finished, pressing back on the add
        // screen skips past it.
        switch (view.getId()) {
            case R.id.ll_root:
                finish();
                break;
            case R.id.ll_life:
                startActivity(new Intent(AddScheduleActivity.this, AddThingActivity2.class).putExtra
                        ("tag",
                        "生活"));
                finish();
                break;
            case R.id.ll_work:
                startActivity(new Intent(AddScheduleActivity.this, AddThingActivity2.class).putExtra
                        ("tag",
                        "工作"));
                finish();
                break;
            case R.id.ll_birthday:
                startActivity(new Intent(AddScheduleActivity.this, AddThingActivity2.class).putExtra
                        ("tag",
                        "生日"));
                finish();
                break;
            case R.id.ll_memorial:
                startActivity(new Intent(AddScheduleActivity.this, AddThingActivity2.class).putExtra
                        ("tag",
                        "纪念日"));
                finish();
                break;
            case R.id.ll_study:
                startActivity(new Intent(AddScheduleActivity.this, AddThingActivity2.class).putExtra
                        ("tag",
                        "还款日"));
                finish();
                break;
            case R.id.ll_other:
                startActivity(new Intent(AddScheduleActivity.this, AddThingActivity2.class).putExtra
                        ("tag",
                        "其他"));
                finish();
                break;

        }
    }
}
