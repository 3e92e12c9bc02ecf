/*
 * Stand-in for com.downloadmanager.DefaultRetryPolicy of the thin download manager library (which
 * no registry serves): 5 seconds, one more attempt, with the timeout doubled for it.
 */
package com.downloadmanager;

public class DefaultRetryPolicy implements RetryPolicy {

    private int timeout = 5000;
    private int retriesLeft = 1;

    public DefaultRetryPolicy() {
    }

    @Override
    public synchronized int getCurrentTimeout() {
        return timeout;
    }

    @Override
    public synchronized boolean retry() {
        if (retriesLeft <= 0) {
            return false;
        }
        retriesLeft--;
        timeout *= 2;
        return true;
    }
}
