/*
 * A lazily created, process-wide wrapper around a single AsyncHttpClient with a 30-second timeout.
 * Each getHttpClient call refreshes the default headers from LoginCache when the token differs
 * from the last one seen, and installs the SSL socket factory until that succeeds once. get goes
 * through getHttpClient, so every request made through it gets this setup first.
 */
package com.velvavex.agent.net;

import android.os.Build;
import android.util.Log;

import com.velvavex.agent.AppConstants;
import com.velvavex.agent.util.PhoneInfoUtils;
import com.velvavex.agent.utils.LoginCache;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.conn.ssl.SSLSocketFactory;

import m.framework.utils.HEX;

public class HttpClient {
    private static final String TAG = "HttpClient";
    private static final String USER_AGENT_DEVICE_ID="deviceId";
    private static final String USER_AGENT_KEY = "api-user-agent";
    private static final String USER_AGENT_KEY_NEW = "token";
    private static final String REFERER = "referer";
    private static final String USER_AGENT_LOGINTYPE="loginType";
    /**
     * A format template; the user id is filled in each time the headers are built.
     */
    private static final String USER_AGENT_VALUE = "os/android" + Build.VERSION.RELEASE + ";device_id/"
            + Build.MODEL +
                ";distinct_id/" +
                "%3$s" +
                ";access_id/%2$s;source/app";
    /**
     * Volatile so that the double-checked locking in getInstance cannot hand another thread a
     * partly built instance.
     */
    private static volatile HttpClient sInstance;
    private AsyncHttpClient mAsyncHttpClient;
    private String mToken;
    /**
     * Set only after the factory is installed, so an exception leaves it false and the next call
     * tries again.
     */
    private boolean mCertLoaded = false;

    private HttpClient() {
        mAsyncHttpClient = new AsyncHttpClient();
        mAsyncHttpClient.setTimeout(30000);
        addHttpHeader();
    }

    public static HttpClient getInstance() {
        // The first check skips locking once the instance exists, and the second stops two threads
        // that both passed the first from each building one.
        if (sInstance == null) {
            synchronized (HttpClient.class) {
                if (sInstance == null) {
                    sInstance = new HttpClient();
                }
            }
        }
        return sInstance;
    }

    public AsyncHttpClient getHttpClient() {
        addHttpHeader();
        addCertificate();
        return mAsyncHttpClient;
    }

    private void addCertificate() {
        try {
            if (!mCertLoaded) {
                SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
                mAsyncHttpClient.setSSLSocketFactory(sf);
                mCertLoaded = true;
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    public void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        getHttpClient().get(url, params, responseHandler);
    }

    private void addHttpHeader() {
        // headers are only rebuilt when the login token has changed
        String token = LoginCache.INSTANCE.getToken();
        // mToken starts null, so the first call always adds the headers. While LoginCache returns
        // a null token, mToken stays null and the headers are added again on every call.
        if (mToken == null || !mToken.equals(token)) {
            mAsyncHttpClient.addHeader(USER_AGENT_KEY, String.format(USER_AGENT_VALUE, token, HEX.encodeHexString(PhoneInfoUtils.getEncodedInfo()), LoginCache.INSTANCE.getUserId()));
            mToken = token;
            mAsyncHttpClient.addHeader(USER_AGENT_KEY_NEW, token);
            mAsyncHttpClient.addHeader(USER_AGENT_LOGINTYPE, "APP");
            mAsyncHttpClient.addHeader(USER_AGENT_DEVICE_ID, PhoneInfoUtils.getDeviceId());
            mAsyncHttpClient.addHeader(REFERER, AppConstants.usedYearEdit);
        }
    }
}
