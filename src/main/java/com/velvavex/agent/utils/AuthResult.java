package com.velvavex.agent.utils;

import com.velvavex.agent.util.AlipayResultInfo;

import java.util.Map;

/**
 * 支付宝授权 (authV2) 的返回结果, 拆分规则同 AlipayResultInfo.
 */
public class AuthResult extends AlipayResultInfo {

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        super(rawResult, removeBrackets);
    }
}
