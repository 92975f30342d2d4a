package com.velvavex.agent.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 发现页: 重点专题, 三分钟听保险的三条音频, 专题列表.
 */
public class DiscoveryPageTwoMinEntity implements Serializable {

    private ThemeBean primeTheme;
    private List<AudioBean> threeAudio;
    private List<ThemeBean> themes;

    public ThemeBean getPrimeTheme() {
        return primeTheme;
    }

    public List<AudioBean> getThreeAudio() {
        return threeAudio;
    }

    public List<ThemeBean> getThemes() {
        return themes;
    }

    /** 专题 */
    public static class ThemeBean implements Serializable {

        private int id;
        private String name;
        private String content;
        private String bigImg;
        private int readCount;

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

        public int getReadCount() {
            return readCount;
        }
    }

    /** 音频 */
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
}
