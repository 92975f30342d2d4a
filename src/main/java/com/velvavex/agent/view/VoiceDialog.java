/*
 * Shows a dialog that records a short voice clip, animates a microphone level image while
 * recording, then sends the audio for speech recognition and hands the first recognised text to a
 * listener. onCreate builds the recorder, binds the views and starts recording. A countdown
 * runnable posted every second on the updateLevel handler stops the recorder when the count
 * reaches zero or a stop is requested, then calls recognizeSpeech. A background thread asks that
 * same handler for level refreshes, so the images change on the handler's thread. The flags
 * stopRequested, recording and cancelled are shared by the buttons, the runnables, the recognition
 * callbacks and onStop.
 */
package com.velvavex.agent.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.audio.SpeechRecognizer;
import com.velvavex.agent.audio.VoiceRecorder;
import com.velvavex.agent.entity.SpeechEntity;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.FileUtils2;
import com.velvavex.agent.view.custom.BaseDialog;

import java.io.File;

import org.apache.http.Header;

/**
 * 语音录制识别框。
 * 
 *
 */
public class VoiceDialog extends BaseDialog implements View.OnClickListener {
	
	/**
	 * Message code that updateLevel handles by refreshing the level image.
	 */
	private static final int MSG_UPDATE_LEVEL = 111;
	private TextView messageText ;
	private ImageView voiceIcon;
	private ImageView voiceLevelImage;//存放话筒的imageview
	private LinearLayout buttonLayout;
	private Button negativeButton, positiveButton, retryButton;
	private View statusLayout;
	private ProgressBar progressBar;
	/**
	 * Seconds left; the countdown runnable decrements it once per second and stops recording at 0,
	 * and retry resets it to 10.
	 */
	private int countdown = 10;
	/**
	 * Set by the stop button or onStop; the next countdown tick forces the count to 0 and clears
	 * it.
	 */
	private boolean stopRequested = false;
	private Context context;
	private VoiceResultListener resultListener;
	/**
	 * Set only by the cancel button and never cleared, so once it is set the recognition callbacks
	 * leave the UI alone.
	 */
	private boolean cancelled;
	private static final int MAX_LEVEL = 9;
	private VoiceRecorder recorder;//自定义的录音工具类
	
	private boolean recording=false;
	/**
	 * Only bounds the level thread: it grows by 0.1 each 100 ms tick, and the loop ends once it
	 * passes MAX_LEVEL, after roughly 90 ticks or about nine seconds.
	 */
	private float level=0;
	
	/**
	 * 语音识别结果监听者
	 * 
	 *
	 */
	public interface VoiceResultListener {
		public void onSuccess(String result);
	}

	public VoiceDialog(Context context) {
		super(context, R.style.CommonDialogActivtiyStyle);
		this.context = context;
	}

