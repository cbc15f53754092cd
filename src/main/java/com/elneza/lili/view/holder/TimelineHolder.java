/*
 * Groups the views of one timeline entry in public fields; it has no logic, so whoever creates it
 * must assign each view before it is read.
 */
package com.elneza.lili.view.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvotro.view.RoundImageView;

public class TimelineHolder {

    public View view;
    public RoundImageView riv;
    public RecyclerView rv;

    public TextView locationTV;

    public LinearLayout joinerLL;
    public LinearLayout locationLL;

    public TextView titleTV;

    public TextView tv_time;
    public View timeline_top;
    public View timeline_bottom;

}
