package com.velvavex.agent.util;

import java.util.Map;

/**
 * 支付宝 payV2 返回的 Map 拆成 resultStatus ("9000" 为成功), result 和 memo.
 */
public class AlipayResultParser {
    private String resultStatus;
    private String result;
    private String memo;

    public AlipayResultParser(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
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
}
