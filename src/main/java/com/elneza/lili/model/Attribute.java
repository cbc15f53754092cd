/*
 * Classifies a day stem and a month branch into a strong or weak element label. The constructor
 * fills two lookup tables and maps both characters to one of five elements. getAttribute then
 * joins the two elements into a key for the second table.
 */
package com.elneza.lili.model;

import java.util.HashMap;
import java.util.Map;

public class Attribute {
	/**
	 * One table serves both stems and branches, because the constructor looks up the day and month
	 * characters in the same map.
	 */
	private Map<String, String> stemElements;
	private Map<String, String> pairAttributes;
	private String dgAtt;
	private String mzAtt;

	public Attribute(String dayG, String monthZ) {
		init();
		dgAtt = stemElements.get(dayG);
		mzAtt = stemElements.get(monthZ);
	}

	/**
	 * Example: day 甲 gives 木 and month 子 gives 水, so the key 木水 returns 强木. An unmapped character
	 * leaves its element null, the key becomes text starting or ending in null, and the lookup
	 * returns null.
	 */
	public String getAttribute() {
		return pairAttributes.get(dgAtt + mzAtt);
	}

	private void init() {
		stemElements = new HashMap<>();
		stemElements.put("甲", "木");
		stemElements.put("乙", "木");
		stemElements.put("寅", "木");
		stemElements.put("卯", "木");

		stemElements.put("丙", "火");
		stemElements.put("丁", "火");
		stemElements.put("午", "火");
		stemElements.put("巳", "火");

		stemElements.put("戊", "土");
		stemElements.put("己", "土");
		stemElements.put("丑", "土");
		stemElements.put("辰", "土");
		stemElements.put("戌", "土");
		stemElements.put("未", "土");

		stemElements.put("庚", "金");
		stemElements.put("辛", "金");
		stemElements.put("申", "金");
		stemElements.put("酉", "金");

		stemElements.put("壬", "水");
		stemElements.put("癸", "水");
		stemElements.put("子", "水");
		stemElements.put("亥", "水");

		//初始化属性映射表
		pairAttributes = new HashMap<>();
		pairAttributes.put("金金", "强金");
		pairAttributes.put("金木", "弱金");
		pairAttributes.put("金水", "弱金");
		pairAttributes.put("金火", "弱金");
		pairAttributes.put("金土", "强金");
		pairAttributes.put("木金", "弱木");
		pairAttributes.put("木木", "强木");
		pairAttributes.put("木水", "强木");
		pairAttributes.put("木火", "弱木");
		pairAttributes.put("木土", "弱木");
		pairAttributes.put("水金", "强水");
		pairAttributes.put("水木", "弱水");
		pairAttributes.put("水水", "强水");
		pairAttributes.put("水火", "弱水");
		pairAttributes.put("水土", "弱水");
		pairAttributes.put("火金", "弱火");
		pairAttributes.put("火木", "强火");
		pairAttributes.put("火水", "弱火");
		pairAttributes.put("火火", "强火");
		pairAttributes.put("火土", "弱火");
		pairAttributes.put("土金", "弱土");
		pairAttributes.put("土木", "弱土");
		pairAttributes.put("土水", "弱土");
		pairAttributes.put("土火", "强土");
		pairAttributes.put("土土", "强土");
	}
}
