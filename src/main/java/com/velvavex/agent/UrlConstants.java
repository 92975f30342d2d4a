package com.velvavex.agent;

/**
 * Web pages of the policy detail screen, on the H5 site of the current server (AppEnvironment).
 * Each ends so that the caller can append its value.
 */
public class UrlConstants {

    /** 体检预约, 后接 goodsCode, 再接 "&orderCode=" */
    public static String APPOINTMENT_URL;
    /** 我的健康告知, 后接 policyId */
    public static String HEALTH_NOTICE_URL;
    /** 核保结果, 后接 policyId */
    public static String HEBAO_URL;
    /** 续保购买页, 后接 renewGoodsCode + "/renewal?..." */
    public static String RENEWAL_BASE_URL;

    static {
        refresh();
    }

    /**
     * 按当前环境生成各个地址.
     */
    public static void refresh() {
        String h5 = AppEnvironment.getServerUrl() + "/h5";
        APPOINTMENT_URL = h5 + "/policy/appointment.html?goodsCode=";
        HEALTH_NOTICE_URL = h5 + "/policy/health-notice.html?policyId=";
        HEBAO_URL = h5 + "/policy/underwriting.html?policyId=";
        RENEWAL_BASE_URL = h5 + "/goods/";
    }
}
