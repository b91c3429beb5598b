// Stand-in for the TodayStepCounter library's BaseClickBroadcast, written for this project: the receiver the app
// extends (and registers in its manifest for ACTION_CLICK) to learn that the step notification was tapped.
package com.today.step.lib;

import android.content.BroadcastReceiver;

public abstract class BaseClickBroadcast extends BroadcastReceiver {

	/** Sent, to the app's own package, when the user taps TodayStepService's notification. */
	public static final String ACTION_CLICK = "com.today.step.lib.ACTION_NOTIFICATION_CLICK";
}
