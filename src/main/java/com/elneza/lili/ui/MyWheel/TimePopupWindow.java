/*
 * Bottom popup holding a WheelMain date-time picker, solar and lunar tabs, and OK and Cancel
 * buttons. Callers configure it with setTime, setIsSun and the listeners, then open it with the
 * five-argument showAtLocation, which pushes the stored time and calendar mode into the wheels.
 * Tapping a tab switches the wheels and recolours the tabs. OK wraps the wheel's calendar in a
 * MyDateTime, dismisses the popup, then notifies onTimeSelectListener.
 */
package com.elneza.lili.ui.MyWheel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elneza.lili.R;
import com.elneza.lili.ui.wheel.WheelMain;

import java.util.Calendar;
import java.util.Date;

/**
 * 从下方弹出的时间滚轮（布局time_popup_window），可在公历、农历间切换，点确定后交出所选时间。
 */
public class TimePopupWindow extends PopupWindow implements View.OnClickListener {

    /** 年月日时分、年月日、只选日 */
    public enum Type {
        ALL, YEAR_MONTH_DAY, DAY
    }

    /** LUNAR：可切换到农历；SUN：只有公历 */
    public enum Type2 {
        LUNAR, SUN
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(MyDateTime date);
    }

    public interface OnDismissed {
        void onDismissed();
    }

    public interface OnStatuChanged {
        void open(boolean isOpen);
    }

    private static final int COLOR_SELECTED = 0xFF3E8EF7;
    private static final int COLOR_NORMAL = 0xFF999999;

    private final WheelMain wheelMain;
    private final TextView sunTV, lunarTV;
    /**
     * Start time and mode for the next show: by default the moment of construction, on the solar
     * calendar.
     */
    private Date time = new Date();
    private boolean isSun = true;
    private OnTimeSelectListener onTimeSelectListener;
    private OnDismissed onDismissed;
    private OnStatuChanged onStatuChanged;

    public TimePopupWindow(Context context, Type type, Type2 type2) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.time_popup_window, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        wheelMain = new WheelMain(view.findViewById(R.id.timepicker));
        // ALL passes 2, DAY passes 3, and YEAR_MONTH_DAY falls through to 4.
        wheelMain.initDateTimePicker(type == Type.ALL ? 2 : type == Type.DAY ? 3 : 4);
        sunTV = (TextView) view.findViewById(R.id.tv_time_sun);
        lunarTV = (TextView) view.findViewById(R.id.tv_time_lunar);
        sunTV.setOnClickListener(this);
        lunarTV.setOnClickListener(this);
        // With SUN the tab row is hidden, so isSun cannot be flipped from the UI and keeps
        // whatever setIsSun gave.
        view.findViewById(R.id.ll_time_type).setVisibility(type2 == Type2.LUNAR ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.bt_time_ok).setOnClickListener(this);
        view.findViewById(R.id.bt_time_cancel).setOnClickListener(this);
        // Runs for OK, Cancel and any other dismiss, reporting open(false) before onDismissed, so
        // neither listener can assume that a time was chosen.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (onStatuChanged != null)
                    onStatuChanged.open(false);
                if (onDismissed != null)
                    onDismissed.onDismissed();
            }
        });
    }

    /**
     * Takes effect at the next showAtLocation call with a null date; a popup that is already open
     * keeps its wheels.
     */
    public void setTime(Date time) {
        this.time = time;
    }

    public void setIsSun(boolean isSun) {
        this.isSun = isSun;
    }

    public void setCyclic(boolean cyclic) {
        wheelMain.setCyclic(cyclic);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener onTimeSelectListener) {
        this.onTimeSelectListener = onTimeSelectListener;
    }

    public void setOnDismissed(OnDismissed onDismissed) {
        this.onDismissed = onDismissed;
    }

    public void setOnStatuChanged(OnStatuChanged onStatuChanged) {
        this.onStatuChanged = onStatuChanged;
    }

    /** date为null时从setTime给的时间开始 */
    public void showAtLocation(View parent, int gravity, int x, int y, Date date) {
        // A non-null date also replaces the stored time, so a later call with null reopens at it.
        if (date != null)
            time = date;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(time);
        wheelMain.setLunar(!isSun);
        wheelMain.setTime(calendar);
        showType();
        showAtLocation(parent, gravity, x, y);
        if (onStatuChanged != null)
            onStatuChanged.open(true);
    }

    private void showType() {
        sunTV.setTextColor(isSun ? COLOR_SELECTED : COLOR_NORMAL);
        lunarTV.setTextColor(isSun ? COLOR_NORMAL : COLOR_SELECTED);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_time_sun:
            case R.id.tv_time_lunar:
                // isSun follows the last tab tapped and survives dismissal, so the next show opens
                // in that mode.
                isSun = v.getId() == R.id.tv_time_sun;
                wheelMain.setLunar(!isSun);
                showType();
                break;
            case R.id.bt_time_ok:
                // The mode is read back from wheelMain, and the snapshot is cloned before dismiss.
                // Listeners then run in this order: open(false), onDismissed, onTimeSelect.
                MyDateTime date = new MyDateTime(wheelMain.getCalendar(), !wheelMain.isLunar());
                dismiss();
                if (onTimeSelectListener != null)
                    onTimeSelectListener.onTimeSelect(date);
                break;
            case R.id.bt_time_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }
}
