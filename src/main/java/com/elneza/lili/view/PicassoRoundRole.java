package com.elneza.lili.view;

import com.elneza.lili.ui.PicassoRound;

/**
 * Picasso变换：圆形头像、图标
 */
public class PicassoRoundRole extends PicassoRound {
}
