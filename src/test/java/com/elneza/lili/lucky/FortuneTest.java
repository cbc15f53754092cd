package com.elneza.lili.lucky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elneza.lili.AppTest;
import com.elneza.lili.R;
import com.elneza.lili.entity.ColorProperData;
import com.elneza.lili.entity.DateTime;
import com.elneza.lili.entity.DayContentData;
import com.elneza.lili.entity.LoginData;
import com.elneza.lili.entity.ThingData;
import com.elneza.lili.util.ThingDbTools;
import com.elneza.lili.util.calendar.CalendarTools;
import com.elneza.lili.view.activity.calendar.CalendarDetails2Activity;
import com.elneza.lili.view.activity.fortune.AddThingActivity;
import com.elneza.lili.view.activity.fortune.AllThingActivity;
import com.elneza.lili.view.activity.fortune.FortuneActivity;
import com.elneza.lili.view.activity.fortune.MoreLuckyDayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

public class FortuneTest extends AppTest {

    static void save(Application app, String title, DateTime day, String ahead) {
        ThingData thing = new ThingData();
        thing.setTitle(title);
        thing.setTodoTime(day + " 20:00:00");
        thing.setTag("约会");
        thing.setIsHidden("false");
        thing.setAheadTime(ahead);
        ThingDbTools.saveThing(app, thing);
    }

    /**
     * Returns the text of the TextView with this id on the fortune page.
     */
    static String text(FortuneActivity fortune, int id) {
        return ((TextView) fortune.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the view and returns the class name of the activity it started; each call takes that
     * Intent off the shadow, so links are checked one click at a time.
     */
    static String started(FortuneActivity fortune, int id) {
        fortune.findViewById(id).performClick();
        return shadowOf(fortune).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void fortunePageShowsTheDayItsThingsAndLinks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LoginData.User user = login(app, "13800001006", "小运");
        DateTime today = new DateTime();
        save(app, "看电影", today, "1");
        // Tomorrow is today plus 24 × 3600 × 1000 = 86,400,000 ms, computed as a long.
        save(app, "明天的约", new DateTime(today.getTime() + 24 * 3600 * 1000L), "2");
        ActivityController<FortuneActivity> controller = Robolectric.buildActivity(FortuneActivity.class).setup();
        FortuneActivity fortune = controller.get();

        Calendar birth = new DateTime(user.getBirthday()).getCalendar();
        // Expected values come from the same CalendarTools calls with gender 1 passed as true, so
        // the test checks that the page shows them, not the readings themselves.
        DayContentData day = CalendarTools.getDayContent(app, today.getCalendar(), birth, user.getGender() == 1);
        ColorProperData colour = CalendarTools.getColorProperData(today.getCalendar(), birth);
        assertEquals(day.getTitle(), text(fortune, R.id.tv_day_title));
        assertEquals(day.getContent(), text(fortune, R.id.tv_header_content));
        assertEquals(colour.getColor(), text(fortune, R.id.tv_clothes_color));
        // The lucky list holds one inner group whose children are the good items, one child per
        // entry of getGood.
        ViewGroup lucky = (ViewGroup) ((ViewGroup) fortune.findViewById(R.id.list_today_lucky)).getChildAt(0);
        assertEquals(colour.getGood().length, lucky.getChildCount());
        assertEquals(colour.getGood()[0], ((TextView) lucky.getChildAt(0).findViewById(R.id.tv_lucky_name)).getText().toString());

        assertEquals("今日待办 ( 1 )", text(fortune, R.id.tv_today_todo));
        ListView todo = fortune.findViewById(R.id.list_todo);
        // getView with a null convertView builds row 0 straight from the adapter, without laying
        // out the ListView.
        assertEquals("看电影", ((TextView) todo.getAdapter().getView(0, null, todo).findViewById(R.id.tv_content)).getText().toString());
        assertEquals("提醒事项 ( 1 )", text(fortune, R.id.tv_today_remind));
        // Both saved things count towards the total.
        assertEquals("所有事项 ( 2 )", text(fortune, R.id.tv_all_thing_count));

        assertEquals(MoreLuckyDayActivity.class.getName(), started(fortune, R.id.ll_more_lucky_day));
        assertEquals(AddThingActivity.class.getName(), started(fortune, R.id.ll_add_thing));
        assertEquals(AllThingActivity.class.getName(), started(fortune, R.id.tv_all_thing));
        fortune.findViewById(R.id.rl_today).performClick();
        Intent detail = shadowOf(fortune).getNextStartedActivity();
        assertEquals(CalendarDetails2Activity.class.getName(), detail.getComponent().getClassName());
        // The today header opens the day detail with type private.
        assertEquals("private", detail.getStringExtra("type"));

        controller.pause().stop().destroy();
        // Checked on the same activity after destroy: it must have left the event bus.
        assertFalse(onBus(fortune));
    }
}
