/*
 * Runs when the scheduled clinic alarm broadcast arrives. It copies the alarm's "msg" and
 * "SetTime" extras and opens Notify_Medicine in a new task with type "BA", which that screen uses
 * to choose its outpatient wording. The incoming key "SetTime" is forwarded as "setTime".
 */
package com.seltevan.mobile.remind;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class CallAlarm_Clinic extends BroadcastReceiver {
	private String msg; //就診內容說明
	private String setTime; //設定時間
	
	@Override
	public void onReceive(Context context, Intent intent) {		
		Bundle bundle_remind = intent.getExtras();
		if(bundle_remind!=null)
		{
			msg = bundle_remind.getString("msg");
			setTime = bundle_remind.getString("SetTime");
		}
		//開啟提醒畫面
		Intent i = new Intent(context, Notify_Medicine.class);
    	Bundle bundleRet = new Bundle();  
        bundleRet.putString("setTime", setTime);  
        bundleRet.putString("msg", msg);
        bundleRet.putString("type", "BA");
        i.putExtras(bundleRet); 
		// A receiver's Context is not an Activity, so starting an activity from it requires
		// FLAG_ACTIVITY_NEW_TASK.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}
}
