package com.welvirix.util;

import android.os.Environment;

import java.io.File;

/** The app's folders on external storage, made when first asked for. */
public class FileUtil {
    /** Where downloaded camera files go: a folder named Welvirix, which the local file lists look for. */
    public static String getDownloadPath() {
        // Under the external storage root, and made there if it is missing.
        return checkDirPath(Environment.getExternalStorageDirectory().getPath() + "/Welvirix");
    }

    public static String getDownloadFWPath() {
        // Asking for a subfolder also makes the Welvirix folder above it.
        return checkDirPath(getDownloadPath() + "/firmware");
    }

    public static String getMusicPath() {
        return checkDirPath(getDownloadPath() + "/music");
    }

    /** Makes the folder if it is missing and gives its path back. */
    public static String checkDirPath(String dirPath) {
        File dir = new File(dirPath);
        // The result of mkdirs is not checked; the path is returned even when the folder could not
        // be made.
        if (!dir.exists())
            dir.mkdirs();
        return dirPath;
    }
}
