package com.elneza.lili.ao;

/**
 * Function: [自定义的回调接口]
 */
public interface AOCallBack<T> {

	/**
	 * 返回成功
	 * @param result
	 */
	public void dealWithTrue(T result);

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
