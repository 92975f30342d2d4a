// Stand-in for the QQ open SDK (not served by any registry): the keys of a QQ share request.
package com.tencent.connect.share;

/** Bundle keys and values of {@code Tencent.shareToQQ} (the same names the app also writes literally). */
public class QQShare {

    public static final String SHARE_TO_QQ_KEY_TYPE = "req_type";
    /** A link share: title, summary, target url and image. */
    public static final int SHARE_TO_QQ_TYPE_DEFAULT = 1;
    public static final String SHARE_TO_QQ_TITLE = "title";
    public static final String SHARE_TO_QQ_SUMMARY = "summary";
    public static final String SHARE_TO_QQ_TARGET_URL = "targetUrl";
    public static final String SHARE_TO_QQ_IMAGE_URL = "imageUrl";
    public static final String SHARE_TO_QQ_APP_NAME = "appName";
    public static final String SHARE_TO_QQ_EXT_INT = "cflag";
}
