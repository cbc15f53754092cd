/*
 * Row of ClothesProper mapped through the afinal Table and Id annotations, with id as primary key.
 * type1 and type4 have no getters, and only type2 and type3 are exposed for reading.
 */
package com.elneza.lili.model.data;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * calendar.db 表 ClothesProper：日干支（type1）与个人属性（type4）的适宜颜色（type2）和适宜事项（type3，英文逗号分隔）
 */
@Table(name = "ClothesProper")
public class DBClothesProperData {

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
