/*
 * Wraps a JavascriptWebView as a Flutter platform view. The init block builds the web view and
 * loads the "url" entry when it is non-empty. Flutter then calls getView to embed it and dispose
 * to stop loading and destroy it.
 */
package com.velvavex.agent.view.flutter

import android.content.Context
import android.view.View
import com.velvavex.agent.web.JavascriptWebView
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.platform.PlatformView

class FlutterWebView(var context: Context, messenger: BinaryMessenger, viewId: Int, params: Any?) :
    PlatformView {
    private var mWebView: JavascriptWebView?
    var paramsMap: Map<String, Any>

    override fun getView(): View {
        return mWebView!!
    }

    override fun dispose() {
        mWebView?.stopLoading()
        mWebView?.destroy()
    }

    init {
        // The arguments arrive already decoded by StandardMessageCodec, so a Dart map shows up
        // here as a map.
        paramsMap = params as Map<String, Any>
        mWebView = JavascriptWebView(context)
        val url = paramsMap["url"] as String
        if (url.isNotEmpty()){
            mWebView?.loadUrl(url)
        }
    }
}
