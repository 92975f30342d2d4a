/*
 * Shows the detail screen for one classroom article. It fetches the article's full record from the
 * server by id, then loads the article's URL into a JavaScript-capable WebView and fills in the
 * like and comment counts. Like and collect taps call the server and keep small local state that
 * drives the icons: praiseStatus with likeRequestDone for likes, and collectId for collects. Both
 * actions need a login. shouldOverrideUrlLoading sends tel, WeChat and Alipay links to other apps
 * and loads every other link in the same WebView. Local login and logout broadcasts only set
 * flags, and onResume passes them to the page through javascript: calls; the receivers are
 * registered in onCreate and unregistered in onDestroy.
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
import android.view.View.OnClickListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.ChatParamEntity;
import com.velvavex.agent.entity.ChatShareMsgEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.StudyEntity;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.QqShareHelper;
import com.velvavex.agent.service.WeChatShare;
import com.velvavex.agent.service.WeWorkShare;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.util.StringUtil;
import com.velvavex.agent.view.JavascriptWebView;
import com.velvavex.agent.view.ShareDialog;

import org.apache.http.Header;

/**
 * Listens for clicks on the bottom bar, like, comment, test and back views, and routes them
 * through onClick below.
 */
public class ClassroomActivity extends BaseWebViewActivity implements OnClickListener {
    protected static final String TAG = "ClassroomActivity";
    /**
     * Both values are sent as-is to praiseArticle, and 1 is the same literal that bindStudyData
     * compares the server's praise status against.
     */
    private static final int PRAISED = 1;//点赞状态
    private static final int NOT_PRAISED = 0;//取消点赞状态
    private FrameLayout videoContainer;
    private JavascriptWebView webView;
    private ImageView favorImage;
    private TextView likeCountText;
    private TextView commentCountText;
    private Button examinationButton;
    private StudyEntity studyEntity;
    /**
     * Starts as PRAISED but is overwritten by the server value in bindStudyData. A tap that comes
     * before the detail loads flips this starting value.
     */
    private int praiseStatus = PRAISED;
    private ImageView likeImage;
    /**
     * Acts as a one-request gate: onClick sets it false before submitPraise, and both praise
     * callbacks set it back to true.
     */
    private boolean likeRequestDone = true;//是否处理过点赞
    /**
     * Non-null means the article is collected and holds the server id that cancelCollect needs;
     * null means not collected.
     */
    private String collectId;//收藏id
    private ShareDialog shareDialog;
    private WeChatShare weChatShare;
    private View allViewLayout;
    /**
     * Set by the login and logout receivers and consumed in onResume; each receiver clears the
     * other flag.
     */
    private boolean pendingLogin = false;
    private boolean pendingLogout = false;
    private BroadcastReceiver loginReceiver;
    private BroadcastReceiver logoutReceiver;

