// Stand-in for com.buihha.audiorecorder.Mp3Recorder (LAME MP3 recorder; its encoder is native, not served).
package com.buihha.audiorecorder;

import android.media.MediaRecorder;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone to a file. The real recorder encodes MP3 with native LAME, which can't be
 * loaded here, so this one records AAC in an MPEG-4 file with MediaRecorder. Each recorder writes
 * one file, named by the time it started, in the external storage's AudioRecorder folder.
 */
public class Mp3Recorder {

    private MediaRecorder mediaRecorder;
    private File file;
    private boolean recording;

    public Mp3Recorder() {
    }

    public void startRecording() throws IOException {
        if (recording) {
            return;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "AudioRecorder");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        file = new File(dir, System.currentTimeMillis() + ".m4a");
        MediaRecorder recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioSamplingRate(44100);
            recorder.setAudioEncodingBitRate(64000);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            recorder.release();
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
        mediaRecorder = recorder;
        recording = true;
    }

    public void stopRecording() throws IOException {
        if (!recording) {
            return;
        }
        recording = false;
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when nothing was recorded yet; the file is then empty.
            throw new IOException(e);
        } finally {
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    /** The file being (or last) recorded. */
    public File getFile() {
        return file;
    }

    /** The current loudness as a level from 1 to maxLevel. */
    public int getVoiceLevel(int maxLevel) {
        if (recording) {
            try {
                return maxLevel * mediaRecorder.getMaxAmplitude() / 32768 + 1;
            } catch (IllegalStateException e) {
                return 1;
            }
        }
        return 1;
    }
}
