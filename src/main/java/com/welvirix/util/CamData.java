package com.welvirix.util;

import com.zenlaren.GoProController.HTMLFile;

import java.util.List;

/**
 * What the camera file screens share while open: the files of the group being viewed, and
 * whether grouped files show as one (aBoolean).
 */
public class CamData {
    private static CamData instance;
    private List<HTMLFile> list;
    private boolean aBoolean;

    /**
     * Synchronized, so two threads asking at once still share a single instance.
     */
    public static synchronized CamData getInstance() {
        if (instance == null)
            instance = new CamData();
        return instance;
    }

    public List<HTMLFile> getList() {
        return list;
    }

    public void setList(List<HTMLFile> list) {
        // Keeps the caller's list itself, so later changes to it on either side are seen by both.
        this.list = list;
    }

    public boolean isaBoolean() {
        return aBoolean;
    }

    public void setaBoolean(boolean aBoolean) {
        this.aBoolean = aBoolean;
    }
}
