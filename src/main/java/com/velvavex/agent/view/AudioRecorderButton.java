/*
 * Hold-to-record voice button: a long press starts an Mp3Recorder, and lifting the finger either
 * hands the recorded file to the OnRecordListener or discards it. Touch callbacks and a
 * main-looper Handler run on the UI thread. A background thread, started on MSG_START_RECORD, adds
 * to duration every 100 ms and posts either volume updates or an automatic stop back to that
 * Handler. The flags recordStarted and recording, duration and the current state are shared
 * between these paths, and reset() clears them together. A release keeps the file only when
 * recording ran at least one second and the finger ended inside the cancel margin.
 */
package com.velvavex.agent.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.buihha.audiorecorder.Mp3Recorder;
import com.velvavex.agent.BaseApplication;
import com.velvavex.agent.R;
import com.velvavex.agent.view.custom.RecorderDialog;

import java.io.File;
import java.io.IOException;

public class AudioRecorderButton extends Button {

    private static final String TAG = "AudioRecorderButton";

    /**
     * Auto-stop limit checked by the polling thread: duration grows by 0.1 per 100 ms tick, so the
     * stop message is posted once it passes 29, after roughly 290 ticks.
     */
    private static final int MAX_RECORD_SECONDS = 29;


    /**
     * What codes for the handler below: start and volume messages come from the long press and the
     * polling thread, and the delayed reset comes from a too-short release.
     */
    private static final int MSG_START_RECORD = 110;
    private static final int MSG_UPDATE_VOLUME = 111;
    private static final int MSG_DELAY_RESET = 112;
    private static final int MSG_FINISH_RECORD = 113;

    /**
     * Pixels a finger may stray above the top or below the bottom edge before the release counts
     * as a cancel; horizontally there is no margin at all.
     */
    private static final int CANCEL_MARGIN_PX = 50;

    /**
     * 是否触发OnLongClick事件
     */
    private boolean recordStarted;

    /**
     * Visual states applied by changeState(); state also decides at release whether the file is
     * delivered (STATE_RECORDING) or dropped (STATE_WANT_CANCEL).
     */
    private static final int STATE_NORMAL = 1;
    private static final int STATE_RECORDING = 2;
    private static final int STATE_WANT_CANCEL = 3;

    private int state = STATE_NORMAL;
    /**
     * Set true on the UI thread only when MSG_START_RECORD is handled, and read by the polling
     * thread, which leaves its loop once reset() clears it; volatile makes that change visible
     * across threads.
     */
    private volatile boolean recording = false; // 已经开始录音

    /**
     * One dialog per button, reshown on every start and dismissed on release, cancel or auto-stop.
     */
    private RecorderDialog dialog;
    /**
     * Null until the first long press; startRecording() replaces it with a new instance each time,
     * which is why ACTION_CANCEL checks for null.
     */
    private Mp3Recorder recorder;
    private OnRecordListener listener;

    private Vibrator vibrator;

    // 录制时间，秒
    private volatile float duration = 0;

    public interface OnRecordListener {
        void onAudioRecorded(File audio);
    }

    public void setListener(OnRecordListener listener) {
        this.listener = listener;
    }

    public AudioRecorderButton(Context context) {
        this(context, null);
    }

