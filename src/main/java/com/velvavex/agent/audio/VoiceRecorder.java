package com.velvavex.agent.audio;

/**
 * Recorder of the voice-input dialog: an AmrAudioRecorder that lets its recorder go when it stops.
 */
public class VoiceRecorder extends AmrAudioRecorder {

    @Override
    public void stop() {
        super.stop();
        release();
    }
}
