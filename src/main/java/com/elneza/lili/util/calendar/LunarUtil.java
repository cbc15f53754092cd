/*
 * Computes lunar dates, solar terms, festivals and stem-branch names for Gregorian days. Each day
 * is reduced to an integer Julian day number; solar-term days come from termDays and new-moon days
 * from newMoon, both rounded to the Beijing civil day by chinaDay. sui turns those into a table of
 * lunar months between two winter solstices, numbering them and marking a leap month, and lunar
 * looks a day up in it. Both tables are cached per year.
 */
package com.elneza.lili.util.calendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 农历、节气、节日与干支。新月与节气由天文公式算出（Meeus《Astronomical Algorithms》：
 * 截断的VSOP87求太阳视黄经，第49章求朔），按北京时间（UTC+8）取日；
 * 置闰用“无中气之月为闰”。scripts/make_calendar_db.py 用同一算法。
 */
public class LunarUtil {

	/**
	 * Index i of the 60-cycle takes stem i % 10 and branch i % 12, as gz does.
	 */
	private static final String STEMS = "甲乙丙丁戊己庚辛壬癸";
	private static final String BRANCHES = "子丑寅卯辰巳午未申酉戌亥";
	/** 公历一年内的顺序，从小寒（黄经285度）起 */
	private static final String[] TERMS = { "小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨",
			"立夏", "小满", "芒种", "夏至", "小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬",
			"小雪", "大雪", "冬至" };
	private static final String[] MONTHS = { "正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊" };
	private static final String DAY_TENS = "初十廿";
	/**
	 * dayName takes the tens character from DAY_TENS by day / 10 and the units character by day %
	 * 10; index 0 of DAY_UNITS is 十 for whole tens.
	 */
	private static final String DAY_UNITS = "十一二三四五六七八九";
	/**
	 * Keys are "month-day" without leading zeros, e.g. "8-15"; lunar keys use the lunar month and
	 * day.
	 */
	private static final Map<String, String> LUNAR_FESTIVALS = new HashMap<String, String>();
	private static final Map<String, String> SOLAR_FESTIVALS = new HashMap<String, String>();
	static {
		String[] lunar = { "1-1春节", "1-15元宵", "5-5端午", "7-7七夕", "7-15中元", "8-15中秋", "9-9重阳", "12-8腊八" };
		String[] solar = { "1-1元旦", "2-14情人节", "3-8妇女节", "3-12植树节", "5-1劳动节", "5-4青年节", "6-1儿童节",
				"7-1建党节", "8-1建军节", "9-10教师节", "10-1国庆节", "12-25圣诞节" };
		// Digits and hyphen form the key, the rest the name: "1-15元宵" maps "1-15" to "元宵".
		for (String s : lunar)
			LUNAR_FESTIVALS.put(s.replaceAll("[^-0-9]", ""), s.replaceAll("[-0-9]", ""));
		for (String s : solar)
			SOLAR_FESTIVALS.put(s.replaceAll("[^-0-9]", ""), s.replaceAll("[-0-9]", ""));
	}

