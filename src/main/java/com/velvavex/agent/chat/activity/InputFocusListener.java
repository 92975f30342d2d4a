package com.velvavex.agent.chat.activity;

import android.view.View;

/**
 * Closes the attachment menu when the input gets the focus, so it does not stand under the
 * keyboard.
 */
class InputFocusListener implements View.OnFocusChangeListener {

    private final ChatActivity activity;

    InputFocusListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.fileMenuVisible = false;
            activity.fileLayout.setVisibility(View.GONE);
        }
    }
}
