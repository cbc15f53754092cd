/*
 * Month calendar shown as a ViewPager with one page per month, the page count coming from
 * CalendarUtil.months1900To2099. Each page is a seven-column GridView filled by GridMonthAdapter,
 * with blank cells before day 1 and each cell's view id equal to its adapter position, so day d
 * sits at id d + week - 1. The selected date lives in the CalendarData singleton: page changes,
 * taps and goDay update it and move one highlight tracked in the imageView field, and page changes
 * post the date on EventBus under the tag selectDate. goDay hands its day to onPageSelected
 * through isSelect and dayTimes.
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

import com.elneza.lili.R;
import com.elneza.lili.entity.CalendarData;
import com.elneza.lili.entity.DateTime;
import com.elneza.lili.util.calendar.CalendarUtil;
import com.umeng.analytics.MobclickAgent;

import org.simple.eventbus.EventBus;

public class MonthFragment extends LoadFragment implements
        AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    private ViewPager mViewPager;
    private MyPagerAdapter myPagerAdapter;
    private GridMonthAdapter gridMonthAdapter;
    private GridView gridView;
    private View mSelectedView;
    private DateTime today;
    /**
     * Number of pages the pager adapter reports.
     */
    private int mMonthPageCount = CalendarUtil.months1900To2099();
    private boolean mIsOnLoad = false;
    /**
     * Icon of the currently highlighted cell, on whatever page; each new highlight first resets
     * this one to the unselected background.
     */
    private ImageView imageView;
    /**
     * Set by goDay and consumed by the next onPageSelected, which then highlights dayTimes instead
     * of today or day 1.
     */
    private boolean isSelect = false;
    private DateTime dayTimes;

    public MonthFragment() {
        // Required empty public constructor

    }

    @Override
    public void onLoad() {
        super.onLoad();


    }


    @Override
    public void onStart() {
        super.onStart();

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.main_calendar_month, container,
                false);
        initUI(view);
        return view;
    }


    protected void initUI(View view) {

        mViewPager = (ViewPager) view.findViewById(R.id.vertical_view_pager);

        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        myPagerAdapter = new MyPagerAdapter();
        mViewPager.setAdapter(myPagerAdapter);
        today = new DateTime();

        // Opens at the month of the stored selected date; monthsFrom1900 minus one is the page
        // index that instantiateItem maps back to a year and month.
        mViewPager.setCurrentItem(CalendarUtil.monthsFrom1900(CalendarData.getInstance().getSelectedDateItem())-1);

    }

    /**
     * Selects a date from outside: stores it, turns to its month page and highlights its cell; if
     * the page changes, onPageSelected also highlights dayTimes and posts it.
     */
    public void goDay(DateTime dateTime) {
        isSelect = true;
        this.dayTimes  = dateTime;
        CalendarData.getInstance().setSelectedDateItem(dateTime);


        int pos = CalendarUtil.monthsFrom1900(CalendarData.getInstance().getSelectedDateItem()) - 1;
        mViewPager.setCurrentItem(pos);

        // The week offset of the month's first day places the cell at child index day + week - 1,
        // the same rule the grid uses for day numbers.
        DateTime dt = CalendarUtil.getDateTimeByMonthsFrom1900(pos);
        int week = CalendarUtil.getWeekDay(dt);
        gridView = (GridView) mViewPager.findViewById(pos);
        // Clears the previous highlight before marking the new cell.
        if(imageView!=null){
         imageView.setImageResource(R.drawable.calendar_month_page_unselected_item_bg);
        }
        View view = gridView
                .getChildAt((CalendarData.getInstance().getSelectedDateItem().getDay())
                        + (week) - 1);
        // With no child at that index, nothing new is highlighted.
        if (view != null) {

         imageView = (ImageView) view.findViewById(R.id.v_is_good_day);
            imageView.setImageResource(R.drawable.bu_today);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // Only day cells carry a DateTime tag; the blank cells before day 1 have none, so taps on
        // them are ignored.
        DateTime dt = (DateTime) view.getTag(R.id.tag_calendar_month);
        if (dt != null) {
            CalendarData.getInstance().setSelectedDateItem(dt);
            CalendarData.getInstance().pickDateItem(dt);

            if(imageView!=null){
                imageView.setImageResource(R.drawable.calendar_month_page_unselected_item_bg);
            }

            imageView =  (ImageView) view.findViewById(R.id.v_is_good_day);
           imageView.setImageResource(R.drawable.bu_today);

        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }

    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {

            // Each page's GridView has its page position as id; a page not yet instantiated is not
            // found, and the change is skipped, EventBus post included.
            final GridView gv = (GridView) mViewPager.findViewById(position);
            if (gv == null) {
                return;
            }
            Log.e("------>", "gv----创建");

            final DateTime dt = CalendarUtil.getDateTimeByMonthsFrom1900(position);
            int idx = 0;
            if (isSelect) {
                Log.e("------>", "isSelect----true");
            } else {
                Log.e("------>", "isSelect----false");
            }

            // Three cases pick the cell: a pending goDay day; today, which also becomes the stored
            // selection, when the page is the current month; otherwise day 1, which also becomes
            // the selection and whose index equals the week offset. With offset 3, day 1 is cell 3
            // and day 15 is cell 17.
            if (isSelect) {
                // Reset at once so that only the page change caused by goDay uses dayTimes.
                isSelect = false;
                idx = dayTimes.getDay() + CalendarUtil.getWeekDay(dt)-1;
                Log.e("------>", "idx----" + idx);
            } else if (dt.getMonth() == today.getMonth()
                    && dt.getYear() == today.getYear()) {

                idx = today.getDay() + CalendarUtil.getWeekDay(dt)-1;
                CalendarData.getInstance().setSelectedDateItem(today);

                Log.e("------>", "今天----" + CalendarData.getInstance().getSelectedDateItem().toString());
                Log.e("------>", "idx----" + idx);

            } else {
                idx =  CalendarUtil.getWeekDay(dt);
                CalendarData.getInstance().setSelectedDateItem(dt);

                Log.e("------>", "今天----" + CalendarData.getInstance().getSelectedDateItem().toString());
                Log.e("------>", "idx----" + idx);

            }

            // Cells are found by the view id that getView sets to their adapter position.
            View view = gv.findViewById(idx);
            if (view != null) {
                Log.e("------>", "View----!null");
                if (imageView != null) {
                    Log.e("------>", "imageView----!null");
                    imageView.setImageResource(R.drawable.calendar_month_page_unselected_item_bg);
                } else {
                    Log.e("------>", "imageView----null");
                }

                imageView = (ImageView) view.findViewById(R.id.v_is_good_day);
                if (imageView != null) {
                    Log.e("------>", "imageView----!null");
                    imageView.setImageResource(R.drawable.bu_today);
                } else {
                    Log.e("------>", "imageView----null");

                }

            } else {
                Log.e("------>", "View----null");

            }

            // Posted even when no cell was found, so listeners receive the stored selection for
            // this page.
            EventBus.getDefault().post(CalendarData.getInstance().getSelectedDateItem(),
                    "selectDate");
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * Creates one GridView per month page and keeps the last destroyed page for reuse.
     */
    class MyPagerAdapter extends PagerAdapter {

        private View mView;

        public MyPagerAdapter() {

        }

        @Override
        public int getCount() {
            return mMonthPageCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            GridView gv = null;
            // Reuses the page last removed by destroyItem, if any; mView is cleared so that view
            // is handed out only once.
            if (mView == null) {
                gv = new GridView(container.getContext());
                gv.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                gv = (GridView) mView;
                mView = null;
            }
            gv.setNumColumns(7);


            // Page position splits into twelve months per year from 1900: position 1400 gives year
            // 2016 and month 8.
            int year = 1900 + position / 12;
            int month = position % 12;
            int day = 1;

            int week = CalendarUtil.getWeekDay(year, month, day);

            Log.e("test", "----------------year " + year + " month " + month + " days " + CalendarUtil.daysInMonth(year, month));
            gridMonthAdapter = new GridMonthAdapter(gv, year, month, day,
                    CalendarUtil.daysInMonth(year, month), week);

            gv.setAdapter(gridMonthAdapter);
            container.addView(gv);
            // Taps on every page go to the fragment's onItemClick.
            gv.setOnItemClickListener(MonthFragment.this);
            // This id lets onPageSelected and goDay find the page's grid through
            // mViewPager.findViewById.
            gv.setId(position);
            gv.setTag(R.id.tag_calendar_month_pos, week);

            return gv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            // Kept for the next instantiateItem instead of being discarded.
            mView = view;
            container.removeView(view);
        }
    }

    /**
     * Lays out one month as week leading blank cells followed by the days, each cell sized to an
     * equal share of the grid height.
     */
    class GridMonthAdapter extends BaseAdapter {

        private int mDays;
        private int mWeek;
        private int mRows;
        private LayoutInflater mLayoutInflater;
        private int mYear;
        private int mMonth;

        public GridMonthAdapter(GridView gv, int year, int month, int day,
                                int days, int week) {
            mLayoutInflater = LayoutInflater.from(gv.getContext());
            mDays = days;
            mWeek = week;
            // Example: 31 days with week 3 gives (31 - 5) / 7 + 2 = 5 rows, enough for the 34
            // cells of getCount.
            mRows = (mDays - (7 - mWeek + 1)) / 7 + 2;
            mYear = year;
            mMonth = month;
        }

        @Override
        public int getCount() {
            // Blank leading cells plus one cell per day.
            return mDays + mWeek;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = mLayoutInflater.inflate(
                    R.layout.calendar_month_page_item, null);
            ViewHolder holder = new ViewHolder();
            holder.mSolarTxt = (TextView) view
                    .findViewById(R.id.tv_solar_date_text);
            holder.mLunarTxt = (TextView) view
                    .findViewById(R.id.tv_lunar_date_text);
            view.setTag(holder);
            // Each cell's height is the parent's current height divided by the row count, so the
            // rows fill the grid.
            view.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, parent.getHeight()
                    / mRows));
            // Position p shows day p - week + 1; with week 3, positions 0 to 2 stay blank and
            // position 3 is day 1.
            if (position - mWeek + 1 > 0) {
                holder.mSolarTxt.setText((position - mWeek + 1) + "");

                L.e("------>", (position - mWeek + 1) + "^^");
                final DateTime dt = new DateTime(mYear, mMonth, position - mWeek
                        + 1);
                holder.mSolarTxt.setText((dt.getDay()) + "");

                L.e("------>", (dt.getDay()) + "");
                holder.mLunarTxt.setText(CalendarUtil
                        .getLunarDayName(new DateTime(mYear, mMonth, position
                                - mWeek + 1).getCalendar()));
                // onItemClick reads this tag to know which date was tapped.
                view.setTag(R.id.tag_calendar_month, dt);

                CalendarData.getInstance()
                        .getSelectedDateItem();
                // Today's cell gets the highlight, and imageView points at it so the next
                // selection clears it.
                if (dt.getYear() == today.getYear()
                        && dt.getMonth() == today.getMonth()
                        && dt.getDay() == today.getDay()) {
                    imageView  = (ImageView) view.findViewById(R.id.v_is_good_day);
                    holder.back = (ImageView) view.findViewById(R.id.v_is_good_day);
                   holder. back.setImageResource(R.drawable.bu_today);
                }
            }

            // Cell id equals adapter position, the lookup key used by onPageSelected.
            view.setId(position);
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
        super.onResume();

        // super.onResume also starts the LoadFragment page, so both names are tracked, and onPause
        // ends both likewise.
        MobclickAgent.onPageStart("MonthFragment");
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("MonthFragment");
    }
}
