package com.velvavex.agent;

/**
 * 旧版接口用到的配置: 微信 AppID, H5 页面地址和聊天文件的本地目录.
 * 地址建在 AppConstants 的服务器地址上.
 */
public class ApiConfig {

    public static final String WECHAT_APPID = "YOUR_WECHAT_APP_ID";

    /** 产品详情页, {PRODUCT_ID} 替换为产品 id */
    public static String PRD_DETAIL_URL;
    /** 预约表单, 依次填入产品 id 和用户 id */
    public static String BOOKING_FORM_URL;
    /** 需求测评, 后接用户 id */
    public static String DEMAND_EVALUATION_URL;
    /** 需求评估, 后接用户 id */
    public static String NEEDS_ASSESSMENT_URL;

    static {
        refresh();
    }

    /** 切换服务器时由 AppConstants.refresh() 调用, 地址随之更新. */
    static void refresh() {
        PRD_DETAIL_URL = AppConstants.baseUrl + "/h5/product/detail.html?productId={PRODUCT_ID}";
        BOOKING_FORM_URL = AppConstants.baseUrl + "/h5/product/booking.html?productId=%s&userId=%s";
        DEMAND_EVALUATION_URL = AppConstants.baseUrl + "/h5/assessment/demand.html?userId=";
        NEEDS_ASSESSMENT_URL = DEMAND_EVALUATION_URL;
    }

    /** 聊天图片, 语音, 文件的本地目录, 直接后接文件名 */
    public static final String IMAGE_DIR = AppConstants.APP_ROOT_DIR + "/chat/image/";
    public static final String VOICE_DIR = AppConstants.APP_ROOT_DIR + "/chat/voice/";
    public static final String FILE_DIR = AppConstants.APP_ROOT_DIR + "/chat/file/";
}
