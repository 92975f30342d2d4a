package com.velvavex.agent.chat.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Sends the text when the keyboard's send key (or enter) is pressed.
 */
class EditorActionListener implements TextView.OnEditorActionListener {

    private final ChatActivity activity;

    EditorActionListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
            activity.sendText();
            return true;
        }
        return false;
    }
}
