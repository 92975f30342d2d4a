package com.velvavex.agent.entity;

import com.velvavex.agent.util.AlipayResultParser;

import java.util.Map;

/**
 * 支付宝 payV2 的返回结果, 拆分规则同 AlipayResultParser: resultStatus 为 "9000" 表示支付成功.
 */
public class PayResult extends AlipayResultParser {

    public PayResult(Map<String, String> rawResult) {
        super(rawResult);
    }
}
