package com.velvavex.agent.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 2分钟听懂保险首页: 主推专题, 大咖专题, 三条音频, 精选专题, 标签, 分享信息
 */
public class TwoMinVoiceHeadEntity implements Serializable {

    private ThemeBean primeTheme;
    private List<ThemeBean> masterThemes;
    private List<AudioBean> threeAudio;
    private List<ThemeBean> finestThemes;
    private List<TagBean> tagList;
    private ShareInfoEntity shareInfo;

    public ThemeBean getPrimeTheme() {
        return primeTheme;
    }

    public List<ThemeBean> getMasterThemes() {
        return masterThemes;
    }

    public List<AudioBean> getThreeAudio() {
        return threeAudio;
    }

    public List<ThemeBean> getFinestThemes() {
        return finestThemes;
    }

    public List<TagBean> getTagList() {
        return tagList;
    }

    public ShareInfoEntity getShareInfo() {
        return shareInfo;
    }

    public static class ThemeBean implements Serializable {

        private Integer id;
        private String bigImg;
        private String name;
        private String content;
        private int readCount;
        private int totalAudio;
        private String url;

        public Integer getId() {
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

        public String getUrl() {
            return url;
        }
    }

    public static class AudioBean implements Serializable {

        private int id;
        private String title;
        private String url;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class TagBean implements Serializable {

        private int id;
        private String tagName;

        public int getId() {
            return id;
        }

        public String getTagName() {
            return tagName;
        }
    }
}
