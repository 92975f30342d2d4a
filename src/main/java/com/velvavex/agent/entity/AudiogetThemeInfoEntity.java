package com.velvavex.agent.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 专题详情 (文章, 音频, 视频) 与其条目
 */
public class AudiogetThemeInfoEntity implements Serializable {

    private int themeId;
    private String name;
    private String headImg;
    private String content;
    private String introduce;
    private int count;
    private Integer favorId;
    private List<DatalistBean> datalist;

    public int getThemeId() {
        return themeId;
    }

    public String getName() {
        return name;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getContent() {
        return content;
    }

    public String getIntroduce() {
        return introduce;
    }

    public int getCount() {
        return count;
    }

    public Integer getFavorId() {
        return favorId;
    }

    public List<DatalistBean> getDatalist() {
        return datalist;
    }

    /** 专题里的一篇文章, 一条音频或一个视频; type 和 alltype 在音频列表里也是播放图标的状态 */
    public static class DatalistBean implements Serializable {

        private int id;
        private String title;
        private String headImg;
        private String tagList;
        private String url;
        private String duration;
        private String lecture;
        private int readCount;
        private ShareInfoEntity shareInfo;
        private int type;
        private Integer alltype;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getTagList() {
            return tagList;
        }

        public String getUrl() {
            return url;
        }

        public String getDuration() {
            return duration;
        }

        public String getLecture() {
            return lecture;
        }

        public int getReadCount() {
            return readCount;
        }

        public ShareInfoEntity getShareInfo() {
            return shareInfo;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public Integer getAlltype() {
            return alltype;
        }

        public void setAlltype(Integer alltype) {
            this.alltype = alltype;
        }
    }
}
