package com.velvavex.agent.activity;

import android.view.View;

import com.velvavex.agent.entity.RecommendProductEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.ResponseCallback;

import org.apache.http.Header;

import java.util.List;

/**
 * 推荐保险列表的结果: 有数据时列出, 没有时显示无数据.
 */
public class LoadRecommendProductsCallback extends ResponseCallback<SimpleJsonEntity<List<RecommendProductEntity>>> {

    private final RecommendProductListActivity activity;

    public LoadRecommendProductsCallback(RecommendProductListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<RecommendProductEntity>> response) {
        activity.loadingView.stopLoading();
        activity.loadingView.hide();
        activity.products.clear();
        if (response != null && response.getStatus() == 1 && response.getList() != null) {
            activity.products.addAll(response.getList());
        } else if (response != null && response.getStatus() != 1 && response.getMessage() != null) {
            activity.showToast(response.getMessage());
        }
        activity.adapter.notifyDataSetChanged();
        activity.noDataLayout.setVisibility(activity.products.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
        activity.loadingView.stopLoading();
        activity.loadingView.hide();
        activity.showToast("加载失败，请检查网络");
        activity.noDataLayout.setVisibility(activity.products.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
