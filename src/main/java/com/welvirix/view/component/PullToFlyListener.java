package com.welvirix.view.component;

/**
 * Told when the user flings a PullToFly layout sideways: direction 1 is a fling to the right
 * (the screens close on it), -1 to the left. Returns whether the fling was used.
 */
public interface PullToFlyListener {
    /**
     * Called during touch dispatch on the UI thread, once per qualifying fling.
     */
    boolean onPullToFlylistener(int direction);
}
