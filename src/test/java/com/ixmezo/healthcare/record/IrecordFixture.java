package com.ixmezo.healthcare.record;

import static org.junit.Assert.assertNull;

import testsupport.Servers;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.ixmezo.healthcare.R;
import com.ixmezo.healthcare.common.Common;
import com.ixmezo.healthcare.util.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import webapi.ApiServer;

/** Test helper: the in-process server, the preferences login and the main screen leave, and reading the screens. */
final class IrecordFixture {

	static final String USER = "A123456789";

	final ApiServer server = new ApiServer(0);
	/** Every InsMeasureData request the server got, as sent. */
	final List<JSONObject> inserts = Collections.synchronizedList(new ArrayList<JSONObject>());
	final Context app = RuntimeEnvironment.getApplication();

	IrecordFixture() throws Exception {
		Common.WEB_API_URL = server.start();
		recordInserts();
		login();
		standards();
	}

	void stop() throws InterruptedException {
		Servers.stop(server);
	}

	/** POSTs a request as the app's GetUserDataAPI does and returns the reply. */
	JSONObject post(String json) throws Exception {
		return Servers.post(Common.WEB_API_URL, json, "AES_KEY_16_BYTES");
	}

	/** DATA and RelativeDATA as LoginActivity.saveLoginData writes them from the Login reply. */
	private void login() throws Exception {
		JSONObject r = post(new JSONObject().put("PersonNo", USER).put("Password", "123456")
				.put("Status", "HealthCare_Android").toString());
		app.getSharedPreferences("DATA", Context.MODE_PRIVATE).edit()
				.putString("personno", r.getString("PersonNo")).putString("name", r.getString("Name"))
				.putString("bucd", r.getString("Bucd")).putString("userId", r.getString("UserId"))
				.putString("deptId", r.getString("DeptId")).putString("RoleId", r.getString("RoleId"))
				.putString("Height", r.getString("Height")).putString("Sex", r.getString("Sex"))
				.putString("Age", r.getString("Age")).putString("Updid", r.getString("UserId"))
				.putString("Telephone", r.getString("Telephone")).putString("Idno", r.getString("Idno"))
				.putString("Weight", r.getString("Weight")).putString("loginId", USER).putString("password", "123456")
				.commit();
		app.getSharedPreferences("RelativeDATA", Context.MODE_PRIVATE).edit()
				.putString("RelativeNO", r.getString("PersonNo")).putString("RelativeName", r.getString("Name")).commit();
	}

	/** Standard_<bucd> as MainActivity fills it from GetMeasempStandardValue. */
	private void standards() throws Exception {
		JSONArray list = post(new JsonUtil().genJSon4StandardValue(USER)).getJSONArray("List");
		SharedPreferences.Editor e = app.getSharedPreferences("Standard_H099", Context.MODE_PRIVATE).edit();
		for (int i = 0; i < list.length(); i++) {
			JSONObject s = list.getJSONObject(i);
			String id = s.getString("StandardId");
			e.putString("StandardId_" + id, id).putString("ShowName_" + id, s.getString("ShowName"))
					.putString("ValueULimit_" + id, s.getString("ValueULimit"))
					.putString("ValueLLimit_" + id, s.getString("ValueLLimit"));
		}
		e.commit();
	}

	/** Wraps the server's InsMeasureData handler so the tests see what the screens send. */
	@SuppressWarnings("unchecked")
	private void recordInserts() throws Exception {
		Field f = ApiServer.class.getDeclaredField("handlers");
		f.setAccessible(true);
		Map<String, ApiServer.Handler> handlers = (Map<String, ApiServer.Handler>) f.get(server);
		final ApiServer.Handler ins = handlers.get("InsMeasureData");
		handlers.put("InsMeasureData", r -> {
			inserts.add(r);
			return ins.handle(r);
		});
	}

	/** Stores readings of the user taken daysAgo days ago at the time hhmm: id, value, id, value... */
	void seed(int daysAgo, String hhmm, String... idValues) throws Exception {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -daysAgo);
		String time = new SimpleDateFormat("yyyy/MM/dd").format(c.getTime()) + " " + hhmm;
		JSONArray list = new JSONArray();
		for (int i = 0; i < idValues.length; i += 2) {
			list.put(new JSONObject().put("MeasureId", idValues[i]).put("i_value", idValues[i + 1])
					.put("i_RLHand", "").put("i_InputType", "H"));
		}
		post(new JsonUtil().InsMeasureData(USER, time, "M", "70", USER, "R01", "H099B001", list));
	}

	/** Starts a screen; it holds none of the mobile app's controls. */
	<T extends Activity> T launch(Class<T> screen) {
		T a = Robolectric.buildActivity(screen, new Intent(app, screen)).setup().get();
		assertNull("no mobile header", a.findViewById(R.id.layout02));
		return a;
	}

	/** The table rows of a record screen, each as its cell texts. */
	static List<List<String>> rows(Activity a) {
		List<List<String>> rows = new ArrayList<>();
		LinearLayout table = a.findViewById(R.id.ValueLayout);
		for (int i = 0; i < table.getChildCount(); i++) {
			rows.add(cells((ViewGroup) table.getChildAt(i)));
		}
		return rows;
	}

	static List<String> cells(ViewGroup row) {
		List<String> cells = new ArrayList<>();
		for (int j = 0; j < row.getChildCount(); j++) {
			cells.add(((TextView) row.getChildAt(j)).getText().toString());
		}
		return cells;
	}

	/** The cell of the table showing text, or null. */
	static TextView cell(Activity a, String text) {
		LinearLayout table = a.findViewById(R.id.ValueLayout);
		for (int i = 0; i < table.getChildCount(); i++) {
			TableRow row = (TableRow) table.getChildAt(i);
			for (int j = 0; j < row.getChildCount(); j++) {
				if (((TextView) row.getChildAt(j)).getText().toString().equals(text)) {
					return (TextView) row.getChildAt(j);
				}
			}
		}
		return null;
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
