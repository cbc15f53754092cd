/*
 * Checks the public and private day cards. Picking a date, tapping a day and the wheels' first and
 * last dates change the lunar date, 宜/忌 and the user's colour and things. The lookups themselves
 * return an empty 宜 past the table and a colour that depends on the birthday.
 */
package com.elneza.lili.cal;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.elneza.lili.R;
import com.elneza.lili.entity.DateTime;
import com.elneza.lili.util.calendar.CalendarTools;
import com.elneza.lili.view.activity.calendar.CalendarActivity;

import org.junit.Test;

/** J21: the selected day's card, 宜/忌 from HL_s and the user's colour and suitable things. */
public class DayCardTest extends CalTest {

    @Test
    public void cardFollowsTheSelectedDay() throws Exception {
        CalendarActivity a = start();
        // Month 11 is December, so the card shows 2025-12-21.
        pick(a, 2025, 11, 21);
        View pub = a.findViewById(R.id.ll_public), own = a.findViewById(R.id.ll_private);
        assertEquals("乙巳年 冬月初二", text(pub, R.id.tv_nong));
        assertEquals("宜: 出行 上任 求职 祈福", text(pub, R.id.tv_tag_con1));
        assertEquals("忌: 动土 开仓 嫁娶", text(pub, R.id.tv_tag_con2));
        assertEquals("适宜颜色: 白色、金色", text(own, R.id.tv_tag_con1));
        // The trailing space is part of the expected text.
        assertEquals("适宜事项: 冥想 瑜伽 运动 ", text(own, R.id.tv_tag_con2));

        tap(a, new DateTime(2025, 11, 12));
        assertEquals("2025年12月12日 星期五", text(pub, R.id.tv_yang));
        assertEquals("宜: 修路 涂泥 修饰垣墙", text(pub, R.id.tv_tag_con1));

        // 1900-01-01 puts every wheel on item 0.
        pick(a, 1900, 0, 1);
        assertEquals("己亥年 腊月初一", text(pub, R.id.tv_nong));
        assertEquals("宜: 开市 嫁娶 出行 入学 求职", text(pub, R.id.tv_tag_con1));
        pick(a, 2098, 11, 31);
        assertEquals("忌: 出行 安葬 求医", text(pub, R.id.tv_tag_con2));
    }

    @Test
    public void lookupsMissARowOutsideTheTableAndFollowTheBirthday() {
        // 2099 falls outside the 宜/忌 table, so the row is missing and 宜 reads empty.
        assertEquals("", CalendarTools.getYiJiData(new DateTime(2099, 0, 5).getCalendar()).getYi());
        // 2000-01-01 is a 戊午 day in a 子 month: 弱土, where 1990-06-15 is 弱金
        assertEquals("红色、紫色", CalendarTools.getColorProperData(new DateTime(2025, 11, 21).getCalendar(),
                new DateTime(2000, 0, 1).getCalendar()).getColor());
    }
}
