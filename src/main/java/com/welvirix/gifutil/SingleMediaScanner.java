package com.welvirix.gifutil;

import android.content.Context;
import android.media.MediaScannerConnection;

/** Has the media scanner index one saved file, so galleries show it. */
public class SingleMediaScanner {
    public SingleMediaScanner(Context context, String path) {
        // The application context keeps the scan from holding the caller's activity. A null MIME
        // type lets the scanner go by the file extension.
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
    }
}
