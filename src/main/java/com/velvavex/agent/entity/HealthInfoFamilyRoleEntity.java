/*
 * Holds one family member's health disclosure: gender, relation and status codes, birth date text,
 * disease names and attached images. Three getters turn the integer codes into Chinese display
 * labels. Each falls back to a fixed default for codes it does not list. Images appear both as a
 * single imgUrl and imgId pair and as a list of ImageEntity items.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 家庭人角色详情
 */

public class HealthInfoFamilyRoleEntity implements Serializable {

    //状态   0-待告知
    public static final int STATUS_TO_TOLD = 0;
    //状态   1-已告知
    public static final int STATUS_HAS_TOLD = 1;
    //状态   2-已审核
    public static final int STATUS_CHECKED = 2;
    private boolean canEdit;
    private String birthy;
    /**
     * toWhere is an int code with no values defined here; it reads 0 until set.
     */
    private int toWhere;

    /**
     * childIndex is kept as text, not as a number.
     */
    private String childIndex;
    /**
     * gender, relation and healthInfoStatus are primitive ints, so they read 0 until set. For
     * healthInfoStatus, 0 equals STATUS_TO_TOLD; gender and relation have no label of their own
     * for 0.
     */
    private int gender;
    private int relation;
    private String healthInfoExplain;
    private int healthInfoStatus;
    private String id;
    private String otherDiseases;

    /**
     * Common names are held as a list, while otherhNameList holds the other names in one string;
     * both are stored as given.
     */
    private List<String> healthNameList; //普通
    private String otherhNameList;   //其他
    private String diseases;
    private String imgUrl;
    private List<ImageEntity> imgUrlList;
    private String imgId;


    public boolean isCanEdit() {
        return canEdit;
    }

    public String getBirthy() {
        return birthy;
    }

    public String getChildIndex() {
        return childIndex;
    }

    public int getGender() {
        return gender;
    }

    /**
     * Maps gender 1 to "男" (male) and 2 to "女" (female); any other value, the unset 0 included,
     * gives an empty string, not null.
     */
    public String getGenderCn() {
        String gen = "";
        if (gender == 1) gen = "男";
        else if (gender == 2) gen = "女";
        return gen;
    }

    public int getRelation() {
        return relation;
    }

    /**
     * Starts from "本人" (self), so any code outside 1 to 4 falls back to it: relation 0 or 7
     * returns "本人", the same as 1. 2 gives "配偶", 3 "子女" and 4 "父母".
     */
    public String getRelationCn() {
        String rl = "本人";
        if (relation == 1) rl = "本人";
        else if (relation == 2) rl = "配偶";
        else if (relation == 3) rl = "子女";
        else if (relation == 4) rl = "父母";
        return rl;
    }

    public String getHealthInfoExplain() {
        return healthInfoExplain;
    }

    public int getHealthInfoStatus() {
        return healthInfoStatus;
    }

    /**
     * Labels the STATUS_ constants: 0 returns "去告知", 1 "已告知" and 2 "已审核"; any other value returns
     * an empty string.
     */
    public String getHealthInfoStatusCn() {
        String status = "";
        if (healthInfoStatus == 0) status = "去告知";
        else if (healthInfoStatus == 1) status = "已告知";
        else if (healthInfoStatus == 2) status = "已审核";
        return status;
    }

    public String getId() {
        return id;
    }

    public String getOtherDiseases() {
        return otherDiseases;
    }

    public String getDiseases() {
        return diseases;
    }

    public List<String> getHealthNameList() {
        return healthNameList;
    }

    public String getOtherhNameList() {
        return otherhNameList;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public List<ImageEntity> getImgUrlList() {
        return imgUrlList;
    }

    public String getImgId() {
        return imgId;
    }

    public int getToWhere() {
        return toWhere;
    }

    // setter method

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    public void setBirthy(String birthy) {
        this.birthy = birthy;
    }

    public void setChildIndex(String childIndex) {
        this.childIndex = childIndex;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public void setHealthInfoExplain(String healthInfoExplain) {
        this.healthInfoExplain = healthInfoExplain;
    }

    public void setHealthInfoStatus(int healthInfoStatus) {
        this.healthInfoStatus = healthInfoStatus;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOtherDiseases(String otherDiseases) {
        this.otherDiseases = otherDiseases;
    }

    public void setDiseases(String diseases) {
        this.diseases = diseases;
    }

    public void setHealthNameList(List<String> healthNameList) {
        this.healthNameList = healthNameList;
    }

    public void setOtherhNameList(String otherhNameList) {
        this.otherhNameList = otherhNameList;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setImgUrlList(List<ImageEntity> imgUrlList) {
        this.imgUrlList = imgUrlList;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public void setToWhere(int toWhere) {
        this.toWhere = toWhere;
    }

    /**
     * Non-static inner class, so each ImageEntity keeps a reference to an enclosing
     * HealthInfoFamilyRoleEntity and needs one to be created, as in role.new ImageEntity().
     */
    public class ImageEntity implements Serializable {

        private String imgId;
        private String url;
        private String name;

        public String getImgId() {
            return imgId;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public void setImgId(String imgId) {
            this.imgId = imgId;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

}
