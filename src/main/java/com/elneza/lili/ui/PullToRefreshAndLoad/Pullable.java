package com.elneza.lili.ui.PullToRefreshAndLoad;

public interface Pullable {
	/**
	 * 判断是否可以下拉，如果不需要下拉功能可以直接return false
	 * 
	 * @return true如果可以下拉，否则返回false
	 */
	boolean canPullDown();

	/**
	 * 判断是否可以上提，如果不需要上提功能可以直接return false
	 * 
	 * @return true如果可以上提，否则返回false
	 */
	boolean canPullUp();
}
