/*
 * Shows one info page in a JavaScript-enabled web view and lets the user share it. The intent
 * extras give the page URL, the share title, description and image, and whether backing out should
 * open AgentMainActivity. The share button appears only when the URL, description and image are
 * all present. The web view client intercepts tel, video, appgame, weixin and alipay links and
 * hands them to other apps instead of loading them. Login and logout broadcasts only set pending
 * flags, which onResume turns into calls on the page's woniubaoxian object, after first passing
 * the resume on to it.
 */
package com.velvavex.agent.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.velvavex.agent.R;
import com.velvavex.agent.service.WeChatShare;
import com.velvavex.agent.service.WeWorkShare;
import com.velvavex.agent.view.JavascriptWebView;
import com.velvavex.agent.view.LoadDataView;
import com.velvavex.agent.view.ShareDialog;

import java.util.HashMap;
import java.util.Map;

public class InfoDetailActivity extends BaseWebViewActivity {

    private JavascriptWebView webView;
    private FrameLayout videoContainer;
    private LoadDataView loadingDataView;

    /**
     * Set from the boolean extra "receiver", which createIntent never adds, so intents built there
     * leave it false.
     */
    private boolean openMainOnBack;
    private String url;
    private String shareTitle;
    private String shareDesc;
    private String shareImg;

    private WeChatShare shareManager;
    private ShareDialog shareDialog;

    /**
     * At most one of these two flags is true: each receiver sets its own and clears the other, so
     * the last broadcast before onResume decides which callback the page gets, and onResume clears
     * it after use.
     */
    private boolean loginPending = false;
    private boolean logoutPending = false;

    private BroadcastReceiver loginReceiver;
    private BroadcastReceiver logoutReceiver;

