# Builds src/main/res/raw/calendar.db (the app's almanac tables) from rules; run: python3 scripts/make_calendar_db.py
import math
import os
import sqlite3
from datetime import date, timedelta

# ---- astronomy: the same computation as util/calendar/LunarUtil.java ----
# Earth's heliocentric longitude, VSOP87 truncated as printed in Meeus, Astronomical Algorithms, App. III
# (amplitude 1e-8 rad, phase, frequency per Julian millennium)
VSOP_L = [
    [(175347046, 0, 0), (3341656, 4.6692568, 6283.07585), (34894, 4.6261, 12566.1517),
     (3497, 2.7441, 5753.3849), (3418, 2.8289, 3.5231), (3136, 3.6277, 77713.7715),
     (2676, 4.4181, 7860.4194), (2343, 6.1352, 3930.2097), (1324, 0.7425, 11506.7698),
     (1273, 2.0371, 529.691), (1199, 1.1096, 1577.3435), (990, 5.233, 5884.927),
     (902, 2.045, 26.298), (857, 3.508, 398.149), (780, 1.179, 5223.694), (753, 2.533, 5507.553),
     (505, 4.583, 18849.228), (492, 4.205, 775.523), (357, 2.92, 0.067), (317, 5.849, 11790.629),
     (284, 1.899, 796.298), (271, 0.315, 10977.079), (243, 0.345, 5486.778), (206, 4.806, 2544.314),
     (205, 1.869, 5573.143), (202, 2.458, 6069.777), (156, 0.833, 213.299), (132, 3.411, 2942.463),
     (126, 1.083, 20.775), (115, 0.645, 0.98), (103, 0.636, 4694.003), (102, 0.976, 15720.839),
     (102, 4.267, 7.114), (99, 6.21, 2146.17), (98, 0.68, 155.42), (86, 5.98, 161000.69),
     (85, 1.3, 6275.96), (85, 3.67, 71430.7), (80, 1.81, 17260.15), (79, 3.04, 12036.46),
     (75, 1.76, 5088.63), (74, 3.5, 3154.69), (74, 4.68, 801.82), (70, 0.83, 9437.76),
     (62, 3.98, 8827.39), (61, 1.82, 7084.9), (57, 2.78, 6286.6), (56, 4.39, 14143.5),
     (56, 3.47, 6279.55), (52, 0.19, 12139.55), (52, 1.33, 1748.02), (51, 0.28, 5856.48),
     (49, 0.49, 1194.45), (41, 5.37, 8429.24), (41, 2.4, 19651.05), (39, 6.17, 10447.39),
     (37, 6.04, 10213.29), (37, 2.57, 1059.38), (36, 1.71, 2352.87), (36, 1.78, 6812.77),
     (33, 0.59, 17789.85), (30, 0.44, 83996.85), (30, 2.74, 1349.87), (25, 3.16, 4690.48)],
    [(628331966747, 0, 0), (206059, 2.678235, 6283.07585), (4303, 2.6351, 12566.1517),
     (425, 1.59, 3.523), (119, 5.796, 26.298), (109, 2.966, 1577.344), (93, 2.59, 18849.23),
     (72, 1.14, 529.69), (68, 1.87, 398.15), (67, 4.41, 5507.55), (59, 2.89, 5223.69),
     (56, 2.17, 155.42), (45, 0.4, 796.3), (36, 0.47, 775.52), (29, 2.65, 7.11), (21, 5.34, 0.98),
     (19, 1.85, 5486.78), (19, 4.97, 213.3), (17, 2.99, 6275.96), (16, 0.03, 2544.31),
     (16, 1.43, 2146.17), (15, 1.21, 10977.08), (12, 2.83, 1748.02), (12, 3.26, 5088.63),
     (12, 5.27, 1194.45), (12, 2.08, 4694), (11, 0.77, 553.57), (10, 1.3, 6286.6),
     (10, 4.24, 1349.87), (9, 2.7, 242.73), (9, 5.64, 951.72), (8, 5.3, 2352.87),
     (6, 2.65, 9437.76), (6, 4.67, 4690.48)],
    [(52919, 0, 0), (8720, 1.0721, 6283.0758), (309, 0.867, 12566.152), (27, 0.05, 3.52),
     (16, 5.19, 26.3), (16, 3.68, 155.42), (10, 0.76, 18849.23), (9, 2.06, 77713.77),
     (7, 0.83, 775.52), (5, 4.66, 1577.34), (4, 1.03, 7.11), (4, 3.44, 5573.14), (3, 5.14, 796.3),
     (3, 6.05, 5507.55), (3, 1.19, 242.73), (3, 6.12, 529.69), (3, 0.31, 398.15), (3, 2.28, 553.57),
     (2, 4.38, 5223.69), (2, 3.75, 0.98)],
    [(289, 5.844, 6283.076), (35, 0, 0), (17, 5.49, 12566.15), (3, 5.2, 155.42), (1, 4.72, 3.52),
     (1, 5.3, 18849.23), (1, 5.97, 242.73)],
    [(114, 3.142, 0), (8, 4.13, 6283.08), (1, 3.84, 12566.15)],
    [(1, 3.14, 0)],
]
# new moon corrections, Meeus ch. 49: coefficient, power of E, multiples of (M, M', F, Omega)
NM_TERMS = [
    (-0.4072, 0, 0, 1, 0, 0), (0.17241, 1, 1, 0, 0, 0), (0.01608, 0, 0, 2, 0, 0),
    (0.01039, 0, 0, 0, 2, 0), (0.00739, 1, -1, 1, 0, 0), (-0.00514, 1, 1, 1, 0, 0),
    (0.00208, 2, 2, 0, 0, 0), (-0.00111, 0, 0, 1, -2, 0), (-0.00057, 0, 0, 1, 2, 0),
    (0.00056, 1, 1, 2, 0, 0), (-0.00042, 0, 0, 3, 0, 0), (0.00042, 1, 1, 0, 2, 0),
    (0.00038, 1, 1, 0, -2, 0), (-0.00024, 1, -1, 2, 0, 0), (-0.00017, 0, 0, 0, 0, 1),
    (-0.00007, 0, 2, 1, 0, 0), (0.00004, 0, 0, 2, -2, 0), (0.00004, 0, 3, 0, 0, 0),
    (0.00003, 0, 1, 1, -2, 0), (0.00003, 0, 0, 2, 2, 0), (-0.00003, 0, 1, 1, 2, 0),
    (0.00003, 0, -1, 1, 2, 0), (-0.00002, 0, -1, 1, -2, 0), (-0.00002, 0, 1, 3, 0, 0),
    (0.00002, 0, 0, 4, 0, 0)]
