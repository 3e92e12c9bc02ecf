package com.welvirix.activity;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The host's part: lets TabHost and its tab specs run their own code, as on a phone.
 * Robolectric's stock shadows of them keep the tabs in a list and add no tab views, which the
 * main screen looks up.
 */
@Implements(TabHost.class)
public class PhoneTabHost extends ShadowViewGroup {

	/**
	 * The spec's shadow is empty too, so TabSpec runs its own code and builds real tab views.
	 */
	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}
}
