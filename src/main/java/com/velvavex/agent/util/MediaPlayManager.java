package com.velvavex.agent.util;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/**
 * 音频播放管理: the one MediaPlayer that VidioService plays through and the audio screens read.
 * play() prepares a new source asynchronously and remembers the list position it came from; the
 * caller's OnPreparedListener then calls start(). pause(), resume() and stop() act on the current
 * source; isPlaying(), isPaused() and isPrepared() report its state.
 */
public class MediaPlayManager {

    private static final String TAG = "MediaPlayManager";

    private static MediaPlayManager instance;

    private MediaPlayer player;
    private boolean prepared;
    private boolean paused;
    /**
     * List position of the current source, as passed to play(); -1 before the first play.
     */
    private int sourceId = -1;

    private MediaPlayManager() {
        player = new MediaPlayer();
    }

    public static synchronized MediaPlayManager getInstance() {
        if (instance == null) {
            instance = new MediaPlayManager();
        }
        return instance;
    }

    public MediaPlayer getPlayer() {
        return player;
    }

    /**
     * Drops the current source and prepares url. The prepared listener is called once the source
     * can start; the completion listener when it has played to its end.
     */
    public void play(String url, MediaPlayer.OnCompletionListener completionListener, int sourceId,
                     final MediaPlayer.OnPreparedListener preparedListener) {
        this.sourceId = sourceId;
        prepared = false;
        paused = false;
        player.reset();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnCompletionListener(completionListener);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (preparedListener != null) {
                    preparedListener.onPrepared(mp);
                }
            }
        });
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            Log.e(TAG, "play: " + url, e);
            if (completionListener != null) {
                // Same as MediaPlayer on an unhandled error: report the source as finished.
                completionListener.onCompletion(player);
            }
        }
    }

    public void start() {
        if (prepared) {
            player.start();
            paused = false;
        }
    }

    public void pause() {
        if (prepared && player.isPlaying()) {
            player.pause();
            paused = true;
        }
    }

    /**
     * Starts the prepared source again after a pause; does nothing while nothing is prepared.
     */
    public void resume() {
        if (prepared && !player.isPlaying()) {
            player.start();
            paused = false;
        }
    }

    public void stop() {
        if (prepared) {
            player.stop();
        } else {
            player.reset();
        }
        prepared = false;
        paused = false;
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isPrepared() {
        return prepared;
    }

    /**
     * Whether index is the list position the current source was started from.
     */
    public boolean isSourceId(int index) {
        return sourceId == index;
    }
}
