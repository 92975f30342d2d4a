// Stand-in for the Flutter embedding (its engine is native and can't run here): the binary codec of channel values.
package io.flutter.plugin.common;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Encodes null, Boolean, Integer, Long (and Short/Byte as Integer), Double (and Float), String,
 * byte[], List and Map values, nested. Each value is a type byte and its data, little-endian;
 * sizes take one byte below 254, else a marker byte and two (254) or four (255) bytes. Integers
 * come back as Integer when they fit in 32 bits, else as Long; lists as ArrayList, maps as HashMap.
 */
public class StandardMessageCodec implements MessageCodec<Object> {

    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();

    private static final byte NULL = 0;
    private static final byte TRUE = 1;
    private static final byte FALSE = 2;
    private static final byte INT = 3;
    private static final byte LONG = 4;
    private static final byte DOUBLE = 6;
    private static final byte STRING = 7;
    private static final byte BYTE_ARRAY = 8;
    private static final byte LIST = 12;
    private static final byte MAP = 13;

    @Override
    public ByteBuffer encodeMessage(Object message) {
        if (message == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeValue(out, message);
        return ByteBuffer.wrap(out.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
    }

    @Override
    public Object decodeMessage(ByteBuffer message) {
        if (message == null) {
            return null;
        }
        message.order(ByteOrder.LITTLE_ENDIAN);
        Object value = readValue(message);
        if (message.hasRemaining()) {
            throw new IllegalArgumentException("Message corrupted");
        }
        return value;
    }

    protected void writeValue(ByteArrayOutputStream out, Object value) {
        if (value == null) {
            out.write(NULL);
        } else if (value instanceof Boolean) {
            out.write((Boolean) value ? TRUE : FALSE);
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            out.write(INT);
            writeInt(out, ((Number) value).intValue());
        } else if (value instanceof Long) {
            long l = (Long) value;
            if (l == (int) l) {
                out.write(INT);
                writeInt(out, (int) l);
            } else {
                out.write(LONG);
                writeLong(out, l);
            }
        } else if (value instanceof Double || value instanceof Float) {
            out.write(DOUBLE);
            writeLong(out, Double.doubleToLongBits(((Number) value).doubleValue()));
        } else if (value instanceof String) {
            out.write(STRING);
            writeBytes(out, ((String) value).getBytes(StandardCharsets.UTF_8));
        } else if (value instanceof byte[]) {
            out.write(BYTE_ARRAY);
            writeBytes(out, (byte[]) value);
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            out.write(LIST);
            writeSize(out, list.size());
            for (Object item : list) {
                writeValue(out, item);
            }
        } else if (value instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) value;
            out.write(MAP);
            writeSize(out, map.size());
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                writeValue(out, entry.getKey());
                writeValue(out, entry.getValue());
            }
        } else {
            throw new IllegalArgumentException("Unsupported value: '" + value + "' of type '" + value.getClass() + "'");
        }
    }

    protected Object readValue(ByteBuffer buffer) {
        if (!buffer.hasRemaining()) {
            throw new IllegalArgumentException("Message corrupted");
        }
        byte type = buffer.get();
        switch (type) {
            case NULL:
                return null;
            case TRUE:
                return true;
            case FALSE:
                return false;
            case INT:
                return buffer.getInt();
            case LONG:
                return buffer.getLong();
            case DOUBLE:
                return buffer.getDouble();
            case STRING:
                return new String(readBytes(buffer), StandardCharsets.UTF_8);
            case BYTE_ARRAY:
                return readBytes(buffer);
            case LIST: {
                int size = readSize(buffer);
                List<Object> list = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    list.add(readValue(buffer));
                }
                return list;
            }
            case MAP: {
                int size = readSize(buffer);
                Map<Object, Object> map = new HashMap<>();
                for (int i = 0; i < size; i++) {
                    Object key = readValue(buffer);
                    map.put(key, readValue(buffer));
                }
                return map;
            }
            default:
                throw new IllegalArgumentException("Message corrupted");
        }
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        for (int i = 0; i < 4; i++) {
            out.write(v >>> (8 * i));
        }
    }

    private static void writeLong(ByteArrayOutputStream out, long v) {
        for (int i = 0; i < 8; i++) {
            out.write((int) (v >>> (8 * i)));
        }
    }

    private static void writeSize(ByteArrayOutputStream out, int size) {
        if (size < 254) {
            out.write(size);
        } else if (size <= 0xffff) {
            out.write(254);
            out.write(size);
            out.write(size >>> 8);
        } else {
            out.write(255);
            writeInt(out, size);
        }
    }

    private static void writeBytes(ByteArrayOutputStream out, byte[] bytes) {
        writeSize(out, bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    private static int readSize(ByteBuffer buffer) {
        int first = buffer.get() & 0xff;
        if (first < 254) {
            return first;
        } else if (first == 254) {
            return buffer.getShort() & 0xffff;
        } else {
            return buffer.getInt();
        }
    }

    private static byte[] readBytes(ByteBuffer buffer) {
        byte[] bytes = new byte[readSize(buffer)];
        buffer.get(bytes);
        return bytes;
    }
}
