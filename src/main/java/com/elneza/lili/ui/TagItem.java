package com.elneza.lili.ui;

import android.widget.TextView;

/**
 * Plain holder tying a tag's index and text to its view.
 */
public class TagItem
{
	public int idx;
	public String tagText;
	public TextView mView;
	public boolean tagCustomEdit;
}
