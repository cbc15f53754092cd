/*
 * Clips the ImageView's picture to the largest centred circle, optionally inside an outer and an
 * inner border ring of equal thickness read from XML attributes. onDraw shrinks one radius step by
 * step: each drawn ring removes borderThickness from it, and the image is clipped to what remains.
 */
package cn.norvotro.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import cn.norvotro.R;
import cn.norvotro.utils.StringUtils;

public class RoundImageView extends ImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    private int borderThickness;
    private int insideColor;
    private int outsideColor;

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.roundedimageview);
        borderThickness = a.getDimensionPixelSize(R.styleable.roundedimageview_border_thickness, 0);
        insideColor = a.getColor(R.styleable.roundedimageview_border_inside_color, 0);
        outsideColor = a.getColor(R.styleable.roundedimageview_border_outside_color, 0);
        a.recycle();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderThickness);
    }

    /** 加载网络头像；地址为空时保留当前图片 */
    public void setImageUrl(String url) {
        if (!StringUtils.isEmpty(url)) {
            // noPlaceholder leaves the current image showing until the download arrives.
            Picasso.with(getContext()).load(url).noPlaceholder().into(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without a drawable or a laid-out size there is nothing to clip, and super.onDraw is
        // skipped as well.
        if (getDrawable() == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(cx, cy);
        // 外圈、内圈两道边框，各宽 border_thickness，未设颜色的不画
        if (outsideColor != 0) {
            paint.setColor(outsideColor);
            // The stroke is centred on its radius, so drawing at r minus half the thickness covers
            // the band from r - t to r. In a 100x80 view with t = 4, r starts at 40: the outer
            // ring covers 36-40, the inner ring 32-36, and the image is clipped at 32.
            canvas.drawCircle(cx, cy, r - borderThickness / 2f, paint);
            r -= borderThickness;
        }
        if (insideColor != 0) {
            paint.setColor(insideColor);
            canvas.drawCircle(cx, cy, r - borderThickness / 2f, paint);
            r -= borderThickness;
        }
        clip.reset();
        clip.addCircle(cx, cy, r, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
