package com.velvavex.agent.util;

/**
 * 结果回调: 选择器, 对话框等把用户的选择或操作结果交给调用方.
 */
public interface ResultCallback<T> {

    void onResult(T result);
}
