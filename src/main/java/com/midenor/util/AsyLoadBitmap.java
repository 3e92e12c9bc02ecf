/*
 * Loads a Bitmap off the UI thread and shows it in an ImageView, with an optional ProgressBar or
 * ProgressDialog as a busy indicator. The progress bar is shown in onPreExecute. doInBackground
 * reads the first two execute arguments and passes them to loadBMP, which picks a network or local
 * loader by the URL prefix. onPostExecute then clears both indicators and sets the image on
 * whichever view fields were filled by the constructor used.
 */
package com.midenor.util;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

public class AsyLoadBitmap extends AsyncTask<String, Integer, Bitmap>
{

    private ImageView     mView;
    private ImageView    mMyView;
    private ProgressBar  mProgress;
    private String       mPath;
    private ProgressDialog mProgressDialog;


    public String getURL()
    {
        return this.mPath;
    }

    public AsyLoadBitmap(ImageView mView, ProgressBar mProgress)
    {
        this.mView = mView;
        this.mProgress = mProgress;

    }

    /**
     * This constructor stores the view in mMyView rather than mView and keeps the url only for
     * getURL, since loading uses the execute arguments.
     */
    public AsyLoadBitmap(ImageView mView, ProgressBar mProgress,String url)
    {
        this.mMyView = mView;
        mPath = url;
        this.mProgress = mProgress;
    }

    public AsyLoadBitmap(ImageView mView, ProgressDialog progressDialog)
    {
        this.mView = mView;
        mProgressDialog = progressDialog;
    }

    @Override
    protected void onPreExecute()
    {
        System.out.println("");
        if (mProgress != null)
        {
            mProgress.setVisibility(View.VISIBLE);
        }
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Integer... values)
    {
        System.out.println("\ufffd\ufffd\ufffd\u063d\ufffd\ufffd--\ufffd\ufffd" + values[0]);
        super.onProgressUpdate(values);
    }

    @Override
    protected Bitmap doInBackground(String... params)
    {
        // execute must be given at least two strings, or reading params[1] throws
        // ArrayIndexOutOfBoundsException.
        return this.loadBMP(params[0], params[1]);
    }

    @Override
    protected void onCancelled()
    {
        super.onCancelled();
    }

    private Bitmap loadBMP(String url, String filepath)
    {
        Bitmap bitmap = null;
        // An "https" address also starts with "http" and takes the network branch, while anything
        // else is treated as a local path.
        if(url.startsWith("http")){
        	bitmap = HttpConnection.disposeImage(url, 960, 720);
        }else{
        	bitmap = BitmapUtil.loadBitmap(url);
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap result)
    {
        // The indicators are cleared before the null check, so they also go away when loading
        // fails.
        if (mProgress != null)
        {
            mProgress.setVisibility(View.GONE);
        }

        if (mProgressDialog != null)
        {
            mProgressDialog.dismiss();
        }
        // A failed load leaves the views showing whatever they had before.
        if (result == null)
        {
            return;
        }
        // Both views are set when both are non-null, though each constructor fills only one of
        // them.
        if (mView != null)
        {
            mView.setImageBitmap(result);
        }
        if (mMyView != null)
        {
            mMyView.setImageBitmap(result);
        }

        if (result != null)
        {
            System.out.println("\ufffd\ufffd\ufffd\ufffd\u037c\u01ac\ufffd\ufffd\ufffd:(" + result.getWidth() + ","
                    + result.getHeight() + ")");
        }
        super.onPostExecute(result);
    }
}
