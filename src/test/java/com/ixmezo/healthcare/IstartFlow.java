package com.ixmezo.healthcare;

import testsupport.Servers;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.today.step.lib.TodayStepService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import testsupport.Wait;
import webapi.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: the in-process server, the step service binding, and the way from the launcher to the main screen. */
final class IstartFlow {

	static final String USER = "A123456789";

	final ApiServer server = new ApiServer(0);
	final String url;
	final Application app = RuntimeEnvironment.getApplication();
	ServiceController<TodayStepService> steps;
	ActivityController<MainActivity> mainController;
	ActivityController<LoginActivity> loginController;

	IstartFlow() throws Exception {
		url = server.start();
		System.setProperty("web.api.url", url);
		// A new process: MainActivity's page type and measure list start empty.
		setStatic(MainActivity.class, "mType", "");
		MainActivity.mNewMeasureList.clear();
		// The device has a step counter; bindService reaches the step service the way the system would: through
		// the binder its onBind returns.
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
		steps = Robolectric.buildService(TodayStepService.class).create();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TodayStepService.class),
				steps.get().onBind(new Intent(app, TodayStepService.class)));
	}

	/** The step counter sensor reports its count (steps since the device started). */
	void counter(int count) {
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = sensors.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[]{count}).build());
	}

	void stop() throws InterruptedException {
		Servers.stop(server);
		System.clearProperty("web.api.url");
	}

	/** LoginActivity as the launcher starts it, the location chosen and confirmed on a first start. */
	LoginActivity launch() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(app, LoginActivity.class);
		loginController = Robolectric.buildActivity(LoginActivity.class, launcher).setup();
		LoginActivity login = loginController.get();
		Wait.until("the location dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.findViewById(R.id.button_confirm).performClick();
		idle();
		return login;
	}

	/** Types the account and password, taps login and returns the intent the screen started (null if none). */
	static Intent login(LoginActivity login, String account, String password) {
		((TextView) login.findViewById(R.id.edit_username)).setText(account);
		((TextView) login.findViewById(R.id.edit_password)).setText(password);
		int toasts = ShadowToast.shownToastCount();
		login.findViewById(R.id.login).performClick();
		List<Intent> started = new ArrayList<>();
		Wait.until("the login reply", () -> {
			Intent next = shadowOf(login).getNextStartedActivity();
			if (next != null) {
				started.add(next);
			}
			return !started.isEmpty() || ShadowToast.shownToastCount() > toasts;
		});
		return started.isEmpty() ? null : started.get(0);
	}

	/** From the launcher to the main screen with the home page filled. */
	MainActivity main() {
		return main(USER, "123456");
	}

	MainActivity main(String account, String password) {
		LoginActivity login = launch();
		Intent next = login(login, account, password);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// The login screen has finished: the system takes it down.
		loginController.pause().stop().destroy();
		mainController = Robolectric.buildActivity(MainActivity.class, next).setup();
		MainActivity main = mainController.get();
		Wait.until("the home page", () -> main.findViewById(R.id.TreatContent) != null
				&& ((TextView) main.findViewById(R.id.TreatContent)).length() > 0
				&& ((TextView) main.findViewById(R.id.hactivity_title)).getText().toString().contains("公告："));
		return main;
	}

	static ViewPager pager(MainActivity main) {
		return main.findViewById(R.id.pager);
	}

	/** Taps the bottom navigation item and returns the page the pager shows. */
	static View page(MainActivity main, int item) {
		BottomNavigationView navigation = main.findViewById(R.id.navigation);
		navigation.findViewById(item).performClick();
		idle();
		ViewPager pager = pager(main);
		return currentPage(pager);
	}

	/** The view of the pager's page that shows a fragment of the given type. */
	static View pageOf(MainActivity main, Class<?> type) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f) && f.isAdded() && !f.isDetached() && f.getView() != null) {
				return f.getView();
			}
		}
		return null;
	}

	/** The page the pager is on (where it comes to rest once a smooth scroll is done). */
	static View currentPage(ViewPager pager) {
		idle();
		for (int i = 0; i < pager.getChildCount(); i++) {
			View child = pager.getChildAt(i);
			if (child.getLeft() == pager.getCurrentItem() * pager.getWidth()) {
				return child;
			}
		}
		return null;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Stores readings of the user taken now: id, value, id, value... */
	void seed(String... idValues) throws Exception {
		String time = new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date());
		JSONArray list = new JSONArray();
		for (int i = 0; i < idValues.length; i += 2) {
			list.put(new JSONObject().put("MeasureId", idValues[i]).put("i_value", idValues[i + 1])
					.put("i_RLHand", "").put("i_InputType", "H"));
		}
		post(new com.ixmezo.healthcare.util.JsonUtil().InsMeasureData(USER, time, "M", "70", USER, "R01", "H099B001", list));
	}

	/** POSTs a request as the app's GetUserDataAPI does and returns the reply. */
	JSONObject post(String json) throws Exception {
		return Servers.post(url, json, "AES_KEY_16_BYTES");
	}

	/** The shown texts under a view, in order. */
	static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}

	static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}
}
