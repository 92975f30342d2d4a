/*
 * Serializable holder for one history message body; NimMessageAdapter reads it to build image,
 * audio, file or custom attachments and to supply the message text through msg.
 */
package com.velvavex.agent.message;

import java.io.Serializable;

public class AttachmentInfo implements Serializable {

    private int customMsgType;

    /**
     * Paired with customMsgType when NimMessageAdapter builds a CustomChatMsg for type 100
     * messages.
     */
    private String customMsgStr;

    private String url;

    private String ext;

    private int size;

    private String md5;

    /**
     * Boxed, so it reads null before setW is called. setW and setH take a primitive int, so once
     * set neither can go back to null. NimMessageAdapter passes w and h as the image width and
     * height and reads null as 0.
     */
    private Integer w;

    private Integer h;

    /**
     * Long value, passed unchanged as the audio attachment's duration.
     */
    private long dur;

    private String msg;

    private String name;

    public String getCustomMsgStr() {
        return customMsgStr;
    }

    public int getCustomMsgType() {
        return customMsgType;
    }

    public long getDur() {
        return dur;
    }

    public String getExt() {
        return ext;
    }

    public Integer getH() {
        return h;
    }

    public String getMd5() {
        return md5;
    }

    public String getMsg() {
        return msg;
    }

    public String getName() {
        return name;
    }

    public int getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }

    public Integer getW() {
        return w;
    }

    public void setCustomMsgStr(String customMsgStr) {
        this.customMsgStr = customMsgStr;
    }

    public void setCustomMsgType(int customMsgType) {
        this.customMsgType = customMsgType;
    }

    public void setDur(long dur) {
        this.dur = dur;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setH(int h) {
        this.h = h;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setW(int w) {
        this.w = w;
    }
}
