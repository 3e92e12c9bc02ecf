package com.midenor.util;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    /** The app's cache directory, as a path. */
    public static String getCacheDir(Context context) {
        return context.getCacheDir().getPath();
    }

    /** Writes the whole stream to the file at path and closes the stream. */
    public static void copyFile(String path, InputStream in) throws IOException {
        // Declaring in as a resource closes the caller's stream too, even when opening the output
        // file fails.
        try (InputStream is = in; OutputStream out = new FileOutputStream(path)) {
            byte[] buf = new byte[8192];
            int n;
            // The > 0 test ends the loop on -1 at end of stream.
            while ((n = is.read(buf)) > 0)
                out.write(buf, 0, n);
        }
    }
}
