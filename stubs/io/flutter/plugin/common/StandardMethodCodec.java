// Stand-in for the Flutter embedding (its engine is native and can't run here): method calls in the standard codec.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

/**
 * A call is the list [method, arguments]; an answer is [0, result] or [1, code, message, details],
 * each encoded with {@link StandardMessageCodec}.
 */
public final class StandardMethodCodec implements MethodCodec {

    public static final StandardMethodCodec INSTANCE = new StandardMethodCodec(StandardMessageCodec.INSTANCE);

    private final StandardMessageCodec messageCodec;

    public StandardMethodCodec(StandardMessageCodec messageCodec) {
        this.messageCodec = messageCodec;
    }

    @Override
    public ByteBuffer encodeMethodCall(MethodCall methodCall) {
        return messageCodec.encodeMessage(Arrays.asList(methodCall.method, methodCall.arguments));
    }

    @Override
    public MethodCall decodeMethodCall(ByteBuffer methodCall) {
        Object decoded = messageCodec.decodeMessage(methodCall);
        if (decoded instanceof List && ((List<?>) decoded).size() == 2 && ((List<?>) decoded).get(0) instanceof String) {
            List<?> call = (List<?>) decoded;
            return new MethodCall((String) call.get(0), call.get(1));
        }
        throw new IllegalArgumentException("Method call corrupted");
    }

    @Override
    public ByteBuffer encodeSuccessEnvelope(Object result) {
        return messageCodec.encodeMessage(Arrays.asList(0, result));
    }

    @Override
    public ByteBuffer encodeErrorEnvelope(String errorCode, String errorMessage, Object errorDetails) {
        return messageCodec.encodeMessage(Arrays.asList(1, errorCode, errorMessage, errorDetails));
    }

    @Override
    public void decodeEnvelope(ByteBuffer envelope, MethodChannel.Result result) {
        Object decoded = messageCodec.decodeMessage(envelope);
        if (decoded instanceof List) {
            List<?> answer = (List<?>) decoded;
            if (answer.size() == 2 && Integer.valueOf(0).equals(answer.get(0))) {
                result.success(answer.get(1));
                return;
            }
            if (answer.size() == 4 && Integer.valueOf(1).equals(answer.get(0)) && answer.get(1) instanceof String) {
                result.error((String) answer.get(1), (String) answer.get(2), answer.get(3));
                return;
            }
        }
        throw new IllegalArgumentException("Envelope corrupted");
    }
}
