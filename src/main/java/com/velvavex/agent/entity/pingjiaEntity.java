/*
 * Holds a msgId, an int score, an int sessionId and a type string, with plain accessors and no
 * range check on score.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;

public class pingjiaEntity implements Serializable {
    private String msgId;
    private  int score;
    /**
     * sessionId is an int while msgId is a String; both are unchecked, and sessionId reads 0 until
     * set.
     */
    private int sessionId;
    private String type;

    public String getMsgId() {
        return msgId;
    }

    public int getScore() {
        return score;
    }

    public int getSessionId() {
        return sessionId;
    }

    public String getType() {
        return type;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
