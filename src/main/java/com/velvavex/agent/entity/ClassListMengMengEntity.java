package com.velvavex.agent.entity;

import java.util.List;

/**
 * 首页"萌萌课堂": 栏目信息 (mengmeng) 和课程列表 (classList).
 */
public class ClassListMengMengEntity {

    private MengMeng mengmeng;
    private List<MengMengList> classList;

    public MengMeng getMengmeng() {
        return mengmeng;
    }

    public List<MengMengList> getClassList() {
        return classList;
    }

    /**
     * 栏目: 名称, 简介, 学习人数和课程期数.
     */
    public static class MengMeng {
        private String name;
        private String briefing;
        private int studyTimes;
        private int classCount;

        public String getName() {
            return name;
        }

        public String getBriefing() {
            return briefing;
        }

        public int getStudyTimes() {
            return studyTimes;
        }

        public int getClassCount() {
            return classCount;
        }
    }

    /**
     * 一节课: 标题, 封面和课程页地址.
     */
    public static class MengMengList {
        private String title;
        private String headImg;
        private String url;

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
}
