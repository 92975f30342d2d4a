package com.velvavex.agent.util;

import android.net.Uri;
import android.text.TextUtils;

import com.velvavex.agent.AppConstants;

/**
 * 网址工具: 校验, 追加参数, 取扩展名.
 */
public class UrlUtil {

    /**
     * 是否为 http 或 https 网址 (data: 等其它形式返回 false).
     */
    public static boolean isValidUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.trim().toLowerCase();
        return (lower.startsWith("http://") || lower.startsWith("https://")) && lower.length() > lower.indexOf("//") + 2;
    }

    /**
     * 是否为本应用服务器下的网址 (可以在应用内打开).
     */
    public static boolean isWhitelistedUrl(String url) {
        if (!isValidUrl(url)) {
            return false;
        }
        String host = Uri.parse(url.trim()).getHost();
        String serverHost = Uri.parse(AppConstants.baseUrl).getHost();
        return host != null && host.equalsIgnoreCase(serverHost);
    }

    /**
     * 在网址的查询串末尾追加 "name=value" (在 # 之前), 自动选用 ? 或 &.
     */
    public static String appendQueryParam(String url, String param) {
        if (url == null || TextUtils.isEmpty(param)) {
            return url;
        }
        String fragment = "";
        int hash = url.indexOf('#');
        if (hash >= 0) {
            fragment = url.substring(hash);
            url = url.substring(0, hash);
        }
        String separator = url.contains("?") ? (url.endsWith("?") || url.endsWith("&") ? "" : "&") : "?";
        return url + separator + param + fragment;
    }

    /**
     * http 网址改用 https; 本应用服务器下的网址保持原样.
     */
    public static String ensureHttps(String url) {
        if (url == null || !url.startsWith("http://") || url.startsWith(AppConstants.baseUrl)) {
            return url;
        }
        return "https://" + url.substring("http://".length());
    }

    /**
     * 去掉首尾空白, 空格编码为 %20.
     */
    public static String formatUrl(String url) {
        if (url == null) {
            return null;
        }
        return url.trim().replace(" ", "%20");
    }

    /**
     * 网址路径的扩展名, 带点 (如 ".jpg"); 没有时为空串.
     */
    public static String getFileExtension(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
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
            return "";
        }
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        if (dot <= slash || dot == path.length() - 1) {
            return "";
        }
        return path.substring(dot).toLowerCase();
    }

    /**
     * data:image/xxx;base64,... 形式的图片扩展名, 带点 (jpeg 记为 ".jpg"); 不是这种形式时为空串.
     */
    public static String getImageExtensionFromDataUri(String dataUri) {
        if (dataUri == null || !dataUri.startsWith("data:image/")) {
            return "";
        }
        int end = dataUri.indexOf(';');
        if (end < 0) {
            end = dataUri.indexOf(',');
        }
        if (end < 0) {
            return "";
        }
        String type = dataUri.substring("data:image/".length(), end).toLowerCase();
        if ("jpeg".equals(type)) {
            type = "jpg";
        }
        return "." + type;
    }
}