	/** VSOP87 地球日心黄经（Meeus 附录III），单位1e-8弧度：振幅、相位、每千年频率 */
	private static final double[][][] VSOP_L = {
			{ { 175347046, 0, 0 }, { 3341656, 4.6692568, 6283.07585 }, { 34894, 4.6261, 12566.1517 },
					{ 3497, 2.7441, 5753.3849 }, { 3418, 2.8289, 3.5231 }, { 3136, 3.6277, 77713.7715 },
					{ 2676, 4.4181, 7860.4194 }, { 2343, 6.1352, 3930.2097 }, { 1324, 0.7425, 11506.7698 },
					{ 1273, 2.0371, 529.691 }, { 1199, 1.1096, 1577.3435 }, { 990, 5.233, 5884.927 },
					{ 902, 2.045, 26.298 }, { 857, 3.508, 398.149 }, { 780, 1.179, 5223.694 },
					{ 753, 2.533, 5507.553 }, { 505, 4.583, 18849.228 }, { 492, 4.205, 775.523 },
					{ 357, 2.92, 0.067 }, { 317, 5.849, 11790.629 }, { 284, 1.899, 796.298 },
					{ 271, 0.315, 10977.079 }, { 243, 0.345, 5486.778 }, { 206, 4.806, 2544.314 },
					{ 205, 1.869, 5573.143 }, { 202, 2.458, 6069.777 }, { 156, 0.833, 213.299 },
					{ 132, 3.411, 2942.463 }, { 126, 1.083, 20.775 }, { 115, 0.645, 0.98 },
					{ 103, 0.636, 4694.003 }, { 102, 0.976, 15720.839 }, { 102, 4.267, 7.114 },
					{ 99, 6.21, 2146.17 }, { 98, 0.68, 155.42 }, { 86, 5.98, 161000.69 }, { 85, 1.3, 6275.96 },
					{ 85, 3.67, 71430.7 }, { 80, 1.81, 17260.15 }, { 79, 3.04, 12036.46 },
					{ 75, 1.76, 5088.63 }, { 74, 3.5, 3154.69 }, { 74, 4.68, 801.82 }, { 70, 0.83, 9437.76 },
					{ 62, 3.98, 8827.39 }, { 61, 1.82, 7084.9 }, { 57, 2.78, 6286.6 }, { 56, 4.39, 14143.5 },
					{ 56, 3.47, 6279.55 }, { 52, 0.19, 12139.55 }, { 52, 1.33, 1748.02 },
					{ 51, 0.28, 5856.48 }, { 49, 0.49, 1194.45 }, { 41, 5.37, 8429.24 },
					{ 41, 2.4, 19651.05 }, { 39, 6.17, 10447.39 }, { 37, 6.04, 10213.29 },
					{ 37, 2.57, 1059.38 }, { 36, 1.71, 2352.87 }, { 36, 1.78, 6812.77 },
					{ 33, 0.59, 17789.85 }, { 30, 0.44, 83996.85 }, { 30, 2.74, 1349.87 },
					{ 25, 3.16, 4690.48 } },
			{ { 628331966747.0, 0, 0 }, { 206059, 2.678235, 6283.07585 }, { 4303, 2.6351, 12566.1517 },
					{ 425, 1.59, 3.523 }, { 119, 5.796, 26.298 }, { 109, 2.966, 1577.344 },
					{ 93, 2.59, 18849.23 }, { 72, 1.14, 529.69 }, { 68, 1.87, 398.15 }, { 67, 4.41, 5507.55 },
					{ 59, 2.89, 5223.69 }, { 56, 2.17, 155.42 }, { 45, 0.4, 796.3 }, { 36, 0.47, 775.52 },
					{ 29, 2.65, 7.11 }, { 21, 5.34, 0.98 }, { 19, 1.85, 5486.78 }, { 19, 4.97, 213.3 },
					{ 17, 2.99, 6275.96 }, { 16, 0.03, 2544.31 }, { 16, 1.43, 2146.17 },
					{ 15, 1.21, 10977.08 }, { 12, 2.83, 1748.02 }, { 12, 3.26, 5088.63 },
					{ 12, 5.27, 1194.45 }, { 12, 2.08, 4694 }, { 11, 0.77, 553.57 }, { 10, 1.3, 6286.6 },
					{ 10, 4.24, 1349.87 }, { 9, 2.7, 242.73 }, { 9, 5.64, 951.72 }, { 8, 5.3, 2352.87 },
					{ 6, 2.65, 9437.76 }, { 6, 4.67, 4690.48 } },
			{ { 52919, 0, 0 }, { 8720, 1.0721, 6283.0758 }, { 309, 0.867, 12566.152 }, { 27, 0.05, 3.52 },
					{ 16, 5.19, 26.3 }, { 16, 3.68, 155.42 }, { 10, 0.76, 18849.23 }, { 9, 2.06, 77713.77 },
					{ 7, 0.83, 775.52 }, { 5, 4.66, 1577.34 }, { 4, 1.03, 7.11 }, { 4, 3.44, 5573.14 },
					{ 3, 5.14, 796.3 }, { 3, 6.05, 5507.55 }, { 3, 1.19, 242.73 }, { 3, 6.12, 529.69 },
					{ 3, 0.31, 398.15 }, { 3, 2.28, 553.57 }, { 2, 4.38, 5223.69 }, { 2, 3.75, 0.98 } },
			{ { 289, 5.844, 6283.076 }, { 35, 0, 0 }, { 17, 5.49, 12566.15 }, { 3, 5.2, 155.42 },
					{ 1, 4.72, 3.52 }, { 1, 5.3, 18849.23 }, { 1, 5.97, 242.73 } },
			{ { 114, 3.142, 0 }, { 8, 4.13, 6283.08 }, { 1, 3.84, 12566.15 } }, { { 1, 3.14, 0 } } };

