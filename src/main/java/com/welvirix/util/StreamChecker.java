/*
 * Polls a URL repeatedly in the background and reports whether a stream is available, using one of
 * the four STREAM_ constants. Each AsyncTask waits 1.5 seconds and downloads the whole body. In
 * onPostExecute it classifies the result, updates the failure counters, notifies the listener only
 * when the state changes, and starts the next task while looping is enabled. startCheckStream
 * resets state and counters and starts the loop; stopCheckStream ends it after the running task.
 */
package com.welvirix.util;

import android.os.AsyncTask;

import com.welvirix.app.WelvirixApp;
import com.midenor.util.NetworkUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

public class StreamChecker {
    private static final String TAG = "StreamChecker";
    public static final int STREAM_ON = 1;
    public static final int STREAM_OFF = 0;
    public static final int STREAM_UNKNOWN = -1;
    public static final int STREAM_NETWORK_ERROR = 2;

    private String mURL;
    private int mCurStream = STREAM_UNKNOWN;
    /**
     * Consecutive failed downloads; reset by any successful read.
     */
    private int mNetworkErrCnt = 0;
    /**
     * Consecutive empty bodies; reset by any non-empty body.
     */
    private int mNoStreamCnt = 0;

    private boolean bLoopStreamChecking = false;
    /**
     * Set in onPreExecute and cleared in onPostExecute, so startCheckStream does not start a
     * second loop while one is running.
     */
    private boolean bTaskisRunning = false;

    private OnStreamStateChangeListener mOnCheckM3u8Listener = null;
    public interface OnStreamStateChangeListener {

        void onStreamStateChange(int newState);
    }
    /**
     * Starts one task with the current URL whether or not one is already running.
     */
    public void runCheckStreamTask(){
        new LoadTask().execute(mURL);
    }
    public void startCheckStream(){
        // Resetting to STREAM_UNKNOWN means the first ON, OFF or network-error result after a
        // restart always triggers a callback.
        mCurStream = STREAM_UNKNOWN;
        bLoopStreamChecking = true;
        mNetworkErrCnt = mNoStreamCnt = 0;
        if(!bTaskisRunning){
            runCheckStreamTask();
        }
    }
    public void setURL(String URL){
        this.mURL = URL;
    }
    public void startCheckStream(String URL){
        this.mURL = URL;
        startCheckStream();
    }
    public void stopCheckStream(){
        // Only clears the loop flag; the running task still finishes and may still notify the
        // listener once.
        bLoopStreamChecking = false;
    }
    public void setOnStreamStatechangeListener(OnStreamStateChangeListener ls){
        this.mOnCheckM3u8Listener = ls;
    }

    private class LoadTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {

            try {
                // Every cycle pauses 1.5 seconds before connecting, which sets the polling
                // interval.
                Thread.sleep(1500);
                android.util.Log.d(TAG, "Checking URL:" + params[0]);
                URL mURL = new URL(params[0]);

                // Any exception, including a null or malformed URL, is counted as a network error
                // and reported as a null result.
                InputStream connection = mURL.openStream();

                BufferedReader in = new BufferedReader(new InputStreamReader(connection));

                String line = null;

                StringBuffer strbuffer = new StringBuffer("");
                while ((line = in.readLine()) != null) {
                    strbuffer.append(line);
                }

                in.close();

                mNetworkErrCnt = 0;
                return strbuffer.toString();


            } catch (Exception e) {

                e.printStackTrace();
                mNetworkErrCnt++;
                return null;


            }

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            android.util.Log.d(TAG, "Checking End");
            int iStream = STREAM_UNKNOWN;
            if(mURL==null){
                android.util.Log.e(TAG, "URL is null.Can't detect Stream state.Please use setURL(String) to set.");
            }
            else if(result == null){
                android.util.Log.d(TAG, "result is null");
                // Below five consecutive failures the current state is kept; from five on it
                // becomes STREAM_NETWORK_ERROR when the device has no connection, otherwise
                // STREAM_UNKNOWN.
                if(mNetworkErrCnt>=5){
                    if(!NetworkUtil.checkNetworkConnection(WelvirixApp.getInstance())){
                        iStream = STREAM_NETWORK_ERROR;
                    }

                }
                else{
                    iStream = mCurStream;
                }
            }
            else if(result.length() == 0){
                // An empty body before the fifth in a row leaves iStream at STREAM_UNKNOWN; from
                // the fifth on it is STREAM_OFF.
                android.util.Log.d(TAG, "result is 0");
                mNoStreamCnt++;
                if(mNoStreamCnt>=5){
                    iStream = STREAM_OFF;
                }
            }
            else{
                android.util.Log.d(TAG, "result is "+result.length());
                iStream = STREAM_ON;
                mNoStreamCnt = 0;
            }
            // Example: after four empty bodies the state reads STREAM_UNKNOWN, the fifth switches
            // it to STREAM_OFF with one callback, and later empty bodies cause none.
            if(iStream != mCurStream){
                android.util.Log.d(TAG, "State change to "+iStream);
                mCurStream = iStream;
                if(mOnCheckM3u8Listener!=null)
                    mOnCheckM3u8Listener.onStreamStateChange(mCurStream);
            }
            bTaskisRunning= false;
            // The next task is launched from here, so each check starts only after the previous
            // one has finished.
            if(bLoopStreamChecking)
                runCheckStreamTask();
        }


        @Override
        protected void onPreExecute() {
            bTaskisRunning = true;

        }
    }


}
