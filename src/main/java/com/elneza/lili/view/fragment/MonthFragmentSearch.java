/*
 * Shows a pager of month grids and lets the user pick future good days, judged from the current
 * user's birthday and the thin text. Each page is a GridView whose GridMonthAdapter draws the day
 * cells. Good days get the id_ico star, and days that have things from ThingDbTools get a dot.
 * Taps on a cell select or clear that day. Selected days are kept as DateTime strings in listDate,
 * which the adapters, selectAll and initThins all share, and map records for each page whether all
 * its good days are selected. Changes go out over EventBus under the tags isSelectAll,
 * selectDateSelect, selectNum and initThings.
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
import cn.norvotro.utils.T;

import com.elneza.lili.R;
import com.elneza.lili.common.LiliApplication;
import com.elneza.lili.entity.CalendarData;
import com.elneza.lili.entity.DateTime;
import com.elneza.lili.entity.ThingData;
import com.elneza.lili.util.ThingDbTools;
import com.elneza.lili.util.calendar.CalendarTools;
import com.elneza.lili.util.calendar.CalendarUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * 查询页面的月份fragment
 */
public class MonthFragmentSearch extends Fragment implements AdapterView.OnItemClickListener
{
	private ViewPager mViewPager;
	/**
	 * Page count of the pager; instantiateItem turns page p into year 1900 + p / 12 and month
	 * index p % 12.
	 */
	private int mMonthPageCount = CalendarUtil.months1900To2099();
	private View mSelectedView;
	private DateTime today;
	private DateTime dayTimes;
	private boolean mIsOnLoad = false;
	private boolean isSelect = false;
	private View view;
	private GridView gridView;
	/**
	 * Passed with each date and the user's birthday to CalendarTools.isGoodDay, which decides
	 * which cells count as good days.
	 */
	private String thin = "";// 吉日文字
	/**
	 * Holds DateTime.toString() values, and contains, add and remove all compare these strings, so
	 * a day counts as selected only when its string matches exactly.
	 */
	private List<String> listDate = new ArrayList<String>();// 选中日期的集合
	/**
	 * Keyed by page position as a decimal string; true means the page has no good day left
	 * unselected. instantiateItem seeds each page with false, and getView, the click handler and
	 * selectAll update it.
	 */
	private Map<String, Boolean> map = new HashMap<String, Boolean>();
	/**
	 * Makes the first onPageSelected post false instead of reading map.
	 */
	boolean isFirst = true;
	/**
	 * Rebuilt from scratch by initThins from every selected date.
	 */
	private List<ThingData> listThing = new ArrayList<ThingData>();
	private ImageView imageView;

	/**
	 * Replaced on every getInstance call, so it holds the most recently created instance.
	 */
	private static MonthFragmentSearch monthFragmentSearch;
	/**
	 * Star drawn on good-day cells; replaced by the id argument unless that argument is -1.
	 */
	private int id_ico = R.drawable.ico_01;

	/**
	 * Stores the selected dates, good-day text and icon id in the argument Bundle under the keys
	 * list, thin and id, which onCreateView reads back.
	 */
	public static MonthFragmentSearch getInstance(String thin, ArrayList<String> listDate, int id)
	{
		monthFragmentSearch = new MonthFragmentSearch();
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("list", listDate);
		bundle.putString("thin", thin);
		bundle.putInt("id", id);
		monthFragmentSearch.setArguments(bundle);

		return monthFragmentSearch;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.main_calendar_month, container, false);

		// Arguments must have been set, as getInstance does; each key is read only when present,
		// so missing entries keep the field defaults.
		if (getArguments().get("list") != null)
		{
			listDate.addAll((ArrayList<String>) getArguments().get("list"));
		}
		if (getArguments().get("thin") != null)
		{
			thin = (String) getArguments().get("thin");

		}
		// -1 is the fallback returned when no id was stored, and in that case the default icon
		// stays.
		if (getArguments().getInt("id", -1) != -1)
		{
			id_ico = getArguments().getInt("id", -1);

		}

