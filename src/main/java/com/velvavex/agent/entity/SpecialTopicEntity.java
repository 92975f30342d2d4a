package com.velvavex.agent.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 专题页: 专题信息和文章
 */
public class SpecialTopicEntity implements Serializable {

    private ThemeEntity theme;
    private List<StudyEntity> articles;

    public ThemeEntity getTheme() {
        return theme;
    }

    public List<StudyEntity> getArticles() {
        return articles;
    }

    public static class ThemeEntity implements Serializable {

        private String bannerImg;
        private String name;
        private String content;

        public String getBannerImg() {
            return bannerImg;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }
    }
}
