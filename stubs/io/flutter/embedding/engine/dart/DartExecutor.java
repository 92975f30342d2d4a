// Stand-in for the Flutter embedding (its engine is native and can't run here): the messenger between host and Dart.
package io.flutter.embedding.engine.dart;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMethodCodec;

/**
 * Carries byte messages between the host's channel handlers and the Dart side. No Dart code runs
 * here, so the Dart side is played by the host (a test, or the README's demo):
 * <ul>
 * <li>{@link #invokeFromDart} calls a method on a channel as Dart would, and hands the answer to a
 * {@link MethodChannel.Result} (notImplemented when the host has no handler there);</li>
 * <li>{@link #setDartMethodCallHandler} answers the calls the host makes to Dart (without one,
 * such a call is answered notImplemented).</li>
 * </ul>
 * Messages are delivered at once, on the calling thread (the host's main thread).
 */
public class DartExecutor implements BinaryMessenger {

    private final Map<String, BinaryMessageHandler> hostHandlers = new HashMap<>();
    private final Map<String, BinaryMessageHandler> dartHandlers = new HashMap<>();

    @Override
    public void send(String channel, ByteBuffer message) {
        send(channel, message, null);
    }

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        deliver(dartHandlers.get(channel), message, callback);
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            hostHandlers.remove(channel);
        } else {
            hostHandlers.put(channel, handler);
        }
    }

    // ---- the Dart side ----

    /** A message from Dart on the channel, to the host's handler. */
    public void sendFromDart(String channel, ByteBuffer message, BinaryReply callback) {
        deliver(hostHandlers.get(channel), message, callback);
    }

    /** Dart calls {@code method} on the channel (standard method codec). */
    public void invokeFromDart(String channel, String method, Object arguments, final MethodChannel.Result result) {
        sendFromDart(channel, StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall(method, arguments)),
                new BinaryReply() {
                    @Override
                    public void reply(ByteBuffer reply) {
                        if (result == null) {
                            return;
                        }
                        if (reply == null) {
                            result.notImplemented();
                        } else {
                            StandardMethodCodec.INSTANCE.decodeEnvelope(reply, result);
                        }
                    }
                });
    }

    /** Dart's handler of the calls the host makes on the channel (null removes it). */
    public void setDartMethodCallHandler(String channel, final MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            dartHandlers.remove(channel);
            return;
        }
        dartHandlers.put(channel, new BinaryMessageHandler() {
            @Override
            public void onMessage(ByteBuffer message, final BinaryReply reply) {
                handler.onMethodCall(StandardMethodCodec.INSTANCE.decodeMethodCall(message), new MethodChannel.Result() {
                    @Override
                    public void success(Object value) {
                        reply.reply(StandardMethodCodec.INSTANCE.encodeSuccessEnvelope(value));
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        reply.reply(StandardMethodCodec.INSTANCE.encodeErrorEnvelope(errorCode, errorMessage, errorDetails));
                    }

                    @Override
                    public void notImplemented() {
                        reply.reply(null);
                    }
                });
            }
        });
    }

    private static void deliver(BinaryMessageHandler handler, ByteBuffer message, BinaryReply callback) {
        BinaryReply reply = callback != null ? callback : new BinaryReply() {
            @Override
            public void reply(ByteBuffer ignored) {
            }
        };
        if (handler == null) {
            reply.reply(null);
        } else {
            handler.onMessage(message, reply);
        }
    }
}
