package com.velvavex.agent.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 学习页的大梦梦课程: 课程列表和梦梦入口
 */
public class ArticleDaMengMengEntity implements Serializable {

    private List<ClassListEntity> classList;
    private MengMengEntity mengmeng;

    public List<ClassListEntity> getClassList() {
        return classList;
    }

    public MengMengEntity getMengmeng() {
        return mengmeng;
    }

    public static class ClassListEntity implements Serializable {

        private int id;
        private String title;
        private String headImg;
        private String url;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class MengMengEntity implements Serializable {

        private String url;

        public String getUrl() {
            return url;
        }
    }
}
