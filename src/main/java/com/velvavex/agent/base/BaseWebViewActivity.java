package com.velvavex.agent.base;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.velvavex.agent.activity.RecorderVideoActivity;
import com.velvavex.agent.utils.PermissionsUtil;
import com.velvavex.agent.web.ProgressWebView;

import java.io.File;

/**
 * Hosts a WebView and answers its file chooser requests with a camera shot or a gallery pick. It
 * also shows fullscreen video in mVideoContainer.
 */
public class BaseWebViewActivity extends BaseFragmentActivity{
  private ValueCallback<Uri> mUploadMessage;
  private final static int FILECHOOSER_RESULTCODE = 1;
  private final static int VIDEO_RESULTCODE = 2;
  private final static int PHOTO_RESULTCODE = 3;
  /**
   * Both the camera and the gallery option in take() use this code, so onActivityResult cannot
   * tell them apart by code. The camera path is recognised by getting no data Uri back.
   */
  private final static int FILE_CAMERA_RESULT_CODE = 129;
  private ValueCallback<Uri[]> mFilePathCallback;
  private WebView mWebview;
  private ValueCallback<Uri[]> uploadMessageAboveL;
  private PermissionsUtil permissionsUtil;
  private String cameraFielPath;
  /**
   * These permissions are requested before any chooser opens. The request is repeated until all
   * three are granted.
   */
  public static String[] permissions={
      Manifest.permission.READ_EXTERNAL_STORAGE,
      Manifest.permission.WRITE_EXTERNAL_STORAGE,
      Manifest.permission.CAMERA};

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    permissionsUtil = new PermissionsUtil(this);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    permissionsUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  /**
   * Must run before the page loads. It installs the chrome client and supplies the views that
   * fullscreen video hides and fills.
   */
  protected void setParams(WebView webView, View mAllView, FrameLayout mVideoContainer, TextView mLoadFailTextView) {

    mWebview = webView;
    this.mVideoContainer = mVideoContainer;
    this.mLoadFailTextView = mLoadFailTextView;
    this.mAllView = mAllView;
    webView.setWebChromeClient(mWebChromeClient);
  }

  private void startActivity(String type) {
    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
    i.addCategory(Intent.CATEGORY_OPENABLE);
    i.setType(type);
    startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
  }

  private void recordVideo() {
    Intent i = new Intent(this, RecorderVideoActivity.class);
    startActivityForResult(i, VIDEO_RESULTCODE);
  }
  private void showChooserDialog() {
    take();
  }

