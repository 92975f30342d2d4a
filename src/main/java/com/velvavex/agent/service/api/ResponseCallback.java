package com.velvavex.agent.service.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonParseException;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.velvavex.agent.message.NimMessageAdapter;

import org.apache.http.Header;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

/**
 * Answer of an AgentApi call. The body is parsed with Gson into the type argument of the
 * subclass (an anonymous class keeps it), so onSuccess gets the entity. A body that does not parse
 * goes to onFailure with the parse error and the body text. byte[] callbacks get the raw body.
 * History messages (IMMessage) are read as NimMessageAdapter, the class that adapts them.
 */
public abstract class ResponseCallback<T> extends AsyncHttpResponseHandler {

    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(IMMessage.class, (JsonDeserializer<IMMessage>) (json, type, context) ->
                    context.deserialize(json, NimMessageAdapter.class))
            .create();

    private final Type type;

    public ResponseCallback() {
        Type superType = getClass().getGenericSuperclass();
        type = superType instanceof ParameterizedType
                ? ((ParameterizedType) superType).getActualTypeArguments()[0] : Object.class;
    }

    public abstract void onSuccess(int statusCode, Header[] headers, T response);

    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        if (type == byte[].class) {
            onSuccess(statusCode, headers, (T) responseBody);
            return;
        }
        String text = responseBody == null ? null : new String(responseBody, StandardCharsets.UTF_8);
        T entity;
        try {
            entity = GSON.fromJson(text, type);
        } catch (JsonParseException e) {
            onFailure(statusCode, headers, e, text);
            return;
        }
        onSuccess(statusCode, headers, entity);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        onFailure(statusCode, headers, error, responseBody == null ? null : new String(responseBody, StandardCharsets.UTF_8));
    }
}
