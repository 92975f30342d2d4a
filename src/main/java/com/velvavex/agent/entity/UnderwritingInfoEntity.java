/*
 * Holds one result record in which the main fields (mainRiskName, mainAddFee, mainOldAddFee) are
 * mirrored, entry by entry, by AdditionalInfo (riskName, additionalAddFee, additionalOldAddFee).
 * Those entries are collected in the additionalInfo list. The remaining fields are plain strings,
 * and nothing is computed from any of them.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;
import java.util.List;

public class UnderwritingInfoEntity implements Serializable {
    /**
     * A non-static inner class, so each instance keeps a hidden reference to an enclosing
     * UnderwritingInfoEntity. It must be created as outer.new AdditionalInfo(), and serializing an
     * entry also serializes that enclosing object.
     */
    public class AdditionalInfo implements Serializable {
        /**
         * The float fees default to 0.0f and are binary approximations, so 0.1f is stored as a
         * value near 0.1, not exactly 0.1.
         */
        private float additionalAddFee;
        private float additionalOldAddFee;
        private String riskName;

        public float getAdditionalAddFee() {
            return additionalAddFee;
        }

        public float getAdditionalOldAddFee() {
            return additionalOldAddFee;
        }

        public String getRiskName() {
            return riskName;
        }

        public void setAdditionalAddFee(float additionalAddFee) {
            this.additionalAddFee = additionalAddFee;
        }

        public void setAdditionalOldAddFee(float additionalOldAddFee) {
            this.additionalOldAddFee = additionalOldAddFee;
        }

        public void setRiskName(String riskName) {
            this.riskName = riskName;
        }
    }

    private String content;
    private String feedBackTime;
    private String imageUrl;
    private String insureResult;
    /**
     * The same float pair as in AdditionalInfo, but for the main risk; both read 0.0f until set.
     */
    private float mainAddFee;
    private float mainOldAddFee;
    private String mainRiskName;
    private String questionType;
    private String resultDesc;
    /**
     * Null until set. setAdditionalInfo keeps the given list itself rather than a copy, so later
     * changes to that list show through getAdditionalInfo.
     */
    private List<AdditionalInfo> additionalInfo;

    public List<AdditionalInfo> getAdditionalInfo() {
        return additionalInfo;
    }

    public String getContent() {
        return content;
    }

    public String getFeedBackTime() {
        return feedBackTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getInsureResult() {
        return insureResult;
    }

    public float getMainAddFee() {
        return mainAddFee;
    }

    public float getMainOldAddFee() {
        return mainOldAddFee;
    }

    public String getMainRiskName() {
        return mainRiskName;
    }

    public String getQuestionType() {
        return questionType;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public void setAdditionalInfo(List<AdditionalInfo> additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFeedBackTime(String feedBackTime) {
        this.feedBackTime = feedBackTime;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setInsureResult(String insureResult) {
        this.insureResult = insureResult;
    }

    public void setMainAddFee(float mainAddFee) {
        this.mainAddFee = mainAddFee;
    }

    public void setMainOldAddFee(float mainOldAddFee) {
        this.mainOldAddFee = mainOldAddFee;
    }

    public void setMainRiskName(String mainRiskName) {
        this.mainRiskName = mainRiskName;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }
}
