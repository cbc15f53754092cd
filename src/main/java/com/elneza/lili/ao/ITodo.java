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
	 * 参加活动
	 * @param todoId 活动ID
	 * @param etyId 参与方式
	 */
	public void pull(int code, String todoId, String etyId);

	/**
	 * 获取更多评论信息
	 * @param todoId 活动ID
	 * @param tatus 参与方式
	 */
	public void feedback(int code, String todoId, String tatus);

	/**
	 * 返回活动参加人头像
	 * @param todoId 活动ID
	 */
	public void joinerPic(int code, String todoId);
}