# planetary arguments: constant, rate per lunation, amplitude (days); A1 also has -0.009173 T^2
NM_PLANET = [
    (299.77, 0.107408, 0.000325), (251.88, 0.016321, 0.000165), (251.83, 26.651886, 0.000164),
    (349.42, 36.412478, 0.000126), (84.66, 18.206239, 0.00011), (141.74, 53.303771, 0.000062),
    (207.14, 2.453732, 0.00006), (154.84, 7.30686, 0.000056), (34.52, 27.261239, 0.000047),
    (207.19, 0.121824, 0.000042), (291.34, 1.844379, 0.00004), (161.72, 24.198154, 0.000037),
    (239.56, 25.513099, 0.000035), (331.55, 3.592518, 0.000023)]


def delta_t(jd):
    """TT - UT in seconds, Espenak and Meeus polynomials."""
    y = 2000 + (jd - 2451544.5) / 365.2425
    if y < 1920:
        t = y - 1900
        return -2.79 + 1.494119 * t - 0.0598939 * t ** 2 + 0.0061966 * t ** 3 - 0.000197 * t ** 4
    if y < 1941:
        t = y - 1920
        return 21.2 + 0.84493 * t - 0.0761 * t ** 2 + 0.0020936 * t ** 3
    if y < 1961:
        t = y - 1950
        return 29.07 + 0.407 * t - t ** 2 / 233 + t ** 3 / 2547
    if y < 1986:
        t = y - 1975
        return 45.45 + 1.067 * t - t ** 2 / 260 - t ** 3 / 718
    if y < 2005:
        t = y - 2000
        return (63.86 + 0.3345 * t - 0.060374 * t ** 2 + 0.0017275 * t ** 3 + 0.000651814 * t ** 4
                + 0.00002373599 * t ** 5)
    if y < 2050:
        t = y - 2000
        return 62.92 + 0.32217 * t + 0.005589 * t ** 2
    return -20 + 32 * ((y - 1820) / 100) ** 2 - 0.5628 * (2150 - y)


