/*
 * Shows one article in a WebView. onCreate reads the StudyEntity extra, builds the title bar and
 * views, then fetches the full article by id and loads its URL. The WebViewClient tracks page
 * start, finish and errors to switch between the loaded and failed layouts. It also routes
 * navigations: phone, payment and app schemes go to outside activities, and other URLs are
 * reloaded with a Referer header chosen by host and environment. The favor, share and comment
 * actions wait on entityLoaded, which initFavor sets once the article arrives. Login and logout
 * broadcasts only set flags, and onResume turns those flags into JavaScript calls on the page.
 */
package com.velvavex.agent.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velvavex.agent.AppEnvironment;
import com.velvavex.agent.R;
import com.velvavex.agent.entity.ChatParamEntity;
import com.velvavex.agent.entity.ChatShareMsgEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.StudyEntity;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.WeChatShare;
import com.velvavex.agent.service.WeWorkShare;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.util.StringUtil;
import com.velvavex.agent.view.JavascriptWebView;
import com.velvavex.agent.view.ShareDialog;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * Handles the in-layout controls wired in initViews through onClick. The title-bar buttons get
 * their own listeners in initTitleBar.
 */
public class ArticleActivity extends BaseWebViewActivity implements View.OnClickListener {

    protected static final String TAG = "ArticleActivity";
    private JavascriptWebView webView;
    private ImageView favorIcon, shareIcon;
    private StudyEntity study;

    private WeChatShare shareHelper;
    private boolean entityLoaded = false;
    /**
     * Holds the id the server returned for this article's favorite. It decides whether toggleFavor
     * adds or cancels, and which icon updateFavorIcon shows.
     */
    private String favorId; // 空不收藏，非空收藏
    /**
     * loginReceived and logoutReceived are set by the broadcast receivers, and at most one of them
     * is true. onResume reads them and clears them.
     */
    private boolean loginReceived = false;
    private boolean logoutReceived = false;
    /**
     * onReceivedError sets this, and onPageFinished reads it to pick the layout, then clears it.
     */
    private boolean loadFailed = false;
    private ShareDialog shareDialog;
    private BroadcastReceiver loginReceiver, logoutReceiver;

    private View allViewLayout;
    private FrameLayout videoContainer;
    private View loadFinishedLayout, loadFailLayout, commentLayout;

    /**
     * Last URL handed to shouldOverrideUrlLoading. It is stored as a pay URL for payment hosts and
     * checked in resumeWebView to decide on a reload.
     */
    private String currentUrl;

    /**
     * Starts false and becomes true at the first onPageStarted. It is never cleared afterwards.
     */
    private boolean pageStarted;

    /**
     * Cleared whenever a payment host URL is seen, and set once a tenpay cgi-bin request has been
     * sent with the gateway Referer.
     */
    private Boolean tenpayRefererSet = false;

    /**
     * While this is true, resumeWebView acts only after pageStarted has become true.
     */
    private boolean resumeAllowed = true;

