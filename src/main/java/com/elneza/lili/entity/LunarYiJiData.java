/*
 * Plain mutable holder of two strings, yi and ji, each set and read through its own getter and
 * setter.
 */
package com.elneza.lili.entity;

/**
 * 某日的宜、忌
 */
public class LunarYiJiData {

	private String yi;
	private String ji;

	public String getYi() {
		return yi;
	}

	public void setYi(String yi) {
		this.yi = yi;
	}

	public String getJi() {
		return ji;
	}

	public void setJi(String ji) {
		this.ji = ji;
	}
}
