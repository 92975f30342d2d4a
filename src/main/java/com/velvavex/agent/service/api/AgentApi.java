package com.velvavex.agent.service.api;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.velvavex.agent.BaseApplication;

import org.apache.http.entity.StringEntity;

/**
 * The backend's calls. Each builds its request on an ApiPaths path (or the URL of AppConstants it
 * names) and hands the answer to a ResponseCallback, which parses it into the callback's entity.
 * Form and query calls go through TokenHttpClient, JSON bodies through JsonHttpClient.
 */
public class AgentApi {

    private static final Gson GSON = new Gson();
    private static final String JSON = "application/json";

    /** Paths under /front/ are served on baseUrl, the versioned ones (/1_3/...) on versionBaseUrl. */
    private static String url(String path) {
        return path.startsWith("/front/") ? ApiPaths.prefixBaseUrl(path) : ApiPaths.prefixVersionBaseUrl(path);
    }

    private static void get(String path, RequestParams params, ResponseCallback<?> callback) {
        TokenHttpClient.getInstance().getWithParams(url(path), params, callback);
    }

    private static void post(String path, RequestParams params, ResponseCallback<?> callback) {
        TokenHttpClient.getInstance().getClient().post(url(path), params, callback);
    }

    /** body is sent as is when it is a String, else as its Gson JSON. */
    private static void postJson(String path, Object body, ResponseCallback<?> callback) {
        JsonHttpClient.getInstance().postEntity(url(path), json(body), JSON, callback);
    }

    private static void putJson(String path, Object body, ResponseCallback<?> callback) {
        JsonHttpClient.getInstance().putEntity(url(path), json(body), JSON, callback);
    }

    private static void delete(String path, ResponseCallback<?> callback) {
        TokenHttpClient.getInstance().getClient().delete(BaseApplication.getAppContext(), url(path), callback);
    }

    private static StringEntity json(Object body) {
        return new StringEntity(body instanceof String ? (String) body : GSON.toJson(body), "UTF-8");
    }

