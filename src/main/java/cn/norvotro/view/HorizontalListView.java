/*
 * Holds one LinearLayout, horizontal by default, as the only child of the scroll view; setAdapter
 * refills it.
 */
package cn.norvotro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/** 把适配器的全部条目横向排成一行，可左右滑动 */
public class HorizontalListView extends HorizontalScrollView {

    private final LinearLayout row;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        addView(row);
    }

    public void setAdapter(ListAdapter adapter) {
        row.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null as convertView makes the adapter build a new view for each item.
            // Nothing is recycled, and later data changes appear only after another setAdapter
            // call.
            row.addView(adapter.getView(i, null, row));
        }
    }
}
