package com.velvavex.agent.chat.view;

/**
 * Runs beside a recording (on its own thread): every 100 ms it adds to the recorded seconds and
 * asks for a voice-level update; at MAX_SECONDS it ends the recording.
 */
class RecordCountdownTask implements Runnable {

    /** Longest recording, in seconds. */
    static final int MAX_SECONDS = 60;

    private final AudioRecorderButton button;

    RecordCountdownTask(AudioRecorderButton button) {
        this.button = button;
    }

    @Override
    public void run() {
        while (button.isReady) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
            if (!button.isReady) {
                return;
            }
            button.recordSeconds += 0.1f;
            button.handler.sendEmptyMessage(AudioRecorderButton.MSG_VOLUME_CHANGED);
            if (button.recordSeconds >= MAX_SECONDS) {
                button.handler.sendEmptyMessage(AudioRecorderButton.MSG_RECORD_TIMEOUT);
                return;
            }
        }
    }
}
