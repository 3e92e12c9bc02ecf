/*
 * Holds one track's name, path, file id, download URL and kind, with plain getters and setters.
 * Because it is Serializable, it can be written whole to a stream.
 */
package com.welvirix.model;

import java.io.Serializable;

/** A background track: found on the phone (MUSIC_LOCAL) or offered by the server (MUSIC_RECONMAND). */
public class MusicItem implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized copies readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;
    public static final int MUSIC_LOCAL = 0;
    public static final int MUSIC_RECONMAND = 1;

    private String MusicName;
    private String MusicPath;
    private int MusicFileId;
    private String DownloadUrl;
    /**
     * Meant to hold MUSIC_LOCAL (0) or MUSIC_RECONMAND (1); setType does not check the value.
     */
    private int type;

    public String getMusicName() {
        return MusicName;
    }

    public void setMusicName(String musicName) {
        MusicName = musicName;
    }

    public String getMusicPath() {
        return MusicPath;
    }

    public void setMusicPath(String musicPath) {
        MusicPath = musicPath;
    }

    public int getMusicFileId() {
        return MusicFileId;
    }

    public void setMusicFileId(int musicFileId) {
        MusicFileId = musicFileId;
    }

    public String getDownloadUrl() {
        return DownloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        DownloadUrl = downloadUrl;
    }

    public void setType(int type) {
        this.type = type;
    }
}