    private static RequestParams params(Object... keysAndValues) {
        RequestParams params = new RequestParams();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null) {
                params.put(String.valueOf(keysAndValues[i]), String.valueOf(keysAndValues[i + 1]));
            }
        }
        return params;
    }

    // Each part adds its calls below, in the section of its screens.

    // ---- start, account, login, settings, home, web, share, push ----

    // ---- shared (base classes, widgets, utilities) ----

    // ---- IM and customer chat ----

    /** Builds the body of the chat operation calls: the operation type and who it is about. */
    private static com.velvavex.agent.entity.ChatArgeementParamEntity optTypeBody(int optType, com.velvavex.agent.entity.OptTypeMsg optTypeMsg) {
        com.velvavex.agent.entity.ChatArgeementParamEntity body = new com.velvavex.agent.entity.ChatArgeementParamEntity();
        body.setOptType(optType);
        body.setOptTypeMsg(optTypeMsg);
        return body;
    }

    /** GET on a full URL (a file or picture of a chat message); the callback gets the raw bytes. */
    public static void download(String url, ResponseCallback<byte[]> callback) {
        TokenHttpClient.getInstance().get(url, callback);
    }

    public static void downloadBytes(String url, ResponseCallback<byte[]> callback) {
        download(url, callback);
    }

    public static void downloadFile(String url, ResponseCallback<byte[]> callback) {
        download(url, callback);
    }

    public static void getOrRegisterImUser(ResponseCallback<?> callback) {
        get(ApiPaths.getOrRegisterUserPath, null, callback);
    }

    public static void fetchImToken(ResponseCallback<?> callback) {
        get(ApiPaths.getImTokenPath, null, callback);
    }

    public static void getImInitData(ResponseCallback<?> callback) {
        get(ApiPaths.initConsultationImDataPath, null, callback);
    }

    public static void fetchImCustomerServiceInitData(ResponseCallback<?> callback) {
        get(ApiPaths.initCustomerServiceImDataPath, null, callback);
    }

    public static void checkChatButton(ResponseCallback<?> callback) {
        get(ApiPaths.checkChatButtonPath, null, callback);
    }

    public static void getMyInsuranceOrder(ResponseCallback<?> callback) {
        get(ApiPaths.getMyInsuranceOrderPath, null, callback);
    }

    public static void getProductMessage(String productId, ResponseCallback<?> callback) {
        get(ApiPaths.getProductMsgAppPath, params("productId", productId), callback);
    }

    public static void fetchOrderMsg(String type, String orderId, ResponseCallback<?> callback) {
        get(ApiPaths.getOrderMsgByOrderIdAndTypePath, params("type", type, "orderId", orderId), callback);
    }

    public static void getCustomHeadImageList(ResponseCallback<?> callback) {
        get(ApiPaths.getCustomHeadImgListPath, null, callback);
    }

    public static void getHistoryChatMsg(int size, long fromTime, ResponseCallback<?> callback) {
        get(ApiPaths.getHistoryChatMsgForUserPath, params("size", size, "fromTime", fromTime), callback);
    }

    public static void getEnterChatMsg(int optType, com.velvavex.agent.entity.OptTypeMsg optTypeMsg, ResponseCallback<?> callback) {
        postJson(ApiPaths.getEnterChatMsgPath, optTypeBody(optType, optTypeMsg), callback);
    }

    public static void notifyMsgReceipt(long msgId, ResponseCallback<?> callback) {
        post(ApiPaths.msgReceipNotifyPath, params("msgId", msgId), callback);
    }

    public static void getUserStatus(String userId, ResponseCallback<?> callback) {
        get(ApiPaths.getChatUserStatusPath, params("userId", userId), callback);
    }

    public static void getCustomerChatStatus(String userId, ResponseCallback<?> callback) {
        get(ApiPaths.getCustomerChatStatusPath, params("userId", userId), callback);
    }

    public static void callPhone(com.velvavex.agent.entity.PhoneEntity phone, ResponseCallback<?> callback) {
        postJson(ApiPaths.callCenterCallPath, phone, callback);
    }

    public static void back2BackCall(com.velvavex.agent.entity.Back2BackCallEntity call, ResponseCallback<?> callback) {
        postJson(ApiPaths.back2BackCallPath, call, callback);
    }

    public static void ctiBack2BackCall(com.velvavex.agent.entity.CtiBack2BackCallEntity call, ResponseCallback<?> callback) {
        postJson(ApiPaths.ctiBack2BackCallPath, call, callback);
    }

    public static void getCtiCustomerStatus(ResponseCallback<?> callback) {
        get(ApiPaths.getCtiCustomerStatusPath, null, callback);
    }

    public static void getCustomerCallStatus(ResponseCallback<?> callback) {
        get(ApiPaths.getCustomerCallStatusPath, null, callback);
    }

    public static void setUserTop(String userId, int isTop, ResponseCallback<?> callback) {
        post(ApiPaths.setChatUserTopPath, params("userId", userId, "isTop", isTop), callback);
    }

    public static void getLatestServiceNote(String userId, ResponseCallback<?> callback) {
        get(ApiPaths.getLatestServiceNotePath, params("userId", userId), callback);
    }

    public static void getLatestRemark(String userId, ResponseCallback<?> callback) {
        get(ApiPaths.imCustomerServicePath + userId, null, callback);
    }

    /** History of a customer-service chat, limit messages before (changeType 0) or after the time. */
    public static void getChatHistory(String userId, int limit, long time, int changeType, ResponseCallback<?> callback) {
        get(ApiPaths.getSessionMsgByTimeOrSizePath, params("userId", userId, "size", limit, "time", time, "changeType", changeType), callback);
    }

    public static void requestAcceptConsult(int optType, com.velvavex.agent.entity.OptTypeMsg optTypeMsg, ResponseCallback<?> callback) {
        postJson(ApiPaths.activeAccessPath, optTypeBody(optType, optTypeMsg), callback);
    }

    public static void requestCloseConsult(int optType, com.velvavex.agent.entity.OptTypeMsg optTypeMsg, ResponseCallback<?> callback) {
        postJson(ApiPaths.disconnectAccessPath, optTypeBody(optType, optTypeMsg), callback);
    }

    public static void switchUser(int optType, com.velvavex.agent.entity.OptTypeMsg optTypeMsg, ResponseCallback<?> callback) {
        postJson(ApiPaths.switchUserPath, optTypeBody(optType, optTypeMsg), callback);
    }

    public static void submitOptType(int optType, com.velvavex.agent.entity.OptTypeMsg optTypeMsg, ResponseCallback<?> callback) {
        postJson(ApiPaths.turnChatStatusPath, optTypeBody(optType, optTypeMsg), callback);
    }

    public static void clearUnreadNum(com.velvavex.agent.entity.ClearUnreadReqEntity request, ResponseCallback<?> callback) {
        postJson(ApiPaths.clearUnReadNumPath, request, callback);
    }

    public static void getImUserInfo(String accId, ResponseCallback<?> callback) {
        get(ApiPaths.getImUsersPath + accId, null, callback);
    }

    public static void getImMessageHistory(String accId, String sessionId, long time, ResponseCallback<?> callback) {
        get(ApiPaths.listMessagesHistoryPath, params("accId", accId, "sessionId", sessionId, "time", time), callback);
    }

    public static void markMessagesRead(String sessionId, String accId, ResponseCallback<?> callback) {
        post(ApiPaths.markMessagesReadPath, params("sessionId", sessionId, "accId", accId), callback);
    }

    public static void getTuiPolicyInfo(String policyNumber, ResponseCallback<?> callback) {
        get(ApiPaths.surrenderPolicyPath, params("policyNumber", policyNumber), callback);
    }

    public static void submitAssistApply(com.velvavex.agent.entity.GuideNurseApplyParamEntity param, ResponseCallback<?> callback) {
        postJson(ApiPaths.applyAssistPath, param, callback);
    }

    // ---- adviser chat ----

    // ---- consult and customer service ----

    // ---- policy upload ----

    // ---- policy detail and management ----

    // ---- common roles ----

    // ---- policy service, claims, complaints, guide nurse ----

    // ---- products, analysis, tools ----

    // ---- orders, payment, wallet, cards, coupons ----

    // ---- registration, disease, health, appointments, medicine ----

    // ---- articles, topics, classes, audio and video, Q&A ----

    // ---- discovery, search, favourites, information ----
}
