/*
 * Groups the files and folders of one listing into two separately settable lists and counts them,
 * treating a list that was never set as empty.
 */
package com.cysavo.xuanpan.remote;

import java.util.List;

public class FolderContent {

	private List<NetDiskFile> netDiskFileList;
	private List<NetDiskFolder> netDiskFolderList;
	
	public List<NetDiskFile> getNetDiskFileList() {
		return netDiskFileList;
	}

	public void setNetDiskFileList(List<NetDiskFile> netDiskFileList) {
		this.netDiskFileList = netDiskFileList;
	}

	public List<NetDiskFolder> getNetDiskFolderList() {
		return netDiskFolderList;
	}

	public void setNetDiskFolderList(List<NetDiskFolder> netDiskFolderList) {
		this.netDiskFolderList = netDiskFolderList;
	}

	public int getFileCount(){
		return netDiskFileList!=null?netDiskFileList.size():0;
	}
	
	public int getFolderCount(){
		return netDiskFolderList!=null?netDiskFolderList.size():0;
	}
	
	/**
	 * Folders and files are counted separately and added, so 2 folders and 3 files give 5, and a
	 * null list adds 0.
	 */
	public int getTotalCount(){
		return getFolderCount() + getFileCount();
	}

}
