// Stand-in for the Flutter embedding (its engine is native and can't run here): the host view types Dart may use.
package io.flutter.plugin.platform;

public interface PlatformViewRegistry {
    /** False when the type is already taken. */
    boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory);
}
