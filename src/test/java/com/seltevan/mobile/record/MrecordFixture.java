package com.seltevan.mobile.record;

import testsupport.Servers;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.seltevan.mobile.R;

import org.robolectric.RuntimeEnvironment;

import com.seltevan.mobile.common.Common;
import com.seltevan.mobile.common.UserDBHelper;
import com.seltevan.util.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import testsupport.Wait;
import webapi.ApiServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helper of part mrecord: the in-process server and the state Login_Photo and Menu_Main leave behind. */
final class MrecordFixture {
	static final String USER = "A123456789";
	static final String WIFE = "B223456789";

	private ApiServer server;

	/** Starts the server, points the app at it and leaves DATA, RelativeDATA, RelativeTABLE and the standards as after login. */
	MrecordFixture start() throws Exception {
		server = new ApiServer(0);
		Common.WEB_API_URL = server.start();
		Context ctx = RuntimeEnvironment.getApplication();
		ctx.getSharedPreferences("DATA", Context.MODE_PRIVATE).edit().putString("loginStatus", "Y")
				.putString("loginId", USER).putString("password", "123456").putString("userId", USER)
				.putString("username", "Wang Ming").putString("sex", "M").putString("age", "70")
				.putString("height", "170").putString("weight", "65").putString("deptid", "H099B001")
				.putString("roleid", "R01").putString("bucd", "H099").commit();
		ctx.getSharedPreferences("RelativeDATA", Context.MODE_PRIVATE).edit().putString("RelativeNO", USER).commit();
		ContentValues cv = new ContentValues();
		cv.put("Userid", USER);
		cv.put("Relative_UserID", WIFE);
		cv.put("Relative_Name", "Li Hua");
		cv.put("Relative_Appellation", "Wife");
		new UserDBHelper(ctx).getWritableDatabase().insert("RelativeTABLE", "", cv);
		// Menu_Main's GetMeasempStandardValue request, stored as its parseResults stores it
		JSONArray list = post(new JsonUtil().genJSon4Standard(USER)).getJSONArray("List");
		SharedPreferences.Editor standard = ctx.getSharedPreferences("H099Standard", 0).edit();
		for (int i = 0; i < list.length(); i++) {
			JSONObject s = list.getJSONObject(i);
			String id = s.getString("StandardId");
			standard.putString(id + "StandardId", id).putString(id + "ShowName", s.getString("ShowName"))
					.putString(id + "ValueULimit", s.getString("ValueULimit"))
					.putString(id + "ValueLLimit", s.getString("ValueLLimit"));
		}
		standard.commit();
		return this;
	}

	/**
	 * Stops the server once the requests the screens queued are through: one cut off in the middle would hold
	 * AsyncTask's serial executor, which every later test shares.
	 */
	void stop() throws InterruptedException {
		Servers.stop(server);
	}

	/** One request as the apps send it; the server's reply. */
	static JSONObject post(String json) throws Exception {
		return Servers.post(Common.WEB_API_URL, json, "0123456789012345");
	}

	/** "yyyy/MM/dd HH:mm" of the given hour, days ago. */
	static String daysAgo(int days, int hour) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -days);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, 0);
		return new SimpleDateFormat("yyyy/MM/dd HH:mm").format(c.getTime());
	}

	/** Stores measurements of one time for a person, as an InsMeasureData from a screen does: id, value, id, value... */
	static void measure(String person, String time, String... idValues) throws Exception {
		JSONArray list = new JSONArray();
		for (int i = 0; i < idValues.length; i += 2) {
			list.put(new JSONObject().put("MeasureId", idValues[i]).put("i_value", idValues[i + 1]));
		}
		post(new JsonUtil().InsMeasureData(person, time, "M", "70", person, "R01", "H099B001", list));
	}

	/** Starts a screen; it holds none of the health-care app's controls. */
	static <T extends Activity> T launch(Class<T> screen) {
		T a = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
		assertTrue("no health-care toolbar or chart", a.findViewById(R.id.toolbar) == null && a.findViewById(R.id.chart) == null);
		return a;
	}

	/** The rows of the screen's ValueLayout, each as its cells' texts, after the server's list has been drawn. */
	static List<List<String>> table(Activity a) {
		TableLayout t = (TableLayout) a.findViewById(R.id.ValueLayout);
		List<List<String>> rows = new ArrayList<List<String>>();
		for (int r = 0; r < t.getChildCount(); r++) {
			TableRow row = (TableRow) t.getChildAt(r);
			List<String> cells = new ArrayList<String>();
			for (int c = 0; c < row.getChildCount(); c++) {
				cells.add(((TextView) row.getChildAt(c)).getText().toString());
			}
			rows.add(cells);
		}
		return rows;
	}

	static int cellColor(Activity a, int row, int cell) {
		TableLayout t = (TableLayout) a.findViewById(R.id.ValueLayout);
		View v = ((TableRow) t.getChildAt(row)).getChildAt(cell);
		return ((ColorDrawable) v.getBackground()).getColor();
	}

	static int color(int id) {
		return RuntimeEnvironment.getApplication().getResources().getColor(id);
	}

	/** Waits for n rows in the screen's table; the first must then be whole on the screen. */
	static void waitRows(Activity a, int n) {
		TableLayout t = (TableLayout) a.findViewById(R.id.ValueLayout);
		Wait.until(n + " table rows", () -> t.getChildCount() == n);
		shadowOf(Looper.getMainLooper()).idle();
		Rect shown = new Rect();
		View row = t.getChildAt(0);
		assertTrue("first row on screen", n == 0 || row.getGlobalVisibleRect(shown) && shown.height() == row.getHeight()
				&& shown.bottom <= a.getWindow().getDecorView().getHeight());
	}

	/**
	 * Taps the chart where the point (x, y) is drawn: inside the margins 30, 70, 10, 30 (top, left, bottom,
	 * right) that the screens set, above the room the chart keeps for the x labels and title (the screens set
	 * both text sizes to 15 * scale), with x from -limits - 0.5 to 0.5 and y from yMin to yMax.
	 */
	static void tapChart(Activity a, int limits, double x, double y, double yMin, double yMax) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		View chart = ((LinearLayout) a.findViewById(R.id.ChartLayout)).getChildAt(0);
		int w = chart.getWidth(), h = chart.getHeight();
		float px = (float) (70 + (x + limits + 0.5) * (w - 100) / (limits + 1.0));
		int bottom = h - 10 - (int) (15 * Common.scale * 1.5f + 15 * Common.scale);
		float py = (float) (bottom - (y - yMin) * (bottom - 30) / (yMax - yMin));
		long t = SystemClock.uptimeMillis();
		chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, px, py, 0));
		chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, px, py, 0));
	}
}
