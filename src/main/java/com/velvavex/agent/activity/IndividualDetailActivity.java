/*
 * Shows one product's detail page inside a web view and lets the user share it or mark it as a
 * favorite. initData reads the product id from the launching intent, builds the title bar and web
 * view, then requests the product detail; its success callback stores the product and loads its
 * URL. The favoriteId field is the shared state behind the favorite button: null means not
 * favorited, and toggleFavorite, loadFavoriteStatus and updateFavoriteIcon all read or write it.
 * Local broadcasts for login and logout only set flags, and onResume turns those flags into
 * JavaScript calls into the loaded page.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velvavex.agent.BaseApplication;
import com.velvavex.agent.R;
import com.velvavex.agent.entity.IndividualProductEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.WeChatShare;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.util.StringUtil;
import com.velvavex.agent.view.JavascriptWebView;
import com.velvavex.agent.view.LoadingView;

import org.apache.http.Header;

public class IndividualDetailActivity extends BaseFragmentActivity {
    private static final String TAG = "IndividualDetailActivity";
    private JavascriptWebView webView;
    /**
     * A new dialog is created on each tap of the share button, and both share listeners dismiss
     * whichever instance was created last.
     */
    private LoadingView shareDialog;

    private WeChatShare shareService;

    /**
     * Stays null until loadDetail's success callback assigns it, which is why the share listeners
     * check it before reading any share fields.
     */
    private IndividualProductEntity product;
    private String productId;

    /**
     * Set by the broadcast receivers and consumed in onResume, so the page hears about a login or
     * logout only once the activity is back in the foreground.
     */
    private boolean needLoginRefresh = false;
    private boolean needLogoutRefresh = false;

    private BroadcastReceiver refreshReceiver;
    private BroadcastReceiver logoutReceiver;
    /**
     * 获取到的收藏ID
     */
    private String favoriteId;

    /**
     * Shares the loaded product as a web page with a final argument of 0, which pairs with the
     * first label in initTitleBar's option list; the moments listener differs only by passing 1.
     * If the detail has not loaded yet, it just closes the dialog.
     */
    private View.OnClickListener shareFriendListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (product == null) {
                shareDialog.dismiss();
                return;
            }
            shareService.sendWebpageWithThumbUrl(getBaseContext(),
                    product.getShareUrl(), product.getName(), product.getShareComment(),
                    product.getShareImgUrl(), 0);

            shareDialog.dismiss();
        }
    };

    private View.OnClickListener shareMomentsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (product == null) {
                shareDialog.dismiss();
                return;
            }
            shareService.sendWebpageWithThumbUrl(getBaseContext(),
                    product.getShareUrl(), product.getName(), product.getShareComment(),
                    product.getShareImgUrl(), 1);

            shareDialog.dismiss();
        }
    };

    /**
     * A null favoriteId means the product gets added, and otherwise the stored id is cancelled. A
     * user who is not logged in gets a toast and the code-login screen, and no request is sent.
     * favoriteId and the icon change only when the server answers with status 1, so after a
     * failure the next tap retries the same operation.
     */
    private void toggleFavorite() {
        if (!LoginCache.getInstance().isLoggedIn()) {
            showToast("请先登录后进行收藏");
            MsgCodeLoginActivity.start(IndividualDetailActivity.this);
            return;
        }

        if (favoriteId == null) {
            //去收藏
            AgentApi.addFavor(1, productId, 2, new ResponseCallback<SimpleJsonEntity<Integer>>() {
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                    Log.e(TAG, "onClick: " + responseString, throwable);
                    showToast("添加收藏失败，请检查您的网络");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<Integer> entity) {
                    if (entity.getStatus() == 1) {
                        showToast("添加收藏成功");
                        // String concatenation turns the Integer id returned by the server into
                        // the String form that is kept in favoriteId and later passed to
                        // cancelFavor.
                        favoriteId = "" + entity.getResult();
                        updateFavoriteIcon();
                    }
                    else {
                        showToast("添加收藏失败，请稍候重试");
                    }
                }
            });
        }
        else {
            //去取消收藏
            AgentApi.cancelFavor(favoriteId, new ResponseCallback<SimpleJsonEntity<Integer>>() {
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                    Log.e(TAG, "onClick: " + responseString, throwable);
                    showToast("取消收藏失败，请检查您的网络");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<Integer> entity) {
                    if (entity.getStatus() == 1) {
                        showToast("取消收藏成功");
                        // Resetting to null is what makes the next toggle add the favorite again
                        // instead of cancelling it.
                        favoriteId = null;
                        updateFavoriteIcon();
                    }
                    else {
                        showToast("取消收藏失败，请稍候重试");
                    }
                }
            });
        }
    }

    /**
     * Needs product to be non-null, and it is called only from loadDetail's success path right
     * after product is assigned. The loading dialog stays open until onPageFinished closes it.
     */
    private void loadProductUrl() {
        webView.loadUrl(product.getUrl());
    }

    /**
     * getExtras() is non-null when the activity is launched through start or startWithTitle, which
     * put both the id and the title. initWebView runs before loadDetail so that webView is already
     * assigned when the asynchronous response calls loadProductUrl.
     */
    private void initData() {
        shareService = WeChatShare.getInstance();
        productId = getIntent().getExtras().getString("id");

        initTitleBar();
        initWebView();
        loadDetail(productId);
    }

    private void initTitleBar() {
        // Falls back to the default title when the extra is absent.
        setTitleText(getIntent().getExtras().getString("title", "保险详情"));
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The label and listener arrays are matched by index, so the first label runs
        // shareFriendListener and the second runs shareMomentsListener.
        setRightButton(R.drawable.share_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] shareBtns={"微信好友", "微信朋友圈"};
                View.OnClickListener[] onClickListeners={
                        shareFriendListener,
                        shareMomentsListener
                };
                shareDialog = new LoadingView(IndividualDetailActivity.this);
                shareDialog.showOptions(shareBtns, onClickListeners, "分享");
            }
        });
        setRightButton2(R.drawable.ic_favor_dark, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFavorite();
            }
        });

        // The server is asked for the favorite status only when logged in; otherwise the button
        // keeps the dark icon set just above.
        if (LoginCache.getInstance().isLoggedIn()) {
            loadFavoriteStatus();
        }
        else {
            favoriteId = null;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView = (JavascriptWebView) findViewById(R.id.webview);
        // Returning false leaves long presses to the web view's default handling.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return false;
            }
        });
        // LOAD_NO_CACHE makes every page load skip the cache and go to the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Closes the loading dialog opened by loadDetail once the product page finishes;
                // this callback also fires for later navigations inside the page.
                dismissLoadingDialog();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();//证书错误时不继续加载页面
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.equals("about:blank")) {
                    // tel: links are handed to a dialer through ACTION_VIEW. If no app can take
                    // them, a warning is logged, and true is still returned so the web view does
                    // not try to load the link.
                    if (url.startsWith("tel:")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException ane) {
                            Log.w(TAG, "No activity to handle " + url, ane);
                        }
                        return true;
                    }
                    //跳转微信支付
                    else if (url.startsWith("weixin://wap/pay?")) {
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                            return true;
                        } catch (Exception e) {
                            showToast("无法跳转到微信，请检查您是否安装了微信！");
                            return super.shouldOverrideUrlLoading(view, url);
                        }
                    }
                    //跳转到微信客户端
                    else if (url.startsWith("weixin://")) {
                        try {
                            Intent intent = new Intent(
                                    Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            ComponentName cn = new ComponentName(
                                    "com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                            intent.setComponent(cn);
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            showToast("检查到您手机没有安装微信，请安装微信后使用该功能");
                        }
                        return true;
                    }
                    //支付宝支付
                    else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                        // The scheme URL is passed as-is to whatever app handles it. If starting
                        // it throws, a dialog offers to open the download page in a browser, and
                        // true is still returned in both cases.
                        try {
                            Uri PhoneUri = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, PhoneUri);

                            startActivity(intent);
                        }
                        catch (Exception e) {
                            new AlertDialog.Builder(IndividualDetailActivity.this)
                                    .setMessage("未检测到支付宝客户端，请安装后重试。")
                                    .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            Uri uri = Uri.parse("https://d.alipay.com");
                                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                            startActivity(intent);
                                        }
                                    }).setNegativeButton("取消", null).show();
                        }
                        return true;
                    }
                }
                else {
                    // about:blank is loaded explicitly in this view and reported as handled.
                    view.loadUrl(url);
                    return true;
                }
                // Ordinary links reach this point and are loaded by the web view itself.
                return false;
            }
        });
    }

    /**
     * Opens the page with the default title.
     */
    public static void start(Context fromContext, String detailId) {
        startWithTitle(fromContext, detailId, "保险详情");
    }

    /**
     * Puts exactly the two extras that initData and initTitleBar read back.
     */
    public static void startWithTitle(Context fromContext, String detailId, String title) {
        Intent intent = new Intent(fromContext, IndividualDetailActivity.class);
        intent.putExtra("id", detailId);
        intent.putExtra("title", title);
        fromContext.startActivity(intent);
    }

    /**
     * A response counts as success only with status 1 and a non-null result. On success the
     * loading dialog stays up until onPageFinished closes it. On failure or a bad status it is
     * closed here at once.
     */
    private void loadDetail(String id) {
        showLoadingDialogWithMessage("正在加载...");

        AgentApi.getIndividualProductDetail(id, new ResponseCallback<SimpleJsonEntity<IndividualProductEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                dismissLoadingDialog();
                showToast("加载失败，请检查您的网络");
                Log.e(TAG, "loadIndividualDetail: " + responseString, throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<IndividualProductEntity> entity) {
                if (entity.getStatus() == 1 && entity.getResult() != null) {
                    product = entity.getResult();
                    loadProductUrl();
                }
                else {
                    showToast("加载失败，请稍后重试");
                    dismissLoadingDialog();
                }
            }
        });
    }

    /**
     * Asks the server whether this product is already a favorite, and stores any non-blank result
     * as favoriteId before refreshing the icon. Network failures and blank results leave
     * favoriteId and the icon as they were. The login receiver also calls this, so the icon
     * catches up after a login that was started from toggleFavorite.
     */
    private void loadFavoriteStatus() {
        if (LoginCache.getInstance().getLoginInfo() == null) return;

        AgentApi.checkFavorExists(1, productId, 2, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                Log.e(TAG, responseString, throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> entity) {
                if (entity.getStatus() == 1 && !StringUtil.isBlank(entity.getResult())) {
                    if (!TextUtils.isEmpty(entity.getResult())) {
                        favoriteId = entity.getResult();
                    }
                    else {
                        favoriteId = null;
                    }
                    updateFavoriteIcon();
                }
            }
        });
    }

    /**
     * Listens on the application context's manager for both the refresh action and the login
     * action. The receiver reloads the favorite status right away and flags the page for an
     * onLogin call on the next resume. It is created only once and reused if this method runs
     * again.
     */
    private void registerLoginReceiver() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(
                BaseApplication.getAppContext());
        if (refreshReceiver == null) {
            refreshReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(android.content.Context context, Intent intent) {
                    loadFavoriteStatus();
                    needLoginRefresh = true;
                }

            };
        }

        IntentFilter filter = new IntentFilter("com.velvavex.agent.REFRESH_BROADCAST");
        filter.addAction("com.velvavex.agent.LOGIN");
        broadcastManager.registerReceiver(refreshReceiver, filter);
    }

    /**
     * Only records the flag, and the page is told about the logout in onResume.
     */
    private void registerLogoutReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.velvavex.agent.LOGOUT");
        LocalBroadcastManager.getInstance(this).registerReceiver(logoutReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                needLogoutRefresh = true;
            }
        }, filter);
    }

    /**
     * A null favoriteId shows the dark icon, and any stored id shows the light one.
     */
    private void updateFavoriteIcon() {
        if (favoriteId == null) {
            setRightButton2Resource(R.drawable.ic_favor_dark);
        }
        else {
            setRightButton2Resource(R.drawable.ic_favor_light);
        }
    }

    /**
     * Unregisters from the same application-context manager that was used for registration, and
     * the null check skips it if the receiver was never created.
     */
    private void unregisterLoginReceiver() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(
                BaseApplication.getAppContext());
        if (refreshReceiver != null) {
            broadcastManager.unregisterReceiver(refreshReceiver);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initData, because initWebView finds the web view by id.
        setContentView(R.layout.individual_detail);

        initData();
        registerLoginReceiver();
        registerLogoutReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is cleared and destroyed, and both receivers are unregistered, so
        // broadcasts after destruction no longer reach this activity.
        if (webView != null) {
            webView.clearCache(true);
            webView.destroy();
        }
        unregisterLoginReceiver();
        if (logoutReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(logoutReceiver);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first steps back through the web view's history, and leaves the screen
        // through onBackPressed only when there is no page to go back to.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (webView.canGoBack()) {
                webView.goBack(); //goBack()表示返回WebView的上一页面
                return false;
            }
            else {
                onBackPressed();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            // Tells the page's script object, through a javascript: URL, that the activity is
            // pausing.
            webView.loadUrl("javascript:woniubaoxian.onPause()");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            // The page first gets onResume, then any pending onLogin and onLogout. Each flag is
            // reset after its call, so every broadcast leads to at most one call; when both are
            // set, onLogin runs before onLogout.
            webView.loadUrl("javascript:woniubaoxian.onResume()");

            if (needLoginRefresh) {
                webView.loadUrl("javascript:woniubaoxian.onLogin()");
                needLoginRefresh = false;
            }

            if (needLogoutRefresh) {
                webView.loadUrl("javascript:woniubaoxian.onLogout()");
                needLogoutRefresh = false;
            }
        }
    }
}
