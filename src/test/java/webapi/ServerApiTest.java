/*
 * Checks the in-process ApiServer directly over HTTP, without any app screens. Each test starts
 * its own server on port 0 and uses the URL that start returns. Requests are encrypted with one of
 * the app keys in post; postRaw sends the body, records the HTTP status in status and parses the
 * JSON reply. insert and server_overType store measurements first and then read them back, to
 * check how the server filters records by person and day and how it flags values against its
 * limits.
 */
package webapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ixmezo.healthcare.common.AES;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

/** The server's own rules: reading the apps' bodies, accounts, windows by person and day, H/L from the limits. */
public class ServerApiTest {

	/**
	 * Day format used by day() to build the dates in requests; times are appended after a space.
	 */
	private static final String DAY = "yyyy/MM/dd";
	private ApiServer server;
	private String url;
	/**
	 * Set by every postRaw call, so the tests check it right after the request they care about.
	 */
	private int status;
	/**
	 * Counter that gives each server_overType call its own day.
	 */
	private int inserted;

	@Before
	public void start() throws Exception {
		server = new ApiServer(0);
		url = server.start();
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void readsEachKeyLiteral_andRefusesAnUnreadableBody() throws Exception {
		// Every key the apps use must decrypt the same request; the reply gives this server's own
		// URL as the service address.
		for (String key : ApiServer.KEYS) {
			JSONObject reply = post("{\"DevType\":\"GetServiceIP\"}", key);
			assertEquals(key, 200, status);
			JSONObject item = reply.getJSONArray("ServiceList").getJSONObject(0).getJSONArray("ServiceItem").getJSONObject(0);
			assertEquals("C0006401", item.getString("ServiceIP"));
			assertEquals(url, item.getString("ServiceAddr"));
		}
		// the right encoding under a key no app uses, then a body that is not the encoding at all
		assertEquals("E98", post("{\"DevType\":\"GetServiceIP\"}", "SOME_OTHER_KEY16").getString("Result"));
		assertEquals(400, status);
		assertEquals("E98", postRaw("DevType=GetServiceIP").getString("Result"));
		assertEquals(400, status);
		// A known key with an unknown DevType reaches the dispatcher and gives E99.
		assertEquals("E99", post("{\"DevType\":\"NoSuchType\"}", "0123456789012345").getString("Result"));
	}

	@Test
	public void loginAndRegistration() throws Exception {
		JSONObject ok = login("A123456789", "123456");
		assertEquals("A01", ok.getString("Result"));
		assertEquals("A123456789", ok.getString("UserId"));
		assertEquals("A123456789", ok.getString("PersonNo"));
		assertEquals("H099", ok.getString("Bucd"));
		// A wrong password gives E12, and an unknown person number gives E13.
		assertEquals("E12", login("A123456789", "654321").getString("Result"));
		assertEquals("E13", login("Z999999999", "123456").getString("Result"));

		String member = "{\"DevType\":\"InsEmployees\",\"Name\":\"Zhao Lei\",\"Bucd\":\"H099\",\"DeptId\":\"H099B001\","
				+ "\"Birthdate\":\"1950/01/01\",\"Idno\":\"C123456789\",\"CellPhone\":\"0933\",\"Password\":\"111111\","
				+ "\"Sex\":\"M\",\"Bodyheight\":\"172\",\"BodyWeight\":\"\"}";
		assertEquals("A01", post(member, "AES_KEY_16_BYTES").getString("Result"));
		// Registering the same Idno a second time gives E19.
		assertEquals("E19", post(member, "AES_KEY_16_BYTES").getString("Result"));
		JSONObject registered = login("C123456789", "111111");
		assertEquals("Zhao Lei", registered.getString("Name"));
		// An empty BodyWeight at registration comes back from login as Weight 0.
		assertEquals("0", registered.getString("Weight"));

		JSONArray relatives = post("{\"DevType\":\"QueryRelative\",\"PersonNo\":\"A123456789\"}", "AES_KEY_16_BYTES")
				.getJSONArray("List");
		assertEquals(1, relatives.length());
		assertEquals("B223456789", relatives.getJSONObject(0).getString("RelativeId"));
		assertEquals("Li Hua", relatives.getJSONObject(0).getString("NAME"));
		assertEquals("Wife", relatives.getJSONObject(0).getString("Appellation"));
	}

	@Test
	public void recordsAreThePersonsWithinTheWindowByDay_newestFirst() throws Exception {
		String today = day(0);
		insert("A123456789", day(-70) + " 08:00", "G00101", "120");
		insert("A123456789", day(-1) + " 08:00", "G00101", "121");
		insert("A123456789", today + " 07:00", "G00101", "122", "G00102", "80");
		insert("B223456789", today + " 07:30", "G00101", "130");
		insert("A123456789", today + " 06:00", "M03", "65");

		JSONArray rows = post("{\"DevType\":\"QueryMeasureData\",\"PersonNo\":\"A123456789\",\"StartDate\":\"" + day(-60)
				+ " 12:00\",\"EndDate\":\"" + today + " 00:00\",\"List\":[{\"MeasureId\":\"G00101\"},{\"MeasureId\":\"G00102\"}]}",
				"AES_KEY_16_BYTES").getJSONArray("List");
		// The window starts at day -60 and ends at today, 00:00. The -70 record, B's record and
		// the M03 record (not in the list asked for) are left out. That leaves today's two values
		// and yesterday's one. Today's 07:00 rows are kept even though the end is 00:00, so whole
		// days are compared.
		assertEquals(3, rows.length());
		assertEquals(today + " 07:00", rows.getJSONObject(0).getString("MeasureTime"));
		assertEquals(today + " 07:00", rows.getJSONObject(1).getString("MeasureTime"));
		assertEquals("121", rows.getJSONObject(2).getString("MeaValue"));

		// the exercise log asks for now .. 30 days ahead: a record of earlier today is in it, yesterday's is not
		post(exercise(today + " 06:00:00"), "AES_KEY_16_CHARS");
		post(exercise(day(-1) + " 06:00:00"), "AES_KEY_16_CHARS");
		JSONArray sport = post("{\"DevType\":\"GetExerciseRecord\",\"PersonNo\":\"A123456789\",\"StartDate\":\"" + today
				+ " 23:59:00\",\"EndDate\":\"" + day(30) + " 23:59:00\"}", "AES_KEY_16_CHARS").getJSONArray("List");
		// The start is today at 23:59, yet this morning's 06:00 record is included, so the start
		// is also compared by day.
		assertEquals(1, sport.length());
		assertEquals(today + " 06:00:00", sport.getJSONObject(0).getString("EventTime"));
		assertEquals(0, post("{\"DevType\":\"GetExerciseRecord\",\"PersonNo\":\"B223456789\",\"StartDate\":\"" + day(-1)
				+ " 00:00:00\",\"EndDate\":\"" + today + " 23:59:00\"}", "AES_KEY_16_CHARS").getJSONArray("List").length());
	}

	@Test
	public void overTypeFromTheNormalLimits() throws Exception {
		// G0010101 systolic 90..139, G0010201 diastolic 60..89, M3103 cholesterol 3.1..5.2 (mmol/L); M35 is urine text
		assertEquals("H", server_overType("G00101", "140"));
		// Systolic 140 is above 139 and gives H; 139 is the upper limit itself and gives N.
		assertEquals("N", server_overType("G00101", "139"));
		assertEquals("L", server_overType("G00102", "59"));
		assertEquals("N", server_overType("G00102", "60"));
		assertEquals("H", server_overType("M31", "5.3"));
		assertEquals("N", server_overType("M35", "阴性"));
		// A text value gives N, and so does 3.1 for M23.
		assertEquals("N", server_overType("M23", "3.1"));

		// Systolic 150 is high and diastolic 55 is low. Given the asserted flags, IsNormal is 0
		// for a high value, -1 for a low one and 1 otherwise.
		insert("A123456789", day(0) + " 07:00", "G00101", "150", "G00102", "55", "G00103", "70");
		JSONArray latest = post("{\"DevType\":\"NewMeasure\",\"PersonNo\":\"A123456789\",\"Bucd\":\"H099\",\"DeptId\":\"\"}",
				"AES_KEY_16_BYTES").getJSONArray("List");
		String flags = "";
		for (int i = 0; i < latest.length(); i++) {
			JSONObject m = latest.getJSONObject(i);
			// Each entry ends with a space, so endsWith can match the last three entries exactly.
			flags += m.getString("measure_id") + "=" + m.getString("IsNormal") + " ";
		}
		// the station's urine group of data.json comes first; then the latest blood pressure
		assertTrue(flags, flags.contains("M35=1 ") && flags.endsWith("G00101=0 G00102=-1 G00103=1 "));
	}

	// ---- helpers ----

	private String server_overType(String id, String value) throws Exception {
		// The prefix increment runs first, so the day of the month goes 11, 12, and so on. Each
		// window covers only the row just inserted, and up to 21 calls fit in the month.
		String day = "2020/01/" + (10 + ++inserted);
		insert("B223456789", day + " 00:00", id, value);
		JSONArray rows = post("{\"DevType\":\"QueryMeasureData\",\"PersonNo\":\"B223456789\",\"StartDate\":\"" + day
				+ "\",\"EndDate\":\"" + day + "\",\"List\":[{\"MeasureId\":\"" + id + "\"}]}", "0123456789012345")
				.getJSONArray("List");
		return rows.getJSONObject(0).getString("OverType");
	}

	private void insert(String person, String time, String... idValues) throws Exception {
		JSONArray list = new JSONArray();
		// idValues alternate between a measure id and its value; an odd count throws
		// ArrayIndexOutOfBoundsException on the last id.
		for (int i = 0; i < idValues.length; i += 2) {
			list.put(new JSONObject().put("MeasureId", idValues[i]).put("i_value", idValues[i + 1]));
		}
		JSONObject req = new JSONObject().put("DevType", "InsMeasureData").put("PersonNo", person)
				.put("EventTime", time).put("List", list);
		// Every insert must be accepted, so a rejected row fails the calling test here and not
		// later in a query.
		assertEquals("A01", post(req.toString(), "AES_KEY_16_BYTES").getString("Result"));
	}

	private static String exercise(String begin) {
		return "{\"DevType\":\"InsExerciseRecord\",\"PersonNo\":\"A123456789\",\"Item\":\"Walking\",\"Calories\":\"113.8\","
				+ "\"BodyWeight\":\"65\",\"BeginTime\":\"" + begin + "\",\"EndTime\":\"" + begin + "\"}";
	}

	private JSONObject login(String no, String password) throws Exception {
		return post("{\"PersonNo\":\"" + no + "\",\"Password\":\"" + password + "\",\"Status\":\"HealthCare_Android\"}",
				"PLACEHOLDER_KEY_");
	}

	private static String day(int offset) {
		// The long literal keeps the product from overflowing: 70 days is 6,048,000,000 ms, which
		// is more than an int can hold.
		return new SimpleDateFormat(DAY).format(new Date(System.currentTimeMillis() + offset * 86400000L));
	}

	private JSONObject post(String json, String key) throws Exception {
		// The same helper sends both encrypted bodies and the raw unencrypted body used in the
		// first test.
		return postRaw(AES.encrypt(json, key));
	}

	private JSONObject postRaw(String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		try (OutputStream os = c.getOutputStream()) {
			// ISO-8859-1 writes each character as one byte.
			os.write(body.getBytes(StandardCharsets.ISO_8859_1));
		}
		status = c.getResponseCode();
		// Error replies such as the 400 for E98 still carry a JSON body, read here from the error
		// stream.
		InputStream in = status == 200 ? c.getInputStream() : c.getErrorStream();
		assertNotNull(in);
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) > 0; ) {
			buf.write(b, 0, n);
		}
		return new JSONObject(new String(buf.toByteArray(), StandardCharsets.UTF_8));
	}
}
