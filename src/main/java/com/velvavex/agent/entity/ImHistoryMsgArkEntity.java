package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * One message of the IM history of the Ark chat.
 */
public class ImHistoryMsgArkEntity implements Serializable {


    /**
     * Body of a custom history message.
     */
    public static class CustomMsgBodyBean implements Serializable {

    }
}
