/*
 * Models one camera media file: two constructors fill it from a JSON object, taking the path
 * either from the caller or from the "Path" key, while Name is only ever set through setName. A
 * file can be paired with a second CamFile in HDFile, and getIntegrateSts and getIntegrateFile
 * fall back to that partner whenever this file's own status is 0. toString writes the fields back
 * out as JSON, and generateSaveFileName builds a local file name from Name, CreateTime and the
 * extension of downLoadUrl.
 */
package com.midenor.boss.model;

import com.midenor.util.JSONObjectHelper;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CamFile extends JSONObjectHelper implements Serializable {

	private static final long	serialVersionUID	= 1605465179006602313L;

	private String				Name;

	private String				Path;				// 說明：檔案路徑

	private String				CreateTime;			// 說明：檔案產生時間

	private String				Size;				// 說明：檔案大小

	private String				hash;

	private String				thumbnail			= null;

	private CamFile				HDFile				= null;

	private int					status;

	private String				downLoadUrl;

	public CamFile() {}

	/**
	 * Uses the caller's path rather than any "Path" key in the JSON; with a null object it returns
	 * at once, leaving every field at its default and status at 0.
	 */
	public CamFile(String path, JSONObject file) {
		if (file == null) {
			return;
		}

		Path = path;
		CreateTime = getString(file, "CreateTime");
		Size = getString(file, "Size");
		hash = getString(file, "hash");
		status = getInt(file, "status", 0);
		thumbnail = getString(file, "thumbnail");
		downLoadUrl = getString(file, "downLoadUrl");
	}

	public CamFile(JSONObject file) {
		if (file == null) {
			return;
		}

		Path = getString(file, "Path");
		CreateTime = getString(file, "CreateTime");
		Size = getString(file, "Size");
		hash = getString(file, "hash");
		status = getInt(file, "status", 0);
		thumbnail = getString(file, "thumbnail");
		downLoadUrl = getString(file, "downLoadUrl");
	}

	public String getPath() {
		return Path;
	}

	public void setPath(String path) {
		Path = path;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		this.CreateTime = createTime;
	}

	public String getSize() {
		return Size;
	}

	public void setSize(String size) {
		this.Size = size;
	}

	public String getHash() {
		return hash;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	private int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getDownLoadUrl() {
		return downLoadUrl;
	}

	/**
	 * String.replace swaps every occurrence, so ".../MediaItems/a.jpg" becomes
	 * ".../MediaItemsLrg/a.jpg"; downLoadUrl must be set before this call.
	 */
	public String getDownLoadUrl(boolean isThumbnail) {
		if (isThumbnail)
			return downLoadUrl.replace("MediaItems", "MediaItemsLrg");
		return downLoadUrl;
	}

	public void setDownLoadUrl(String downLoadUrl) {
		this.downLoadUrl = downLoadUrl;
	}

	public CamFile getHDFile() {
		return HDFile;
	}

	public void setHDFile(CamFile hDFile) {
		this.HDFile = hDFile;
	}

	/**
	 * A status of 0 here defers to the paired file's status: own 0 with HDFile at 2 gives 2, while
	 * own 1 gives 1 whatever HDFile holds.
	 */
	public int getIntegrateSts() {
		int outStatus = this.status;

		if (outStatus == 0 && HDFile != null)
			outStatus = HDFile.getStatus();

		return outStatus;
	}

	/**
	 * Applies the same rule as getIntegrateSts, so this returns the file whose status that method
	 * reports.
	 */
	public CamFile getIntegrateFile() {
		if (status == 0 && HDFile != null)
			return HDFile;
		return this;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	@Override
	public String toString() {

		// Null fields are left out of the JSON, but status is always written, even when it is 0.
		JSONObject str = new JSONObject();

		try {

			if (Name != null)
				str.put("Name", Name);

			if (Path != null)
				str.put("Path", Path);

			if (CreateTime != null)
				str.put("CreateTime", CreateTime);

			if (Size != null)
				str.put("Size", Size);

			if (hash != null)
				str.put("hash", hash);

			if (thumbnail != null)
				str.put("thumbnail", thumbnail);

			if (HDFile != null)
				str.put("HDFile", HDFile);

			if (downLoadUrl != null)
				str.put("downLoadUrl", downLoadUrl);

			str.put("status", status);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return str.toString();
	}

	public String generateSaveFileName(boolean isThumbnail) {

		// The extension runs from the last '.' in downLoadUrl, dot included, so the URL must
		// contain a dot or substring throws. Example: Name "clip_thm", CreateTime "12:30:45" and a
		// URL ending ".jpg" give "clip_thm_123045.jpg", or "clip_123045.jpg" when isThumbnail is
		// true.
		String filename = Name + "_" + CreateTime + downLoadUrl.substring(downLoadUrl.lastIndexOf("."));
		filename = filename.replace("-", "");
		filename = filename.replace(":", "");

		if (isThumbnail)
			filename = filename.replace("_thm", "");

		return filename;
	}

}
