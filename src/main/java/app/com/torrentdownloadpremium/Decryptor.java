package app.com.torrentdownloadpremium;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the search API's replies: Base64 text of AES with the UTF-8 bytes of the key.
 */
public class Decryptor {

    /** Returns the plain text, or "" when the text is not of that form. */
    public static String decrypt(String key, String text) {
        try {
            // Bare "AES" takes the provider's default mode and padding, so SearchServer encrypts
            // the same way.
            Cipher cipher = Cipher.getInstance("AES");
            // The key's UTF-8 bytes must number 16, 24 or 32, or init throws.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.decode(text, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Every failure, from bad key to bad Base64 or padding, gives "", as does an empty
            // reply.
            return "";
        }
    }
}
