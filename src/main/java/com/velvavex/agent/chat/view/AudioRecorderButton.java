/*
 * A press-and-hold voice record button. Touch events drive three states (normal, recording,
 * want-cancel), which restyle the button and the shared RecordDialog. On release, a recording that
 * lasted at least one second and ended inside the bounds is stopped and its file is handed to the
 * RecordFinishListener. Shorter ones show a too-short hint, which the handler dismisses later.
 * startRecording creates the recorder; after a long press, ACTION_UP and ACTION_CANCEL stop and
 * release that recorder. isReady, isLongPressed and recordSeconds are package-private and are
 * cleared by reset after each release or cancel.
 */
package com.velvavex.agent.chat.view;

import android.content.Context;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.velvavex.agent.BaseApplication;
import com.velvavex.agent.R;
import com.velvavex.agent.audio.AmrAudioRecorder;

import java.io.File;

/**
 * 录音按钮
 */
public class AudioRecorderButton extends Button {
	/**
	 * Pixels a finger may drift above or below the button before the press counts as leaving it.
	 * Horizontally there is no slack: for a height of 100, y from -50 to 150 stays inside.
	 */
	private static final int VERTICAL_MARGIN = 50;
	private static final int MIN_PROGRESS_STEP = 30;
	// 各种状态
	private static final int STATE_NORMAL = 1; // 默认状态
	private static final int STATE_RECORDING = 2; // 录音中
	private static final int STATE_WANT_CANCEL = 3; // 想取消
	/**
	 * 当前状态
	 */
	private int state = STATE_NORMAL;

	static final int MSG_VOLUME_CHANGED = 110;
	private static final int MSG_RECORD_TIMER = 111;
	static final int MSG_DISMISS_DELAYED = 112;
	static final int MSG_RECORD_TIMEOUT = 113;

	// 已经开始录音
	volatile boolean isReady = false;
	/**
	 * 是否长按
	 */
	boolean isLongPressed;

	/**
	 * 录音类实例
	 */
	AmrAudioRecorder recorder = null;

	/**
	 * 录音时间
	 */
	volatile float recordSeconds = 0f;

	Runnable timerRunnable = new RecordCountdownTask(this);

	/**
	 * Bound to the application's main looper, so delayed messages such as MSG_DISMISS_DELAYED run
	 * on the UI thread.
	 */
	Handler handler = new RecordHandler(this, BaseApplication.getInstance()
			.getMainLooper());

	/**
	 * 提示窗口
	 */
	RecordDialog recordDialog;

	/**
	 * 震动器
	 */
	private Vibrator vibrator;

	/**
	 * 录音完成后的回调
	 */
	private RecordFinishListener listener;

	public AudioRecorderButton(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		// One dialog is created per button and reused for every state change and release.
		recordDialog = new RecordDialog(getContext());
		vibrator = (Vibrator) getContext().getSystemService(
				Context.VIBRATOR_SERVICE);
		// 长按监听
		setOnLongClickListener(new RecordLongPressListener(this));
	}

	public AudioRecorderButton(final Context context) {
		this(context, null);
	}

