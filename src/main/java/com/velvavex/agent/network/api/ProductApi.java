package com.velvavex.agent.network.api;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.loopj.android.http.RequestParams;
import com.velvavex.agent.activity.ApiCallback;
import com.velvavex.agent.network.ISimpleCallback;
import com.velvavex.agent.service.api.ApiPaths;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.service.api.TokenHttpClient;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

/**
 * 产品接口: 保险详情, 收藏, 对比, 搜索和推荐, 以及用同一个类的银行卡与聊天历史接口.
 * 每个请求建在 ApiPaths 的路径上, 经 TokenHttpClient 发出. 应答按回调的种类交付:
 * ISimpleCallback 得到按其类型参数解析的应答, ApiCallback 得到应答的 JSON (status 为 1 时算成功),
 * ResponseCallback 自己解析.
 */
public class ProductApi {

    private static final Gson GSON = new Gson();

    // ---- 产品 ----

    /** 某标签下的产品类型 */
    public static void getProductTypes(int tagId, ISimpleCallback<?> callback) {
        get(ApiPaths.listTypesByTagIdPath, params("tagId", tagId), simple(callback));
    }

    /** 某类型的产品列表 */
    public static void getProductsByTypeId(long typeId, ISimpleCallback<?> callback) {
        get(ApiPaths.getProductListByTypePath, params("typeId", typeId), simple(callback));
    }

    /** 与某产品同类型的产品 (typeIds 逗号分隔) */
    public static void getProductsByTypeIds(String typeIds, ISimpleCallback<?> callback) {
        get(ApiPaths.getProductListByTypePath, params("typeIds", typeIds), simple(callback));
    }

    /** 两款产品的对比结果 */
    public static void compareProducts(String leftId, String rightId, ISimpleCallback<?> callback) {
        get(ApiPaths.getPkResultPath, params("leftId", leftId, "rightId", rightId), simple(callback));
    }

    /** 与两款对比产品相关的资讯 */
    public static void getRelatedInfos(String productId1, String productId2, ISimpleCallback<?> callback) {
        get(ApiPaths.listInfosPath, params("productId1", productId1, "productId2", productId2), simple(callback));
    }

    /** 按关键字搜索产品 */
    public static void searchProducts(String keyword, ResponseCallback<?> callback) {
        get(ApiPaths.getProductListByPagePath, params("keywords", keyword), callback);
    }

    /** 测评对象的推荐保险; paging 为 false 时返回全部 */
    public static void getRecommendProducts(String sessionId, int objId, boolean paging, ResponseCallback<?> callback) {
        get(ApiPaths.getProductListPath, params("sessionId", sessionId, "objId", objId, "paging", paging), callback);
    }

    /** 保险详情, 应答的 data 为只含这一产品的数组 */
    public static void getProductDetail(String productId, ApiCallback callback) {
        get(ApiPaths.getProductDetailPath, params("productId", productId), json(callback));
    }

    // ---- 收藏 (旧版: 按用户和产品) ----

    /** 收藏状态, 应答的 data 大于 0 表示已收藏 */
    public static void getFavorState(String userId, String productId, int type, ApiCallback callback) {
        get(ApiPaths.favorExistsPath, params("userId", userId, "objectId", productId, "type", type), json(callback));
    }

    public static void addFavor(String userId, String productId, int type, ApiCallback callback) {
        post(ApiPaths.addFavorPath, params("userId", userId, "objectId", productId, "type", type), json(callback));
    }

    public static void removeFavor(String userId, String productId, int type, ApiCallback callback) {
        post(ApiPaths.cancelFavorPath, params("userId", userId, "objectId", productId, "type", type), json(callback));
    }

    /** 删除一条收藏, type 为产品类型 */
    public static void deleteFavorite(String userId, String productId, int type, ApiCallback callback) {
        post(ApiPaths.cancelFavorPath, params("userId", userId, "objectId", productId, "type", type), json(callback));
    }

