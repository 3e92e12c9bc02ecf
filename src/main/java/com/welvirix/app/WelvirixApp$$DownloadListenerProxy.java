/*
 * Relays Aria download events to a WelvirixApp: setListener stores and casts the target, which
 * both callbacks then use, passing running tasks to running and finished ones to onTaskComplete.
 */
package com.welvirix.app;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

public final class WelvirixApp$$DownloadListenerProxy extends AptNormalTaskListener<DownloadTask> {
  private WelvirixApp obj;

  @Override
  public void onTaskComplete(final DownloadTask task) {
    obj.onTaskComplete(task);
  }

  @Override
  public void onTaskRunning(final DownloadTask task) {
    obj.running(task);
  }

  @Override
  public void setListener(final Object obj) {
    this.obj = (WelvirixApp) obj;
  }
}
