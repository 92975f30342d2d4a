// Stand-in for the hex helper of ShareSDK's MobTools (not served here): hands on to commons-codec.
package m.framework.utils;

import org.apache.commons.codec.binary.Hex;

public class HEX {

    /** Lowercase hex of the bytes. */
    public static String encodeHexString(byte[] data) {
        return Hex.encodeHexString(data);
    }
}
