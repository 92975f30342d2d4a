/*
 * Hosts the Flutter UI and answers one method channel from Dart by mapping each method name to a
 * native action. These actions open the in-app browser with values read from the call's argument
 * map, save or clear login data, change the server type, post a payment event, show a share dialog
 * or open the store listing. configureFlutterEngine registers the plugins first, then creates the
 * channel and stores it in BaseApplication.methodChannel, so other code can reach it only after
 * the engine is configured. Each recognised call is answered with a null success once its action
 * returns.
 */
package com.velvavex.agent

import android.content.Intent
import android.net.Uri
import android.view.View
import com.velvavex.agent.dialog.ShareViewDialog
import com.velvavex.agent.entity.BrowserParamEntity
import com.velvavex.agent.entity.EventBusWxS
import com.velvavex.agent.service.QQService
import com.velvavex.agent.service.WeChatQService
import com.velvavex.agent.service.WeChatService
import com.velvavex.agent.utils.AppConfig
import com.velvavex.agent.utils.LoginCache
import com.velvavex.agent.view.flutter.SharePlatformPlugin
import com.velvavex.agent.web.BrowserActivity
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.GeneratedPluginRegistrant
import org.greenrobot.eventbus.EventBus

class MainActivity : FlutterActivity() {

    /**
     * The Dart side must open its channel with this exact string, or its calls never reach the
     * handler below.
     */
    private val flutterMethodChannelName = "flutterMethodChannel"

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        GeneratedPluginRegistrant.registerWith(flutterEngine)
        flutterEngine.plugins.add(SharePlatformPlugin())

        // Kept on the application object so code outside this activity can use the channel; each
        // engine configuration replaces the one stored before.
        BaseApplication.methodChannel = MethodChannel(flutterEngine.dartExecutor, flutterMethodChannelName)

