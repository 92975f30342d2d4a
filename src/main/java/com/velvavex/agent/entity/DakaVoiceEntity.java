package com.velvavex.agent.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 大咖说专题列表与分享信息
 */
public class DakaVoiceEntity implements Serializable {

    private List<ThemesBean> themes;
    private ShareInfoBean shareInfo;

    public List<ThemesBean> getThemes() {
        return themes;
    }

    public ShareInfoBean getShareInfo() {
        return shareInfo;
    }

    public static class ThemesBean implements Serializable {

        private int id;
        private String bigImg;
        private String name;
        private String content;
        private int readCount;
        private int totalAudio;

        public int getId() {
            return id;
        }

        public String getBigImg() {
            return bigImg;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public int getReadCount() {
            return readCount;
        }

        public int getTotalAudio() {
            return totalAudio;
        }
    }

    public static class ShareInfoBean implements Serializable {

        private String shareUrl;
        private String title;
        private String image;
        private String desc;

        public String getShareUrl() {
            return shareUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public String getDesc() {
            return desc;
        }
    }
}
