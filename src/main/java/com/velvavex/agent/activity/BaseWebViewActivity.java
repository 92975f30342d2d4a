/*
 * WebView host activity. A subclass passes its WebView and surrounding views to bindWebView or
 * bindWebViewWithCallback, which installs the shared WebChromeClient. That client swaps the page
 * for a fullscreen container when a video goes fullscreen, asks the user before sharing location,
 * shows an error view on a 404 title and reports load progress. A file request from the page
 * stores the page's ValueCallback and opens a bottom dialog offering a file picker, the video
 * recorder or a camera/gallery chooser. onActivityResult then answers the stored callback with a
 * Uri or null and clears it.
 */
package com.velvavex.agent.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.CameraHelper;
import com.velvavex.agent.util.ResultCallback;
import com.velvavex.agent.view.ProgressWebView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * WebView基activity
 */

public class BaseWebViewActivity extends BaseFragmentActivity {

	/**
	 * Request codes passed to startActivityForResult; onActivityResult uses them to tell which
	 * chooser a result belongs to.
	 */
	private static final int REQUEST_FILE_CHOOSER = 1;
	private static final int REQUEST_VIDEO_RECORD = 2;
	private static final int REQUEST_CODE_OTHER = 3;
	private static final int REQUEST_CODE_PICK_IMAGE = 129; //相册选取自定义RequestCode

	/**
	 * Pending single-Uri callback from the openFileChooser overloads; it is set when the page asks
	 * for a file and cleared once answered.
	 */
	private ValueCallback<Uri> filePathCallback;
	/**
	 * Pending multi-Uri callback from onShowFileChooser, answered with an array of one Uri or with
	 * null.
	 */
	private ValueCallback<Uri[]> filePathCallbackLollipop;

	private FrameLayout fullscreenContainer;

	private View contentView;

	private WebView webView;

	private boolean isPageLoading;

	private TextView errorView;


	private  ValueCallback<Uri>  uploadMessage;
	/**
	 * Holds the same callback as filePathCallbackLollipop; the camera/gallery branch of
	 * onActivityResult answers through it and then clears both.
	 */
	private ValueCallback<Uri[]> uploadMessageAboveL;
	/**
	 * Path of the file the camera apps were asked to write to; it is used when the camera/gallery
	 * result carries no Uri.
	 */
	private String cameraImagePath;


	private void startVideoRecorder() {
		Intent intent = new Intent(this, RecorderVideoActivity.class);
		startActivityForResult(intent, REQUEST_VIDEO_RECORD);
	}

