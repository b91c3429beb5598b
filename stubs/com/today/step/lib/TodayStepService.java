// Stand-in for the TodayStepCounter library's TodayStepService, written for this project: counts today's steps from
// the step-counter sensor (or, where a device has none, the step detector), keeps one record a hour with today's
// running total, shows the count in a notification whose tap sends BaseClickBroadcast.ACTION_CLICK to the app, and
// answers its clients through ISportStepInterface. The count and the records are kept in the service's own
// preferences, so a restarted service goes on with today's count; a new day (a date change, or the midnight alarm)
// starts again from 0.
package com.today.step.lib;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.IBinder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TodayStepService extends Service implements SensorEventListener {

	/** Action of the midnight alarm (StepAlertManagerUtils): close the old day. */
	static final String ACTION_NEW_DAY = "com.today.step.lib.ACTION_NEW_DAY";

	private static final String PREFS = "TodayStepService";
	private static final String CHANNEL = "com.today.step.lib";
	private static final int NOTIFICATION_ID = 1000;

	private SharedPreferences prefs;
	private SensorManager sensorManager;
	private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
	private final SimpleDateFormat hourFormat = new SimpleDateFormat("yyyy-MM-dd HH", Locale.US);

	private final ISportStepInterface.Stub binder = new ISportStepInterface.Stub() {
		@Override
		public int getCurrentTimeSportStep() {
			return todaySteps();
		}

		@Override
		public String getTodaySportStepArrayByDate(String date) {
			todaySteps();
			return date.equals(prefs.getString("day", "")) ? prefs.getString("records", "[]") : "[]";
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		prefs = getSharedPreferences(PREFS, MODE_PRIVATE);
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
		if (sensor == null) {
			sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
		}
		if (sensor != null) {
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && ACTION_NEW_DAY.equals(intent.getAction())) {
			todaySteps();
		}
		showNotification();
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		sensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		int steps = todaySteps();
		if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
			// The counter counts from the device's start: today's steps are the counter less its value when today's
			// count began. A counter below the last one seen means the device restarted; today's count goes on
			// from where it was.
			int counter = (int) event.values[0];
			int base = prefs.getInt("base", -1);
			if (base < 0 || counter < prefs.getInt("counter", 0)) {
				base = counter - steps;
			}
			prefs.edit().putInt("base", base).putInt("counter", counter).apply();
			steps = counter - base;
		} else if (event.values[0] == 1f) {
			steps++;
		}
		record(steps, System.currentTimeMillis());
		showNotification();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/** Today's count; on a new day the old day's count and records are dropped first. */
	private int todaySteps() {
		String today = dayFormat.format(new Date());
		if (!today.equals(prefs.getString("day", ""))) {
			// The counter value at the day's change is where the new day's count starts.
			int counter = prefs.getInt("counter", -1);
			prefs.edit().putString("day", today).putInt("steps", 0).putString("records", "[]")
					.putInt("base", counter).apply();
		}
		return prefs.getInt("steps", 0);
	}

	/** Stores today's total and updates this hour's record (or opens it). */
	private void record(int steps, long now) {
		try {
			JSONArray records = new JSONArray(prefs.getString("records", "[]"));
			JSONObject last = records.length() == 0 ? null : records.getJSONObject(records.length() - 1);
			if (last == null || !hourFormat.format(new Date(Long.parseLong(last.getString("sportDate"))))
					.equals(hourFormat.format(new Date(now)))) {
				last = new JSONObject();
				records.put(last);
			}
			last.put("today", dayFormat.format(new Date(now)));
			last.put("sportDate", String.valueOf(now));
			last.put("stepNum", String.valueOf(steps));
			prefs.edit().putInt("steps", steps).putString("records", records.toString()).apply();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private void showNotification() {
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(
					new NotificationChannel(CHANNEL, "Steps", NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(this, CHANNEL);
		} else {
			builder = new Notification.Builder(this);
		}
		Intent click = new Intent(BaseClickBroadcast.ACTION_CLICK).setPackage(getPackageName());
		PendingIntent tap = PendingIntent.getBroadcast(this, 0, click,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		int icon = getApplicationInfo().icon != 0 ? getApplicationInfo().icon : android.R.drawable.ic_dialog_info;
		builder.setSmallIcon(icon).setContentTitle(todaySteps() + " steps").setOngoing(true).setContentIntent(tap);
		manager.notify(NOTIFICATION_ID, builder.build());
	}
}
