// Stand-in for the NetEase IM SDK (needs its server and native libraries): the picture of an image message.
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageAttachment extends FileAttachment {

    private int width;
    private int height;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * The picture to show as a thumbnail. The stand-in's file store keeps no scaled copies, so this
     * is the picture's own url (null before it is uploaded).
     */
    public String getThumbUrl() {
        return getUrl();
    }

    @Override
    protected String storageKind() {
        return "image";
    }

    @Override
    protected void putFields(JSONObject json, boolean send) throws JSONException {
        super.putFields(json, send);
        json.put("w", width);
        json.put("h", height);
    }
}
