/*
 * Checks the current user's stored reminders about once a minute and raises an alarm broadcast for
 * each reminder whose time is the current minute. onStart reads the user id from preferences and
 * schedules showTime 60 seconds later. Each run reads two reminder lists through UserDBHelper and
 * compares stored "HH:mm" times with the present time. For each match it calls a ToRemindAlarm_
 * method, which hands AlarmManager an alarm that is already due. The run then reposts itself for
 * the next minute boundary until onDestroy removes it; week must be set in a run before
 * CovertCycle reads it.
 */
package com.seltevan.mobile;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.seltevan.mobile.common.Common;
import com.seltevan.mobile.common.UserDBHelper;
import com.seltevan.mobile.remind.CallAlarm_Clinic;
import com.seltevan.mobile.remind.CallAlarm_Measure;
import com.seltevan.mobile.remind.CallAlarm_Medicine;
import com.ixmezo.healthcare.common.MyLog;
import com.seltevan.util.UserDataContent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RemindsetService extends Service{
    
	private Handler handler = new Handler();
	/**
	 * Kept as a field; a failed parse in daysBetween sets it to -1, as for a date already past.
	 */
	private long  between_days;
	/**
	 * User id from the settings preferences, or "" when none is stored; both reminder queries are
	 * filtered by it.
	 */
	private String memeber;
	private SharedPreferences sp;
	/**
	 * Today's Calendar.DAY_OF_WEEK, refreshed at the start of each run and copied by CovertCycle
	 * for codes "01" to "03".
	 */
	private int week;
	/**
	 * Day number set by CovertCycle for the current record and compared with week in the PH check.
	 */
	private int remindCycle;
	/**
	 * Starts at 0 and grows by one for each alarm raised, across all three alarm kinds.
	 */
	private int alarmRequestCode;
	private SQLiteDatabase db;
	UserDBHelper userDBHelper = new UserDBHelper(this);
	
    @Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		// 延时60s后运行showTime
		handler.removeCallbacks(showTime);
		// Removing pending posts first keeps a single pending run when the service receives
		// several start calls.
		handler.postDelayed(showTime,60000);
		db = userDBHelper.getReadableDatabase();
		sp = getSharedPreferences(Common.SETTINGDATA, 0);
		memeber = sp.getString(Common.USERID, "");
		
		super.onStart(intent, startId);
	}
	
	@Override
	public void onDestroy()
	{
		// 清除showTime
		handler.removeCallbacks(showTime);
		super.onDestroy();
	}
	private Runnable showTime = new Runnable(){
		@SuppressLint("SimpleDateFormat")
		public void run() {
			Calendar cal = Calendar.getInstance();
			
		    week = cal.get(Calendar.DAY_OF_WEEK);//获取星期 1:日 2:一
		    
		    SimpleDateFormat time_sdf = new SimpleDateFormat("HH:mm");
		    SimpleDateFormat date_sdf = new SimpleDateFormat("yyyy/MM/dd");
		    // Current time to the minute, e.g. "08:30"; a stored time fires only when its text is
		    // exactly equal, so "8:30" never matches.
		    String str_NowTime = time_sdf.format(System.currentTimeMillis() );	
		    
		    
		    List<UserDataContent.RemindInfo> userRemind;
		    List<UserDataContent.RemindInfo> userRemind2 = new ArrayList<UserDataContent.RemindInfo>();
		    List<UserDataContent.RemindInfo> userRemind2Display;
		    
		    // ME records are checked in all four slots every day, BA records in the first slot
		    // only on their begin date; other types in this list are ignored.
		    userRemind2Display = userDBHelper.getAllRemindInfo2(memeber);
		    for(int j=0; j<userRemind2Display.size();j++){
		    	
		    		String Name = userRemind2Display.get(j).remindName;
		    		String type = userRemind2Display.get(j).remindType;
		    		String Date = userRemind2Display.get(j).remindBeginDate;
		    		String comment = userRemind2Display.get(j).remindName;
			 		String setTime1 = userRemind2Display.get(j).remindTime1;
			 		String setTime2 = userRemind2Display.get(j).remindTime2;
			 		String setTime3 = userRemind2Display.get(j).remindTime3;
			 		String setTime4 = userRemind2Display.get(j).remindTime4;
			 		
			 		// Empty slots are skipped, and a record holding the same time in two slots
			 		// raises one alarm per slot.
			 		if((type.equals(Common.Remind_ME)  && !setTime1.equals("") )){
			 			if(setTime1.equals(str_NowTime)){
			 				MyLog.i("Remind","str_NowTime:"+str_NowTime+" setTime:"+setTime1);
			 				ToRemindAlarm_Medicine(setTime1,comment);
			 			}
			 		}
			 		if((type.equals(Common.Remind_ME)  && !setTime2.equals("") )){
			 			if(setTime2.equals(str_NowTime)){
			 				MyLog.i("Remind","str_NowTime:"+str_NowTime+" setTime:"+setTime2);
			 				ToRemindAlarm_Medicine(setTime2,comment);
			 			}
			 		}
			 		if((type.equals(Common.Remind_ME)  && !setTime3.equals("") )){
			 			if(setTime3.equals(str_NowTime)){
			 				MyLog.i("Remind","str_NowTime:"+str_NowTime+" setTime:"+setTime3);
			 				ToRemindAlarm_Medicine(setTime3,comment);
			 			}
			 		}
			 		if((type.equals(Common.Remind_ME)  && !setTime4.equals("") )){
			 			if(setTime4.equals(str_NowTime)){
			 				MyLog.i("Remind","str_NowTime:"+str_NowTime+" setTime:"+setTime4);
			 				ToRemindAlarm_Medicine(setTime4,comment);
			 			}
			 		}
			 		// The begin date must equal today's "yyyy/MM/dd" text, so a stored date with
			 		// other separators or without leading zeros never matches.
			 		if( type.equals(Common.Remind_BA) && !setTime1.equals("") ){
			 			String date_today = date_sdf.format(System.currentTimeMillis() );
			 				if(date_today.equals(Date)){
			 					if(setTime1.equals(str_NowTime)){
			 						MyLog.i("Remind","date_today:"+date_today+" setDate:"+Date);
							 		ToRemindAlarm_Clinic(setTime1,Name);
			 					}
			 				}
			 		}
		    }
		    // Each record here gets remindCycle from its remindWay before its day differences are
		    // computed.
		    userRemind = userDBHelper.getAllRemindInfo(memeber);
			for (int i=0;i<userRemind.size();i++){
		    	
				String remindName = userRemind.get(i).remindName;
		    	String type = userRemind.get(i).remindType;
		    	String Date = userRemind.get(i).remindBeginDate;
		    	String EndDate = userRemind.get(i).remindEndDate;
		    	String Cycle = userRemind.get(i).remindWay;
		    	String comment = userRemind.get(i).remindName;
		    	String setTime1 = userRemind.get(i).remindTime1;
		    	String remindTime2 = userRemind.get(i).remindTime2;
		 		String remindTime3 = userRemind.get(i).remindTime3;
		 		String remindTime4 = userRemind.get(i).remindTime4;
		 		
		    	CovertCycle(Cycle);
		    	
		    	int days_int = daysBetween(EndDate);//获取当前时间和 End日期差值
		    	int begindays_int = daysBetween(Date);//获取当前时间和 开始日期差值  
		    	
		    	// Code "C0003001" fires on the begin date only (difference 0), for any type and
		    	// weekday; other codes go to the PH check.
		    	if(Cycle.equals("C0003001")){
		    		if((!setTime1.equals("") && begindays_int ==0 ) ){
		    			if(setTime1.equals(str_NowTime)){
		    				MyLog.i("Remind","str_NowTime:"+str_NowTime+" setTime:"+setTime1);
		    				ToRemindAlarm_Measure(setTime1,comment);
		    			}
		    		}
		    	}
		    	else{
			    	if((type.equals("PH")  && !setTime1.equals("") )){
			    		// Needs today's weekday to equal remindCycle, the end date after today and
			    		// the begin date today or earlier. Example: code "C0003005" gives 3, so
			    		// with week 3, begin two days ago (-2) and end tomorrow (1), a PH record
			    		// fires.
			    		if(week == remindCycle && days_int>0 && begindays_int<=0)
			    			if(setTime1.equals(str_NowTime)){
				    			MyLog.i("Remind","str_NowTime:"+str_NowTime+" setTime:"+setTime1);
				    			ToRemindAlarm_Measure(setTime1,comment);
			    			}
			    	}
		    	}
			}
			
			// At 15,000 ms past a minute this waits 45,000 ms, so runs land near each minute's
			// start and a stored time matches in one run.
			handler.postDelayed(this, 60000 - System.currentTimeMillis() % 60000);// 延时到下一分钟后运行showTime
		}
	};
	
	/**
	 * Maps a remindWay code to a Calendar day number by its last two digits (the stored codes are
	 * "C0003001" to "C0003010"). "01" to "03" copy today's week, so they match every day. "04" to
	 * "09" give 2 to 7 (Monday to Saturday) and "10" gives 1 (Sunday). Any other code leaves
	 * remindCycle as the previous record set it.
	 */
	private void CovertCycle(String remindWay){	
		// Math.max keeps substring in range for codes shorter than two characters; "7" stays "7"
		// and, like "", matches no branch.
		remindWay = remindWay.substring(Math.max(0, remindWay.length() - 2));
		if(remindWay.equals("01"))
			remindCycle = week;
		else if(remindWay.equals("02"))
			remindCycle = week;
		else if(remindWay.equals("03"))
			remindCycle = week;
		else if(remindWay.equals("04"))
			remindCycle = 2;
		else if(remindWay.equals("05"))
			remindCycle = 3;
		else if(remindWay.equals("06"))
			remindCycle = 4;
		else if(remindWay.equals("07"))
			remindCycle = 5;
		else if(remindWay.equals("08"))
			remindCycle = 6;
		else if(remindWay.equals("09"))
			remindCycle = 7;
		else if(remindWay.equals("10"))
			remindCycle = 1;
	}
	
	/**
	 * Sends the time and text as "SetTime" and "msg" extras to CallAlarm_Medicine; trigger time 0
	 * lies in the past, so AlarmManager delivers at once.
	 */
	protected void ToRemindAlarm_Medicine(String setTime,String comment) {
		
		MyLog.i("Remind",setTime+comment);
    	Intent intent = new Intent(this, CallAlarm_Medicine.class);
    	Bundle bundle = new Bundle();
    	bundle.putString("SetTime", setTime);
    	bundle.putString("msg", comment);
		intent.putExtras(bundle);
    	intent.setFlags(0);
    	// A new request code per call gives each alarm its own PendingIntent, since extras are
    	// not part of PendingIntent matching.
    	PendingIntent pi = PendingIntent.getBroadcast(this, alarmRequestCode++, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, 0, pi);
		
	}

	
	/**
	 * Same steps as ToRemindAlarm_Medicine, targeting CallAlarm_Clinic, for BA records with the
	 * record name as text.
	 */
	protected void ToRemindAlarm_Clinic(String setTime,String comment) {
		
		MyLog.i("Remind",setTime+comment);
    	Intent intent = new Intent(this, CallAlarm_Clinic.class);
    	Bundle bundle = new Bundle();
    	bundle.putString("SetTime", setTime);
    	bundle.putString("msg", comment);
		intent.putExtras(bundle);
    	intent.setFlags(0);
    	PendingIntent pi = PendingIntent.getBroadcast(this, alarmRequestCode++, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, 0, pi);
		
	}
	
	/**
	 * Same steps, targeting CallAlarm_Measure, for records of the second list.
	 */
	protected void ToRemindAlarm_Measure(String setTime,String comment) {
		
		MyLog.i("Remind",setTime+" "+comment);
    	Intent intent = new Intent(this, CallAlarm_Measure.class);
    	Bundle bundle = new Bundle();
    	bundle.putString("SetTime", setTime);
    	bundle.putString("msg", comment);
		intent.putExtras(bundle);
    	intent.setFlags(0);
    	PendingIntent pi = PendingIntent.getBroadcast(this, alarmRequestCode++, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, 0, pi);
		
	}
	
	 /**
	  * Returns whole days from today to date: positive in the future, 0 today, negative past, and
	  * -1 when date does not parse as "yyyy/MM/dd".
	  */
	 private int daysBetween(String date)
	 {
	  SimpleDateFormat sdf=new SimpleDateFormat("yyyy/MM/dd");
	  Date curDate = (new Date(System.currentTimeMillis() ));//获取当前时间   
	  String Datenow = sdf.format(curDate); 
	  Calendar cal = Calendar.getInstance();
	  try
	  { 
		  // Formatting now and parsing it back gives today's local midnight, so the time of day
		  // drops out.
		  cal.setTime(sdf.parse(Datenow));  
		  long time1 = cal.getTimeInMillis();                 
		  cal.setTime(sdf.parse(date));  
		  long time2 = cal.getTimeInMillis();        
		  // Rounding absorbs 23- or 25-hour days at daylight-saving changes: 90,000,000 ms still
		  // gives 1.
		  between_days = Math.round((time2-time1)/86400000.0) ;
	  } 
	  catch (ParseException e)
	  {
	   // On a parse failure the date counts as already past.
	   between_days = -1;
	   e.printStackTrace();
	  }
	  return Integer.parseInt(String.valueOf(between_days));
	 }

}
