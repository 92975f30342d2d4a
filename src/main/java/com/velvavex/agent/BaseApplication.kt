package com.velvavex.agent

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import com.avos.avoscloud.AVOSCloud
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.SDKOptions
import com.netease.nimlib.sdk.StatusBarNotificationConfig
import com.netease.nimlib.sdk.auth.LoginInfo
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.nostra13.universalimageloader.core.assist.QueueProcessingType
import com.tencent.mmkv.MMKV
import com.umeng.commonsdk.UMConfigure
import com.velvavex.agent.activity.ChatTransferActivity
import com.velvavex.agent.lifecycle.ActivityTracker
import com.velvavex.agent.prefs.AppPreferences
import com.velvavex.agent.util.PhoneInfoUtils
import io.flutter.plugin.common.MethodChannel

/**
 * The application: keeps the process-wide context and starts the libraries the screens use.
 */
class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        // key-value store of utils.LoginCache
        MMKV.initialize(this)
        initImageLoader()
        // IM client (NetEase), logging in again with the account ImService saved at its last login;
        // a tap on its notice of a message opens ChatTransferActivity, which picks the chat
        NIMClient.init(this, savedImLogin(), SDKOptions().apply {
            statusBarNotificationConfig = StatusBarNotificationConfig().apply { notificationEntrance = ChatTransferActivity::class.java }
        })
        // Umeng: only the pre-initialisation here. The full start reports the device and needs
        // the user's consent to the privacy policy first.
        UMConfigure.preInit(this, UMENG_APP_KEY, PhoneInfoUtils.getChannel())
        // LeanCloud analytics (AVAnalytics)
        AVOSCloud.initialize(this, LEANCLOUD_APP_ID, LEANCLOUD_APP_KEY)
        ActivityTracker.register(this)
    }

    private fun savedImLogin(): LoginInfo? {
        val account = AppPreferences.getInstance().userAccount
        val token = AppPreferences.getInstance().userToken
        return if (account.isNullOrEmpty() || token.isNullOrEmpty()) null else LoginInfo(account, token)
    }

    private fun initImageLoader() {
        val options = DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build()
        val config = ImageLoaderConfiguration.Builder(this)
            .threadPriority(Thread.NORM_PRIORITY - 2)
            .denyCacheImageMultipleSizesInMemory()
            .tasksProcessingOrder(QueueProcessingType.LIFO)
            .defaultDisplayImageOptions(options)
            .build()
        ImageLoader.getInstance().init(config)
    }

    companion object {
        private const val UMENG_APP_KEY = "YOUR_UMENG_APP_KEY"
        private const val LEANCLOUD_APP_ID = "YOUR_LEANCLOUD_APP_ID"
        private const val LEANCLOUD_APP_KEY = "YOUR_LEANCLOUD_APP_KEY"

        private var instance: BaseApplication? = null

        /** Set by MainActivity when the Flutter engine is configured, used by PluginManager. */
        var methodChannel: MethodChannel? = null

        @JvmStatic
        fun getInstance(): BaseApplication? = instance

        @JvmStatic
        fun getAppContext(): Context? = instance?.applicationContext

        @JvmStatic
        fun getContext(): Context? = instance

        @JvmStatic
        fun p(): Context? = instance
    }
}
