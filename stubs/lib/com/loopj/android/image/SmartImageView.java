// Stands in for android-smart-image-view's SmartImageView: the code uses it as a plain ImageView
// that Picasso loads into.
package com.loopj.android.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SmartImageView extends ImageView {
    public SmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
