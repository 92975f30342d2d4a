/*
 * Shows one topic's web page in a JavascriptWebView and lets the user post a comment on it or
 * share its link. onCreate reads the TopicEntity that start put under the "entity" extra, builds
 * the title bar and views, points the WebView at the topic URL and registers two local broadcast
 * receivers for login and logout. The receivers only set pending flags. onResume turns those flags
 * into calls on the page's woniubaoxian object, and onPause and onResume forward lifecycle calls
 * the same way. A successful comment post clears the input and asks the page to reload its
 * comments, and onDestroy unregisters both receivers.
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
import android.widget.Button;
import android.widget.EditText;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.TopicEntity;
import com.velvavex.agent.service.WeChatShare;
import com.velvavex.agent.service.WeWorkShare;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.view.JavascriptWebView;
import com.velvavex.agent.view.ShareDialog;

import org.apache.http.Header;

public class TopicDetailActivity extends BaseFragmentActivity implements View.OnClickListener {
    private static final String TAG = "TopicDetailActivity";

    private JavascriptWebView webView;
    private EditText commentInput;
    private Button participateButton;

    private TopicEntity topic;

    private WeChatShare shareService;
    private ShareDialog shareDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);
        shareService = WeChatShare.getInstance();
        // Expects the serializable "entity" extra written by start; the key must stay in step with
        // that method.
        topic = (TopicEntity) getIntent().getExtras().getSerializable("entity");
        initTitleBar();
        // initViews must run before initWebView, because initWebView dereferences the webView
        // field that initViews assigns.
        initViews();
        initWebView();
        registerLoginReceiver();
        registerLogoutReceiver();
    }

    private void initTitleBar() {
        setTitleText("话题详情");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopicDetailActivity.this.onBackPressed();
            }
        });
        setRightButton(R.drawable.icons_share_in, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShareDialog();
            }
        });
    }

    private void initWebView() {
        webView.loadUrl(topic.getUrl());
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Lets the WebView fetch network images once the page has finished loading.
                webView.getSettings().setBlockNetworkImage(false);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load instead of proceeding with it.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Hands tel: links to whatever activity handles ACTION_VIEW. A missing handler is
                // only logged, and true is returned either way so the WebView never tries to load
                // the link itself.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException ane) {
                        Log.w(TAG, "No activity to handle " + url, ane);
                    }
                    return true;
                } else if (url.startsWith("weixin://wap/pay?")) {
                    // If starting the view intent throws, a toast is shown and the default
                    // WebViewClient handling decides what happens to the URL.
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } catch (Exception ex) {
                        showToast("无法跳转到微信，请检查您是否安装了微信！");
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                } else if (url.startsWith("weixin://")) {
                    try {
                        // Ignores the rest of the URL and opens the launcher activity of package
                        // com.tencent.mm by explicit component, in a new task.
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        ComponentName cName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(cName);
                        startActivity(intent);
                    } catch (ActivityNotFoundException ane) {
                        showToast("检查到您手机没有安装微信，请安装微信后使用该功能");
                    }
                    return true;
                } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    } catch (Exception e) {
                        new AlertDialog.Builder(TopicDetailActivity.this)
                                .setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                        startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                    }
                                }).setNegativeButton("取消", null).show();
                    }
                    return true;
                }
                // Keeps ordinary links inside this WebView rather than letting another app open
                // them.
                view.loadUrl(url);
                return true;
            }
        });
    }

    private void initViews() {
        webView = (JavascriptWebView) findViewById(R.id.webview);
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed, so default long-press handling
                // still runs.
                return false;
            }
        });
        participateButton = (Button) findViewById(R.id.btn_participation);
        participateButton.setOnClickListener(this);
        commentInput = (EditText) findViewById(R.id.et_text);
        // Swaps the input background on every focus change. Gaining focus while logged out shows a
        // toast and opens the login screen.
        commentInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                commentInput.setBackgroundResource(b ? R.drawable.icons_input_focused : R.drawable.icons_input_normal);
                if (b) {
                    if (!LoginCache.getInstance().isLoggedIn()) {
                        showToast("您还没有登录");
                        MsgCodeLoginActivity.start(TopicDetailActivity.this);
                    }
                }
            }
        });
        // Repeats the login check on click, because tapping a field that already has focus fires
        // no new focus event.
        commentInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!LoginCache.getInstance().isLoggedIn()) {
                    showToast("您还没有登录");
                    MsgCodeLoginActivity.start(TopicDetailActivity.this);
                }
            }
        });

    }

    public static void start(Context context, TopicEntity tp) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        intent.putExtra("entity", tp);
        context.startActivity(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            // A javascript: URL runs script in the loaded page, which tells the page's
            // woniubaoxian object that the screen paused.
            webView.loadUrl("javascript:woniubaoxian.onPause()");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.loadUrl("javascript:woniubaoxian.onResume()");
            // Login and logout broadcasts can arrive while this screen is in the background. They
            // are only flagged there and passed to the page here, once it is visible again. Each
            // broadcast clears the other flag, so only the latest event is sent.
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

    private void registerLoginReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.velvavex.agent.LOGIN");
        // The receiver is stored in a field so onDestroy can unregister the same instance.
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Clearing the logout flag means that a login after a logout, both received while
                // paused, sends only onLogin in onResume.
                loginPending = true;
                logoutPending = false;
            }
        }, filter);
    }

    /**
     * Set by the login receiver and cleared in onResume once the page has been told.
     */
    private boolean loginPending = false;

    private BroadcastReceiver loginReceiver;

    private void registerLogoutReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.velvavex.agent.LOGOUT");
        LocalBroadcastManager.getInstance(this).registerReceiver(logoutReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Clearing the login flag means only the latest of the two events reaches the
                // page.
                logoutPending = true;
                loginPending = false;
            }
        }, filter);
    }

    private boolean logoutPending = false;

    private BroadcastReceiver logoutReceiver;

    @Override
    public void onDestroy() {
        // Both receivers are registered in onCreate, so both are unregistered here before the
        // activity goes away.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(logoutReceiver);
        super.onDestroy();
    }

    private void showShareDialog() {
        final String title = topic.getTitle();
        // Builds five listener slots for ShareDialog. Slots 0 and 1 call sendWebpage with 0 and 1
        // as its last argument, slots 2 and 3 get no listener, and slot 4 shares through
        // WeWorkShare. Each listener dismisses shareDialog, which always refers to the most
        // recently created dialog.
        View.OnClickListener[] listeners = {new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareService.sendWebpage(TopicDetailActivity.this, topic.getUrl(), title, "", R.drawable.img_wechat_share_default, 0);
                shareDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareService.sendWebpage(TopicDetailActivity.this, topic.getUrl(), title, "", R.drawable.img_wechat_share_default, 1);
                shareDialog.dismiss();
            }
        }, null, null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WeWorkShare.getInstance().shareLinkToWeWork(TopicDetailActivity.this, topic.getUrl(), title, "", "");
                shareDialog.dismiss();
            }
        }};
        // A new dialog is created on every tap of the share button and replaces the previous
        // reference.
        shareDialog = new ShareDialog(this);
        shareDialog.showWithListeners(listeners);
    }

    @Override
    public void onClick(View view) {
        // Only the participate button is handled. An empty input stops with a prompt and sends
        // nothing.
        switch (view.getId()) {
            case R.id.btn_participation:
                final String commentText = commentInput.getText().toString();

                if (TextUtils.isEmpty(commentText)) {
                    showToast("请输入参与内容");
                    return;
                }

                submitComment(commentText);
                // The post is asynchronous, so the keyboard toggles before the server replies.
                toggleKeyboard();
                break;
        }
    }

    private void submitComment(String commentText) {
        // Status 1 clears the input and tells the page to reload its comments. Status 0 shows the
        // server's message, any other status is ignored, and a failure is only logged.
        AgentApi.createComment3(topic.getId(), commentText, 3, 0, null, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, String responseString) {
                Log.e(TAG, responseString, e);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> result) {
                if (result.getStatus() == 1) {
                    showToast("已成功提交，请等待审核");
                    commentInput.setText("");
                    if (webView != null) {
                        webView.loadUrl("javascript:woniubaoxian.reloadTopicComment()");
                    }
                } else if (result.getStatus() == 0) {
                    showToast(result.getMessage());
                }
            }
        });
    }

}
