package com.midenor.boss.model;

import java.util.ArrayList;

/**
 * The camera's latest-media reply as XStream reads it: &lt;Response&gt;&lt;File&gt;&lt;path&gt;...&lt;/path&gt;&lt;/File&gt;&lt;/Response&gt;,
 * with no File when the card holds none. The field bears the element's name, as XStream needs.
 */
public class LatestMediaRes {
	private MediaFile File;

	/**
	 * A new list on each call: it is empty when the reply names no file, otherwise it holds that
	 * one file.
	 */
	public ArrayList<MediaFile> getFiles() {
		ArrayList<MediaFile> files = new ArrayList<MediaFile>();
		if (File != null)
			files.add(File);
		return files;
	}
}
