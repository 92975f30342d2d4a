package com.velvavex.agent.activity;

import android.text.TextUtils;
import android.util.Log;

import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.ResponseCallback;

import org.apache.http.Header;

/**
 * Answer to deleting a bank card: result "true" means deleted, and the list reloads.
 */
class DeletePayeeCallback extends ResponseCallback<SimpleJsonEntity<String>> {

    private static final String TAG = "DeletePayeeCallback";

    private final BankCardListActivity activity;

    DeletePayeeCallback(BankCardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> response) {
        activity.dismissProgressDialog();
        if (response == null || response.getStatus() != 1 || TextUtils.isEmpty(response.getResult())
                || !response.getResult().equals("true")) {
            activity.showToast("删除失败，请稍后重试");
        } else {
            activity.showToast("删除成功");
            activity.loadPayees();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
        Log.e(TAG, "deletePayee: " + responseString, throwable);
        activity.dismissProgressDialog();
        activity.showToast("删除失败，请检查您的网络");
    }
}
