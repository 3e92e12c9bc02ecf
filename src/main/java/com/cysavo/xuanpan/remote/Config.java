/*
 * Holds process-wide connection defaults: a host overridable by system property, a port, and two
 * timeouts.
 */
package com.cysavo.xuanpan.remote;

public class Config {
	public static String host = System.getProperty("welvirix.netdisk.host", "203.0.113.10");
	public static int PORT = 80;

	public static final int httpConnectionTimeout = 50000;
	public static final int httpReadTimeout = 50000;
}
