package com.velvavex.agent.service.http;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.velvavex.agent.entity.BrokerDetailEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.net.HttpCallback;
import com.velvavex.agent.service.api.ApiPaths;
import com.velvavex.agent.service.api.TokenHttpClient;

import org.apache.http.Header;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

/**
 * Calls of the "my broker" screen. Each answer is parsed with Gson into the callback's entity.
 */
public class HttpApi {
    /** 我的经纪人详情 */
    public static final String brokerDetailPath = "/front/api/consultation/broker/detail";
    /** 申请经纪人添加保单 */
    public static final String brokerAddPolicyPath = "/front/api/consultation/broker/addPolicy";

    private static final Gson GSON = new Gson();

    public static void getBrokerDetail(HttpCallback<SimpleJsonArkEntity<BrokerDetailEntity>> callback) {
        TokenHttpClient.getInstance().get(ApiPaths.prefixBaseUrl(brokerDetailPath),
                new Handler<SimpleJsonArkEntity<BrokerDetailEntity>>(
                        new TypeToken<SimpleJsonArkEntity<BrokerDetailEntity>>() {}.getType(), callback));
    }

    public static void addPolicy(HttpCallback<SimpleJsonArkEntity<String>> callback) {
        TokenHttpClient.getInstance().getClient().post(ApiPaths.prefixBaseUrl(brokerAddPolicyPath),
                new Handler<SimpleJsonArkEntity<String>>(
                        new TypeToken<SimpleJsonArkEntity<String>>() {}.getType(), callback));
    }

    /**
     * Hands the parsed body to the callback; a body that does not parse goes to onFailure.
     */
    private static class Handler<T> extends AsyncHttpResponseHandler {
        private final Type type;
        private final HttpCallback<T> callback;

        Handler(Type type, HttpCallback<T> callback) {
            this.type = type;
            this.callback = callback;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            String text = responseBody == null ? null : new String(responseBody, StandardCharsets.UTF_8);
            T entity;
            try {
                entity = GSON.fromJson(text, type);
            } catch (JsonParseException e) {
                callback.onFailure(statusCode, headers, e, text);
                return;
            }
            callback.onSuccess(statusCode, headers, entity);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            callback.onFailure(statusCode, headers, error,
                    responseBody == null ? null : new String(responseBody, StandardCharsets.UTF_8));
        }
    }
}