  /**
   * Each WebView callback is answered once and then set to null. A later answer on a cleared
   * callback is skipped by the null checks in the branches.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    try {
      if (requestCode == FILECHOOSER_RESULTCODE && mUploadMessage != null && (intent != null) && (resultCode == Activity.RESULT_OK)) {
        Log.d("abcdef", "onActivityResult000: ");
        Uri result = intent.getData();
        mUploadMessage.onReceiveValue(result);
        mUploadMessage = null;
      } else if (requestCode == FILECHOOSER_RESULTCODE && mFilePathCallback != null && (intent != null) && (resultCode == Activity.RESULT_OK)) {
        Log.d("abcdef", "onActivityResult001: ");
        Uri result = intent.getData();
        if (result != null) {
          mFilePathCallback.onReceiveValue(new Uri[]{result});
        } else {
          mFilePathCallback.onReceiveValue(null);
        }
        mFilePathCallback = null;
      } else if (requestCode == VIDEO_RESULTCODE && mUploadMessage != null && (intent != null) && (resultCode == Activity.RESULT_OK)) {
        Log.d("abcdef", "onActivityResult002: ");
        Uri result = Uri.parse("file://" + intent.getStringExtra("videopath"));
        mUploadMessage.onReceiveValue(result);
        mUploadMessage = null;
      } else if (requestCode == VIDEO_RESULTCODE && mFilePathCallback != null && (intent != null) && (resultCode == Activity.RESULT_OK)) {
        Log.d("abcdef", "onActivityResult003: ");
        Uri result = Uri.parse("file://" + intent.getStringExtra("videopath"));
        if (result != null) {
          mFilePathCallback.onReceiveValue(new Uri[]{result});
        } else {
          mFilePathCallback.onReceiveValue(null);
        }
        mFilePathCallback = null;
      } else if (mFilePathCallback != null && requestCode != FILE_CAMERA_RESULT_CODE) {
        Log.d("abcdef", "onActivityResult004: ");
        mFilePathCallback.onReceiveValue(null);
        mFilePathCallback = null;
      } else if (mUploadMessage != null && requestCode != FILE_CAMERA_RESULT_CODE) {
        Log.d("abcdef", "onActivityResult005: ");
        mUploadMessage.onReceiveValue(null);
        mUploadMessage = null;
      }
      // Gallery picks return the Uri as data. A camera capture with EXTRA_OUTPUT usually returns
      // no data.
      if (requestCode == FILE_CAMERA_RESULT_CODE) {
        Uri result = intent != null ? intent.getData() : null;
        if (result != null) {
          Log.e("-------else --------","result="+ result + "uploadMessage=" + mUploadMessage);
          if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
          } else if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(new Uri[]{result});
            mFilePathCallback = null;
            uploadMessageAboveL = null;
          }
        } else {
          // No data returned: use the file the camera was asked to write
          Log.e("-------result cameraFielPath == null--------","result="+ result + cameraFielPath);
          // cameraFielPath is the plain file path chosen in take(), not the content Uri handed to
          // the camera.
          File file = cameraFielPath != null ? new File(cameraFielPath) : null;
          System.out.println("file.exists()" + (file != null && file.exists()));
          // A missing or zero-length file means no picture was written, for example after the
          // camera was cancelled.
          if (resultCode == Activity.RESULT_OK && file != null && file.exists() && file.length() > 0) {
            Uri a = Uri.fromFile(file);
            if (mUploadMessage != null) {
              mUploadMessage.onReceiveValue(a);
              mUploadMessage = null;
            } else if (uploadMessageAboveL != null) {
              uploadMessageAboveL.onReceiveValue(new Uri[]{a});
            }
            uploadMessageAboveL = null;
            mFilePathCallback = null;
            Log.d("abcdef", "onActivityResult: " + a);
          } else {
            cancelFileCallbacks();
          }
        }
      }
    } catch (Throwable e) {
      // Failures while delivering the result are ignored
    }
  }

  private void cancelFileCallbacks() {
    if (mUploadMessage != null) {
      mUploadMessage.onReceiveValue(null);
      mUploadMessage = null;
    }
    if (mFilePathCallback != null) {
      mFilePathCallback.onReceiveValue(null);
      mFilePathCallback = null;
    }
    uploadMessageAboveL = null;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Detaches any fullscreen video view still held by the container.
    if (mVideoContainer != null) {
      mVideoContainer.removeAllViews();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();

  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  /**
   * Offers camera or gallery. Both results arrive in onActivityResult under
   * FILE_CAMERA_RESULT_CODE.
   */
  private void take() {
    try {
      CharSequence[] items = new CharSequence[]{"拍照", "相册"};
      new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface paramDialogInterface, int position) {
          switch (position) {
            case 0:
              File file;
              // From Q on, the app-specific directory needs no storage permission. Earlier
              // versions write to the public Pictures directory.
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                file = new File(getExternalFilesDir(null).getAbsoluteFile(), "MyApp");
              }else {
                file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),"MyApp");
              }

