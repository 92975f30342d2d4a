// Stand-in for the Flutter embedding (its engine is native and can't run here): a host view shown inside the Flutter UI.
package io.flutter.plugin.platform;

import android.view.View;

public interface PlatformView {
    View getView();

    void dispose();
}
