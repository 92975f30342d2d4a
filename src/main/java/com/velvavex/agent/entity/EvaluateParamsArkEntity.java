package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * An adviser evaluation: the adviser, the score, the text and the chosen tags.
 */
public class EvaluateParamsArkEntity implements Serializable {

    private String brokerId;
    private int score;
    private String content;
    private String tags;

    public String getBrokerId() {
        return brokerId;
    }

    public void setBrokerId(String brokerId) {
        this.brokerId = brokerId;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }
}
