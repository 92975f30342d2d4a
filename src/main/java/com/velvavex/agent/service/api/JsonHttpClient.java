/*
 * Process-wide wrapper around one AsyncHttpClient that sends JSON-oriented requests with session
 * and device headers attached. Every request method goes through getClient. getClient rewrites the
 * default headers from LoginCache, AppPreferences and PhoneInfoUtils and installs the SSL socket
 * factory before returning the shared client, so a token or user id that changes after login is
 * picked up on the next call. Replies go either to raw library handlers or, through
 * ObjectCallbackHandler and ArrayCallbackHandler, to listeners tagged with the request URL.
 */
package com.velvavex.agent.service.api;

import android.util.Log;

import com.velvavex.agent.BaseApplication;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.util.PhoneInfoUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.HttpEntity;
import org.apache.http.conn.ssl.SSLSocketFactory;

public class JsonHttpClient {

    private static final String LOG_TAG = "HttpClient";
    private static final String TOKEN_HEADER = "token";
    private static final String LOGIN_TYPE_HEADER = "loginType";
    private static final String DEVICE_ID_HEADER = "deviceId";
    private static final String USER_ID_HEADER = "userId";
    private static final String VERSION_HEADER = "version";
    private static final String CONTENT_TYPE_HEADER = "content-type";

    private String baseUrl;
    private AsyncHttpClient client;
    /**
     * Set only after the socket factory is installed successfully, so a failed attempt is retried
     * on the next getClient.
     */
    private boolean sslReady = false;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile JsonHttpClient instance;

    private JsonHttpClient() {
        client = new AsyncHttpClient();
        // The timeout is in milliseconds: 30 * 1000 gives 30 seconds.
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
        client.addHeader(LOGIN_TYPE_HEADER, "APP");
        client.addHeader(VERSION_HEADER, PhoneInfoUtils.getVersionName());
        client.addHeader(DEVICE_ID_HEADER, PhoneInfoUtils.getDeviceId());
        client.addHeader(USER_ID_HEADER, AppPreferences.getInstance().getUserid());
        // This is a client-wide default, so it is also sent on form-parameter requests made
        // through getWithParams or postWithParams.
        client.addHeader(CONTENT_TYPE_HEADER, "application/json");

    }

    public static JsonHttpClient getInstance() {
        // The first check avoids locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from building two clients.
        if (instance == null) {
            synchronized (JsonHttpClient.class) {
                if (instance == null) {
                    instance = new JsonHttpClient();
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

    /**
     * This is also the entry point for callers making custom calls. Headers are refreshed on every
     * call, while the SSL step does work only until it first succeeds.
     */
    public AsyncHttpClient getClient() {
        addDefaultHeaders();
        installSslFactory();
        return client;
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
        // The library takes a context for entity requests; the application context is passed so no
        // caller has to supply one.
        getClient().post(BaseApplication.getAppContext(), url, entity, contentType, r);
    }

    public void putEntity(String url, HttpEntity entity, String contentType, ResponseHandlerInterface r) {
        getClient().put(BaseApplication.getAppContext(), url, entity, contentType, r);
    }

}
