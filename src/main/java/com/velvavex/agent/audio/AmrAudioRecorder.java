package com.velvavex.agent.audio;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * Records from the microphone into an AMR file in the app's cache folder.
 */
public class AmrAudioRecorder {

    private static final String TAG = "AmrAudioRecorder";

    private MediaRecorder recorder;

    private File audioFile;

    /** 0 keeps the recorder's own rate / channel count. */
    private int samplingRate;
    private int channels;

    private boolean recording;

    public void setSamplingRate(int samplingRate) {
        this.samplingRate = samplingRate;
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }

    /**
     * Starts recording into a new file named by the time, with extension ext.
     *
     * @param outputFormat a MediaRecorder.OutputFormat: 3 AMR narrow band, 4 AMR wide band
     */
    public void start(int outputFormat, String ext, Context context) {
        File dir = new File(context.getCacheDir(), "audio");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        audioFile = new File(dir, System.currentTimeMillis() + ext);
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(outputFormat);
            recorder.setAudioEncoder(outputFormat == MediaRecorder.OutputFormat.AMR_WB
                    ? MediaRecorder.AudioEncoder.AMR_WB : MediaRecorder.AudioEncoder.AMR_NB);
            if (samplingRate > 0) {
                recorder.setAudioSamplingRate(samplingRate);
            }
            if (channels > 0) {
                recorder.setAudioChannels(channels);
            }
            recorder.setOutputFile(audioFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            recording = true;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "can't start recording", e);
            recording = false;
        }
    }

    public File getAudioFile() {
        return audioFile;
    }

    /**
     * Current loudness as a level from 1 to maxLevel (1 when not recording).
     */
    public int getVoiceLevel(int maxLevel) {
        if (!recording) {
            return 1;
        }
        try {
            return maxLevel * recorder.getMaxAmplitude() / 32768 + 1;
        } catch (RuntimeException e) {
            return 1;
        }
    }

    public void stop() {
        if (recorder != null && recording) {
            recording = false;
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // stop right after start throws when nothing was recorded
                Log.e(TAG, e.getMessage(), e);
            }
        }
    }

    public void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
