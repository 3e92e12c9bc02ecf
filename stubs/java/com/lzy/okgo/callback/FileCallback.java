/*
 * Stand-in for com.lzy.okgo.callback.FileCallback of the OkGo HTTP library: saves the body as
 * destFileDir/destFileName (the folder is made if missing) and reports the progress on the main
 * thread while it writes.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class FileCallback extends AbsCallback<File> {

    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        // A null folder or file name is not filled in here, unlike OkGo, which picks a default
        // folder and takes the name from the response.
        File dir = new File(destFileDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new java.io.IOException("cannot make " + dir);
        }
        File file = new File(dir, destFileName);
        long total = response.body().contentLength();
        long done = 0;
        byte[] buf = new byte[8192];
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
                done += n;
                final Progress progress = new Progress();
                progress.currentSize = done;
                progress.totalSize = total;
                progress.fraction = total > 0 ? (float) done / total : 0;
                progress.filePath = file.getPath();
                OkGo.getInstance().getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        downloadProgress(progress);
                    }
                });
            }
        }
        return file;
    }
}
