/*
 * Hosts a web page described by the BrowserParamEntity passed in the launching intent, and sets up
 * the action bar, the share button, saving images on long press and the WebView itself from that
 * entity's flags. onCreate reads the entity, adjusts the bar, then builds the top bar and the
 * WebView in that order, so the WebView exists before any automatic share. The lifecycle callbacks
 * send resume, pause, login and logout hooks to the page's JavaScript. They also pause or resume
 * WebView timers, with mActivityInPause and mPageStarted as shared state. Long-pressed images are
 * saved on a worker thread that reports back through toasts on the UI thread.
 */
package com.velvavex.agent.web;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.velvavex.agent.R;
import com.velvavex.agent.base.BaseWebViewActivity;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.utils.FileUtil;
import com.velvavex.agent.utils.StatusBarUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class BrowserInformationDisclosureActivity extends BaseWebViewActivity {

    private ProgressWebView mWebView;
    private FrameLayout mVideoContainer;
    private TextView mLoadFailTextView;
    private BrowserParamEntity mParamEntity;
    private String mUrl;
    private boolean mPageStarted;
    /**
     * Starts as true so the first onResume passes its guard and calls resumeWebView; onResume and
     * onPause flip it, so repeated calls in the same state skip the timer work.
     */
    private boolean mActivityInPause = true;
    /**
     * One-shot flags: onResume sends the matching JavaScript hook once and then clears the flag.
     */
    private boolean mIsLogin = false;
    private boolean mIslogout = false;
    private int mId = 5;
    /**
     * Set to 1 by the back button when fast-close mode is on.
     */
    private int click = 0;
    private  String picUrl;
    private Boolean inPay = false;

    /**
     * Does nothing when the context or the entity is null; FLAG_ACTIVITY_NEW_TASK lets a context
     * that is not an Activity start this screen.
     */
    public static void launch(Context context, BrowserParamEntity entity) {
        if (context == null || entity == null) {
            return;
        }

        final Intent intent = new Intent(context, BrowserInformationDisclosureActivity.class);
        intent.putExtra("param", entity);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Same as the two-argument launch, but also stores barColor in the intent under the key
     * "barColor".
     */
    public static void launch(Context context, BrowserParamEntity entity, String barColor) {
        if (context == null || entity == null) {
            return;
        }

        final Intent intent = new Intent(context, BrowserInformationDisclosureActivity.class);
        intent.putExtra("param", entity);
        intent.putExtra("barColor", barColor);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_browser_activity);
        final Intent intent = getIntent();
        // The entity comes back under the "param" key that launch writes, and the lines below use
        // it without a null check, so the activity must be started with that extra.
        mParamEntity = (BrowserParamEntity) intent.getSerializableExtra("param");

        if (!mParamEntity.isShowActionBar()) {
            mActionBar.hide();
        }

        // 沉浸式
        if (mParamEntity.isImmerse()) {
            // Immersive mode hides the bar even when isShowActionBar is true, and on Lollipop and
            // later it also drops the bar's elevation.
            mActionBar.hide();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mActionBar.setElevation(0);
            }

            StatusBarUtils.setStatusBar(this, StatusBarUtils.getStatusBarColor(), true);
        }

        // Must run before autoHikeShare, because that method calls share on mWebView, which
        // initWebView assigns.
        initView();

        // 自动分享
        if (mParamEntity.isAutoHikeShare()) {
            autoHikeShare();
        }
    }

    /**
     * hike自动分享
     */
    private void autoHikeShare() {
        // Each field falls back to an empty string when the entity returns null, so share always
        // gets four non-null strings in the order title, link, image, description.
        String title = "";
        if (mParamEntity.getShareTitle() != null) {
            title = mParamEntity.getShareTitle();
        }
        String linkUrl = "";
        if (mParamEntity.getShareUrl() != null) {
            linkUrl = mParamEntity.getShareUrl();
        }
        String imgUrl = "";
        if (mParamEntity.getShareImgUrl() != null) {
            imgUrl = mParamEntity.getShareImgUrl();
        }
        String desc = "";
        if (mParamEntity.getShareComment() != null) {
            desc = mParamEntity.getShareComment();
        }
        String[] shareParams = {title, linkUrl, imgUrl, desc};
        mWebView.share(shareParams);
    }

    private void initView() {
        // topbar
        initTopBar();

        // webview
        initWebView();
    }

    /// 监听
    public class Listener1 implements View.OnClickListener {
        /**
         * Steps back through the page history first, and uses the activity's back handling only
         * when there is no history left.
         */
        public void onClick(View v) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                onBackPressed();
            }

        }
    }

    public class Listener2 implements View.OnClickListener {
        public void onClick(View v) {
            finish();
        }
    }
    public class ShareListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Builds the same four-string array as autoHikeShare, with the same empty-string
            // fallbacks.
            String title = "";
            if (null != mParamEntity.getShareTitle()) {
                title = mParamEntity.getShareTitle();
            }
            String linkUrl = "";
            if (null != mParamEntity.getShareUrl()) {
                linkUrl = mParamEntity.getShareUrl();
            }
            String imgUrl = "";
            if (null != mParamEntity.getShareImgUrl()) {
                imgUrl = mParamEntity.getShareImgUrl();
            }
            String desc = "";
            if (null != mParamEntity.getShareComment()) {
                desc = mParamEntity.getShareComment();
            }
            String[] shareParams = {title, linkUrl, imgUrl, desc};
            mWebView.share(shareParams);
        }
    }

    private void initTopBar() {

        // 导航栏
        setTitleText(TextUtils.isEmpty(mParamEntity.getTitle()) ? "" : mParamEntity.getTitle());
        // The close button finishes the activity straight away, whatever the page history holds.
        setLeftButton2(R.drawable.ic_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (mParamEntity.isOpenFastClose()) {
            // Apart from recording click, this behaves like the other branch, because
            // onBackPressed also goes back in history when it can.
            setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click = 1;
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    } else {
                        onBackPressed();
                    }
                }
            });
        } else {
            // 左键监听
            setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        //如果分享 点击分享
        if (mParamEntity.isNeedShare()) {
            setRightButton(R.drawable.icons_share_in, new ShareListener());
        }
    }

    private void initWebView() {
        mWebView = (ProgressWebView) findViewById(R.id.webview);

        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // 长按保存图片
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only hits on an image, or on an image inside a link, show the save dialog;
                // returning false for other hits lets the default long-press handling run.
                final WebView.HitTestResult hitTestResult = mWebView.getHitTestResult();
                if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                        hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(BrowserInformationDisclosureActivity.this);
                    builder.setTitle("提示");
                    builder.setMessage("保存图片到本地");
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // For these hit types, getExtra holds the image URL. download runs on
                            // a new thread because Glide's get() blocks until the file is fetched.
                            picUrl = hitTestResult.getExtra();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    download(picUrl);
                                    Log.d("abcdef", "run: " + picUrl);
                                }
                            }).start();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

                    builder.create().show();

                    return true;
                }
                return false;
            }
        });

        // 不使用WebView缓存
        if (!mParamEntity.isNeedCache()) {
            // LOAD_NO_CACHE makes every load go to the network instead of using cached responses.
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets a secure page load some insecure subresources.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // The download URL is handed to whichever app handles ACTION_VIEW for it; if no
                // app can, the exception is caught and only its stack trace is printed.
                if (mParamEntity.isAllowDownload()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        registerForContextMenu(mWebView);

        // When the entity has no URL, the data URI of the launching intent is used instead.
        if (TextUtils.isEmpty(mParamEntity.getUrl())) {
            // 尝试从url获取连接
            final Uri uri = getIntent().getData();
            if (null != uri) {
                mParamEntity.setUrl(uri.toString());
            }
        }
        //添加Referer请求头
        Map<String, String> map=new HashMap<>();
        map.put("Referer","http://test.example/pay/cashier");
        //loadUrl 重载方法
        mWebView.loadUrl(mParamEntity.getUrl(),map);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // A text zoom of 100 keeps the page at its own font size, whatever the system font scale
        // is.
        webSettings.setTextZoom(100);

        mVideoContainer = (FrameLayout) findViewById(R.id.video_container);

        setParams(mWebView, mWebView, mVideoContainer, mLoadFailTextView);
    }

    /**
     * Must be called off the main thread. The image is stored under a "Beauty" folder:
     * app-specific external files on Android Q and later, the public Pictures directory before
     * that. It is named from the current time, for example 1700000000000.jpg. The copied flag
     * splits failures. An error before the copy shows the failure toast and returns. An error in
     * the gallery insert or the scan broadcast still ends with the success toast, since the file
     * already exists.
     */
    public void download(String url) {
        // 子线程里下载图片, 复制到相册目录, 广播刷新相册
        boolean copied = false;
        try {
            File tempFile = Glide.with(this).load(url).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
            File rootDir = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? getExternalFilesDir(null).getAbsoluteFile() : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
            File appDir = new File(rootDir, "Beauty");
            appDir.mkdirs();
            File destFile = new File(appDir, System.currentTimeMillis() + ".jpg");
            FileUtil.CopyFile(tempFile, destFile);
            copied = true;
            MediaStore.Images.Media.insertImage(getContentResolver(), destFile.getAbsolutePath(), destFile.getName(), destFile.getName());
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(destFile)));
        } catch (Exception e) {
            Log.e("TAGTAGTAG", String.valueOf(e.getMessage()));
            if (!copied) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(BrowserInformationDisclosureActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                    }
                });
                return;
            }
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BrowserInformationDisclosureActivity.this, "图片保存成功", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("aaaa", "onResume: 网页版");
        if (mWebView != null) {
            // Every resume calls the page's onResume hook through a javascript: URL, before the
            // timer guard below.
            mWebView.loadUrl("javascript:woniubaoxian.onResume()");
            if (mIsLogin) {
                mWebView.loadUrl("javascript:woniubaoxian.onLogin()");
                mIsLogin = false;
            }
            if (mIslogout) {
                mWebView.loadUrl("javascript:woniubaoxian.onLogout()");
                mIslogout = false;
            }
        }
        // Runs the timer logic only on a real change from paused to resumed.
        if (!mActivityInPause) return;

        mActivityInPause = false;

        resumeWebView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("aaaa", "onPause: 网页版");
        if (mWebView != null) {
            mWebView.loadUrl("javascript:woniubaoxian.onPause()");
        }
        if (mActivityInPause) return;

        mActivityInPause = true;
        pauseWebView();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("aaaa", "onDestroy: 网页版");

        if (mWebView != null) {
            // Passing true clears the disk cache files as well as the in-memory cache.
            mWebView.clearCache(true);
            mWebView.destroy();
        }
        if (mVideoContainer != null) {
            mVideoContainer.removeAllViews();
        }
    }

    /**
     * 调用WebView.resumeTimers()
     */
    private boolean resumeWebView() {
        // The condition is true only when mActivityInPause and mPageStarted are equal. Since
        // onResume clears mActivityInPause first, the timers resume only when mPageStarted is
        // false: false with false passes, false with true returns false.
        if (!(!mActivityInPause && !mPageStarted || mActivityInPause && mPageStarted))
            return false;

        if (mWebView == null) {
            return true;
        }
        mWebView.resumeTimers();
        Log.d("abcdef", "resumeWebView: ");
        // A page whose URL contains either of these paths is reloaded on each resume that gets
        // this far.
        if (mUrl != null && (mUrl.contains("other/weChatPublic/illForm.html#chatConfirm")
                || mUrl.contains("/front/consultation/information/confirm"))
        ) {
            Log.d("abcdef", "resumeWebView: contains");
            mWebView.reload();
        }
        return true;
    }

    /**
     * 调用WebView.pauseTimers()
     */
    private boolean pauseWebView() {
        // Pauses only when the activity is paused and mPageStarted is false. pauseTimers acts on
        // every WebView in the process, not just this one.
        if (!(mActivityInPause && !mPageStarted))
            return false;

        if (mWebView == null) {
            return true;
        }

        mWebView.pauseTimers();
        return true;
    }

    @Override
    public void onBackPressed() {
        // The hardware back key also walks the page history before leaving the activity.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

}
