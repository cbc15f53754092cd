/*
 * Replaces the height constraint with one large AT_MOST spec before the ListView measures itself.
 */
package cn.norvotro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** 按全部条目的高度测量，可放在 ScrollView 中 */
public class CanGetHeightListView extends ListView {

    public CanGetHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the mode in the top two bits, so MAX_VALUE >> 2 is the largest size it
        // can hold; under AT_MOST the ListView measures every row and reports their total height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
