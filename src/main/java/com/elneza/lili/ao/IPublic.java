package com.elneza.lili.ao;

/**
 * Account and settings requests. As in the other interfaces, code is the request code that comes
 * back with the reply. Sex is a string of 0 or 1 in authLogin but an int in userInfo, so callers
 * must convert between them.
 */
public interface IPublic {

	/**
	 * 第三方登录
	 * @param openId 第三方登录ID
	 * @param authType 类型 qq 微信 sina
	 * @param headPicUrl 头像
	 * @param nickName 昵称
	 * @param gender 性别 0女1男
	 */
	public void authLogin(int code, String openId, String authType, String headPicUrl, String nickName,
						  String gender, String location);


	/**
	 * 登录
	 * @param account
	 * @param password
     */
	public void login(int code, String account, String password,String deviceToken);

	/**
	 * 注册
	 * @param account 账户名称全部小写字母
	 * @param password 密码
	 * @param checkCode 验证码
	 */
	public void register(int code, String account, String password, String checkCode);

	/**
	 * 重置密码
	 * @param account 账户
	 * @param password 密码
	 * @param checkCode 验证码
	 */
	public void resetPassword(int code, String account, String password, String checkCode);

	/**
	 * 个人信息
	 * @param nickName 昵称
	 * @param sex 性别
	 * @param birthday 生日
	 * @param signature 个性签名
	 * @param location 地区
	 */
	public void userInfo(int code, String nickName, int sex, String birthday, String signature,
						 String location, int hometown, String headPicUrl);


	/**
	 * 设置个性推送
	 * @param state
	 */
	public void modifyPushState(int code, String state);

	/**
	 * 获取关于我们
	 */
	public void getAbout(int code);

	/**
	 * 获取意见反馈
	 */
	public void getFeedBack(int code, String content, String contactWay);


	/**
	 * 获取最新版本
	 */
	public void getUpDate(int code, boolean isShowDialog);

	/**
	 * 获取验证码
	 */
	public void getCheckCode(int code, String phone);

	/**
	 * 用户密码
	 */
	public void newPass(int code, String oldPassword, String newPassword);

	/**
	 * 获取退出方法
	 */
	public void loginOut(int code);
}
