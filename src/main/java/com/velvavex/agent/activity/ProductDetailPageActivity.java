/*
 * Shows one product's page in a WebView and lets the user share it, favorite it, save images from
 * it and pay through it. onCreate reads the product from the intent and asks the server for full
 * details. Once the details arrive and a user is logged in, it loads the product URL with a
 * Referer header; a logged-out user is sent to login and the screen closes. Links the page opens
 * go either to outside apps (phone, WeChat, Alipay and others) or back into the WebView, with a
 * Referer chosen by host and build environment. Login, logout and payment results arrive through
 * local broadcasts, EventBus and saved preferences, and are passed to the page's JavaScript as
 * they come or in onResume.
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
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.velvavex.agent.AppEnvironment;
import com.velvavex.agent.R;
import com.velvavex.agent.entity.ChatParamEntity;
import com.velvavex.agent.entity.ChatShareMsgEntity;
import com.velvavex.agent.entity.ProductDetailEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.event.AliPayFailEvent;
import com.velvavex.agent.event.AliPaySuccessEvent;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.WeChatShare;
import com.velvavex.agent.service.WeWorkShare;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.util.StringUtil;
import com.velvavex.agent.view.JavascriptWebView;
import com.velvavex.agent.view.ShareDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * The title bar setters, loading dialog, toast and bindWebView calls below come from the
 * BaseWebViewActivity parent.
 */
public class ProductDetailPageActivity extends BaseWebViewActivity implements View.OnClickListener{

    private static final String TAG = "ProductDetailPageActivity";

    private JavascriptWebView webView;

    /**
     * Starts as the entity passed in the intent, then is replaced by the server's full copy in
     * loadProductDetail; its URL is the one loaded and shared.
     */
    private ProductDetailEntity productDetail;

    /**
     * Becomes true only after a successful detail response; the share and favorite buttons ignore
     * taps until then.
     */
    private boolean productLoaded = false;

    /**
     * Set by the login broadcast and cleared by onResume once the page has been told.
     */
    private boolean loginReceived = false;

    private boolean logoutReceived = false;

    /**
     * Holds the id extra of the last WXPAY broadcast, or 5 when that extra is absent.
     */
    private int wxPayResult = 5;

    /**
     * Stays 0 until the title bar back button is pressed, then becomes 1; shouldOverrideUrlLoading
     * closes the screen on the pay success page only when it is 1.
     */
    private int navigatedBack = 0;

    private String longPressImageUrl;//长按图片的url

    private FrameLayout videoContainer;

    private WeChatShare shareService;

    /**
     * Id of this product's favorite record as a string, or null when it is not favorited;
     * updateFavoriteIcon and toggleFavorite both branch on this null check.
     */
    private String favoriteId;

    /**
     * Kept so each share option's click handler can dismiss the dialog; replaced by a new dialog
     * each time showShareDialog runs.
     */
    private ShareDialog shareDialog;

    /**
     * The three receivers are kept in fields so onDestroy can unregister the same instances it
     * registered.
     */
    private BroadcastReceiver loginReceiver;

    private BroadcastReceiver logoutReceiver;

    private BroadcastReceiver wxPayReceiver;

    /**
     * Passes the product under the "entity" extra, the key onCreate reads back with
     * getSerializableExtra.
     */
    public static void start(Context context, ProductDetailEntity productDetail) {
        Intent intent = new Intent(context, ProductDetailPageActivity.class);
        intent.putExtra("entity", productDetail);
        context.startActivity(intent);
    }

    /** Other screens open the page under these names; the same as start. */
    public static void start10(Context context, ProductDetailEntity productDetail) {
        start(context, productDetail);
    }

    public static void startWithProduct(Context context, ProductDetailEntity productDetail) {
        start(context, productDetail);
    }