        // Dispatch is by exact method name, and each action runs to completion before the reply is
        // sent.
        BaseApplication.methodChannel?.setMethodCallHandler { call, result ->
            if (call.method == "toAppStore") {
                toAppStore()
            } else if (call.method == "shareApp") {
                shareApp()
            } else if (call.method == "pushUrl") {
                startUrl(call)
            } else if (call.method == "setServerType") {
                setServerType(call)
            } else if (call.method == "pushArticle") {
                startArticle(call)
            } else if (call.method == "pushProductOmnipotence") {
                startProductOmnipotence(call)
            } else if (call.method == "pushSaveUserInfo") {
                saveUserInfo(call)
            } else if (call.method == "pushHealthService") {
                startHealthService(call)
            } else if (call.method == "pushInformationDisclosure") {
                startInformationDisclosure(call)
            } else if (call.method == "pushMyRights") {
                startMyRights(call)
            } else if (call.method == "pushInsuranceHouseKeeper") {
                startInsuranceHouseKeeper(call)
            } else if (call.method == "pushExclusivePlan") {
                startExclusivePlan(call)
            } else if (call.method == "login") {
                login(call)
            } else if (call.method == "logout") {
                logout()
            } else if (call.method == "wxPaySuccess") {
                wxPaySuccess()
            } else {
                // Unrecognised names get notImplemented and return at once, because a result may
                // be answered only once and success must not follow.
                result.notImplemented()
                return@setMethodCallHandler
            }
            // Reached only when the chosen action returned without throwing; the reply carries no
            // value.
            result.success(null)
        }
    }

    //微信支付成功回调
    private fun wxPaySuccess() {
        // Every subscriber registered on the default EventBus for EventBusWxS receives this event,
        // whose text is left empty.
        EventBus.getDefault().post(EventBusWxS(""))
    }

    //打开Url
    private fun startUrl(call: MethodCall) {
        // The arguments must arrive as a map with string keys, and the same holds for every
        // handler below that reads the map.
        val arguments = call.arguments as Map<String, Any>
        val params = BrowserParamEntity()
        params.url = arguments.get("url") as String?
        params.title = arguments.get("title") as String?
        params.setOpenFastClose(arguments.get("isOpenFastClose") as Boolean)
        params.isNeedShare = arguments.get("isNeedShare") as Boolean
        // shareImgUrl is read only when sharing is requested, so {isNeedShare: false, shareImgUrl:
        // "x"} leaves the share image unset.
        if (params.isNeedShare!!) {
            params.shareImgUrl = arguments.get("shareImgUrl") as String?
        }
        BrowserActivity.launch(getActivity(), params)
    }


    //设置服务器类型
    private fun setServerType(call: MethodCall) {
        val arguments = call.arguments as Map<String, Any>
        // A missing or null serverType leaves the current setting unchanged, and a present value
        // must be an Int.
        arguments.get("serverType")?.let {
            AppConfig.setServerType(it as Int)
        }
    }

    //保存用户信息
    private fun saveUserInfo(call: MethodCall) {
        val arguments = call.arguments as Map<String, Any>
        // A missing userInfoJson key saves nothing, and a present value must be a String.
        arguments["userInfoJson"]?.let {
            //保存用户Json
            LoginCache.saveUserInfo(it as String)
        }
    }

    //退出登录
    private fun logout() {
        LoginCache.logout()
    }

    //登录成功回调
    private fun login(call: MethodCall) {
        // The whole argument map is handed to LoginCache as a string-to-string map, with no key
        // read here.
        LoginCache.login(call.arguments as MutableMap<String, String>)
    }

    //保单管家
    private fun startInsuranceHouseKeeper(call: MethodCall) {
        // Like the four launchers that follow, this reads only "url" from the arguments and
        // supplies a fixed title, forces fast close and leaves sharing off.
        val arguments = call.arguments as Map<String, Any>
        val params = BrowserParamEntity()
        params.url = arguments.get("url") as String?
        params.title = "保单管家"
        params.setOpenFastClose(true)
        BrowserActivity.launch(getActivity(), params)
    }

    //我的专属方案
    private fun startExclusivePlan(call: MethodCall) {
        val arguments = call.arguments as Map<String, Any>
        val params = BrowserParamEntity()
        params.url = arguments.get("url") as String?
        params.title = "我的方案"
        params.setOpenFastClose(true)
        BrowserActivity.launch(getActivity(), params)
    }

    //我的权益
    private fun startMyRights(call: MethodCall) {
        val arguments = call.arguments as Map<String, Any>
        val params = BrowserParamEntity()
        params.url = arguments.get("url") as String?
        params.title = "我的权益"
        params.setOpenFastClose(true)
        BrowserActivity.launch(getActivity(), params)
    }

    //信息披露
    private fun startInformationDisclosure(call: MethodCall) {
        val arguments = call.arguments as Map<String, Any>
        val params = BrowserParamEntity()
        params.url = arguments.get("url") as String?
        params.title = "公开信息披露"
        params.setOpenFastClose(true)
        BrowserActivity.launch(getActivity(), params)
    }

    //健康服务
    private fun startHealthService(call: MethodCall) {
        val arguments = call.arguments as Map<String, Any>
        val params = BrowserParamEntity()
        params.url = arguments.get("url") as String?
        params.title = "健康服务"
        params.setOpenFastClose(true)
        BrowserActivity.launch(getActivity(), params)
    }

    //万能账户
    private fun startProductOmnipotence(call: MethodCall) {
        val arguments = call.arguments as Map<String, Any>
        val params = BrowserParamEntity()
        params.url = arguments.get("url") as String?
        params.title = "万能账户"
        params.setOpenFastClose(true)
        BrowserActivity.launch(getActivity(), params)
    }

    //文章详情
    private fun startArticle(call: MethodCall) {
        // Unlike startUrl, this handler always enables sharing and takes the share image from the
        // "imageUrl" key rather than "shareImgUrl".
        val arguments = call.arguments as Map<String, Any>
        val params = BrowserParamEntity()
        params.url = arguments.get("url") as String?
        params.title = arguments.get("title") as String?
        params.shareImgUrl = arguments.get("imageUrl") as String?
        params.setOpenFastClose(true)
        params.isNeedShare = true
        BrowserActivity.launch(getActivity(), params)
    }

    /**
     * 分享app
     */
    private fun shareApp() {
        val wechat = WeChatService.getInstance()
        var showCountDialog = ShareViewDialog(this)
        showCountDialog = ShareViewDialog(this)
        // showDialog takes five listeners in a fixed order, and the fourth slot gets null, so no
        // action is attached there.
        showCountDialog.showDialog(View.OnClickListener {
            // Both WeChat options share the same link, text and drawable and differ only in the
            // last argument, which is 0 here and 1 in the next option.
            wechat.share(this@MainActivity,
                    "http://a.app.qq.com/o/simple.jsp?pkgname=com.velvavex.agent", "示例应用", "给你的保险看看病吧",
                    R.drawable.img_wechat_share_default, 0)
            // Each option dismisses the dialog only after its share call returns.
            showCountDialog.dismiss()
        }, View.OnClickListener {
            wechat.share(this@MainActivity,
                    "http://a.app.qq.com/o/simple.jsp?pkgname=com.velvavex.agent", "示例应用", "给你的保险看看病吧",
                    R.drawable.img_wechat_share_default, 1);

            showCountDialog.dismiss()
        }, View.OnClickListener {
            // The QQ share takes its arguments in a different order from the WeChat share: title
            // and summary come first, then the link and the image URL.
            QQService.getInstance().share(this@MainActivity, "示例应用", "给你的保险看看病吧",
                    "http://a.app.qq.com/o/simple.jsp?pkgname=com.velvavex.agent",
                    "https://cdn.example/h5/share.png", "示例应用", null, 2)
            showCountDialog.dismiss()
        }, null, View.OnClickListener {
            WeChatQService.getInstance().share(this@MainActivity,
                    "http://a.app.qq.com/o/simple.jsp?pkgname=com.velvavex.agent", "示例应用", "给你的保险看看病吧", "")
            showCountDialog.dismiss()
        })
    }

    /**
     * 跳转到商店
     */
    private fun toAppStore() {
        // The market scheme carries this app's own package name, so the listing shown is always
        // this app's.
        val uri = Uri.parse("market://details?id=$packageName")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // NEW_TASK lets the store app open in its own task instead of inside this activity's task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }
}
