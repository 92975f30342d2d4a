package com.velvavex.agent.utils;

import android.text.TextUtils;

import java.util.Locale;

/**
 * URL helpers for shared links and saved images.
 */
public class URLSwifter {

    /**
     * True for an http(s) URL; false for data: URIs and anything else.
     */
    public static boolean isUrl(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return false;
        }
        String lower = uri.toLowerCase(Locale.US);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /**
     * Suffix (".png", ".jpg", ".gif", ".ico") named by a data URI header such as
     * "data:image/png;base64,..."; null when the header names no image type.
     */
    public static String getFileSuffixFromFileHeader(String header) {
        if (TextUtils.isEmpty(header) || !header.startsWith("data:image/")) {
            return null;
        }
        int end = header.indexOf(';');
        if (end < 0) {
            return null;
        }
        String type = header.substring("data:image/".length(), end).toLowerCase(Locale.US);
        if (type.equals("jpeg") || type.equals("jpg")) {
            return ".jpg";
        } else if (type.equals("x-icon")) {
            return ".ico";
        } else if (type.equals("png") || type.equals("gif") || type.equals("webp")) {
            return "." + type;
        }
        return null;
    }

    /**
     * Suffix of the file a URL names, such as ".png" for "https://h/a/b.png?x=1"; null when the
     * last path segment has none.
     */
    public static String getFileSuffixFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String path = url;
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        int scheme = path.indexOf("://");
        if (scheme >= 0 && path.indexOf('/', scheme + 3) < 0) {
            return null;
        }
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        if (dot <= slash || dot == path.length() - 1) {
            return null;
        }
        return path.substring(dot);
    }

    /**
     * Appends param (such as "pUserId=") followed by the logged-in user's id to url, with "?" or
     * "&" as the url needs. Callers check that a user is logged in.
     */
    public static String buildUrl(String url, String param) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String separator = url.contains("?") ? "&" : "?";
        return url + separator + param + LoginCache.INSTANCE.getUserId();
    }
}
