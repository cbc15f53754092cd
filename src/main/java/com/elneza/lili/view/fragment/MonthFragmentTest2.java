/*
 * Shows a month calendar as a ViewPager of 7-column GridViews, building a new grid for each page.
 * Each grid's id is its page index plus 2131623955 plus 1, and its adapter is stored in a tag, so
 * goDay and the page listener can find the grid and refresh it. Each day cell shows the solar day,
 * the lunar day name and a rest or work badge from AppTools.isRestOrWork. A cell also shows a dot
 * when ThingDbTools returns any records for its date. One ImageView field holds the highlighted
 * cell and is swapped on page change, on click and when today's cell is drawn. Dates go out on
 * EventBus as "selectDate", and clicks also post "goTimeWeek".
 */
package com.elneza.lili.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvotro.utils.L;

import com.elneza.lili.R;
import com.elneza.lili.entity.CalendarData;
import com.elneza.lili.entity.DateTime;
import com.elneza.lili.entity.ThingData;
import com.elneza.lili.util.AppTools;
import com.elneza.lili.util.ThingDbTools;
import com.elneza.lili.util.calendar.CalendarUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.simple.eventbus.EventBus;

public class MonthFragmentTest2 extends Fragment implements AdapterView.OnItemClickListener{

	private View view;
    private ViewPager mViewPager;
    /**
     * Page count; page p covers year p/12+1900, month p%12.
     */
    private int mMonthPageCount=CalendarUtil.months1900To2099();
    private boolean mIsOnLoad=false;
    /**
     * Starts as the current date but goDay replaces it with the date gone to, so that date is the
     * one highlighted and posted afterwards.
     */
    private DateTime today;
    private boolean isSelect=false;
    private View mSelectedView;
    private GridView gridView;
    /**
     * The one highlighted cell image; reset before each new highlight.
     */
    private ImageView imageView;
    private DateTime dayTimes;

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.main_calendar_month,container,false);
        initUI(view);
        return view;
    }

	public int getMyHeight(){
		// Valid only after onCreateView has inflated view.
		return view.getHeight();
	}

	protected void initUI(View view) {
    	/*ViewPager*/
		today= new DateTime();
		CalendarData.getInstance().init();
		mViewPager= (ViewPager) view.findViewById(R.id.vertical_view_pager);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		mViewPager.setAdapter(new MyPagerAdapter());

		// Opens on the month of CalendarData's selected date, using page = months-from-1900 minus
		// one.
		mViewPager.setCurrentItem(CalendarUtil.monthsFrom1900(CalendarData.getInstance().getSelectedDateItem())-1);
	}

	//选择某天
	public void goDay(DateTime dateTime){
		int months= CalendarUtil.monthsFrom1900(dateTime);
		int pos=months-1;
		DateTime today2;
		// today2 moves today across a year edge: for month 1 it becomes December of the year
		// before, for month 12 January of the next year, otherwise it is today itself. Example:
		// month 1 of 2020 gives 12/2020-1 = December 2019.
		if (today.getMonth()-1==0){
			today2= new DateTime(today.getYear()-1,12,today.getDay());
		}else {
			if (today.getMonth()+1==13){
				today2= new DateTime(today.getYear()+1,1,today.getDay());
			}else {
				today2=today;
			}
		}

		//选中某一天
		//判断点击的某一天是否为本月或者上个月或者下个月
		if (dateTime.getYear()==today2.getYear()&&dateTime.getMonth()==today2.getMonth()
				||(dateTime.getYear()==today2.getYear()&&dateTime.getMonth()==today2.getMonth()-1)&&-1!=today2.getMonth()-1
				||dateTime.getYear()==today2.getYear()&&dateTime.getMonth()==today2.getMonth()+1&&13!=today2.getMonth()+1
				||-1==today2.getMonth()-1&& dateTime.getYear()-today2.getYear()==1
				|| 13==today2.getMonth()+1&& dateTime.getYear()-today2.getYear()==-1)//如果是本月，
		{
			// The id expression must match the one in instantiateItem, and the adapter comes from
			// the tag set there. A month not built yet has no grid; it is drawn when built.
			GridView gv =	(GridView) mViewPager.findViewById(pos+2131623955+1);//2131623955是固定的
			if (gv!=null)
			((GridMonthAdapter) gv.getTag(R.id.month_grideview_adapter)).notifyDataSetChanged();
		}else {
			GridView gv =	(GridView) mViewPager.findViewById(pos+2131623955+1);//2131623955
			if (gv!=null)
			((GridMonthAdapter) gv.getTag(R.id.month_grideview_adapter)).notifyDataSetChanged();

		}
		// The pager keeps the months beside it built: they are redrawn too, so their dots are current.
		for (int i = 0; i < mViewPager.getChildCount(); i++) {
			((GridMonthAdapter) mViewPager.getChildAt(i).getTag(R.id.month_grideview_adapter)).notifyDataSetChanged();
		}
		// Set before paging, so onPageSelected treats dateTime as today, highlights its cell and
		// posts it.
		this.today=dateTime;
		mViewPager.setCurrentItem(pos);
	}

    //ViewPager 滚动监听
	 class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}
		@Override
		public void onPageSelected(int position) {
			// The old highlight is reset first, even when no grid is found for the new page.
			if (imageView!=null){
				imageView.setImageResource(R.drawable.calendar_month_page_unselected_item_bg);
			}

				GridView gv =	(GridView) mViewPager.findViewById(position+2131623955+1);

			// dt is the page's month with the current wall-clock time, and it is the date posted
			// for months other than today's.
			DateTime dt = CalendarUtil.getDateTimeByMonthsFrom1900(position);
			dt.setHour(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
			dt.setMin(Calendar.getInstance().get(Calendar.MINUTE));
			dt.setSec(Calendar.getInstance().get(Calendar.SECOND));

			if (gv!=null){
				int idx;
				//如果是今天所在的月份
				if (dt.getMonth()==today.getMonth()&&dt.getYear()==today.getYear()){
					// Example: week 2 and day 15 give idx 16. Outside today's month idx is week,
					// which is day 1's cell.
					idx=today.getDay()+CalendarUtil.getWeekDay(dt)-1;
					EventBus.getDefault().post(today,"selectDate");//发送选中的天
					L.d("------>","today");
				}else {
					idx=CalendarUtil.getWeekDay(dt);
					EventBus.getDefault().post(dt,"selectDate");//发送选中的天
					L.d("------>","dt");
				}
				// Picks by child index, which matches grid position while the grid's first child
				// is position 0.
				View view = gv.getChildAt(idx);
				if (view!=null){
					imageView = (ImageView) view.findViewById(R.id.v_is_good_day);
					imageView.setImageResource(R.drawable.bu_today);
				}
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	}



	 //--------------------GridVie-----------------------------

	//真正的数据填充适配器，gridview将此作为adapter，填充adapter,不足的可以自定义。
	class GridMonthAdapter extends BaseAdapter {

		private LayoutInflater mLayoutInflater;
		private int mDays;//月天数
		private int mWeek;//-----pos--
		private int mRows;
		private int mYear;
		private int mMonth;

		/**
		 * @param gv 日期item父容器
		 * @param days 该月份所有天数
		 */
		public GridMonthAdapter(GridView gv, int year, int month, int day, int days, int week) {
			mLayoutInflater = LayoutInflater.from(gv.getContext());
			mDays = days;
			mWeek = week;
			// Example: 30 days, mWeek 6 gives (30 - 2) / 7 + 2 = 4 + 2 = 6 rows.
			mRows = (mDays - (7 - mWeek + 1)) / 7 + 2;//----------pos-----
			mYear=year;
			mMonth=month;
		}

		@Override
		public int getCount() {
			// Example: 6 blanks plus 30 days gives 36 cells.
			return mDays + mWeek;  //mWeek是pos
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		/**
		 * Read and written only through getSelect and setSelect.
		 */
		private int select;
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = mLayoutInflater.inflate(R.layout.calendar_month_page_item, null);

			List<ThingData> thingDatas=new ArrayList<>();
			ViewHolder holder = new ViewHolder();

			holder.mSolarTxt = (TextView) view.findViewById(R.id.tv_solar_date_text);
			holder.mLunarTxt = (TextView) view.findViewById(R.id.tv_lunar_date_text);
			holder.xiu= (TextView) view.findViewById(R.id.tv_xiu);
			holder.dian= (ImageView) view.findViewById(R.id.iv_dian);
			// Positions 6, 13, … give 0 and positions 0, 7, … give 1, so the first and last
			// columns are drawn in red.
			if ((position+1)%7==0||(position+1)%7==1){
				holder.mSolarTxt.setTextColor(getResources().getColor(R.color.red_two));
				holder.mLunarTxt.setTextColor(getResources().getColor(R.color.red_two));
			}
			holder.back=(ImageView) view.findViewById(R.id.v_is_good_day);
			// Cell height is the grid's current height split into mRows rows.
			view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, parent.getHeight() / mRows));
			// dt is built for blank cells too, with day 0 or below; blank cells get no dot.
			DateTime dt=new DateTime(mYear,mMonth,position - mWeek + 1, Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
					,Calendar.getInstance().get(Calendar.MINUTE),Calendar.getInstance().get(Calendar.SECOND));
			if (position - mWeek + 1 > 0) {
				holder.mSolarTxt.setText(position - mWeek + 1 + "");
				//获取数据
				holder.mSolarTxt.setText(dt.getDay()+"");
				holder.mLunarTxt.setText(CalendarUtil.getLunarDayName(new DateTime(mYear, mMonth, position - mWeek + 1).getCalendar()));
				view.setTag(R.id.tag_calendar_month, dt);
				// Today's cell becomes the tracked highlight, so a later click or page change
				// resets it.
				if (today.getYear()==dt.getYear()&&today.getMonth()==dt.getMonth()&&today.getDay()==dt.getDay()){
					holder.back.setImageResource(R.drawable.bu_today);
					imageView=holder.back;
				}
				// 0 clears the badge, 1 shows a rest mark and 2 a work mark; any other value
				// leaves the badge as inflated.
				switch (AppTools.isRestOrWork(dt.getCalendar())){
					case 0:
						holder.xiu.setText("");  holder.xiu.setBackgroundResource(0);
						break;
					case 1:
						holder.xiu.setText("休");holder.xiu.setBackgroundResource(R.drawable.round_green);
						break;
					case 2:
						holder.xiu.setText("班");holder.xiu.setBackgroundResource(R.drawable.round_one_blue);
						break;
				}
			}else {
				holder.xiu.setText("");  holder.xiu.setBackgroundResource(0);
			}

			// Records are looked up for this cell's date; any record at all gives the dot.
			thingDatas.addAll(ThingDbTools.queryThingByCalendar(dt.getCalendar()));
			if (thingDatas!=null&&thingDatas.size()!=0&&position>=mWeek){
				holder.dian.setImageResource(R.drawable.round_blue);
			}else {
				holder.dian.setImageResource(0);
			}
			// onItemClick reads this back to ignore taps on the blank cells before day 1.
			view.setTag(R.id.month_grideview_week,mWeek);
			// The id is the position within the grid.
			view.setId(position);
			return view;
		}

		public int getSelect() {
			return select;
		}

		public void setSelect(int select) {
			this.select = select;
		}
	}

	class MyPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return mMonthPageCount;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup view, int position, Object object) {
			view.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup view, final int position) {
			// A new grid is built for every page; destroyItem only detaches the old one.
			GridView gv = new GridView(view.getContext());
			gv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
			gv.setNumColumns(7);
			int year=position/12+1900;
			int month = position % 12;
			int day=1;
			int days=CalendarUtil.daysInMonth(year,month);
			int week=CalendarUtil.getWeekDay(year,month,day);
			GridMonthAdapter gt=new GridMonthAdapter(gv,year,month,day,days,week);
			gv.setAdapter(gt);
			gv.setOnItemClickListener(MonthFragmentTest2.this);

			// Must use the same expression as the lookups in goDay and onPageSelected.
			gv.setId(position+2131623955+1);
			//本月第一天星期几，pos
			gv.setTag(R.id.month_grideview_adapter,gt);
			gv.setTag(R.id.tag_calendar_month_pos,week);
			view.addView(gv);
			return gv;
		}
	}

	/**
	 * Per-cell view references, filled and used inside getView.
	 */
	final class ViewHolder {
		TextView mSolarTxt;
		TextView mLunarTxt;
		TextView xiu;
		ImageView back;
		ImageView dian;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//本月第一天之前的空白格不处理
		if (position>=(int)view.getTag(R.id.month_grideview_week)){
			if (imageView!=null){
				imageView.setImageResource(R.drawable.calendar_month_page_unselected_item_bg);
			}
			imageView=(ImageView) view.findViewById(R.id.v_is_good_day);
			imageView.setImageResource(R.drawable.bu_today);

			// Tagged in getView for every day cell, so past the blank check it holds that cell's
			// date.
			DateTime dt= (DateTime) view.getTag(R.id.tag_calendar_month);
			EventBus.getDefault().post(dt,"selectDate");//发送选中的天
			// The same date is posted under a second tag, after "selectDate".
			EventBus.getDefault().post(dt,"goTimeWeek");
		}
	}

	@Override
	public void onResume() {
		// The analytics page start here is paired with the page end in onPause.
		super.onResume();
		//统计页面
		MobclickAgent.onPageStart("MonthFragmentTest2");
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd( "MonthFragmentTest2");
	}
}
