package com.midenor.boss.model;

/** One file of the latest-media reply: &lt;File&gt;&lt;path&gt;...&lt;/path&gt;&lt;/File&gt;. */
public class MediaFile {
	/**
	 * It bears the child element's name, which is how XStream fills it.
	 */
	private String path;

	public String getPath() {
		return path;
	}
}
