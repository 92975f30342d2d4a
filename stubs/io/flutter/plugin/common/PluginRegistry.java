// Stand-in for the Flutter embedding (its engine is native and can't run here): the old plugin registration.
package io.flutter.plugin.common;

import io.flutter.plugin.platform.PlatformViewRegistry;

public interface PluginRegistry {

    /** What a plugin registered the old way gets from its host. */
    interface Registrar {
        PlatformViewRegistry platformViewRegistry();

        BinaryMessenger messenger();
    }
}