	/** 朔的周期项（Meeus 第49章）：系数、E的次数、M、M'、F、Ω的倍数 */
	private static final double[][] NM_TERMS = { { -0.4072, 0, 0, 1, 0, 0 }, { 0.17241, 1, 1, 0, 0, 0 },
			{ 0.01608, 0, 0, 2, 0, 0 }, { 0.01039, 0, 0, 0, 2, 0 }, { 0.00739, 1, -1, 1, 0, 0 },
			{ -0.00514, 1, 1, 1, 0, 0 }, { 0.00208, 2, 2, 0, 0, 0 }, { -0.00111, 0, 0, 1, -2, 0 },
			{ -0.00057, 0, 0, 1, 2, 0 }, { 0.00056, 1, 1, 2, 0, 0 }, { -0.00042, 0, 0, 3, 0, 0 },
			{ 0.00042, 1, 1, 0, 2, 0 }, { 0.00038, 1, 1, 0, -2, 0 }, { -0.00024, 1, -1, 2, 0, 0 },
			{ -0.00017, 0, 0, 0, 0, 1 }, { -0.00007, 0, 2, 1, 0, 0 }, { 0.00004, 0, 0, 2, -2, 0 },
			{ 0.00004, 0, 3, 0, 0, 0 }, { 0.00003, 0, 1, 1, -2, 0 }, { 0.00003, 0, 0, 2, 2, 0 },
			{ -0.00003, 0, 1, 1, 2, 0 }, { 0.00003, 0, -1, 1, 2, 0 }, { -0.00002, 0, -1, 1, -2, 0 },
			{ -0.00002, 0, 1, 3, 0, 0 }, { 0.00002, 0, 0, 4, 0, 0 } };
	/** 行星摄动项：常数、每朔望月增量、振幅（日）；第一项另有 -0.009173T² */
	private static final double[][] NM_PLANET = { { 299.77, 0.107408, 0.000325 }, { 251.88, 0.016321, 0.000165 },
			{ 251.83, 26.651886, 0.000164 }, { 349.42, 36.412478, 0.000126 }, { 84.66, 18.206239, 0.00011 },
			{ 141.74, 53.303771, 0.000062 }, { 207.14, 2.453732, 0.00006 }, { 154.84, 7.30686, 0.000056 },
			{ 34.52, 27.261239, 0.000047 }, { 207.19, 0.121824, 0.000042 }, { 291.34, 1.844379, 0.00004 },
			{ 161.72, 24.198154, 0.000037 }, { 239.56, 25.513099, 0.000035 }, { 331.55, 3.592518, 0.000023 } };

	/**
	 * Per-year caches for sui and termDays, read and written only inside those synchronized
	 * methods; each new year asked for adds an entry.
	 */
	private static final Map<Integer, int[][]> SUI = new HashMap<Integer, int[][]>();
	private static final Map<Integer, int[]> TERM_DAYS = new HashMap<Integer, int[]>();

	private LunarUtil() {
		throw new AssertionError();
	}

