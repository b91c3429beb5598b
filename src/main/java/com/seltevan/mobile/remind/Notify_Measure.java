/*
 * Shown when a measurement alarm fires. It reads an HH:mm "setTime" and a "msg", posts a
 * status-bar notification that opens Login_Photo, takes a partial wake lock and shows a dialog
 * with the same text. The notification ID and the PendingIntent request code are both derived from
 * the alarm's minute of day. Confirming the dialog releases the lock, cancels the matching
 * CallAlarm_Measure alarm and finishes the activity. Cancelling the dialog only releases the lock,
 * and onDestroy releases the lock if it is still held.
 */
package com.seltevan.mobile.remind;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;

import com.seltevan.mobile.Login_Photo;
import com.seltevan.mobile.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Notify_Measure extends Activity{
	//喚醒鎖
	private PowerManager.WakeLock wakeLock = null;
	private String msg = ""; //測量內容說明
	private String setTime = ""; //設定時間

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		  
		setTime = null;
		  
		//接收頁面參數
		Bundle bundle_remind = getIntent().getExtras();
		// These keys are the ones CallAlarm_Measure puts into its bundle.
		setTime = bundle_remind.getString("setTime");
		msg = bundle_remind.getString("msg");
		// Only hour and minute are parsed, and only getHours and getMinutes are read from the
		// result.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		Date dateTime = null;
		
		try
		{
			dateTime = sdf.parse(setTime);
		}
		catch(ParseException e)
		{
			e.printStackTrace();
		}
		// The hour and minute build the notification ID. For example, "08:30" gives 1010 + 8*60 +
		// 30 = 1520. The IDs run from 1010 for "00:00" to 2449 for "23:59", one per minute of the
		// day.
		int hourOfDay = dateTime.getHours();
		int minute = dateTime.getMinutes();
		//組合成通知ID
		int NID = 1010 + hourOfDay * 60 + minute;
		//獲取通知管理器
		NotificationManager NM = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		Intent notifyIntent = new Intent(this,Login_Photo.class);
		//內容設定
		String content = getResources().getString(R.string.Remind_NotifyMeasureMsg)+setTime+getResources().getString(R.string.Remind_NotifyMeasureMsg2)+msg+getResources().getString(R.string.Remind_NotifyMeasureMsg3);
	    // The notification ID doubles as the request code. With FLAG_UPDATE_CURRENT, a later alarm
	    // at the same minute reuses the existing PendingIntent and refreshes its extras.
	    PendingIntent appIntent = PendingIntent.getActivity(this, NID, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification statusBarNotification = new Notification.Builder(this).setAutoCancel(true).setContentTitle(getResources().getString(R.string.Remind_NotifyMeasure)).setContentText(content).setContentIntent(appIntent).setSmallIcon(R.drawable.ic_launcher).setWhen(System.currentTimeMillis()).build();
		// Posting again with the same ID replaces the earlier notification for that minute instead
		// of adding a new one.
		NM.notify(NID, statusBarNotification);
	    //鎖螢幕喚醒
	    acquireWakeLock();
		openDialog();
	}
	
	//取得喚醒鎖，保持CPU運作
	private void acquireWakeLock()
	{    
		// This check stops a second lock from being created while one is held. PARTIAL_WAKE_LOCK
		// keeps the CPU running but does not turn on the screen.
		if (wakeLock == null) 
		{    
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(android.os.PowerManager.PARTIAL_WAKE_LOCK, "PostLocationService");
		    if (wakeLock != null) 
		    {    
		    	wakeLock.acquire();    
		    }    
		}
	}
	
	@Override
	protected void onDestroy() {
		// Releases any lock that the dialog handlers have not already released, then clears the
		// field.
		if(wakeLock != null)
		{
			wakeLock.release();
			wakeLock = null;
		}
		super.onDestroy();
	}
	
	/**
	 * 開啟提示
	 */
	private void openDialog() {  
		new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.Remind_NotifyMeasure)).setMessage(getResources().getString(R.string.Remind_NotifyMeasureMsg)+setTime+getResources().getString(R.string.Remind_NotifyMeasureMsg2)+msg+getResources().getString(R.string.Remind_NotifyMeasureMsg3))   
				.setPositiveButton(getResources().getString(R.string.Remind_NotifyMeasureConfrim), new DialogInterface.OnClickListener() {  
					@Override  
		     		public void onClick(DialogInterface dialog, int which) {  
						// The field is set to null after release so that onDestroy does not
						// release the same lock again.
						if(wakeLock != null)
						{
							wakeLock.release();
							wakeLock = null;
						}
						
						//結束鬧鈴
						Intent intent = new Intent(Notify_Measure.this, CallAlarm_Measure.class);
						// AlarmManager.cancel removes alarms whose PendingIntent matches this one
						// by target class and request code; extras take no part in the match.
						PendingIntent sender = PendingIntent.getBroadcast(Notify_Measure.this, 0, intent, 0);
						AlarmManager am = (AlarmManager) getSystemService(Activity.ALARM_SERVICE);
						am.cancel(sender);
						
						Notify_Measure.this.finish();
					}
			}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// Back or an outside touch only releases the lock. The alarm is left
						// scheduled and the activity stays open.
						if(wakeLock != null)
						{
							wakeLock.release();
							wakeLock = null;
						}
					}
			}).show();  
	}
}
