package com.welvirix.util;

/** The client's record of each finished upload, kept in the upload log (written in debug mode). */
public class ClientLogUtil {
    public static void sendUploadFileLog(String uploadSessionId, long fileLength, long costTime, Long result, int reason) {
        // A null result is written as "null" by the concatenation.
        Log.d("ClientLog", "upload session=" + uploadSessionId + " size=" + fileLength + " costMs=" + costTime
                + " result=" + result + " reason=" + reason);
    }
}