    public AudioRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        dialog = new RecorderDialog(getContext(), R.style.Theme_AudioDialog);
        recorder = null;
        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);

        // 长按开始
        setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                startRecording();
                return false;
            }
        });
    }

    /**
     * Each long press creates a new recorder. If startRecording() throws, no start message is sent and
     * recordStarted stays false, so the release takes the early reset path in onTouchEvent.
     */
    private void startRecording() {
        recorder = new Mp3Recorder();
        try {
            recorder.startRecording();
            // The start message is queued rather than handled inline, so recording becomes true
            // only once the handler runs; a release in between sees recordStarted true but
            // recording false and gets the too-short hint.
            handler.sendEmptyMessage(MSG_START_RECORD);
            recordStarted = true;
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    private void reset() {
        // Drops a start message still queued, so a press released before the handler ran does not
        // later show the dialog or launch the polling thread.
        handler.removeMessages(MSG_START_RECORD);
        // Clearing recording ends the polling thread's loop at its next 100 ms check.
        recording = false;
        recordStarted = false;
        duration = 0;
        changeState(STATE_NORMAL);
    }

    /**
     * @return 是否在取消范围
     */
    private boolean wantToCancel(int x, int y) {
        // Example with a 200x120 button: x = -5 or 205 cancels at once; y = -40 or 160 still
        // counts as inside, while y = -60 or 171 cancels.
        if (x < 0 || x > getWidth()) {
            return true;
        }

        return y < -CANCEL_MARGIN_PX || y > getHeight() + CANCEL_MARGIN_PX;
    }

    private void changeState(int state) {
        // Repeated calls with the same state do nothing, so ACTION_MOVE can call this on every
        // event without redrawing or re-showing dialog hints.
        if (this.state != state) {
            this.state = state;
            switch (state) {
                case STATE_NORMAL:
                    setBackgroundResource(R.drawable.bg_btn_send_voice_down_shape);
                    setText(R.string.str_recorder_normal);
                    setTextColor(getResources().getColor(R.color.ui_lib_ff333333));
                    break;
                case STATE_RECORDING:
                    setBackgroundResource(R.drawable.bg_btn_send_voice_shape);
                    setText(R.string.str_recorder_recording);
                    setTextColor(getResources().getColor(R.color.ui_lib_ff333333));
                    // On ACTION_DOWN recording is still false, so the release hint appears only
                    // when the finger comes back from the cancel zone during an active recording.
                    if (recording) {
                        dialog.showReleaseHint();
                    }
                    break;
                case STATE_WANT_CANCEL:
                    setBackgroundResource(R.drawable.bg_btn_send_voice_down_shape);
                    setText(R.string.str_recorder_want_cancel);
                    setTextColor(getResources().getColor(R.color.ui_lib_ff333333));
                    dialog.showCancelHint();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                changeState(STATE_RECORDING);
                // Pattern {100, 50} waits 100 ms, then vibrates for 50 ms; repeat index -1 plays
                // it once. This fires on every press, long or not.
                vibrator.vibrate(new long[]{100, 50}, -1);
                break;
            case MotionEvent.ACTION_MOVE:
                // Until the handler has marked recording active, moves are ignored, so state stays
                // STATE_RECORDING from ACTION_DOWN.
                if (recording) {
                    if (wantToCancel(x, y)) {
                        changeState(STATE_WANT_CANCEL);
                    } else {
                        changeState(STATE_RECORDING);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // 长按后才可能会触发OnTouchEvent的UP事件，如此是为了过滤掉未长按的事件
                if (!recordStarted) {
                    reset();
                    return super.onTouchEvent(event);
                }
                File recorded = null;
                if (!recording) { // 未开始录音就撒手
                    dialog.showTooShortHint();
                    // MSG_DELAY_RESET only dismisses the dialog, leaving the too-short hint
                    // visible for 1300 ms; the flags are reset immediately below.
                    handler.sendEmptyMessageDelayed(MSG_DELAY_RESET, 1300);
                } else if (duration < 1) { // 时间太短
                    dialog.showTooShortHint();
                    handler.sendEmptyMessageDelayed(MSG_DELAY_RESET, 1300);
                } else if (state == STATE_RECORDING && duration >= 1) { // 正常录制
                    dialog.dismissIfShowing();
                    // The listener gets this file after recorder.stopRecording() below succeeds.
                    recorded = recorder.getFile();
                } else if (state == STATE_WANT_CANCEL) { // 想要放弃
                    dialog.dismissIfShowing();
                }

                // Runs on every release that gets past the early return, whatever branch was taken
                // above. The dialog is dismissed only if stopRecording() does not throw.
                try {
                    recorder.stopRecording();
                    dialog.dismissIfShowing();
                    if (recorded != null && listener != null) {
                        listener.onAudioRecorded(recorded);
                    }
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage(), e);
                }
                reset();
                break;
            case MotionEvent.ACTION_CANCEL:
                // recorder is null only if no long press has happened since construction.
                if (recorder != null) {
                    try {
                        recorder.stopRecording();
                    } catch (IOException e) {
                        Log.e(TAG, e.getMessage(), e);
                    }
                }
                dialog.dismissIfShowing();
                reset();
                break;
            default:
                break;
        }

        // Every path ends in Button's own handling, which keeps pressed state, click dispatch and
        // long-press detection working; without it the long-click listener would never fire.
        return super.onTouchEvent(event);
    }

    /**
     * Runs on its own thread for each recording: every 100 ms it adds 0.1 s to duration and posts
     * a volume refresh, or it posts MSG_FINISH_RECORD and exits once past MAX_RECORD_SECONDS.
     */
    private Runnable getVolumeRunnable = new Runnable() {
        @Override
        public void run() {
            while (recording) {
                try {
                    Thread.sleep(100);
                    // Rechecked after the sleep, so a reset during the 100 ms neither adds time
                    // nor posts a message.
                    if (!recording) {
                        break;
                    }
                    duration += 0.1f;
                    if (duration > MAX_RECORD_SECONDS) {
                        handler.sendEmptyMessage(MSG_FINISH_RECORD);
                        break;
                    } else {
                        handler.sendEmptyMessage(MSG_UPDATE_VOLUME);
                    }
                } catch (InterruptedException e) {
                    // An interrupt is only logged; the loop carries on as long as recording stays
                    // true.
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        }
    };

    /**
     * Bound to the application's main looper, so all messages are handled on the UI thread even
     * though the polling thread sends most of them.
     */
    private Handler handler = new Handler(BaseApplication.getAppContext().getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START_RECORD:
                    dialog.reshow();
                    recording = true;
                    // recording is set before the thread starts, so its while condition holds on
                    // the first check.
                    new Thread(getVolumeRunnable).start();
                    break;
                case MSG_UPDATE_VOLUME:
                    dialog.setVoiceLevel(recorder.getVoiceLevel(7));
                    break;
                case MSG_FINISH_RECORD:
                    // Auto-stop only stops the recorder and closes the dialog; the flags stay set,
                    // so the gesture is settled by the next ACTION_UP or ACTION_CANCEL.
                    if (recorder != null) {
                        try {
                            recorder.stopRecording();
                            dialog.dismissIfShowing();
                        } catch (IOException e) {
                            Log.e(TAG, e.getMessage(), e);
                        }
                    }
                    break;
                case MSG_DELAY_RESET:
                    dialog.dismissIfShowing();
                    break;
                default:
                    break;
            }
        }

        ;
    };


}
