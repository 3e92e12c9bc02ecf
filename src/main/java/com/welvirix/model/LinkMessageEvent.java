/*
 * Immutable event carrying a single message string, set once at construction.
 */
package com.welvirix.model;

public class LinkMessageEvent {
    public final String message;

    public LinkMessageEvent(String message) {
        this.message = message;
    }
}
