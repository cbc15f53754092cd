/*
 * Draws a vertical strip of 27 labels, A to Z then #, each in an equal slice of the view's height,
 * and maps a touch's Y to the slice under it. Moving into a new slice highlights that label and
 * reports it to the listener once. Lifting or cancelling clears the highlight without a report.
 */
package com.elneza.lili.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 右侧字母索引条（A-Z、#）：按住或滑到一个字母时通知监听者
 */
public class FancyIndexer extends View {

    public interface OnTouchLetterChangedListener {
        void onTouchLetterChanged(String letter);
    }

    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchLetterChangedListener listener;
    /**
     * Index of the highlighted label, or -1 when no touch is active.
     */
    private int touched = -1;

    public FancyIndexer(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnTouchLetterChangedListener(OnTouchLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight() / (float) LETTERS.length();
        for (int i = 0; i < LETTERS.length(); i++) {
            paint.setColor(i == touched ? 0xFFE85A4F : 0xFF666666);
            // The baseline is the slice top plus half of (slice height + text size), which roughly
            // centres the glyph in its slice.
            canvas.drawText(LETTERS.substring(i, i + 1), getWidth() / 2f, h * i + (h + paint.getTextSize()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: with a height of 540 each slice is 20 px, and Y 95 gives 95/540*27 = 4.75,
        // truncated to 4, "E". The clamp maps drags above or below the strip to A or #.
        int i = Math.max(0, Math.min(LETTERS.length() - 1, (int) (event.getY() / getHeight() * LETTERS.length())));
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            touched = -1;
        } else if (i != touched) {
            touched = i;
            if (listener != null) {
                listener.onTouchLetterChanged(LETTERS.substring(i, i + 1));
            }
        }
        invalidate();
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }
}
