/*
 * Renders a personal day card for one date: the solar date text, the lunar date, and a suitable
 * colour and activities. The colour and activities are derived from that date combined with the
 * logged-in user's birthday. initView binds the text views and fills them once. Later calls to
 * setContent swap the date, and a tap on the card opens CalendarDetails2Activity with that date
 * and type "private". Page start and end are reported to Umeng analytics.
 */
package com.elneza.lili.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elneza.lili.R;
import com.elneza.lili.common.LiliApplication;
import com.elneza.lili.entity.DateTime;
import com.elneza.lili.util.calendar.CalendarTools;
import com.elneza.lili.util.calendar.LunarUtil;
import com.elneza.lili.view.activity.calendar.CalendarDetails2Activity;
import com.umeng.analytics.MobclickAgent;

public class PrivateFragment extends Fragment {
    TextView tv_yang,tv_nong,tv_con1,tv_con2;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    View view;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view= LayoutInflater.from(getActivity()).inflate(R.layout.private_fragment, null);
        initView(view);
        return view;
    }

    public  void initView(View view){
        tv_yang= (TextView) view.findViewById(R.id.tv_yang);
        tv_nong= (TextView) view.findViewById(R.id.tv_nong);
        tv_con1= (TextView) view.findViewById(R.id.tv_tag_con1);
        tv_con2= (TextView) view.findViewById(R.id.tv_tag_con2);
        // Reads the time field at click time, so it opens whichever date setContent last stored.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), CalendarDetails2Activity.class)
                        .putExtra("dateTime",time)
                        .putExtra("type","private"));
            }
        });

        // Initial content comes from a DateTime built with no arguments.
        setContent(new DateTime());
    }
   DateTime time;
    /**
     * Must run after initView, since it writes to the text views bound there.
     */
    public void setContent(DateTime dateTime){
        this.time=dateTime;
        tv_yang.setText(dateTime.toString3());
        tv_nong.setText(LunarUtil.oneDay(dateTime.getCalendar()));
        // Both colour and activities use the current user's birthday from LiliApplication; the
        // lookup runs twice with identical arguments.
        tv_con1.setText("适宜颜色: "+ CalendarTools.getColorProperData(dateTime.getCalendar(),
                new DateTime(LiliApplication.getInstance().getUser_2().getBirthday()).getCalendar()).getColor());
        String[] strings= CalendarTools.getColorProperData(dateTime.getCalendar(),
                new DateTime(LiliApplication.getInstance().getUser_2().getBirthday()).getCalendar()).getGood();
        StringBuilder stringBuilder=new StringBuilder();
        // Example: ["a", "b"] yields "a b " with a trailing space. A null or empty array falls
        // through to the fixed "nothing suitable today" text below.
        if (strings!=null){
            for (int i=0;i<strings.length;i++){
                stringBuilder.append(strings[i]);
                stringBuilder.append(" ");
            }
        }
        if (strings==null||strings.length==0){
            stringBuilder.append("今日诸事不宜");
        }
        tv_con2.setText("适宜事项: "+stringBuilder.toString());
    }
    @Override
    public void onResume() {
        super.onResume();
        // Started here and ended in onPause with the same page name, so each visible period is
        // reported as one page view.
        MobclickAgent.onPageStart("PrivateFragment");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PrivateFragment");
    }
}
