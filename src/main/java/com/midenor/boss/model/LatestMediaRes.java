package com.midenor.boss.model;

import java.util.ArrayList;

/** The camera's latest-media reply as XStream reads it: &lt;Response&gt;&lt;files&gt;&lt;File&gt;...&lt;/File&gt;&lt;/files&gt;&lt;/Response&gt;. */
public class LatestMediaRes {
	private ArrayList<MediaFile> files = new ArrayList<MediaFile>();

	public ArrayList<MediaFile> getFiles() {
		return files;
	}
}
