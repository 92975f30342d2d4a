/*
 * Extends WebView into an in-app browser whose pages can call native code through three JavaScript
 * objects, one of them a JsBridge bound to this view. Every loadUrl goes through buildRefreshUrl,
 * which adds a timestamp query parameter to pages from a fixed list of host prefixes. Calls from
 * JavaScript arrive off the main thread. For that reason, share requests and saved-image paths
 * travel as Messages to mainHandler, which shows the share dialog or adds the file to the gallery
 * on the main looper. Alipay results return through payHandler and leave as EventBus events, and a
 * local broadcast lets a finished share call back into the page.
 */
package com.velvavex.agent.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.velvavex.agent.AppEnvironment;
import com.velvavex.agent.R;
import com.velvavex.agent.activity.ChatArkActivity;
import com.velvavex.agent.activity.ExplosionDetailActivity;
import com.velvavex.agent.activity.ShareToChatListActivity;
import com.velvavex.agent.activity.ShareToChatListArkActivity;
import com.velvavex.agent.entity.ChatParamEntity;
import com.velvavex.agent.entity.ChatShareMsgEntity;
import com.velvavex.agent.entity.ProductDetailEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.StudyEntity;
import com.velvavex.agent.event.AliPayFailEvent;
import com.velvavex.agent.event.AliPaySuccessEvent;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.QqShareHelper;
import com.velvavex.agent.service.WeChatShare;
import com.velvavex.agent.service.WeWorkShare;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.util.AlipayResultInfo;
import com.velvavex.agent.util.AlipayResultParser;
import com.velvavex.agent.util.ImageUtils;
import com.velvavex.agent.util.StringUtil;
import com.velvavex.agent.util.UrlUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.Map;

import org.apache.http.Header;

@SuppressLint("SetJavaScriptEnabled")
public class JavascriptWebView extends WebView {

    private static final String TAG = "JavascriptWebView";
    /**
     * The what value for share requests sent to mainHandler. The message obj is a String[] in the
     * layout that showShareDialog reads.
     */
    public static final int MSG_SHARE = 1;
    /**
     * JsBridge uses this for images it wants saved. It equals IMAGE_SAVE_WHAT, so mainHandler
     * handles those messages in its gallery branch.
     */
    public static final int MSG_SAVE_IMAGE = 2;
    /**
     * JsBridge.openAliPay sends the literal 1, which lands in this case of payHandler. Case 2 of
     * payHandler has no named constant.
     */
    private static final int ALIPAY_WHAT = 1;
    private static final int IMAGE_SAVE_WHAT = 2;


    /**
     * All three constructors run the same two setup steps right after super: the JavaScript
     * objects are registered first, then the settings and long-press listener are applied.
     */
    public JavascriptWebView(Context context) {
        super(context);
        registerJsInterfaces();
        initWebSettings();
    }

    public JavascriptWebView(Context context,
                             AttributeSet attrs) {
        super(context, attrs);
        registerJsInterfaces();
        initWebSettings();
    }

