package com.velvavex.agent.message;

/**
 * Custom attachment whose payload travels as JSON: packData and parseData of the subclass define
 * it, BaseMessage turns it into the text the IM client sends.
 */
public abstract class JsonMsgData extends BaseMessage {
}
