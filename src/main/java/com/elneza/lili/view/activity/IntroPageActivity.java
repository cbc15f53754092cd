/*
 * Shows three full-colour text pages in a ViewPager, built in code rather than inflated. The start
 * button opens the login screen and closes this one. initDate marks the intro as seen under a
 * version key as soon as the screen opens, not when the user reaches the last page.
 */
package com.elneza.lili.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elneza.lili.R;
import com.elneza.lili.base.BaseActivity;
import com.elneza.lili.util.AppTools;

/**
 * 首次启动的引导页，看过后本版本不再显示
 */
public class IntroPageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The line break in each entry splits a heading from its subtitle. PAGES and COLORS are paired
     * by index, and getCount uses only PAGES, so COLORS must be at least as long.
     */
    private static final String[] PAGES = {"万年历\n农历、节气、宜忌一目了然", "我的命格\n八字五行，每日运势", "日程提醒\n和好友一起安排每一件事"};
    private static final int[] COLORS = {0xFFE85A4F, 0xFF4A90E2, 0xFF4CAF50};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_intro_page);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initUi() {
        findViewById(R.id.bt_start).setOnClickListener(this);
        ((ViewPager) findViewById(R.id.vp_intro)).setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is the TextView itself, so the view is its own key.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(IntroPageActivity.this);
                page.setGravity(Gravity.CENTER);
                page.setTextSize(24);
                page.setTextColor(0xFFFFFFFF);
                page.setBackgroundColor(COLORS[position]);
                page.setText(PAGES[position]);
                // The page must be added to the container here; the pager tracks it only through
                // the returned object.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removing the view lets the pager drop pages far from the current one.
                container.removeView((View) object);
            }
        });
    }

    @Override
    protected void initDate() {
        AppTools.setNotFirst(this, "lili_version_1_5");
    }

    @Override
    public void onClick(View v) {
        // bt_start is the only view with this listener, so every click leads to login.
        startActivity(new Intent(this, AuthoLoginActivity.class));
        finish();
    }
}