    public JavascriptWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        registerJsInterfaces();
        initWebSettings();
    }

    private void registerJsInterfaces() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Serializable() {

            private static final long serialVersionUID = 2219267999480315400L;

            @JavascriptInterface
            public void goToExplosionDetail(String explosionDetail) {
                // Hands the string to ExplosionDetailActivity.launch unchanged. JsBridge's method
                // of the same name instead builds an intent with an explosionDetailId extra and
                // ignores empty ids.
                ExplosionDetailActivity.launch(getContext(), explosionDetail);
            }
        }, "info");

        addJavascriptInterface(new Serializable() {

            private static final long serialVersionUID = -8079995658458002276L;


            @JavascriptInterface
            public void appRunShare(String content, String shareUrl, String
                    imgShareUrl) {
                // This runs on the JavaScript bridge thread, so no dialog is built here; the three
                // strings go to mainHandler, which calls showShareDialog on the main looper. With
                // only three entries, showShareDialog sees an empty description and never builds
                // the in-app chat option.
                Message message = new Message();

                String[] values = new String[]{content, shareUrl, imgShareUrl};
                message.what = MSG_SHARE;
                message.obj = values;
                mainHandler.sendMessage(message);
            }

        }, "AndroidFunction");

        addJavascriptInterface(new JsBridge(this), "woniubaoxian");
    }

    /**
     * Adds refreshId=<current millis> to URLs that start with one of the listed host prefixes,
     * except the chat-confirm form, so that repeated loads of the same page get distinct URLs. Any
     * other URL, including javascript: URLs and null, is returned unchanged.
     */
    private String buildRefreshUrl(String url) {
        String localHost = "http://192.168.96.54:8080";
        if (url != null && (url.startsWith("https://web.alpha.example") ||
                url.startsWith("https://web.beta.example")
                || url.startsWith(localHost) || url.startsWith("https://web.gamma.example") ||
                url.startsWith("https://web.delta.example"))
                && !url.contains("other/weChatPublic/illForm.html#chatConfirm")) {

            // The parameter must go before any fragment. When there is no '?', or the only '?'
            // comes after '#', a new query is opened. Otherwise refreshId becomes the first
            // parameter of the existing query.
            if (url.indexOf("?") < 0 || (url.indexOf("#") >= 0 && url.indexOf("?") > url.indexOf("#"))) {
                if (url.indexOf("#") < 0) {
                    // page.html becomes page.html?refreshId=T, where T is the current time in
                    // milliseconds.
                    url += "?refreshId=" + System.currentTimeMillis();
                } else {
                    // a.html#tab becomes a.html?refreshId=T#tab; a '?' inside the fragment, as in
                    // a.html#/p?x=1, stays inside the fragment.
                    String tmp = "refreshId=" + System.currentTimeMillis();
                    url = url.replaceFirst("\\#", "?" + tmp + "#");
                }
            } else {
                // a.html?x=1#y becomes a.html?refreshId=T&x=1#y. replaceFirst takes a regular
                // expression, which is why the question mark is escaped.
                url = url.replaceFirst("\\?", "?refreshId=" + System
                        .currentTimeMillis() + "&");
            }
        }
        Log.d("aaaa", "buildRefreshUrl: " + url);
        return url;
    }

    /**
     * Both loadUrl overloads pass through buildRefreshUrl. Script URLs loaded by this class, such
     * as the share callback, never match the host list and so pass through unchanged.
     */
    @Override
    public void loadUrl(String url) {
        super.loadUrl(buildRefreshUrl(url));
    }

    @Override
    public void loadUrl(String url,
                        Map<String, String> additionalHttpHeaders) {


        super.loadUrl(buildRefreshUrl(url), additionalHttpHeaders);
    }

    /**
     * Enables JavaScript, DOM storage, database storage, the app cache and cookies, with the cache
     * and database files placed in the context's cache directory. It then installs the long-press
     * handler that offers to save images.
     */
    @SuppressLint("JavascriptInterface")
    private void initWebSettings() {
        getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDefaultTextEncodingName("utf-8");
        getSettings().setAppCacheEnabled(true);
        getSettings().setAppCachePath(getContext().getCacheDir()
                .getAbsolutePath());
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        getSettings().setAllowContentAccess(true);

        CookieManager.getInstance().setAcceptCookie(true);
        // 开启 DOM storage API 功能
        getSettings().setDomStorageEnabled(true);
        // 开启 database storage API 功能
        getSettings().setDatabaseEnabled(true);
        getSettings().setDatabasePath(getContext().getCacheDir()
                .getAbsolutePath());
        setWebChromeClient(new WebChromeClient() {

        });

        // Remote debugging of page content is turned on whenever AppEnvironment reports a non-zero
        // environment. The static setter exists only from KitKat on, hence the version check.
        if (AppEnvironment.getEnvironment() != 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }

        // long press on an image offers to save it
        setOnLongClickListener(new View.OnLongClickListener() {
            
            @Override
            public boolean onLongClick(View v) {
                // HitTestResult describes what lay under the last touch, and only the two image
                // types open the save dialog. The listener returns true in every case, so the long
                // press is consumed even where no dialog appears.
                final HitTestResult result = getHitTestResult();
                if (result.getType() == HitTestResult.IMAGE_TYPE || result.getType() == HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_save_image, null);
                    final Dialog dialog = new Dialog(getContext(), R.style.alertDialog);
                    view.findViewById(R.id.save).setOnClickListener(new OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            // getExtra holds the image source. When UrlUtil.isValidUrl accepts it,
                            // the bytes are downloaded; otherwise the string is handled as an
                            // inline base64 data URI.
                            String url = result.getExtra();
                            if (!UrlUtil.isValidUrl(url)) {
                                // The extension is looked up while the string still carries its
                                // data: prefix, and whatever string comes back is appended to the
                                // file name.
                                String imgType = UrlUtil.getImageExtensionFromDataUri(url);
                                // Only these five prefixes are stripped. Any other data URI is
                                // passed to the decoder with its prefix still attached.
                                if (url.startsWith("data:image/jpeg;base64,")) {
                                    url = url.replace("data:image/jpeg;base64,", "");

                                } else if (url.startsWith("data:image/gif;base64,")) {
                                    url = url.replace("data:image/gif;base64,", "");
                                } else if (url.startsWith("data:image/png;base64,")) {
                                    url = url.replace("data:image/png;base64,", "");
                                } else if (url.startsWith("data:image/x-icon;base64,")) {
                                    url = url.replace("data:image/x-icon;base64,", "");
                                } else if (url.startsWith("data:image/jpg;base64,")) {
                                    url = url.replace("data:image/jpg;base64,", "");
                                }
                                // A null decode result ends the save silently. Otherwise the bytes
                                // are written to a file named after the current millis plus the
                                // extension, with .png used when no extension was found; for
                                // example 1700000000000.png.
                                byte[] bitmapArray = StringUtil.base64DecodeUnsigned(url);
                                if (bitmapArray != null) {
                                    Message message = Message.obtain();
                                    if (!TextUtils.isEmpty(imgType)) {
                                        message.obj = ImageUtils.writeBytesToFile
                                                (System.currentTimeMillis() + imgType,
                                                        bitmapArray);
                                    } else {
                                        message.obj = ImageUtils.writeBytesToFile
                                                (System.currentTimeMillis() + ".png",
                                                        bitmapArray);
                                    }
                                    // The written path travels as a String to mainHandler, which
                                    // inserts it into the gallery on the main looper.
                                    message.what = IMAGE_SAVE_WHAT;
                                    if (!TextUtils.isEmpty(String.valueOf(message.obj))) {
                                        mainHandler.sendMessage(message);
                                    }
                                }
                            } else {
                                // The URL is copied into a final local so the callback can use it.
                                // In this branch the extension comes from the URL's file name
                                // rather than from a data prefix.
                                final String tempUrl = url;
                                AgentApi.downloadBytes(url, new ResponseCallback<byte[]>() {
                            
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, byte[]
                                            response) {
                                        if (response != null) {
                                            String imgType = UrlUtil.getFileExtension(tempUrl);
                                            Message message = Message.obtain();
                                            if (!TextUtils.isEmpty(imgType)) {
                                                message.obj = ImageUtils.writeBytesToFile
                                                        (System.currentTimeMillis() + imgType,
                                                                response);
                                            } else {
                                                message.obj = ImageUtils.writeBytesToFile
                                                        (System.currentTimeMillis() + ".png",
                                                                response);
                                            }
                                            message.what = IMAGE_SAVE_WHAT;
                                            if (TextUtils.isEmpty(String.valueOf(message.obj))) {
                                                return;
                                            }
                                            mainHandler.sendMessage(message);
                                        }
                                    }
                            
                                    // A failed download is dropped without any message to the
                                    // user.
                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, Throwable
                                            error, String content) {
                            
                                    }
                                });
                            }
                            // The dialog closes as soon as the save has been started; a download
                            // may still finish afterwards and trigger the success toast then.
                            dialog.dismiss();
                        }
                  });
                  dialog.setContentView(view);
                    dialog.show();
                }
                return true;
            }
        });
    }


    /**
     * Bound explicitly to the context's main looper, so messages sent from the JavaScript bridge
     * thread or from network callbacks are handled on the UI thread. JsBridge also posts Runnables
     * here for work that touches views.
     */
    Handler mainHandler = new Handler(getContext().getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == IMAGE_SAVE_WHAT) {
                // obj must be a file path String. The part after the last separator becomes the
                // title of the gallery entry.
                String imagePath = (String) msg.obj;
                String[] tmpStrings = imagePath.split(File.separator);
                String fileName = tmpStrings[tmpStrings.length - 1];
                try {
                    // insertImage adds the file to MediaStore. A missing file is only logged, and
                    // the scan broadcast and success toast below still run.
                    MediaStore.Images.Media.insertImage(getContext().getContentResolver(), imagePath, fileName, null);
                } catch (FileNotFoundException e) {
                    Log.e(TAG, e.getMessage(), e);
                }
                // The scan broadcast asks the system to index the file at its original path as
                // well.
                getContext().sendBroadcast(new Intent(Intent
                        .ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                        .parse("file://" + imagePath)));
                Toast.makeText(getContext(), "图片保存成功", Toast.LENGTH_LONG).show();
            } else if (msg.what == MSG_SHARE) {
                showShareDialog((String[]) msg.obj);
            }
        }

    };

    /**
     * Reports one share of the given id to the server, and both outcomes are only logged. Its only
     * callers in this class are the two WeChat buttons of showWechatShareDialog, which pass type
     * 0.
     */
    private void reportShareStatistics(String id, final  int type) {
        Log.d("abcd", "shareStatistics: --id--" + id + "----" + type);
        AgentApi.getShareCount(id, type, new ResponseCallback<SimpleJsonEntity<String>>() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String
                    content) {
                Log.d("abcd", "shareStatistics: 失败");

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> data) {
                Log.d("abcd", "shareStatistics: 成功");

            }
        });
    }


    /**
     * Both helpers show an alert whose single confirm button only dismisses it.
     * showAlertWithDismiss also forwards a dismiss listener, which may be null.
     */
    private static void showMessage(Context context, String message) {
        showAlertWithDismiss(context, message, null);
    }

    private static void showAlertWithDismiss(Context context, String message,
                                             DialogInterface.OnDismissListener onDismiss) {
        new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(R.string.confirm, null)
                .setOnDismissListener(onDismiss).show();
    }

    /**
     * params: 0 title, 1 link, 2 image URL, 3 description, 6 product id, 7 category; the first
     * four default to empty strings when absent. The listener array fills the ShareDialog slots in
     * this order: WeChat with 0, WeChat with 1, QQ, in-app chat, WeWork.
     */
    public void showShareDialog(final String[] params) {
        String title = params.length > 0 ? params[0] : "";
        final String url = params.length > 1 ? params[1] : "";
        String imgUrl = params.length > 2 ? params[2] : "";
        final String comment = params.length > 3 ? params[3] : "";
        Log.i("abcd", "share: " + title + "," + url + "," + imgUrl + "," + comment);
        ShareDialog dialog = new ShareDialog(getContext());
        final ShareDialog dialogRef = dialog;
        OnClickListener chatShareListener = null;
        // The chat option exists only for a logged-in user, with at least eight params, a
        // non-empty id and category exactly "1". Otherwise its slot in the array is null. The
        // three-value array from appRunShare therefore never gets it.
        if (LoginCache.getInstance().isLoggedIn()) {
            if (params.length > 7 && !TextUtils.isEmpty(params[6]) && !TextUtils.isEmpty(params[7]) && params[7].equals("1")) {
                final String titleCopy = title;
                final String urlCopy = url;
                final String imgCopy = imgUrl;
                chatShareListener = new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String productCategoryType = params[7];
                        if ("1".equals(productCategoryType)) {
                            ProductDetailEntity enity = new ProductDetailEntity();
                            enity.setProductName(titleCopy);
                            enity.setUrl(urlCopy);
                            enity.setId(params[6]);
                            enity.setAndroidImg(imgCopy);
                            enity.setComment(comment);
                            // A customer-service user with the ark flag goes to the ark chat list,
                            // and user type 1 goes to the plain chat list. Everyone else goes
                            // straight into ChatArkActivity with skip type 8 and entrance type 4,
                            // carrying the product as a share message.
                            if (AppPreferences.getInstance().getCustomerService() && AppPreferences.getInstance().getUseArk()) {
                                ShareToChatListArkActivity.start(getContext(), enity);
                            } else {
                                if (AppPreferences.getInstance().getUserType() == 1) {
                                    ShareToChatListActivity.start(getContext(), enity);
                                } else {
                                    ChatParamEntity chatParamEntity = new ChatParamEntity();
                                    chatParamEntity.setSkipType(8);
                                    chatParamEntity.setChatShareMsgEntity(new ChatShareMsgEntity(enity));
                                    chatParamEntity.setUserEntranceType(4);
                                    chatParamEntity.setEntranceProductName(titleCopy);
                                    ChatArkActivity.start(getContext(), chatParamEntity);
                                }

                            }
                            dialog.dismiss();
                        }
                    }
                };
            }
        }
        dialog.showWithListeners(new OnClickListener[]{

                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The two WeChat buttons differ only in the last argument to
                        // sendWebpageWithThumbUrl: 0 here and 1 on the next button.
                        WeChatShare.getInstance().sendWebpageWithThumbUrl(getContext(),
                                url, title,
                                comment, imgUrl, 0);
                        dialogRef.dismiss();
                    }
                },

                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        WeChatShare.getInstance().sendWebpageWithThumbUrl(getContext(),
                                url, title,
                                comment, imgUrl, 1);
                        dialogRef.dismiss();
                    }
                },

                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The view's context is cast to Activity for the QQ helper. The listener
                        // passed with it ignores completion, error and cancel alike.
                        QqShareHelper.getInstance().shareToQq((Activity) getContext(), title,
                                comment, url, imgUrl, title, new IUiListener() {
                                    @Override
                                    public void onComplete(Object o) {

                                    }

                                    @Override
                                    public void onError(UiError uiError) {
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                }, 2);
                        dialogRef.dismiss();
                    }
                }, chatShareListener,
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        WeWorkShare.getInstance().shareLinkToWeWork(getContext(), url, title,
                                comment, imgUrl);
                        dialogRef.dismiss();
                    }
                }});
    }

    /**
     * Reads the same params layout as showShareDialog and routes chat the same way. It differs in
     * four respects: the QQ slot is null, the product is filled through setName and setProductId,
     * the WeChat buttons report a share statistic when params[7] is "2" (using params[6] as the
     * id), and the dialog is built only when a context exists.
     */
    public void showWechatShareDialog(final String[] params) {
        Log.i("wechatShare: ", "asdasd");
        String title; //分享的title
        if (params.length > 0) {
            title = params[0];
        } else {
            title = "";
        }

        final String url; //分享链接
        if (params.length > 1) {
            url = params[1];
        } else {
            url = "";
        }

        String imgUrl; //分享图片
        if (params.length > 2) {
            imgUrl = params[2];
        } else {
            imgUrl = "";
        }

        final String comment; //分享描述
        if (params.length > 3) {
            comment = params[3];
        } else {
            comment = "";
        }
        Log.i("wechatShare: ", "" + title + "," + url + "," + imgUrl + "," + comment);
        ShareDialog dialog = new ShareDialog(getContext());
        final ShareDialog dialogRef = dialog;
        OnClickListener chatShareListener = null;
        final String finalImgUrl = imgUrl;
        final String finalTitle = title;
        final String finalComment = comment;
        if (LoginCache.getInstance().isLoggedIn()) {
            if (params.length > 7 && !TextUtils.isEmpty(params[6]) && !TextUtils.isEmpty(params[7]) && params[7].equals("1")) {
                final String titleCopy = title;
                final String urlCopy = url;
                final String imgCopy = imgUrl;
                chatShareListener = new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String productCategoryType = params[7];
                        if ("1".equals(productCategoryType)) {
                            ProductDetailEntity enity = new ProductDetailEntity();
                            enity.setName(titleCopy);
                            enity.setUrl(urlCopy);
                            enity.setProductId(params[6]);
                            enity.setAndroidImg(imgCopy);
                            enity.setComment(comment);
                            if (AppPreferences.getInstance().getCustomerService() && AppPreferences.getInstance().getUseArk()) {
                                ShareToChatListArkActivity.start(getContext(), enity);
                            } else {
                                if (AppPreferences.getInstance().getUserType() == 1) {
                                    ShareToChatListActivity.start(getContext(), enity);
                                } else {
                                    ChatParamEntity chatParamEntity = new ChatParamEntity();
                                    chatParamEntity.setSkipType(8);
                                    chatParamEntity.setChatShareMsgEntity(new ChatShareMsgEntity(enity));
                                    chatParamEntity.setUserEntranceType(4);
                                    chatParamEntity.setEntranceProductName(titleCopy);
                                    ChatArkActivity.start(getContext(), chatParamEntity);
                                }

                            }
                            dialog.dismiss();
                        }
                    }
                };
            }
        }
        if (getContext() != null) {
            dialog.showWithListeners(new OnClickListener[]{
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WeChatShare.getInstance().sendWebpageWithThumbUrl(getContext(), url, finalTitle,
                                    finalComment, finalImgUrl, 0);
                            if (params.length > 7 && "2".equals(params[7])) {
                                new StudyEntity().setArticleId(params[6]);
                                reportShareStatistics(params[6], 0);
                            }
                            dialog.dismiss();
                        }
                        },

                    new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            WeChatShare.getInstance().sendWebpageWithThumbUrl(getContext(),
                                    url, finalTitle,
                                    finalComment, finalImgUrl, 1);
                            if (params.length > 7 && "2".equals(params[7])) {
                                new StudyEntity().setArticleId(params[6]);
                                reportShareStatistics(params[6], 0);
                            }
                            dialog.dismiss();
                        }
                    },
                    null,
                    chatShareListener,
                    new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            WeWorkShare.getInstance().shareLinkToWeWork(getContext(), url, finalTitle,
                                    finalComment, finalImgUrl);
                            dialogRef.dismiss();
                        }
                    }});
        }
        // Each call registers shareSuccessReceiver for the share-success local broadcast. The
        // receiver unregisters itself on the first broadcast it gets, and onDetachedFromWindow
        // unregisters it as well.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.velvavex.agent.BROADCAST_SHARE_SUCCESS");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(shareSuccessReceiver, intentFilter);
    }

    /**
     * When the broadcast carries isShareSuccess true, the page's nativeShareCallback is run
     * through loadUrl, which leaves javascript: URLs unchanged. The receiver removes itself after
     * every broadcast, successful or not, and ignores an IllegalArgumentException from that
     * removal.
     */
    private BroadcastReceiver shareSuccessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isShareSuccess = intent.getBooleanExtra("isShareSuccess", false);
            if (isShareSuccess) {
                loadUrl("javascript:woniubaoxian.nativeShareCallback()");
                Log.d("aaaa", "onReceive: nativeShareCallback");
            }
            try {
                LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(shareSuccessReceiver);
            } catch (IllegalArgumentException e) {

            }
        }
    };

    /**
     * Unregisters the share receiver so a detached view stops reacting to the broadcast. This runs
     * even when no share dialog was ever opened.
     */
    @Override
    protected void onDetachedFromWindow() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(shareSuccessReceiver);
        super.onDetachedFromWindow();
    }

    /**
     * Created without a looper, so it handles messages on the looper of the thread that
     * constructed the view. Both cases read a result map from msg.obj, treat resultStatus 9000 as
     * success and post AliPaySuccessEvent, and post AliPayFailEvent in every other case. Case 2
     * also requires result code 200.
     */
    @SuppressLint("HandlerLeak")
    Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ALIPAY_WHAT: {
                    AlipayResultParser result = new AlipayResultParser((Map) msg.obj);
                    // 支付宝返回此次支付结果及签名
                    result.getResult();

                    if (TextUtils.equals(result.getResultStatus(), "9000")) {
                        Log.d("aaaa", "handleMessage1: 支付成功");
                        org.greenrobot.eventbus.EventBus.getDefault().post(new AliPaySuccessEvent("ok"));
                    } else {
                        Log.d("aaaa", "handleMessage1: 支付失败");
                        org.greenrobot.eventbus.EventBus.getDefault().post(new AliPayFailEvent("ok"));
                    }
                    break;
                }
                case 2:
                    AlipayResultInfo payResult = new AlipayResultInfo((Map) msg
                            .obj, true);
                    String resultStatus = payResult.getResultStatus();
                    String resultCode = payResult.getResultCode();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils
                            .equals(resultCode, "200")) {
                        Log.d("aaaa", "handleMessage: 支付成功");
                        org.greenrobot.eventbus.EventBus.getDefault().post(new AliPaySuccessEvent("ok"));
                    } else {
                        Log.d("aaaa", "handleMessage: 支付失败");
                        org.greenrobot.eventbus.EventBus.getDefault().post(new AliPayFailEvent("ok"));
                    }
                    break;
                default:
                    break;
            }
        }

        ;
    };


    /**
     * Only the two WeChat slots get listeners here, and the remaining two entries are null. The
     * buffer is passed through as given, so a null decode result from the caller reaches
     * shareImageBytes unchanged.
     */
    public void showImageSaveDialog(final byte[] buffer) {
        ShareDialog dialog = new ShareDialog(getContext());
        final ShareDialog dialogRef = dialog;
        dialog.showWithListeners(new OnClickListener[]{new OnClickListener() {
                                     @Override
                                     public void onClick(View v) {
                                         WeChatShare.getInstance().shareImageBytes(buffer, 0);
                                         dialog.dismiss();
                                     }
                                 },

                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WeChatShare.getInstance().shareImageBytes(buffer, 1);
                        dialog.dismiss();
                    }
                },

                null, null});
    }

}
