/*
 * Process-wide wrapper around an AsyncHttpClient whose requests carry an api-user-agent header
 * with the OS, device, package, version, channel, model and session details. It also sends token,
 * login type, device id and referer headers. Unlike the sibling clients, addDefaultHeaders
 * rewrites these only when the LoginCache token differs from the one last used, so between logins
 * getClient mostly just installs the SSL factory once and returns the shared client.
 * buildUserAgent produces the same agent string for callers that need it outside a request.
 */
package com.velvavex.agent.service.api;

import android.os.Build;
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

import common.codec.util.ParamEncoder;

public class UserAgentHttpClient {

    private static final String LOG_TAG = "HttpClient";
    private static final String USER_AGENT_HEADER = "api-user-agent";
    private static final String TOKEN_HEADER = "token";
    private static final String LOGIN_TYPE_HEADER = "loginType";
    private static final String DEVICE_ID_HEADER = "deviceId";
    private static final String REFERER_HEADER = "referer";
    /**
     * Built once when the class loads, so the device, version, channel, model and distinct id are
     * fixed for the process. Only %1$s (the token) and %2$s (the encoded device info) are filled
     * in on each format call.
     */
    private static final String USER_AGENT_TEMPLATE = "os/android" +
            Build.VERSION.RELEASE +
            ";device_id/" +
            PhoneInfoUtils.getDeviceId() +
            ";package_name/" +
            BaseApplication.getAppContext().getPackageName() +
            ";version/" +
            PhoneInfoUtils.getVersionName() +
            ";channel/" +
            PhoneInfoUtils.getChannel() +
            ";token/%1$s;device_type/" +
            Build.MODEL +
            ";distinct_id/" +
            AppPreferences.getInstance().getDistinctId() +
            ";access_id/%2$s" +
            ";source/app";
    /**
     * The token the current headers were built with; it is null until the first rebuild.
     */
    private String cachedToken;
    private AsyncHttpClient client;
    private boolean sslReady = false;

    private static volatile UserAgentHttpClient instance;

    private UserAgentHttpClient() {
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

        // headers are only rebuilt when the login token has changed
        if (this.cachedToken==null || !this.cachedToken.equals(LoginCache.getInstance().getToken())) {
            this.client.addHeader(USER_AGENT_HEADER, String.format(USER_AGENT_TEMPLATE, LoginCache.getInstance().getToken(), ParamEncoder.encode(PhoneInfoUtils.getEncodedInfo())));
            this.cachedToken = LoginCache.getInstance().getToken();
            client.addHeader(TOKEN_HEADER, LoginCache.getInstance().getToken());
            client.addHeader(LOGIN_TYPE_HEADER, "APP");
            client.addHeader(DEVICE_ID_HEADER, PhoneInfoUtils.getDeviceId());
            // The referer is refreshed only together with the token, so a change to
            // AppConstants.usedYearEdit alone does not reach requests until the token changes.
            client.addHeader(REFERER_HEADER, AppConstants.usedYearEdit);
            Log.d("abcdefg", "addHttpHeader: "+ AppConstants.usedYearEdit);
            Log.d("abcde", "USER_AGENT_VALUE: "+ USER_AGENT_TEMPLATE);
        }
    }

    public static UserAgentHttpClient getInstance() {
        if (instance == null) {
            synchronized (UserAgentHttpClient.class) {
                // The second null check under the lock keeps concurrent first callers from
                // creating two clients.
                if (instance == null) {
                    instance = new UserAgentHttpClient();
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
     * Builds the string from current values on each call, independently of the cached header, so
     * it can differ from what the client last sent if the encoded device info has changed.
     */
    public String buildUserAgent() {
        return String.format(USER_AGENT_TEMPLATE, LoginCache.getInstance().getToken(), ParamEncoder.encode(PhoneInfoUtils.getEncodedInfo()));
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
