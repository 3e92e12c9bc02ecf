/*
 * Activity that only runs the base setup, with no layout of its own.
 */
package com.welvirix.activity;

import android.os.Bundle;

public class PushStreamActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
