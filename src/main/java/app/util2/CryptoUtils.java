/*
 * Encrypts and decrypts UTF-8 text with AES in ECB mode and PKCS5 padding, keyed by the UTF-8
 * bytes of a string; the Default variants use one built-in key.
 */
package app.util2;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES with a 16-byte key; the cipher text travels as URL-safe Base64.
 */
public class CryptoUtils {
    private static final String DEFAULT_KEY = "asdk_default_key";
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The key's UTF-8 bytes are the AES key, so they must come to 16, 24 or 32 bytes or init
        // throws. A fresh Cipher per call keeps calls on different threads apart.
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher;
    }

    public static String encrypt(String text, String key) {
        try {
            byte[] data = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8));
            // URL-safe alphabet: - and _ in place of + and /, with padding kept.
            return Base64.getUrlEncoder().encodeToString(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decrypt(String text, String key) {
        // Null or empty input gives "" without using the key.
        if (text == null || text.isEmpty()) {
            return "";
        }
        try {
            // trim drops surrounding whitespace such as a trailing newline. A wrong key or damaged
            // text usually fails the padding check and comes out as IllegalStateException.
            byte[] data = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getUrlDecoder().decode(text.trim()));
            return new String(data, StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encryptDefault(String text) {
        return encrypt(text, DEFAULT_KEY);
    }

    public static String decryptDefault(String text) {
        return decrypt(text, DEFAULT_KEY);
    }
}
