package com.welvirix.listener;

/** The choices of a post's "more" menu. */
public interface VedioMenuSelectListener {
    void onReportClick();

    void onUnfollowClick();

    void onDeleteClick();
}
