package com.velvavex.agent.chat.view;

import android.content.Context;

import com.velvavex.agent.R;
import com.velvavex.agent.view.custom.RecorderDialog;

/**
 * The prompt shown while the record button is held: recording (with the voice level), release to
 * cancel, or too short.
 */
public class RecordDialog extends RecorderDialog {

    public RecordDialog(Context context) {
        super(context, R.style.Theme_AudioDialog);
    }

    public void showRecording() {
        if (!isShowing()) {
            reshow();
        }
        showReleaseHint();
    }

    public void showWantCancel() {
        showCancelHint();
    }

    public void showTooShort() {
        if (!isShowing()) {
            reshow();
        }
        showTooShortHint();
    }

    public void dismissDialog() {
        dismissIfShowing();
    }
}
