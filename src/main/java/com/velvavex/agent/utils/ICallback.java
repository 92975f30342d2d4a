package com.velvavex.agent.utils;

/**
 * One-value callback.
 */
public interface ICallback<T> {
    void doCallback(T value);
}
