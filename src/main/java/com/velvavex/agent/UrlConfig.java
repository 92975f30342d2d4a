package com.velvavex.agent;

/**
 * H5 page bases the order detail screen joins with a goods code. They are read from AppConstants
 * when this class is first used, so they follow the server the app was set to by then.
 */
public class UrlConfig {

    /** 人工核保页的基地址, 后接商品编号和页面路径 */
    public static String H5Url = AppConstants.UNDERWRITING_BASE_URL;

    /** 投保页的基地址, 后接商品编号和 /insure */
    public static String InsureH5Url = AppConstants.GOODS_BASE_URL;

    /** 快速投保 (继续支付) 页的基地址, 后接商品编号 */
    public static String FastInsureUrl = AppConstants.INSURE_BASE_URL;
}
