package com.tencent.bugly.crashreport;

import android.content.Context;

/**
 * Stand-in for Tencent Bugly's crash reporting (com.tencent.bugly:crashreport), a service that is not
 * rebuilt: the real initCrashReport contacts Bugly's servers. Here nothing is reported; a crash
 * goes to the default handler as it would without Bugly.
 */
public class CrashReport {

	public static void initCrashReport(Context context, String appId, boolean isDebug) {
	}
}