    /** 收藏列表, 应答的 data 为收藏数组 */
    public static void getFavorList(String userId, ApiCallback callback) {
        get(ApiPaths.listFavorsPath, params("userId", userId), json(callback));
    }

    // ---- 银行卡 ----

    public static void addBankCard(String payee, String cardNum, String bankName, ResponseCallback<?> callback) {
        post(ApiPaths.addPasscardPath, params("payee", payee, "cardNum", cardNum, "bankName", bankName), callback);
    }

    public static void getBankCardList(ResponseCallback<?> callback) {
        get(ApiPaths.listPasscardsPath, null, callback);
    }

    public static void deleteBankCard(String payeeId, ResponseCallback<?> callback) {
        post(ApiPaths.deletePasscardPath, params("id", payeeId), callback);
    }

    // ---- 聊天历史 ----

    /** time 之前的 pageSize 条消息 */
    public static void getChatHistory(String time, String pageSize, ResponseCallback<?> callback) {
        get(ApiPaths.getImMessagesHistoryPath, params("time", time, "pageSize", pageSize), callback);
    }

    // ---- 请求与应答 ----

    private static String url(String path) {
        return path.startsWith("/front/") ? ApiPaths.prefixBaseUrl(path) : ApiPaths.prefixVersionBaseUrl(path);
    }

    private static void get(String path, RequestParams params, ResponseCallback<?> callback) {
        TokenHttpClient.getInstance().getWithParams(url(path), params, callback);
    }

    private static void post(String path, RequestParams params, ResponseCallback<?> callback) {
        TokenHttpClient.getInstance().getClient().post(url(path), params, callback);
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

    /**
     * The body is parsed into the callback's type argument (of ISimpleCallback, as the callback
     * class declares it). An HTTP failure or a body that does not parse goes to onFail.
     */
    private static ResponseCallback<byte[]> simple(final ISimpleCallback<?> callback) {
        final Type type = typeArgument(callback);
        return new ResponseCallback<byte[]>() {
            @SuppressWarnings({"unchecked", "rawtypes"})
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                Object data;
                try {
                    data = GSON.fromJson(body == null ? null : new String(body, StandardCharsets.UTF_8), type);
                } catch (JsonParseException e) {
                    callback.onFail("数据解析失败");
                    return;
                }
                if (data == null) {
                    callback.onFail("没有数据");
                    return;
                }
                ((ISimpleCallback) callback).onSuccess(data);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String body) {
                callback.onFail(throwable == null ? "请求失败" : throwable.getMessage());
            }
        };
    }

    private static Type typeArgument(ISimpleCallback<?> callback) {
        for (Class<?> c = callback.getClass(); c != null; c = c.getSuperclass()) {
            for (Type t : c.getGenericInterfaces()) {
                if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == ISimpleCallback.class) {
                    return ((ParameterizedType) t).getActualTypeArguments()[0];
                }
            }
        }
        return Object.class;
    }

    /**
     * onStart comes when the request is sent, onFinish after the answer. A JSON body whose status
     * is 1 goes to onSuccess; any other status to onFail with the server's message. A null
     * callback sends the request and ignores the answer.
     */
    private static ResponseCallback<byte[]> json(final ApiCallback callback) {
        return new ResponseCallback<byte[]>() {
            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                if (callback == null) {
                    return;
                }
                JSONObject json;
                try {
                    json = new JSONObject(body == null ? "" : new String(body, StandardCharsets.UTF_8));
                } catch (JSONException e) {
                    callback.onFail(e, "数据解析失败");
                    return;
                }
                if (json.optInt("status", 0) == 1) {
                    callback.onSuccess(json);
                } else {
                    callback.onFail(null, json.optString("message", json.optString("msg", "")));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String body) {
                if (callback != null) {
                    callback.onFail(throwable, "请求失败");
                }
            }

            @Override
            public void onFinish() {
                if (callback != null) {
                    callback.onFinish();
                }
            }
        };
    }
}
