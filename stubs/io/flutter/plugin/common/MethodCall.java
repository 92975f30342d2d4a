// Stand-in for the Flutter embedding (its engine is native and can't run here): a method call on a channel.
package io.flutter.plugin.common;

import java.util.Map;

public final class MethodCall {

    public final String method;
    /** The decoded arguments (Map, List, String, Integer, ... or null). */
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    @SuppressWarnings("unchecked")
    public <T> T arguments() {
        return (T) arguments;
    }

    /** The value under {@code key} of the arguments map; null without one. */
    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        if (arguments == null) {
            return null;
        }
        if (arguments instanceof Map) {
            return (T) ((Map<?, ?>) arguments).get(key);
        }
        throw new ClassCastException("arguments are not a map: " + arguments.getClass());
    }
}
