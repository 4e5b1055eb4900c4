/*
 * Activity that only runs BaseActivity's onCreate and adds no behaviour of its own.
 */
package com.cyladex.dranefen.controller;

import android.os.Bundle;

public class PushNotifReceiverActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
