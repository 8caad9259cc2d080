/*
 * Activity that adds no behavior beyond ActionBarParentActivity's own onCreate.
 */
package com.zaltetec.mobi;

import android.os.Bundle;

public class OfflineMusicActivity extends ActionBarParentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
