// Stand-in for the Flutter embedding (its engine is native and can't run here): the plugin list Flutter's tool generates.
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Flutter's build writes this class from the Dart module's pub plugins. No Dart module is built
 * here, so there are no such plugins: nothing is added (the app adds its own plugin itself).
 */
public final class GeneratedPluginRegistrant {

    public static void registerWith(FlutterEngine flutterEngine) {
    }
}
