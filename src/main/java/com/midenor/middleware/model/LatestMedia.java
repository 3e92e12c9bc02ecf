package com.midenor.middleware.model;

/**
 * The camera's most recent media file, by its path on the camera.
 */
public class LatestMedia {
	/**
	 * Null until setPath is called.
	 */
	private String path;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
