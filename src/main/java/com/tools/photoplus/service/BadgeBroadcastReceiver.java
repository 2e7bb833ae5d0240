package com.tools.photoplus.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BadgeBroadcastReceiver extends BroadcastReceiver {
	private static final String TAG = "MyService";
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(TAG, "Boot completed");
	}

}
