package com.velvavex.agent.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

/**
 * 网页里选文件, 存图片前的权限检查和申请.
 */
public class PermissionsUtil {

    public static final int REQUEST_CODE = 100;

    private final Activity activity;

    public PermissionsUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * 其中有尚未授予的权限时返回 true.
     */
    public boolean shouldRequestPermission(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    public void requestPermissions(Activity activity, String[] permissions) {
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
    }

    /**
     * 有权限被拒绝时提示用户.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(activity, "缺少必要的权限, 请在设置中开启", Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }
}
