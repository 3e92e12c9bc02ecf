package com.welvirix.util;

/** Told by WelvirixHintDialog when its timer has closed it. */
public interface DialogMessage {
    /**
     * Boxed: a receiver that unboxes a null value throws NullPointerException.
     */
    void sendMessage(Boolean closed);
}
