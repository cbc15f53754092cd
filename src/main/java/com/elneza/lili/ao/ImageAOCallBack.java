package com.elneza.lili.ao;

/**
 * Function: [自定义图片回调接口]
 */
public interface ImageAOCallBack {

	/**
	 * 上传成功
	 */
	public void dealWithTrue(String imageUrl);

	/**
	 * 数据返回错误
	 * @param statusCode 错误代码
	 * @param statusDescription 错误说明
	 */
	public void dealWithFalse(int statusCode, String statusDescription);
	
	/**
	 * 捕获异常
	 * @param exceptionMsg 异常信息
	 */
	public void dealWithException(String exceptionMsg);

}