	/** 日干支加月干支，如“壬子丁未” */
	public static String getDMGZ(Calendar calendar) {
		return getDGZ(calendar) + gz(monthGzIndex(calendar));
	}

	public static String getDGZ(Calendar calendar) {
		// Adding 49 aligns the day number with the cycle: 1 January 2000 is day 2451545, (2451545
		// + 49) % 60 = 54, giving 戊午.
		return gz((dayNumber(calendar) + 49) % 60);
	}

	/** 年干支，以立春为界 */
	public static String getYGZ(Calendar calendar) {
		int y = calendar.get(Calendar.YEAR);
		// termDays(y)[2] is 立春; days before it belong to the previous year. Example: 2024 - 4 =
		// 2020, 2020 % 60 = 40, giving 甲辰.
		if (dayNumber(calendar) < termDays(y)[2])
			y--;
		return gz(y - 4);
	}

	/** {农历年, 农历月（闰月为负）, 农历日} */
	public static long[] calElement(int year, int month, int day) {
		int[] l = lunar(jdn(year, month, day));
		// lunar reports a leap month as a flag; here it becomes the sign of the month.
		return new long[] { l[0], l[3] == 1 ? -l[1] : l[1], l[2] };
	}

	/** 第一项为日历格里显示的文字：节日、节气、月首的月名或农历日名 */
	public static List<String> getLunarOrFestival(Calendar calendar) {
		int dn = dayNumber(calendar);
		int[] l = lunar(dn);
		// Order of preference: lunar festival (never in a leap month), New Year's Eve, solar
		// festival, solar term, then month name on day 1 or the day name.
		String text = l[3] == 0 ? LUNAR_FESTIVALS.get(l[1] + "-" + l[2]) : null;
		// l[4] is the month's length, so this matches the last day of a non-leap twelfth month,
		// whether 29 or 30.
		if (text == null && l[3] == 0 && l[1] == 12 && l[2] == l[4])
			text = "除夕";
		if (text == null)
			text = SOLAR_FESTIVALS.get((calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE));
		if (text == null)
			text = termName(calendar.get(Calendar.YEAR), dn);
		if (text == null)
			text = l[2] == 1 ? monthName(l[1], l[3]) : dayName(l[2]);
		List<String> list = new ArrayList<String>();
		list.add(text);
		return list;
	}

	/** 如“丁酉年 闰六月初八” */
	public static String oneDay(Calendar calendar) {
		int[] l = lunar(dayNumber(calendar));
		return gz(l[0] - 4) + "年 " + monthName(l[1], l[3]) + dayName(l[2]);
	}

	public static String today() {
		return oneDay(Calendar.getInstance());
	}

	/** “闰六月初八”这样的农历月日（可带后缀）在农历lunarYear年对应的公历日期，无法识别时返回null */
	public static Calendar toSolar(int lunarYear, String monthDay) {
		// 十一月 and 十二月 are replaced first, since replacing 一月 first would turn 十一月 into 十正月.
		String text = monthDay.replace("十一月", "冬月").replace("十二月", "腊月").replace("一月", "正月");
		// The months of lunarYear span sui(lunarYear), holding 正月 onwards, and sui(lunarYear + 1),
		// holding its 冬月 and 腊月; only rows whose year field equals lunarYear are tried.
		for (int y = lunarYear; y <= lunarYear + 1; y++) {
			int[][] months = sui(y);
			for (int i = 0; i < months.length - 1; i++) {
				int[] m = months[i];
				// A month's length is the gap to the next start; text only has to begin with the
				// month and day names, so trailing characters are allowed.
				for (int d = 1; m[1] == lunarYear && d <= months[i + 1][0] - m[0]; d++) {
					if (text.startsWith(monthName(m[2], m[3]) + dayName(d)))
						return fromJdn(m[0] + d - 1);
				}
			}
		}
		return null;
	}

	private static String monthName(int month, int leap) {
		return (leap == 1 ? "闰" : "") + MONTHS[month - 1] + "月";
	}

