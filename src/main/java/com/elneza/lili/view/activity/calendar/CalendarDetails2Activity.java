/*
 * Shows a swipeable pager of single-day detail pages, starting on the date passed in the intent.
 * Each page's date is that start date shifted by the page's distance from position 2000. A page
 * shows the Gregorian date, the lunar date and the bazi month and day. It then shows either public
 * 宜/忌 text or personal colour and activity advice based on the user's birthday, chosen by the
 * "type" extra. A one-time overlay hint stays visible until the user first touches it, and a
 * shared-preference flag records that it was dismissed.
 */
package com.elneza.lili.view.activity.calendar;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvotro.utils.L;

import com.elneza.lili.R;
import com.elneza.lili.base.BaseActivity;
import com.elneza.lili.common.LiliApplication;
import com.elneza.lili.entity.DateTime;
import com.elneza.lili.util.AppTools;
import com.elneza.lili.util.calendar.CalendarTools;
import com.elneza.lili.util.calendar.LunarUtil;

import java.util.Calendar;

/**
 * 日历单日详情
 */
public class CalendarDetails2Activity extends BaseActivity implements View.OnClickListener {
	public static final String TAG = "CalendarDetailsActivity";

	private ViewPager viewPager;
	private TextView titleTV;
	private String type;
	private DateTime dateTime;
	private RelativeLayout remindRL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_calendar_detail2);
		// The adapter dereferences this in every instantiateItem, so the launching intent must
		// supply a "dateTime" extra.
		dateTime = (DateTime) getIntent().getSerializableExtra("dateTime");
		type = getIntent().getStringExtra("type");
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initUi() {
		viewPager = (ViewPager) findViewById(R.id.vp_content);
		titleTV = (TextView) findViewById(R.id.tv_title);
		remindRL = (RelativeLayout) findViewById(R.id.rl_first_remind);
		findViewById(R.id.rl_back).setOnClickListener(this);
	}

	@Override
	protected void initDate() {
		viewPager.setAdapter(new MyAdapter(this, dateTime, type));
		viewPager.setPageTransformer(true, new DepthPageTransformer());
		// Position 2000 maps to an offset of zero, so the pager opens on the passed date. For
		// example, position 1999 is the previous day, and pages to the left run out after 2000
		// days back.
		viewPager.setCurrentItem(2000);
		// ViewPager raises limits below 1 to 1, so the neighbouring pages on each side are still
		// built.
		viewPager.setOffscreenPageLimit(0);

		if ("public".equals(type)) {
			titleTV.setText("公众万年历");
		} else {
			titleTV.setText("私人日历");
		}

		// The hint appears unless the stored value is exactly "yes", so an absent preference
		// counts as not yet dismissed.
		if (!"yes".equals(AppTools.getSP(CalendarDetails2Activity.this, "lili_notify_first_left_right"))) {
			remindRL.setVisibility(View.VISIBLE);
			remindRL.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					remindRL.setVisibility(View.GONE);
					AppTools.setSP(CalendarDetails2Activity.this, "lili_notify_first_left_right", "yes");
					// Returning false leaves the touch unconsumed, so the gesture still reaches
					// the views underneath.
					return false;
				}
			});
		} else {
			remindRL.setVisibility(View.GONE);
		}
	}

	class MyAdapter extends PagerAdapter {
		Context context;
		DateTime dateTime;
		String type;

		public MyAdapter(Context context, DateTime dateTime, String type) {
			this.context = context;
			this.dateTime = dateTime;
			this.type = type ;
		}
		
		@Override
		public int getCount() {
			// A maximal count makes the pager effectively unbounded forward from the start page.
			return Integer.MAX_VALUE;
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Calendar calendar = dateTime.getCalendar();
			// The page offset is applied in days. For example, position 2003 shows the day three
			// days after the passed date.
			calendar.add(Calendar.DATE, position - 2000);
			DateTime itemDateTime = new DateTime(calendar);
			viewHolder holder = new viewHolder();
			// The page is inflated without a parent and attached manually below.
			View convertView = LayoutInflater.from(context).inflate(R.layout.activity_calendar_detail, null);
			
			holder.time1TV = (TextView) convertView.findViewById(R.id.tv_time1);
			holder.time2TV = (TextView) convertView.findViewById(R.id.tv_time2);
			holder.time3TV = (TextView) convertView.findViewById(R.id.tv_time3);
			holder.goodTV = (TextView) convertView.findViewById(R.id.tv_good);
			holder.badTV = (TextView) convertView.findViewById(R.id.tv_bad);
			holder.goodContentTV = (TextView) convertView.findViewById(R.id.tv_good_content);
			holder.badContentTV = (TextView) convertView.findViewById(R.id.tv_bad_content);
			holder.time1TV.setText(itemDateTime.toString3());
			String lunar = LunarUtil.oneDay(itemDateTime.getCalendar());
            // The lunar text is split on single spaces. Part 1 goes to time2TV and part 0 opens
            // time3TV.
            String[] lunarTemp =lunar.split(" ");
            String bazi = CalendarTools.getBazi(itemDateTime.getCalendar());
            // The bazi text is split on two spaces. Parts 1 and 2 are used as the month and day
            // pillars.
            String[] baziTemp =bazi.split("  ");
            L.d("------>", itemDateTime.toString());
            if (lunar.length() > 1) {
                holder.time2TV.setText(lunarTemp[1]);
            }

            if (lunar.length() > 0 && baziTemp.length >2) {
                // This needs at least three bazi parts. For parts like X, Y, Z, the result is
                // lunar part 0, then "Y月", then "Z日".
                holder.time3TV.setText(lunarTemp[0] + "  " + baziTemp[1] + "月  " + baziTemp[2] + "日");
            }

			// Any type other than "public" takes the personal branch.
			if ("public".equals(type)) {
				holder.goodTV.setText("宜");
				holder.badTV.setText("忌");
				holder.goodContentTV.setText(CalendarTools.getYiJiData(itemDateTime.getCalendar()).getYi());
				holder.badContentTV.setText(CalendarTools.getYiJiData(itemDateTime.getCalendar()).getJi());
			} else {
				holder.goodTV.setText("适宜颜色");
				holder.badTV.setText("适宜事项");
				// Personal advice is computed from the page date and the logged-in user's
				// birthday.
				holder.goodContentTV.setText(CalendarTools
						.getColorProperData(itemDateTime.getCalendar(),
								new DateTime(LiliApplication.getInstance().getUser_2().getBirthday()).getCalendar())
						.getColor());
				String[] goods = CalendarTools
						.getColorProperData(itemDateTime.getCalendar(),
								new DateTime(LiliApplication.getInstance().getUser_2().getBirthday()).getCalendar())
						.getGood();
				StringBuilder stringBuilder = new StringBuilder();
				// The activities are joined with a trailing space each. For example, {"A","B"}
				// gives "A B ".
				for (int i = 0; goods != null && i < goods.length; i++) {
					stringBuilder.append(goods[i]);
					stringBuilder.append(" ");
				}
				// A null or empty activity array shows "今日诸事不宜" instead.
				if (goods == null || goods.length == 0) {
					stringBuilder.append("今日诸事不宜");
				}
				holder.badContentTV.setText(stringBuilder.toString());
			}
			// The view itself is the page key. isViewFromObject compares by identity, and
			// destroyItem removes this same view.
			container.addView(convertView);
			return convertView;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
		
		/**
		 * A fresh holder is made for every page and nothing is recycled.
		 */
		class viewHolder {
			TextView time1TV;
			TextView time2TV;
			TextView time3TV;
			TextView goodTV;
			TextView badTV;
			TextView goodContentTV;
			TextView badContentTV;
		}
	}

	@Override
	protected boolean isRightPushBack() {
		return false;
	}

	@Override
	public void onClick(View v) {
		// Only the back area has an action, which closes the screen.
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		default:
			break;
		}
	}
}
