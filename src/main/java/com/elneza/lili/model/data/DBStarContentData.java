/*
 * Afinal-mapped row keyed by id that holds one lodge's five reading texts. The numbering jumps
 * from type1 to type5, and the field names must stay exactly as the column names for afinal to
 * bind them.
 */
package com.elneza.lili.model.data;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * calendar.db 表 StarContent：星宿（type1）的解读：type5 整体运势，type6 事业，type7 财富，type8 情感，type9 健康
 */
@Table(name = "StarContent")
public class DBStarContentData {

	@Id(column = "id")
	private int id;
	private String type1;
	private String type5;
	private String type6;
	private String type7;
	private String type8;
	private String type9;

	public String getType5() {
		return type5;
	}

	public String getType6() {
		return type6;
	}

	public String getType7() {
		return type7;
	}

	public String getType8() {
		return type8;
	}

	public String getType9() {
		return type9;
	}
}
