/*
 * Runs RemindsetService under Robolectric with reminders written straight into the UserDBHelper
 * database, and reads what it schedules from the shadow AlarmManager. Each tick runs one
 * main-looper task; the scheduled PendingIntent names the receiver, and sending it leads to a
 * Notify screen whose dialog and notification are checked. The date-rule test replays ten stored
 * reminders and clears both tables before each one, so only one row exists at any tick. Every row
 * uses the user id that setUp writes into the "DATA" preferences.
 */
package com.seltevan.mobile;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.seltevan.mobile.common.UserDBHelper;
import com.seltevan.mobile.remind.CallAlarm_Clinic;
import com.seltevan.mobile.remind.CallAlarm_Measure;
import com.seltevan.mobile.remind.CallAlarm_Medicine;
import com.seltevan.mobile.remind.Notify_Measure;
import com.seltevan.mobile.remind.Notify_Medicine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** RemindsetService's minute tick, the CallAlarm receivers and Notify screens, and the start after boot. */
@RunWith(RobolectricTestRunner.class)
public class MstartAlarmTest {

	private Application app;
	private SQLiteDatabase db;
	private ShadowAlarmManager alarms;

	@Before
	public void user() {
		app = RuntimeEnvironment.getApplication();
		// commit writes synchronously, so the id is in place before the service starts; store
		// writes rows under the same id.
		app.getSharedPreferences("DATA", 0).edit().putString("userId", "A123456789").commit();
		db = new UserDBHelper(app).getWritableDatabase();
		alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	/** The current minute as the service compares it; waits out the last seconds of a minute. */
	private static String nowMinute() throws InterruptedException {
		// Skips seconds 57 to 59 so the stamp stays the current minute until the tick compares it,
		// e.g. at 10:14:58 it sleeps past 10:15:00 and returns "10:15".
		while (Calendar.getInstance().get(Calendar.SECOND) >= 57) {
			Thread.sleep(500);
		}
		return new SimpleDateFormat("HH:mm").format(new Date());
	}

	/**
	 * Today shifted by offset days in yyyy/MM/dd, e.g. day(-1) is yesterday and day(0) today.
	 */
	private static String day(int offset) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, offset);
		return new SimpleDateFormat("yyyy/MM/dd").format(day.getTime());
	}

	/**
	 * A null end leaves the EndDate column out of the row altogether; the three extra reminder
	 * times are always empty strings.
	 */
	private void store(String table, String type, String name, String way, String begin, String end, String time) {
		ContentValues cv = new ContentValues();
		cv.put("Userid", "A123456789");
		cv.put("BeginDate", begin);
		if (end != null) {
			cv.put("EndDate", end);
		}
		cv.put("DevType", type);
		cv.put("RemindName", name);
		cv.put("RemindWay", way);
		cv.put("RemindTime", time);
		cv.put("RemindTime2", "");
		cv.put("RemindTime3", "");
		cv.put("RemindTime4", "");
		db.insert(table, "", cv);
	}

	/** One tick of the running service (its next scheduled run, at most a minute on): the alarm it set, or null. */
	private ShadowAlarmManager.ScheduledAlarm tick() {
		shadowOf(Looper.getMainLooper()).runToNextTask();
		// Null when the tick scheduled nothing, which the date-rule cases use for "does not ring".
		return alarms.getNextScheduledAlarm();
	}

	@Test
	public void aMedicineReminderOfThisMinuteRingsAndPostsItsNotification() throws Exception {
		store("RemindTable2", "ME", "Aspirin", "After meals", "", null, nowMinute());
		Robolectric.buildService(RemindsetService.class).create().startCommand(0, 1);
		ShadowAlarmManager.ScheduledAlarm alarm = tick();
		// The saved intent of the PendingIntent names the receiver the alarm will reach.
		Intent sent = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(CallAlarm_Medicine.class.getName(), sent.getComponent().getClassName());

		alarm.operation.send();
		// Runs the receiver, which is expected to start Notify_Medicine.
		shadowOf(Looper.getMainLooper()).idle();
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(Notify_Medicine.class.getName(), open.getComponent().getClassName());
		Notify_Medicine notify = Robolectric.buildActivity(Notify_Medicine.class, open).setup().get();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(dialog).getMessage().toString();
		// The dialog text must contain the SetTime extra sent with the alarm and the reminder
		// name.
		assertTrue(message, message.contains(sent.getStringExtra("SetTime")) && message.contains("Aspirin"));
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Exactly one notification, whose text equals the dialog message and whose title is the
		// medicine-reminder string.
		assertEquals(1, shadowOf(manager).getAllNotifications().size());
		assertEquals(message, shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentText().toString());
		assertEquals(notify.getString(R.string.Remind_NotifyMedicine),
				shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentTitle().toString());

		MstartFlow.press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertTrue(notify.isFinishing());
	}

	@Test
	public void aMeasurementReminderRingsThroughNotifyMeasure() throws Exception {
		// Measurement reminders live in RemindTable; this one began yesterday with no practical
		// end.
		store("RemindTable", "PH", "Weight", "C0003003", day(-1), "9999/12/31", nowMinute());
		Robolectric.buildService(RemindsetService.class).create().startCommand(0, 1);
		tick().operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(Notify_Measure.class.getName(), open.getComponent().getClassName());
		Notify_Measure notify = Robolectric.buildActivity(Notify_Measure.class, open).setup().get();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("Weight"));
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(manager).getAllNotifications().size());
		assertEquals(shadowOf(dialog).getMessage().toString(),
				shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentText().toString());
		MstartFlow.press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertTrue(notify.isFinishing());
	}

	@Test
	public void storedRemindersRingOnTheirDayAndDate() throws Exception {
		Calendar today = Calendar.getInstance();
		// the weekday codes C0003004..C0003009 are Monday..Saturday, C0003010 Sunday
		int week = today.get(Calendar.DAY_OF_WEEK);
		// DAY_OF_WEEK gives Sunday 1 to Saturday 7, so Monday (2) maps to C0003004 and Sunday to
		// C0003010.
		String todayCode = week == Calendar.SUNDAY ? "C0003010" : String.format("C00030%02d", week + 2);
		// Tomorrow's code: on Monday (2) it gives (2 % 7) + 3 = 5, "C0003005"; on Saturday the
		// next day, Sunday, is C0003010.
		String otherCode = week == Calendar.SATURDAY ? "C0003010" : String.format("C00030%02d", (week % 7) + 3);
		// The service is started once; each case below then gets its own tick.
		Robolectric.buildService(RemindsetService.class).create().startCommand(0, 1);

		// The cases expect C0003003 and C0003002 to ring every day in range, an end of today and a
		// begin of tomorrow not to ring, C0003001 to ring only on its begin day, and a clinic
		// reminder only on its begin date.
		Object[][] cases = {
				// table, type, cycle, begin, end, rings (measurement reminders ring through CallAlarm_Measure)
				{"RemindTable", "PH", todayCode, day(-7), "9999/12/31", CallAlarm_Measure.class},
				{"RemindTable", "PH", otherCode, day(-7), "9999/12/31", null},
				{"RemindTable", "PH", "C0003003", day(-7), "9999/12/31", CallAlarm_Measure.class},
				{"RemindTable", "PH", "C0003002", day(-7), "9999/12/31", CallAlarm_Measure.class},
				{"RemindTable", "PH", "C0003003", day(-7), day(0), null},
				{"RemindTable", "PH", "C0003003", day(1), "9999/12/31", null},
				{"RemindTable", "PH", "C0003001", day(0), "9999/12/31", CallAlarm_Measure.class},
				{"RemindTable", "PH", "C0003001", day(-1), "9999/12/31", null},
				{"RemindTable2", "BA", "Cardiology", day(0), null, CallAlarm_Clinic.class},
				{"RemindTable2", "BA", "Cardiology", day(1), null, null},
		};
		for (Object[] c : cases) {
			// Clears both tables so only this case's row exists at its tick.
			db.delete("RemindTable", null, null);
			db.delete("RemindTable2", null, null);
			// The cycle code or clinic name goes into RemindWay; the name "Checkup" must come back
			// as the "msg" extra.
			store((String) c[0], (String) c[1], "Checkup", (String) c[2], (String) c[3], (String) c[4], nowMinute());
			ShadowAlarmManager.ScheduledAlarm alarm = tick();
			String what = c[1] + " " + c[2] + " " + c[3] + " to " + c[4];
			if (c[5] == null) {
				assertNull(what, alarm);
			} else {
				Intent sent = shadowOf(alarm.operation).getSavedIntent();
				assertEquals(what, ((Class<?>) c[5]).getName(), sent.getComponent().getClassName());
				assertEquals("Checkup", sent.getStringExtra("msg"));
			}
		}
	}

	@Test
	public void afterBootTheReceiverStartsTheService() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Runs the looper so the boot broadcast reaches its receiver, which must start
		// RemindsetService.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(RemindsetService.class.getName(), started.getComponent().getClassName());
	}
}
