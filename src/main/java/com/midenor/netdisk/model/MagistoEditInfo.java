/*
 * Gathers the files, title, theme and music track chosen for a video edit into one Serializable
 * object so that it can travel between screens. The file list is created once and handed out by
 * reference, so callers add or remove files on it directly. The other fields stay null until they
 * are set.
 */
package com.midenor.netdisk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** What the user chose so far for an automatic video edit, handed from screen to screen. */
@SuppressWarnings("serial")
public class MagistoEditInfo implements Serializable {
	/**
	 * Final and never replaced, so a reference that a screen took earlier stays valid.
	 */
	private final List<NetdiskFile> fileList = new ArrayList<NetdiskFile>();
	private String title;
	private String postTitle;
	private ThemeInfo themeInfo;
	private TrackInfo trackInfo;

	public List<NetdiskFile> getFileList() {
		return fileList;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPostTitle() {
		return postTitle;
	}

	public ThemeInfo getThemeInfo() {
		return themeInfo;
	}

	public void setThemeInfo(ThemeInfo themeInfo) {
		this.themeInfo = themeInfo;
	}

	public TrackInfo getTrackInfo() {
		return trackInfo;
	}

	public void setTrackInfo(TrackInfo trackInfo) {
		this.trackInfo = trackInfo;
	}
}
