package com.velvavex.agent.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要和编码: 密码以 SHA-1 摘要提交, 设备信息以 SHA-1 摘要编码.
 */
public class CryptoUtil {

    /**
     * 各段文本依次拼接后的 SHA-1 摘要; null 段按空串计.
     */
    public static byte[] sha1Bytes(String... parts) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            for (String part : parts) {
                if (part != null) {
                    digest.update(part.getBytes(StandardCharsets.UTF_8));
                }
            }
            return digest.digest();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * SHA-1 摘要的小写十六进制文本 (40 位).
     */
    public static String sha1Hex(String text) {
        byte[] bytes = sha1Bytes(text);
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    /**
     * 登录密码的加密: 提交的是密码的 SHA-1 摘要.
     */
    public static String encrypt(String password) {
        return sha1Hex(password);
    }

    /**
     * 与原文一同提交的混淆形式: UTF-8 字节的 Base64 (不换行).
     */
    public static String scrambleText(String text) {
        if (text == null) {
            return null;
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
