package com.velvavex.agent.chat.activity;

import android.util.Log;

import com.velvavex.agent.manager.UserManager;
import com.velvavex.agent.chat.connection.ChatConnection;
import com.velvavex.agent.chat.model.ChatHistoryItem;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.ResponseCallback;

import org.apache.http.Header;

import java.util.List;

/**
 * A page of chat history: its messages are put before the list's, and the customer-service
 * account of the newest one becomes the connection's peer if none is known yet.
 */
class FetchHistoryCallback extends ResponseCallback<SimpleJsonEntity<List<ChatHistoryItem>>> {

    private static final String TAG = "FetchHistoryCallback";

    private final ChatActivity activity;

    FetchHistoryCallback(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<ChatHistoryItem>> response) {
        activity.dismissLoadingDialog();
        activity.historyEntity = response;
        if (response == null || response.getList() == null) {
            return;
        }
        List<ChatHistoryItem> items = response.getList();
        if (!items.isEmpty() && ChatConnection.getInstance().getServiceAccount() == null) {
            ChatHistoryItem newest = items.get(0);
            String remote = UserManager.getInstance().getCurrentUser().getUserId().equals(newest.getFromUserId())
                    ? newest.getToUserId() : newest.getFromUserId();
            ChatConnection.getInstance().setServiceAccount(remote);
        }
        activity.addHistory(false, response, true);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
        Log.e(TAG, "history failed: " + statusCode, throwable);
        activity.dismissLoadingDialog();
        activity.showToast("历史消息加载失败");
    }
}
