package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.LoginInfoEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;

import org.apache.http.Header;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * 裁剪头像: shows the picked picture, and on confirm cuts its centre square, scales it to
 * AVATAR_SIZE, uploads it and saves it as the user's avatar. The account screens redraw on the
 * BROADCAST_USERINFO_REFRESH broadcast sent afterwards.
 */
public class CropImageActivity extends BaseFragmentActivity implements View.OnClickListener {
    public static final String EXTRA_IMAGE_PATH = "imagePath";
    public static final String EXTRA_TYPE = "type";
    /** Side of the uploaded avatar in pixels. */
    private static final int AVATAR_SIZE = 300;

    private String imagePath;
    private Bitmap source;

    /**
     * @param imagePath file path of the picked or captured picture
     * @param type      0: the user's avatar
     */
    public static Intent newIntent(Context context, String imagePath, int type) {
        Intent intent = new Intent(context, CropImageActivity.class);
        intent.putExtra(EXTRA_IMAGE_PATH, imagePath);
        intent.putExtra(EXTRA_TYPE, type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        setTitleText("裁剪头像");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        imagePath = getIntent().getStringExtra(EXTRA_IMAGE_PATH);
        source = decode(imagePath);
        ImageView imageView = (ImageView) findViewById(R.id.iv_crop_image);
        if (source != null) {
            imageView.setImageBitmap(source);
        } else {
            showToast("图片读取失败");
        }
        findViewById(R.id.btn_crop_cancel).setOnClickListener(this);
        findViewById(R.id.btn_crop_ok).setOnClickListener(this);
    }

    /** Decodes the picture at about twice the avatar size, so large photos don't fill memory. */
    private static Bitmap decode(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.min(options.outWidth, options.outHeight) / (sample * 2) >= AVATAR_SIZE * 2) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_crop_cancel:
                finish();
                break;
            case R.id.btn_crop_ok:
                if (source == null) {
                    showToast("图片读取失败");
                    return;
                }
                uploadAvatar(cropSquare(source));
                break;
        }
    }

    /** The centre square of bitmap, scaled to AVATAR_SIZE. */
    static Bitmap cropSquare(Bitmap bitmap) {
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        int x = (bitmap.getWidth() - side) / 2;
        int y = (bitmap.getHeight() - side) / 2;
        Bitmap square = Bitmap.createBitmap(bitmap, x, y, side, side);
        return Bitmap.createScaledBitmap(square, AVATAR_SIZE, AVATAR_SIZE, true);
    }

    private void uploadAvatar(Bitmap avatar) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        avatar.compress(Bitmap.CompressFormat.JPEG, 90, out);
        showLoadingDialogWithMessage("正在上传...");
        AgentApi.uploadImage(new ByteArrayInputStream(out.toByteArray()), new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> response) {
                if (response == null || response.getStatus() != 1 || response.getResult() == null) {
                    dismissLoadingDialog();
                    showToast("上传失败，请重试");
                    return;
                }
                saveAvatar(response.getResult());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                dismissLoadingDialog();
                showToast("上传失败，请检查您的网络");
            }
        });
    }

    private void saveAvatar(final String imgUrl) {
        LoginInfoEntity info = new LoginInfoEntity();
        info.setImgUrl(imgUrl);
        AgentApi.updateUserInfo(info, new ResponseCallback<SimpleJsonEntity<LoginInfoEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<LoginInfoEntity> response) {
                dismissLoadingDialog();
                if (response == null || response.getStatus() != 1) {
                    showToast("设置失败，请重试");
                    return;
                }
                LoginInfoEntity loginInfo = LoginCache.getInstance().getLoginInfo();
                if (loginInfo != null) {
                    loginInfo.setImgUrl(imgUrl);
                    LoginCache.getInstance().saveLoginInfo(loginInfo);
                }
                LocalBroadcastManager.getInstance(CropImageActivity.this)
                        .sendBroadcast(new Intent("com.velvavex.agent.BROADCAST_USERINFO_REFRESH"));
                showToast("设置成功");
                finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                dismissLoadingDialog();
                showToast("设置失败，请检查您的网络");
            }
        });
    }
}
