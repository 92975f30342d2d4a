/*
 * Process-wide wrapper around its own AsyncHttpClient for requests that carry an extra submitToken
 * header from ArkLoginCache, alongside the LoginCache token, login type and device id. As in the
 * other clients of this package, every request method gets the client through getClient, which
 * rewrites those headers and installs the SSL socket factory first. Replies go to raw handlers or
 * to URL-tagged ObjectCallback and ArrayCallback listeners. Unlike JsonHttpClient, it sends no
 * version, userId or content-type defaults and has no PUT method.
 */
package com.velvavex.agent.service.api;

import android.util.Log;

import com.velvavex.agent.BaseApplication;
import com.velvavex.agent.session.ArkLoginCache;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.util.PhoneInfoUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.HttpEntity;
import org.apache.http.conn.ssl.SSLSocketFactory;

import common.codec.util.ParamEncoder;

public class SubmitHttpClient {

    private static final String LOG_TAG = "HttpClient";
    private static final String TOKEN_HEADER = "token";
    private static final String SUBMIT_TOKEN_HEADER = "submitToken";
    private static final String LOGIN_TYPE_HEADER = "loginType";
    private static final String DEVICE_ID_HEADER = "deviceId";
    /**
     * Evaluated once when the class loads, so it keeps the LoginCache token of that moment;
     * buildUrl uses it as a format string.
     */
    private static final String URL_TEMPLATE = LoginCache.getInstance().getToken();

    private static final String submitToken = ArkLoginCache.getInstance().getFangToken();

    private String baseUrl;
    private AsyncHttpClient client;
    /**
     * Becomes true only after a successful install; an exception leaves it false, so the next
     * getClient tries again.
     */
    private boolean sslReady = false;

    private static volatile SubmitHttpClient instance;

    private SubmitHttpClient() {
        client = new AsyncHttpClient();
        client.setTimeout(30 * 1000);
        addDefaultHeaders();
    }

    private void installSslFactory() {
        try {
            // verify server certificates against the system trust store
            if (!this.sslReady) {
                client.setSSLSocketFactory(SSLSocketFactory.getSocketFactory());
                sslReady = true;
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, e.getMessage(), e);
        }
    }


    private void addDefaultHeaders() {
        client.addHeader(TOKEN_HEADER, LoginCache.getInstance().getToken());
        // Read from ArkLoginCache on every refresh, unlike the constant read at class load, so a
        // newer value is sent once it changes.
        client.addHeader(SUBMIT_TOKEN_HEADER, ArkLoginCache.getInstance().getFangToken());
        client.addHeader(LOGIN_TYPE_HEADER, "APP");
        client.addHeader(DEVICE_ID_HEADER, PhoneInfoUtils.getDeviceId());
    }


    public static SubmitHttpClient getInstance() {
        if (instance == null) {
            // Checked again under the lock so that concurrent first callers create only one
            // instance.
            synchronized (SubmitHttpClient.class) {
                if (instance == null) {
                    instance = new SubmitHttpClient();
                }
            }
        }
        return instance;
    }

    public void get(String url, AsyncHttpResponseHandler r) {
        getClient().get(url, r);
    }

    public void getWithParams(String url, RequestParams params, AsyncHttpResponseHandler r) {
        getClient().get(url, params, r);
    }

    public AsyncHttpClient getClient() {
        addDefaultHeaders();
        installSslFactory();
        return client;
    }

    /**
     * Formats URL_TEMPLATE with the ArkLoginCache token as the first argument and the
     * ParamEncoder-encoded device info as the second.
     */
    public String buildUrl() {
        return String.format(URL_TEMPLATE, ArkLoginCache.getInstance().getToken(), ParamEncoder.encode(PhoneInfoUtils.getEncodedInfo()));
    }

    public void getWithObjectCallback(String url, RequestParams params, ObjectCallback listener) {
        getClient().get(url, params, new ObjectCallbackHandler(url, listener));
    }

    public void getWithArrayCallback(String url, RequestParams params, ArrayCallback listener) {
        getClient().get(url, params, new ArrayCallbackHandler(url, listener));
    }

    public void post(String url, ObjectCallback listener) {
        getClient().post(url, new ObjectCallbackHandler(url, listener));
    }

    public void postWithParams(String url, RequestParams params, ObjectCallback listener) {
        getClient().post(url, params, new ObjectCallbackHandler(url, listener));
    }

    public void postEntity(String url, HttpEntity entity, String contentType, ResponseHandlerInterface r) {
        getClient().post(BaseApplication.getAppContext(), url, entity, contentType, r);
    }


}
