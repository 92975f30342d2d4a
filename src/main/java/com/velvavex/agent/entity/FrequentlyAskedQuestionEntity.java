/*
 * Holds one question entry in a Serializable holder: its description text, its answer, a numeric
 * id and a usefulness value.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;

public class FrequentlyAskedQuestionEntity implements Serializable {

    private String answer;
    private String describe;
    /**
     * id and isUseful are stored as int but exposed as Integer, so their getters never return null
     * and read 0 when unset. Passing null to either setter throws NullPointerException during
     * unboxing.
     */
    private int id;
    private int isUseful;

    public String getAnswer() {
        return answer;
    }

    public String getDescribe() {
        return describe;
    }

    public Integer getId() {
        return id;
    }

    public Integer getIsUseFul() {
        return isUseful;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIsUseFul(Integer isUseFul) {
        this.isUseful = isUseFul;
    }
}
