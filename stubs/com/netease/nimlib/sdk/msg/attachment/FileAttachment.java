// Stand-in for the NetEase IM SDK (needs its server and native libraries): the file of a file message.
package com.netease.nimlib.sdk.msg.attachment;

import android.text.TextUtils;

import com.netease.nimlib.sdk.InMemoryNim;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * A file carried by a message: its local path (sender side, or once downloaded), its url on the
 * file store, md5, size, extension and display name.
 */
public class FileAttachment implements MsgAttachment {

    private String path;
    private long size;
    private String md5;
    private String url;
    private String extension;
    private String displayName;

    public String getPath() {
        if (!TextUtils.isEmpty(path)) {
            return path;
        }
        String saved = getPathForSave();
        return saved != null && new File(saved).exists() ? saved : null;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Where the file is (to be) kept once downloaded: {@code <files dir>/nim/<kind>/<name>}, the
     * name being the md5 (or the md5 of the url when the md5 is unknown); null with neither.
     */
    public String getPathForSave() {
        String name = !TextUtils.isEmpty(md5) ? md5 : (!TextUtils.isEmpty(url) ? InMemoryNim.md5Hex(url.getBytes()) : null);
        if (name == null) {
            return null;
        }
        return new File(InMemoryNim.storageDir(storageKind()), name).getAbsolutePath();
    }

    /** Folder name under the storage root for this kind of attachment. */
    protected String storageKind() {
        return "file";
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public String toJson(boolean send) {
        JSONObject json = new JSONObject();
        try {
            putFields(json, send);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    protected void putFields(JSONObject json, boolean send) throws JSONException {
        json.put("name", displayName);
        json.put("size", size);
        json.put("md5", md5);
        json.put("url", url);
        json.put("ext", extension);
        if (!send) {
            json.put("path", path);
        }
    }
}
