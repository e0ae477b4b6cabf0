package app.util2;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Base64 over char arrays, as SpUtil stores its strings.
 */
public class Base64Codec {
    public static char[] encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data).toCharArray();
    }

    public static byte[] decode(char[] data) {
        return Base64.getDecoder().decode(new String(data).getBytes(StandardCharsets.US_ASCII));
    }
}
