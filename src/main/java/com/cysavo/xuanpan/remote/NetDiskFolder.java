/*
 * Holds one folder entry of a network disk: ids, name, type, total size, file and folder counts
 * and creation date, set through setters without checks.
 */
package com.cysavo.xuanpan.remote;

import java.util.Date;

public class NetDiskFolder {
	private int id;
	private int pId;
	private String name;
	private int type;
	private long totalSize;
	private int fileCount;
	private int folderCount;
	/**
	 * setCreateDate keeps the caller's Date object itself.
	 */
	private Date createDate;

	public void setId(int id) {
		this.id = id;
	}

	public void setpId(int pId) {
		this.pId = pId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	public void setFileCount(int fileCount) {
		this.fileCount = fileCount;
	}

	public void setFolderCount(int folderCount) {
		this.folderCount = folderCount;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
}
