/*
 * Serializable holder for the fields of one custom chat message's content, with one plain getter
 * and setter per field and no checks, conversions or defaults beyond Java's own.
 */
package com.velvavex.agent.message;

import com.velvavex.agent.entity.ContentEntity;

import java.io.Serializable;

/**
 * 自定义消息  消息内容
 */

public class AttachmentData implements Serializable{

    /**
     * Nested content entity; it stays null until setContent is called.
     */
    private ContentEntity content;

    /**
     * Primitive int, so it reads 0 when never set, unlike optType, which reads null.
     */
    private int customMsgType;

    private long dur;

    private String ext;

    /**
     * Boxed Double, as is w, so both read null when unset and callers must null-check them before
     * unboxing.
     */
    private Double h;

    private String md5;

    private String msg;

    private String name;

    /**
     * Boxed Integer: null means no value was set, which is not the same as 0.
     */
    private Integer optType;

    /**
     * Primitive int, so sizes above Integer.MAX_VALUE cannot be held here, unlike dur, which is a
     * long.
     */
    private int size;

    private String type;

    private String url;

    private Double w;

    public ContentEntity getContent() {
        return this.content;
    }

    public int getCustomMsgType() {
        return this.customMsgType;
    }

    public long getDur() {
        return this.dur;
    }

    public String getExt() {
        return this.ext;
    }

    public Double getH() {
        return this.h;
    }

    public String getMd5() {
        return this.md5;
    }

    public String getMsg() {
        return this.msg;
    }

    public String getName() {
        return this.name;
    }

    public Integer getOptType() {
        return this.optType;
    }

    public int getSize() {
        return this.size;
    }

    public String getType() {
        return this.type;
    }

    public String getUrl() {
        return this.url;
    }

    public Double getW() {
        return this.w;
    }

    public void setContent(ContentEntity content) {
        this.content = content;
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

    public void setH(Double h) {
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

    public void setOptType(Integer optType) {
        this.optType = optType;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setW(Double w) {
        this.w = w;
    }
}