    @Override
    public void onBackPressed() {
        // Page history is walked back first; only when the web view has none does back leave the
        // activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            // When openMainOnBack is set, AgentMainActivity is started and this activity finished,
            // and then the default back handling still runs.
            backToMain();
            super.onBackPressed();
        }
    }

    private void backToMain() {
        if (openMainOnBack) {
            Intent intent = new Intent();
            intent.setClass(this, AgentMainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareManager = WeChatShare.getInstance();
        setContentView(R.layout.info_detail);
        readIntentExtras();
        initViews();
        registerLoginReceiver();
        registerLogoutReceiver();
    }


    /**
     * Intent for an info page: its url, and the title, description and image it is shared with.
     */
    public static Intent createIntent(Context context, String url, String title, String brief, String coverUrl) {
        // No "receiver" extra is added, so a page opened this way never returns to
        // AgentMainActivity on back.
        Intent intent = new Intent(context, InfoDetailActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("shareTitle", title);
        intent.putExtra("shareDesc", brief);
        intent.putExtra("shareImg", coverUrl);
        return intent;
    }

    private void readIntentExtras() {
        url = getIntent().getStringExtra("url");
        openMainOnBack = getIntent().getBooleanExtra("receiver", false);

        // Only the share title gets a fallback, and only when the key is absent; a present key
        // holding null stays null. Description and image may be null, which hides the share
        // button.
        shareTitle = getIntent().getExtras().containsKey("shareTitle") ? getIntent().getStringExtra("shareTitle") : "示例公司热门资讯";
        shareDesc = getIntent().getStringExtra("shareDesc");
        shareImg = getIntent().getStringExtra("shareImg");
    }

    private void initViews() {
        initTitleBar();
        initWebView();
    }

    private void initTitleBar() {
        // Reads the raw extra rather than the field, so the title bar does not get the fallback
        // title when the key is missing.
        String shareTitle = getIntent().getStringExtra("shareTitle");
        setTitleText(shareTitle);
        setLeftButton(R.drawable.ic_title_back_state, backClickListener);
        // The share button needs URL, description and image; the title is not checked because the
        // field has a fallback.
        if (url != null && shareDesc != null && shareImg != null) {
            setRightButton(R.drawable.icons_share_in, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showShareDialog();
                }
            });
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {

        loadingDataView = (LoadDataView) findViewById(R.id.loading_data_view);
        webView = (JavascriptWebView) findViewById(R.id.webView);

        // JavaScript must be on for the woniubaoxian javascript: URLs sent in onPause and
        // onResume; overview mode with a wide viewport fits the page to the screen width.
        WebSettings webSettings = webView.getSettings();
        webSettings.setSaveFormData(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        //设置加载进来的页面自适应手机屏幕
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        webView.setVisibility(View.VISIBLE);
        videoContainer = (FrameLayout) findViewById(R.id.video_container);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_INSET);
        webView.loadUrl(url);
        webView.setWebViewClient(new InfoWebViewClient());
        // Started here and stopped by InfoWebViewClient.onPageFinished.
        loadingDataView.startLoading();

        bindWebView(webView, webView, videoContainer, null);
    }


    private View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            onBackPressed();
        }
    };

    /**
     * Stops the loading view when a page finishes, routes non-web links to other apps, and refuses
     * pages whose certificate fails validation.
     */
    private class InfoWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            loadingDataView.stopLoading();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("AAA", "url:" + url);
            // When no app can take the tel: intent the failure is only logged, and true is still
            // returned so the web view does not try the URL itself.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.w("AAA", "no app for url:" + url, e);
                }
                return true;
            } else if (url.contains("qqvideo.tc.qq.com")) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setType("video/*");
                intent.setDataAndType(uri, "video/*");
                startActivity(intent);
                return true;
            } else if (url.contains("player.youku.com")) {
                Log.i("BBB", "url = = " + url);
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Built the same way as the intent in the branch above.
                intent.setType("video/*");
                intent.setDataAndType(uri, "video/*");
                startActivity(intent);
                return true;
            } else if (url.startsWith("appgame://mobile")) {

                // Parameters come from the text after the first '?'. A URL without '?' makes
                // indexOf return -1, substring throws, the empty catch swallows it and paramMap
                // stays empty, so every lookup below gives null.
                Map<String, String> paramMap = new HashMap<String, String>();

                try {
                    String urlString = url.substring(url.indexOf("?")).substring(1);// 获取网址?后面参数值
                    String[] urlsGroup = urlString.split("&");// 分割

                    if (urlsGroup != null) {
                        for (int i = 0; i < urlsGroup.length; i++) {

                            // Each pair is split on every '=' and only the first two pieces are
                            // kept: "type=2&articleId=7&enName" gives type "2", articleId "7" and
                            // enName "", while "a=b=c" stores "b" under "a". A repeated key
                            // overwrites the earlier value.
                            String[] keyValues = urlsGroup[i].split("=");// 获取键值对格式

                            if (keyValues != null) {

                                String key = keyValues[0];// 获取键
                                String value = keyValues.length > 1 ? keyValues[1] : "";// 获取值

                                paramMap.put(key, value);// 保存值
                            }
                        }
                    }
                } catch (Exception e) {
                }

                // Keys missing from the URL come back as null and are logged as "null"; the URL is
                // consumed either way.
                String type = paramMap.get("type");
                String articleId = paramMap.get("articleId");
                String enName = paramMap.get("enName");
                String bundleID = paramMap.get("bundleID");
                Log.e("AAA", "type:" + type + "|articleId:" + articleId + "|enName:" + enName + "|bundleID:" + bundleID);
                return true;
            } else if (url.startsWith("weixin://wap/pay?")) {//微信支付

                // The pay URL goes to whatever app views it; any exception from startActivity
                // becomes a toast.
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    InfoDetailActivity.this.startActivity(intent);
                    return true;
                } catch (Exception e) {
                    showToast("无法跳转到微信，请检查您是否安装了微信！");
                    // On failure, returning true keeps the web view from trying the URL itself.
                    return true;
                }
            } else if (url.startsWith("weixin://")) {//唤醒微信界面本身

                try {
                    // Opens the launcher activity of the com.tencent.mm package directly, without
                    // passing on the URL; FLAG_ACTIVITY_NEW_TASK starts it in its own task. Only
                    // ActivityNotFoundException is caught here.
                    Intent intent = new Intent("android.intent.action.MAIN");
                    ComponentName cn = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                    intent.addCategory("android.intent.category.LAUNCHER");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(cn);
                    InfoDetailActivity.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    showToast("检查到您手机没有安装微信，请安装微信后使用该功能");
                }
                return true;
            } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    new AlertDialog.Builder(InfoDetailActivity.this)
                            .setMessage("未检测到支付宝客户端，请安装后重试。")
                            .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                    startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                }
                            }).setNegativeButton("取消", null).show();
                }
                return true;
            }
            return false;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel(); // 证书校验失败时不继续加载
        }
    }

    /**
     * 注册登录状态
     */
    private void registerLoginReceiver() {
        // Local broadcast, so only intents sent through LocalBroadcastManager in this process
        // arrive; the receiver is kept in a field so onDestroy can unregister it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.velvavex.agent.LOGIN");
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent mIntent) {
                loginPending = true;
                logoutPending = false;
            }
        }, filter);
    }

    /**
     * 注册注销状态
     */
    private void registerLogoutReceiver() {
        // Mirror of registerLoginReceiver: a logout broadcast replaces a pending login.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.velvavex.agent.LOGOUT");
        LocalBroadcastManager.getInstance(this).registerReceiver(logoutReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent mIntent) {
                logoutPending = true;
                loginPending = false;
            }
        }, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both receivers were registered in onCreate, so these fields are set by now; the web view
        // is destroyed after they are removed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(logoutReceiver);
        if(webView!=null){
            webView.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            // Runs the page's woniubaoxian.onPause through a javascript: URL.
            webView.loadUrl("javascript:woniubaoxian.onPause()");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            // onResume is sent to the page first, then at most one of onLogin or onLogout;
            // clearing the flag after the call makes each broadcast reach the page once.
            webView.loadUrl("javascript:woniubaoxian.onResume()");
            if (loginPending) {
                webView.loadUrl("javascript:woniubaoxian.onLogin()");
                loginPending = false;
            }
            if (logoutPending) {
                webView.loadUrl("javascript:woniubaoxian.onLogout()");
                logoutPending = false;
            }
        }
    }


    private void showShareDialog() {

        // Listeners are passed by position to showWithListeners: entries 0 and 1 call
        // sendWebpageWithThumbUrl with 0 and 1 as the last argument, 2 and 3 are null, and 4
        // shares through WeWorkShare. Each dismisses the dialog after sharing.
        View.OnClickListener[] listeners = {
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d("aaaa", "onClick:1 "+url );
                        shareManager.sendWebpageWithThumbUrl(InfoDetailActivity.this, url, shareTitle, shareDesc, shareImg, 0);
                        shareDialog.dismiss();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d("aaaa", "onClick:2 "+url );
                        shareManager.sendWebpageWithThumbUrl(InfoDetailActivity.this, url, shareTitle, shareDesc, shareImg, 1);
                        shareDialog.dismiss();
                    }
                },
                null,
                null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WeWorkShare.getInstance().shareLinkToWeWork(InfoDetailActivity.this, url, shareTitle, shareDesc, shareImg);
                        shareDialog.dismiss();
                    }
                },
        };
        // A new dialog is built on each tap; shareDialog is assigned before any listener can run,
        // so their dismiss calls reach this instance.
        shareDialog = new ShareDialog(this);
        shareDialog.showWithListeners(listeners);

    }
}
