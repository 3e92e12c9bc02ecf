package com.midenor.api;

/**
 * A camera heard on the local network: what its last announcement said, and when it came.
 */
public class CamInfo {
	String serialNum;
	String streamId;
	String camIp;
	String userId;
	String deviceNo;
	/**
	 * Wall-clock milliseconds of the last announcement, checked against OFFLINE_MS.
	 */
	long lastSeen;
}
