/*
 * Wraps one release entry from the cloud. It parses the JSON into fields, turns the version into
 * an int for comparison, and writes the same keys back out through toString. The
 * firmwareDownloaded flag is kept apart from the JSON.
 */
package com.midenor.cloud.model;

import com.midenor.util.JSONObjectHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A firmware or app release the cloud offers: {"modal_name","category","version","url",
 * "filename","filesize","unzipsize","desc_cn","desc_en"}. toString gives the same JSON back, so a
 * stored item reads in again.
 */
@SuppressWarnings("serial")
public class ModuleInfo extends JSONObjectHelper {
	private String modal_name;
	private String category;
	private String version;
	private String url;
	private String filename;
	private long filesize;
	private long unzipsize;
	private String desc_cn;
	private String desc_en;
	/**
	 * This flag is neither read from the JSON nor written by toString, so an item read back from
	 * stored text starts as false.
	 */
	private boolean firmwareDownloaded;

	public ModuleInfo(JSONObject json) {
		modal_name = getString(json, "modal_name");
		category = getString(json, "category");
		version = getString(json, "version");
		url = getString(json, "url");
		filename = getString(json, "filename");
		// Sizes are longs, with 0 passed as the default to getLong.
		filesize = getLong(json, "filesize", 0);
		unzipsize = getLong(json, "unzipsize", 0);
		desc_cn = getString(json, "desc_cn");
		desc_en = getString(json, "desc_en");
	}

	public String getModal_name() {
		return modal_name;
	}

	public String getCategory() {
		return category;
	}

	public String getVersion() {
		return version;
	}

	/** The version's digits as a number, e.g. "3.0.10" gives 3010; 0 with none. */
	public int getVersionInt() {
		// Every non-digit is dropped, so "1.2.3" and "12.3" both become "123". Two different
		// versions can therefore compare equal.
		String digits = version == null ? "" : version.replaceAll("\\D", "");
		try {
			return digits.isEmpty() ? 0 : Integer.parseInt(digits);
		} catch (NumberFormatException e) {
			// Too many digits overflow an int. "2024.01.15.1234" keeps 12 digits, which is more
			// than 2147483647, so parseInt throws and the method returns 0.
			return 0;
		}
	}

	public String getUrl() {
		return url;
	}

	public String getFilename() {
		return filename;
	}

	public long getFilesize() {
		return filesize;
	}

	public long getUnzipsize() {
		return unzipsize;
	}

	public String getDesc_cn() {
		return desc_cn;
	}

	public String getDesc_en() {
		return desc_en;
	}

	public boolean isFirmwareDownloaded() {
		return firmwareDownloaded;
	}

	public void setFirmwareDownloaded(boolean firmwareDownloaded) {
		this.firmwareDownloaded = firmwareDownloaded;
	}

	@Override
	public String toString() {
		JSONObject json = new JSONObject();
		try {
			// org.json drops a key whose value is null, so fields that are null are left out. If a
			// put throws, the remaining puts are skipped and the partial object is still returned.
			json.put("modal_name", modal_name).put("category", category).put("version", version).put("url", url)
					.put("filename", filename).put("filesize", filesize).put("unzipsize", unzipsize)
					.put("desc_cn", desc_cn).put("desc_en", desc_en);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
