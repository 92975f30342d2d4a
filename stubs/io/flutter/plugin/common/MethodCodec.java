// Stand-in for the Flutter embedding (its engine is native and can't run here): turns method calls and answers into bytes.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

public interface MethodCodec {
    ByteBuffer encodeMethodCall(MethodCall methodCall);

    MethodCall decodeMethodCall(ByteBuffer methodCall);

    ByteBuffer encodeSuccessEnvelope(Object result);

    ByteBuffer encodeErrorEnvelope(String errorCode, String errorMessage, Object errorDetails);

    /**
     * Passes an answer to the result: success, or error. (A null answer, no handler, is
     * notImplemented and never reaches the codec.)
     */
    void decodeEnvelope(ByteBuffer envelope, MethodChannel.Result result);
}
