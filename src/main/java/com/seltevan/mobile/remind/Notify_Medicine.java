/*
 * Serves both clinic and medicine alarms. The "type" extra selects outpatient strings for "BA" and
 * medicine strings for any other value, for both the notification and the dialog. The HH:mm
 * "setTime" becomes a per-minute notification ID, as in Notify_Measure, and the notification opens
 * Login_Photo with "setTime" attached. Wake handling depends on the screen: only when it is off,
 * two locks are taken that turn the screen on and keep the CPU running, each ending by itself
 * after 10 seconds. In both branches, confirming the dialog cancels the matching
 * CallAlarm_Medicine alarm and finishes the activity.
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

public class Notify_Medicine extends Activity{
	//喚醒鎖
	private PowerManager.WakeLock wakeLock = null;
	
	private String msg = ""; //提醒內容說明
	private String setTime = ""; //設定時間

	//type: "BA"=>門診, "ME"=>服藥
	private String type = ""; //類別
	/**
	 * Only Text gets the "" initializer, so Title starts as null. Both are assigned in onCreate by
	 * the type branch.
	 */
	private String Title,Text ="";

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		  
		setTime = null;
		  
		//接收頁面參數
		Bundle bundle_remind = getIntent().getExtras();
		setTime = bundle_remind.getString("setTime");
		msg = bundle_remind.getString("msg");
		// CallAlarm_Clinic sends "BA" and CallAlarm_Medicine sends "ME".
		type = bundle_remind.getString("type");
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
		// For example, "14:05" gives 1010 + 14*60 + 5 = 1855. A clinic alarm and a medicine alarm
		// at the same minute therefore share one ID, and the later notification replaces the
		// earlier one.
		int hourOfDay = dateTime.getHours();
		int minute = dateTime.getMinutes();
		//組合成通知ID
		int NID = 1010 + hourOfDay * 60 + minute;
		//獲取通知管理器
		NotificationManager NM = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		Intent notifyIntent = new Intent(this,Login_Photo.class);
		// Only setTime is passed on to Login_Photo; msg and type are not forwarded.
		Bundle bundleRet = new Bundle();
		bundleRet.putString("setTime", setTime);
		notifyIntent.putExtras(bundleRet);
		//內容設定
		notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    // The notification ID is reused as the request code. FLAG_UPDATE_CURRENT refreshes the
	    // attached setTime when an alarm at the same minute fires again.
	    PendingIntent appIntent = PendingIntent.getActivity(this, NID, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	    long ShowTime = System.currentTimeMillis();
	    // This is the same test openDialog makes, so the notification and the dialog always show
	    // matching wording.
	    if(type.equals("BA"))
	    {
	    	Title = getResources().getString(R.string.Remind_NotifyOutpatient);
	    	Text = getResources().getString(R.string.Remind_NotifyOutpatientMsg)+setTime+getResources().getString(R.string.Remind_NotifyOutpatientMsg2)+msg+getResources().getString(R.string.Remind_NotifyOutpatientMsg3);
	    }
	    else
	    {
	    	Title = getResources().getString(R.string.Remind_NotifyMedicine);
	    	Text = getResources().getString(R.string.Remind_NotifyMedicineMsg)+setTime+getResources().getString(R.string.Remind_NotifyMedicineMsg2)+msg+getResources().getString(R.string.Remind_NotifyMedicineMsg3);
	    }
		Notification statusBarNotification  = new Notification.Builder(this).setAutoCancel(true).setContentTitle(Title).setContentText(Text).setContentIntent(appIntent).setSmallIcon(R.drawable.ic_launcher).setWhen(System.currentTimeMillis()).build();
		NM.notify(NID, statusBarNotification);
	   
	    //鎖螢幕喚醒
	    acquireWakeLock();
		openDialog();
		
	}
	
	//螢幕關閉時點亮螢幕並保持CPU運作
	private void acquireWakeLock()
	{    	
		  PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
          // When the screen is already on, no lock is taken at all.
          boolean b = pm.isScreenOn(); //If the screen is off then the method will return false. 如果螢幕關閉了，此方法會返回false
          if (b == false)
          {
              // ACQUIRE_CAUSES_WAKEUP turns the screen on as soon as the lock is acquired.
              // ON_AFTER_RELEASE keeps the screen lit a little longer after the lock ends.
              PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "MyLock"); 
              // A timed acquire releases itself after 10000 ms, which is why a lock held only in a
              // local variable is enough here.
              wl.acquire(10000); //点亮屏幕  
               
              // A separate partial lock keeps the CPU running for the same 10 seconds, independent
              // of the screen.
              PowerManager.WakeLock wl_cpu = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyCpuLock"); 
              wl_cpu.acquire(10000); //CPU工作  
          }
	}
	
	/**
	 * 開啟提示
	 */
	private void openDialog() {  
		// "BA" shows the outpatient title, message and confirm label; every other type falls to
		// the medicine branch.
		if(type.equals("BA"))
		{
			new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.Remind_NotifyOutpatient)).setMessage(getResources().getString(R.string.Remind_NotifyOutpatientMsg)+setTime+getResources().getString(R.string.Remind_NotifyOutpatientMsg2)+msg+getResources().getString(R.string.Remind_NotifyOutpatientMsg3))
					.setPositiveButton(getResources().getString(R.string.Remind_NotifyOutpatientConfrim), new DialogInterface.OnClickListener() 
					{  
						@Override  
			     		public void onClick(DialogInterface dialog, int which) {  
							// This block acts only on the wakeLock field. The timed locks from
							// acquireWakeLock are held in locals and expire on their own.
							if(wakeLock != null)
							{
								wakeLock.release();
								wakeLock = null;
							}
							
							//結束鬧鈴
							Intent intent = new Intent(Notify_Medicine.this, CallAlarm_Medicine.class);
							// Matching is by CallAlarm_Medicine class and request code 0, with
							// extras ignored. The outpatient branch therefore targets the same
							// alarm as the medicine branch.
							PendingIntent sender = PendingIntent.getBroadcast(Notify_Medicine.this, 0, intent, 0);
							AlarmManager am = (AlarmManager) getSystemService(Activity.ALARM_SERVICE);
							am.cancel(sender);
							
							Notify_Medicine.this.finish();
							
						}
					}).show();  
		}
		else
		{
			// The medicine branch does the same confirm work. This dialog has no cancel listener,
			// so dismissing it with back leaves the activity open.
			new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.Remind_NotifyMedicine)).setMessage(getResources().getString(R.string.Remind_NotifyMedicineMsg)+setTime+getResources().getString(R.string.Remind_NotifyMedicineMsg2)+msg+getResources().getString(R.string.Remind_NotifyMedicineMsg3))
					.setPositiveButton(getResources().getString(R.string.Remind_NotifyMedicineConfrim), new DialogInterface.OnClickListener() {  
						@Override  
			     		public void onClick(DialogInterface dialog, int which) {  
							if(wakeLock != null)
							{
								wakeLock.release();
								wakeLock = null;
							}
							
							//結束鬧鈴
							Intent intent = new Intent(Notify_Medicine.this, CallAlarm_Medicine.class);
							// The matching rule is the same as in the outpatient branch: class
							// CallAlarm_Medicine and request code 0.
							PendingIntent sender = PendingIntent.getBroadcast(Notify_Medicine.this, 0, intent, 0);
							AlarmManager am = (AlarmManager) getSystemService(Activity.ALARM_SERVICE);
							am.cancel(sender);
							
							Notify_Medicine.this.finish();
						}
			}).show();  
		}
		

	}
}