def sun_longitude(jde):
    """Apparent geocentric longitude of the sun in degrees."""
    tau = (jde - 2451545) / 365250
    lon = 0.0
    for n, terms in enumerate(VSOP_L):
        lon += sum(a * math.cos(b + c * tau) for a, b, c in terms) * tau ** n
    t = tau * 10
    om = math.radians(125.04452 - 1934.136261 * t)
    ls = math.radians(280.4665 + 36000.7698 * t)
    lm = math.radians(218.3165 + 481267.8813 * t)
    r = 1.00013989 + 0.016707 * math.cos(3.0984635 + 6283.07585 * tau)
    arcsec = (-0.09033 - 17.2 * math.sin(om) - 1.32 * math.sin(2 * ls) - 0.23 * math.sin(2 * lm)
              + 0.21 * math.sin(2 * om) - 20.4898 / r)
    return (math.degrees(lon / 1e8) + 180 + arcsec / 3600) % 360


def term_jde(year, lon):
    """Moment (TT) in the given Gregorian year when the sun reaches longitude lon (a multiple of 15)."""
    jd = jd_of(year, 1, 1) + ((lon - 280) % 360) * 365.2422 / 360
    for _ in range(10):
        d = (lon - sun_longitude(jd) + 180) % 360 - 180
        jd += d * 365.2422 / 360
        if abs(d) < 1e-8:
            break
    return jd


def new_moon_jde(k):
    t = k / 1236.85
    jde = 2451550.09766 + 29.530588861 * k + 0.00015437 * t ** 2 - 0.00000015 * t ** 3 + 0.00000000073 * t ** 4
    e = 1 - 0.002516 * t - 0.0000074 * t ** 2
    m = math.radians(2.5534 + 29.1053567 * k - 0.0000014 * t ** 2 - 0.00000011 * t ** 3)
    mm = math.radians(201.5643 + 385.81693528 * k + 0.0107582 * t ** 2 + 0.00001238 * t ** 3
                      - 0.000000058 * t ** 4)
    f = math.radians(160.7108 + 390.67050284 * k - 0.0016118 * t ** 2 - 0.00000227 * t ** 3
                     + 0.000000011 * t ** 4)
    om = math.radians(124.7746 - 1.56375588 * k + 0.0020672 * t ** 2 + 0.00000215 * t ** 3)
    for c, ep, a, b, g, h in NM_TERMS:
        jde += c * e ** ep * math.sin(a * m + b * mm + g * f + h * om)
    for i, (c, rate, amp) in enumerate(NM_PLANET):
        jde += amp * math.sin(math.radians(c + rate * k - (0.009173 * t * t if i == 0 else 0)))
    return jde


def jd_of(y, m, d):
    """Julian day number of a Gregorian date (noon)."""
    a = (14 - m) // 12
    y2 = y + 4800 - a
    m2 = m + 12 * a - 3
    return d + (153 * m2 + 2) // 5 + 365 * y2 + y2 // 4 - y2 // 100 + y2 // 400 - 32045


def china_day(jde):
    """Julian day number of the civil date in China time (UTC+8) of a moment given in TT."""
    return math.floor(jde - delta_t(jde) / 86400 + 0.5 + 8 / 24)


