/*
 * Holds three animation types from SwitchAnimationUtil as public, non-final statics, so any code
 * can reassign them at run time and later readers see the new value.
 */
package com.elneza.lili.common;

import com.elneza.lili.util.smoothtransation.SwitchAnimationUtil;

public class Constant {
	
	/**
	 * 动画的过渡效果
	 */
	public static  SwitchAnimationUtil.AnimationType mType=SwitchAnimationUtil.AnimationType.ROTATE;
	public static  SwitchAnimationUtil.AnimationType mType1=SwitchAnimationUtil.AnimationType.HORIZION_LEFT;
	public static  SwitchAnimationUtil.AnimationType mType2=SwitchAnimationUtil.AnimationType.HORIZION_RIGHT;//动画效果
	
}
