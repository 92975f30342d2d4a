/*
 * Gathers device and app details for the rest of the app: manifest metadata (build number,
 * channel, simple-version flag), the version name, a device identifier, screen size, storage and
 * network state, plus a dialer launcher. Most methods reach the system through the object returned
 * by BaseApplication.p() rather than a passed-in context. buildNumber and channelName are cached
 * in static fields after the first successful read; the other values are read fresh on each call.
 * getEncodedInfo passes the version name and the device id to CryptoUtil.sha1Bytes.
 */
package com.velvavex.agent.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.velvavex.agent.BaseApplication;

/**
 * 手机信息工具
 */
public class PhoneInfoUtils {
    private static final String TAG = "PhoneInfoUtils";

    /**
     * Stays null until a successful read; after NameNotFoundException it is still null, so the
     * next call tries again.
     */
    private static String buildNumber;
    private static String channelName;

    /**
     * 拨打号码
     *
     * @param num 号码
     */
    public static void dialPhone(String num) {
        try {
            //用intent启动拨打电话
            Uri uri = Uri.parse("tel:" + num);
            // ACTION_DIAL only opens the dialer with the number filled in; it does not place the
            // call.
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            // NEW_TASK lets the start succeed from a context that is not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BaseApplication.p().startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            // Any failure, including no app handling the intent, ends in a short toast instead of
            // a crash.
            Toast.makeText(BaseApplication.p(), "当前手机无法拨号", Toast.LENGTH_SHORT).show();
        }
    }

    public static byte[] getEncodedInfo() {
        // The version name is passed first and the device id second.
        return CryptoUtil.sha1Bytes(getVersionName(), getDeviceId());

    }

    /**
     * 获取构建号
     *
     * @return Manifest 中 build_number 的值, 取不到时为空串
     */
    public static String getBuildNumber() {

        if (buildNumber == null) {
            try {
                // 读取Manifest里面的Application配置
                ApplicationInfo appInfo = BaseApplication.p().getPackageManager()
                        .getApplicationInfo(BaseApplication.p().getPackageName(), PackageManager.GET_META_DATA);
                buildNumber = appInfo.metaData.get("build_number").toString();
            } catch (PackageManager.NameNotFoundException e) {
                //Igonre
            }
        }

        // Callers never get null; a value that could not be read comes back as an empty string.
        return buildNumber == null ? "" : buildNumber;
    }

    /**
     * 获取渠道
     *
     * @return 渠道 未替换占位符时渠道名称为direct_build, 取不到时为空串
     */
    public static String getChannel() {

        if (channelName == null) {
            try {
                // 读取Manifest里面的Application配置
                ApplicationInfo appInfo = BaseApplication.p().getPackageManager()
                        .getApplicationInfo(BaseApplication.p().getPackageName(), PackageManager.GET_META_DATA);
                channelName = appInfo.metaData.get("leancloud").toString();
                // The literal ${CHANNEL_NAME} means the manifest placeholder was never substituted
                // at build time, so it is reported as direct_build.
                if ("${CHANNEL_NAME}".equals(channelName)) {
                    channelName = "direct_build";
                }
            } catch (PackageManager.NameNotFoundException e) {
                //Igonre
            }
        }

        return channelName == null ? "" : channelName;
    }

    public static String getDeviceId() {
        String deviceId = getBuildDeviceId();
        // Null or empty falls back to the Wi-Fi MAC address.
        if (deviceId != null && !"".equals(deviceId)) {
            return deviceId;
        }

        return getMacAddress();
    }

    /**
     * 获取设备ID
     *
     * @return 由各 Build 字段长度拼成的设备标识
     */
    public static String getBuildDeviceId() {

        // % binds tighter than +, and the leading string makes each + a concatenation, so every
        // field adds one digit: a 12-character BOARD adds "2" and a 5-character ID adds "5".
        // Thirteen fields give "35" plus 13 digits, 15 characters in all.
        return "35" + Build.BOARD.length() % 10
                + Build.BRAND.length() % 10 + Build.CPU_ABI.length()
                % 10 + Build.DEVICE.length() % 10
                + Build.DISPLAY.length() % 10 + Build.HOST.length()
                % 10 + Build.ID.length() % 10
                + Build.MANUFACTURER.length() % 10
                + Build.MODEL.length() % 10
                + Build.PRODUCT.length() % 10 + Build.TAGS.length()
                % 10 + Build.TYPE.length() % 10
                + Build.USER.length() % 10;
    }