	private void showFileChooserDialog() {
		// Bottom sheet with three choices; each choice starts an activity and closes the dialog,
		// and its result arrives in onActivityResult.
		View layout = LayoutInflater.from(BaseWebViewActivity.this).inflate(R.layout.webview_filechooser_dialog, null);
		Dialog dialog = new Dialog(BaseWebViewActivity.this, R.style.alertDialog);

		dialog.setContentView(layout);
		Window window = dialog.getWindow();

		//设置窗口弹出动画
		window.setWindowAnimations(R.style.bottom_dialog_ani);
		WindowManager.LayoutParams lp = window.getAttributes();
		//获取屏幕的长宽
		WindowManager manager = window.getWindowManager();
		DisplayMetrics outMetrics = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(outMetrics);

		//设置窗口属性
		lp.width = outMetrics.widthPixels;
		// The window size comes from the display metrics in pixels, so the dialog window spans the
		// full screen with its content anchored to the bottom.
		lp.height = outMetrics.heightPixels;
		lp.gravity = Gravity.BOTTOM;
		window.setAttributes(lp);
		View chooserFileLayout = layout.findViewById(R.id.chooser_file_layout);
		View videoLayout = layout.findViewById(R.id.video_layout);
		View photoLayout = layout.findViewById(R.id.photo_layout);
		dialog.show();

		chooserFileLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openFileChooser("*/*");
				dialog.dismiss();
			}
		});
		videoLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startVideoRecorder();
				dialog.dismiss();
			}
		});
		photoLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openImageCapture();
				dialog.dismiss();
			}
		});
		// Cancelling the dialog answers the pending callback with null, so the page's file request
		// still gets a reply. If both callbacks are pending, only the multi-Uri one is answered.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (filePathCallbackLollipop != null) {
					filePathCallbackLollipop.onReceiveValue(null);
					filePathCallbackLollipop = null;
				} else if (filePathCallback != null) {
					filePathCallback.onReceiveValue(null);
					filePathCallback = null;
				}
			}
		});
	}

	private void openFileChooser(String type) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType(type);
		startActivityForResult(Intent.createChooser(intent, "File Chooser"), REQUEST_FILE_CHOOSER);
	}


	/**
	 * 打开相册和相机
	 *
	 */
	private void openImageCapture() {

		File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyApp");
		if (!f.exists())
			f.mkdirs();
		// The file name carries the current time in milliseconds, as in
		// Pictures/MyApp/IMG_<millis>.jpg, so each capture gets a new path.
		cameraImagePath = f + File.separator + "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
		File file = new File(cameraImagePath);

		List<Intent> intentList = new ArrayList<Intent>();
		Intent pickIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		List<ResolveInfo> listCam = getPackageManager().queryIntentActivities(pickIntent, 0);
		// Builds one explicit intent per installed camera app, each told to write the photo to the
		// same file; they are offered beside the gallery picker as the chooser's initial intents.
		for (ResolveInfo res : listCam) {
			String packageName = res.activityInfo.packageName;
			Intent intentCam = new Intent(pickIntent);
			intentCam.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
			intentCam.setPackage(packageName);
			intentCam.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			intentList.add(intentCam);
		}

		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("image/*");

		Intent chooserIntent = Intent.createChooser(i, "选择模式");
		// 将拍摄加入到intent
		chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new Parcelable[]{}));
		// 跳转到系统相册/摄像头
		startActivityForResult(chooserIntent, REQUEST_CODE_PICK_IMAGE);
	}

	/**
	 * Shared by every WebView bound through bindWebView. It reads and writes the activity's
	 * fields, so the views must be bound before the page triggers any of its callbacks.
	 */
	private final WebChromeClient webChromeClient = new WebChromeClient() {

		private View customView;
		private CustomViewCallback customViewCallback;

		/**
		 * 用来处理video标签
		 */
		@Override
		public void onShowCustomView(View paramView, CustomViewCallback viewCallback) {
			// Only one fullscreen view is shown at a time: if one is already showing, the new
			// request is declined at once through its own callback.
			contentView.setVisibility(View.GONE);
			if (customViewCallback != null) {
				viewCallback.onCustomViewHidden();
				return;
			}
			this.customViewCallback = viewCallback;
			customView = paramView;
			fullscreenContainer.addView(paramView);
			fullscreenContainer.setVisibility(View.VISIBLE);

			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

		@Override
		public void onHideCustomView() {
			if (customView == null) {
				return;
			}

			// Reverses onShowCustomView: it restores portrait orientation, removes the custom
			// view, tells the WebView the view is gone and shows the content again.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

			customView.setVisibility(View.GONE);
			fullscreenContainer.removeView(customView);
			customView = null;
			fullscreenContainer.setVisibility(View.GONE);
			customViewCallback.onCustomViewHidden();

			contentView.setVisibility(View.VISIBLE);
			customViewCallback = null;
		}

		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
										 FileChooserParams fileChooserParams) {
			// Returning true tells the WebView the callback will be answered; the answer comes
			// from the dialog's cancel listener or from onActivityResult.
			BaseWebViewActivity.this.filePathCallbackLollipop = filePathCallback;
			BaseWebViewActivity.this.uploadMessageAboveL =filePathCallback;
			Log.d("abcdef", "uploadMessageAboveL: " + uploadMessageAboveL);
			showFileChooserDialog();
			return true;
		}

		// Single-Uri form of the file request. All three overloads just store the callback and
		// open the same dialog, ignoring the accept type and capture hints.
		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			BaseWebViewActivity.this.filePathCallback = uploadMsg;
			showFileChooserDialog();
		}

		@SuppressWarnings("unused")
		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
			BaseWebViewActivity.this.filePathCallback = uploadMsg;
			showFileChooserDialog();
		}

		@SuppressWarnings("unused")
		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
			BaseWebViewActivity.this.filePathCallback = uploadMsg;
			showFileChooserDialog();
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			new AlertDialog.Builder(BaseWebViewActivity.this)
					.setMessage(origin + " 请求获取您的位置信息")
					.setCancelable(false)
					.setPositiveButton("允许", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The last argument false means the choice is not retained, so the
							// origin is asked again on its next request.
							callback.invoke(origin, true, false);
						}
					})
					.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							callback.invoke(origin, false, false);
						}
					})
					.show();
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// Compares the exact page title. The WebView is hidden and the error view shown only
			// when an error view was bound.
			if (title.equals("Error 404 Not Found")) {
				if (errorView != null) {
					view.stopLoading();
					webView.setVisibility(View.GONE);
					errorView = (TextView) findViewById(R.id.tv_load_fail);
					errorView.setVisibility(View.VISIBLE);
				}
			}
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// isPageLoading is true while progress is below 100 and false once it reaches 100.
			if (newProgress == 100) {
				if (isPageLoading) {
					isPageLoading = false;
				}
			} else {
				if (!isPageLoading) {
					isPageLoading = true;
				}
			}

			if (webView instanceof ProgressWebView) {
				ProgressWebView progressWebView = (ProgressWebView) webView;
				progressWebView.setLoadProgress(newProgress);
			}
			if (progressCallback != null) {
				// Progress goes to the callback as text, so 45 becomes "45".
				progressCallback.onResult(String.valueOf(newProgress));
			}
		}
	};
	private ResultCallback<String> progressCallback;
	protected void bindWebView(WebView webView, View contentView, FrameLayout fullscreenContainer, TextView errorView) {
		this.webView = webView;
		this.fullscreenContainer = fullscreenContainer;
		this.errorView = errorView;
		this.contentView = contentView;
		webView.setWebChromeClient(webChromeClient);
	}

	/**
	 * Same as bindWebView but also stores the progress callback; bindWebView leaves any earlier
	 * progress callback in place.
	 */
	protected void bindWebViewWithCallback(WebView webView, View contentView, FrameLayout fullscreenContainer, TextView errorView, ResultCallback<String> progressCallback) {
		this.webView = webView;
		this.fullscreenContainer = fullscreenContainer;
		this.errorView = errorView;
		this.contentView = contentView;
		this.progressCallback = progressCallback;
		webView.setWebChromeClient(webChromeClient);
	}

	private CameraHelper agentService;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent intent) {
		// The branches are tried in order and the first match answers its callback. A successful
		// file pick answers whichever callback is pending. A video result becomes a file URI built
		// from the recorder's "videopath" extra. Any other outcome, except the camera/gallery
		// code, answers the pending callback with null. For example, REQUEST_FILE_CHOOSER with
		// RESULT_CANCELED skips the first four branches and reaches the null reply.
		if (requestCode == REQUEST_FILE_CHOOSER && filePathCallback != null && intent != null && resultCode == RESULT_OK) {
			Log.d("abcdef", "onActivityResult000: ");
			Uri result = intent.getData();
			filePathCallback.onReceiveValue(result);
			filePathCallback = null;
		} else if (requestCode == REQUEST_FILE_CHOOSER && filePathCallbackLollipop != null
				&& intent != null&& resultCode == RESULT_OK) {
			Log.d("abcdef", "onActivityResult001: ");
			Uri uri = intent.getData();
			if (uri != null) {
				filePathCallbackLollipop.onReceiveValue(new Uri[]{uri});
			} else {
				filePathCallbackLollipop.onReceiveValue(null);
			}
			filePathCallbackLollipop = null;
		} else if (requestCode == REQUEST_VIDEO_RECORD && filePathCallback != null && intent != null
				&& resultCode == RESULT_OK) {
			Log.d("abcdef", "onActivityResult002: ");
			Uri result = Uri.parse("file://" + intent.getStringExtra("videopath"));
			filePathCallback.onReceiveValue(result);
			filePathCallback = null;
		} else if (requestCode == REQUEST_VIDEO_RECORD && filePathCallbackLollipop != null && intent != null
				&& resultCode == RESULT_OK) {
			Log.d("abcdef", "onActivityResult003: ");
			Uri uri = Uri.parse("file://" + intent.getStringExtra("videopath"));
			if (uri != null) {
				filePathCallbackLollipop.onReceiveValue(new Uri[]{uri});
			} else {
				filePathCallbackLollipop.onReceiveValue(null);
			}
			filePathCallbackLollipop = null;
		} else if (filePathCallbackLollipop != null && requestCode != REQUEST_CODE_PICK_IMAGE) {//相册选取的结果在下方单独处理
			Log.d("abcdef", "onActivityResult004: ");
			filePathCallbackLollipop.onReceiveValue(null);
			filePathCallbackLollipop = null;
		} else if (filePathCallback != null && requestCode != REQUEST_CODE_PICK_IMAGE) {
			Log.d("abcdef", "onActivityResult005: ");
			filePathCallback.onReceiveValue(null);
			filePathCallback = null;
		}

		if (requestCode == REQUEST_CODE_PICK_IMAGE) {
			// A gallery pick carries its Uri in the intent. When the result is OK but no Uri comes
			// back, the stored cameraImagePath is used instead. Cancelled results give null.
			Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
			if (result == null && resultCode == RESULT_OK && cameraImagePath != null) {
				result = Uri.fromFile(new File(cameraImagePath));
				Log.d("abcdef", "onActivityResult: " + result);
			}

			if (uploadMessageAboveL != null) {
				Log.d("abcdef", "onActivityResult2: " + uploadMessageAboveL);
				// The multi-Uri callback gets an array of one Uri, or null when nothing was
				// chosen.
				uploadMessageAboveL.onReceiveValue(result == null ? null : new Uri[]{result});
				uploadMessageAboveL = null;
				filePathCallbackLollipop = null;
			} else if (filePathCallback != null) {
				filePathCallback.onReceiveValue(result);
				filePathCallback = null;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes any fullscreen video view still attached.
		if (fullscreenContainer != null) {
			fullscreenContainer.removeAllViews();
		}
		// Resets the stored product id to an empty string whenever this screen is destroyed.
		AppPreferences.getInstance().setProductId("");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(getClass().getSimpleName());
		// Stores CameraHelper.getInstance() on every resume.
		agentService = CameraHelper.getInstance();
	}

}
