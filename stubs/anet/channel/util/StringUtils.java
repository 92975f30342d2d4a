// Stand-in for the string helper bundled with Umeng Push (Alibaba ACCS), whose SDK can't load here (native libraries).
package anet.channel.util;

public class StringUtils {

    /** True for null, the empty string, or only whitespace. */
    public static boolean isBlank(String str) {
        if (str == null) {
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
