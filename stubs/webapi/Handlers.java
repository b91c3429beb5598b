package webapi;

/*
 * Request handlers of the replacement web API (see ApiServer), written for this project from the apps' callers.
 * Reference data comes from data.json beside this class; what the apps write is kept in memory.
 *
 * Rules the apps rely on:
 * - Result "A01" = done. Login: E13 = no such account (Login_E13), E12 = wrong password (Login_fail);
 *   InsEmployees: E19 = the Idno is already an account; E20 = the record to change or delete does not exist.
 * - PersonNo and UserId of an account are one value; a registered member's PersonNo is its Idno.
 * - Windows (StartDate..EndDate) are read by day, both ends included: "2026/01/02 10:00" lies in a window that
 *   starts "2026/01/02 18:00:00" (the exercise log asks for now .. 30 days ahead and lists today's records).
 * - Measurements: OverType "H"/"L" when a numeric value is above/below the limits of the id's normal standard
 *   (data.json "Normal"), else "N"; lists are newest first and rows of one MeasureTime stay adjacent.
 */

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Handlers {

	static final String DONE = "A01";

	private final ApiServer server;
	private final JSONObject data;
	private final Map<String, JSONObject> accounts = new LinkedHashMap<>();
	private final Map<String, String[]> standards = new LinkedHashMap<>();   // id -> {ShowName, ULimit, LLimit}
	private final List<JSONObject> relatives = new ArrayList<>();             // PersonNo, RelativeNo, Appellation
	private final List<JSONObject> measures = new ArrayList<>();              // PersonNo, MeasureID, MeasureTime, MeaValue, OverType, InputType
	private final List<JSONObject> consults = new ArrayList<>();              // ConsultId, PersonNo, DataDate, title, Messages
	private final List<JSONObject> measureReminds = new ArrayList<>();        // PersonNo, Item (code), BeginDate, EndDate, EventTime, frequency_id
	private final List<JSONObject> exercises = new ArrayList<>();             // PersonNo, Item, Calories, BodyWeight, EventTime, EndTime
	private final Map<String, String> phones = new HashMap<>();               // PersonNo -> PhoneSerNo
	private int nextConsultId = 1;

	Handlers(ApiServer server) {
		this.server = server;
		try {
			data = new JSONObject(readResource("data.json"));
			for (JSONObject a : objects(data.getJSONArray("Accounts"))) {
				accounts.put(a.getString("PersonNo"), a);
			}
			JSONArray st = data.getJSONArray("Standards");
			for (int i = 0; i < st.length(); i++) {
				JSONArray s = st.getJSONArray(i);
				standards.put(s.getString(0), new String[] { s.getString(1), s.getString(2), s.getString(3) });
			}
			for (JSONObject r : objects(data.getJSONArray("Relatives"))) {
				relatives.add(new JSONObject(r.toString()));
			}
			for (JSONObject m : objects(data.getJSONArray("Measures"))) {
				String time = new SimpleDateFormat("yyyy/MM/dd").format(
						new Date(System.currentTimeMillis() - m.getInt("DaysAgo") * 86400000L)) + " " + m.getString("Time");
				JSONObject values = m.getJSONObject("Values");
				for (java.util.Iterator<String> ids = values.keys(); ids.hasNext(); ) {
					String id = ids.next();
					measures.add(new JSONObject().put("PersonNo", m.getString("PersonNo")).put("MeasureID", id)
							.put("MeasureTime", time).put("MeaValue", values.getString(id))
							.put("OverType", overType(id, values.getString(id))).put("InputType", "D"));
				}
			}
			for (JSONObject c : objects(data.getJSONArray("Consults"))) {
				consults.add(new JSONObject(c.toString()));
				nextConsultId = Math.max(nextConsultId, Integer.parseInt(c.getString("ConsultId")) + 1);
			}
		} catch (JSONException | IOException e) {
			throw new IllegalStateException("webapi/data.json: " + e, e);
		}
	}

	void register() {
		ApiServer s = server;
		// accounts and locations
		s.on("Login", this::login);
		s.on("InsEmployees", this::insEmployees);
		s.on("GetServiceIP", this::getServiceIP);
		s.on("GetBucdList", r -> list(data.getJSONArray("BucdList")));
		s.on("GetDeptList", this::getDeptList);
		s.on("PushServerPhone", this::pushServerPhone);
		// relatives
		s.on("QueryRelative", this::queryRelative);
		s.on("InsRelative", this::insRelative);
		s.on("UpdateRelative", this::updateRelative);
		s.on("DelRelative", this::delRelative);
		// measurements
		s.on("GetMeasempStandardValue", this::getStandardValues);
		s.on("InsMeasureData", this::insMeasureData);
		s.on("QueryMeasureData", r -> list(measureRows(r, false)));
		s.on("QueryAllMeasureData", r -> list(measureRows(r, true)));
		s.on("NewMeasure", this::newMeasure);
		// consultations
		s.on("QueryEmpConsult", this::queryEmpConsult);
		s.on("InsConsult", this::insConsult);
		s.on("QueryConsultId", this::queryConsultId);
		s.on("InsConsultReply", this::insConsultReply);
		// reminders
		s.on("GetMeasurementItemList", r -> list(data.getJSONArray("MeasureItems")));
		s.on("GetCodeData", r -> list(data.getJSONObject("Codes").optJSONArray(r.optString("TCate"))));
		s.on("InsMeasurementRemind", this::insMeasurementRemind);
		s.on("GetMeasurementRemind", this::getMeasurementRemind);
		s.on("DelMeasurementRemind", this::delMeasurementRemind);
		s.on("GetReminder", r -> list(forBucd(data.getJSONArray("Reminders"), "Bucd", r), "ContentStr"));
		// life
		s.on("GetExerciseList", r -> list(data.getJSONArray("Exercises")));
		s.on("GetExerciseRecord", this::getExerciseRecord);
		s.on("InsExerciseRecord", this::insExerciseRecord);
		s.on("GetFoodCaloriesList", r -> list(data.getJSONArray("Foods")));
		// knowledge and activities
		s.on("GetKnowDoc", this::getKnowDoc);
		s.on("GetKnowDocDetail", this::getKnowDocDetail);
		s.on("GetHactivity", r -> list(forBucd(data.getJSONArray("Hactivities"), "Buextcd", r),
				"HNo", "Acttitle", "Buextcd", "Actbdate", "Actedate"));
		s.on("GetHactivityDetail", this::getHactivityDetail);
	}

	// ---- accounts ----

	private JSONObject login(JSONObject r) throws JSONException {
		JSONObject a = accounts.get(r.optString("PersonNo"));
		if (a == null) {
			return result("E13");
		}
		if (!a.getString("Password").equals(r.optString("Password"))) {
			return result("E12");
		}
		JSONObject reply = copy(a, "PersonNo", "Name", "Sex", "Age", "Height", "Weight", "Bucd", "DeptId", "RoleId",
				"Telephone", "Idno");
		return reply.put("UserId", a.getString("PersonNo")).put("Result", DONE);
	}

	private JSONObject insEmployees(JSONObject r) throws JSONException {
		String idno = r.optString("Idno");
		if (accounts.containsKey(idno)) {
			return result("E19");
		}
		JSONObject a = new JSONObject()
				.put("PersonNo", idno).put("Idno", idno).put("Password", r.optString("Password"))
				.put("Name", r.optString("Name")).put("Sex", r.optString("Sex"))
				.put("Birthdate", r.optString("Birthdate")).put("Age", String.valueOf(age(r.optString("Birthdate"))))
				.put("Height", number(r.optString("Bodyheight"))).put("Weight", number(r.optString("BodyWeight")))
				.put("Bucd", r.optString("Bucd")).put("DeptId", r.optString("DeptId")).put("RoleId", "R01")
				.put("Telephone", r.optString("CellPhone"));
		accounts.put(idno, a);
		return result(DONE);
	}

	private JSONObject getServiceIP(JSONObject r) throws JSONException {
		JSONArray list = new JSONArray(data.getJSONArray("ServiceList").toString());
		for (JSONObject w : objects(list)) {
			for (JSONObject item : objects(w.getJSONArray("ServiceItem"))) {
				if ("C0006401".equals(item.getString("ServiceIP"))) {
					item.put("ServiceAddr", server.getUrl());
				}
			}
		}
		return result(DONE).put("ServiceList", list);
	}

	private JSONObject getDeptList(JSONObject r) throws JSONException {
		String bucd = r.optString("Bucd");
		String bucdName = "";
		for (JSONObject b : objects(data.getJSONArray("BucdList"))) {
			if (b.getString("bucd").equals(bucd)) {
				bucdName = b.getString("butitle");
			}
		}
		JSONArray list = new JSONArray();
		for (JSONObject d : objects(data.getJSONArray("DeptList"))) {
			if (d.getString("Bucd").equals(bucd)) {
				list.put(copy(d, "deptcd", "deptname"));
			}
		}
		return result(DONE).put("Bucd", bucd).put("BucdName", bucdName).put("List", list);
	}

	private JSONObject pushServerPhone(JSONObject r) throws JSONException {
		phones.put(r.optString("PersonNo"), r.optString("PhoneSerNo"));
		return result(DONE);
	}

	// ---- relatives (RelativeId = the relative's PersonNo) ----

	private JSONObject queryRelative(JSONObject r) throws JSONException {
		JSONArray list = new JSONArray();
		for (JSONObject rel : relatives) {
			if (rel.getString("PersonNo").equals(r.optString("PersonNo"))) {
				JSONObject a = accounts.get(rel.getString("RelativeNo"));
				list.put(new JSONObject().put("RelativeId", rel.getString("RelativeNo"))
						.put("NAME", a == null ? "" : a.getString("Name"))
						.put("Appellation", rel.getString("Appellation")));
			}
		}
		return result(DONE).put("List", list);
	}

	private JSONObject insRelative(JSONObject r) throws JSONException {
		if (!accounts.containsKey(r.optString("RelativeNo"))) {
			return result("E13");
		}
		JSONObject rel = findRelative(r);
		if (rel == null) {
			relatives.add(new JSONObject().put("PersonNo", r.optString("PersonNo"))
					.put("RelativeNo", r.optString("RelativeNo")).put("Appellation", r.optString("Appellation")));
		}
		return result(DONE);
	}

	private JSONObject updateRelative(JSONObject r) throws JSONException {
		JSONObject rel = findRelative(r);
		if (rel == null) {
			return result("E20");
		}
		rel.put("Appellation", r.optString("Appellation"));
		return result(DONE);
	}

	private JSONObject delRelative(JSONObject r) throws JSONException {
		JSONObject rel = findRelative(r);
		if (rel == null) {
			return result("E20");
		}
		relatives.remove(rel);
		return result(DONE);
	}

	private JSONObject findRelative(JSONObject r) throws JSONException {
		for (JSONObject rel : relatives) {
			if (rel.getString("PersonNo").equals(r.optString("PersonNo"))
					&& rel.getString("RelativeNo").equals(r.optString("RelativeNo"))) {
				return rel;
			}
		}
		return null;
	}

	// ---- measurements ----

	private JSONObject getStandardValues(JSONObject r) throws JSONException {
		JSONArray list = new JSONArray();
		for (Map.Entry<String, String[]> e : standards.entrySet()) {
			list.put(new JSONObject().put("StandardId", e.getKey()).put("ShowName", e.getValue()[0])
					.put("ValueULimit", e.getValue()[1]).put("ValueLLimit", e.getValue()[2]));
		}
		return result(DONE).put("List", list);
	}

	/** "H" above, "L" below the limits of the measure id's normal standard; "N" otherwise (text, no standard). */
	String overType(String measureId, String value) {
		String[] s = standards.get(data.optJSONObject("Normal").optString(measureId));
		if (s == null) {
			return "N";
		}
		double v;
		try {
			v = Double.parseDouble(value.trim());
		} catch (NumberFormatException text) {
			return "N";
		}
		return v > Double.parseDouble(s[1]) ? "H" : v < Double.parseDouble(s[2]) ? "L" : "N";
	}

	private JSONObject insMeasureData(JSONObject r) throws JSONException {
		String time = r.optString("EventTime");
		for (JSONObject item : objects(r.getJSONArray("List"))) {
			String id = item.getString("MeasureId");
			String value = item.optString("i_value");
			measures.add(new JSONObject().put("PersonNo", r.optString("PersonNo")).put("MeasureID", id)
					.put("MeasureTime", time).put("MeaValue", value).put("OverType", overType(id, value))
					.put("InputType", item.optString("i_InputType")));
		}
		return result(DONE);
	}

	/** The person's rows of the listed ids within the window, newest first (a stable sort keeps one time's rows together), with the reply's advice. */
	private JSONArray measureRows(JSONObject r, boolean withAdvice) throws JSONException {
		List<String> ids = new ArrayList<>();
		for (JSONObject m : objects(r.optJSONArray("List"))) {
			ids.add(m.getString("MeasureId"));
		}
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject m : measures) {
			if (m.getString("PersonNo").equals(r.optString("PersonNo")) && ids.contains(m.getString("MeasureID"))
					&& inWindow(m.getString("MeasureTime"), r)) {
				rows.add(copy(m, "MeasureID", "MeasureTime", "MeaValue", "OverType"));
			}
		}
		rows.sort((a, b) -> b.optString("MeasureTime").compareTo(a.optString("MeasureTime")));
		if (withAdvice) {
			// One advice for the reply: H if the newest value of any id is high, else L if any is low, else N.
			Map<String, String> newest = new LinkedHashMap<>();
			for (JSONObject row : rows) {
				newest.putIfAbsent(row.getString("MeasureID"), row.getString("OverType"));
			}
			String flag = newest.containsValue("H") ? "H" : newest.containsValue("L") ? "L" : "N";
			for (JSONObject row : rows) {
				row.put("TreatContent", data.getJSONObject("TreatContent").getString(flag));
			}
		}
		return new JSONArray(rows);
	}

	/** The latest value of each measure id for the person; IsNormal "1" normal, "0" high, "-1" low. */
	private JSONObject newMeasure(JSONObject r) throws JSONException {
		Map<String, JSONObject> latest = new LinkedHashMap<>();
		for (JSONObject m : measures) {
			if (m.getString("PersonNo").equals(r.optString("PersonNo"))) {
				JSONObject old = latest.get(m.getString("MeasureID"));
				if (old == null || m.getString("MeasureTime").compareTo(old.getString("MeasureTime")) >= 0) {
					latest.put(m.getString("MeasureID"), m);
				}
			}
		}
		JSONArray list = new JSONArray();
		for (JSONObject m : latest.values()) {
			String over = m.getString("OverType");
			list.put(new JSONObject().put("measure_id", m.getString("MeasureID"))
					.put("MeasureTime", m.getString("MeasureTime")).put("value1", m.getString("MeaValue"))
					.put("IsNormal", over.equals("H") ? "0" : over.equals("L") ? "-1" : "1"));
		}
		return result(DONE).put("List", list);
	}

	// ---- consultations ----

	private JSONObject queryEmpConsult(JSONObject r) throws JSONException {
		JSONArray list = new JSONArray();
		for (JSONObject c : consults) {
			if (!c.getString("PersonNo").equals(r.optString("PersonNo"))) {
				continue;
			}
			JSONArray msgs = c.getJSONArray("Messages");
			// replied once someone other than the asker wrote in the thread; the reply is the latest such message
			JSONObject last = null;
			for (JSONObject m : objects(msgs)) {
				if (!m.optString("PersonNo").equals(c.getString("PersonNo"))) {
					last = m;
				}
			}
			boolean replied = last != null;
			list.put(new JSONObject().put("ConsultId", c.getString("ConsultId"))
					.put("name", nameOf(c.getString("PersonNo"))).put("Userid", c.getString("PersonNo"))
					.put("DataDate", c.getString("DataDate")).put("ConsultCon", msgs.getJSONObject(0).getString("ConsultCon"))
					.put("title", c.getString("title"))
					.put("replyMsg", replied ? last.getString("ConsultCon") : "")
					.put("lastReplyUser", replied ? last.getString("userName") : "")
					.put("isRead", c.optString("isRead", "N")));
		}
		return result(DONE).put("List", list);
	}

	private JSONObject insConsult(JSONObject r) throws JSONException {
		String text = r.optString("Constr");
		String now = now("yyyy/MM/dd HH:mm");
		// No title is sent: the first line of the question, cut to 20 characters, is its title.
		String title = text.split("\n", 2)[0];
		title = title.length() > 20 ? title.substring(0, 20) : title;
		consults.add(new JSONObject().put("ConsultId", String.valueOf(nextConsultId++))
				.put("PersonNo", r.optString("PersonNo")).put("Bucd", r.optString("Bucd"))
				.put("DataDate", now).put("title", title)
				.put("Messages", new JSONArray().put(message(r.optString("PersonNo"), now, text))));
		return result(DONE);
	}

	private JSONObject queryConsultId(JSONObject r) throws JSONException {
		JSONObject c = consult(r.optString("Consultid"));
		if (c == null) {
			return result("E20");
		}
		c.put("isRead", "Y");
		JSONArray list = new JSONArray();
		for (JSONObject m : objects(c.getJSONArray("Messages"))) {
			list.put(new JSONObject(m.toString()).put("ConsultId", c.getString("ConsultId")));
		}
		return result(DONE).put("List", list);
	}

	private JSONObject insConsultReply(JSONObject r) throws JSONException {
		JSONObject c = consult(r.optString("Consultid"));
		if (c == null) {
			return result("E20");
		}
		c.getJSONArray("Messages").put(message(r.optString("PersonNo"), now("yyyy/MM/dd HH:mm"), r.optString("Constr")));
		return result(DONE);
	}

	private JSONObject consult(String id) throws JSONException {
		for (JSONObject c : consults) {
			if (c.getString("ConsultId").equals(id)) {
				return c;
			}
		}
		return null;
	}

	private JSONObject message(String personNo, String date, String text) throws JSONException {
		return new JSONObject().put("PersonNo", personNo).put("userName", nameOf(personNo)).put("DataDate", date).put("ConsultCon", text);
	}

	// ---- measurement reminders (stored by item code, answered with the item name) ----

	private JSONObject insMeasurementRemind(JSONObject r) throws JSONException {
		JSONArray times = r.optJSONArray("TimeArray");
		for (int i = 0; times != null && i < times.length(); i++) {
			for (String time : times.getString(i).split(",")) {
				measureReminds.add(new JSONObject().put("PersonNo", r.optString("PersonNo"))
						.put("Item", r.optString("Item")).put("BeginDate", r.optString("StartDate"))
						.put("EndDate", r.optString("EndDate")).put("EventTime", time.trim())
						.put("frequency_id", r.optString("frequency_id")));
			}
		}
		return result(DONE);
	}

	private JSONObject getMeasurementRemind(JSONObject r) throws JSONException {
		JSONArray list = new JSONArray();
		for (JSONObject m : measureReminds) {
			if (m.getString("PersonNo").equals(r.optString("PersonNo"))) {
				String name = m.getString("Item");
				for (JSONObject item : objects(data.getJSONArray("MeasureItems"))) {
					if (item.getString("Code").equals(name)) {
						name = item.getString("Item");
					}
				}
				list.put(copy(m, "BeginDate", "EndDate", "EventTime", "frequency_id").put("Item", name));
			}
		}
		return result(DONE).put("List", list);
	}

	private JSONObject delMeasurementRemind(JSONObject r) throws JSONException {
		JSONArray times = r.optJSONArray("TimeArray");
		String time = times == null || times.length() == 0 ? "" : times.getString(0).trim();
		for (JSONObject m : measureReminds) {
			if (m.getString("PersonNo").equals(r.optString("PersonNo")) && m.getString("Item").equals(r.optString("Item"))
					&& m.getString("BeginDate").equals(r.optString("StartDate"))
					&& m.getString("frequency_id").equals(r.optString("frequency_id"))
					&& m.getString("EventTime").equals(time)) {
				measureReminds.remove(m);
				return result(DONE);
			}
		}
		return result("E20");
	}

	// ---- exercise log ----

	private JSONObject insExerciseRecord(JSONObject r) throws JSONException {
		exercises.add(new JSONObject().put("PersonNo", r.optString("PersonNo")).put("Item", r.optString("Item"))
				.put("Calories", r.optString("Calories")).put("BodyWeight", r.optString("BodyWeight"))
				.put("EventTime", r.optString("BeginTime")).put("EndTime", r.optString("EndTime")));
		return result(DONE);
	}

	private JSONObject getExerciseRecord(JSONObject r) throws JSONException {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject e : exercises) {
			if (e.getString("PersonNo").equals(r.optString("PersonNo")) && inWindow(e.getString("EventTime"), r)) {
				rows.add(copy(e, "Item", "EventTime", "EndTime", "Calories"));
			}
		}
		rows.sort((a, b) -> b.optString("EventTime").compareTo(a.optString("EventTime")));
		return result(DONE).put("List", new JSONArray(rows));
	}

	// ---- knowledge and activities ----

	private JSONObject getKnowDoc(JSONObject r) throws JSONException {
		JSONArray list = new JSONArray();
		for (JSONObject d : objects(forBucd(data.getJSONArray("KnowDocs"), "Bucd", r))) {
			if (d.getString("KnowType").equals(r.optString("KnowType"))) {
				list.put(copy(d, "DocId", "KnowType", "TitileStr"));
			}
		}
		return result(DONE).put("List", list);
	}

	private JSONObject getKnowDocDetail(JSONObject r) throws JSONException {
		JSONArray list = new JSONArray();
		for (JSONObject d : objects(data.getJSONArray("KnowDocs"))) {
			if (d.getString("DocId").equals(r.optString("DocId"))) {
				list.put(copy(d, "ContentStr"));
			}
		}
		return result(DONE).put("List", list);
	}

	private JSONObject getHactivityDetail(JSONObject r) throws JSONException {
		JSONArray list = new JSONArray();
		for (JSONObject h : objects(data.getJSONArray("Hactivities"))) {
			if (h.getString("HNo").equals(r.optString("HNO"))) {
				list.put(copy(h, "TContent", "CPerson", "Actbdate", "STime"));
			}
		}
		return result(DONE).put("List", list);
	}

	/** Rows of the person's bucd (request Bucd, else the bucd of the request's PersonNo). */
	private JSONArray forBucd(JSONArray rows, String key, JSONObject r) throws JSONException {
		String bucd = r.optString("Bucd");
		JSONObject a = accounts.get(r.optString("PersonNo"));
		if (bucd.isEmpty() && a != null) {
			bucd = a.getString("Bucd");
		}
		JSONArray out = new JSONArray();
		for (JSONObject row : objects(rows)) {
			if (row.getString(key).equals(bucd)) {
				out.put(row);
			}
		}
		return out;
	}

	// ---- helpers ----

	static JSONObject result(String code) {
		try {
			return new JSONObject().put("Result", code);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Result A01 and List of the rows (each cut to the given keys when any), an empty List for null. */
	private static JSONObject list(JSONArray rows, String... keys) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject row : objects(rows)) {
			out.put(keys.length == 0 ? row : copy(row, keys));
		}
		return result(DONE).put("List", out);
	}

	private static JSONObject copy(JSONObject from, String... keys) throws JSONException {
		JSONObject to = new JSONObject();
		for (String k : keys) {
			to.put(k, from.getString(k));
		}
		return to;
	}

	private static List<JSONObject> objects(JSONArray a) throws JSONException {
		List<JSONObject> l = new ArrayList<>();
		for (int i = 0; a != null && i < a.length(); i++) {
			l.add(a.getJSONObject(i));
		}
		return l;
	}

	private String nameOf(String personNo) throws JSONException {
		JSONObject a = accounts.get(personNo);
		return a == null ? personNo : a.getString("Name");
	}

	/** Whether the time's day lies between the days of the request's StartDate and EndDate (both included). */
	static boolean inWindow(String time, JSONObject r) {
		String day = day(time);
		return day.compareTo(day(r.optString("StartDate"))) >= 0 && day.compareTo(day(r.optString("EndDate"))) <= 0;
	}

	/** "yyyy/MM/dd" of a "yyyy/MM/dd[ HH:mm[:ss]]" or "yyyy-MM-dd..." text. */
	private static String day(String time) {
		String t = time.trim().replace('-', '/');
		return t.length() > 10 ? t.substring(0, 10) : t;
	}

	private static String now(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	private static int age(String birthdate) {
		try {
			Calendar b = Calendar.getInstance();
			b.setTime(new SimpleDateFormat("yyyy/MM/dd").parse(birthdate));
			Calendar n = Calendar.getInstance();
			int age = n.get(Calendar.YEAR) - b.get(Calendar.YEAR);
			return n.get(Calendar.DAY_OF_YEAR) < b.get(Calendar.DAY_OF_YEAR) ? age - 1 : age;
		} catch (java.text.ParseException e) {
			return 0;
		}
	}

	/** Numeric text as the apps parse it; an empty field is 0. */
	private static String number(String s) {
		return s.trim().isEmpty() ? "0" : s.trim();
	}

	private static String readResource(String name) throws IOException {
		try (InputStream in = Handlers.class.getResourceAsStream(name)) {
			if (in == null) {
				throw new IOException(name + " not on the class path");
			}
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) > 0; ) {
				buf.write(b, 0, n);
			}
			return new String(buf.toByteArray(), StandardCharsets.UTF_8);
		}
	}
}