	/**
	 * Built with the no-argument constructor, so it runs on the thread that constructed the
	 * dialog; both the level refresh and the countdown run there.
	 */
	private Handler updateLevel = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_UPDATE_LEVEL:
					if (recorder != null) {
						setVolumeLevel(recorder.getVoiceLevel(7));
					}
					break;
			}
		}
	};
	private Runnable levelUpdadate = new Runnable() {
		@Override
		public void run() {
			// Loops until the countdown or onStop clears recording, posting one refresh request
			// per tick rather than touching views from this thread.
			while(recording){
				//录音开始后
					try {
						Thread.sleep(100);
						level+=0.1f;
						if(level>MAX_LEVEL){
							break;
						}
						updateLevel.sendEmptyMessage(MSG_UPDATE_LEVEL);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
			}
		}
	};
	private Runnable countdownRunnable = new Runnable() {
		public void run() {
			// A stop request skips the rest of the count, so the branch below stops at once.
			if (stopRequested) {
				stopRequested = false;
				countdown = 0;
			}
			// Trace from 10: ticks at 1 s through 10 s show 9 down to 0, and the tick at 11 s
			// finds 0 and stops; a null recorder, as after onStop, ends the chain without
			// reposting.
			if (countdown != 0) {
				countdown--;
				messageText.setText(String.format("正在录音...(%ds)", countdown));
				updateLevel.postDelayed(this, 1000);
			} else if (recorder != null) {
				recorder.stop();
				recording = false;
				recognizeSpeech();
			}
		}
	};

	private void startCountdown() {
		updateLevel.postDelayed(countdownRunnable, 1000);
	}

	private void recognizeSpeech() {
		final File file = recorder.getAudioFile();
		final byte[] data = FileUtils2.readBytes(file);

		// A null byte array counts as no speech, so the buttons are shown and no request is sent.
		if (data == null) {
			messageText.setText("识别失败，你好像没说话！");

			buttonLayout.setVisibility(View.VISIBLE);
			return;
		}

		statusLayout.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		messageText.setText("正在识别语音内容...");
		buttonLayout.setVisibility(View.GONE);
		
		SpeechRecognizer.recognize(context, data, new ResponseCallback<SpeechEntity>() {
			@Override
			public void onFailure(int i, Header[] arg1, Throwable arg2, String data) {
				if (cancelled) {
					return;
				}
				
				FileUtils2.delete(file);

				messageText.setText("可能网络状态不好");

				voiceIcon.setBackgroundResource(R.drawable.ic_voice_dialog_fail);
				statusLayout.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				buttonLayout.setVisibility(View.VISIBLE);
				// Failure views swap the stop button for retry so the user can record again.
				positiveButton.setVisibility(View.GONE);
				retryButton.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onSuccess(int i, Header[] arg1, SpeechEntity entity) {
				// The audio file is removed before the cancelled check, so a successful response
				// deletes it even after cancel.
				FileUtils2.delete(file);

				if (cancelled) {
					return;
				}
				
				// A missing or empty result list counts as silence; otherwise ret_code 1 marks
				// success, and only the first candidate string reaches the listener.
				if (entity == null || entity.getResult() == null || entity.getResult().length == 0) {
					messageText.setText("识别失败，你好像没说话！");

					voiceIcon.setBackgroundResource(R.drawable.ic_voice_dialog_fail);
					statusLayout.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.GONE);
					buttonLayout.setVisibility(View.VISIBLE);
					positiveButton.setVisibility(View.GONE);
					retryButton.setVisibility(View.VISIBLE);
				} else if (entity.getRet_code() == 1) {
					if(resultListener!=null){
						String result =entity.getResult()[0];
						resultListener.onSuccess(result);
					}
					dismiss();
				} else {
					messageText.setText("识别失败，小编听不清楚！");

					voiceIcon.setBackgroundResource(R.drawable.ic_voice_dialog_fail);
					statusLayout.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.GONE);
					buttonLayout.setVisibility(View.VISIBLE);
					positiveButton.setVisibility(View.GONE);
					retryButton.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	private void bindViews() {
		voiceIcon = (ImageView) findViewById(R.id.iv_status);
		voiceLevelImage=(ImageView) findViewById(R.id.id_recording_dialog_voice);
		statusLayout = findViewById(R.id.ll_status);
		progressBar = (ProgressBar) findViewById(R.id.pb_loading);
		
		messageText = (TextView) findViewById(R.id.tv_message);

		buttonLayout = (LinearLayout) findViewById(R.id.ll_button);
		negativeButton=(Button) findViewById(R.id.btn_negative);
		negativeButton.setOnClickListener(this);
		
		positiveButton=(Button) findViewById(R.id.btn_positive);
		positiveButton.setOnClickListener(this);
		
		retryButton=(Button) findViewById(R.id.btn_retry);
		retryButton.setOnClickListener(this);
	}
	
	private void startRecording(){
		voiceIcon.setBackgroundResource(R.drawable.icon_search_voice);
		voiceIcon.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		messageText.setText(String.format("正在录音... (%ds)", countdown));
		recorder.start(4, ".amr",context);
		
		//1.开始计时，如果时间到了自动请求服务
		startCountdown();
		// recording must be true before the level thread starts, or its while loop would exit at
		// once.
		recording=true;
		level=0;
		new Thread(levelUpdadate).start();
	}
	
	/**
	 * 根据音量等级设置背景图片
	 * @param level
	 */
	public void setVolumeLevel(int level) {
		// Level updates that arrive after the dialog closes are ignored; values outside 1 to 7
		// fall back to the lowest image.
		if (isShowing()) {
			switch (level) {
			case 1:
				voiceLevelImage.setImageResource(R.drawable.v1);
				break;
			case 2:
				voiceLevelImage.setImageResource(R.drawable.v2);
				break;
			case 3:
				voiceLevelImage.setImageResource(R.drawable.v3);
				break;
			case 4:
				voiceLevelImage.setImageResource(R.drawable.v4);
				break;
			case 5:
				voiceLevelImage.setImageResource(R.drawable.v5);
				break;
			case 6:
				voiceLevelImage.setImageResource(R.drawable.v6);
				break;
			case 7:
				voiceLevelImage.setImageResource(R.drawable.v7);
				break;
			default:
				voiceLevelImage.setImageResource(R.drawable.v1);
				break;
			}
		}
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_negative:
			cancelled = true;
			dismiss();
			break;
		case R.id.btn_positive:
			stopRequested = true;
			break;
		case R.id.btn_retry:
			// Retry restores the full ten seconds and the stop button before recording again;
			// cancelled is left as it was.
			countdown = 10;
			positiveButton.setVisibility(View.VISIBLE);
			retryButton.setVisibility(View.GONE);
			startRecording();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voice_dialog);
		
		// Touches outside the dialog do not close it while recording.
		setCanceledOnTouchOutside(false);
		
		//录音工具（创建）
		recorder = new VoiceRecorder();
		
		bindViews();
		
		startRecording();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (recorder != null) {
			recorder.stop();
			recording=false;
			FileUtils2.delete(recorder.getAudioFile());
		}
		// stopRequested together with a null recorder makes any pending countdown tick end the
		// chain without calling recognizeSpeech.
		stopRequested = true;
		recorder = null;
	}
	
	public void setResultListener(VoiceResultListener listener) {
		this.resultListener = listener;
	}
}
