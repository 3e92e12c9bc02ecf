package com.midenor.sqlite;

/** A cached cloud reply: who asked (user), where (host), which call (cmd), its group, the reply and when. */
public class CloudData {
	/**
	 * user, host and cmd together form the cache key; the store writes them through
	 * String.valueOf, so a null comes back as "null".
	 */
	private String user;
	private String host;
	private String cmd;
	private String groupId;
	private String response;
	private String stamp;

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getCmd() {
		return cmd;
	}

	public void setCmd(String cmd) {
		this.cmd = cmd;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}

	public String getStamp() {
		return stamp;
	}

	public void setStamp(String stamp) {
		this.stamp = stamp;
	}
}