    private void registerLoginReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.velvavex.agent.LOGIN");
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The login and logout receivers keep the two flags opposite, so if both
                // broadcasts arrive while the screen is away, onResume reports only the one
                // received last.
                loginReceived = true;
                logoutReceived = false;
            }
        };
        // LocalBroadcastManager delivers only broadcasts sent inside this app's process.
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver, filter);
    }

    private void registerLogoutReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.velvavex.agent.LOGOUT");
        logoutReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                logoutReceived = true;
                loginReceived = false;
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(logoutReceiver, filter);
    }

    private void registerWxPayReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.velvavex.agent.WXPAY");
        wxPayReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                wxPayResult = intent.getIntExtra("id",5);
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(wxPayReceiver, filter);
    }

    private void setupWebView() {


        // Must run after setContentView, because it looks up the webview and the video container
        // in the layout.
        webView = (JavascriptWebView) findViewById(R.id.webview);
         webView.setOnLongClickListener(new View.OnLongClickListener() {
             @Override
            public boolean onLongClick(View v) {
                //当长按图片时弹出保存图片框
                final WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                // Only image hits get the save dialog and return true to consume the long press;
                // other hits return false so the WebView's default handling runs.
                if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE || hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE){
                    AlertDialog.Builder builder = new AlertDialog.Builder(ProductDetailPageActivity.this);
                    builder.setTitle("提示");
                    builder.setMessage("保存图片到本地");
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        // getExtra holds the image source. For inline images this is a data: URI,
                        // which saveBase64Image decodes; any other source makes it show the
                        // failure toast.
                        longPressImageUrl = hitTestResult.getExtra();
                        // Decoding and writing the file run off the UI thread; saveBase64Image
                        // posts its toasts back with runOnUiThread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                //保存图片到本地
                                saveBase64Image(longPressImageUrl);
                                Log.d("abcdef", "run: " + longPressImageUrl);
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


        findViewById(R.id.iv_back).setOnClickListener(this);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                webView.getSettings().setBlockNetworkImage(false);//网页加载结束时将对网络图片的限制打开
                dismissLoadingDialog();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling makes the WebView refuse any page whose certificate fails validation
                // instead of loading it.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {

                // tel: links go to the system dialer. If no app handles them, the failure is only
                // logged and the WebView still skips the link.
                if (s.startsWith("tel:")){
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException ane) {
                        Log.w(TAG, "No activity to handle " + s, ane);
                    }
                    return true;
                }

                // 微信支付监听跳转
                if (s.startsWith("weixin://wap/pay?")){
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(s));
                        startActivity(intent);
                        return true;
                    }catch (Exception e){

                        showToast("无法跳转到微信，请检查您是否安装了微信！");
                        return super.shouldOverrideUrlLoading(webView, s);
                    }
                }

                if (s.startsWith("weixin://")){
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_MAIN);
                        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(cmp);
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        showToast("检查到您手机没有安装微信，请安装微信后使用该功能");
                    }
                    return true;
                }

                // 跳转支付宝监听
                if (s.startsWith("alipays:") || s.startsWith("alipay")) {
                    try {
                        Intent intent = new Intent(
                                "android.intent.action.VIEW", Uri.parse(s));
                        startActivity(intent);
                    } catch (Exception e) {
                        new AlertDialog.Builder(ProductDetailPageActivity.this)
                                .setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                                startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                            }
                                        }).setNegativeButton("取消", null).show();
                    }
                    return true;
                }
                // 字节跳动消息跳转
                if (s.contains("bytedance://dispatch_message/")){
                   try{
                       Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
                       startActivity(intent);

                   }catch (Exception e){

                   }
                    return true;
                }

                // Closes the screen when the pay success page is reached after the title bar back
                // button was pressed. There is no return here, so the URL still goes on to loadUrl
                // below.
                if (s.contains("/yuyue/custom/v5/20185paySuccess.html")){
                    if (navigatedBack == 1){
                        finish();
                    }
                }

                Log.d("abcdef", "shouldOverrideUrlLoading: "+s);
                Map<String, String> map = new HashMap<>();
                // Environment 0 uses the first group of Referer values and any other environment
                // the second. In each group the first host substring found in the URL wins, and
                // unmatched URLs get a default Referer.
                if(AppEnvironment.getEnvironment()==0){

                    if (s.contains("kunlunhealth.com")){
                        map.put("Referer","https://www.kunlunhealth.com.cn/pay/cashier");
                    }else if (s.contains("eservice.allianz.cn")){
                        map.put("Referer","https://eservice.allianz.cn/paymentgateway/payment");
                    }else if (s.contains("htlic.com")){
                        map.put("Referer","https://htlic.com");
                    }else if (s.contains("online.fundins.com")){
                        map.put("Referer","https://online.fundins.com");
                    } else if (s.contains("mobile.health.pingan.com")){
                        map.put("Referer","http://mobile.health.pingan.com/ehis-hm/cashier");
                    }else if (s.contains("pay.1an.com")){
                        map.put("Referer","https://pay.1an.com");
                    }else map.put("Referer","https://m.baodan360.com");

                }else {
                    if (s.contains("testwww.kunlunhealth.com")){
                        map.put("Referer","https://testwww.kunlunhealth.com.cn/pay/cashier");
                    }else if (s.contains("eservice.allianz.cn")){
                        map.put("Referer","https://eservice.allianz.cn/paymentgateway_test/payment");
                    }else if (s.contains("test-mobile.htlic.com")){
                        map.put("Referer","https://test-mobile.htlic.com");
                        Log.d("abcdef", "shouldOverrideUrlLoading:3 ");
                    }else if (s.contains("m-int.fundins.com")){
                        map.put("Referer","https://m-int.fundins.com");
                    }else if (s.contains("test-mobile.health.pingan.com")){
                        map.put("Referer","http://test-mobile.health.pingan.com/ehis-hm/cashier");
                    }else if (s.contains("mobile.health.pingan.com")){
                        map.put("Referer","http://mobile.health.pingan.com/ehis-hm/cashier");
                    } else {

                        Log.d("abcdef", "超级玛丽 ");
                        map.put("Referer","https://beta.xinhulu.com");
                    }
                }
                // The URL is loaded here with the chosen header and true is returned, so the
                // WebView does not load it a second time on its own.
                webView.loadUrl(s,map);
                return true;
            }

        });
        videoContainer = (FrameLayout) findViewById(R.id.video_container);

        bindWebView(webView, webView, videoContainer, null);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Picks the Referer by environment only. It is called after the detail response has replaced
     * productDetail, so it loads the server's URL.
     */
    private void loadPayUrl() {

       Map<String, String> extraHeaders = new HashMap<>();
       if(AppEnvironment.getEnvironment()==0){
           extraHeaders.put("Referer","https://www.kunlunhealth.com.cn/pay/cashier");
       }else {
           extraHeaders.put("Referer","http://testwww.kunlunhealth.com.cn/pay/cashier");
       }
       webView.loadUrl(productDetail.getUrl(), extraHeaders);
    }

    private void loadProductDetail() {
        // Stores the product id in preferences before the request is sent.
        AppPreferences.getInstance().setProductId(productDetail.getProductId());
        AgentApi.getProductMessage(productDetail.getProductId(), new ResponseCallback<SimpleJsonEntity<ProductDetailEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<ProductDetailEntity> response) {
                // Success needs a non-null body, a non-null result and status 1. Any other reply
                // is handled like a failure: the loading dialog is dismissed and a toast is shown.
                if (response != null && response.getResult() != null && response.getStatus() == 1) {
                    productDetail = response.getResult();
                    productLoaded = true;
                    // Logged-in users get their favorite state checked; other users get the
                    // not-favorited icon, since favoriteId is still null.
                    if (LoginCache.getInstance().isLoggedIn()) {
                        loadFavoriteStatus();
                    } else {
                        updateFavoriteIcon();
                    }
                        // Without a login the page is not loaded: the login screen opens and this
                        // activity finishes.
                        if (LoginCache.getInstance().isLoggedIn()){

                            loadPayUrl();
                        }else {
                            startActivity(LoginActivity.createIntent(ProductDetailPageActivity.this));
                            ProductDetailPageActivity.this.finish();
                        }

                } else {
                    dismissLoadingDialog();
                    showToast("加载失败，请稍候重试");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String response) {
                dismissLoadingDialog();
                showToast("加载失败，请检查您的网络");
            }
        });
    }

    /**
     * On a status 1 reply with a result, replaces productDetail's URL with the returned one;
     * failures are only logged.
     */
    private void loadProductUrl(String productId) {
        AgentApi.getProductUrl(productId, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String response) {
                Log.e(TAG, response, throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> response) {

                if (response != null && response.getResult() != null && response.getStatus() == 1) {
                    productDetail.setUrl(response.getResult());
                    Log.d("abcdef", "onSuccess0: "+response.getResult());
                }
            }
        });
    }

    /**
     * Logged-out users are sent to login instead. When favoriteId is null the product is added and
     * the returned id is kept; otherwise that id is cancelled and cleared. The icon changes only
     * after the server confirms with status 1.
     */
    private void toggleFavorite() {
        if (!LoginCache.getInstance().isLoggedIn()) {
            showToast("请先登录后进行收藏");
            LoginActivity.start(this);
            return;
        }

        if (favoriteId == null) {
            AgentApi.addFavor(1, productDetail.getProductId(), productDetail.getProductType(), new ResponseCallback<SimpleJsonEntity<Integer>>() {
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String response) {
                    showToast("添加收藏失败，请检查您的网络");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<Integer> response) {
                    if (response.getStatus() == 1) {
                        // The Integer result becomes a string, so 123 becomes "123", which is the
                        // String id that cancelFavor later takes.
                        favoriteId = "" + String.valueOf(response.getResult());
                        updateFavoriteIcon();
                    } else {
                        showToast("添加收藏失败，请稍候重试");
                    }
                }
            });
        } else {
            AgentApi.cancelFavor(favoriteId, new ResponseCallback<SimpleJsonEntity<Integer>>() {
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String response) {
                    showToast("取消收藏失败，请检查您的网络");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<Integer> response) {
                    if (response.getStatus() == 1) {
                        favoriteId = null;
                        updateFavoriteIcon();
                    } else {
                        showToast("取消收藏失败，请稍候重试");
                    }
                }
            });
        }
    }

    /**
     * The null case (not favorited) shows markb, which is also the icon setupTitleBar starts with;
     * a stored id shows marka.
     */
    private void updateFavoriteIcon() {
        if (favoriteId == null) {
            setRightButton2Resource(R.drawable.icon_article_markb);
        } else {
            setRightButton2Resource(R.drawable.icon_article_marka);
        }
    }

    /**
     * Only a status 1 reply with a non-blank id changes favoriteId. Other replies and failures
     * leave both the field and the icon unchanged.
     */
    private void loadFavoriteStatus() {
        AgentApi.checkFavorExists(1, productDetail.getProductId(), productDetail.getProductType(), new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> response) {
                if (response.getStatus() == 1 && !StringUtil.isBlank(response.getResult())) {
                    if (!TextUtils.isEmpty(response.getResult())) {
                        favoriteId = response.getResult();
                        updateFavoriteIcon();
                    } else {
                        favoriteId = null;
                        updateFavoriteIcon();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String response) {

            }
        });
    }

    /**
     * Writes the decoded bytes to a new .png file in DCIM/Camera on external storage, named by the
     * current time in milliseconds. Returns true on success and false on any exception, with a
     * toast either way.
     */
    private  boolean saveBase64Image(String base64)



    {
        // Keeps everything after the first comma, which drops the data: header;
        // "data:image/png;base64,AAAA" gives "AAAA". With no comma, indexOf gives -1, so the whole
        // string is kept.
        String paths = base64.substring(base64.indexOf(",")+1,base64.length());

        String path = String.valueOf(Environment.getExternalStorageDirectory())+File.separator+Environment.DIRECTORY_DCIM+File.separator+"Camera"+File.separator;

        File file = new File(path,System.currentTimeMillis()+".png");

        String filePath = file.toString();

        try {

            // Only inline data (data:image/...;base64,...) holds the picture; a link's address is
            // not base64 and is not decoded.
            if (!base64.startsWith("data:")) {
                throw new IllegalArgumentException("not inline image data");
            }

            // Flag 0 is Base64.DEFAULT. Malformed input throws IllegalArgumentException, which
            // lands in the catch below.
            byte[] bytes =  android.util.Base64.decode(paths,0);

            for ( int i = 0; i < bytes.length; ++i) {

                if(bytes[i] < 0) {

                    bytes[i] += 256;

                }

            }

            OutputStream out = new FileOutputStream(filePath);

            out.write(bytes);

            out.flush();

            out.close();

        } catch (Exception e) {

            e.printStackTrace();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ProductDetailPageActivity.this,"保存失败",Toast.LENGTH_SHORT).show();
                }
            });

            return false;

        }

        // The media scan broadcast lets the gallery list the new file; it is sent only after the
        // write succeeds.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        sendBroadcast(intent);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ProductDetailPageActivity.this,"保存成功",Toast.LENGTH_SHORT).show();
            }
        });

        return true;

    }

    /**
     * The back button walks the WebView history and marks navigatedBack, while the close button
     * finishes the screen at once.
     */
    private void setupTitleBar() {
        setTitleText("产品详情");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigatedBack = 1;
                onBackPressed();
            }
        });
        setLeftButton2(R.drawable.ic_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductDetailPageActivity.this.finish();
            }
        });

        setRightButton(R.drawable.icons_share_in, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs both a non-empty URL and a loaded product, because the dialog's
                // options read the name, comment, image and URL from productDetail.
                if (TextUtils.isEmpty(productDetail.getUrl())) {
                    return;
                }
                if (!productLoaded) {
                    return;
                }

                showShareDialog();
            }
        });

        setRightButton2(R.drawable.icon_article_markb, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!productLoaded) {
                    return;
                }
                toggleFavorite();
            }
        });
    }

    /**
     * Builds the option listeners by position for showWithListeners. The third entry is always
     * null, and the fourth is null unless a user is logged in.
     */
    private void showShareDialog() {
        final String title = productDetail.getName();
        final String description = productDetail.getComment();
        final String thumbUrl = productDetail.getAndroidImg();

        View.OnClickListener rightButtonListener = null;
        if (LoginCache.getInstance().isLoggedIn()) {
            rightButtonListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Customer service with the ark option opens the ark chat list, and user type
                    // 1 opens the plain chat list. Anyone else goes straight into ChatArkActivity
                    // with the product attached as a share message.
                    if (AppPreferences.getInstance().getCustomerService() && AppPreferences.getInstance().getUseArk()){
                        ShareToChatListArkActivity.start(ProductDetailPageActivity.this, productDetail);
                    }else  if (AppPreferences.getInstance().getUserType() == 1) {

                        ShareToChatListActivity.start(ProductDetailPageActivity.this, productDetail);
                    } else {

                        ChatParamEntity entity = new ChatParamEntity();
                        entity.setSkipType(8);
                        entity.setChatShareMsgEntity(new ChatShareMsgEntity(productDetail));
                        entity.setUserEntranceType(4);
                        entity.setEntranceProductName(productDetail.getName());
                        ChatArkActivity.start(ProductDetailPageActivity.this, entity);
                    }
                    shareDialog.dismiss();
                }
            };
        }
        View.OnClickListener[] listeners = new View.OnClickListener[]{
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The two WeChat options differ only in the last scene argument, 0 or 1.
                        shareService.sendWebpageWithThumbUrl(ProductDetailPageActivity.this, productDetail.getUrl(), title, description, thumbUrl, 0);
                        shareDialog.dismiss();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareService.sendWebpageWithThumbUrl(ProductDetailPageActivity.this, productDetail.getUrl(), title, description, thumbUrl, 1);
                        shareDialog.dismiss();
                    }
                },
                null,
                rightButtonListener,
                new View.OnClickListener() {// 企业微信群
                    @Override
                    public void onClick(View view) {
                        WeWorkShare.getInstance().shareLinkToWeWork(ProductDetailPageActivity.this,productDetail.getUrl(),title,description,thumbUrl);
                        shareDialog.dismiss();
                    }
                }
        };
        shareDialog = new ShareDialog(ProductDetailPageActivity.this);
        shareDialog.showWithListeners(listeners);
    }



    /**
     * MAIN thread mode runs these handlers on the UI thread, where WebView calls must be made.
     * They pass Alipay results on to the page's JavaScript.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAliPaySuccess(AliPaySuccessEvent event){
        webView.loadUrl("javascript:woniubaoxian.openAliPaySuccess()");
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAliPayFail(AliPayFailEvent event){
        webView.loadUrl("javascript:woniubaoxian.openAliPayFail()");
    }
    /**
     * Steps back through the page history first and leaves the screen only when there is no
     * history left.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);

        // When the entity is missing, setup stops here with no request, title bar, WebView or
        // receivers; this is why onPause and onResume check webView for null.
        productDetail = (ProductDetailEntity) getIntent().getSerializableExtra("entity");
        if (productDetail == null) {
            return;
        }

        shareService = WeChatShare.getInstance();

        // The loading dialog is dismissed when the page finishes loading or when the detail
        // request fails.
        showLoadingDialogWithMessage("");
        loadProductDetail();

        setupTitleBar();
        setupWebView();

        registerLoginReceiver();
        registerLogoutReceiver();
        registerWxPayReceiver();

        // Registered after the WebView is set up, because the event handlers call into it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Undoes the EventBus and broadcast registrations made in onCreate.
        super.onDestroy();
        Log.d("aaaa", "onDestroy: ");
        EventBus.getDefault().unregister(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(logoutReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(wxPayReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("aaaa", "onPause: ");
        if(webView != null){

        // Tells the page it is being paused, using a javascript: URL.
        webView.loadUrl("javascript:woniubaoxian.onPause()");

        }
    }

    @Override
    public void onResume(){

        super.onResume();
        Log.d("aaaa", "onResume: ");
        if (webView != null) {

            webView.loadUrl("javascript:woniubaoxian.onResume()");

            // A login or logout seen while the screen was away is reported to the page once and
            // then cleared.
            if (loginReceived) {
                webView.loadUrl("javascript:woniubaoxian.onLogin()");
                loginReceived = false;
            }
            if (logoutReceived) {
                webView.loadUrl("javascript:woniubaoxian.onLogout()");
                logoutReceived = false;
            }

            // A non-empty prepay id marks a WeChat payment in progress. Result 0 reports success,
            // any value other than 5 reports failure, and 5 leaves the payment pending for a later
            // resume. After a report, both values are reset so the page is told only once.
            if (!AppPreferences.getInstance().getPrepayId().isEmpty()){
                if (AppPreferences.getInstance().getWxResult()==0){
                    webView.loadUrl("javascript:woniubaoxian.openWXPaySuccess()");
                    AppPreferences.getInstance().setPrepayId("");
                    AppPreferences.getInstance().setWxResult(5);
                    Log.d("aaaa", "onResume:getWxRusult --"+AppPreferences.getInstance().getWxResult());

                }else if (AppPreferences.getInstance().getWxResult()!=5){
                    webView.loadUrl("javascript:woniubaoxian.openWXPayFail()");
                    AppPreferences.getInstance().setPrepayId("");
                    AppPreferences.getInstance().setWxResult(5);
                    Log.d("aaaa", "onResume:getWxRusult1 --"+AppPreferences.getInstance().getWxResult());

                }
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d("aaaa", "onRestart: ");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("aaaa", "onStop: ");
    }
}
