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
     * 版本名去掉点号后的数字串，如 "1.0.4" 得到 "104"，用于比较版本
     */
    public static String getVersion(String versionName) {
        return versionName.replace(".", "");
    }
}
