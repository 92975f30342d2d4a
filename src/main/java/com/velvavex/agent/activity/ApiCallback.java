package com.velvavex.agent.activity;

import org.json.JSONObject;

/**
 * 旧版接口的回调: 请求开始, 成功 (应答的 JSON, status 为 1), 失败 (网络错误或服务器的提示), 结束.
 */
public interface ApiCallback {

    void onStart();

    void onSuccess(JSONObject json);

    void onFail(Throwable e, String msg);

    void onFinish();
}