def new_moon_before(dn):
    """Lunation number k of the last new moon whose China date is on or before day dn."""
    k = math.floor((dn - 2451550.6) / 29.530588861)
    while china_day(new_moon_jde(k + 1)) <= dn:
        k += 1
    while china_day(new_moon_jde(k)) > dn:
        k -= 1
    return k


_sui = {}


def sui(y):
    """Lunar months from the 11th month holding the winter solstice of y-1 to the one of y:
    list of (first day, lunar year, month, leap)."""
    if y in _sui:
        return _sui[y]
    ws0 = term_days(y - 1)[23]
    ws1 = term_days(y)[23]
    k0 = new_moon_before(ws0)
    n = new_moon_before(ws1) - k0
    starts = [china_day(new_moon_jde(k0 + i)) for i in range(n + 1)]
    leap = 0
    if n == 13:
        zq = [ws0] + term_days(y)[1::2]  # the principal terms 大寒, 雨水, ... 冬至
        for i in range(1, 13):
            if not any(starts[i] <= z < starts[i + 1] for z in zq):
                leap = i
                break
    months, num, year = [], 11, y - 1
    for i in range(n):
        if i > 0 and i != leap:
            num = num % 12 + 1
            if num == 1:
                year = y
        months.append((starts[i], year, num, i == leap and leap > 0))
    months.append((starts[n], None, None, None))
    _sui[y] = months
    return months


def lunar_date(y, m, d):
    """(lunar year, month, day, leap, days in month) of a Gregorian date."""
    dn = jd_of(y, m, d)
    months = sui(y)
    if dn >= months[-1][0]:
        months = sui(y + 1)
    for i in range(len(months) - 1):
        if months[i][0] <= dn < months[i + 1][0]:
            s, ly, lm, leap = months[i]
            return ly, lm, dn - s + 1, leap, months[i + 1][0] - s


STEMS = "甲乙丙丁戊己庚辛壬癸"
BRANCHES = "子丑寅卯辰巳午未申酉戌亥"
# the 24 terms from 小寒 (285 degrees) on, as they fall in a Gregorian year
TERMS = ["小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨", "立夏", "小满", "芒种", "夏至",
         "小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪", "大雪", "冬至"]
_terms = {}


def term_days(y):
    """China dates (day numbers) of the 24 terms of year y, in the order of TERMS."""
    if y not in _terms:
        _terms[y] = [china_day(term_jde(y, (285 + 15 * i) % 360)) for i in range(24)]
    return _terms[y]


def gz(i):
    return STEMS[i % 10] + BRANCHES[i % 12]


def day_gz_index(y, m, d):
    return (jd_of(y, m, d) + 49) % 60


def month_gz_index(y, m, d):
    """Month pillar: a month starts on the day of its 节 (小寒, 立春, ...); from 小寒 1900 it is 丁丑."""
    dn = jd_of(y, m, d)
    days = term_days(y)
    return (12 * (y - 1900) + sum(1 for i in range(0, 24, 2) if days[i] <= dn) + 12) % 60


MONTHS = "正二三四五六七八九十冬腊"
UNITS = "十一二三四五六七八九"


def month_name(month, leap):
    return ("闰" if leap else "") + MONTHS[month - 1] + "月"


