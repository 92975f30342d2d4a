package com.velvavex.agent.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velvavex.agent.AppConstants;
import com.velvavex.agent.ServerTestBase;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ApiPaths;
import com.velvavex.agent.service.api.ArrayCallback;
import com.velvavex.agent.service.api.ObjectCallback;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.service.api.SubmitHttpClient;
import com.velvavex.agent.service.api.TokenHttpClient;
import com.velvavex.agent.service.api.UserAgentHttpClient;
import com.velvavex.agent.session.ArkLoginCache;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.util.PhoneInfoUtils;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.nio.charset.StandardCharsets;

import standin.StubServer;

/** The shared HTTP clients and AgentApi's callback against the server stand-in. */
public class HttpClientsTest extends ServerTestBase {

    /** Records what a ResponseCallback was told. */
    abstract static class Answer<T> extends ResponseCallback<T> {
        int status = -1;
        T entity;
        String body;
        Throwable error;

        @Override
        public void onSuccess(int statusCode, Header[] headers, T response) {
            status = statusCode;
            entity = response;
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
            status = statusCode;
            error = throwable;
            body = responseString;
        }
    }

    @Test
    public void agentApiParsesTheEntityAndReportsAFailureStatusAndABrokenBody() {
        String path = ApiPaths.checkOrderExistencePath;
        answer(path, "{\"status\":1,\"message\":\"有未付款订单\",\"result\":\"ORD-1\"}");
        Answer<SimpleJsonEntity<String>> ok = new Answer<SimpleJsonEntity<String>>() {};
        AgentApi.getUnpaidOrderExistence(ok);
        waitFor(() -> ok.status != -1);
        assertEquals(200, ok.status);
        assertEquals(1, ok.entity.getStatus());
        assertEquals("ORD-1", ok.entity.getResult());
        assertEquals("GET", requests(path).get(0).method);

        answer(path, "{\"status\":1,\"result\":");
        Answer<SimpleJsonEntity<String>> broken = new Answer<SimpleJsonEntity<String>>() {};
        AgentApi.getUnpaidOrderExistence(broken);
        waitFor(() -> broken.status != -1);
        assertEquals(200, broken.status);
        assertNull(broken.entity);
        assertNotNull(broken.error);
        assertEquals("{\"status\":1,\"result\":", broken.body);

        // (a failure status last: the stand-in keeps a path's status file)
        answer(path, "{\"status\":0,\"message\":\"服务器错误\"}", 500);
        Answer<SimpleJsonEntity<String>> failed = new Answer<SimpleJsonEntity<String>>() {};
        AgentApi.getUnpaidOrderExistence(failed);
        waitFor(() -> failed.status != -1);
        assertEquals(500, failed.status);
        assertNull(failed.entity);
        assertTrue(failed.body.contains("服务器错误"));
    }

    @Test
    public void requestsCarryTheLoginAndDeviceHeadersOfTheMoment() {
        LoginCache.getInstance().saveToken("tok-1");
        AppPreferences.getInstance().setUserid("u-7");
        Answer<SimpleJsonEntity<String>> form = new Answer<SimpleJsonEntity<String>>() {};
        AgentApi.login("13800000000", "secret", form);
        waitFor(() -> form.status != -1);
        StubServer.Request sent = requests(ApiPaths.loginAuthPath).get(0);
        assertEquals("POST", sent.method);
        assertTrue(sent.body.contains("username=13800000000"));
        assertEquals("tok-1", sent.header("token"));
        assertEquals("u-7", sent.header("userId"));
        assertEquals("APP", sent.header("loginType"));
        assertEquals(PhoneInfoUtils.getVersionName(), sent.header("version"));
        assertEquals(PhoneInfoUtils.getDeviceId(), sent.header("deviceId"));
        assertTrue(sent.header("deviceId").length() > 0);
        assertEquals(AppConstants.usedYearEdit, sent.header("referer"));

        // a new login between two requests shows in the next one; JSON bodies go as JSON
        LoginCache.getInstance().saveToken("tok-2");
        Answer<SimpleJsonEntity<String>> json = new Answer<SimpleJsonEntity<String>>() {};
        AgentApi.loginWithWeChat("wx-code", json);
        waitFor(() -> json.status != -1);
        StubServer.Request jsonSent = requests(ApiPaths.loginWechatPath).get(0);
        assertEquals("{\"code\":\"wx-code\"}", jsonSent.body);
        assertTrue(jsonSent.header("Content-Type").startsWith("application/json"));
        assertEquals("tok-2", jsonSent.header("token"));
        assertEquals("u-7", jsonSent.header("userId"));
    }

