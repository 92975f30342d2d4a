package com.velvavex.agent.audio;

import android.content.Context;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.velvavex.agent.entity.SpeechEntity;
import com.velvavex.agent.service.api.ApiPaths;
import com.velvavex.agent.service.api.JsonHttpClient;
import com.velvavex.agent.service.api.ResponseCallback;

import org.apache.http.entity.StringEntity;

/**
 * Turns a voice recording into text on the backend. The audio goes as Base64 in a JSON body; the
 * answer is a SpeechEntity (ret_code 1 and the candidate texts on success).
 */
public class SpeechRecognizer {

    /** Recognition path on the versioned backend. */
    static final String RECOGNIZE_PATH = "/1_3/speech/recognize";

    public static void recognize(Context context, byte[] audio, ResponseCallback<SpeechEntity> callback) {
        JSONObject body = new JSONObject();
        body.put("format", "amr");
        body.put("len", audio.length);
        body.put("speech", Base64.encodeToString(audio, Base64.NO_WRAP));
        JsonHttpClient.getInstance().postEntity(ApiPaths.prefixVersionBaseUrl(RECOGNIZE_PATH),
                new StringEntity(body.toJSONString(), "UTF-8"), "application/json", callback);
    }
}
