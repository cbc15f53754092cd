/*
 * Plain holder for one title-and-content pair of daily fortune text, with no logic beyond its
 * getters and setters.
 */
package com.elneza.lili.entity;

/**
 * 每日运势的标题和内容
 */
public class DayContentData {

	private String title;
	private String content;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
