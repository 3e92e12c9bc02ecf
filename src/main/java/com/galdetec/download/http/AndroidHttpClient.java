package com.galdetec.download.http;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The transfers' HTTP client: one request at a time, which close() aborts from any thread.
 */
public class AndroidHttpClient
{
    /**
     * One shared client, so all transfers share its connection pool.
     */
    private static final OkHttpClient sClient = new OkHttpClient();

    /**
     * Volatile so that close() on another thread sees the call in progress.
     */
    private volatile Call mCall;

    /** GET url from byte offset on (a Range request when offset is above 0). */
    public Response get(String url, long offset) throws IOException
    {
        Request.Builder builder = new Request.Builder().url(url);
        if (offset > 0)
        {
            // An open-ended range: an offset of 1000 asks for byte 1000 to the end.
            builder.header("Range", "bytes=" + offset + "-");
        }
        mCall = sClient.newCall(builder.build());
        // Blocks until the headers arrive. Cancelling through close() makes it throw an
        // IOException.
        return mCall.execute();
    }

    public void close()
    {
        Call call = mCall;
        if (call != null)
        {
            call.cancel();
        }
    }
}