    @Test
    public void submitAndUserAgentClientsSendTheirTokens() throws Exception {
        LoginCache.getInstance().saveToken("tok-3");
        ArkLoginCache.getInstance().saveFangToken("fang-1");
        answer("/submit/one", "{\"status\":1,\"result\":{\"id\":5}}");
        final JSONObject[] object = new JSONObject[1];
        SubmitHttpClient.getInstance().post(AppConstants.baseUrl + "/submit/one", new ObjectCallback() {
            @Override
            public void onSuccess(String url, int statusCode, Header[] headers, JSONObject data) {
                object[0] = data;
            }

            @Override
            public void onFailure(String url, int statusCode, Header[] headers, Throwable throwable, String response) {
            }
        });
        waitFor(() -> object[0] != null);
        assertEquals(5, object[0].getJSONObject("result").getInt("id"));
        StubServer.Request submit = requests("/submit/one").get(0);
        assertEquals("tok-3", submit.header("token"));
        assertEquals("fang-1", submit.header("submitToken"));

        String hex = common.codec.util.ParamEncoder.encode(PhoneInfoUtils.getEncodedInfo());
        LoginCache.getInstance().saveToken("tok-4");
        answer("/ua/list", "[{\"id\":1},{\"id\":2}]");
        final JSONArray[] array = new JSONArray[1];
        UserAgentHttpClient.getInstance().getWithArrayCallback(AppConstants.baseUrl + "/ua/list", null, new ArrayCallback() {
            @Override
            public void onSuccess(String url, int statusCode, Header[] headers, JSONArray data) {
                array[0] = data;
            }

            @Override
            public void onFailure(String url, int statusCode, Header[] headers, Throwable throwable, String response) {
            }
        });
        waitFor(() -> array[0] != null);
        assertEquals(2, array[0].length());
        String agent = requests("/ua/list").get(0).header("api-user-agent");
        assertTrue(agent, agent.startsWith("os/android"));
        assertTrue(agent, agent.contains(";token/tok-4;"));
        assertTrue(agent, agent.contains(";access_id/" + hex + ";source/app"));
        assertEquals(agent, UserAgentHttpClient.getInstance().buildUserAgent());
        assertEquals("tok-4", requests("/ua/list").get(0).header("token"));
    }

    @Test
    public void objectCallbackHearsAFailureStatusAndABrokenBody() {
        answer("/object/broken", "{\"status\":1,");
        answer("/object/fail", "{\"message\":\"TOKEN无效\"}", 422);
        final String[] failure = new String[4];
        ObjectCallback callback = new ObjectCallback() {
            @Override
            public void onSuccess(String url, int statusCode, Header[] headers, JSONObject data) {
            }

            @Override
            public void onFailure(String url, int statusCode, Header[] headers, Throwable throwable, String response) {
                int at = failure[0] == null ? 0 : 2;
                failure[at] = statusCode + " " + url;
                failure[at + 1] = response;
            }
        };
        TokenHttpClient.getInstance().getWithObjectCallback(AppConstants.baseUrl + "/object/broken", null, callback);
        waitFor(() -> failure[0] != null);
        assertEquals("200 " + AppConstants.baseUrl + "/object/broken", failure[0]);
        TokenHttpClient.getInstance().getWithObjectCallback(AppConstants.baseUrl + "/object/fail", null, callback);
        waitFor(() -> failure[2] != null);
        assertEquals("422 " + AppConstants.baseUrl + "/object/fail", failure[2]);
        assertTrue(failure[3].contains("TOKEN无效"));
    }

    @Test
    public void downloadsWithNoUserSaved() {
        com.velvavex.agent.utils.LoginCache.INSTANCE.logout();
        answer("/files/a.txt", "plain bytes");
        final byte[][] got = new byte[1][];
        final String[] failed = new String[1];
        HttpCallback<byte[]> callback = new HttpCallback<byte[]>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                got[0] = response;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
                failed[0] = statusCode + ":" + content;
            }
        };
        HttpService.downloadFile(AppConstants.FILE_BASE_URL + "a.txt", callback);
        waitFor(() -> got[0] != null || failed[0] != null);
        assertEquals("plain bytes", new String(got[0], StandardCharsets.UTF_8));
        StubServer.Request download = requests("/files/a.txt").get(0);
        String agent = download.header("api-user-agent");
        assertTrue(agent, agent.startsWith("os/android") && agent.endsWith(";access_id/"
                + common.codec.util.ParamEncoder.encode(PhoneInfoUtils.getEncodedInfo()) + ";source/app"));
        assertEquals("APP", download.header("loginType"));
        assertEquals(PhoneInfoUtils.getDeviceId(), download.header("deviceId"));

        answer("/files/gone.txt", "", 404);
        HttpService.downloadFile(AppConstants.FILE_BASE_URL + "gone.txt", callback);
        waitFor(() -> failed[0] != null);
        assertTrue(failed[0], failed[0].startsWith("404:"));
    }

    @Test
    public void theDownloadAgentNamesTheUserSignedInSinceTheFirstRequest() {
        com.velvavex.agent.utils.LoginCache kt = com.velvavex.agent.utils.LoginCache.INSTANCE;
        kt.logout();
        answer("/files/a.txt", "plain bytes");
        final int[] done = new int[1];
        HttpCallback<byte[]> callback = new HttpCallback<byte[]>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                done[0]++;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
                done[0]++;
            }
        };
        HttpService.downloadFile(AppConstants.FILE_BASE_URL + "a.txt", callback);
        waitFor(() -> done[0] == 1);

        java.util.Map<String, String> login = new java.util.HashMap<>();
        login.put("token", "tok-agent");
        kt.login(login);
        kt.saveUserInfo("{\"code\":\"0000\",\"data\":{\"usrUserId\":\"U-agent\"}}");
        HttpService.downloadFile(AppConstants.FILE_BASE_URL + "a.txt", callback);
        waitFor(() -> done[0] == 2);
        String agent = requests("/files/a.txt").get(1).header("api-user-agent");
        assertTrue(agent, agent.contains(";distinct_id/U-agent;"));
    }
}