	private static String dayName(int day) {
		// Without this case 10 would come out as 一十; 20 and 30 give 二十 and 三十, 21 gives 廿一.
		if (day == 10)
			return "初十";
		if (day % 10 == 0)
			return DAY_UNITS.charAt(day / 10) + "十";
		return "" + DAY_TENS.charAt(day / 10) + DAY_UNITS.charAt(day % 10);
	}

	private static String gz(int index) {
		// Folds negative or large indexes into 0..59, e.g. -1 becomes 59.
		index = ((index % 60) + 60) % 60;
		return "" + STEMS.charAt(index % 10) + BRANCHES.charAt(index % 12);
	}

	/** 月干支：节（立春、惊蛰……）当天起入新月；1900年小寒起为丁丑月 */
	private static int monthGzIndex(Calendar calendar) {
		int y = calendar.get(Calendar.YEAR);
		int dn = dayNumber(calendar);
		int[] days = termDays(y);
		int passed = 0;
		// Even term indexes (小寒, 立春, …) start stem-branch months, so passed counts how many have
		// begun this year.
		for (int i = 0; i < 24; i += 2)
			if (days[i] <= dn)
				passed++;
		// Each year adds 12: 1 January 1900 has passed 0 and index 12, 丙子; after 小寒 it is 13, 丁丑.
		return 12 * (y - 1900) + passed + 12;
	}

	private static String termName(int year, int dn) {
		int[] days = termDays(year);
		for (int i = 0; i < 24; i++)
			if (days[i] == dn)
				return TERMS[i];
		return null;
	}

	/** {农历年, 月, 日, 是否闰月, 当月天数} */
	private static int[] lunar(int dn) {
		// sui(y) starts in December of y - 1, so it covers every day of year y except those from
		// the start of the 冬月 that opens sui(y + 1).
		int y = fromJdn(dn).get(Calendar.YEAR);
		int[][] months = sui(y);
		if (dn >= months[months.length - 1][0])
			months = sui(y + 1);
		for (int i = 0; i < months.length - 1; i++) {
			if (dn < months[i + 1][0]) {
				int[] m = months[i];
				return new int[] { m[1], m[2], dn - m[0] + 1, m[3], months[i + 1][0] - m[0] };
			}
		}
		throw new IllegalStateException();
	}

	/**
	 * 从含y-1年冬至的十一月到含y年冬至的十一月（不含）的各月：{初一, 农历年, 月, 是否闰月}，
	 * 末项只有下一个十一月的初一。有13个月时第一个无中气的月为闰月。
	 */
	private static synchronized int[][] sui(int y) {
		int[][] months = SUI.get(y);
		if (months != null)
			return months;
		// Index 23 is 冬至; the span runs from the month holding the previous 冬至 to the one holding
		// this year's.
		int ws0 = termDays(y - 1)[23];
		int ws1 = termDays(y)[23];
		int k0 = newMoonBefore(ws0);
		// n counts the lunations between the two solstice months; with 13 one month is marked
		// leap, and starts keeps one extra entry for the next 冬月.
		int n = newMoonBefore(ws1) - k0;
		int[] starts = new int[n + 1];
		for (int i = 0; i <= n; i++)
			starts[i] = chinaDay(newMoon(k0 + i));
		int leap = 0;
		if (n == 13) {
			int[] zq = termDays(y);
			for (int i = 1; i < 13 && leap == 0; i++) {
				// Odd term indexes are the principal terms (大寒, 雨水, … 冬至); the previous year's 冬至
				// is checked apart because zq holds only year y's terms.
				boolean has = starts[i] <= ws0 && ws0 < starts[i + 1];
				for (int j = 1; j < 24; j += 2)
					has |= starts[i] <= zq[j] && zq[j] < starts[i + 1];
				// The search starts at 1, so leap = 0 also means no leap month; only the first
				// month without a principal term is taken.
				if (!has)
					leap = i;
			}
		}
		months = new int[n + 1][];
		int num = 11, year = y - 1;
		for (int i = 0; i < n; i++) {
			// A leap month repeats the previous number. With leap 5 the numbers run 11, 12, 1, 2,
			// 3, leap 3, 4 … 10, and the year becomes y at month 1.
			if (i > 0 && i != leap) {
				num = num % 12 + 1;
				if (num == 1)
					year = y;
			}
			months[i] = new int[] { starts[i], year, num, i == leap && leap > 0 ? 1 : 0 };
		}
		months[n] = new int[] { starts[n] };
		SUI.put(y, months);
		return months;
	}

