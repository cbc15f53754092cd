package com.elneza.lili.ao;

import com.elneza.lili.entity.ThingData;

public interface ITodo {

	/**
	 * 新建活动
	 * @param data
	 */
	public void add(int code, ThingData data);

	/**
	 * 修改活动
	 * @param data
	 */
	public void modify(int code, ThingData data);

	/**
	 * 删除活动
	 * @param data
	 */
	public void del(int code, ThingData data);

	/**
	 * 获取活动详情
	 * @param todoId
	 */
	public void detail(int code, String todoId);

	/**
	 * 拉取同步数据
	 * @param type 同步的数据类型
	 * @param maxTime 上次同步到的时间
	 */
	public void pull(int code, String type, String maxTime);

	/**
	 * 回复活动邀请
	 * @param status 参与方式
	 * @param eventId 活动ID
	 */
	public void feedback(int code, String status, String eventId);

	/**
	 * 返回活动参加人头像
	 * @param todoId 活动ID
	 */
	public void joinerPic(int code, String todoId);
}
