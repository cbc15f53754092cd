/*
 * Fills a GridView with one image cell per URL and loads each picture with Picasso. Each cell's
 * height is set to the grid's column width, so cells come out square. A null URL array gives an
 * empty grid.
 */
package com.elneza.lili.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.elneza.lili.R;
import com.squareup.picasso.Picasso;

/**
 * Description 话题图片的adapter，每格一张正方形的图
 */
public class GridViewAdapter extends BaseAdapter {

    Context context;
    String[] urls;

    public GridViewAdapter(Context context, String[] urls) {
        this.context = context;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return urls == null ? 0 : urls.length;
    }

    @Override
    public Object getItem(int position) {
        return urls[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused cell is the inflated ImageView itself, so it is cast back directly. This relies
        // on nearby_grid_image having an ImageView as its root.
        ImageView image = (ImageView) convertView;
        if (image == null) {
            image = (ImageView) LayoutInflater.from(context).inflate(R.layout.nearby_grid_image, parent, false);
        }
        // The parent must be a GridView. For example, a 100-pixel column gives a 100-pixel-tall
        // cell, matching the width the grid gives it.
        int side = ((GridView) parent).getColumnWidth();
        image.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, side));
        // Loading into a reused view makes Picasso replace any earlier request still aimed at that
        // view.
        Picasso.with(context).load(urls[position]).into(image);
        return image;
    }
}
