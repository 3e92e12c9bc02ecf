package com.welvirix.util;

import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Keeps the log lines the camera screens leave behind, in a text file beside the downloads. */
public class CameraActionManager {
    private static CameraActionManager instance;

    public static synchronized CameraActionManager getInstance() {
        if (instance == null)
            instance = new CameraActionManager();
        return instance;
    }

    /** Appends the log with the time it was written. */
    public synchronized void writeCameraCode(String log) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        // Opened in append mode and closed after every line, so each call adds exactly one line.
        try (FileWriter out = new FileWriter(FileUtil.getDownloadPath() + "/camera_action.log", true)) {
            out.write(time + " " + log + "\n");
        } catch (IOException e) {
            // A line that cannot be written is lost; the caller is not told.
            e.printStackTrace();
        }
    }
}
