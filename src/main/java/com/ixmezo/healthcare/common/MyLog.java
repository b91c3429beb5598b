/*
 * Wraps android.util.Log with one private DEBUG switch that each of the four methods checks before
 * logging.
 */
package com.ixmezo.healthcare.common;

import android.util.Log;

public class MyLog {

	/**
	 * Nothing in this class assigns DEBUG after its initializer, so as written every message is
	 * dropped.
	 */
	private static boolean DEBUG = false;

	public static String BT_Tag = "BlueTooth";                  // 蓝牙
	public static String HealthCareDB = "HealthCareDB";         // 数据库
    public static String ConnectionAPI = "ConnectionAPI";       // 网络连接
	public static String Record = "AudioRecorder";              // 录音播放

	public static void d(String msgType, String msg) {
		if (DEBUG)		   
			Log.d(msgType, msg);
	}

	public static void v(String msgType, String msg) {
		if (DEBUG)
			Log.v(msgType, msg);
	}

	public static void i(String msgType, String msg){
		if(DEBUG){
			Log.i(msgType, msg);
		}
	}

    public static void e(String msgType, String msg){
        if(DEBUG){
            Log.e(msgType, msg);
        }
    }
}