    /**
     * 获取设备IMEI
     *
     * @return 始终为 null
     */
    public static String getTelephonyId() {

        TelephonyManager tm = (TelephonyManager) BaseApplication.p().getSystemService(
                Context.TELEPHONY_SERVICE);
        return null;
    }

    /**
     * 获取设备MacAddress
     *
     * @return Mac Address
     */
    public static String getMacAddress() {

        String mac = "";
        /** 获取WIFI服务 */
        WifiManager wifi = (WifiManager) BaseApplication.p()
                .getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        /** 取得WifiInfo对象 */
        WifiInfo info = wifi.getConnectionInfo();
        // A null MAC is reported as "unknown", so the result is never null.
        if (info.getMacAddress() != null) {
            mac = info.getMacAddress();
        } else {
            mac = "unknown";
        }
        return mac;
    }

    /**
     * 获取屏幕高度
     *
     * @param context 上下文
     * @return 屏幕高度 像素单位
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * 获取屏幕宽度
     *
     * @param context 上下文
     * @return 屏幕宽度 像素单位
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * 是否为精简版本
     *
     * @return true精简 false可配置
     */
    public static boolean isSimpleVersion() {

        boolean isSimpleVersion = false;
        try {
            // 读取Manifest里面的Application配置
            ApplicationInfo appInfo = BaseApplication.p().getPackageManager()
                    .getApplicationInfo(BaseApplication.p().getPackageName(), PackageManager.GET_META_DATA);
            String simpleVersion = appInfo.metaData.get("simple_version").toString();
            // Only the exact string "true" turns the flag on; the unsubstituted ${SIMPLE_VERSION}
            // placeholder and any other value keep the default false.
            if (!"${SIMPLE_VERSION}".equals(simpleVersion)) {
                if ("true".equals(simpleVersion)) {
                    isSimpleVersion = true;
                } else if ("false".equals(simpleVersion)) {
                    isSimpleVersion = false;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            //Igonre
        }

        return isSimpleVersion;
    }

    /**
     * 获得当前客户端版本
     *
     * @return String
     */
    public static String getVersionName() {

        String vn = "";
        try {
            PackageInfo info = BaseApplication
                    .p().getPackageManager()
                    .getPackageInfo(BaseApplication.p().getPackageName(), 0);
            // versionName is null when the manifest declares none; on a failed lookup the empty
            // default stays.
            vn = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // 忽略
        }
        return vn;
    }

    /**
     * 外部储存设备是否可用
     *
     * @return true 可用，false不可用
     */
    public static boolean isExternalStorageMounted() {
        /**可以读写**/
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        }
        // A read-only mount or any other state gives false, since only MEDIA_MOUNTED passes.
        return false;
    }

    /**
     * 判断是否网络已连接
     *
     * @return true已连接，false未连接
     */
    public static boolean isNetworkConnected() {

        ConnectivityManager connectivityManager = (ConnectivityManager) BaseApplication.p()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {
            NetworkInfo[] netWorkInfo = connectivityManager.getAllNetworkInfo();
            if (netWorkInfo != null) {
                for (int i = 0; i < netWorkInfo.length; i++) {
                    // Any network in the CONNECTED state is enough; the first one found returns
                    // true.
                    if (netWorkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }

        }
        return false;
    }

    /**
     * 判断网络是否可用 (同 isNetworkConnected)
     */
    public static boolean isNetworkAvailable() {
        return isNetworkConnected();
    }

    /**
     * 判断WIFI网络是否可用
     *
     * @return 可用返回true，否则返回false
     */
    public static boolean isWifiConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) BaseApplication
                .p().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] netinfo = connectivityManager.getAllNetworkInfo();
            if (netinfo != null) {
                for (int i = 0; i < netinfo.length; i++) {
                    // The type name must equal "WIFI" and isConnected must also be true, so a
                    // Wi-Fi network that is still connecting does not count.
                    if (netinfo[i].getTypeName().equals("WIFI")
                            && netinfo[i].isConnected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

}