	private static synchronized int[] termDays(int y) {
		int[] days = TERM_DAYS.get(y);
		if (days == null) {
			days = new int[24];
			for (int i = 0; i < 24; i++)
				days[i] = chinaDay(termJde(y, (285 + 15 * i) % 360));
			TERM_DAYS.put(y, days);
		}
		return days;
	}

	private static int newMoonBefore(int dn) {
		// A rough guess from the per-lunation step, then adjusted until lunation k starts on or
		// before dn and k + 1 starts after it.
		int k = (int) Math.floor((dn - 2451550.6) / 29.530588861);
		while (chinaDay(newMoon(k + 1)) <= dn)
			k++;
		while (chinaDay(newMoon(k)) > dn)
			k--;
		return k;
	}

	/** 太阳视黄经到达lon度（15的倍数）的时刻（力学时儒略日），在公历y年之内 */
	private static double termJde(int y, double lon) {
		// The first guess counts the degrees past 280 as 365.2422 / 360 days each from 1 January;
		// 285° starts about 5.07 days in.
		double jd = jdn(y, 1, 1) + ((lon - 280 + 360) % 360) * 365.2422 / 360;
		for (int i = 0; i < 10; i++) {
			// d is the signed gap in degrees folded into -180..180 and turned into days for the
			// next step; the loop ends after 10 steps or below 1e-8 degrees.
			double d = ((lon - sunLongitude(jd) + 540) % 360) - 180;
			jd += d * 365.2422 / 360;
			if (Math.abs(d) < 1e-8)
				break;
		}
		return jd;
	}

	private static double sunLongitude(double jde) {
		// tau is Julian millennia from JD 2451545, the time variable of the series; t below is
		// centuries.
		double tau = (jde - 2451545) / 365250;
		double lon = 0;
		for (int n = 0; n < VSOP_L.length; n++) {
			double sum = 0;
			for (double[] t : VSOP_L[n])
				sum += t[0] * Math.cos(t[1] + t[2] * tau);
			lon += sum * Math.pow(tau, n);
		}
		double t = tau * 10;
		double om = Math.toRadians(125.04452 - 1934.136261 * t);
		double ls = Math.toRadians(280.4665 + 36000.7698 * t);
		double lm = Math.toRadians(218.3165 + 481267.8813 * t);
		double r = 1.00013989 + 0.016707 * Math.cos(3.0984635 + 6283.07585 * tau);
		// FK5改正、章动、光行差（角秒）
		double arcsec = -0.09033 - 17.2 * Math.sin(om) - 1.32 * Math.sin(2 * ls) - 0.23 * Math.sin(2 * lm)
				+ 0.21 * Math.sin(2 * om) - 20.4898 / r;
		// Adding 180° turns the Earth's heliocentric longitude into the sun's geocentric one; the
		// arcsecond corrections follow, and the result is folded into 0..360.
		double deg = (Math.toDegrees(lon / 1e8) + 180 + arcsec / 3600) % 360;
		return deg < 0 ? deg + 360 : deg;
	}

