/*
 * Small string checks, plus a version-name encoder whose fixed-width digit strings compare in
 * version order.
 */
package com.landeren.qulove.utils;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * null 或长度为 0
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 非空且全部为数字
     */
    public static boolean isNumber(String str) {
        return str != null && str.matches("[0-9]+");
    }

    /**
     * 版本名的前三段各补足三位后的数字串，如 "1.0.4" 得到 "001000004"、"2.0" 得到 "002000000"，按数值比较即按版本比较
     */
    public static String getVersion(String versionName) {
        String[] parts = versionName.split("\\.");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            // Each segment must parse as an int or NumberFormatException is thrown. Segments past
            // the third are ignored.
            sb.append(String.format("%03d", i < parts.length ? Integer.parseInt(parts[i]) : 0));
        }
        return sb.toString();
    }
}