              if (!file.exists()) {
                file.mkdirs();
              }
              // The name is IMG_ followed by currentTimeMillis and .jpg, so each capture gets a
              // new file.
              cameraFielPath = file + File.separator + "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
              File mCameraFile = new File(cameraFielPath);
              Uri u = Uri.fromFile(mCameraFile);

              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                u = FileProvider.getUriForFile(BaseWebViewActivity.this,"com.velvavex.agent.fileProvider",mCameraFile);
              }

              Intent cameraCapture = new Intent(
                  MediaStore.ACTION_IMAGE_CAPTURE);
              PackageManager packageManager = getPackageManager();
              cameraCapture.putExtra(MediaStore.EXTRA_OUTPUT, u);
              startActivityForResult(cameraCapture, FILE_CAMERA_RESULT_CODE);


              break;
            case 1:
              Intent i = new Intent(Intent.ACTION_GET_CONTENT);
              i.addCategory(Intent.CATEGORY_OPENABLE);
              i.setType("image/*");
              startActivityForResult(i, FILE_CAMERA_RESULT_CODE);
              break;
            default:
              break;
          }
        }
      }).setOnCancelListener(new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
          cancelFileCallbacks();
        }
      }).show();
    } catch (Throwable e) {
      System.out.println("e" + e);
    }
  }


  private static boolean isHarmonyOs() {
    try {
      Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
      Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
      return osBrand != null && "harmony".equalsIgnoreCase(osBrand.toString());
    } catch (Throwable e) {
      return false;
    }
  }
  /**
   * Tracks load progress and handles fullscreen video, geolocation prompts and file choosers for
   * the page.
   */
  private final WebChromeClient mWebChromeClient = new WebChromeClient() {
    private View mCustomView;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
      // mInLoad is true while progress is below 100 and false once it reaches 100.
      if (newProgress == 100) {
        if (mInLoad) {
          mInLoad = false;
        }
      } else {
        if (!mInLoad) {
          mInLoad = true;
        }
      }
      if (mWebview instanceof ProgressWebView) {
        ((ProgressWebView) mWebview).setProgressBar(newProgress);
      }

    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
      super.onReceivedTitle(view, title);
      // Loading stops on this exact title only when a failure view was supplied.
      if (title.equals("Error 404 Not Found")) {
        if (mLoadFailTextView != null) {
          view.stopLoading();
        }
      }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
      mAllView.setVisibility(View.GONE);
      // Only one custom view at a time: a second request is dismissed at once through its own
      // callback.
      if (mCustomViewCallback != null) {
        callback.onCustomViewHidden();
        return;
      }
      mCustomViewCallback = callback;
      mCustomView = view;
      mVideoContainer.addView(view);
      mVideoContainer.setVisibility(View.VISIBLE);
      // Fullscreen video is forced to landscape. onHideCustomView switches back to fixed portrait,
      // not sensor portrait.
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onHideCustomView() {
      // A null mCustomView means nothing is being shown, so there is nothing to undo.
      if (mCustomView == null) {
        return;
      }
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      mCustomView.setVisibility(View.GONE);
      mVideoContainer.removeView(mCustomView);
      mCustomView = null;
      mVideoContainer.setVisibility(View.GONE);
      mCustomViewCallback.onCustomViewHidden();
      mAllView.setVisibility(View.VISIBLE);
      mCustomViewCallback = null;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin,
        final GeolocationPermissions.Callback callback) {
      // The dialog cannot be cancelled, so the callback is always answered. The last invoke
      // argument false means the choice is not remembered.
      new AlertDialog.Builder(BaseWebViewActivity.this)
          .setMessage(origin + " 请求获取您的位置信息")
          .setCancelable(false)
          .setPositiveButton("允许", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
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

    // These overloads are not overrides. Older WebView versions find and call them by name, with
    // one to three arguments, and expect a single Uri.
    public void openFileChooser(ValueCallback valueCallback, String acceptType, String capture) {
      if (permissionsUtil.shouldRequestPermission(Manifest.permission.READ_EXTERNAL_STORAGE,
              Manifest.permission.WRITE_EXTERNAL_STORAGE,
              Manifest.permission.CAMERA)) {
        permissionsUtil.requestPermissions(BaseWebViewActivity.this,permissions);
        return;
      }
      mUploadMessage = valueCallback;
      showChooserDialog();
    }

    public void openFileChooser(ValueCallback valueCallback, String acceptType) {
      if (permissionsUtil.shouldRequestPermission(Manifest.permission.READ_EXTERNAL_STORAGE,
              Manifest.permission.WRITE_EXTERNAL_STORAGE,
              Manifest.permission.CAMERA)) {
        permissionsUtil.requestPermissions(BaseWebViewActivity.this,permissions);
        return;
      }
      mUploadMessage = valueCallback;
      showChooserDialog();
    }

    public void openFileChooser(ValueCallback valueCallback) {
      if (permissionsUtil.shouldRequestPermission(Manifest.permission.READ_EXTERNAL_STORAGE,
              Manifest.permission.WRITE_EXTERNAL_STORAGE,
              Manifest.permission.CAMERA)
      ) {
        permissionsUtil.requestPermissions(BaseWebViewActivity.this,permissions);
        return;
      }
      mUploadMessage = valueCallback;
      showChooserDialog();
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
      if (permissionsUtil.shouldRequestPermission(Manifest.permission.READ_EXTERNAL_STORAGE,
              Manifest.permission.WRITE_EXTERNAL_STORAGE,
              Manifest.permission.CAMERA)) {
        permissionsUtil.requestPermissions(BaseWebViewActivity.this,permissions);
        // Returning false tells WebView the request was not handled and the callback is not kept.
        // The user must open the chooser again after granting.
        return false;
      }
      // Both fields hold the same callback. The camera fallback answers through
      // uploadMessageAboveL, and the other paths use mFilePathCallback.
      mFilePathCallback = filePathCallback;
      uploadMessageAboveL = filePathCallback;
      Log.d("abcdef", "uploadMessageAboveL: " + uploadMessageAboveL);
      showChooserDialog();
      return true;
    }

  };

  private FrameLayout mVideoContainer;
  private TextView mLoadFailTextView;
  private View mAllView;


  private boolean mInLoad;
  private WebChromeClient.CustomViewCallback mCustomViewCallback;
}
