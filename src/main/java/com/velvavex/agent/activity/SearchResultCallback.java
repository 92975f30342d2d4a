package com.velvavex.agent.activity;

import android.view.View;

import com.velvavex.agent.data.AppDataManager;
import com.velvavex.agent.entity.ProductEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.ResponseCallback;

import org.apache.http.Header;

import java.util.List;

/**
 * 产品搜索的结果: 记入搜索历史, 有结果时列出 (隐藏搜索历史), 没有时显示无数据.
 */
public class SearchResultCallback extends ResponseCallback<SimpleJsonEntity<List<ProductEntity>>> {

    private final SearchProductActivity activity;
    private final String keyword;

    public SearchResultCallback(SearchProductActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<ProductEntity>> response) {
        activity.dismissLoadingDialog();
        if (response == null || response.getStatus() != 1) {
            activity.showToast(response == null || response.getMessage() == null ? "搜索失败，请稍后重试" : response.getMessage());
            return;
        }
        AppDataManager.getInstance().addSearchHistory(keyword);
        activity.historyList.setVisibility(View.GONE);
        activity.products.clear();
        if (response.getList() != null) {
            activity.products.addAll(response.getList());
        }
        activity.productAdapter.setData(activity.products);
        if (activity.products.isEmpty()) {
            activity.productList.setVisibility(View.GONE);
            activity.noDataLayout.setVisibility(View.VISIBLE);
        } else {
            activity.noDataLayout.setVisibility(View.GONE);
            activity.productList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
        activity.dismissLoadingDialog();
        activity.showToast("搜索失败，请检查网络");
    }
}
