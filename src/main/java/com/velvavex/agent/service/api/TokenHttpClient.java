/*
 * Process-wide wrapper around an AsyncHttpClient whose requests carry the LoginCache token, login
 * type, app version, device id, stored user id, and a referer taken from
 * AppConstants.usedYearEdit. getClient rewrites all of these and installs the SSL socket factory
 * before returning the shared client. Every request method goes through it, including the DELETE
 * and PUT variants this client adds, so each request reflects the current session state. Replies
 * go to raw library handlers or to URL-tagged ObjectCallback and ArrayCallback listeners.
 */
package com.velvavex.agent.service.api;

import android.util.Log;

import com.velvavex.agent.AppConstants;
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

public class TokenHttpClient {


    private static final String LOG_TAG = "HttpClient";
    private static final String TOKEN_HEADER = "token";
    private static final String LOGIN_TYPE_HEADER = "loginType";
    private static final String DEVICE_ID_HEADER = "deviceId";
    private static final String USER_ID_HEADER = "userId";
    private static final String LOGIN_USER_ID_HEADER = "login-usr-user-id";
    private static final String VERSION_HEADER = "version";
    private static final String REFERER_HEADER = "referer";

    private String baseUrl;
    private AsyncHttpClient client;
    /**
     * Stays false if installing the factory throws, so the install is attempted again on the
     * following getClient.
     */
    private boolean sslReady = false;

    private static volatile TokenHttpClient instance;

    private TokenHttpClient() {
        client = new AsyncHttpClient();
        // 30 * 1000 ms gives a 30-second timeout.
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

        // The referer is read from a shared AppConstants field at each refresh, so changing that
        // field changes what the next request sends.
        client.addHeader(REFERER_HEADER, AppConstants.usedYearEdit);

        // These debug lines run on every getClient, so each request logs the referer and the
        // version name.
        Log.d("abcdefg", "addHttpHeader: " + AppConstants.usedYearEdit);
        Log.d("abcdefg", "addHttpHeader: " + PhoneInfoUtils.getVersionName());
    }


    public static TokenHttpClient getInstance() {
        if (instance == null) {
            // The instance is built lazily on first use. volatile, together with the second null
            // check inside the lock, prevents a duplicate or half-built instance.
            synchronized (TokenHttpClient.class) {
                if (instance == null) {
                    instance = new TokenHttpClient();
                }
            }
        }
        return instance;
    }


    public void delete(String url, ObjectCallback listener) {
        // DELETE also takes the application context, and its JSON response reaches the listener
        // through ObjectCallbackHandler.
        getClient().delete(BaseApplication.getAppContext(), url, new ObjectCallbackHandler(url, listener));
    }

    public void get(String url, AsyncHttpResponseHandler r) {
        getClient().get(url, r);
    }

    public void getWithParams(String url, RequestParams params, AsyncHttpResponseHandler r) {
        getClient().get(url, params, r);
    }

    /**
     * Headers are re-added on every call, so a token obtained after this singleton was created
     * still reaches later requests.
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
        getClient().post(BaseApplication.getAppContext(), url, entity, contentType, r);
    }

    public void putEntity(String url, HttpEntity entity, String contentType, ResponseHandlerInterface r) {
        getClient().put(BaseApplication.getAppContext(), url, entity, contentType, r);
    }

    public void putWithParams(String url, RequestParams params, ResponseHandlerInterface r) {
        // Here the form parameters are sent as the PUT body, whereas putEntity sends a prepared
        // entity with an explicit content type.
        getClient().put(BaseApplication.getAppContext(), url, params, r);
    }


}
