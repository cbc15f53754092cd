/*
 * Builds the stem-branch label of a two-hour period from a clock hour and the day stem. The
 * constructor must find the branch first, because getHourG reads the hourP index that getHourZ
 * sets.
 */
package com.elneza.lili.model;

public class HourBazi {
	
	private int hourP;
	private String hourZ;//时辰
	private String hourG;//时干
	private String[] stems = {"甲","乙","丙","丁","戊","己","庚","辛","壬","癸"};
	private String[] branches = {"子","丑","寅","卯","辰","巳","午","未","申","酉","戌","亥"};

	public HourBazi(int hour, String dGan) {
		hourZ = getHourZ(hour);
		hourG = getHourG(dGan);
	}
	
	private String getHourZ(int hour) {
		// Example: hour 13 gives (13+1)/2 = 7, which is 未. An hour of 24 or more gives an index of
		// 12 or more and throws.
		if(hour == 23 || hour == 0) {
			hourP = 0;
			return branches[hourP];
		} else {
			hourP=(hour+1)/2;
			return branches[hourP];
		}
	}
	
	private String getHourG(String dGan) {
		// Each pair of day stems moves the starting stem on by 2. Example: an 乙 day at hourP 7
		// gives (7+2)%10 = 9, which is 癸. An unknown stem returns "", so getHourGZ then returns
		// the branch alone.
		if("甲".equals(dGan) || "己".equals(dGan)) {
			return stems[(hourP+0)%10];
		}else if("乙".equals(dGan) || "庚".equals(dGan)) {
			return stems[(hourP+2)%10];
		}else if("丙".equals(dGan) || "辛".equals(dGan)) {
			return stems[(hourP+4)%10];
		}else if("丁".equals(dGan) || "壬".equals(dGan)) {
			return stems[(hourP+6)%10];
		}else if("戊".equals(dGan) || "癸".equals(dGan)) {
			return stems[(hourP+8)%10];
		}else {
			return "";
		}
	}

	public String getHourGZ() {
		return hourG+hourZ;
	}
}
