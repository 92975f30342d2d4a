package com.velvavex.agent.audio;

import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * Plays the voice messages of the chat, one at a time: starting one stops the one playing.
 */
public class AudioManager2 {

    private static final String TAG = "AudioManager2";

    private static AudioManager2 instance;

    private MediaPlayer player;

    private AudioManager2() {
    }

    public static synchronized AudioManager2 getInstance() {
        if (instance == null) {
            instance = new AudioManager2();
        }
        return instance;
    }

    /**
     * Plays the file or URL at path; listener is told when it has played to the end. A source that
     * can't be played is logged and nothing plays.
     */
    public void play(String path, MediaPlayer.OnCompletionListener listener) {
        stop();
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.setOnCompletionListener(listener);
            player.prepare();
            player.start();
        } catch (Exception e) {
            Log.e(TAG, "can't play " + path, e);
            stop();
        }
    }

    public boolean isPlaying() {
        try {
            return player != null && player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /**
     * Stops and releases the player, if any.
     */
    public void stop() {
        if (player != null) {
            try {
                if (player.isPlaying()) {
                    player.stop();
                }
            } catch (IllegalStateException e) {
                Log.e(TAG, e.getMessage(), e);
            }
            player.release();
            player = null;
        }
    }

    public void stopPlayback() {
        stop();
    }

    public void stopPlaying() {
        stop();
    }

    /**
     * Length of the audio file at path in milliseconds, 0 when it can't be read.
     */
    public static long getDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            Log.e(TAG, "can't read duration of " + path, e);
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }
    }

    public static long getAudioDuration(String path) {
        return getDuration(path);
    }
}
