package com.velvavex.agent.activity;

import android.util.Log;
import android.view.View;

import com.velvavex.agent.adapter.BankCardAdapter;
import com.velvavex.agent.entity.PayeeEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.ResponseCallback;

import org.apache.http.Header;

import java.util.List;

/**
 * The bank cards of the user: they become the list's payees (in the rows' order), and the empty
 * view shows when there are none.
 */
class LoadPayeesCallback extends ResponseCallback<SimpleJsonEntity<List<PayeeEntity>>> {

    private static final String TAG = "LoadPayeesCallback";

    private final BankCardListActivity activity;

    LoadPayeesCallback(BankCardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<PayeeEntity>> response) {
        activity.dismissProgressDialog();
        if (response == null || response.getStatus() != 1 || response.getList() == null) {
            activity.showToast("加载失败，请稍后重试");
            return;
        }
        activity.payees.clear();
        activity.payees.addAll(response.getList());
        activity.emptyView.setVisibility(activity.payees.isEmpty() ? View.VISIBLE : View.GONE);
        if (activity.adapter == null) {
            activity.adapter = new BankCardAdapter(activity, activity.payees);
        } else {
            activity.adapter.setPayees(activity.payees);
        }
        activity.payeeListView.setAdapter(activity.adapter);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
        Log.e(TAG, "loadPayees: " + responseString, throwable);
        activity.dismissProgressDialog();
        activity.showToast("加载失败，请检查您的网络");
    }
}
