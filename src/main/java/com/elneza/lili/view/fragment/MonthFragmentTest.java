/*
 * Shows a month calendar as a ViewPager of 7-column GridViews, where page index p stands for year
 * p/12+1900 and month p%12. The pager adapter sets each grid's id to its page index and each day
 * cell's id to 123456 plus its grid position, so goDay and the page listener can find them again
 * by id. A single ImageView field points at the highlighted cell. Selecting a page, clicking a day
 * or calling goDay resets that cell, highlights the new one and stores the date in the shared
 * CalendarData. Page selections also post that date on EventBus under "selectDate".
 */
package com.elneza.lili.view.fragment;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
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
import cn.norvotro.utils.T;

import com.elneza.lili.R;
import com.elneza.lili.entity.CalendarData;
import com.elneza.lili.entity.DateTime;
import com.elneza.lili.util.calendar.CalendarUtil;
import com.umeng.analytics.MobclickAgent;

import org.simple.eventbus.EventBus;

public class MonthFragmentTest extends LoadFragment implements AdapterView.OnItemClickListener,AbsListView.OnScrollListener{

	private View view;
    private ViewPager mViewPager;
    /**
     * Number of pages the pager reports; page p covers year p/12+1900, month p%12.
     */
    private int mMonthPageCount=CalendarUtil.months1900To2099();
    private boolean mIsOnLoad=false;
    private DateTime today;
    private boolean isSelect=false;
    private View mSelectedView;
    private MyPagerAdapter myPagerAdapter;
    private GridMonthAdapter gridMonthAdapter;
    private GridView gridView;
    /**
     * The one highlighted cell image; each new highlight first resets this one to the unselected
     * background.
     */
    private ImageView imageView;
    private DateTime dayTimes;

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.main_calendar_month,container,false);
        initUI(view);
        return view;
    }

	//选择某天
	public void goDay(DateTime dateTime){
		isSelect=true;
		dayTimes=dateTime;
		CalendarData.getInstance().setSelectedDateItem(dateTime);
		// Page index is months-from-1900 minus one, the same mapping initUI uses to open the
		// pager.
		int pages= CalendarUtil.monthsFrom1900(CalendarData.getInstance().getSelectedDateItem())-1;
		mViewPager.setCurrentItem(pages);
			if (dateTime.getYear()==CalendarData.getInstance().getSelectedDateItem().getYear()){
				// Only a date in the same month number as today gets its cell highlighted here;
				// for other months only the page changes.
				if (CalendarData.getInstance().getSelectedDateItem().getMonth()==today.getMonth()){
					DateTime dt= CalendarUtil.getDateTimeByMonthsFrom1900(pages);
					int week=CalendarUtil.getWeekDay(dt);
					// Grids are found by page index, since instantiateItem gives each grid its
					// position as view id.
					gridView=(GridView) mViewPager.findViewById(pages);
					if (imageView!=null){
						imageView.setImageResource(R.drawable.calendar_month_page_unselected_item_bg);
					}
					// The cell index is day + week - 1, where week is the count of blank cells
					// before day 1. For example, with week 3, day 1 is index 3; its cell has id
					// 123456 + index. If it is not laid out, the old highlight is cleared and none set.
					View cellView = gridView.findViewById(CalendarData.getInstance().getSelectedDateItem().getDay()+week-1+123456);
					if (cellView != null) {
						imageView = (ImageView) cellView.findViewById(R.id.v_is_good_day);
						imageView.setImageResource(R.drawable.bu_today);
					}
				}
			}
	}

	 //关于ViewPager
	protected void initUI(View view) {
	    	/*ViewPager*/
		CalendarData.getInstance().init();
		mViewPager= (ViewPager) view.findViewById(R.id.vertical_view_pager);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		myPagerAdapter=new MyPagerAdapter();
		mViewPager.setAdapter(myPagerAdapter);

		//获取今日时间
		today=new DateTime();
		mViewPager.setCurrentItem(CalendarUtil.monthsFrom1900(CalendarData.getInstance().getSelectedDateItem()) - 1);

	}
	class MyPagerAdapter extends PagerAdapter {
		/**
		 * Holds the last grid passed to destroyItem; instantiateItem takes it back for reuse and
		 * clears it, so at most one grid waits here.
		 */
		private View mView;
		//返回页面总数
		@Override
		public int getCount() {
			return mMonthPageCount;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {

			GridView gv = null;
			// A destroyed grid is reused when present; its adapter, listener, id and tag are all
			// replaced below.
			if (mView == null) {
				gv = new GridView(container.getContext());
				gv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			} else {
				gv = (GridView) mView;
				mView = null;
			}
			gv.setNumColumns(7);
			// Example: position 1414 gives year 1414/12+1900 = 2017 and month 1414%12 = 10.
			int year=position/12+1900;
			int month = position % 12;
			int day=1;
			int days=CalendarUtil.daysInMonth(year,month);
			// week is the number of blank cells before day 1, as used by the grid adapter's count
			// and day arithmetic.
			int week=CalendarUtil.getWeekDay(year,month,day);
			Log.e("test","----------------year "+year+" month "+month+" days "+days);
			// The field is overwritten for every page built, so it refers to the most recently
			// built month, not necessarily the shown one.
			gridMonthAdapter=new GridMonthAdapter(gv,year,month,day,days,week);
			gv.setAdapter(gridMonthAdapter);
			container.addView(gv);
			gv.setOnItemClickListener(MonthFragmentTest.this);

			//本月第一天星期几，pos
			gv.setId(position);
			// The first-day offset is kept on the grid so it can be read back with the page.
			gv.setTag(R.id.tag_calendar_month_pos,week);
			return gv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			View view = (View) object;
			// Stashed for reuse before being detached, so the next instantiateItem can take it.
			mView = view;
			container.removeView(view);
		}

		public MyPagerAdapter() {	}

	}

	//ViewPager 滚动监听
	 class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset,
								   int positionOffsetPixels) {
		}
		@Override
		public void onPageSelected(int position) {
				// Null when the page's grid has not been built or has been removed; nothing is
				// highlighted or posted then.
				GridView gv =(GridView) mViewPager.findViewById(position);

				if (gv!=null){

					if (gv!=null){
						Log.e("------>","gv"+"----创建");
					}
				DateTime dt= CalendarUtil.getDateTimeByMonthsFrom1900(position);
					int idx;
					//如果是今天所在的月份
					if (dt.getMonth()==today.getMonth()&&dt.getYear()==today.getYear()){
						idx=today.getDay()+CalendarUtil.getWeekDay(dt)-1;
						CalendarData.getInstance().setSelectedDateItem(today);
						Log.e("------>","今天"+"----"+CalendarData.getInstance().getSelectedDateItem().toString());
						Log.e("------>","idx"+"----"+idx);
					//不是今天所在的月份
					}else {
						idx=CalendarUtil.getWeekDay(dt);
						CalendarData.getInstance().setSelectedDateItem(dt);
						Log.e("------>","今天"+"----"+CalendarData.getInstance().getSelectedDateItem().toString());
						Log.e("------>","idx"+"----"+idx);
					}
					// Toasts show the grid's item count, column count and laid-out child count.
					T.showShort(getActivity(),""+gv.getCount());
					T.showShort(getActivity(),""+gv.getNumColumns());
					T.showShort(getActivity(),""+gv.getChildCount());
					// Day cells carry id 123456 plus position, so idx finds the cell; if it is not
					// laid out yet, the old highlight stays.
					View cellView = gv.findViewById(123456+idx);
					if (cellView!=null){
						Log.e("------>","View"+"----!null");
						if (imageView!=null){
							Log.e("------>","imageView"+"----!null");
							imageView.setImageResource(R.drawable.calendar_month_page_unselected_item_bg);
						}else {
							Log.e("------>","imageView"+"----null");
						}
						imageView = (ImageView) cellView.findViewById(R.id.v_is_good_day);
						if (imageView!=null){
							Log.e("------>","imageView"+"----!null");
						}else {
							Log.e("------>","imageView"+"----null");
						}
						imageView.setImageResource(R.drawable.bu_today);
					}else {
						Log.e("------>","View"+"----null");
					}

			// Posted only when the grid was found, with whichever date was just stored as
			// selected.
			EventBus.getDefault().post(CalendarData.getInstance().getSelectedDateItem(),"selectDate");
				}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}



	 //--------------------GridVie-----------------------------

	/**
	 * Gridview的条目点击事件
	 *
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView,
	 *      android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {

       // Only real day cells carry this tag, so clicks on the blank cells before day 1 do nothing.
       DateTime dt= (DateTime) view.getTag(R.id.tag_calendar_month);
		if (dt!=null){
			CalendarData.getInstance().setSelectedDateItem(dt);
			CalendarData.getInstance().pickDateItem(dt);
			if (imageView!=null){
				imageView.setImageResource(R.drawable.calendar_month_page_unselected_item_bg);
			}
			imageView=(ImageView) view.findViewById(R.id.v_is_good_day);
			imageView.setImageResource(R.drawable.bu_today);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	//真正的数据填充适配器，gridview将此作为adapter，填充adapter,不足的可以自定义。
	class GridMonthAdapter extends BaseAdapter {

		private LayoutInflater mLayoutInflater;
		private int mDays;//月天数
		/**
		 * Blank cells before day 1; day d sits at position d + mWeek - 1.
		 */
		private int mWeek;//----------------------------pos
		/**
		 * Row count used to split the grid height among cells.
		 */
		private int mRows;
		private int mYear;
		private int mMonth;

		/**
		 * @param gv 日期item父容器
		 * @param days 该月份所有天数
		 */
		public GridMonthAdapter(GridView gv,int year,int month,int day,int days,int week) {
			mLayoutInflater = LayoutInflater.from(gv.getContext());
			mDays = days;
			mWeek = week;
			// Example: 31 days, mWeek 3 gives (31 - 5) / 7 + 2 = 3 + 2 = 5 rows.
			mRows = (mDays - (7 - mWeek + 1)) / 7 + 2;//------------------pos

			mYear=year;
			mMonth=month;
		}

		@Override
		public int getCount() {
			// Example: 3 blanks plus 31 days gives 34 cells.
			return mDays + mWeek;  //mWeek 是pos
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup container) {
			// A fresh cell is inflated every call; convertView is not reused.
			View view = mLayoutInflater.inflate(R.layout.calendar_month_page_item, null);
			ViewHolder holder = new ViewHolder();

			holder.mSolarTxt = (TextView) view.findViewById(R.id.tv_solar_date_text);
			holder.mLunarTxt = (TextView) view.findViewById(R.id.tv_lunar_date_text);
			view.setTag(holder);
			// Each cell's height is the grid's current height split into mRows rows.
			view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, container.getHeight() / mRows));
			// Positions below mWeek give day 0 or less and stay blank, with no date tag.
			if (position - mWeek + 1 > 0) {
				holder.mSolarTxt.setText(position - mWeek + 1 + "");
				L.e("------>",position - mWeek + 1 +"^^");
				//获取数据
				DateTime dt=new DateTime(mYear,mMonth,position - mWeek + 1);
				holder.mSolarTxt.setText(dt.getDay()+"");
				L.e("------>",dt.getDay()+"");
				holder.mLunarTxt.setText(CalendarUtil.getLunarDayName(new DateTime(mYear, mMonth, position - mWeek + 1).getCalendar()));
				view.setTag(R.id.tag_calendar_month, dt);
				CalendarData.getInstance().getSelectedDateItem();
				// Today's cell is drawn highlighted when it is built, apart from the imageView
				// field.
				if (dt.getYear()==today.getYear()&&dt.getMonth()==today.getMonth()&&dt.getDay()==today.getDay()){
					holder.back=(ImageView) view.findViewById(R.id.v_is_good_day);
					holder.back.setImageResource(R.drawable.bu_today);
				}

			}
			// This id is how goDay and onPageSelected find a cell by position.
			view.setId(123456+position);
			return view;
		}

		final class ViewHolder {
			TextView mSolarTxt;
			TextView mLunarTxt;
			ImageView back;
		}

	}

	@Override
	public void onResume() {
		// The analytics page start here is paired with the page end in onPause.
		super.onResume();
		//统计页面
		MobclickAgent.onPageStart("MonthFragmentTest");
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd( "MonthFragmentTest");
	}
}
