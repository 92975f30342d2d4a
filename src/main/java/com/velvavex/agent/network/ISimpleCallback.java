package com.velvavex.agent.network;

/**
 * 简单回调: 成功时得到按类型参数解析好的数据, 失败时得到一句错误信息.
 * 类型参数取自实现类 (匿名类保留了它), ProductApi 据此解析应答.
 */
public interface ISimpleCallback<T> {

    void onSuccess(T data);

    void onFail(String errMsg);
}
