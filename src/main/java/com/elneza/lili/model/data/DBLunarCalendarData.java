/*
 * Plain row object mapped by the afinal SQLite annotations to the table "HL_s", with the int ID as
 * its key column "ID". Every other column is held as a String, so any date or number in it is
 * stored and handed back as text, unparsed and unchecked. The class does no work of its own: each
 * field has one getter and one setter that only read or write it.
 */
package com.elneza.lili.model.data;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@SuppressWarnings("serial")
@Table(name = "HL_s")
public class DBLunarCalendarData {

	/**
	 * Key column "ID" for the afinal mapping; it is the only int field, so rows are found by a
	 * number, not by the date text.
	 */
	@Id(column = "ID")
	private int ID;
	/**
	 * Held as text, like every other field; no format is checked when it is set.
	 */
	private String sDate;
	private String nYear;
	private String nMonth;
	private String nDay;
	private String nToDay;
	private String Yi;
	private String Ji;
	private String Chong;
	private String sha;
	private String Cheng;
	private String ZhengChong;
	private String TaiShen;
	private String JQ;
	private String SolarTerm;
	
	public int getID() {
		return ID;
	}

	public String getsDate() {
		return sDate;
	}

	public String getnYear() {
		return nYear;
	}

	public String getnMonth() {
		return nMonth;
	}

	public String getnDay() {
		return nDay;
	}

	public String getnToDay() {
		return nToDay;
	}

	public String getYi() {
		return Yi;
	}

	public String getJi() {
		return Ji;
	}

	public String getChong() {
		return Chong;
	}

	public String getSha() {
		return sha;
	}

	public String getCheng() {
		return Cheng;
	}

	public String getZhengChong() {
		return ZhengChong;
	}

	public String getTaiShen() {
		return TaiShen;
	}

	public String getJQ() {
		return JQ;
	}

	public String getSolarTerm() {
		return SolarTerm;
	}

	
	/**
	 * Setting the key by hand changes which row this object stands for in the table.
	 */
	public void setID(int iD) {
		ID = iD;
	}

	public void setsDate(String sDate) {
		this.sDate = sDate;
	}

	public void setnYear(String nYear) {
		this.nYear = nYear;
	}

	public void setnMonth(String nMonth) {
		this.nMonth = nMonth;
	}

	public void setnDay(String nDay) {
		this.nDay = nDay;
	}

	public void setnToDay(String nToDay) {
		this.nToDay = nToDay;
	}

	public void setYi(String yi) {
		Yi = yi;
	}

	public void setJi(String ji) {
		Ji = ji;
	}

	public void setChong(String chong) {
		Chong = chong;
	}

	public void setSha(String sha) {
		this.sha = sha;
	}

	public void setCheng(String cheng) {
		Cheng = cheng;
	}

	public void setZhengChong(String zhengChong) {
		ZhengChong = zhengChong;
	}

	public void setTaiShen(String taiShen) {
		TaiShen = taiShen;
	}

	public void setJQ(String jQ) {
		JQ = jQ;
	}

	public void setSolarTerm(String solarTerm) {
		SolarTerm = solarTerm;
	}

	
}
