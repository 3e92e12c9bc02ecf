/*
 * Stand-in for com.arialyy.aria.core.scheduler.AptNormalTaskListener of the Aria download library
 * (which no registry serves): the listener a registered object's generated proxy extends (see
 * WelvirixApp$$DownloadListenerProxy). setListener hands it the registered object.
 */
package com.arialyy.aria.core.scheduler;

public abstract class AptNormalTaskListener<TASK> {

    public void onTaskRunning(TASK task) {
    }

    public void onTaskComplete(TASK task) {
    }

    public abstract void setListener(Object obj);
}
