/*
 * Stand-in for com.downloadmanager.RetryPolicy of the thin download manager library (which no
 * registry serves): how long one attempt may wait and whether a failed one is tried again.
 */
package com.downloadmanager;

public interface RetryPolicy {

    /** Connect and read timeout of the next attempt, in milliseconds. */
    int getCurrentTimeout();

    /** Counts a failed attempt; true when another attempt is allowed. */
    boolean retry();
}
