package com.midenor.netdisk.ctrl;

import com.midenor.cloud.model.CloudDefine;
import com.midenor.cloud.model.HostInfo2;
import com.midenor.netdisk.model.NetdiskFile;

/**
 * The addresses of the netdisk's images: a user's file thumbnails and a post's cover.
 */
public class NetdiskURLMaker {

	@SuppressWarnings("deprecation")
	public static String getNetdiskHost() {
		return CloudDefine.getNetdiskHost();
	}

	/** The thumbnail of one of the user's files; index 1 is the large one, 2 the small one. */
	public static String getPersonalFileThumb(NetdiskFile file, int index) {
		// For id 42 and index 2 this gives the host followed by "/file/42?index=2".
		return getNetdiskHost() + "/file/" + file.getId() + "?index=" + index;
	}

	public static String getPersonalFileThumbCacheId(NetdiskFile file, int index) {
		// This holds no host, so the cached thumbnail is found again when the netdisk host
		// changes: "netdisk_file_thumb_42_2".
		return "netdisk_file_thumb_" + file.getId() + "_" + index;
	}

	/** The cover image of a post, under the netdisk base the server names (the netdisk host if none). */
	public static String findPostCoverImage(HostInfo2 hostInfo, String postId) {
		// A missing hostInfo or a null base falls back to the netdisk host. An empty base is used
		// as given.
		String base = hostInfo == null || hostInfo.getNETDISK_BASE() == null ? getNetdiskHost() : hostInfo.getNETDISK_BASE();
		return base + "/cover/" + postId;
	}
}
