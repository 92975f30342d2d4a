package com.velvavex.agent.chat.view;

import android.view.View;

/**
 * A long press on the record button starts the recording: the recorder, the prompt and the timer
 * that counts the seconds and the voice level.
 */
class RecordLongPressListener implements View.OnLongClickListener {

    private final AudioRecorderButton button;

    RecordLongPressListener(AudioRecorderButton button) {
        this.button = button;
    }

    @Override
    public boolean onLongClick(View v) {
        button.isLongPressed = true;
        button.startRecording();
        button.isReady = true;
        button.recordDialog.showRecording();
        new Thread(button.timerRunnable).start();
        return true;
    }
}
