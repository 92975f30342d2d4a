/*
 * Holds a health-disclosure questionnaire: explanation text, an isTellHealthInfo code, a list of
 * child questions, disease strings, a URL and an answer. The child questions are
 * HealthInfoChildQuestionEntity objects kept in the list as given.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;
import java.util.List;

public class HealthInfoQuestionEntity implements Serializable {

    private String healthInfoExplain;
    /**
     * Primitive int code, so it reads 0 until set; this class defines no meaning for its values.
     */
    private int isTellHealthInfo;
    /**
     * The list is not created or copied here, so it stays null until set, and the getter returns
     * the same list the caller passed in.
     */
    private List<HealthInfoChildQuestionEntity> questionList;
    private String diseases;
    private String otherDiseases;
    private String url;
    private String answer;

    public String getAnswer() {
        return answer;
    }

    public String getHealthInfoExplain() {
        return healthInfoExplain;
    }

    public int getIsTellHealthInfo() {
        return isTellHealthInfo;
    }

    public List<HealthInfoChildQuestionEntity> getQuestionList() {
        return questionList;
    }

    public String getDiseases() {
        return diseases;
    }

    public String getOtherDiseases() {
        return otherDiseases;
    }

    public String getUrl() {
        return url;
    }

    // setter method


    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setHealthInfoExplain(String healthInfoExplain) {
        this.healthInfoExplain = healthInfoExplain;
    }

    public void setIsTellHealthInfo(int isTellHealthInfo) {
        this.isTellHealthInfo = isTellHealthInfo;
    }

    public void setQuestionList(List<HealthInfoChildQuestionEntity> questionList) {
        this.questionList = questionList;
    }

    public void setDiseases(String diseases) {
        this.diseases = diseases;
    }

    public void setOtherDiseases(String otherDiseases) {
        this.otherDiseases = otherDiseases;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
