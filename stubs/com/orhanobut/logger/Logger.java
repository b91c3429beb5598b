// Stand-in for the orhanobut Logger library's Logger, written for this project: d(String) hands the message on to
// android.util.Log at debug level.
package com.orhanobut.logger;

import android.util.Log;

public final class Logger {

	private static final String TAG = "Logger";

	private Logger() {
	}

	public static void d(String message) {
		Log.d(TAG, message);
	}
}