    private final WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            // Network images are allowed again once the page finishes, so any block set during
            // loading ends here.
            webView.getSettings().setBlockNetworkImage(false);
            dismissLoadingDialog();
            if (loadFailed) {
                loadFinishedLayout.setVisibility(View.GONE);
                loadFailLayout.setVisibility(View.VISIBLE);
            } else {
                loadFinishedLayout.setVisibility(View.VISIBLE);
                loadFailLayout.setVisibility(View.GONE);
            }
            // Cleared so the next load starts without a stale failure.
            loadFailed = false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Only the first page start resumes the WebView. By then pageStarted is true, so with
            // resumeAllowed true the check in resumeWebView passes.
            if (!pageStarted) {
                pageStarted = true;
                resumeWebView();
                Log.d("aaaa", "onPageStarted: ");
            }
            // The terms page gets a fixed title, and every other page shows the article title.
            if (url.endsWith("server_pact.html")) {
                setTitleText("服务协议");
            } else {
                setTitleText(study.getTitle());
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            // The WebView is hidden and loadFailed is set here. Which of the finished or failed
            // layouts shows is decided in onPageFinished from loadFailed.
            loadFailed = true;
            webView.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel(); // 证书错误时停止加载页面
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("aaaa", "shouldOverrideUrlLoading: " + url);
            // Recorded before the scheme checks, so resumeWebView sees the latest URL even when it
            // opens outside the WebView.
            currentUrl = url;
            // A URL on either payment gateway host (UAT or production) is saved as the pay URL.
            // Clearing tenpayRefererSet lets the next tenpay cgi-bin request get the gateway
            // Referer again.
            if (currentUrl.contains("gpay-uat.aegonthtf.com/wechatpay")) {
                AppPreferences.getInstance().setPayUrl(currentUrl);
                tenpayRefererSet = false;
            } else if (currentUrl.contains("gpay.aegonthtf.com/wechatpay")) {
                AppPreferences.getInstance().setPayUrl(currentUrl);
                tenpayRefererSet = false;
            }
            // Phone links open the dialer. True is returned even when no activity handles them, so
            // the WebView never tries to load a tel: URL.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.e(TAG, "shouldOverrideUrlLoading: " + url, e);
                }
                return true;
            } else if (url.startsWith("weixin://wap/pay?")) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    showToast("无法跳转到微信，请检查您是否安装了微信！");
                    return true;
                }
                return true;
            } else if (url.startsWith("weixin://")) {  // 拉起微信APP
                try {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(comp);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) { // 本地未安装微信APP
                    showToast("检查到您手机没有安装微信，请安装微信后使用该功能");
                }
                return true;
            } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    new AlertDialog.Builder(ArticleActivity.this)
                            .setMessage("未检测到支付宝客户端，请安装后重试。")
                            .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                    startActivity(new Intent(Intent.ACTION_VIEW, alipayUrl));
                                }
                            }).setNegativeButton("取消", null).show();
                }
                return true;
            } else if(url.contains("bytedance://dispatch_message/")){
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);

                } catch (Exception e) {
                }
                return true;
            } else {
                // Every remaining URL is loaded here with the chosen headers. Returning true stops
                // the WebView's default load, which would otherwise repeat the request without the
                // Referer.
                Map<String, String> extraHeaders = new HashMap<>();
                // Environment type 0 picks the production Referers, and any other value picks the
                // test ones. Within each block the first matching host wins.
                if (AppEnvironment.getEnvironType() == 0) {//正式
                    if (url.contains("kunlunhealth.com")) {
                        extraHeaders.put("Referer", "https://www.kunlunhealth.com.cn/pay/cashier");
                    } else if (url.contains("eservice.allianz.cn")) {
                        extraHeaders.put("Referer", "https://eservice.allianz.cn/paymentgateway/payment");
                    }else if (url.contains("htlic.com")) {
                        extraHeaders.put("Referer", "https://htlic.com");
                    }else if (url.contains("online.fundins.com")) {
                        extraHeaders.put("Referer", "https://online.fundins.com");
                    }else if (url.contains("mobile.health.pingan.com")) {
                        extraHeaders.put("Referer", "http://mobile.health.pingan.com/ehis-hm/cashier");
                    }else if (url.contains("pay.1an.com")) {
                        extraHeaders.put("Referer", "https://pay.1an.com");
                    } else {
                        // getPayUrl() must return non-null. With a saved pay URL, only the first
                        // tenpay cgi-bin request after each payment host URL gets the gateway
                        // Referer. Other non-listed URLs
                        // load with no Referer.
                        if(!AppPreferences.getInstance().getPayUrl().isEmpty()) {
                            if(!tenpayRefererSet && url.contains("https://wx.tenpay.com/cgi-bin")){
                                extraHeaders.put("Referer", "https://gpay.aegonthtf.com");
                                tenpayRefererSet = true;
                            }else if(tenpayRefererSet && url.contains("https://wx.tenpay.com/cgi-bin")){
                                // Returns true without loading, so the navigation is dropped.
                                // tenpayRefererSet is reset when a payment host URL is seen
                                // again, so later tenpay requests before that are dropped.
                                return true;
                            }
                        }else {
                            // No pay URL has been saved yet, so every unlisted URL gets the app's
                            // own production Referer.
                            extraHeaders.put("Referer", "https://m.agent-app.example");
                        }
                    }
                } else {//测试
                    // The test health cashier host is checked before the plain one, because it
                    // contains the plain host as a substring. Checked the other way round, it
                    // would get the production Referer.
                    if (url.contains("testwww.kunlunhealth.com")) {
                        extraHeaders.put("Referer", "http://testwww.kunlunhealth.com.cn/pay/cashier");
                    } else if (url.contains("eservice.allianz.cn")) {
                        extraHeaders.put("Referer", "https://eservice.allianz.cn/paymentgateway_test/payment");
                    } else if (url.contains("test-mobile.htlic.com")) {
                        extraHeaders.put("Referer", "https://test-mobile.htlic.com");
                        Log.d("abcdef", "shouldOverrideUrlLoading:3 ");
                    } else if (url.contains("m-int.fundins.com")) {
                        extraHeaders.put("Referer", "https://m-int.fundins.com");
                    }  else if (url.contains("test-mobile.health.pingan.com")) {
                        Log.d("abcdef", "shouldOverrideUrlLoading:4 ");
                        extraHeaders.put("Referer", "http://test-mobile.health.pingan.com/ehis-hm/cashier");
                    }  else if (url.contains("mobile.health.pingan.com")) {
                        extraHeaders.put("Referer", "http://mobile.health.pingan.com/ehis-hm/cashier");
                    } else {
                        Log.d("abcdef", "超级玛丽 ");
                        // Same tenpay rule as in production, but with the UAT gateway Referer.
                        // Without a saved pay URL, the beta app Referer is sent instead.
                        if(!AppPreferences.getInstance().getPayUrl().isEmpty()) {
                            if(!tenpayRefererSet && url.contains("https://wx.tenpay.com/cgi-bin")){
                                extraHeaders.put("Referer", "https://gpay-uat.aegonthtf.com");
                                tenpayRefererSet = true;
                                }else if(tenpayRefererSet && url.contains("https://wx.tenpay.com/cgi-bin")){
                                return true;
                            }
                        }else {
                            extraHeaders.put("Referer", "https://beta.agent-app.example");
                        }
                    }
                }
                // The map may be empty, for example for a tenpay request after a saved pay URL
                // when tenpayRefererSet is still false but the URL does not match the cgi-bin
                // prefix.
                view.loadUrl(url, extraHeaders);
                return true;
            }
        }
    };

    /**
     * Requires login: a logged-out user gets a toast and is sent to the SMS-code login screen.
     * Otherwise, a null favorId adds a favorite and a non-null one cancels it.
     */
    private void toggleFavor() {
        if (!LoginCache.getInstance().isLoggedIn()) {
            showToast("请先登录后进行收藏");
            MsgCodeLoginActivity.start8(this);
            return;
        }

        if (favorId == null) { // 收藏
            // Uses the same leading 2 and the same article id and type as checkFavorExists. For
            // example, a returned result of 57 becomes favorId "57" and the marked icon.
            AgentApi.addFavor(2, study.getArticleId(), study.getType(), new ResponseCallback<SimpleJsonEntity<Integer>>() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<Integer> response) {
                    if (response.getStatus() == 1) {
                        favorId = response.getResult() + "";
                        updateFavorIcon();
                    } else {
                        // A status other than 1 leaves the article unfavored, so the next click
                        // tries to add it again.
                        favorId = null;
                        showToast("加载失败，请检查网络");
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                    Log.e(TAG, "onClick: " + responseString, throwable);
                    showToast("加载失败，请检查网络");
                }
            });
        } else { // 取消收藏
            // Cancels by the stored favorId. Only a status of 1 clears it and resets the icon; a
            // failure keeps the current state.
            AgentApi.cancelFavor(favorId, new ResponseCallback<SimpleJsonEntity<Integer>>() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<Integer> response) {
                    if (response.getStatus() == 1) {
                        favorId = null;
                        updateFavorIcon();
                    } else {
                        showToast("加载失败，请检查网络");
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                    Log.e(TAG, responseString, throwable);
                    showToast("加载失败，请检查网络");
                }
            });
        }
    }

    /**
     * 在取得文章信息后，加载收藏状态
     */
    private void loadFavorState() {
        // Only a status of 1 with a non-blank result sets favorId and the marked icon. Any other
        // reply leaves favorId as it was.
        AgentApi.checkFavorExists(2, study.getArticleId(), study.getType(), new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> response) {
                if (response.getStatus() != 1 || StringUtil.isBlank(response.getResult())) {
                    return;
                }
                if (!TextUtils.isEmpty(response.getResult())) {
                    favorId = response.getResult();
                    updateFavorIcon();
                } else {
                    favorId = null;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                Log.e(TAG, responseString, throwable);
                showToast("加载失败，请检查网络");
            }
        });
    }

    /**
     * 在文章加载完成后，初始化收藏状态，或者重置
     */
    private void initFavor() {
        // Set before the login check, so share, favor and comment work even for logged-out users.
        entityLoaded = true;

        if (LoginCache.getInstance().isLoggedIn()) {
            loadFavorState();
        } else {
            // The icon is not touched here. It stays at the unmarked image set in initTitleBar.
            favorId = null;
        }
    }

    /**
     * 根据文章 id 获取文章实体，再加载文章页面
     */
    private void loadArticle() {
        // Prefers the article id and falls back to the entity's own id when the article id is
        // null.
        AgentApi.getArticleById(study.getArticleId() == null ? study.getId() : study.getArticleId(), new ResponseCallback<SimpleJsonEntity<StudyEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<StudyEntity> response) {
                // A null result or a status other than 1 returns early. In that case entityLoaded
                // stays false and no page is loaded.
                if (response == null || response.getResult() == null) {
                    return;
                }
                if (response.getStatus() != 1) {
                    return;
                }

                // The server copy replaces the intent's entity. From here on, titles, share data,
                // favor ids and the refresh URL come from it.
                study = response.getResult();
                initFavor();

                webView.loadUrl(study.getUrl());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                Log.e(TAG, responseString, throwable);
            }
        });
    }

    /**
     * The back button walks the WebView history first and leaves the activity only when there is
     * no history left.
     */
    private void initTitleBar() {
        setTitleText("文章详情");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (webView.canGoBack()) {
                    webView.goBack();
                    Log.d("abcdefg", "onClick: 网页返回");
                } else {
                    onBackPressed();
                    Log.d("abcdefg", "onClick: 返回");
                }
            }
        });
        setRightButton(R.drawable.icons_share_in, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sharing before the article arrives is ignored, because study would still lack
                // its server fields.
                if (entityLoaded) {
                    showShareDialog();
                }
            }
        });
        setRightButton2(R.drawable.icon_article_markb, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (entityLoaded) {
                    toggleFavor();
                }
            }
        });
    }

    /**
     * Wires the in-layout controls to onClick and hands the WebView and both containers to the
     * base class through bindWebView.
     */
    private void initViews() {
        webView = (JavascriptWebView) findViewById(R.id.webview);
        findViewById(R.id.iv_back).setOnClickListener(this);
        favorIcon = (ImageView) findViewById(R.id.iv_favor);
        favorIcon.setOnClickListener(this);
        shareIcon = (ImageView) findViewById(R.id.iv_share);
        shareIcon.setOnClickListener(this);
        commentLayout = findViewById(R.id.comment_layout);
        commentLayout.setOnClickListener(this);
        allViewLayout = findViewById(R.id.all_view_layout);
        videoContainer = (FrameLayout) findViewById(R.id.video_container);
        // The WebViewClient is set here, so the routing and layout logic above only applies to
        // loads started after this call.
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.setWebViewClient(webViewClient);
        bindWebView(webView, allViewLayout, videoContainer, null);
        loadFinishedLayout = findViewById(R.id.load_finished_layout);
        loadFailLayout = findViewById(R.id.load_fail_layout);
        findViewById(R.id.refresh_textview).setOnClickListener(this);
        findViewById(R.id.more_article).setOnClickListener(this);

        // Returning false leaves long presses to the WebView's default handling.
        webView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                return false;
            }
        });
    }

    /**
     * Does nothing when the context or the entity is null, so onCreate always finds an entity
     * under the "entity" key.
     */
    public static void start(Context context, StudyEntity articleEntity) {
        if (context == null || articleEntity == null) {
            return;
        }
        Intent intent = new Intent(context, ArticleActivity.class);
        intent.putExtra("entity", articleEntity);
        context.startActivity(intent);
    }

    /**
     * Uses local broadcasts, so only this app's own login events arrive. The receiver sets the
     * login flag and clears the logout flag, so only the latest event is sent on.
     */
    private void registerLoginReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.velvavex.agent.LOGIN");
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loginReceived = true;
                logoutReceived = false;
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver, intentFilter);
    }

    /**
     * Mirror of the login receiver: the newest logout cancels any login that has not yet been
     * delivered.
     */
    private void registerLogoutReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.velvavex.agent.LOGOUT");
        logoutReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                logoutReceived = true;
                loginReceived = false;
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(logoutReceiver, intentFilter);
    }



    /**
     * Acts only when resumeAllowed and pageStarted are equal. For example, with resumeAllowed true
     * and pageStarted false it returns false and does nothing.
     */
    private boolean resumeWebView() {
        if ((!resumeAllowed && !pageStarted) || (resumeAllowed && pageStarted)) {
            if (webView != null) {
                webView.resumeTimers();
                Log.d("abcdef", "resumeWebView: ");
                // 开启定时器
                if (currentUrl != null && (currentUrl.contains("other/weChatPublic/illForm.html#chatConfirm") || currentUrl.contains("/front/consultation/information/confirm"))) {// 触发H5页面重新加载
                    Log.d("abcdef", "resumeWebView: contains");
                    webView.reload();
                }
            }
            return true;
        }
        return false;
    }
    /**
     * Swaps the second right title button between the unmarked image (null favorId) and the marked
     * image.
     */
    private void updateFavorIcon() {
        if (favorId == null) {
            setRightButton2Resource(R.drawable.icon_article_markb);
        } else {
            setRightButton2Resource(R.drawable.icon_article_marka);
        }
    }
    /**
     * Builds the share callbacks from the loaded article and gives them to ShareDialog in fixed
     * slots. Slot 0 is WeChat friend (scene 0), slot 1 is moments (scene 1), slot 2 is null, slot
     * 3 is chat and slot 4 is WeChat Work.
     */
    private void showShareDialog() {
        Log.d("abcd", "share: 333");

        final String title = study.getTitle();
        final String desc = study.getShortTitle(); // 分享描述
        // Stays null for logged-out users, so the chat slot gets no listener.
        View.OnClickListener shareToChatListener = null;

        if (LoginCache.getInstance().isLoggedIn()) {//用户登录状态
            shareToChatListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Log.d("abcd", "onClick: 000");
                    // Customer-service accounts with the ark flag go to the ark chat list.
                    // Otherwise user type 1 goes to the chat list, and everyone else opens an ark
                    // chat with skip type 8 carrying the article.
                    if (AppPreferences.getInstance().getCustomerService() && AppPreferences.getInstance().getUseArk()) {
                        ShareToChatListArkActivity.start(ArticleActivity.this, study);
                    } else if (AppPreferences.getInstance().getUserType() == 1) {
                        ShareToChatListActivity.start(ArticleActivity.this, study);
                    } else {
                        ChatParamEntity chatParamEntity = new ChatParamEntity();
                        chatParamEntity.setSkipType(8);
                        ChatShareMsgEntity chatShareMsgEntity = new ChatShareMsgEntity(study);
                        chatParamEntity.setChatShareMsgEntity(chatShareMsgEntity);
                        ChatArkActivity.start(ArticleActivity.this, chatParamEntity);
                    }
                    shareDialog.dismiss();
                }
            };
        }

        View.OnClickListener[] listeners = new View.OnClickListener[]{new View.OnClickListener() { // 微信好友

                    @Override
                    public void onClick(View v) {
                        // The share count is reported before the share is sent. The report's
                        // outcome is only logged and does not block the share.
                        reportShare(study.getArticleId(),study.getType());// 埋点分享
                        Log.d("abcd", "shareStatistics: --id0--"+study.getArticleId()+"--0--"+study.getType());
                        shareHelper.sendWebpageWithThumbUrl(ArticleActivity.this, study.getUrl(), title, desc, study.getHeadImg(), 0);
                        shareDialog.dismiss();
                    }
                }, new View.OnClickListener() { // 朋友圈

                    @Override
                    public void onClick(View v) {

                        reportShare(study.getArticleId(),study.getType());// 埋点分享

                        Log.d("abcd", "shareStatistics: --id1--"+study.getArticleId()+"--1--"+study.getType());

                        shareHelper.sendWebpageWithThumbUrl(ArticleActivity.this, study.getUrl(), title, desc, study.getHeadImg(), 1);
                        shareDialog.dismiss();
                    }
                },
                null,
                shareToChatListener, // 通过聊天分享
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The WeChat Work option sends the share without calling reportShare.
                        WeWorkShare.getInstance().shareLinkToWeWork(ArticleActivity.this, study.getUrl(), title, desc, study.getHeadImg());
                        shareDialog.dismiss();
                    }
                }};
        shareDialog = new ShareDialog(this);
        shareDialog.showWithListeners(listeners);
    }

    /**
     * Sends the share count for the article id and type. Both outcomes are only logged, so a
     * failed report is never shown to the user.
     */
    private void reportShare(String articleId,int type){
        Log.d("abcd", "shareStatistics: --id--"+articleId+"----"+type);
        AgentApi.getShareCount(articleId,type, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> response) {
                Log.d("abcd", "shareStatistics: 成功");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                Log.d("abcd", "shareStatistics: 失败");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refresh_textview:
                // Reloads study's URL. Before loadArticle succeeds, this is the URL from the
                // intent's entity.
                webView.loadUrl(study.getUrl());
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.comment_layout:
                // Comments open only after the server entity has loaded.
                if (entityLoaded) {
                    CommentActivity.start(this, study);
                }
                break;

            case R.id.more_article:
                ArticleListActivity.start(this);
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);
        // start() always puts a StudyEntity under this key. study is read before loadArticle,
        // which needs its ids.
        study = (StudyEntity) getIntent().getSerializableExtra("entity");
        shareHelper = WeChatShare.getInstance();
        // The dialog is dismissed in onPageFinished, so it stays up until the first page load
        // ends.
        showLoadingDialogWithMessage("");
        initTitleBar();
        // initViews must run before loadArticle, because its callback uses webView.
        initViews();
        loadArticle();
        // The receivers are registered after the first load starts. onDestroy unregisters them,
        // and its null checks cover a destroy that happens before registration.
        registerLoginReceiver();
        registerLogoutReceiver();
    }

    @Override
    protected void onPause() {
        if (webView != null) {
            // Tells the page through its JavaScript bridge object before the activity pauses.
            webView.loadUrl("javascript:woniubaoxian.onPause()");
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        Log.d("aaaa", "onResume:文章 ");
        if (webView != null) {
            // The resume call runs first, then any pending login or logout call. Clearing each
            // flag sends every broadcast to the page only once.
            webView.loadUrl("javascript:woniubaoxian.onResume()");
            if (loginReceived) {
                webView.loadUrl("javascript:woniubaoxian.onLogin()");
                loginReceived = false;
            }
            if (logoutReceived) {
                webView.loadUrl("javascript:woniubaoxian.onLogout()");
                logoutReceived = false;
            }
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (loginReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
        }
        if (logoutReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(logoutReceiver);
        }
        super.onDestroy();
    }

}
