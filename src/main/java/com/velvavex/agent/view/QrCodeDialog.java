/*
 * Bottom dialog showing the logged-in user's avatar and nickname with a QR image fetched from
 * AgentApi. Each action renders qrLayout to a bitmap and either shares it to WeChat, dismisses, or
 * saves it. To save, the PNG bytes are written to a file and the path is posted to a main-looper
 * handler, which inserts the file into MediaStore and requests a media scan. showAndLoadQrCode
 * must be used to open the dialog so the image request is made.
 */
package com.velvavex.agent.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvavex.agent.R;
import com.velvavex.agent.service.WeChatShare;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.util.ImageUtils;
import com.velvavex.agent.view.custom.BaseDialog;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.Header;

/**
 * 二维码dialog
 *
 */

public class QrCodeDialog extends BaseDialog implements View.OnClickListener {
    private static final String LOG_TAG = "QRCodeDialog";
    private Window window;
    private ImageView qrCodeImage;
    /**
     * The card that becomes the shared and saved picture. Registering even a null click listener
     * makes it clickable, so it consumes its own taps instead of passing them to views underneath.
     */
    private View qrLayout;
    private ImageView headerImage;

    public QrCodeDialog(Context context) {
        super(context);
    }

    private void initViews() {
        qrCodeImage = (ImageView) findViewById(R.id.qr_code_image);
        findViewById(R.id.ll_wechat).setOnClickListener(this);
        findViewById(R.id.ll_circle_of_friends).setOnClickListener(this);
        findViewById(R.id.save_image_layout).setOnClickListener(this);
        headerImage = (ImageView) findViewById(R.id.header_image);
        // Reads LoginCache on creation, so login info must already be present before the dialog is
        // shown.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(
                LoginCache.getInstance().getLoginInfo().getImgUrl(), headerImage,
                ImageUtils.headDisplayOptions());
        TextView nametextView = (TextView) findViewById(R.id.name);
        qrLayout = findViewById(R.id.qr_layout);
        nametextView.setText(LoginCache.getInstance().getLoginInfo().getNickname());
        findViewById(R.id.bg_layout).setOnClickListener(this);
        qrLayout.setOnClickListener(null);
    }

    //保存图片的广播处理
    private Handler handler = new Handler(getContext().getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only SAVE_IMAGE_WHAT is handled, and msg.obj must be the saved file's path. Because
            // the handler runs on the main looper, it still executes after the dialog is
            // dismissed.
            switch (msg.what) {
                case SAVE_IMAGE_WHAT:
                    String path = (String) msg.obj;
                    // The name is the last path segment; for example, "dir/123.png" yields
                    // "123.png".
                    String[] segs = path.split(File.separator);
                    String imgName = segs[segs.length - 1];
                    try {
                        // If the file is missing, the error is only logged. The scan broadcast and
                        // the success toast below still run.
                        MediaStore.Images.Media.insertImage(getContext().getContentResolver(),
                                path, imgName, null);
                    } catch (FileNotFoundException e) {
                        Log.e(LOG_TAG, e.getMessage(), e);
                    }

                    //发送广播，这样在相册内的图库就能查到刚刚保存的图片了
                    getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse("file://" + path)));
                    Toast.makeText(getContext(), "图片保存成功", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };
    /**
     * Used in the handler's switch above; as a static compile-time constant it is valid even
     * though it is declared later.
     */
    private static final int SAVE_IMAGE_WHAT = 1234;

    /**
     * 展示二维码图片
     */
    public void showAndLoadQrCode() {
        // show() comes first so onCreate has bound qrCodeImage before the asynchronous callback
        // sets the bitmap.
        show();
        AgentApi.getGuardianQrCode(336, 336, new ResponseCallback<byte[]>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                //由于响应内容为byte数组，所以需要自行转成bitmap
                Bitmap qrCodeBitmap = ImageUtils.bytesToBitmap(responseBody);
                qrCodeImage.setImageBitmap(qrCodeBitmap); //至此，服务响应的二维码即展示在页面中
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error,
                                  String content) {

            }
        });
    }

    public void setupWindow() {
        window = getWindow();
        window.setWindowAnimations(R.style.bottom_dialog_ani);
        WindowManager.LayoutParams params = window.getAttributes();
        WindowManager m = window.getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        m.getDefaultDisplay().getMetrics(metrics);
        params.width = metrics.widthPixels;
        params.height = metrics.heightPixels;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        // The snapshot is taken on every click, including background taps that only dismiss.
        final Bitmap bitmap = ImageUtils.viewToBitmap(qrLayout);
        switch (v.getId()) {
            case R.id.ll_wechat: //微信分享
                // The two share buttons differ only in the second argument passed to shareBitmap.
                WeChatShare.getInstance().shareBitmap(bitmap, 0);
                dismiss();
                break;
            case R.id.ll_circle_of_friends: //分享到朋友圈
                WeChatShare.getInstance().shareBitmap(bitmap, 1);
                dismiss();
                break;
            case R.id.bg_layout:
                dismiss();
                break;
            case R.id.save_image_layout:
                //调用广播保存图片
                Message message = Message.obtain();
                // A bare millisecond-based name; where it is stored is decided by
                // ImageUtils.writeBytesToFile.
                String filePath = System.currentTimeMillis() + ".png";
                byte[] bitmapBytes = ImageUtils.bitmapToPngBytes(bitmap);
                message.what = SAVE_IMAGE_WHAT;
                if (bitmapBytes != null) {
                    message.obj = ImageUtils.writeBytesToFile(filePath, bitmapBytes);
                    if (!TextUtils.isEmpty(String.valueOf(message.obj))) {
                        handler.sendMessage(message);
                    }
                }
                // Dismissal happens whether or not saving succeeded. The queued message still
                // reaches the main-looper handler.
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qr_code_dialog);
        setupWindow();
        initViews();
        setCanceledOnTouchOutside(true);
    }
}
