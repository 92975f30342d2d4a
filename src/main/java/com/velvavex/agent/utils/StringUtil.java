package com.velvavex.agent.utils;

import android.util.Base64;

/**
 * 字符串工具.
 */
public class StringUtil {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * Base64 图片数据解码为字节; 不是合法的 Base64 时返回 null.
     */
    public static byte[] base64ToBytes(String base64) {
        if (base64 == null) {
            return null;
        }
        try {
            return Base64.decode(base64, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * 异常的说明文字: 有 message 时为 message, 否则为异常类名; null 时为空串.
     */
    public static String getExceptionMsg(Throwable error) {
        if (error == null) {
            return "";
        }
        return error.getMessage() != null ? error.getMessage() : error.getClass().getName();
    }
}
