/*
 * Stand-in for com.arialyy.annotations.Download of the Aria download library (which no registry
 * serves): marks the methods a download listener proxy (such as
 * WelvirixApp$$DownloadListenerProxy) calls while a download runs and when it completes.
 */
package com.arialyy.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public @interface Download {

    @Retention(RetentionPolicy.CLASS)
    @Target(ElementType.METHOD)
    @interface onTaskRunning {
    }

    @Retention(RetentionPolicy.CLASS)
    @Target(ElementType.METHOD)
    @interface onTaskComplete {
    }
}
