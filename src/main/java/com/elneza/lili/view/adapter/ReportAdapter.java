/*
 * Lists report reasons with a check mark on at most one row, the one whose index is held in
 * position. resetPosition moves the mark and redraws the list.
 */
package com.elneza.lili.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elneza.lili.R;

/**
 * Description 举报原因的adapter，选中的一行打勾
 */
public class ReportAdapter extends BaseAdapter {

    Context context;
    String[] reports;
    /**
     * Index of the checked row. The starting value of -1 matches no row, so nothing is checked.
     */
    int position = -1;

    public ReportAdapter(Context context, String[] reports) {
        this.context = context;
        this.reports = reports;
    }

    public void resetPosition(int position) {
        this.position = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return reports.length;
    }

    @Override
    public Object getItem(int position) {
        return reports[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.nearby_report_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(reports[position]);
        // INVISIBLE rather than GONE keeps the check's space, so text does not shift when the mark
        // moves. The parameter shadows the field, hence this.position.
        convertView.findViewById(R.id.iv_check).setVisibility(position == this.position ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
