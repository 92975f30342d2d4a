// Stand-in for an in-house encoding helper whose source is not in the tree: encodes bytes for a header or URL value.
package common.codec.util;

import org.apache.commons.codec.binary.Hex;

/**
 * The app puts the result in the "access_id" field of its user-agent header (the SHA-1 of version
 * and device id), where the web view's user agent writes the same kind of id with
 * {@code HEX.encodeHexString}: so it is the lowercase hex of the bytes, which is safe in a header.
 */
public class ParamEncoder {

    public static String encode(byte[] data) {
        return Hex.encodeHexString(data);
    }
}
