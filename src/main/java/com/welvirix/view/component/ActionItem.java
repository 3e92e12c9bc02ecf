/*
 * Holds an action id and title fixed at construction; the getters are reachable only from this
 * package.
 */
package com.welvirix.view.component;

/** One entry of a QuickAction menu. */
public class ActionItem {
    private final int mActionId;
    private final String mTitle;

    public ActionItem(int actionId, String title) {
        mActionId = actionId;
        mTitle = title;
    }

    int getActionId() {
        return mActionId;
    }

    String getTitle() {
        return mTitle;
    }
}
