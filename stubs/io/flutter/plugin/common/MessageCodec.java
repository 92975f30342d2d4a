// Stand-in for the Flutter embedding (its engine is native and can't run here): turns messages into bytes and back.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

public interface MessageCodec<T> {
    /** The message as bytes, ready to read (position 0); null for a null message. */
    ByteBuffer encodeMessage(T message);

    /** The message read from the buffer's position; null for a null buffer. */
    T decodeMessage(ByteBuffer message);
}
