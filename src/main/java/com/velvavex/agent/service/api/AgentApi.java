package com.velvavex.agent.service.api;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.velvavex.agent.BaseApplication;

import org.apache.http.entity.StringEntity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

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

    /** Multipart form: the stream goes in the field {@code field} as {@code fileName}, beside the fields of params. */
    private static void upload(String path, String field, InputStream stream, String fileName, RequestParams params, ResponseCallback<?> callback) {
        params.put(field, stream, fileName);
        post(path, params, callback);
    }

    /** Multipart form with a file; a file that can't be read goes to onFailure. */
    private static void upload(String path, String field, File file, RequestParams params, ResponseCallback<?> callback) {
        try {
            params.put(field, file);
        } catch (FileNotFoundException e) {
            callback.onFailure(0, null, e, null);
            return;
        }
        post(path, params, callback);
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

    /** 预上传图片: 服务器已有同样的图片时直接返回其地址 (status 0) */
    public static void preUploadImage(String image, ResponseCallback<?> callback) {
        post(ApiPaths.preUploadImagePath, params("image", image), callback);
    }

    /** 上传图片, 返回图片地址 */
    public static void uploadImage(InputStream stream, ResponseCallback<?> callback) {
        upload(ApiPaths.uploadImagePath, "file", stream, System.currentTimeMillis() + ".jpg", params(), callback);
    }

    // ---- IM and customer chat ----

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
