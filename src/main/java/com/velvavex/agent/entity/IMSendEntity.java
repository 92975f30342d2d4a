package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * Attachment of a custom IM message, sent and read as JSON.
 */
public class IMSendEntity implements Serializable {

    private String type;
    private DataBean data;
    private String text;
    private String display;
    private String name;
    private String url;
    private long size;
    private String code;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Payload of a received custom message.
     */
    public static class DataBean implements Serializable {

        private String code;
        private String display;
        private CustomBean custom;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getDisplay() {
            return display;
        }

        public void setDisplay(String display) {
            this.display = display;
        }

        public CustomBean getCustom() {
            return custom;
        }

        public void setCustom(CustomBean custom) {
            this.custom = custom;
        }
    }

    /**
     * A custom card of the bot, e.g. type "insurance_center".
     */
    public static class CustomBean implements Serializable {

        private String type;
        private ContentBean data;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public ContentBean getData() {
            return data;
        }

        public void setData(ContentBean data) {
            this.data = data;
        }
    }

    /**
     * Text and button title of a custom card.
     */
    public static class ContentBean implements Serializable {

        private String content;
        private String title;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
