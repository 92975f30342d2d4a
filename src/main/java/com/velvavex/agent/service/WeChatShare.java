/*
 * Sends requests to the WeChat app through the WeChat SDK: web-page and image shares, payment
 * requests and a login authorization. All of them go over one IWXAPI, created and registered in
 * the private constructor of a lazy singleton. Web-page shares append a pUserId query parameter
 * when LoginCache reports a signed-in user. Their thumbnail comes from a drawable resource, from a
 * URL loaded through Universal Image Loader, or from the default share drawable. The URL path is
 * asynchronous: loadThumbnail hands compressed bytes, or null on failure, to a callback that then
 * builds and sends the request.
 */
package com.velvavex.agent.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.velvavex.agent.BaseApplication;
import com.velvavex.agent.R;
import com.velvavex.agent.entity.PayReqArkEntity;
import com.velvavex.agent.entity.PayReqEntity;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.util.ImageUtils;
import com.velvavex.agent.util.ResultCallback;
import com.velvavex.agent.util.StringUtil;
import com.velvavex.agent.util.UrlUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.Serializable;

public class WeChatShare {

    /**
     * Created and registered once in the constructor; every send method in this class goes through
     * it.
     */
    private IWXAPI api;

    private static WeChatShare instance;

    /**
     * Thumbnail edge in pixels. It is the load target for URL thumbnails and the square that
     * image-share thumbnails are scaled to, for example 150 by 150.
     */
    private static final int thumbSize = 150;

    /**
     * registerApp runs before any sendReq call can reach api, because all senders need the
     * instance this constructor builds.
     */
    private WeChatShare() {
        api = WXAPIFactory.createWXAPI(BaseApplication.getAppContext(), "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * Web-page shares build their requests here. shareBitmap and shareImageBytes fill theirs
     * inline, with an "img" prefix on the transaction.
     */
    private SendMessageToWX.Req buildRequest(String transaction, WXMediaMessage message, int scene){
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = transaction;
        req.message = message;
        req.scene = scene;
        return req;
    }

    /**
     * Lazy creation under the class lock, so the SDK is registered only once per process.
     */
    public static WeChatShare getInstance() {
        synchronized (WeChatShare.class) {
            if (instance == null)
                instance = new WeChatShare();
        }
        return instance;
    }

    /**
     * Loads thumbUrl at the 150 by 150 target size and compresses the bitmap with
     * ImageUtils.compressByQuality using 30 and false. A failed load reports null, which callers
     * must treat as the signal to fall back.
     */
    private void loadThumbnail(String thumbUrl, final ResultCallback<byte[]> callback){
        ImageSize targetSize = new ImageSize(thumbSize,thumbSize);
        ImageLoader.getInstance().loadImage(thumbUrl, targetSize,new SimpleImageLoadingListener(){

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                callback.onResult(null);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                callback.onResult(ImageUtils.compressByQuality(loadedImage, 30,false));
            }
        });
    }

    /**
     * Copies the seven PayReqEntity fields into a PayReq one for one and hands it to WeChat;
     * nothing is checked or changed here.
     */
    public void sendPayReq(PayReqEntity payReq) {
        PayReq req = new PayReq();

        req.appId			= payReq.getAppid();
        req.partnerId		= payReq.getPartnerid();
        req.prepayId		= payReq.getPrepayid();
        req.packageValue	= payReq.getPackageValue();
        req.nonceStr		= payReq.getNoncestr();
        req.timeStamp		= payReq.getTimestamp();
        req.sign			= payReq.getSign();

        api.sendReq(req);
    }

    /** Same as sendPayReq. */
    public void sendPayRequest(PayReqEntity payReq) {
        sendPayReq(payReq);
    }

    /**
     * Same mapping as sendPayReq for PayReqArkEntity, whose getters differ, for example
     * getPayAppId and getPackageX.
     */
    public void sendPayReqArk(PayReqArkEntity payReq) {
        PayReq req = new PayReq();

        req.appId			= payReq.getPayAppId();
        req.partnerId		= payReq.getPartnerId();
        req.prepayId		= payReq.getPrepayId();
        req.packageValue	= payReq.getPackageX();
        req.nonceStr		= payReq.getNonceStr();
        req.timeStamp		= payReq.getTimeStamp();
        req.sign			= payReq.getSign();

        api.sendReq(req);
    }

    /**
     * Drawable-thumbnail variant with no description.
     */
    public void shareWebpageWithResThumb(Context context, String shareUrl, String title, int icon, int scene) {
            sendWebpage(context, shareUrl, title, null, icon, scene);
    }

    /**
     * URL-thumbnail variant with no description; a blank thumbUrl is handled in
     * sendWebpageWithThumbUrl.
     */
    public void shareWebpageWithThumbUrl(Context context, String shareUrl, String title, String thumbUrl, int scene) {
        sendWebpageWithThumbUrl(context, shareUrl, title, null, thumbUrl, scene);
    }

    public void sendWebpage(Context context, String shareUrl, String title, String description, int icon, int scene) {
        String webpageUrl = shareUrl;
        // Signed-in users share the URL with pUserId set to the guardian user id from
        // AppPreferences; guests share shareUrl unchanged.
        if(LoginCache.getInstance().isLoggedIn()){
            webpageUrl = UrlUtil.appendQueryParam(webpageUrl,"pUserId="+AppPreferences.getInstance().getGuardianUserId());
        }
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = webpageUrl;
        WXMediaMessage msg = new WXMediaMessage(webPage);

        msg.title = title;

        // A null description leaves the message's description unset rather than setting it to
        // null.
        if(description!=null){
            msg.description = description;
        }

        // The drawable id in icon is decoded at full size and given to setThumbImage as is.
        msg.setThumbImage(BitmapFactory.decodeResource(context.getResources(),icon));

        // The current time in milliseconds serves as the transaction id.
        SendMessageToWX.Req req = buildRequest(String.valueOf(System.currentTimeMillis()), msg, scene);
        api.sendReq(req);
    }

    /** Shares a web page with a thumbnail from thumbUrl, as sendWebpageWithThumbUrl. */
    public void share(Context context, String shareUrl, String title, String description, String thumbUrl, int scene) {
        sendWebpageWithThumbUrl(context, shareUrl, title, description, thumbUrl, scene);
    }

    public void sendWebpageWithThumbUrl(final Context context, String shareUrl, String title, String description, String thumbUrl, final int scene) {
        String webpageUrl = shareUrl;
        if(LoginCache.getInstance().isLoggedIn()){
            webpageUrl = UrlUtil.appendQueryParam(webpageUrl,"pUserId="+AppPreferences.getInstance().getGuardianUserId());
        }
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = webpageUrl;
        // Declared final so the asynchronous thumbnail callback can finish filling it in and send
        // it.
        final WXMediaMessage msg = new WXMediaMessage(webPage);

        msg.title = title;

        if(description!=null){
            msg.description = description;
        }

        // With a blank thumbUrl, the default share drawable is sent at once. Otherwise sending
        // waits for the image load. A failed load falls back to the default share drawable, so
        // the share still goes out.
        if(!StringUtil.isBlank(thumbUrl)){
            loadThumbnail(thumbUrl,new ResultCallback<byte[]>(){
                @Override
                public void onResult(byte[] icon) {
                    if(icon==null) {
                        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_wechat_share_default);
                        msg.setThumbImage(bitmap);
                    }else{
                        // Loaded bytes go straight into thumbData, while the fallback goes through
                        // setThumbImage to convert the drawable.
                        msg.thumbData = icon;
                    }

                    SendMessageToWX.Req req = buildRequest(String.valueOf(System.currentTimeMillis()), msg, scene);
                    api.sendReq(req);
                }
            });
        }else{
            msg.setThumbImage(BitmapFactory.decodeResource(context.getResources(), R.drawable.img_wechat_share_default));
            api.sendReq(buildRequest(String.valueOf(System.currentTimeMillis()), msg, scene));
        }
    }