    /**
     * 跳转到课堂详情页
     *
     * @param context 上下文
     * @param entity  课堂详情
     */
    public static void start(Context context, StudyEntity entity) {
        // Null arguments make this a silent no-op, so callers get no error and no screen.
        if (context == null || entity == null) {
            return;
        }
        Intent intent = new Intent(context, ClassroomActivity.class);
        // The key "entity" must match the key read with getSerializable in onCreate.
        intent.putExtra("entity", entity);
        context.startActivity(intent);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_classroom);
        // The dialog is dismissed in onPageFinished, or when the detail request fails. The page URL is loaded only after
        // loadStudyDetail gets a status-1 reply.
        showLoadingDialogWithMessage("");
        weChatShare = WeChatShare.getInstance();
        Bundle bundle = getIntent().getExtras();
        // The activity expects to be started through start(), so the "entity" extra is present.
        // This intent copy is used until loadStudyDetail replaces it with the server copy.
        studyEntity = (StudyEntity) bundle.getSerializable("entity");
        initTitleBar();
        initWebView();
        // Must run after studyEntity is read, because the request uses its article id.
        loadStudyDetail();
        // Registered here rather than in onResume so broadcasts sent while another screen is on
        // top are still recorded.
        registerLoginReceiver();
        registerLogoutReceiver();
    }

    /**
     * 初始化标题
     */
    private void initTitleBar() {
        setTitleText("课堂详情");
        setLeftButton(R.drawable.ic_title_back_state, new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The first right button opens the share panel; the second acts as the collect toggle, and
        // refreshCollectIcon later swaps its icon.
        setRightButton(R.drawable.icons_share_in, new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSharePanel();
            }
        });
        // icon_article_markb is the not-collected icon; it is shown until queryCollectStatus or
        // toggleCollect sets collectId.
        setRightButton2(R.drawable.icon_article_markb, new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCollect();
            }
        });
    }

    private void initWebView() {
        webView = (JavascriptWebView) findViewById(R.id.webview);
        // 长按不做处理，交由默认行为
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed, so the WebView's own handling
                // still runs.
                return false;
            }
        });
        favorImage = (ImageView) findViewById(R.id.iv_favor);
        // The favor image and the second title button both end up in toggleCollect, so the two
        // share the same collectId state.
        favorImage.setOnClickListener(this);
        findViewById(R.id.ll_like).setOnClickListener(this);
        findViewById(R.id.ll_comment).setOnClickListener(this);
        likeCountText = (TextView) findViewById(R.id.tv_like);
        likeCountText.setOnClickListener(this);
        commentCountText = (TextView) findViewById(R.id.tv_comment);
        examinationButton = (Button) findViewById(R.id.btn_examination);
        examinationButton.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        likeImage = (ImageView) findViewById(R.id.iv_like);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Loading dialog shown in onCreate is closed here once the article page has
                // rendered.
                dismissLoadingDialog();
                // html加载完成之后，再加载网络图片
                webView.getSettings().setBlockNetworkImage(false);
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           final SslErrorHandler handler, SslError error) {
                handler.cancel();//证书错误时不继续加载
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                if(s.startsWith("tel:")){//判断拨打电话
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Log.e(TAG, "no dialer", e);
                    }
                    // Returning true even when no dialer exists keeps the WebView from trying to
                    // load the tel: URL as a page.
                    return true;
                }else if (s.startsWith("weixin://wap/pay?")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(s));
                        startActivity(intent);
                    } catch (Exception e) {
                        showToast("无法跳转到微信，请检查您是否安装了微信！");
                        // If the pay link cannot be opened, the default WebViewClient result,
                        // false, is returned, so the WebView attempts the URL itself.
                        return super.shouldOverrideUrlLoading(webView,s);
                    }return true;
                } else if (s.startsWith("weixin://")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(cmp);
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        showToast("检查到您手机没有安装微信，请安装微信后使用该功能");
                    }
                    return true;
                } else if (s.startsWith("alipays:") || s.startsWith("alipay")) {
                    try {
                        // 吊起支付宝
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(s)));
                    } catch (Exception e) {
                        // 防止没有安装的情况
                        new AlertDialog.Builder(ClassroomActivity.this)
                                .setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                        startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                    }
                                }).setNegativeButton("取消", null).show();
                    }
                    // Returning true after the dialog stops the WebView from loading the alipay
                    // URL itself.
                    return true;
                }
                else {
                    // All other URLs, http and https included, are loaded in this same WebView, so
                    // links never open an outside browser from here.
                    webView.loadUrl(s);
                    return true;
                }

            }
        });
        allViewLayout = findViewById(R.id.all_view_layout);//网页布局界面
        videoContainer = (FrameLayout) findViewById(R.id.video_container);//视频布局界面
        // Hands the WebView, the page layout and the video container to the base class; the fourth
        // argument is passed as null.
        bindWebView(webView, allViewLayout,videoContainer,null);//绑定javawebview和 相关界面
    }

    /**
     * 初始化相关数据
     */
    private void bindStudyData() {
        // Runs only from the successful detail reply, so the URL and counts come from the server
        // copy, not the intent copy.
        webView.loadUrl(studyEntity.getUrl());
        commentCountText.setText(studyEntity.getCommentCount());
        likeCountText.setText(studyEntity.getPraiseCount());
        praiseStatus = studyEntity.getPraiseStatus();
        // The like icon is set from the server's state here; after this it changes only on a
        // successful praise reply.
        if (praiseStatus == 1) {
            likeImage.setBackgroundResource(R.drawable.icon_class_likea);
        } else {
            likeImage.setBackgroundResource(R.drawable.icon_class_likeb);
        }
        // Collect status is fetched only for a logged-in user; otherwise collectId is cleared so
        // the icon shows not-collected.
        if (LoginCache.getInstance().isLoggedIn()) {
            queryCollectStatus();
        } else {
            collectId = null;
            refreshCollectIcon();
        }
    }

    /**
     * 初始化文章详情
     */
    private void loadStudyDetail() {
        AgentApi.getStudyDetail(studyEntity.getArticleId(), new ResponseCallback<SimpleJsonEntity<StudyEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<StudyEntity> entity) {
                // Only a status-1 reply with a non-null result binds data and loads the page; any
                // other reply leaves the screen unchanged.
                if (entity != null && entity.getResult() != null && entity.getStatus() == 1) {
                    studyEntity = entity.getResult();
                    bindStudyData();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorMsg) {
                // The dialog is closed here because no page URL was loaded, so onPageFinished will
                // not close it.
                dismissLoadingDialog();
                showToast("加载失败，请检查您的网络");
            }
        });
    }

    /**
     * 点赞事件
     */
    private void submitPraise() {
        // praiseStatus was already flipped in onClick, so this sends the wanted new state. For
        // example, a liked article (1) sends 0 to unlike.
        AgentApi.praiseArticle(studyEntity.getArticleId(), studyEntity.getType(), praiseStatus,
                new ResponseCallback<SimpleJsonEntity<String>>() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> entity) {
                        // Reset in both callbacks so the next tap on the like area can send a new
                        // request.
                        likeRequestDone = true;
                        if (entity.getStatus() == 1) {
                            // The reply's result string is shown directly as the new like count.
                            likeCountText.setText(entity.getResult());
                            if (praiseStatus == 1) {
                                likeImage.setBackgroundResource(R.drawable.icon_class_likea);
                            } else {
                                likeImage.setBackgroundResource(R.drawable.icon_class_likeb);
                            }
                        } else {
                            // A non-1 status undoes the flip made in onClick. For example, 0 goes
                            // back to 1, and the icon, never changed, still matches.
                            praiseStatus = praiseStatus == PRAISED ? NOT_PRAISED : PRAISED;
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorMsg) {
                        likeRequestDone = true;
                        // Network failure reverts the state in the same way as a rejected reply.
                        praiseStatus = praiseStatus == PRAISED ? NOT_PRAISED : PRAISED;
                        Log.e(TAG, errorMsg, throwable);
                    }
                });
    }

    /*--------------------收藏-------------------------*/

    /**
     * 获得收藏状态
     */
    private void queryCollectStatus() {
        // Uses the same leading argument 2 as addCollect in toggleCollect.
        AgentApi.getCollectStatus(2, studyEntity.getArticleId(), studyEntity.getType(), new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                Log.e(TAG, responseString, throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> result) {
                // Only status 1 is acted on. A blank result returns early and keeps the current
                // collectId, so the icon stays as it was.
                if (result.getStatus() == 1) {
                    if (StringUtil.isBlank(result.getResult())) {
                        return;
                    }
                    if (!TextUtils.isEmpty(result.getResult())) {
                        // A non-empty result is kept as the collect id, which marks the article
                        // collected and enables cancelCollect.
                        collectId = result.getResult();
                        refreshCollectIcon();
                    } else {
                        collectId = null;
                        refreshCollectIcon();
                    }
                }
            }
        });
    }

    /**
     * 收藏
     */
    private void toggleCollect() {
        // A logged-out user gets a toast and the SMS-code login screen, and no request is sent.
        if (!LoginCache.getInstance().isLoggedIn()) {
            showToast("请先登录后进行收藏");
            MsgCodeLoginActivity.start(ClassroomActivity.this);
            return;
        }
        String articleId = studyEntity.getArticleId();
        // collectId alone decides whether this tap adds or cancels the collect.
        if (collectId == null) {
            AgentApi.addCollect(2, articleId, studyEntity.getType(), new ResponseCallback<SimpleJsonEntity<Integer>>() {
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                    Log.e(TAG, "onClick: " + responseString, throwable);
                    showToast("添加收藏失败，请检查您的网络");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<Integer> entity) {
                    if (entity.getStatus() == 1) {
                        // The Integer id is stored as a String, so the next tap takes the cancel
                        // branch with this id.
                        collectId = "" + String.valueOf(entity.getResult());
                        refreshCollectIcon();
                    } else {
                        collectId = null;
                        showToast("添加收藏失败，请稍候重试");
                    }
                }
            });
        } else {
            AgentApi.cancelCollect(collectId, new ResponseCallback<SimpleJsonEntity<Integer>>() {
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                    Log.e(TAG, responseString, throwable);
                    showToast("取消收藏失败，请检查您的网络");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<Integer> entity) {
                    // On a non-1 status collectId is kept, so the icon stays collected and the
                    // next tap retries the cancel.
                    if (entity.getStatus() == 1) {
                        collectId = null;
                        refreshCollectIcon();
                    } else {
                        showToast("取消收藏失败，请稍候重试");
                    }
                }
            });
        }
    }

    /**
     * 修改收藏图标
     */
    private void refreshCollectIcon() {
        // Always called after collectId changes, so the title icon mirrors it: markb when null,
        // marka when set.
        if (collectId == null) {
            setRightButton2Resource(R.drawable.icon_article_markb);
        } else {
            setRightButton2Resource(R.drawable.icon_article_marka);
        }
    }
    /*--------------------收藏---end----------------------*/

    /**
     * 分享
     */
    private void showSharePanel() {
        // Title and short title are captured when the panel is built, while URL and head image are
        // read from studyEntity at click time.
        final String title = studyEntity.getTitle();
        final String shortTitle = studyEntity.getShortTitle();
        // Stays null for logged-out users, so the fourth slot of the listener array is null.
        View.OnClickListener chatCallback = null;
        if (LoginCache.getInstance().isLoggedIn()) {
            chatCallback = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chat target is chosen by preferences. The ark chat list is used when
                    // enabled and non-empty; otherwise list type 1 opens ShareToChatListActivity,
                    // and any other type opens ChatArkActivity with skip type 8.
                    if(AppPreferences.getInstance().isArkChatEnabled()&&AppPreferences.getInstance().hasArkChatList()){
                        ShareToChatListArkActivity.start(ClassroomActivity.this,studyEntity);
                    }else {
                        if(AppPreferences.getInstance().getChatListType() == 1) {
                            // Share type 1 is set on the entity itself before it is passed on, in
                            // both non-ark paths.
                            studyEntity.setShareType(1);
                            ShareToChatListActivity.start(ClassroomActivity.this,studyEntity);
                        }else{
                            studyEntity.setShareType(1);
                            ChatParamEntity paramEntity = new ChatParamEntity();
                            paramEntity.setSkipType(8);//跳转方式
                            paramEntity.setChatShareMsgEntity(new ChatShareMsgEntity(studyEntity));
                            ChatArkActivity.start(ClassroomActivity.this,paramEntity);
                        }
                    }
                    shareDialog.dismiss();
                }
            };

        }
        // Slots hold, in order: WeChat share with mode 0, WeChat share with mode 1, QQ share with
        // 2, chat share, and WeWork share. This order is what ShareDialog receives.
        View.OnClickListener[] listeners = new View.OnClickListener[]{
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        weChatShare.share(ClassroomActivity.this, studyEntity.getUrl(), title, shortTitle,
                                studyEntity.getHeadImg(), 0);
                        shareDialog.dismiss();
                    }
                },
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        weChatShare.share(ClassroomActivity.this, studyEntity.getUrl(), title, shortTitle,
                                studyEntity.getHeadImg(), 1);
                        shareDialog.dismiss();
                    }
                },
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        QqShareHelper.getInstance().shareToQq(ClassroomActivity.this,
                                title, shortTitle, studyEntity.getUrl(), studyEntity.getHeadImg(), title, null, 2);
                        shareDialog.dismiss();
                    }
                },
                chatCallback,
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WeWorkShare.getInstance().share(ClassroomActivity.this,
                                studyEntity.getUrl(), title, shortTitle, studyEntity.getHeadImg());
                        shareDialog.dismiss();
                    }
                }
        };
        // A new dialog is built on every share tap; each listener dismisses it through this field,
        // which points at the latest dialog.
        shareDialog = new ShareDialog(this);
        shareDialog.setListeners(listeners);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_favor:
                toggleCollect();
                break;
            case R.id.ll_like:
                if (LoginCache.getInstance().isLoggedIn()) {
                    // Taps are ignored while a praise request is pending. Otherwise the status
                    // flips first, for example 1 to 0, and submitPraise sends it.
                    if (likeRequestDone) {
                        likeRequestDone = false;
                        if (praiseStatus == PRAISED) {
                            praiseStatus = NOT_PRAISED;
                        } else {
                            praiseStatus = PRAISED;
                        }
                        submitPraise();
                    }
                } else {
                    // Logged-out taps open login and leave praiseStatus unchanged.
                    MsgCodeLoginActivity.start(this);
                }
                break;
            case R.id.ll_comment:
                CommentActivity.start(ClassroomActivity.this, studyEntity);
                break;
            case R.id.btn_examination:
                BrowserParamEntity paramEntity = new BrowserParamEntity();
                // The class test opens in BrowserActivity with a fixed title and the entity's test
                // URL.
                paramEntity.setUrl(studyEntity.getClassTestUrl());
                paramEntity.setTitle("课堂测验");
                BrowserActivity.start(this,paramEntity);
                break;
            case R.id.iv_back:
                // This back view finishes directly, unlike the title-bar back button, which goes
                // through onBackPressed.
                finish();
                break;
        }
    }
    private void registerLoginReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // The action string must exactly match the one the login broadcast is sent with.
        intentFilter.addAction("com.velvavex.agent.LOGIN");
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                pendingLogin = true;
                pendingLogout = false;
            }
        };
        // LocalBroadcastManager delivers only broadcasts sent inside this app's process.
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver, intentFilter);
    }
    private void registerLogoutReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.velvavex.agent.LOGOUT");
        logoutReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                pendingLogout = true;
                pendingLogin = false;
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(logoutReceiver, intentFilter);
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (null != webView) {
            // The page is told about every resume before any pending login or logout call is made.
            webView.loadUrl("javascript:woniubaoxian.onResume()");
            // Login and logout broadcasts only set flags. The page hears about them on the next
            // resume, always after onResume(). Each broadcast clears the other flag, so only the
            // latest is sent.
            if (pendingLogin){
                webView.loadUrl("javascript:woniubaoxian.onLogin()");
                pendingLogin = false;
            }
            if(pendingLogout){
                webView.loadUrl("javascript:woniubaoxian.onLogout()");
                pendingLogout = false;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != webView) {
            // Mirrors the resume call so the page can react when the screen leaves the foreground.
            webView.loadUrl("javascript:woniubaoxian.onPause()");
        }
    }

    @Override
    protected void onDestroy() {
        // Both receivers were registered in onCreate, so both fields are set here; they are
        // removed before super.onDestroy so no flags are set afterwards.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(logoutReceiver);
        super.onDestroy();
    }

}
