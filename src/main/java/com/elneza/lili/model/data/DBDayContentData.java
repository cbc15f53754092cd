/*
 * Afinal-mapped row keyed by id. Only the title and body columns have getters, while the ten-god
 * and gender columns are reachable only through queries.
 */
package com.elneza.lili.model.data;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * calendar.db 表 DayContent：十神（type1）与性别（type4，男生/女生）的每日标题（type2）和内容（type3）
 */
@Table(name = "DayContent")
public class DBDayContentData {

	@Id(column = "id")
	private int id;
	private String type1;
	private String type2;
	private String type3;
	private String type4;

	public String getType2() {
		return type2;
	}

	public String getType3() {
		return type3;
	}
}
