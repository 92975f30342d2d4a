package com.velvavex.agent.chat.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the send button while the input holds text, the attachment button while it is empty.
 */
class InputTextWatcher implements TextWatcher {

    private final ChatActivity activity;

    InputTextWatcher(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean hasText = s.toString().trim().length() > 0;
        activity.sendButton.setVisibility(hasText ? View.VISIBLE : View.GONE);
        activity.allFileButton.setVisibility(hasText ? View.GONE : View.VISIBLE);
    }
}
