/*
 * Builds a FlutterWebView whenever Flutter embeds this platform view type, handing over the
 * messenger, the view id and the creation arguments decoded by the standard message codec.
 */
package com.velvavex.agent.view.flutter

import android.content.Context
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

class FlutterViewFactory(private val messenger: BinaryMessenger) : PlatformViewFactory(StandardMessageCodec.INSTANCE)  {

    override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
        return FlutterWebView(context, messenger, viewId, args)
    }
}
