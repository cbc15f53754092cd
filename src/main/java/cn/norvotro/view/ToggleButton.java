/*
 * Draws an on/off switch: a pill-shaped track with a round knob at one end. A click flips
 * toggleOn, asks for a redraw, then tells the OnToggleChanged listener. setToggleOn and
 * setToggleOff change the state and redraw without calling the listener. Colours and border width
 * come from XML attributes, with built-in defaults.
 */
package cn.norvotro.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.norvotro.R;

public class ToggleButton extends View {

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float borderWidth;
    private int offBorderColor;
    private int offColor;
    private int onColor;
    private int spotColor;
    private boolean toggleOn;
    private OnToggleChanged listener;

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ToggleButton);
        // The default border width is 2dp in pixels, for example 4px at density 2.
        borderWidth = a.getDimension(R.styleable.ToggleButton_borderWidth1, 2 * getResources().getDisplayMetrics().density);
        offBorderColor = a.getColor(R.styleable.ToggleButton_offBorderColor, 0xffdadbda);
        offColor = a.getColor(R.styleable.ToggleButton_offColor, 0xffffffff);
        onColor = a.getColor(R.styleable.ToggleButton_onColor, 0xff4ebb7f);
        spotColor = a.getColor(R.styleable.ToggleButton_spotColor, 0xffffffff);
        a.recycle();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleOn = !toggleOn;
                invalidate();
                if (listener != null) {
                    listener.onToggle(toggleOn);
                }
            }
        });
    }

    public void setToggleOn() {
        toggleOn = true;
        invalidate();
    }

    public void setToggleOff() {
        toggleOn = false;
        invalidate();
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize uses 50x30dp unless the parent requires an exact size or caps it lower; at
        // density 2 that asks for 100x60px.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        // Half the height is both the corner radius of the track and the radius of the knob, so
        // the track's ends are semicircles exactly as large as the knob.
        float r = getHeight() / 2f;
        int borderColor = toggleOn ? onColor : offBorderColor;
        // 轨道：边框色铺满，关闭时内部再填 offColor
        rect.set(0, 0, w, 2 * r);
        paint.setColor(borderColor);
        canvas.drawRoundRect(rect, r, r, paint);
        if (!toggleOn) {
            // When off, the inset rect and the corner radius reduced by borderWidth leave an even
            // band of offBorderColor around the offColor fill.
            rect.inset(borderWidth, borderWidth);
            paint.setColor(offColor);
            canvas.drawRoundRect(rect, r - borderWidth, r - borderWidth, paint);
        }
        // 圆点：开时在右，关时在左
        float cx = toggleOn ? w - r : r;
        paint.setColor(borderColor);
        // At 100x60px the knob centre is x=30 when off and x=70 when on. Its inner spotColor disc
        // has radius r - borderWidth (26px with a 4px border), which leaves a ring in the track's
        // border colour.
        canvas.drawCircle(cx, r, r, paint);
        paint.setColor(spotColor);
        canvas.drawCircle(cx, r, r - borderWidth, paint);
    }
}