		initUI(view);
		return view;
	}

	/**
	 * 初始化UI
	 */
	protected void initUI(View view)
	{
		// today drives the highlighting of today's cell; goDay later replaces it with the date it
		// jumps to.
		today = new DateTime();// 当前日期

		// CalendarData is initialized before its selected date is read to choose the opening page.
		CalendarData.getInstance().init();
		mViewPager = (ViewPager) view.findViewById(R.id.vertical_view_pager);

		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		mViewPager.setAdapter(new MyPagerAdapter());
		// Opens at the page for CalendarData's selected date, using the same monthsFrom1900 minus
		// one index that goDay uses.
		mViewPager.setCurrentItem(CalendarUtil.monthsFrom1900(CalendarData.getInstance().getSelectedDateItem()) - 1);
	}

	/**
	 * Returns the field itself, so the caller sees selections made after the call.
	 */
	public List<String> getTimes()
	{
		return listDate;
	}

	/**
	 * Moves the pager to the month of dateTime and makes dateTime the today that later drawing
	 * compares against.
	 */
	public void goDay(DateTime dateTime)
	{
		int position = CalendarUtil.monthsFrom1900(dateTime) - 1;
		DateTime beforeDay;
		// If today is in month 1, beforeDay becomes month 12 of the previous year; if in month 12,
		// month 1 of the next year; otherwise it is today. For example, today on day 5 of month 12
		// in year Y gives beforeDay as day 5 of month 1 in year Y + 1.
		if (today.getMonth() - 1 == 0)// 上个月是否为0月
			beforeDay = new DateTime(today.getYear() - 1, 12, today.getDay());
		else if (today.getMonth() + 1 == 13)// 下个月是否为13月
			beforeDay = new DateTime(today.getYear() + 1, 1, today.getDay());
		else
			beforeDay = today;

		// The target page's grid is refreshed through the adapter stored under
		// month_grideview_adapter only when the target month is next to beforeDay and its page is
		// still built.
		if ((dateTime.getYear() == beforeDay.getYear() && dateTime.getMonth() == beforeDay.getMonth())
				|| (dateTime.getYear() == beforeDay.getYear() && dateTime.getMonth() == beforeDay.getMonth() - 1
						&& -1 != beforeDay.getMonth() - 1)
				|| (dateTime.getYear() == beforeDay.getYear() && dateTime.getMonth() == beforeDay.getMonth() + 1
						&& 13 != beforeDay.getMonth() + 1)
				|| (-1 == beforeDay.getMonth() - 1 && (dateTime.getYear() - beforeDay.getYear() == 1))
				|| (13 == beforeDay.getMonth() + 1 && (dateTime.getYear() - beforeDay.getYear() == -1)))
		{
			// Pages are found by id because instantiateItem sets each GridView's id to its
			// position; a page the pager has not built or has removed yields null and is skipped.
			GridView grid = (GridView) mViewPager.findViewById(position);
			if (grid != null) ((GridMonthAdapter) grid.getTag(R.id.month_grideview_adapter)).notifyDataSetChanged();
		}
		// today is updated before the jump so that cells drawn for the new page compare against
		// dateTime.
		today = dateTime;
		mViewPager.setCurrentItem(CalendarUtil.monthsFrom1900(dateTime) - 1);
	}

	/**
	 * 页面的滑动监听
	 */
	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener
	{

		@Override
		public void onPageSelected(int position)
		{
			// dt is posted under selectDateSelect after the isSelectAll update.
			DateTime dt = CalendarUtil.getDateTimeByMonthsFrom1900(position);
			GridView view = (GridView) mViewPager.findViewById(position);
			// The first selection always posts false. Later ones post the page's map entry, which
			// is null for a position that was never instantiated.
			if (isFirst)
			{
				EventBus.getDefault().post(false, "isSelectAll");
				isFirst = false;
			}
			else
			{
				L.d("------>", map.get("" + position) + "");
				EventBus.getDefault().post(map.get("" + position), "isSelectAll");

			}

			EventBus.getDefault().post(dt, "selectDateSelect");

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
		{

		}

		@Override
		public void onPageScrollStateChanged(int state)
		{
		}
	}

	/**
	 * Cell taps are handled by the OnClickListener that getView sets on each day cell.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{

	}

	/**
	 * 内部展示的Month ViewPage 的 adapater
	 */
	class MyPagerAdapter extends PagerAdapter
	{
		@Override
		public int getCount()
		{
			return mMonthPageCount;
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup view, int position, Object object)
		{
			// Once a page is removed, findViewById with its position no longer finds it.
			view.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position)
		{
			// Each page is built fresh, with its own adapter and its own map entry.
			GridView gv = new GridView(view.getContext());

			gv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			gv.setNumColumns(7);
			// Example: position 25 gives year 1902 and month index 1.
			int year = 1900 + position / 12;
			int month = position % 12;
			// Day 1 is used so that week is the weekday of the month's first day, which the
			// adapter uses as the count of leading blank cells.
			int day = 1;// 将日期设置为1
			int days = CalendarUtil.daysInMonth(year, month);
			int week = CalendarUtil.getWeekDay(year, month, day);// 当月第一天星期几
			GridMonthAdapter adapter = new GridMonthAdapter(position, gv, year, month, day, days, week);
			gv.setAdapter(adapter);
			gv.setOnItemClickListener(MonthFragmentSearch.this);

			// The id equals the position so that goDay, onPageSelected and selectAll can find the
			// page with findViewById.
			gv.setId(position);
			gv.setTag(2131623955 + position + 1, false);
			// A newly built page starts as not fully selected until its adapter draws its last
			// cell.
			map.put(position + "", false);

			// goDay reads this adapter back from the tag to refresh the page.
			gv.setTag(R.id.month_grideview_adapter, adapter);
			gv.setTag(R.id.tag_calendar_month_pos, week);// 设置当前view的gridview启始不为空的位置
			view.addView(gv);
			return gv;
		}
	}

	/**
	 * ViewHolder 内部类
	 */
	final class ViewHolder
	{
		/**
		 * Holds one cell's views; getView and selectAll fill a new holder with findViewById each
		 * time rather than caching it.
		 */
		ImageView dian;
		ImageView back;
		TextView mSolarTxt;
		TextView mLunarTxt;
		TextView xiu;
		ImageView iv_xiu;
	}

	/**
	 * 展示一页的Adapter
	 */
	class GridMonthAdapter extends BaseAdapter
	{
		private int mDays;
		private int mWeek;
		/**
		 * Number of rows the grid height is divided by when sizing cells.
		 */
		private int mRows;
		private int mYear;
		private int mMonth;
		private LayoutInflater mLayoutInflater;
		private int select;
		/**
		 * Positions, as strings, of good-day cells drawn unselected on this page; when it is empty
		 * after the last cell, the page is fully selected.
		 */
		List<String> listSelect = new ArrayList<String>();
		GridView gv;
		/**
		 * Increased on every getView call that draws a good day, so redrawing a cell counts it
		 * again.
		 */
		int goodDayCount = 0;
		/**
		 * This page's position, used as its key in map.
		 */
		int father;

		public GridMonthAdapter(int position, GridView gv, int year, int month, int day, int days, int week)
		{
			mLayoutInflater = LayoutInflater.from(gv.getContext());
			mDays = days;
			mWeek = week;
			// Example: 31 days with week 3 gives (31 - 5) / 7 + 2 = 3 + 2 = 5 rows.
			mRows = (mDays - (7 - mWeek + 1)) / 7 + 2;
			mYear = year;
			mMonth = month;
			this.gv = gv;
			father = position;
		}

		@Override
		public int getCount()
		{
			// The first mWeek cells are blanks before day 1, and there are no trailing blanks; 31
			// days starting at week 3 give 34 cells.
			return mDays + mWeek;
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			// convertView is not reused, so each call inflates a new cell and rebuilds its tags
			// and click listener from scratch.
			final View view = mLayoutInflater.inflate(R.layout.calendar_month_page_item, null);
			// Captured by the click listener, which uses it to pick the dot image when the cell is
			// tapped.
			final List<ThingData> list = new ArrayList<ThingData>();
			final ViewHolder holder = new ViewHolder();
			holder.mSolarTxt = (TextView) view.findViewById(R.id.tv_solar_date_text);
			holder.mLunarTxt = (TextView) view.findViewById(R.id.tv_lunar_date_text);
			holder.dian = (ImageView) view.findViewById(R.id.iv_dian);
			holder.back = (ImageView) view.findViewById(R.id.v_is_good_day);

			holder.xiu = (TextView) view.findViewById(R.id.tv_xiu);
			holder.iv_xiu = (ImageView) view.findViewById(R.id.iv_xiu);

			// Base look for a plain day; the good-day branch below overrides the star, bold text
			// and colours.
			holder.xiu.setVisibility(View.GONE);
			holder.iv_xiu.setVisibility(View.VISIBLE);

			holder.mLunarTxt.getPaint().setFakeBoldText(false);
			holder.mSolarTxt.getPaint().setFakeBoldText(false);

			// Cell height is the parent height divided by mRows; a 500 px parent with 5 rows gives
			// 100 px cells.
			view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					(parent.getHeight() / mRows)));
			holder.iv_xiu.setImageResource(0);
			// Positions below mWeek are blanks with no date, tags or listener. With week 3,
			// position 3 is day 1.
			if (position - (mWeek) + 1 > 0)
			{
				holder.mSolarTxt.setText("" + (position - (mWeek) + 1));// 日期

				// The date carries the current time of day; it is stored under tag_calendar_month,
				// and its string is what listDate holds.
				DateTime dateTime = new DateTime(mYear, mMonth, position - (mWeek) + 1, Calendar.getInstance().get(
						Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE), Calendar.getInstance()
						.get(Calendar.SECOND));
				if (CalendarTools.isGoodDay(dateTime.getCalendar(),
						new DateTime(LiliApplication.getInstance().getUser_2().getBirthday()).getCalendar(), thin))// 吉日
				{
					goodDayCount = goodDayCount + 1;
					holder.iv_xiu.setImageResource(id_ico);// 设置吉日星
					holder.mLunarTxt.getPaint().setFakeBoldText(true);
					holder.mSolarTxt.getPaint().setFakeBoldText(true);
					holder.mSolarTxt.setTextColor(getResources().getColor(R.color.font_menu));
					holder.mLunarTxt.setTextColor(getResources().getColor(R.color.font_menu));

					// Selection is read from listDate, so a rebuilt page shows earlier choices.
					if (listDate.contains(dateTime.toString()))// 如果选中状态包含本日期
					{
						holder.mSolarTxt.setTextColor(getResources().getColor(R.color.white));
						holder.mLunarTxt.setTextColor(getResources().getColor(R.color.white));
						holder.back.setImageResource(R.drawable.round_blue);
						view.setTag(R.id.calendar_isSelect, true);// 是否选中
					}
					else
					{
						view.setTag(R.id.calendar_isSelect, false);// 是否选中
						if (!listSelect.contains(position + "")) listSelect.add(position + "");// 将本position设置为不选择的状态，用于判断全部选择
					}
					view.setTag(R.id.calendar_isThin, true);// 是否是吉日
				}
				else
				{
					// (position + 1) % 7 is 1 or 0 in a row's first and last columns; for example,
					// position 13 gives 14 % 7 = 0. Both branches clear the flags, and only the
					// lunar text colour differs.
					if ((position + 1) % 7 == 0 || (position + 1) % 7 == 1)
					{
						holder.mSolarTxt.setTextColor(getResources().getColor(R.color.font_gray_one));
						holder.mLunarTxt.setTextColor(getResources().getColor(R.color.font_gray_one));
						view.setTag(R.id.calendar_isThin, false);// 是否是吉日
						view.setTag(R.id.calendar_isSelect, false);// 是否选中
					}
					else
					{
						view.setTag(R.id.calendar_isThin, false);// 是否是吉日
						holder.mSolarTxt.setTextColor(getResources().getColor(R.color.font_gray_one));
						holder.mLunarTxt.setTextColor(getResources().getColor(R.color.font_gray_two));
						view.setTag(R.id.calendar_isSelect, false);// 是否选中
					}
				}
				// 查询当天的日程
				list.addAll(ThingDbTools.queryThingByCalendar(dateTime.getCalendar()));
				// A day with things gets a white dot when it sits on the selected blue circle and
				// a blue dot otherwise.
				if (list != null && list.size() != 0)
				{
					view.setTag(R.id.calendar_ishaveThin, true);
					if ((Boolean) view.getTag(R.id.calendar_isSelect)) // 判断是否选中，有日程、选中，小点为白色
					{
						holder.dian.setImageResource(R.drawable.round_whilte);
					}
					else
					// 有日程、不选中，小点为篮色
					{
						holder.dian.setImageResource(R.drawable.round_blue);

					}
				}
				else
				{
					holder.dian.setImageResource(0);
					view.setTag(R.id.calendar_ishaveThin, false);
				}
				// Replaces the day number set earlier with dateTime.getDay().
				holder.mSolarTxt.setText("" + dateTime.getDay());
				holder.mLunarTxt.setText(CalendarUtil.getLunarDayName(new DateTime(mYear, mMonth, position - (mWeek) + 1)
						.getCalendar()));
				view.setTag(R.id.tag_calendar_month, dateTime);

				// Today's cell gets the blue circle if it is selected and the today background
				// otherwise; its dot is white whenever it has things.
				if (today.getYear() == dateTime.getYear() && today.getMonth() == dateTime.getMonth()
						&& today.getDay() == dateTime.getDay())// 当前日期
				{
					// 是当天并且选中了
					if (listDate.contains(dateTime.toString()))
					{

						holder.mSolarTxt.setTextColor(getResources().getColor(R.color.white));
						holder.mLunarTxt.setTextColor(getResources().getColor(R.color.white));
						holder.back.setImageResource(R.drawable.round_blue);
					}
					else
					// 当天没有选中
					{
						holder.back.setImageResource(R.drawable.bu_today);// 设为当前是日期图标

					}

					if (list != null && list.size() != 0)
					{
						holder.dian.setImageResource(R.drawable.round_whilte);// 根据是否含有日程进行显示
					}
					else
					{
						holder.dian.setImageResource(0);
					}
					view.setTag(R.id.calendar_isToday, true);// 是否含有当天
				}
				else
				// 不是当天
				{
					view.setTag(R.id.calendar_isToday, false);// 是否含有当天

				}

				// When the last cell is drawn, listSelect sets this page's map flag; this relies
				// on the good days having been drawn before the last position.
				if (listSelect.size() == 0 && position == getCount() - 1)
				{
					map.put(father + "", true);
				}
				else if (listSelect.size() != 0 && position == getCount() - 1)
				{
					map.put(father + "", false);
				}
				view.setTag(R.id.month_grideview_week, mWeek);// 当月第一天星期几
				view.setId(position);
				// The listener reads the cell's tags at tap time, so changes that selectAll made
				// to those tags are seen.
				view.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						// 未选中的吉日：选中
						if ((Boolean) view.getTag(R.id.calendar_isThin) && (!(Boolean) view.getTag(R.id.calendar_isSelect)))
						{
							// A day whose string sorts before the current DateTime string is
							// refused, and the tap only shows a toast.
							if (((DateTime) view.getTag(R.id.tag_calendar_month)).toString().compareTo(new DateTime().toString()) < 0)
							{
								T.showShort(getActivity(), "无法选择过去的日子");
							}
							else
							{
								holder.back.setImageResource(R.drawable.round_blue);
								// 判断当前时间是否有日程
								if (list != null && list.size() != 0)
								{
									view.setTag(R.id.calendar_ishaveThin, true);
									// calendar_isSelect still holds false at this point, so the
									// dot becomes white to sit on the blue circle.
									if ((Boolean) view.getTag(R.id.calendar_isSelect))
									{
										holder.dian.setImageResource(R.drawable.round_blue);
									}
									else
									{
										holder.dian.setImageResource(R.drawable.round_whilte);

									}
								}
								else
								// 没有日程
								{
									holder.dian.setImageResource(0);
									view.setTag(R.id.calendar_ishaveThin, false);
								}
								// This cell is no longer unselected; if none are left, the page is
								// marked fully selected and true is posted.
								listSelect.remove(position + "");
								if (listSelect.size() == 0)
								{
									map.put(father + "", true);
									EventBus.getDefault().post(true, "isSelectAll");
								}
								else
								{
									map.put(father + "", false);
									EventBus.getDefault().post(false, "isSelectAll");
								}
								holder.mSolarTxt.setTextColor(getResources().getColor(R.color.white));
								holder.mLunarTxt.setTextColor(getResources().getColor(R.color.white));
								view.setTag(R.id.calendar_isSelect, true);// 是否选中
								// The guard keeps listDate free of duplicates.
								if (listDate.contains(((DateTime) view.getTag(R.id.tag_calendar_month)).toString()) == false)
								{
									listDate.add(((DateTime) view.getTag(R.id.tag_calendar_month)).toString());
									L.d("------>", "添加一个time" + listDate.size());
								}

								// initThins and selectNum run after listDate has its final
								// contents for this tap.
								initThins();
								EventBus.getDefault().post(listDate.size(), "selectNum");
							}
						}
						// 已选中的吉日：取消选中
						else if ((Boolean) view.getTag(R.id.calendar_isThin) && (Boolean) view.getTag(R.id.calendar_isSelect))
						{
							// Clearing the selection restores the today background on today's cell
							// and leaves other cells with no background.
							if (today.getYear() == ((DateTime) view.getTag(R.id.tag_calendar_month)).getYear()
									&& today.getMonth() == ((DateTime) view.getTag(R.id.tag_calendar_month)).getMonth()
									&& today.getDay() == ((DateTime) view.getTag(R.id.tag_calendar_month)).getDay())
							{
								holder.back.setImageResource(R.drawable.bu_today);
							}
							else
							{
								holder.back.setImageResource(0);
							}
							if (list != null && list.size() != 0)
							{
								view.setTag(R.id.calendar_ishaveThin, true);
								// calendar_isSelect still holds true here, so the dot becomes blue
								// on the plain background.
								if ((Boolean) view.getTag(R.id.calendar_isSelect))
								{
									holder.dian.setImageResource(R.drawable.round_blue);
								}
								else
								{
									holder.dian.setImageResource(R.drawable.round_whilte);
								}
							}
							else
							// 没有行程、小点为空
							{
								holder.dian.setImageResource(0);
								view.setTag(R.id.calendar_ishaveThin, false);
							}
							// The cell is unselected again, so the page cannot be fully selected
							// and false is posted.
							if (!listSelect.contains(position + "")) listSelect.add(position + "");
							if (listSelect.size() == 0)
							{
								map.put(father + "", true);
								EventBus.getDefault().post(true, "isSelectAll");
							}
							else
							{
								map.put(father + "", false);
								EventBus.getDefault().post(false, "isSelectAll");
							}
							holder.mSolarTxt.setTextColor(getResources().getColor(R.color.font_menu));
							holder.mLunarTxt.setTextColor(getResources().getColor(R.color.font_menu));
							view.setTag(R.id.calendar_isSelect, false);
							// Removing by string drops the matching selected day.
							if (listDate.contains(((DateTime) view.getTag(R.id.tag_calendar_month)).toString()))
							{
								listDate.remove(((DateTime) view.getTag(R.id.tag_calendar_month)).toString());
								L.d("------>", "删除一个time" + listDate.size());
							}
							initThins();
							EventBus.getDefault().post(listDate.size(), "selectNum");
						}

					}
				});
			}

			return view;
		}

		public int getSelect()
		{
			return select;
		}

		public void setSelect(int select)
		{
			this.select = select;
		}


	}

	/**
	 * Toggles the current page: if its map flag is false, every good day not in the past is
	 * selected; otherwise every good day's selection is cleared. It edits the grid's child views
	 * directly, starting at child index getWeekDay(dt), past the leading blanks.
	 */
	public void selectAll()
	{
		boolean isOut = false;
		GridView gv = (GridView) mViewPager.findViewById(mViewPager.getCurrentItem());
		DateTime dt = CalendarUtil.getDateTimeByMonthsFrom1900(mViewPager.getCurrentItem());
		// The page's map entry decides the direction of the toggle.
		if (map.get(mViewPager.getCurrentItem() + "") == false)// 当前页未全选
		{
			// Children after the leading blanks are the day cells, walked in order with
			// getChildAt(weekDay + i).
			int num = gv.getChildCount() - CalendarUtil.getWeekDay(dt);
			for (int i = 0; i < num; i++)
			{
				final List<ThingData> list = new ArrayList<ThingData>();
				ViewHolder holder = new ViewHolder();

				View view = gv.getChildAt(CalendarUtil.getWeekDay(dt) + i);
				holder.mSolarTxt = (TextView) view.findViewById(R.id.tv_solar_date_text);
				holder.mLunarTxt = (TextView) view.findViewById(R.id.tv_lunar_date_text);
				holder.dian = (ImageView) view.findViewById(R.id.iv_dian);
				holder.back = (ImageView) view.findViewById(R.id.v_is_good_day);
				// Reads back the date that getView stored on the cell.
				DateTime dateTime = (DateTime) view.getTag(R.id.tag_calendar_month);
				if (CalendarTools.isGoodDay(dateTime.getCalendar(),
						new DateTime(LiliApplication.getInstance().getUser_2().getBirthday()).getCalendar(), thin))// 吉日还是凶日
				{
					// Past good days are skipped but remembered, so that one toast shows after the
					// last cell.
					if (dateTime.toString().compareTo(new DateTime().toString()) < 0)
					{
						isOut = true;
					}
					else
					{
						holder.mSolarTxt.setTextColor(getResources().getColor(R.color.white));
						holder.mLunarTxt.setTextColor(getResources().getColor(R.color.white));
						holder.back.setImageResource(R.drawable.round_blue);
						list.addAll(ThingDbTools.queryThingByCalendar(dateTime.getCalendar()));
						if (list != null && list.size() != 0)
						{
							holder.dian.setImageResource(R.drawable.round_whilte);
						}
						else
						{
							holder.dian.setImageResource(0);
						}
						view.setTag(R.id.calendar_isSelect, true);// 是否选中
						if (listDate.contains(((DateTime) view.getTag(R.id.tag_calendar_month)).toString()) == false)
						{
							listDate.add(((DateTime) view.getTag(R.id.tag_calendar_month)).toString());
						}
					}
				}
				if (i == num - 1 && isOut)
				{
					T.showShort(getActivity(), "无法选中过去的日子");
				}
			}
			// The page is marked fully selected even when past days were skipped.
			map.put(mViewPager.getCurrentItem() + "", true);
			initThins();
			EventBus.getDefault().post(listDate.size(), "selectNum");
		}
		else
		{
			int num = gv.getChildCount() - CalendarUtil.getWeekDay(dt);
			for (int i = 0; i < num; i++)
			{
				final List<ThingData> list = new ArrayList<ThingData>();
				ViewHolder holder = new ViewHolder();
				View view = gv.getChildAt(CalendarUtil.getWeekDay(dt) + i);
				holder.mSolarTxt = (TextView) view.findViewById(R.id.tv_solar_date_text);
				holder.mLunarTxt = (TextView) view.findViewById(R.id.tv_lunar_date_text);
				holder.dian = (ImageView) view.findViewById(R.id.iv_dian);
				holder.back = (ImageView) view.findViewById(R.id.v_is_good_day);
				DateTime dateTime = (DateTime) view.getTag(R.id.tag_calendar_month);
				if (CalendarTools.isGoodDay(dateTime.getCalendar(),
						new DateTime(LiliApplication.getInstance().getUser_2().getBirthday()).getCalendar(), thin))// 吉日还是凶日
				{

					holder.mSolarTxt.setTextColor(getResources().getColor(R.color.font_menu));
					holder.mLunarTxt.setTextColor(getResources().getColor(R.color.font_menu));
					// A cleared good day on today's date gets the today background back.
					if (today.getYear() == dateTime.getYear() && today.getMonth() == dateTime.getMonth()
							&& today.getDay() == dateTime.getDay())
					{
						holder.back.setImageResource(R.drawable.bu_today);
					}
					else
					{
						holder.back.setImageResource(0);
					}
					list.addAll(ThingDbTools.queryThingByCalendar(dateTime.getCalendar()));
					if (list != null && list.size() != 0)
					{
						// The dot is blue because the cell is now unselected.
						holder.dian.setImageResource(R.drawable.round_blue);
					}
					else
					{
						holder.dian.setImageResource(0);
					}
					view.setTag(R.id.calendar_isSelect, false);// 是否选中
					if (listDate.contains(((DateTime) view.getTag(R.id.tag_calendar_month)).toString()))
					{
						listDate.remove(((DateTime) view.getTag(R.id.tag_calendar_month)).toString());
					}
				}
			}
			// Both toggle directions end by rebuilding things and posting the count.
			initThins();
			EventBus.getDefault().post(listDate.size(), "selectNum");
			map.put(mViewPager.getCurrentItem() + "", false);

		}

	}

	/**
	 * Queries things for each selected date in listDate order and posts the combined list under
	 * initThings; an empty listDate posts an empty list.
	 */
	public void initThins()
	{
		listThing.clear();
		for (int i = 0; i < listDate.size(); i++)
		{
			listThing.addAll(ThingDbTools.queryThingByCalendar(new DateTime(listDate.get(i)).getCalendar()));
		}
		EventBus.getDefault().post(listThing, "initThings");

	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Starts page tracking under the same name that onPause ends.
		MobclickAgent.onPageStart("MonthFragmentSearch");
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("MonthFragmentSearch");
	}

}
