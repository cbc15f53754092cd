/*
 * Looks up favourable elements for a strength+element key such as "弱木". The table is filled in the
 * constructor before the lookup. An unknown key leaves loveGod null.
 */
package com.elneza.lili.model;

import java.util.HashMap;
import java.util.Map;

public class LoveGod {
	
	private Map<String,String> loveGodDate;
	private String loveGod;//喜用神
	
	public LoveGod(String dgAtt) {
		init();
		loveGod = loveGodDate.get(dgAtt);
	}
	
	private void init(){
		loveGodDate = new HashMap<>();
		loveGodDate.put("弱木", "木，水");
		loveGodDate.put("强木", "土，火，金");
		loveGodDate.put("弱火", "火，木");
		loveGodDate.put("强火", "水，土，金");
		loveGodDate.put("弱水", "金，水");
		loveGodDate.put("强水", "木，土，火");
		loveGodDate.put("弱土", "土，火");
		loveGodDate.put("强土", "木，金，水");
		loveGodDate.put("弱金", "金，土");
		loveGodDate.put("强金", "木，水，火");
	}

	public String getLoveGod() {
		return loveGod;
	}
	
}
