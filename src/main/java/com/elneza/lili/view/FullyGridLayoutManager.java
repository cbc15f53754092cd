/*
 * Grid layout manager with no behaviour of its own; it only passes the context and span count to
 * GridLayoutManager.
 */
package com.elneza.lili.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 放在列表项里的网格：按全部子项的高度自量（GridLayoutManager默认自量）
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
