/*
 * Wraps one IWXAPI, created and registered with the application context on first use, for three
 * jobs: image and web page shares into the scene given by shareType, payments built from two
 * entity shapes, and login authorization. Web page shares rewrite the URL when LoginCache reports
 * a login. They also attach a thumbnail taken from a drawable resource, from an image URL loaded
 * through Universal Image Loader, or from a default drawable when the URL is empty or loading
 * fails. On the image URL path the request is sent from the loader callback, so share returns
 * before the message goes out.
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
import com.velvavex.agent.utils.ICallback;
import com.velvavex.agent.utils.ImageUtils;
import com.velvavex.agent.utils.LoginCache;
import com.velvavex.agent.utils.StringUtil;
import com.velvavex.agent.utils.URLSwifter;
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

public class WeChatService {
    private static WeChatService sInstance;
    /**
     * The edge of the square thumbnail in pixels, used both for scaled bitmaps and as the target
     * size for the image loader.
     */
    private static final int THUMB_SIZE = 150;
    private IWXAPI mWXAPI;

    private WeChatService() {
        mWXAPI = WXAPIFactory.createWXAPI(BaseApplication.Companion.getContext(), "YOUR_WECHAT_APP_ID");
        mWXAPI.registerApp("YOUR_WECHAT_APP_ID");
    }

    public static WeChatService getInstance() {
        synchronized (WeChatService.class) {
            if (sInstance == null) {
                sInstance = new WeChatService();
            }
        }
        return sInstance;
    }

    public void share(Context context, String pageUrl, String title, String imageUrl, int shareType) {
        share(context, pageUrl, title, null, imageUrl, shareType);
    }

    public void shareImage(Bitmap bmp, int shareType) {
        // The parameter is reassigned here, so the recycle below acts on the bitmap returned by
        // bytes2Bitmap, not on the one the caller passed.
        bmp = ImageUtils.bytes2Bitmap(ImageUtils.compressByQuality(bmp, 10 * 1024));
        WXImageObject imgObj = new WXImageObject(bmp);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        // The thumbnail has to be scaled before recycle, because a recycled bitmap can no longer
        // be read.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
        bmp.recycle();
        byte[] bytes = ImageUtils.compressByQuality(thumbBmp, 32);
        msg.thumbData = bytes;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The "img" prefix plus the current milliseconds labels the request; the web page shares
        // use the bare milliseconds instead.
        req.transaction = "img" + System.currentTimeMillis();
        req.message = msg;
        req.scene = shareType;

        mWXAPI.sendReq(req);
    }

    public void shareImage(byte[] image, int shareType) {
        // Same pipeline as the Bitmap overload, but the bytes are decoded once before the
        // compress-and-decode step.
        Bitmap bmp = ImageUtils.bytes2Bitmap(image);
        bmp = ImageUtils.bytes2Bitmap(ImageUtils.compressByQuality(bmp, 10 * 1024));
        WXImageObject imgObj = new WXImageObject(bmp);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
        bmp.recycle();
        byte[] bytes = ImageUtils.compressByQuality(thumbBmp, 32);

        msg.thumbData = bytes;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "img" + System.currentTimeMillis();
        req.message = msg;
        req.scene = shareType;

        mWXAPI.sendReq(req);
    }

    public void share(Context context, String pageUrl, String title, int resource, int shareType) {
        share(context, pageUrl, title, null, resource, shareType);
    }

    /**
     * The synchronous path: the thumbnail is decoded from the given drawable resource and the
     * request is sent before the method returns.
     */
    public void share(Context context, String pageUrl, String title, String description, int resource, int shareType) {

        String newPageUrl = pageUrl;
        if (LoginCache.INSTANCE.isLogin()) {
        /*如果已经登录, 在url中添加pUserId参数*/
            newPageUrl = URLSwifter.buildUrl(pageUrl, "pUserId=");
        }

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = newPageUrl;

        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        // A null description leaves the message's default value untouched.
        if (description != null) {
            msg.description = description;
        }
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), resource);
        msg.setThumbImage(bmp);

        SendMessageToWX.Req req = createReq(String.valueOf(System.currentTimeMillis()), msg, shareType);
        mWXAPI.sendReq(req);
    }


    public void share(final Context context, String pageUrl, String title, String description, String imgUrl, final int shareType) {
        String newPageUrl = pageUrl;
        if (LoginCache.INSTANCE.isLogin()) {
        /*如果已经登录, 在url中添加pUserId参数*/
            newPageUrl = URLSwifter.buildUrl(pageUrl, "pUserId=");
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = newPageUrl;
        final WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        if (description != null) {
            msg.description = description;
        }
        // Three outcomes. An empty URL sends at once with the default drawable. A non-empty URL
        // that fails to load reaches the callback with null and also gets the default drawable. A
        // successful load sends the compressed bytes as thumbData.
        if (!StringUtil.isEmpty(imgUrl)) {
            processingImage(imgUrl, new ICallback<byte[]>() {
                @Override
                public void doCallback(byte[] bytes) {
                    if (bytes != null){
                        msg.thumbData = bytes;
                    } else {
                        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_wechat_share_default);
                        msg.setThumbImage(bmp);
                    }
                    SendMessageToWX.Req req = createReq(String.valueOf(System.currentTimeMillis()), msg, shareType);
                    mWXAPI.sendReq(req);
                }
            });
        } else {
            Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_wechat_share_default);
            msg.setThumbImage(bmp);
            SendMessageToWX.Req req = createReq(String.valueOf(System.currentTimeMillis()), msg, shareType);
            mWXAPI.sendReq(req);
        }
    }

    private void processingImage(final String imgUrl, final ICallback<byte[]> callback) {
        // The loader fits the result to 150 by 150 before the bytes are produced, which keeps the
        // thumbnail small.
        ImageSize targetSize = new ImageSize(THUMB_SIZE, THUMB_SIZE); // result Bitmap will be fit to this size
        ImageLoader.getInstance().loadImage(imgUrl, targetSize, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                /*使用默认图标*/
                callback.doCallback(null);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                byte[] bytes = ImageUtils.compressByQuality(loadedImage, 30, false);
                callback.doCallback(bytes);
            }
        });
    }

    /**
     * Shared by the web page shares; the image shares build the same request inline.
     */
    private SendMessageToWX.Req createReq(String transaction, WXMediaMessage msg, int shareType) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = transaction;
        req.message = msg;
        req.scene = shareType;
        return req;
    }

    /**
     * Copies the server-issued fields one-to-one into a PayReq and sends it without checking them;
     * the SDK reports the payment result asynchronously.
     */
    public void doPay(PayReqEntity payReq) {
        PayReq request = new PayReq();
        request.appId = payReq.getAppid();
        request.partnerId = payReq.getPartnerid();
        request.prepayId = payReq.getPrepayid();
        request.packageValue = payReq.getPackageValue();
        request.nonceStr = payReq.getNoncestr();
        request.timeStamp = payReq.getTimestamp();
        request.sign = payReq.getSign();
        mWXAPI.sendReq(request);
    }

    /**
     * Same as doPay for the other entity shape; its getPackageX value becomes packageValue.
     */
    public void doPayArk(PayReqArkEntity payReq) {
        PayReq request = new PayReq();
        request.appId = payReq.getPayAppId();
        request.partnerId = payReq.getPartnerId();
        request.prepayId = payReq.getPrepayId();
        request.packageValue = payReq.getPackageX();
        request.nonceStr = payReq.getNonceStr();
        request.timeStamp = payReq.getTimeStamp();
        request.sign = payReq.getSign();
        mWXAPI.sendReq(request);
    }

    public void weChatLogin(){
        // The fixed state value comes back with the authorization response, so a response handler
        // can match it to this request.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk";
        mWXAPI.sendReq(req);
    }

    /**
     * A serializable holder of share title, description, image URL and root link, with plain
     * getters and setters; as a non-static inner class, each instance also references its
     * WeChatService.
     */
    private class ShareData implements Serializable {
        private static final long serialVersionUID = -3924869949569014490L;
        private String title;
        private String desc;
        private String imgUrl;
        private String root_link;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getRoot_link() {
            return root_link;
        }

        public void setRoot_link(String root_link) {
            this.root_link = root_link;
        }
    }
}
