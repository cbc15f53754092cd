/*
 * Checks a string against the mainland mobile pattern; matches() needs the whole string to fit,
 * and null gives false.
 */
package cn.norvotro.utils;

public class Tools {

    /** 中国大陆手机号：1[3-9] 开头的 11 位数字 */
    public static boolean checkIsPhoneNumber(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
