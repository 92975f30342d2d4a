package com.velvavex.agent.activity;

import android.text.TextUtils;
import android.util.Log;

import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.ResponseCallback;

import org.apache.http.Header;

/**
 * Answer to adding a bank card. Result "1" means added: the page closes with RESULT_OK, so the
 * list that opened it reloads. "2" means the card is already there.
 */
class SubmitCallback extends ResponseCallback<SimpleJsonEntity<String>> {

    private static final String TAG = "SubmitCallback";

    private final BankCardAddActivity activity;

    SubmitCallback(BankCardAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> response) {
        activity.dismissProgressDialog();
        if (response != null && response.getStatus() == 1 && !TextUtils.isEmpty(response.getResult())) {
            if (response.getResult().equals("1")) {
                activity.showToast("添加成功");
                activity.setResult(BankCardAddActivity.RESULT_OK);
                activity.finish();
                return;
            } else if (response.getResult().equals("2")) {
                activity.showToast("此卡已添加，请输入新卡信息");
                return;
            }
        }
        activity.showToast("添加失败，请稍后重试");
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
        Log.e(TAG, "addBankCard: " + responseString, throwable);
        activity.dismissProgressDialog();
        activity.showToast("添加失败，请检查您的网络");
    }
}
