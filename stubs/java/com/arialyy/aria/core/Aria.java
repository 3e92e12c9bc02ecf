/*
 * Stand-in for com.arialyy.aria.core.Aria of the Aria download library (which no registry serves):
 * the entry to downloads, for the object that registers for their events.
 */
package com.arialyy.aria.core;

import com.arialyy.aria.core.download.DownloadReceiver;

public class Aria {

    public static DownloadReceiver download(Object obj) {
        return new DownloadReceiver(obj);
    }
}
