package com.velvavex.agent.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 大梦梦课程介绍与分享信息
 */
public class MengmengClassMsgEntity implements Serializable {

    private String introduce;
    private int studyTimes;
    private int classCount;
    private List<Lecturer> lecturers;
    private String h5url;
    private String shortTitleForShare;
    private String imgUrlForShare;
    private String contentForShare;

    public String getIntroduce() {
        return introduce;
    }

    public int getStudyTimes() {
        return studyTimes;
    }

    public int getClassCount() {
        return classCount;
    }

    public List<Lecturer> getLecturers() {
        return lecturers;
    }

    public String getH5url() {
        return h5url;
    }

    public String getShortTitleForShare() {
        return shortTitleForShare;
    }

    public String getImgUrlForShare() {
        return imgUrlForShare;
    }

    public String getContentForShare() {
        return contentForShare;
    }

    public static class Lecturer implements Serializable {

        private String name;
        private String briefing;

        public String getName() {
            return name;
        }

        public String getBriefing() {
            return briefing;
        }
    }
}
