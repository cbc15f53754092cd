/*
 * Afinal-mapped row of the Star table whose id is the lunar day. The twelve columns type2 to
 * type13 give that day's lodge for each lunar month, so month m (1 for the first month) is read
 * from type(m+1). For example, the eighth day of the third month is row id 8, column type4.
 */
package com.elneza.lili.model.data;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * calendar.db 表 Star：农历日（主键）各农历月的值日星宿：type2..type13 为正月..腊月
 */
@Table(name = "Star")
public class DBStarData {

	@Id(column = "id")
	private int id;
	private String type2;
	private String type3;
	private String type4;
	private String type5;
	private String type6;
	private String type7;
	private String type8;
	private String type9;
	private String type10;
	private String type11;
	private String type12;
	private String type13;

	public String getType2() {
		return type2;
	}

	public String getType3() {
		return type3;
	}

	public String getType4() {
		return type4;
	}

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

	public String getType10() {
		return type10;
	}

	public String getType11() {
		return type11;
	}

	public String getType12() {
		return type12;
	}

	public String getType13() {
		return type13;
	}
}
