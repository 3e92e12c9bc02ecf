/*
 * Holds one file entry of a network disk: its ids, names, size, type, two links and two dates,
 * each filled through its own setter with no check on the value.
 */
package com.cysavo.xuanpan.remote;

import java.util.Date;

public class NetDiskFile {
	private int id;
	private int pId;
	private String fullName;
	private String name;
	private String extendName;
	private long size;
	private int type;
	private String thumbnailUrl;
	private String resourceUrl;
	/**
	 * The setters keep the Date objects they are given, so changing one afterwards changes this
	 * entry too.
	 */
	private Date createDate;
	private Date lastUpdateDate;

	public void setId(int id) {
		this.id = id;
	}

	public void setpId(int pId) {
		this.pId = pId;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setExtendName(String extendName) {
		this.extendName = extendName;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public void setResourceUrl(String resourceUrl) {
		this.resourceUrl = resourceUrl;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public void setLastUpdateDate(Date lastUpdateDate) {
		this.lastUpdateDate = lastUpdateDate;
	}
}
