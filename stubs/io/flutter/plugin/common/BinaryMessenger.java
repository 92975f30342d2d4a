// Stand-in for the Flutter embedding (its engine is native and can't run here): byte messages between host and Dart.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

public interface BinaryMessenger {

    /** Sends a message to the Dart side of the channel, with no answer wanted. */
    void send(String channel, ByteBuffer message);

    /** Sends a message to the Dart side of the channel; its answer (null: no handler there) goes to the callback. */
    void send(String channel, ByteBuffer message, BinaryReply callback);

    /** The handler of the messages Dart sends on the channel (null removes it). */
    void setMessageHandler(String channel, BinaryMessageHandler handler);

    interface BinaryMessageHandler {
        void onMessage(ByteBuffer message, BinaryReply reply);
    }

    interface BinaryReply {
        /** The answer (null: none). */
        void reply(ByteBuffer reply);
    }
}
