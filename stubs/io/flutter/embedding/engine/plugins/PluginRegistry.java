// Stand-in for the Flutter embedding (its engine is native and can't run here): the plugins attached to an engine.
package io.flutter.embedding.engine.plugins;

public interface PluginRegistry {
    /** Attaches the plugin to the engine (onAttachedToEngine), once per plugin class. */
    void add(FlutterPlugin plugin);
}
