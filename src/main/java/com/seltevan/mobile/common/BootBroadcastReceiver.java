/*
 * Starts RemindsetService for each broadcast it receives, without checking the intent's action.
 */
package com.seltevan.mobile.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.seltevan.mobile.RemindsetService;

public class BootBroadcastReceiver extends BroadcastReceiver{
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Starts RemindsetService after boot.
		Intent service = new Intent(context, RemindsetService.class);
		context.startService(service);
	}
}
