/*
 * Stand-in for the Aria download library's download receiver (which no registry serves). register
 * joins an object to the download events through its generated listener proxy, the class named
 * like the object's class plus "$$DownloadListenerProxy"; every registered proxy hears of every
 * download, on the main thread. The downloads run on okhttp3.
 */
package com.arialyy.aria.core.download;

import android.os.Handler;
import android.os.Looper;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

import java.util.IdentityHashMap;
import java.util.Map;

public class DownloadReceiver {

    private static final Map<Object, AptNormalTaskListener<DownloadTask>> LISTENERS = new IdentityHashMap<>();

    private final Object obj;

    public DownloadReceiver(Object obj) {
        this.obj = obj;
    }

    @SuppressWarnings("unchecked")
    public void register() {
        String proxy = obj.getClass().getName() + "$$DownloadListenerProxy";
        try {
            AptNormalTaskListener<DownloadTask> listener = (AptNormalTaskListener<DownloadTask>)
                    Class.forName(proxy, true, obj.getClass().getClassLoader()).getDeclaredConstructor().newInstance();
            listener.setListener(obj);
            synchronized (LISTENERS) {
                // one registration a class: a later object of the class (a new Application, as a
                // test host makes one a test) takes the place of the earlier one
                LISTENERS.keySet().removeIf(registered -> registered.getClass() == obj.getClass());
                LISTENERS.put(obj, listener);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no download listener proxy " + proxy, e);
        }
    }

    public DownloadTarget load(String url) {
        return new DownloadTarget(url);
    }

    static void notify(final DownloadTask task, final boolean complete) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AptNormalTaskListener<DownloadTask>[] listeners;
                synchronized (LISTENERS) {
                    listeners = LISTENERS.values().toArray(new AptNormalTaskListener[0]);
                }
                for (AptNormalTaskListener<DownloadTask> listener : listeners) {
                    if (complete) {
                        listener.onTaskComplete(task);
                    } else {
                        listener.onTaskRunning(task);
                    }
                }
            }
        });
    }
}
