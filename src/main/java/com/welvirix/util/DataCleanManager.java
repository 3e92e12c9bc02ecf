package com.welvirix.util;

import android.content.Context;

import java.io.File;

public class DataCleanManager {
    /** Empties the app's internal cache folder. */
    public static void cleanInternalCache(Context context) {
        deleteContents(context.getCacheDir());
    }

    /** Empties a cache folder the app keeps elsewhere, such as the external one. */
    public static void cleanCustomCache(File dir) {
        deleteContents(dir);
    }

    private static void deleteContents(File dir) {
        // A null folder, a path that is not a folder, or one that cannot be read all do nothing.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null)
            return;
        for (File f : files) {
            // Subfolders are emptied first, because a folder that still has files in it cannot be
            // deleted.
            if (f.isDirectory())
                deleteContents(f);
            // Failed deletions are ignored; the top folder itself is kept.
            f.delete();
        }
    }
}
