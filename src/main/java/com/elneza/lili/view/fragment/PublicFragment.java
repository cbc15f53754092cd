/*
 * Renders a general almanac card for one date: the solar date text, the lunar date, and that day's
 * favourable and unfavourable items. Unlike the private card, it does not use the user's data.
 * initView binds the views and fills them once. setContent can later switch the date, and a tap
 * opens CalendarDetails2Activity with the stored date and type "public". Visibility is reported to
 * Umeng analytics.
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
import com.elneza.lili.entity.DateTime;
import com.elneza.lili.util.calendar.CalendarTools;
import com.elneza.lili.util.calendar.LunarUtil;
import com.elneza.lili.view.activity.calendar.CalendarDetails2Activity;
import com.umeng.analytics.MobclickAgent;

public class PublicFragment extends Fragment {

    TextView tv_yang,tv_nong,tv_con1,tv_con2;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    View view;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
         view= LayoutInflater.from(getActivity()).inflate(R.layout.public_fragment, null);
        initView(view);
        return view;
    }

    public  void initView(View view){
        tv_yang= (TextView) view.findViewById(R.id.tv_yang);
        tv_nong= (TextView) view.findViewById(R.id.tv_nong);
        tv_con1= (TextView) view.findViewById(R.id.tv_tag_con1);
        tv_con2= (TextView) view.findViewById(R.id.tv_tag_con2);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the date last stored by setContent, and "public" to tell the detail
                // screen which card opened it.
                startActivity(new Intent(getActivity(),CalendarDetails2Activity.class)
                        .putExtra("dateTime",time)
                        .putExtra("type","public"));

            }
        });
        setContent(new DateTime());
    }
    DateTime time;

    /**
     * Must run after initView has bound the text views; the yi/ji data is looked up twice for the
     * same calendar.
     */
    public void setContent(DateTime dateTime){
        this.time=dateTime;
        tv_yang.setText(dateTime.toString3());
        tv_nong.setText(LunarUtil.oneDay(dateTime.getCalendar()));
        tv_con1.setText("宜: "+ CalendarTools.getYiJiData(dateTime.getCalendar()).getYi());
        tv_con2.setText("忌: "+ CalendarTools.getYiJiData(dateTime.getCalendar()).getJi());

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name.
        MobclickAgent.onPageStart("PublicFragment");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PublicFragment");
    }
}
