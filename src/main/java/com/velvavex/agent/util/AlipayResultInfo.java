package com.velvavex.agent.util;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝授权 (authV2) 的返回结果. resultStatus 为 "9000" 且 resultCode 为 "200" 表示成功.
 * result 是 "k=v&k=v" 形式的串, 从中取出 result_code, auth_code 和 alipay_open_id;
 * removeBrackets 为 true 时去掉值两边的引号.
 */
public class AlipayResultInfo {
    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;
    private String authCode;
    private String alipayOpenId;

    public AlipayResultInfo(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
        if (result == null) {
            return;
        }
        for (String value : result.split("&")) {
            if (value.startsWith("alipay_open_id")) {
                alipayOpenId = valueOf("alipay_open_id=", value, removeBrackets);
            } else if (value.startsWith("auth_code")) {
                authCode = valueOf("auth_code=", value, removeBrackets);
            } else if (value.startsWith("result_code")) {
                resultCode = valueOf("result_code=", value, removeBrackets);
            }
        }
    }

    private static String valueOf(String key, String pair, boolean removeBrackets) {
        String value = pair.substring(key.length());
        if (removeBrackets && !TextUtils.isEmpty(value)) {
            if (value.startsWith("\"")) {
                value = value.substring(1);
            }
            if (value.endsWith("\"")) {
                value = value.substring(0, value.length() - 1);
            }
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getAlipayOpenId() {
        return alipayOpenId;
    }
}
