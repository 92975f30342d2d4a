// Stand-in for the NetEase IM SDK (needs its server and native libraries): the recording of an audio message.
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioAttachment extends FileAttachment {

    /** Length in milliseconds. */
    private long duration;

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    protected String storageKind() {
        return "audio";
    }

    @Override
    protected void putFields(JSONObject json, boolean send) throws JSONException {
        super.putFields(json, send);
        json.put("dur", duration);
    }
}
