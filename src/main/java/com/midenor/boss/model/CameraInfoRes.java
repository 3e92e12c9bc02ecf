package com.midenor.boss.model;

/**
 * The camera's info reply as XStream reads it: &lt;Response&gt;&lt;DeviceInfo&gt;...&lt;/DeviceInfo&gt;&lt;/Response&gt;.
 * The field bears the element's name, since XStream matches child elements to fields by name.
 */
public class CameraInfoRes {
	private DeviceInfo DeviceInfo;

	/**
	 * Null when the reply held no DeviceInfo element.
	 */
	public DeviceInfo getDevInfo() {
		return DeviceInfo;
	}
}