	/** 第k个朔（k=0为2000年1月6日）的力学时儒略日 */
	private static double newMoon(int k) {
		double t = k / 1236.85;
		double jde = 2451550.09766 + 29.530588861 * k + 0.00015437 * t * t - 0.00000015 * t * t * t
				+ 0.00000000073 * t * t * t * t;
		double e = 1 - 0.002516 * t - 0.0000074 * t * t;
		double m = Math.toRadians(2.5534 + 29.1053567 * k - 0.0000014 * t * t - 0.00000011 * t * t * t);
		double mm = Math.toRadians(201.5643 + 385.81693528 * k + 0.0107582 * t * t + 0.00001238 * t * t * t
				- 0.000000058 * t * t * t * t);
		double f = Math.toRadians(160.7108 + 390.67050284 * k - 0.0016118 * t * t - 0.00000227 * t * t * t
				+ 0.000000011 * t * t * t * t);
		double om = Math.toRadians(124.7746 - 1.56375588 * k + 0.0020672 * t * t + 0.00000215 * t * t * t);
		for (double[] c : NM_TERMS)
			jde += c[0] * Math.pow(e, c[1]) * Math.sin(c[2] * m + c[3] * mm + c[4] * f + c[5] * om);
		for (int i = 0; i < NM_PLANET.length; i++) {
			double[] c = NM_PLANET[i];
			jde += c[2] * Math.sin(Math.toRadians(c[0] + c[1] * k - (i == 0 ? 0.009173 * t * t : 0)));
		}
		return jde;
	}

	/** 力学时时刻在北京时间的日期（儒略日数） */
	private static int chinaDay(double jde) {
		// Subtracting ΔT in days turns TT into UT, + 0.5 moves from noon-based JD to midnight, +
		// 8/24 shifts to UTC+8. Example: JDE 2451545.0 with ΔT ≈ 64 s gives ≈ 2451545.83, day
		// 2451545, 1 January 2000.
		return (int) Math.floor(jde - deltaT(jde) / 86400 + 0.5 + 8 / 24.0);
	}

	/** 力学时减世界时（秒），Espenak与Meeus的多项式 */
	private static double deltaT(double jd) {
		// Decimal year from the JD; each branch uses a polynomial in years from its own base year.
		double y = 2000 + (jd - 2451544.5) / 365.2425;
		double t;
		if (y < 1920) {
			t = y - 1900;
			return -2.79 + 1.494119 * t - 0.0598939 * t * t + 0.0061966 * t * t * t - 0.000197 * t * t * t * t;
		}
		if (y < 1941) {
			t = y - 1920;
			return 21.2 + 0.84493 * t - 0.0761 * t * t + 0.0020936 * t * t * t;
		}
		if (y < 1961) {
			t = y - 1950;
			return 29.07 + 0.407 * t - t * t / 233 + t * t * t / 2547;
		}
		if (y < 1986) {
			t = y - 1975;
			return 45.45 + 1.067 * t - t * t / 260 - t * t * t / 718;
		}
		if (y < 2005) {
			t = y - 2000;
			return 63.86 + 0.3345 * t - 0.060374 * t * t + 0.0017275 * t * t * t + 0.000651814 * Math.pow(t, 4)
					+ 0.00002373599 * Math.pow(t, 5);
		}
		if (y < 2050) {
			t = y - 2000;
			return 62.92 + 0.32217 * t + 0.005589 * t * t;
		}
		return -20 + 32 * Math.pow((y - 1820) / 100, 2) - 0.5628 * (2150 - y);
	}

	private static int dayNumber(Calendar calendar) {
		return jdn(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
	}

	/** 公历日期的儒略日数 */
	private static int jdn(int y, int m, int d) {
		int a = (14 - m) / 12;
		int y2 = y + 4800 - a;
		int m2 = m + 12 * a - 3;
		// Integer Gregorian-to-JDN formula that renumbers months so March is 0 and the leap day
		// falls last; 1 January 2000 gives 2451545.
		return d + (153 * m2 + 2) / 5 + 365 * y2 + y2 / 4 - y2 / 100 + y2 / 400 - 32045;
	}

	/** 儒略日数对应的公历日期（2440588为1970年1月1日） */
	private static Calendar fromJdn(int dn) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		// Calendar is lenient by default, so an out-of-range day count rolls into the right date,
		// at midnight in the default time zone.
		calendar.set(1970, 0, 1 + dn - 2440588);
		return calendar;
	}
}
