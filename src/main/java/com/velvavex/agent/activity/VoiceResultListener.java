package com.velvavex.agent.activity;

import com.velvavex.agent.view.VoiceDialog;

/**
 * 语音输入的结果: 填入搜索框并搜索.
 */
public class VoiceResultListener implements VoiceDialog.VoiceResultListener {

    private final SearchProductActivity activity;

    public VoiceResultListener(SearchProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        if (result == null || result.trim().length() == 0) {
            return;
        }
        activity.searchInput.setText(result);
        activity.searchInput.setSelection(result.length());
        activity.searchKeyword(result);
    }
}
