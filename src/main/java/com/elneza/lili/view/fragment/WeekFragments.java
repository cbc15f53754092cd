/*
 * Shows a swipeable one-week calendar strip: a ViewPager whose page index is the number of weeks
 * since the 1900 start, each page a seven-column GridView filled by GridDayAdapter with the solar
 * day, the lunar day and a dot when ThingDbTools has entries for that date. The selected date
 * lives in the CalendarData singleton; onCreateView seeds it from the "time" argument, and onLoad
 * (also run from onStart) pages to that date's week. The shared imageView field points at the
 * single day cell drawn with the highlight, and the adapter, page listener and item clicks each
 * clear or move it.
 */
package com.elneza.lili.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvotro.utils.L;

import com.elneza.lili.R;
import com.elneza.lili.entity.CalendarData;
import com.elneza.lili.entity.DateTime;
import com.elneza.lili.entity.ThingData;
import com.elneza.lili.util.ThingDbTools;
import com.elneza.lili.util.calendar.CalendarUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class WeekFragments extends LoadFragment implements AdapterView.OnItemClickListener {

    /**
     * Overwritten by every newInstance call, so it refers to the most recently built instance.
     */
    static WeekFragments weekFragments;


    private ViewPager mViewPager;

    private TextView mTvDay;

    private LinearLayout ll_week;

    View view;

    /**
     * Fixes the pager length; page n is the week lying n weeks after the 1900 start, as mapped by
     * CalendarUtil.
     */
    private int mWeekPageCount = CalendarUtil.weeks1900To2099();
    private int mDayPageCount = CalendarUtil.days1900To2099();
    private ImageView imageView;
    /**
     * Lets the first onPageSelected that lands on the selected week skip re-highlighting, because
     * GridDayAdapter already marked that cell when drawing it.
     */
    private boolean isFirst = true;
    private boolean isWeek = false;

    public boolean isWeek() {
        return isWeek;
    }

    public void setIsWeek(boolean isWeek) {
        this.isWeek = isWeek;
    }


    /**
     * The date is stored under "time" as a Serializable; onCreateView reads it back and makes it
     * the global selected date.
     */
    public static WeekFragments newInstance(DateTime dateTime) {
        weekFragments = new WeekFragments();
        Bundle bundle = new Bundle();
        bundle.putSerializable("time",dateTime);
        weekFragments.setArguments(bundle);
        return weekFragments;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }

    /**
     * Smooth-scrolls to the week holding the currently selected date; the null check covers calls
     * made before initUI has created the pager.
     */
    @Override
    public void onLoad() {
        super.onLoad();

        if(mViewPager != null){
            mViewPager.setCurrentItem(CalendarUtil.weeksFrom1900(CalendarData.getInstance().getSelectedDateItem()),true);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        onLoad();
    }

    /**
     * Only valid after onCreateView has assigned view, and it reads 0 until the layout pass has
     * run.
     */
    public int getMyHeight(){
        return view.getHeight();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Must run before the adapter is attached, since every cell compares its date against this
        // selected date when drawn.
        CalendarData.getInstance().setSelectedDateItem((DateTime) getArguments().get("time"));
        view =  inflater.inflate(R.layout.week_day7 , container , false);

        initUI(view);

        return view;
    }

    protected void initUI(View view) {

        mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
        mTvDay = (TextView) view.findViewById(R.id.tv_day);

        // Assumes the inflated root is itself the pager's direct parent, otherwise indexOfChild
        // and removeView would not find it.
        ViewGroup vg= (ViewGroup) view;

        //移除ViewPager, 然后重新addView一个ViewPager, 从而达到改变高度的目的
        int position = vg.indexOfChild(mViewPager);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;

        // One seventh of the screen width plus 40 px, so one row of cells fits: a 1080 px wide
        // screen gives 1080 / 7 = 154, plus 40 = 194 px.
        int height = (width / 7) + 40;

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, height);



        // Re-adding at the same index keeps the sibling order while applying the new height;
        // LinearLayout.LayoutParams presumes the root is a LinearLayout.
        vg.removeView(mViewPager);

        vg.addView(mViewPager, position, lp);



        mViewPager.setScrollbarFadingEnabled(true);
        mViewPager.setAdapter(new MyPagerAdapter());
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    //适配器
    class MyPagerAdapter extends PagerAdapter {

        public MyPagerAdapter() {
        }

        @Override
        public int getCount() {
            return mWeekPageCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Gives the first day of the page's week; GridDayAdapter shifts it forward by 0 to 6
            // days for the seven cells.
            DateTime dt = CalendarUtil.getDateTimeByWeeksFrom1900(position);
            //创建通用的GridView
            GridView gv = new GridView(container.getContext());
            gv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 500));
            gv.setScrollbarFadingEnabled(true);
            gv.setNumColumns(7);
            gv.setAdapter(new GridDayAdapter(container.getContext(), dt));
            gv.setSelector(R.drawable.calendar_month_page_unselected_item_bg);
            gv.setOnItemClickListener(WeekFragments.this);
            // The id equals the page position so onPageSelected can fetch this grid with
            // findViewById(position); pages the pager has not created yet are not found.
            gv.setId(position);
            container.addView(gv);
            return gv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        /**
         * Clears the previous highlight, then marks the selected date's cell if this week contains
         * it, or else the week's first cell.
         */
        @Override
        public void onPageSelected(int position) {
            if (imageView != null){
                imageView.setImageResource(R.drawable.calendar_month_page_unselected_item_bg);
            }
            DateTime dt = CalendarUtil.getDateTimeByWeeksFrom1900(position);
            // Can be null when the pager has not attached this page's grid yet.
            GridView gv = (GridView) mViewPager.findViewById(position);
            DateTime sdt = CalendarData.getInstance().getSelectedDateItem();
            if (CalendarUtil.weeksFrom1900(dt) == CalendarUtil.weeksFrom1900(sdt)) {
                if (isFirst){
                    isFirst = false;
                }else {
                Log.e("gv==null?", gv == null ? "" + true : "" +false);
                if (gv != null) {
                    if (sdt == null){
                        sdt = CalendarData.getInstance().getSelectedDateItem();
                    }

                    // getWeekDay(sdt) is used directly as the child index, so it has to count from
                    // the same first day as the grid's columns.
                    imageView = (ImageView) gv.getChildAt(CalendarUtil.getWeekDay(sdt)).findViewById(R.id.v_is_good_day);
                    imageView.setImageResource(R.drawable.bu_today);

                }
                }

            } else {
                if (gv != null) {

                    // Column 0 is the week's first day, so a week without the selected date
                    // highlights its first day, matching GridDayAdapter.
                    imageView = (ImageView) gv.getChildAt(0).findViewById(R.id.v_is_good_day);
                    imageView.setImageResource(R.drawable.bu_today);
                }
            }


        }
    }

    //    周日-周六
    class GridDayAdapter extends BaseAdapter {

        private LayoutInflater mLayoutInflater;
        private DateTime mDateItem;

        public GridDayAdapter(Context context, DateTime item) {
            mLayoutInflater = LayoutInflater.from(context);
            mDateItem = item;
        }

        @Override
        public int getCount() {
            // Every week page always shows exactly seven days.
            return 7;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            List<ThingData> list = new ArrayList<>();
            ViewHolder viewHolder;

            // A recycled cell reuses the holder stored in its tag instead of looking the views up
            // again.
            if (convertView != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                convertView = mLayoutInflater.inflate(R.layout.calendar_month_page_item1, null);
                viewHolder = new ViewHolder();
                viewHolder.mSolarTxt = (TextView) convertView.findViewById(R.id.tv_solar_date_text);
                viewHolder.mLunarTxt = (TextView) convertView.findViewById(R.id.tv_lunar_date_text);
                viewHolder.mIcon = (ImageView) convertView.findViewById(R.id.v_is_good_day);
                viewHolder.dian = (ImageView) convertView.findViewById(R.id.iv_dian);

                convertView.setTag(viewHolder);
            }

            //周六周日时填红色
            if ((position + 1) % 7 == 0 || (position + 1) % 7 == 1) {
                viewHolder.mSolarTxt.setTextColor(getResources().getColor(R.color.red_two));
                viewHolder.mLunarTxt.setTextColor(getResources().getColor(R.color.red_two));
            }

            //从本周第一天向后推移position天
            DateTime item = CalendarUtil.shiftDays(mDateItem, position);

            DateTime selectedItem = CalendarData.getInstance().getSelectedDateItem();

            // Compares year, month and day field by field, and records the marked icon in
            // imageView so a later click or page change can clear it.
            if (item.getYear() == selectedItem.getYear() && item.getMonth() == selectedItem.getMonth() && item.getDay() == selectedItem.getDay()) {
                viewHolder.mIcon.setImageResource(R.drawable.bu_today);
                imageView = viewHolder.mIcon;
                L.d("------>",CalendarUtil.getWeekDay(item) + "--->" + CalendarUtil.getWeekDay(selectedItem));
            }
            // When this week does not contain the selected date, its first cell is marked, the
            // same rule onPageSelected applies.
            if (position == 0 && CalendarUtil.weeksFrom1900(item) != CalendarUtil.weeksFrom1900(selectedItem)) {
                viewHolder.mIcon.setImageResource(R.drawable.bu_today);

            }

            viewHolder.mSolarTxt.setText("" + item.getDay());
            viewHolder.mLunarTxt.setText(CalendarUtil.getLunarDayName(item.getCalendar()));

            // The list is never null after addAll, so only its size decides the dot;
            // setImageResource(0) removes any dot left on a recycled cell.
            list.addAll(ThingDbTools.queryThingByCalendar(item.getCalendar()));
            if (list == null || list.size() == 0){
                viewHolder.dian.setImageResource(0);
            }else {
                viewHolder.dian.setImageResource(R.drawable.round_blue);
            }
            // onItemClick reads the cell's date back from this tag.
            convertView.setTag(R.id.tag_calendar_day, item);
            return convertView;
        }

        final class ViewHolder {
            TextView mSolarTxt;
            TextView mLunarTxt;
            ImageView mIcon;
            ImageView dian;

        }

    }

    /**
     * Sends the tapped date under the "selectDate" and "goTimeMonth" EventBus tags, then moves the
     * highlight from the old cell to the tapped one.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DateTime dt = (DateTime) view.getTag(R.id.tag_calendar_day);
        EventBus.getDefault().post(dt, "selectDate");
        EventBus.getDefault().post(dt, "goTimeMonth");
        if (imageView != null){

            imageView.setImageResource(R.drawable.calendar_month_page_unselected_item_bg);

        }
        imageView = (ImageView) view.findViewById(R.id.v_is_good_day);
        imageView.setImageResource(R.drawable.bu_today);

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("WeekFragments"); //统计页面，"WeekFragments"为页面名称，可自定义(周)
    }
    @Override
    public void onPause() {
        super.onPause();
        // Closes the page-time span opened in onResume, under the same page name.
        MobclickAgent.onPageEnd("WeekFragments");
    }
}
