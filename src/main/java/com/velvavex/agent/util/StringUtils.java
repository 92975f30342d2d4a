package com.velvavex.agent.util;

/**
 * 字符串判断与显示.
 */
public class StringUtils {

    private StringUtils() {
    }

    /** null 或只有空白 */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    /** 供显示的文字: 空的显示为 "-" */
    public static String formatText(String text) {
        return isEmpty(text) ? "-" : text;
    }
}