	/**
	 * 开始录音
	 */
	final void startRecording() {
		// A new recorder is made for each recording: 8000 Hz, mono.
		recorder = new AmrAudioRecorder();
		recorder.setSamplingRate(8000);
		recorder.setChannels(1);
		// A start failure is only printed, and recorder stays assigned to the new instance.
		try {
			// 3: AMR_NB 输出格式
			recorder.start(3, ".amr",
					getContext());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置录音监听
	 */
	public void setListener(final RecordFinishListener listener) {
		this.listener = listener;
	}

	/**
	 * 触摸监听
	 */
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		int action = event.getAction();
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (action) {
		// The button turns to the recording look right away, but changeState shows the dialog only
		// if isReady is already true.
		case MotionEvent.ACTION_DOWN:
			// 改变状态为录音中
			changeState(STATE_RECORDING);
			// 执行震动
			vibrator.vibrate(new long[] { 100, 50 }, -1);
			break;
		case MotionEvent.ACTION_MOVE:
			// Before recording is ready, finger moves change nothing.
			if (isReady) {
				// 判断超出范围的时候状态改变为取消发送
				if (isOutOfBounds(x, y)) {
					// 改变状态为放弃发送
					changeState(STATE_WANT_CANCEL);
				} else {
					// 改变状态为录音中
					changeState(STATE_RECORDING);
				}
			}
			break;
		// A plain tap without a long press just resets and hands the event to Button, so normal
		// click handling still runs.
		case MotionEvent.ACTION_UP:
			// 没有长按的时候，这个事件被继续
			if (!isLongPressed) {
				reset();
				return super.onTouchEvent(event);
			}
			// 如果已经准备好，就停止录音操作
			if (isReady && !(recordSeconds < 1f)) {
				// 当前为录音，即手指没有划出范围
				if (state == STATE_RECORDING && recordSeconds >= 1f) {
					// 关闭录音提示窗口
					recordDialog.dismissDialog();
					// 通知录音结束事件被触发
					File audioFile = recorder.getAudioFile();
					// Only a recording of at least 1 s that ends inside the bounds reaches the
					// listener. The recording is stopped first, so the file is complete.
					recorder.stop();
					// With no listener the recording is still stopped, and its file is simply not
					// passed on.
					if (listener != null) {
						listener.onRecordFinished(audioFile);
					}
				} else if (state == STATE_WANT_CANCEL) {
					// 关闭录音提示窗口
					recordDialog.dismissDialog();
				}
			} else {
				// 提示录音太短
				recordDialog.showTooShort();
				// 延迟关闭提示窗口
				handler.sendEmptyMessageDelayed(MSG_DISMISS_DELAYED, 1300);
			}
			// 停止录音
			recorder.stop();
			// 释放录音内同错用的流
			recorder.release();
			reset();
			break;
		// Only a long-press session has a recorder to tear down, so a cancelled plain tap only
		// resets.
		case MotionEvent.ACTION_CANCEL:
			if (isLongPressed) {
				recordDialog.dismissDialog();
				recorder.stop();
				recorder.release();
			}
			reset();
			break;
		}
		// Passing every event to super keeps Button's own press handling, including the long-press
		// detection that fires RecordLongPressListener.
		return super.onTouchEvent(event);
	}

	/**
	 * 恢复标记位
	 */
	private void reset() {
		// Resetting to STATE_NORMAL restores the idle background, text and colour.
		isReady = false;
		isLongPressed = false;
		recordSeconds = 0f;
		changeState(STATE_NORMAL);
	}

	/**
	 * 判断是否超出范围
	 */
	private boolean isOutOfBounds(int x, int y) {
		// For a width of 200 and a height of 100, the point (100, 120) is inside and (210, 20) is
		// outside.
		if (x < 0 || x > getWidth() || y < -VERTICAL_MARGIN
				|| y > getHeight() + VERTICAL_MARGIN)
			return true;
		else
			return false;
	}

	/**
	 * 修改状态
	 */
	private void changeState(int state) {
		// This guard means repeated move events in the same zone neither restyle the button nor
		// re-show the dialog.
		if (this.state != state) {
			this.state = state;
			switch (state) {
			case STATE_NORMAL:
				this.setBackgroundResource(R.drawable.bg_btn_send_voice_shape);
				this.setText(R.string.str_recorder_normal);
				this.setTextColor(getResources().getColor(R.color.blue_light));
				break;
			case STATE_RECORDING:
				this.setBackgroundResource(R.drawable.bg_btn_send_voice_down_shape);
				this.setText(R.string.str_recorder_recording);
				this.setTextColor(getResources().getColor(R.color.white));
				if (isReady) {
					recordDialog.showRecording();
				}
				break;
			case STATE_WANT_CANCEL:
				this.setBackgroundResource(R.drawable.bg_btn_send_voice_down_shape);
				this.setText(R.string.str_recorder_want_cancel);
				this.setTextColor(getResources().getColor(R.color.white));
				recordDialog.showWantCancel();
				break;
			}
		}
	}

	/**
	 * 录音完成后的回调
	 */
	public interface RecordFinishListener {

		/**
		 * 当录音结束后触发的函数
		 * 
		 * @param audioFile
		 *            保存录音的文件地址
		 */
		public void onRecordFinished(File audioFile);
	}
}
