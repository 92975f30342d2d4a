package com.velvavex.agent.activity;

import com.velvavex.agent.entity.InsurancePolicyEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.ResponseCallback;

import org.apache.http.Header;

/**
 * Answer to InsurancePolicyDetailActivity's policy query: a found policy (status 1) is shown in
 * the screen's detail page, anything else as the server's message.
 */
public class PolicyDetailCallback extends ResponseCallback<SimpleJsonEntity<InsurancePolicyEntity>> {

    private final InsurancePolicyDetailActivity activity;

    public PolicyDetailCallback(InsurancePolicyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<InsurancePolicyEntity> response) {
        activity.dismissLoadingDialog();
        if (activity.isFinishing()) {
            return;
        }
        if (response != null && response.getStatus() == 1 && response.getResult() != null) {
            activity.showDetailFragment(response.getResult());
        } else if (response != null) {
            activity.showToast(response.getMessage());
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
        activity.dismissLoadingDialog();
        activity.showToast("加载失败，请检查网络");
    }
}
