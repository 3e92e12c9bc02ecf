package com.midenor.boss.model;

/** The camera's info reply as XStream reads it: &lt;Response&gt;&lt;devInfo&gt;...&lt;/devInfo&gt;&lt;/Response&gt;. */
public class CameraInfoRes {
	private DeviceInfo devInfo;

	public DeviceInfo getDevInfo() {
		return devInfo;
	}
}