    /**
     * Compresses the bitmap with compressBitmapToBytes(…, 10240) and decodes the result for the
     * image object. It then builds a 150 by 150 thumbnail compressed with 32 and sends both.
     */
    public void shareBitmap(Bitmap bitmap, int scene) {
        //compress image
        byte[] bitmapBytes = ImageUtils.compressBitmapToBytes(bitmap, 10240);
        Bitmap thumbBitmap = ImageUtils.bytesToBitmap(bitmapBytes);

        WXImageObject imgObj = new WXImageObject(thumbBitmap);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        //设置缩略图
        Bitmap smallBitmap = Bitmap.createScaledBitmap(thumbBitmap, thumbSize, thumbSize, true);
        thumbBitmap.recycle();
        msg.thumbData = ImageUtils.compressBitmapToBytes(smallBitmap, 32);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is "img" plus the current milliseconds, so image shares can be told
        // apart from web-page shares.
        req.transaction = "img" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;

        api.sendReq(req);
    }

    /**
     * Same pipeline as shareBitmap, starting from encoded image bytes that are decoded first.
     */
    public void shareImageBytes(byte[] bytes, int scene) {
        byte[] bitmapBytes = ImageUtils.compressBitmapToBytes(ImageUtils.bytesToBitmap(bytes), 10240);
        Bitmap thumbBitmap = ImageUtils.bytesToBitmap(bitmapBytes);

        WXImageObject imgObj = new WXImageObject(thumbBitmap);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        //设置缩略图
        Bitmap smallBitmap = Bitmap.createScaledBitmap(thumbBitmap, thumbSize, thumbSize, true);
        thumbBitmap.recycle();
        msg.thumbData = ImageUtils.compressBitmapToBytes(smallBitmap, 32);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "img" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;

        api.sendReq(req);
    }

    /** Same as sendAuthRequest. */
    public void requestAuth() {
        sendAuthRequest();
    }

    /**
     * Asks WeChat for a login authorization with the snsapi_userinfo scope, carrying the fixed
     * state string "wechat_sdk".
     */
    public void sendAuthRequest(){
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk";
        api.sendReq(req);
    }

    /**
     * Serializable holder for four share fields (desc, imgUrl, root_link and title) with plain
     * getters and setters.
     */
    private class ShareInfo implements Serializable {

        private static final long serialVersionUID = -3924869949569014490L;
        private String desc;
        private String imgUrl;
        private String root_link;
        private String title;

        public String getDesc() {
            return this.desc;
        }

        public String getImgUrl() {
            return this.imgUrl;
        }

        public String getRoot_link() {
            return this.root_link;
        }

        public String getTitle() {
            return this.title;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setRoot_link(String root_link) {
            this.root_link = root_link;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
