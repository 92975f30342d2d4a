/*
 * Asks the Flutter side, over the application's method channel, to start its login flow.
 */
package com.velvavex.agent.utils

import com.velvavex.agent.BaseApplication

object PluginManager {
    fun startFlutterLogin() {
        BaseApplication.methodChannel?.invokeMethod("login", "")
    }
}
