package com.velvavex.agent.entity;

import java.util.List;

public class UserInformationQuesEntity {

    private String key;
    private int type;
    private String question;
    private String option;
    private String answer;
    private List<UserInformationQuesEntity> subQues;

    public String getKey() {
        return key;
    }

    public int getType() {
        return type;
    }

    public String getQuestion() {
        return question;
    }

    public String getOption() {
        return option;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public List<UserInformationQuesEntity> getSubQues() {
        return subQues;
    }
}
