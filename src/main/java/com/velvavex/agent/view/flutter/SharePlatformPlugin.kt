/*
 * Registers the "nativeWebView" platform view type, so a Flutter widget that uses that type gets a
 * FlutterViewFactory bound to the engine's messenger. onAttachedToEngine does this for the
 * embedding API through the plugin binding, and registerWith repeats the same registration for the
 * older registrar API.
 */
package com.velvavex.agent.view.flutter

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.PluginRegistry
import kotlin.jvm.JvmStatic

/**
 * 注册Flutter与platform通信桥
 */
class SharePlatformPlugin : FlutterPlugin {
    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        val messenger = binding.binaryMessenger

        //注册web浏览器桥接
        binding.platformViewRegistry.registerViewFactory("nativeWebView", FlutterViewFactory(messenger))
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {

    }

    companion object {
        @JvmStatic
        fun registerWith(registrar: PluginRegistry.Registrar) {
            registrar.platformViewRegistry().registerViewFactory("nativeWebView",
                FlutterViewFactory(registrar.messenger())
            )
        }
    }
}
