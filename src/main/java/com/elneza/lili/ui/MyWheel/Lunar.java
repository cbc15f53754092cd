/*
 * Wraps a Calendar and renders its lunar month and day as the second space-separated part of
 * LunarUtil.oneDay.
 */
package com.elneza.lili.ui.MyWheel;

import com.elneza.lili.util.calendar.LunarUtil;

import java.util.Calendar;

/**
 * 公历日子的农历月日
 */
public class Lunar {

    private final Calendar calendar;

    public Lunar(Calendar calendar) {
        this.calendar = calendar;
    }

    /** 如“闰六月初八” */
    @Override
    public String toString() {
        return LunarUtil.oneDay(calendar).split(" ")[1];
    }
}