def day_name(day):
    if day == 10:
        return "初十"
    if day % 10 == 0:
        return UNITS[day // 10] + "十"
    return "初十廿"[day // 10] + UNITS[day % 10]


# ---- tables ----
ELEMENTS = "木火土金水"  # each generates the next and overcomes the one after that
STEM_ELEMENT = {s: ELEMENTS[i // 2] for i, s in enumerate(STEMS)}
BRANCH_ELEMENT = dict(zip(BRANCHES, "水土木木土火火土金金土水"))
COLOURS = {"木": "绿色、青色", "火": "红色、紫色", "土": "黄色、棕色", "金": "白色、金色", "水": "黑色、蓝色"}

# 建除十二神: the officer of a day counts from 建 on the day whose branch is the month's branch
# (month of the solar terms); each officer gets a fixed short 宜/忌 list
OFFICERS = [
    ("建", "出行 上任 求职 祈福", "动土 开仓 嫁娶"),
    ("除", "扫除 求医 沐浴 祭祀", "嫁娶 远行 开市"),
    ("满", "开市 交易 祈福 纳财", "上任 求医 栽种"),
    ("平", "修路 涂泥 修饰垣墙", "开渠 栽种 嫁娶"),
    ("定", "嫁娶 签约 纳畜 交易", "出行 诉讼 求医"),
    ("执", "立约 捕捉 祭祀 修造", "开市 出行 搬迁"),
    ("破", "求医 拆卸 破屋", "嫁娶 开市 出行 签约"),
    ("危", "祭祀 祈福 安床", "登高 行船 出行"),
    ("成", "嫁娶 开市 入学 出行 签约", "诉讼 争执"),
    ("收", "纳财 交易 收割 入学", "出行 安葬 求医"),
    ("开", "开市 嫁娶 出行 入学 求职", "安葬 动土"),
    ("闭", "筑堤 补垣 安葬", "开市 出行 求医 上任"),
]


def hl_rows(first, last):
    d, rows = first, []
    while d <= last:
        ly, lm, ld, leap, _ = lunar_date(d.year, d.month, d.day)
        dn = jd_of(d.year, d.month, d.day)
        officer = OFFICERS[((dn + 49) % 12 - month_gz_index(d.year, d.month, d.day) % 12) % 12]
        days = term_days(d.year)
        jq = TERMS[days.index(dn)] if dn in days else ""
        rows.append((d.isoformat(), gz(ly - 4) + "年", month_name(lm, leap), day_name(ld),
                     officer[1], officer[2], officer[0], jq))
        d += timedelta(days=1)
    return rows


# 十神 of the day's stem seen from the birth day stem (same / different polarity)
TEN_GODS = [("比肩", "劫财"), ("食神", "伤官"), ("偏财", "正财"), ("七杀", "正官"), ("偏印", "正印")]


def ten_god(birth_stem, day_stem):
    b, s = STEMS.index(birth_stem), STEMS.index(day_stem)
    rel = (ELEMENTS.index(STEM_ELEMENT[day_stem]) - ELEMENTS.index(STEM_ELEMENT[birth_stem])) % 5
    return TEN_GODS[rel][0 if b % 2 == s % 2 else 1]


DAY_CONTENT = {
    "比肩": ("比肩日·同伴相助", "今天适合与朋友、同事合作，众人拾柴火焰高；也要守住自己的主见。"),
    "劫财": ("劫财日·守财为先", "今天花钱容易冲动，与人合伙宜把账算清，少借贷。"),
    "食神": ("食神日·轻松自在", "心情舒畅，适合享受美食、发挥才艺，做喜欢的事。"),
    "伤官": ("伤官日·言多必失", "灵感多、表现欲强，说话宜留余地，避免顶撞上级。"),
    "偏财": ("偏财日·意外之喜", "可能有意外的收入或机会，小试身手即可，不宜贪多。"),
    "正财": ("正财日·踏实进账", "努力会有回报，适合处理账务、谈正当的生意。"),
    "七杀": ("七杀日·压力即动力", "事情多、节奏快，沉住气迎难而上，注意安全。"),
    "正官": ("正官日·循规蹈矩", "适合按计划办事、与上级沟通，守规矩会得到认可。"),
    "偏印": ("偏印日·独处思考", "适合学习、研究和独处，对人对事不宜多疑。"),
    "正印": ("正印日·贵人相助", "容易得到长辈或贵人的帮助，适合学习进修、休养身心。"),
}
# traditionally 财 stands for romance in a man's chart and 官杀 in a woman's
ROMANCE = {"男生": ("偏财", "正财"), "女生": ("七杀", "正官")}

# 喜用神 per attribute, as model/LoveGod.java has it
LOVE_GOD = {"弱木": "木水", "强木": "土火金", "弱火": "火木", "强火": "水土金", "弱水": "金水",
            "强水": "木土火", "弱土": "土火", "强土": "木金水", "弱金": "金土", "强金": "木水火"}
# the events of common/LiliData.gEvents, each given an element for this project
EVENT_ELEMENT = [("博彩", "金"), ("约么", "水"), ("求医", "木"), ("购物", "水"), ("和好", "火"),
                 ("约会", "火"), ("表白", "火"), ("结婚", "火"), ("旅行", "水"), ("谈生意", "金"),
                 ("签约", "金"), ("聚会", "火"), ("开张", "金"), ("搬迁", "水"), ("置业", "金"),
                 ("面试", "水"), ("祈福", "木"), ("交易", "金"), ("理发", "木"), ("动土", "土"),
                 ("唱K", "火"), ("冥想", "木"), ("瑜伽", "木"), ("运动", "土"), ("其他", "土")]


def clothes_row(day_gz, att):
    """A day helps a person when its stem's element is one of the person's 喜用神 or generates one,
    or when its branch's element is one. On such a day the colour is that of the helped element and
    the events of its stem's and branch's elements suit; other days suit only quiet things and take
    the colour of the first 喜用神."""
    favour = LOVE_GOD[att]
    x, b = STEM_ELEMENT[day_gz[0]], BRANCH_ELEMENT[day_gz[1]]
    i = ELEMENTS.index(x)
    helped = [e for e in favour if e in (x, ELEMENTS[(i + 1) % 5], b)]
    if not helped:
        return COLOURS[favour[0]], "冥想,瑜伽,运动"
    return COLOURS[helped[0]], ",".join(n for n, e in EVENT_ELEMENT if e in (x, b))


# 宿曜 rule: the 27 lunar mansions (牛 left out) in order; the first day of each lunar month
# falls on a fixed mansion and each following day moves on by one
MANSIONS = "角亢氐房心尾箕斗女虚危室壁奎娄胃昴毕觜参井鬼柳星张翼轸"
MONTH_FIRST = "室奎胃毕参鬼张角氐心斗女"
# the 28-mansion cycle of 七曜 and animals (禽星), which the readings follow
MANSION_28 = "角亢氐房心尾箕斗牛女虚危室壁奎娄胃昴毕觜参井鬼柳星张翼轸"
ANIMALS = "蛟龙貉兔狐虎豹獬牛蝠鼠燕猪貐狼狗雉鸡乌猴猿犴羊獐马鹿蛇蚓"
LUMINARIES = "木金土日月火水"
READINGS = {
    "木": ("性情温和，重情义，做事有计划，稳中求进。", "适合需要耐心与成长的工作，循序渐进能有收获。",
          "财运平稳，宜细水长流，不宜冒进。", "感情真挚，重视承诺，宜多表达心意。", "注意肝胆与筋骨，保持规律作息。"),
    "金": ("性格果断，有原则，重信用，行事干脆。", "执行力强，适合需要决断的岗位。",
          "善于理财，正财稳固，偏财宜谨慎。", "外冷内热，宜放下身段，多些体贴。", "注意呼吸系统与皮肤，宜多运动。"),
    "土": ("为人踏实稳重，值得信赖，包容心强。", "适合长期经营，积累越久越有成果。",
          "守财有方，宜置业储蓄。", "感情专一，给人安全感，但不善言辞。", "注意脾胃，饮食宜清淡规律。"),
    "日": ("开朗热情，有领导力，喜欢成为焦点。", "适合带领团队、面对公众的工作。",
          "进财快，花费也多，宜量入为出。", "热情大方，宜多倾听对方的想法。", "注意心血管与眼睛，避免过度劳累。"),
    "月": ("细腻敏感，富有想象力，善解人意。", "适合需要创意与细心的工作。",
          "财运起伏，宜做好预算。", "重感情，易多愁善感，宜坦诚沟通。", "注意情绪与睡眠，保持心情平和。"),
    "火": ("积极主动，行动力强，敢于冒险。", "适合开拓新局面，遇事宜三思而行。",
          "偏财运佳，投资宜控制风险。", "爱憎分明，热烈直接，宜控制脾气。", "注意上火与血压，少熬夜。"),
    "水": ("聪明灵活，善于交际，适应力强。", "适合沟通、流动性强的工作。",
          "财路广，宜开源节流。", "魅力十足，宜专一用心。", "注意肾与泌尿系统，多喝水。"),
}


def build(path):
    if os.path.exists(path):
        os.remove(path)
    db = sqlite3.connect(path)
    db.execute("CREATE TABLE HL_s (ID INTEGER PRIMARY KEY AUTOINCREMENT, sDate TEXT, nYear TEXT, nMonth TEXT,"
               " nDay TEXT, nToDay TEXT, Yi TEXT, Ji TEXT, Chong TEXT, sha TEXT, Cheng TEXT, ZhengChong TEXT,"
               " TaiShen TEXT, JQ TEXT, SolarTerm TEXT)")
    db.executemany("INSERT INTO HL_s (sDate, nYear, nMonth, nDay, Yi, Ji, Cheng, JQ) VALUES (?,?,?,?,?,?,?,?)",
                   hl_rows(date(1900, 1, 1), date(2098, 12, 31)))

    db.execute("CREATE TABLE Star (id INTEGER PRIMARY KEY, %s)" % ", ".join("type%d TEXT" % i for i in range(2, 14)))
    for day in range(1, 31):
        stars = [MANSIONS[(MANSIONS.index(MONTH_FIRST[m]) + day - 1) % 27] + "宿" for m in range(12)]
        db.execute("INSERT INTO Star VALUES (?%s)" % (",?" * 12), [day] + stars)

    db.execute("CREATE TABLE StarContent (id INTEGER PRIMARY KEY AUTOINCREMENT, type1 TEXT, type5 TEXT,"
               " type6 TEXT, type7 TEXT, type8 TEXT, type9 TEXT)")
    for m in MANSIONS:
        i = MANSION_28.index(m)
        lum = LUMINARIES[i % 7]
        text = READINGS[lum]
        db.execute("INSERT INTO StarContent (type1, type5, type6, type7, type8, type9) VALUES (?,?,?,?,?,?)",
                   (m + "宿", "%s宿（%s%s%s）：%s" % (m, m, lum, ANIMALS[i], text[0])) + text[1:])

    cols = ", ".join("type%d" % n for n in range(2, 12))
    db.execute("CREATE TABLE DateBazi (id INTEGER PRIMARY KEY AUTOINCREMENT, type1 TEXT, %s)" % cols)
    for i in range(60):
        db.execute("INSERT INTO DateBazi (type1, %s) VALUES (?%s)" % (cols, ",?" * 10),
                   [gz(i)] + [ten_god(b, STEMS[i % 10]) for b in STEMS])

    db.execute("CREATE TABLE DayContent (id INTEGER PRIMARY KEY AUTOINCREMENT, type1 TEXT, type2 TEXT, type3 TEXT,"
               " type4 TEXT)")
    for god, (title, content) in DAY_CONTENT.items():
        for gender, romance in ROMANCE.items():
            extra = "感情上桃花较旺，宜主动表达。" if god in romance else ""
            db.execute("INSERT INTO DayContent (type1, type2, type3, type4) VALUES (?,?,?,?)",
                       (god, title, content + extra, gender))

    db.execute("CREATE TABLE ClothesProper (id INTEGER PRIMARY KEY AUTOINCREMENT, type1 TEXT, type2 TEXT,"
               " type3 TEXT, type4 TEXT)")
    for i in range(60):
        for att in LOVE_GOD:
            db.execute("INSERT INTO ClothesProper (type1, type2, type3, type4) VALUES (?,?,?,?)",
                       (gz(i),) + clothes_row(gz(i), att) + (att,))
    db.commit()
    db.execute("VACUUM")
    db.close()


if __name__ == "__main__":
    build(os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "src", "main", "res", "raw", "calendar.db"))
