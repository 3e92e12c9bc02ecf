package com.midenor.util;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The storage volumes the app can write to, found once at start. */
public class StorageOptions {
    private static final List<String> paths = new ArrayList<String>();

    public static void determineStorageOptions(Context context) {
        // Cleared first so that a repeat call does not duplicate paths.
        paths.clear();
        for (File f : context.getExternalFilesDirs(null))
            if (f != null)
                paths.add(f.getPath());
    }
}
