package com.elneza.lili.ao;

/**
 * Topic and comment requests. getComment takes pageSize as a String, while the list methods take
 * it as an int.
 */
public interface ITopic {

	/**
	 * 主页面添加话题
	 */
	public void addTopic(int code, String title, String content, int barId);

	/**
	 * 返回评论列表
	 */
	public void getComment(int code, int topic_id, int pageNo, String pageSize);

	/**
	 * 点赞
	 */
	public void setPraise(int code, String topicId);

	/**
	 * 获取列表
	 */
	public void getTopicList(int code, int pageNo, int pageSize);

	/**
	 * 来自主页面话题评论点赞
	 */
	public void setCommentPraise(int code, String commentId);

	/**
	 * 获取列表1
	 */
	public void getMessageOne(int code, int pageNo, int pageSize);

	/**
	 * 获取列表2
	 */
	public void getMessageTwo(int code, int pageNo, int pageSize);

	/**
	 * 获取列表3
	 */
	public void getMessageThree(int code, int pageNo, int pageSize);


	public void getTest(int code, int pageNo, int pageSize);


	/**
	 * barId is a String here, though addTopic and getTopicList take an int.
	 */
	public void setBaOneBa(int code, String barId, int classc, String title);
}
