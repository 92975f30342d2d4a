/*
 * Records a short MP4 clip from a device camera and returns its path to the caller as the activity
 * result. The surface callbacks drive the camera: surfaceCreated opens and configures it through
 * initCamera and starts the preview, and surfaceDestroyed cancels any recording and releases the
 * camera and recorder. The RecordView listener starts recording on press and stops it on release
 * or on its finish callback, then swaps the record controls for the retake and finish pair; a
 * too-short press discards the file. The recording flag, camera, recorder and videoFile are shared
 * by these callbacks, while pinch gestures on DrawRectView and volume events both change the
 * camera zoom.
 */
package com.velvavex.agent.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.velvavex.agent.R;
import com.velvavex.agent.view.DrawRectView;
import com.velvavex.agent.view.RecordView;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class RecorderVideoActivity extends FragmentActivity implements
		SurfaceHolder.Callback {

	private static final String TAG = "RecorderVideoActivity";

	private SurfaceHolder surfaceHolder;
	private Camera camera;
	private MediaRecorder mediaRecorder;
	private SurfaceView surfaceView;
	private File videoFile;
	private View recordLayout, finishLayout;

	private View recordAgainButton, finishButton, changeCameraButton,
			hintTextView;

	/**
	 * zoomLevel is the zoom last set by a pinch; previousZoom is the level saved when fingers lift
	 * and is the base that the next pinch scales.
	 */
	private int zoomLevel = 1, previousZoom = 1;

	/**
	 * DEFAULT_WIDTH is also the minimum width when initCamera picks a supported video size; the
	 * preview size fields keep these values when the camera reports no video sizes, and cameraId
	 * starts at the back camera and is toggled by the switch button.
	 */
	private static int DEFAULT_WIDTH = 640, DEFAULT_HEIGHT = 480;
	private int previewWidth = DEFAULT_WIDTH, previewHeight = DEFAULT_HEIGHT, cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
	/**
	 * True only between a successful mediaRecorder.start() and the next stopRecord or
	 * cancelRecord; each record callback checks it, so repeated presses or releases are ignored.
	 */
	private boolean recording;

	private Handler handler = new Handler();
	
	/* 没有录制权限时不再提示时间太短 */
	private boolean hasRecordPermission = true;
	
	/**
	 * Orientation hint for the recorded video, from the sensor mounting angle and the current
	 * display rotation. Front camera example: orientation 270 at ROTATION_0 gives
	 * (270+180)%360=90, mirrored to (360-90)%360=270. Back camera example: orientation 90 at
	 * ROTATION_90 gives (90-90+360)%360=0.
	 */
	private int getCameraDisplayRotation(){
		int rotation = getWindowManager().getDefaultDisplay().getRotation();
		CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		int degrees = 0;
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			degrees = (info.orientation + getFrontRotationDegrees(rotation)) % 360;
			degrees = (360 - degrees) % 360;
		} else {
			degrees = (info.orientation - getBackRotationDegrees(rotation) + 360) % 360;
		}
		return degrees;
	}
	
	/**
	 * Maps Surface rotation constants to degrees; any unknown value counts as 0.
	 */
	private int getBackRotationDegrees(int rotation){
        switch (rotation) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            case Surface.ROTATION_0:
            default :
                return 0;
        }
    }

    /**
     * This table is the back-camera table shifted by 180 degrees (ROTATION_0 gives 180,
     * ROTATION_90 gives 270) before the mirrored formula in getCameraDisplayRotation is applied.
     */
    private int getFrontRotationDegrees(int rotation){
        switch (rotation) {
            case Surface.ROTATION_0:
                return 180;
            case Surface.ROTATION_90:
                return 270;
            case Surface.ROTATION_180:
                return 0;
            case Surface.ROTATION_270:
                return 90;
            default :
                return 0;
        }
    }

	/**
	 * 设置照相机方向
	 * */
	private void initCamera() {
		// Opens a camera only when none is held, so repeated calls reuse an open one; an open
		// failure is logged and leaves camera null, which the check below and startPreview's toast
		// handle.
		if (camera == null) {
			try {
				camera = Camera.open(cameraId);
			} catch (Exception e) {
				Log.e(TAG, "[initCamera]" + e.getMessage(), e);
			}
		}
		if (camera != null) {
			// Preview is turned 90 degrees in portrait and left unrotated in landscape.
			int orientation = getResources().getConfiguration().orientation;
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				camera.setDisplayOrientation(0);
			} else {
				camera.setDisplayOrientation(90);
			}
			Parameters parameters = camera.getParameters();
			//设置预览尺寸
			List<Size> sizes = parameters.getSupportedVideoSizes();
			// getSupportedVideoSizes can return null, in which case the current preview size
			// values stay.
			if (sizes != null) {
				//这里进行排序
				for (int i = 0; i < sizes.size() - 1; i++) {
					Size s = sizes.get(i);
					int j = i + 1, pos = i;
					for (; j < sizes.size(); j++) {
						if (sizes.get(j).width < s.width) {
							s = sizes.get(j);
							pos = j;
						}
					}
					if (i != pos) {
						sizes.set(pos, sizes.get(i));
						sizes.set(i, s);
					}
				}
				// Takes the narrowest supported size at least DEFAULT_WIDTH wide; widths 320, 720
				// and 1280 give 720 with its height. If none is that wide, the values from the
				// defaults or an earlier call remain.
				for (Size s : sizes) {
					if (s.width >= DEFAULT_WIDTH) {
						previewWidth = s.width;
						previewHeight = s.height;
						break;
					}
				}
			}
			//设置聚焦
			List<String> focusModes = parameters.getSupportedFocusModes();
			if (focusModes != null) {
				for (String mode : focusModes) {
					// Continuous video focus is chosen only when the camera lists it; otherwise
					// its current focus mode is kept.
					if (mode.contains(Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
						parameters
								.setFocusMode(Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
						break;
					}
				}
			}
			// Only the focus mode changes here; the chosen size is applied later through
			// setVideoSize when recording starts.
			camera.setParameters(parameters);
		}

	}

	/**
	 * Must run after setContentView, since every lookup below uses the inflated layout.
	 */
	private void initViews() {

		// 画矩形
		DrawRectView drawRectView = (DrawRectView) findViewById(R.id.drawRectView);
		// 自己实现的手势监听器,可以监听手势的按下,抬起和移动
		drawRectView.setTouchListener(new DrawRectView.TouchListener() {
			// 记录手指的个数
			private int pointerCount = 0;
			// 记录手指两个点放下的时候的距离
			private float startSpacing;

			@Override
			public void onTouchUp() {
				// 手指抬起的时候
				pointerCount = 0;
				// 保存当前缩放级别
				previousZoom = zoomLevel;
			}

			@Override
			public void onTouchMove(MotionEvent event) {
				// Zoom scales only while exactly two pointers are down: previousZoom times the
				// ratio of current to starting spacing, truncated, so previousZoom 10 with spacing
				// growing from 100 to 150 gives 15. The result is clamped to 1..200, and setZoom
				// clamps again to the camera maximum.
				if (pointerCount == 2) {
					// 获取这个时间时2点的距离
					float endSpacing = getFingerSpacing(event);
					zoomLevel = (int) (previousZoom
							* (endSpacing / startSpacing));
					// 设置最大不能超过200,最小不能小于1
					if (zoomLevel < 1) {
						zoomLevel = 1;
					} else if (zoomLevel > 200) {
						zoomLevel = 200;
					}
					// 缩放
					setZoom(zoomLevel);
				}

			}

			@Override
			public void onTouchDown() {
				// 手指按下的时候
				pointerCount = 1;
			}

			@Override
			public void onPointerDown(MotionEvent event) {
				// 获取2点之间的最开始的距离
				startSpacing = getFingerSpacing(event);
				// startSpacing is taken on each extra pointer down, so the ratio is measured from
				// when the second finger landed.
				pointerCount++;
			}

			@Override
			public void onPointerUp() {
				pointerCount--;
			}
		});
		// surfaceview
		surfaceView = (SurfaceView) findViewById(R.id.main_surface_view);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// Registering this callback is what starts the camera: the preview begins only in
		// surfaceCreated.
		surfaceHolder.addCallback(this);
		// 关闭按钮
		View view = findViewById(R.id.close_image);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 录制按钮和完成按钮的容器
		recordLayout = findViewById(R.id.record_layout);
		finishLayout = findViewById(R.id.finish_layout);
        
		RecordView recordView = (RecordView) findViewById(R.id.recordView);
		recordView.setMaxTime(31);
		recordView.setProgressWidth(18);
		// 录制按钮的监听器
		recordView.setRecordListener(new RecordView.RecordListener() {

			/**
			 * 开始录制
			 */
			@Override
			public void onPressStart() {
				// startRecord can fail and leave recording false, so the hint and switch button
				// are hidden only after a confirmed start, which also keeps the camera from being
				// swapped mid-recording.
				if (!recording) {
					startRecord();
					if (recording) {
						hintTextView.setVisibility(View.GONE);
						changeCameraButton.setVisibility(View.INVISIBLE);
					}
				}
			}

			/**
			 * 根据数值调整缩放
			 */
			@Override
			public void onVolumeChanged(double volume) {
				// Volume maps to zoom by dividing by 5; results under 10 become 0 and above 20
				// become 20. Volume 60 gives 12, volume 40 gives 8 and then 0, volume 150 gives
				// 20.
				int value = (int) (volume / 5);
				if (value > 20) {
					value = 20;
				} else if (value < 10) {
					value = 0;
				}
				setZoom(value);
			}

			/**
			 * 按钮抬起
			 */
			@Override
			public void onPressEnd() {
				// Acts only on a recording that started, so a release after a failed start does
				// nothing.
				if (recording) {
					stopRecord();
					animateToFinishLayout();
				}
			}

			/**
			 * 录制的时间太短
			 */
			@Override
			public void onRecordTooShort() {

				// The flag is false only after startRecord caught a NullPointerException, so the
				// too-short toast is skipped once the permission toast has shown.
				if (hasRecordPermission) {
					Toast.makeText(RecorderVideoActivity.this, "时间太短！",
							Toast.LENGTH_SHORT).show();
				}
				recordLayout.setVisibility(View.VISIBLE);
				finishLayout.setVisibility(View.GONE);
				// Stops the recorder and deletes the partial file; it does nothing when no
				// recording is active.
				cancelRecord();
				changeCameraButton.setVisibility(View.VISIBLE);
			}

			/**
			 * 录制结束
			 */
			@Override
			public void onFinish() {
				if (recording) {
					stopRecord();
					animateToFinishLayout();
				}

			}
		});

		// 重新录制按钮的监听器
		recordAgainButton = findViewById(R.id.record_again);
		recordAgainButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retake only restores the controls; the earlier videoFile stays on disk and the
				// next startRecord replaces the field.
				recordLayout.setVisibility(View.VISIBLE);
				finishLayout.setVisibility(View.GONE);
				changeCameraButton.setVisibility(View.VISIBLE);
				hintTextView.setVisibility(View.VISIBLE);
			}
		});

		// 录制完成按钮的监听器
		finishButton = findViewById(R.id.finish);
		finishButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A result is set only for a non-empty file; otherwise the activity finishes with
				// no result set.
				if (videoFile != null && videoFile.length() > 0) {
					Intent intent = new Intent();
					intent.putExtra("videopath", videoFile.getAbsolutePath());
					setResult(Activity.RESULT_OK, intent);
				}
				finish();
			}
		});

		// 改变摄像头
		changeCameraButton = findViewById(R.id.change_image);
		changeCameraButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The held camera is released before the other is opened; initCamera then
				// reconfigures and the preview is reattached to the existing surface. If opening
				// fails, camera stays null and setPreviewDisplay throws, which the catch logs.
				if (camera != null) {
					// 切换摄像头要释放资源并重新初始化
					camera.stopPreview();
					camera.release();
					camera = null;
					cameraId = (cameraId == Camera.CameraInfo.CAMERA_FACING_BACK) ? Camera.CameraInfo.CAMERA_FACING_FRONT
							: Camera.CameraInfo.CAMERA_FACING_BACK;
					try {
						initCamera();
						camera.setPreviewDisplay(surfaceHolder);
						camera.startPreview();
					} catch (Exception e) {
						Log.e(TAG, "[摄像头切换]" + e.getMessage(), e);
					}
				}
			}
		});

		// The listeners above read hintTextView only when invoked, after this assignment has run.
		hintTextView = findViewById(R.id.hint_textview);
	}

	/**
	 * Plain startActivity launch; the result set by the finish button is delivered only when the
	 * activity is started for a result.
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, RecorderVideoActivity.class);
		context.startActivity(intent);
	}

	private void animateToFinishLayout() {
		// After 300 ms the layouts swap and the retake and finish buttons slide in from opposite
		// sides.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				finishLayout.setVisibility(View.VISIBLE);
				recordLayout.setVisibility(View.GONE);
				Animation ani = AnimationUtils.loadAnimation(
						RecorderVideoActivity.this,
						R.anim.translate_anim_left);
				recordAgainButton.startAnimation(ani);
				ani = AnimationUtils.loadAnimation(RecorderVideoActivity.this,
						R.anim.translate_anim_right);
				finishButton.startAnimation(ani);
			}
		}, 300);
	}

	/**
	 * 两指之间的距离
	 */
	private float getFingerSpacing(MotionEvent event) {
		// Euclidean distance between the first two pointers; callers use it only when at least two
		// pointers are down.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);// 两点间的距离
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record_video);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void startPreview(SurfaceHolder surfaceHolder) {
		initCamera();
		if (camera != null) {
			try {
				camera.setPreviewDisplay(surfaceHolder);
				camera.startPreview();
			} catch (IOException e) {
				Log.e(TAG, "[startPreView]" + e.getMessage(), e);
			}
		} else {
			Toast.makeText(this, "摄像头初始化失败", Toast.LENGTH_LONG).show();
		}
	}

	private void startRecord() {
		// Recording needs mounted external storage; otherwise only a toast shows and recording
		// stays false.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "检测不到存储卡，无法进行视频录制", Toast.LENGTH_LONG)
					.show();
		} else {
			try {
				// One recorder is reused across takes; reset returns it to its initial state so
				// the setters below can run again.
				if (mediaRecorder == null) {
					mediaRecorder = new MediaRecorder();
				}
				mediaRecorder.reset();
				// The camera must be unlocked before MediaRecorder takes it; handleRecordFailure
				// locks it back after a failed start.
				camera.unlock();
				mediaRecorder.setCamera(camera);
				// MediaRecorder requires sources before the output format, and the format before
				// size, encoders and output file; reordering these calls throws
				// IllegalStateException.
				mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
				mediaRecorder
						.setAudioSource(MediaRecorder.AudioSource.MIC);
				mediaRecorder
						.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
				mediaRecorder.setVideoSize(previewWidth, previewHeight);
				mediaRecorder
						.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
				mediaRecorder
						.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
				// 设置编码比特率
				mediaRecorder.setVideoEncodingBitRate(1024 * 1024);

				// Creates the directory named by AppConstants.paymentTerm when missing; each take
				// is named by the current millisecond timestamp plus .mp4.
				File path = new File(com.velvavex.agent.AppConstants.paymentTerm);
				if (!path.exists()) {
					path.mkdirs();
				}
				videoFile = new File(path, System.currentTimeMillis() + ".mp4");
				mediaRecorder.setOutputFile(videoFile.getAbsolutePath());
				mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
				mediaRecorder.setOrientationHint(getCameraDisplayRotation());
				mediaRecorder.prepare();
				mediaRecorder.start();
				// Set only after start returns, so any exception above leaves recording false.
				recording = true;
				hasRecordPermission = true;
			} catch (IllegalStateException e) {
				Log.e(TAG, "RecorderVideoActivity--[startRecord]" + e.getMessage(), e);
				handleRecordFailure();
			} catch (IOException e) {
				Log.e(TAG, "RecorderVideoActivity--[startRecord]" + e.getMessage(), e);
				handleRecordFailure();
			} catch (NullPointerException e) {
				// A NullPointerException here is treated as missing permission, and the flag
				// suppresses the later too-short toast.
				hasRecordPermission = false;
				Toast.makeText(getBaseContext(), "您没有录制权限，请前往设置添加录制权限", Toast.LENGTH_SHORT).show();
            }
		}
	}

	/**
	 * Resets the recorder and relocks the camera so the app can use it again after a failed start;
	 * lock failures are only logged.
	 */
	private void handleRecordFailure() {
		if (mediaRecorder != null) {
			mediaRecorder.reset();
		}
		if (camera != null) {
			try {
				camera.lock();
			} catch (RuntimeException e) {
				Log.e(TAG, "RecorderVideoActivity--[startRecord]" + e.getMessage(), e);
			}
		}
		Toast.makeText(this, "录制失败", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Keeps the file; stop exceptions are printed and ignored, and the flag is cleared either way.
	 */
	private void stopRecord() {
		if (recording) {
			if (mediaRecorder != null) {
				try {
					mediaRecorder.stop();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			recording = false;
		}
	}

	/**
	 * Clears the flag first, then stops the recorder and deletes videoFile; it runs only while
	 * recording, when a successful start has set videoFile.
	 */
	private void cancelRecord() {
		if (recording) {
			recording = false;
			if (mediaRecorder != null) {
				try {
					mediaRecorder.stop();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (videoFile.exists()) {
				videoFile.delete();
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

		surfaceHolder = holder;
		startPreview(surfaceHolder);
	}

	/**
	 * Size changes are ignored; the camera is not reconfigured.
	 */
	@Override
	public void surfaceChanged(final SurfaceHolder holder, int format,
			int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// A recording still running when the surface goes away is cancelled and its file deleted,
		// then the camera and recorder are released and nulled so surfaceCreated reopens them.
		cancelRecord();
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		if (mediaRecorder != null) {
			mediaRecorder.release();
			mediaRecorder = null;
		}
	}

	/**
	 * Does nothing without a camera, zoom support or a positive maximum; only the upper bound is
	 * clamped here, and the pinch and volume callers pass values of 0 or more.
	 */
	public void setZoom(int zoom) {
		if (camera != null) {
			Camera.Parameters parameters = camera.getParameters();
			if (parameters.isZoomSupported()) {
				int max = parameters.getMaxZoom();
				if (max == 0) {
					return;
				}
				if (zoom > max) {
					zoom = max;
				}
				parameters.setZoom(zoom);
				camera.setParameters(parameters);
			}
		}
	}

}
