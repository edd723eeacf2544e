/*
 * File helpers: an existence check, and a write that encodes text as UTF-8 and replaces the file's
 * contents.
 */
package mobi.oneway.sdk.common.util;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;

/**
 * file helpers
 */
public class FileUtils {

    public static boolean exists(File file) {
        return file.exists();
    }

    public static void writeString(File file, String text) throws Exception {
        Files.write(file.toPath(), text.getBytes(Charset.forName("UTF-8")));
    }
}
