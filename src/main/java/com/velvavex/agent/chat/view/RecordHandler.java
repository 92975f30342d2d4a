package com.velvavex.agent.chat.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;

/**
 * The record button's work on the main thread: the voice level in the prompt, closing the prompt
 * later, and ending a recording that reached its time limit as if the finger were lifted.
 */
class RecordHandler extends Handler {

    /** Levels of the voice image in the prompt. */
    private static final int VOICE_LEVELS = 7;

    private final AudioRecorderButton button;

    RecordHandler(AudioRecorderButton button, Looper looper) {
        super(looper);
        this.button = button;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case AudioRecorderButton.MSG_VOLUME_CHANGED:
                if (button.isReady && button.recorder != null) {
                    button.recordDialog.setVoiceLevel(button.recorder.getVoiceLevel(VOICE_LEVELS));
                }
                break;
            case AudioRecorderButton.MSG_DISMISS_DELAYED:
                button.recordDialog.dismissDialog();
                break;
            case AudioRecorderButton.MSG_RECORD_TIMEOUT:
                if (button.isReady) {
                    long now = SystemClock.uptimeMillis();
                    MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP,
                            button.getWidth() / 2f, button.getHeight() / 2f, 0);
                    button.onTouchEvent(up);
                    up.recycle();
                }
                break;
            default:
                break;
        }
    }
}
