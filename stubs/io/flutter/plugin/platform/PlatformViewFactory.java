// Stand-in for the Flutter embedding (its engine is native and can't run here): makes the host views Dart asks for.
package io.flutter.plugin.platform;

import android.content.Context;

import io.flutter.plugin.common.MessageCodec;

public abstract class PlatformViewFactory {

    private final MessageCodec<Object> createArgsCodec;

    /** @param createArgsCodec decodes the creation arguments Dart sends (null: none) */
    public PlatformViewFactory(MessageCodec<Object> createArgsCodec) {
        this.createArgsCodec = createArgsCodec;
    }

    public abstract PlatformView create(Context context, int viewId, Object args);

    public final MessageCodec<Object> getCreateArgsCodec() {
        return createArgsCodec;
    }
}
