/*
 * Names the relation between two people from two stem or branch characters. gz2att turns each
 * character into its element. sk is then keyed by the two elements joined together, with self
 * first.
 */
package com.elneza.lili.model;

import java.util.HashMap;
import java.util.Map;

public class Relation {
	
	private Map<String,String> gz2att;
	private Map<String,String> sk;
	private String dgAtt;//日干五行
	private String mzAtt;//命主五行
	
	public Relation(String dayGSelf,String dayGOther) {
		init();
		// A character not in gz2att gives null here. The key then becomes a string like "null木",
		// so getRelation returns null.
		dgAtt = gz2att.get(dayGSelf);
		mzAtt = gz2att.get(dayGOther);
	}
	
	public String getRelation(){
		// Order matters: "金木" gives 财星, but "木金" gives 闺蜜.
		return sk.get(dgAtt+mzAtt);
	}
	
	private void init(){
		// Covers all ten stems and twelve branches.
		gz2att = new HashMap<>();
		gz2att.put("甲", "木");
		gz2att.put("乙", "木");
		gz2att.put("寅", "木");
		gz2att.put("卯", "木");
		
		gz2att.put("丙", "火");
		gz2att.put("丁", "火");
		gz2att.put("午", "火");
		gz2att.put("巳", "火");
		
		gz2att.put("戊", "土");
		gz2att.put("己", "土");
		gz2att.put("丑", "土");
		gz2att.put("辰", "土");
		gz2att.put("戌", "土");
		gz2att.put("未", "土");
		
		gz2att.put("庚", "金");
		gz2att.put("辛", "金");
		gz2att.put("申", "金");
		gz2att.put("酉", "金");
		
		gz2att.put("壬", "水");
		gz2att.put("癸", "水");
		gz2att.put("子", "水");
		gz2att.put("亥", "水");
		
		// All 25 element pairs are present, and every same-element pair maps to 知己.
		sk = new HashMap<>();
		sk.put("金金", "知己");
		sk.put("金木", "财星");
		sk.put("金水", "损友");
		sk.put("金火", "闺蜜");
		sk.put("金土", "贵人");
		
		sk.put("木金", "闺蜜");
		sk.put("木木", "知己");
		sk.put("木水", "贵人");
		sk.put("木火", "损友");
		sk.put("木土", "财星");
		
		sk.put("水金", "贵人");
		sk.put("水木", "损友");
		sk.put("水水", "知己");
		sk.put("水火", "财星");
		sk.put("水土", "闺蜜");
		
		sk.put("火金", "财星");
		sk.put("火木", "贵人");
		sk.put("火水", "闺蜜");
		sk.put("火火", "知己");
		sk.put("火土", "损友");
		
		sk.put("土金", "损友");
		sk.put("土木", "闺蜜");
		sk.put("土水", "财星");
		sk.put("土火", "贵人");
		sk.put("土土", "知己");
	}
}
