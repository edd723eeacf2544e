/*
 * Computes the SHA-256 digest of a string's UTF-8 bytes or of a whole file and returns it as
 * lowercase hex.
 */
package mobi.oneway.sdk.common.util;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.security.MessageDigest;

/**
 * sha-256 of text and files
 */
public class HashUtils {

    public static String hashString(String text) throws Exception {
        return hash(text.getBytes(Charset.forName("UTF-8")));
    }

    public static String hashFile(File file) throws Exception {
        return hash(Files.readAllBytes(file.toPath()));
    }

    private static String hash(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(data)) {
            // %02x prints each byte unsigned and padded to two digits, so byte -1 becomes ff and
            // the 32-byte digest always gives 64 characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
