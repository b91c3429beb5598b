/*
 * Robolectric tests for the pedometer screen and the services behind it. They cover step counts
 * taken from the sensor, distance, calories, minutes and hourly bars, the walk plan and its
 * reminder, and the step notification's tap. The inherited flow feeds sensor counts and opens
 * MainActivity. The pedometer helper opens PedometerActivity from the treasure box page and idles
 * one 800 ms refresh so the arc shows the goal. Helpers such as startedServices and the drain
 * loops consume Robolectric's queues of started services, activities and alarms, so later reads
 * see only new entries.
 */
package com.ixmezo.healthcare;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.ixmezo.healthcare.service.RemindService;
import com.ixmezo.healthcare.service.StepService;
import com.ixmezo.healthcare.treasurebox.PedometerActivity;
import com.ixmezo.healthcare.treasurebox.SetPlanActivity;
import com.today.step.lib.BaseClickBroadcast;
import com.today.step.lib.ISportStepInterface;
import com.today.step.lib.TodayStepService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IstartPedometerTest extends IstartCase {

	/**
	 * The first sensor count acts as the baseline, so counts of 1000 and then 3000 give 2000 steps
	 * for today against the default goal of 10000.
	 */
	@Test
	public void pedometerShowsTodaysStepsFromTheSensor() {
		flow.counter(1000);
		flow.counter(3000);
		MainActivity main = flow.main();
		PedometerActivity pedometer = pedometer(main).get();
		assertEquals("2000/10000", arc(pedometer));
		// 65 kg: 2000 steps of 0.6 m are 1.2 km, 81 kcal, 17 minutes.
		assertEquals("81", text(pedometer, R.id.calorie_tv));
		assertEquals("17", text(pedometer, R.id.time_tv));
		assertEquals("1.2", text(pedometer, R.id.km_tv));
		// The first reading yields exactly one bar, placed at the current hour, and its height
		// equals the 2000 steps counted so far.
		List<BarEntry> bars = bars(pedometer);
		assertEquals(1, bars.size());
		assertEquals(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), bars.get(0).getX(), 0);
		assertEquals(2000, bars.get(0).getY(), 0);

		// MainActivity's refresh carries on the count while the pedometer shows.
		flow.counter(3500);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
		assertEquals("2500/10000", arc(pedometer));
		assertEquals("1.5", text(pedometer, R.id.km_tv));
	}

	@Test
	public void theStepServiceThePedometerStartsCountsFromTheSensor() {
		// Opening the pedometer must start StepService. The test then builds its own instance of
		// that service to read its count directly.
		pedometer(flow.main());
		assertTrue(startedServices().contains(StepService.class.getName()));
		StepService service = Robolectric.buildService(StepService.class).create().get();
		// the first count since the device started is the baseline
		flow.counter(5000);
		flow.counter(5003);
		flow.counter(5010);
		assertEquals(10, service.getStepCount());
	}

	/**
	 * The reminder service starts with MainActivity. The plan screen is built from the intent the
	 * pedometer's set button sends.
	 */
	@Test
	public void walkPlanSetsTheGoalAndTheReminder() {
		MainActivity main = flow.main();
		assertTrue(startedServices().contains(RemindService.class.getName()));
		ActivityController<PedometerActivity> controller = pedometer(main);
		PedometerActivity pedometer = controller.get();
		pedometer.findViewById(R.id.tv_set).performClick();
		Intent intent = shadowOf(pedometer).getNextStartedActivity();
		assertEquals(SetPlanActivity.class.getName(), intent.getComponent().getClassName());
		SetPlanActivity plan = Robolectric.buildActivity(SetPlanActivity.class, intent).setup().get();
		// With nothing saved yet, the plan screen shows the default goal of 10000 and the default
		// reminder time of 08:00.
		assertEquals("10000", text(plan, R.id.planwalk_value));
		assertEquals("08:00", text(plan, R.id.remindtime_value));
		((TextView) plan.findViewById(R.id.planwalk_value)).setText("8000");
		plan.findViewById(R.id.remindtime_value).performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// Choosing 7:05 on the picker and confirming must write the zero-padded "07:05" back into
		// the field.
		picker.updateTime(7, 5);
		picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
		assertEquals("07:05", text(plan, R.id.remindtime_value));
		((CheckBox) plan.findViewById(R.id.remind_checkbox)).setChecked(false);
		// Saving finishes the plan screen and stores the goal, the time and the unchecked reminder
		// flag as "0" under the DATA preferences.
		plan.findViewById(R.id.save_button).performClick();
		assertTrue(plan.isFinishing());
		SharedPreferences data = flow.app.getSharedPreferences("DATA", Context.MODE_PRIVATE);
		assertEquals("8000", data.getString("planWalk_QTY", ""));
		assertEquals("07:05", data.getString("achieveTime", ""));
		assertEquals("0", data.getString("remind", ""));

		// Taking the pedometer through a full stop and restart, then one refresh, makes it show
		// the new goal of 8000.
		controller.pause().stop().restart().start().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
		assertTrue(arc(pedometer).endsWith("/8000"));

		// The next start of the main screen stops the running reminder.
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		// The shadow ActivityManager reports RemindService as running, so a freshly created
		// MainActivity is expected to stop it.
		running.service = new ComponentName(flow.app, RemindService.class);
		shadowOf((ActivityManager) flow.app.getSystemService(Context.ACTIVITY_SERVICE))
				.setServices(Collections.singletonList(running));
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(RemindService.class.getName(), shadowOf(flow.app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void walkReminderAtTheSetTimeOpensTheMainScreen() throws Exception {
		flow.main();
		Intent start = null;
		// Drains every started service and keeps the last RemindService intent, so the service
		// below is built with the same start intent the app used.
		for (Intent i; (i = shadowOf(flow.app).getNextStartedService()) != null; ) {
			if (RemindService.class.getName().equals(i.getComponent().getClassName())) {
				start = i;
			}
		}
		// Near the end of a minute the test waits 3 s first, so the HH:mm written next cannot roll
		// over before the service compares it with the clock.
		if (Calendar.getInstance().get(Calendar.SECOND) >= 58) {
			Thread.sleep(3000);
		}
		flow.app.getSharedPreferences("DATA", Context.MODE_PRIVATE).edit()
				.putString("achieveTime", new SimpleDateFormat("HH:mm").format(System.currentTimeMillis())).commit();
		// Notification 0 is absent right after the start command and appears after 60 s of looper
		// time. This shows the reminder fires from a scheduled check and not at once.
		Robolectric.buildService(RemindService.class, start).create().startCommand(0, 1);
		NotificationManager manager = (NotificationManager) flow.app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNull(shadowOf(manager).getNotification(0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));

		Notification reminder = shadowOf(manager).getNotification(0);
		assertEquals("计步提醒", shadowOf(reminder).getContentTitle());
		assertEquals("您所设定的计步时间已到", shadowOf(reminder).getContentText());
		// The notification's channel must have importance above NONE; otherwise the reminder would
		// not be shown.
		assertTrue(manager.getNotificationChannel(reminder.getChannelId()).getImportance()
				> NotificationManager.IMPORTANCE_NONE);
		// Sending the reminder's content intent must start MainActivity.
		reminder.contentIntent.send();
		assertEquals(MainActivity.class.getName(), shadowOf(flow.app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tappingTheStepNotificationOpensTheAppWhenInTheBackground() throws Exception {
		flow.main();
		flow.counter(500);
		// The step notification's tap is a broadcast with BaseClickBroadcast's click action, not a
		// direct activity start.
		PendingIntent tap = stepNotification().contentIntent;
		assertEquals(BaseClickBroadcast.ACTION_CLICK, shadowOf(tap).getSavedIntent().getAction());
		ShadowAlarmManager alarms = shadowOf((AlarmManager) flow.app.getSystemService(Context.ALARM_SERVICE));
		// getNextScheduledAlarm removes the alarm it returns, so this empty loop clears the queue
		// and the midnight checks below see only the alarm the tap sets.
		while (alarms.getNextScheduledAlarm() != null) {
			// the alarm TodayStepManager.init set
		}

		// In the foreground nothing opens; the alarm is set again.
		while (shadowOf(flow.app).getNextStartedActivity() != null) {
		}
		// Stale activity starts are drained first, so a null afterwards means the tap itself
		// opened nothing while MainActivity is in the foreground.
		tap.send();
		IstartFlow.idle();
		assertNull(shadowOf(flow.app).getNextStartedActivity());
		assertMidnightAlarm(alarms.getNextScheduledAlarm());

		// Once MainActivity is paused and stopped, the same tap opens it with exactly NEW_TASK and
		// CLEAR_TOP, and it schedules the midnight alarm again.
		flow.mainController.pause().stop();
		tap.send();
		IstartFlow.idle();
		Intent opened = shadowOf(flow.app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, opened.getFlags());
		assertMidnightAlarm(alarms.getNextScheduledAlarm());
	}

	@Test
	public void stepRulesCaloriesDistanceAndHourlyBars() throws Exception {
		// Today's records: 08:05 120, 08:40 150, 09:10 400, 11:00 500 (running totals); 10000 steps now.
		final String records = "[" + record(8, 5, 120) + "," + record(8, 40, 150) + "," + record(9, 10, 400) + ","
				+ record(11, 0, 500) + "]";
		// A stub bound in place of TodayStepService reports 10000 steps and returns the fixed
		// records, so the numbers do not depend on sensor counts.
		ISportStepInterface.Stub service = new ISportStepInterface.Stub() {
			@Override
			public int getCurrentTimeSportStep() {
				return 10000;
			}

			@Override
			public String getTodaySportStepArrayByDate(String date) {
				return records;
			}
		};
		shadowOf(flow.app).setComponentNameAndServiceForBindService(new ComponentName(flow.app, TodayStepService.class),
				service);
		PedometerActivity pedometer = pedometer(flow.main()).get();
		// For 10000 steps the screen must show 404 kcal, 83 minutes and 10000 × 0.6 m = 6.0 km.
		assertEquals("10000/10000", arc(pedometer));
		assertEquals("404", text(pedometer, R.id.calorie_tv));
		assertEquals("83", text(pedometer, R.id.time_tv));
		assertEquals("6.0", text(pedometer, R.id.km_tv));
		// Each bar is the rise in the running total within its hour: hour 8 ends at 150; hour 9 is
		// 400 − 150 = 250; hour 11 is 500 − 400 = 100. Hour 10 has no record and gets no bar.
		List<String> bars = new ArrayList<>();
		for (BarEntry e : bars(pedometer)) {
			bars.add((int) e.getX() + ":" + (int) e.getY());
		}
		assertEquals("[8:150, 9:250, 11:100]", bars.toString());
	}

	/**
	 * Builds one record as a JSON string with today's date, the epoch milliseconds of the given
	 * hour and minute today, and the running step total.
	 */
	private static String record(int hour, int minute, int total) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		return "{\"today\":\"" + new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + "\",\"sportDate\":\""
				+ c.getTimeInMillis() + "\",\"stepNum\":\"" + total + "\"}";
	}

	/**
	 * Returns the first posted notification whose content intent is a broadcast, taken to be the
	 * step notification. It throws AssertionError when there is none.
	 */
	private Notification stepNotification() {
		NotificationManager manager = (NotificationManager) flow.app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification n : shadowOf(manager).getAllNotifications()) {
			if (n.contentIntent != null && shadowOf(n.contentIntent).isBroadcast()) {
				return n;
			}
		}
		throw new AssertionError("no step notification");
	}

	/**
	 * Checks that an alarm fires at the next local midnight, exactly 00:00:00.000 tomorrow, and
	 * that its operation targets TodayStepService.
	 */
	private static void assertMidnightAlarm(ShadowAlarmManager.ScheduledAlarm alarm) {
		Calendar midnight = Calendar.getInstance();
		midnight.add(Calendar.DATE, 1);
		midnight.set(Calendar.HOUR_OF_DAY, 0);
		midnight.set(Calendar.MINUTE, 0);
		midnight.set(Calendar.SECOND, 0);
		midnight.set(Calendar.MILLISECOND, 0);
		assertEquals(midnight.getTimeInMillis(), alarm.getTriggerAtMs());
		assertEquals(TodayStepService.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
	}

	/**
	 * Drains Robolectric's queue of started services, so a second call returns only services
	 * started after the first.
	 */
	private List<String> startedServices() {
		List<String> started = new ArrayList<>();
		for (Intent i; (i = shadowOf(flow.app).getNextStartedService()) != null; ) {
			started.add(i.getComponent().getClassName());
		}
		return started;
	}

	/**
	 * Opens the treasure box page and taps the pedometer entry. It then builds PedometerActivity
	 * from the captured intent and idles one refresh so its first values are drawn.
	 */
	private static ActivityController<PedometerActivity> pedometer(MainActivity main) {
		IstartFlow.page(main, R.id.navigation_treasurebox).findViewById(R.id.pedometer_layout).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(PedometerActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<PedometerActivity> controller = Robolectric.buildActivity(PedometerActivity.class, intent).setup();
		// MainActivity's next refresh (every 800 ms) draws the count against the saved goal.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
		return controller;
	}

	/**
	 * The arc view reports its "steps/goal" text through its content description.
	 */
	private static String arc(PedometerActivity pedometer) {
		return pedometer.findViewById(R.id.stepArcView).getContentDescription().toString();
	}

	/**
	 * Returns the entries of the chart's first data set, one per hour that has steps.
	 */
	private static List<BarEntry> bars(PedometerActivity pedometer) {
		BarChart chart = pedometer.findViewById(R.id.chart);
		return chart.getData().getDataSetByIndex(0).getValues();
	}

	/**
	 * Reads a TextView's text as a String by id within a whole activity.
	 */
	private static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
