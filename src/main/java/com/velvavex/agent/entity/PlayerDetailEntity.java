package com.velvavex.agent.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 播放页: 当前音频, 所在专题的音频列表, 推荐专题
 */
public class PlayerDetailEntity implements Serializable {

    private AudiosBean firstAudio;
    private List<AudiosBean> audios;
    private ThemeBean theme;
    private List<RcmThemesBean> rcmThemes;

    public AudiosBean getFirstAudio() {
        return firstAudio;
    }

    public List<AudiosBean> getAudios() {
        return audios;
    }

    public void setAudios(List<AudiosBean> audios) {
        this.audios = audios;
    }

    public ThemeBean getTheme() {
        return theme;
    }

    public void setTheme(ThemeBean theme) {
        this.theme = theme;
    }

    public List<RcmThemesBean> getRcmThemes() {
        return rcmThemes;
    }

    public static class AudiosBean implements Serializable {

        private Integer id;
        private int themeId;
        private String title;
        private String url;
        private String headImg;
        private String duration;
        private Integer favorId;
        private ShareInfoEntity shareInfo;

        public Integer getId() {
            return id;
        }

        public int getThemeId() {
            return themeId;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getDuration() {
            return duration;
        }

        public Integer getFavorId() {
            return favorId;
        }

        public void setFavorId(Integer favorId) {
            this.favorId = favorId;
        }

        public ShareInfoEntity getShareInfo() {
            return shareInfo;
        }
    }

    public static class ThemeBean implements Serializable {

        private Integer id;
        private String name;

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public static class RcmThemesBean implements Serializable {

        private int id;
        private String name;
        private String content;
        private String bigImg;
        private int totalAudio;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public String getBigImg() {
            return bigImg;
        }

        public int getTotalAudio() {
            return totalAudio;
        }
    }
}
