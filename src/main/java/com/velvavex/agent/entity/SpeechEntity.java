package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * Answer of the speech recognition: ret_code and the candidate texts.
 */
public class SpeechEntity implements Serializable {
    private int ret_code;
    private String[] result;

    public int getRet_code() {
        return ret_code;
    }

    public String[] getResult() {
        return result;
    }
}
