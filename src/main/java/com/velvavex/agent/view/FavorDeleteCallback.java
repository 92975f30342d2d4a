package com.velvavex.agent.view;

import com.velvavex.agent.activity.ApiCallback;

import org.json.JSONObject;

/**
 * 删除一条收藏的结果: 成功时收藏列表重新加载, 失败时提示.
 */
public class FavorDeleteCallback implements ApiCallback {

    private final StarProductItem item;

    public FavorDeleteCallback(StarProductItem item) {
        this.item = item;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(JSONObject json) {
        item.activity.showToast("已取消收藏");
        item.activity.refresh();
    }

    @Override
    public void onFail(Throwable e, String msg) {
        item.activity.showToast("取消收藏失败");
    }

    @Override
    public void onFinish() {
    }
}
