/*
 * Shows the analysis detail layout and animates its three images. initUi finds the images and
 * initDate calls initAnim. initAnim runs one AnimUtil through addAnim, addInterpolator and
 * startAnim once per image, each with its own animation resource.
 */
package com.elneza.lili.view.activity.my;

import android.os.Bundle;
import android.widget.ImageView;

import com.elneza.lili.R;
import com.elneza.lili.base.BaseActivity;
import com.elneza.lili.util.AnimUtil;

public class MingActivity extends BaseActivity {

    ImageView frit1, frit2, frit3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.analysis_detail_fragment);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initUi() {
        frit1 = (ImageView) findViewById(R.id.frit1);
        frit2 = (ImageView) findViewById(R.id.frit2);
        frit3 = (ImageView) findViewById(R.id.frit3);
    }

    @Override
    protected void initDate() {
        initAnim();
    }

    public void initAnim() {
        // The same AnimUtil is reused for all three images. Each image's animation is added and
        // started before the next one is added.
        AnimUtil mAnim = new AnimUtil();
        mAnim.addAnim(this, R.anim.fritter1, -1, -1, true, frit1);
        mAnim.addInterpolator(0, 0);
        mAnim.startAnim();
        mAnim.addAnim(this, R.anim.fritter2, -1, -1, true, frit2);
        mAnim.addInterpolator(0, 0);
        mAnim.startAnim();
        mAnim.addAnim(this, R.anim.fritter3, -1, -1, true, frit3);
        mAnim.addInterpolator(0, 0);
        mAnim.startAnim();
    }
}
