// Stand-in for the TodayStepCounter library's StepAlertManagerUtils, written for this project: sets the alarm that
// starts TodayStepService at the next midnight (00:00), where it closes the old day and begins today's count.
package com.today.step.lib;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public final class StepAlertManagerUtils {

	private StepAlertManagerUtils() {
	}

	public static void set0SeparateAlertManager(Context context) {
		Calendar midnight = Calendar.getInstance();
		midnight.add(Calendar.DATE, 1);
		midnight.set(Calendar.HOUR_OF_DAY, 0);
		midnight.set(Calendar.MINUTE, 0);
		midnight.set(Calendar.SECOND, 0);
		midnight.set(Calendar.MILLISECOND, 0);
		Intent intent = new Intent(context, TodayStepService.class).setAction(TodayStepService.ACTION_NEW_DAY);
		PendingIntent operation = PendingIntent.getService(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC_WAKEUP, midnight.getTimeInMillis(), operation);
	}
}
