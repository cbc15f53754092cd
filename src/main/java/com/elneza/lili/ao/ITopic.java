package com.elneza.lili.ao;

/**
 * Topic and comment requests. getComment takes the topic id as a String, while the list methods take
 * only page and size.
 */
public interface ITopic {

	/**
	 * 主页面添加话题
	 */
	public void addTopic(int code, String content, String picUrls, int anonymous);

	/**
	 * 返回评论列表
	 */
	public void getComment(int code, int page, int size, String id);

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
	 * Comments on the topic with this id; anonymous is sent as addTopic sends it.
	 */
	public void setBaOneBa(int code, String content, int anonymous, String id);
}
