/*
 * WheelAdapter over a list of strings, which WheelView measures and draws; range builds such a
 * list from an integer span and a format.
 */
package com.elneza.lili.ui.MyWheel;

import java.util.ArrayList;
import java.util.List;

/**
 * 以一组文字为滚轮的各项
 */
public class ArrayWheelAdapter implements WheelAdapter {

    private final List<String> items;

    public ArrayWheelAdapter(List<String> items) {
        this.items = items;
    }

    /** from到to的整数，按format写出，如“%d年”“%02d时” */
    public static ArrayWheelAdapter range(int from, int to, String format) {
        // Inclusive at both ends: range(1, 12, "%d月") gives 12 items, and from greater than to
        // gives an empty list.
        List<String> items = new ArrayList<String>();
        for (int i = from; i <= to; i++)
            items.add(String.format(format, i));
        return new ArrayWheelAdapter(items);
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public String getItem(int index) {
        // Out-of-range indexes return null, which WheelView skips when drawing.
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    @Override
    public int getMaximumLength() {
        // Longest item length in chars. An empty list gives 0, which makes WheelView fall back to
        // its suggested minimum width.
        int max = 0;
        for (String item : items)
            max = Math.max(max, item.length());
        return max;
    }
}
