/*
 * Runs when the measurement alarm broadcast arrives and opens Notify_Measure with the alarm's
 * message and time. Unlike the clinic and medicine receivers, it sends no "type" extra. The
 * incoming key "SetTime" is forwarded as "setTime", the key Notify_Measure reads.
 */
package com.seltevan.mobile.remind;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class CallAlarm_Measure extends BroadcastReceiver {
	private String msg; //測量內容說明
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
		Intent i = new Intent(context, Notify_Measure.class);
    	Bundle bundleRet = new Bundle();  
        bundleRet.putString("setTime", setTime);  
        bundleRet.putString("msg", msg);
        i.putExtras(bundleRet); 
		// Needed because the receiver's Context is not an Activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}
}
