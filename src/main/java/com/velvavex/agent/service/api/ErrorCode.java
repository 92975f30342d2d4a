/*
 * Maps numeric result codes from the API to Chinese user-facing messages. The constants mix small
 * application codes (0 to 4, and 38) with HTTP-like codes (404, 421 to 424, 500). getMessage
 * switches over them and always returns a non-null string.
 */
package com.velvavex.agent.service.api;

/**
 * [接口错误代码引用表]
 *
 */
public class ErrorCode {

    public static final int CODE_SUCCESS = 1;
    public static final int CODE_FAILURE = 0;
    public static final int CODE_PARAM_ERROR = 2;//参数错误
    public static final int CODE_SERVER_ERROR = 500;
    public static final int CODE_NOT_FOUND = 404;

    /**
     * 421, 423 and 424 have no case in getMessage, so they yield the unknown-error text.
     */
    public static final int CODE_RESERVED_421 = 421;
    public static final int CODE_TOKEN_INVALID = 422;
    public static final int CODE_RESERVED_423 = 423;
    public static final int CODE_RESERVED_424 = 424;

    public static final int CODE_ACCOUNT_EXISTS = 3;//帐号已存在
    public static final int CODE_CAPTCHA_ERROR = 4;//验证码错误
    public static final int CODE_ONCE_PER_ACCOUNT = 38;

    /**
     * Each recognised code gets a fixed message. Any other value, for example getMessage(421) or
     * getMessage(-1), falls through to the default unknown-error message, so the result is never
     * null.
     */
    public static String getMessage(int code) {
        String msg = null;
        switch (code) {
            case CODE_SUCCESS:
                msg = "成功";
                break;
            case CODE_FAILURE:
                msg = "失败";
                break;
            case CODE_PARAM_ERROR:
                msg = "参数错误: 一般是缺少或参数值不符合要求";
                break;
            case CODE_ACCOUNT_EXISTS:
                msg = "帐号已存在";
                break;
            case CODE_ONCE_PER_ACCOUNT:
                msg = "每个账户限购一次";
                break;
            case CODE_CAPTCHA_ERROR:
                msg = "验证码错误";
                break;
            case CODE_NOT_FOUND:
                msg = "接口不存在";
                break;
            case CODE_SERVER_ERROR:
                msg = "服务器错误";
                break;
            case CODE_TOKEN_INVALID:
                msg = "TOKEN无效";
                break;
            default:
                msg = "未知错误";
                break;
        }
        return msg;
    }


}
