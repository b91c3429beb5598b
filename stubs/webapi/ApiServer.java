package webapi;

/*
 * Replacement for the apps' web API, written for this project from the apps' callers (no copy of the real server
 * exists here). Tests start it in-process on 127.0.0.1; it also runs alone:
 *
 *   mvn -B -o -q compile && java -cp target/classes:$HOME/.m2/repository/org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar webapi.ApiServer 8084
 *
 * (android-all holds org.json; data.json is copied to target/classes/webapi by the pom's stubs resource entry.)
 *
 * Transport: the apps POST URLEncoder(Base64(upper-case HEX(AES/ECB/PKCS5(json)))) to any path and read the reply
 * as plain JSON, only on HTTP 200. Each sender encrypts with one of several 16-character key literals; the server
 * tries each (KEYS) and takes the one that yields a JSON object. It dispatches on "DevType"; a body with
 * "Status":"HealthCare_Android" and no DevType is the login. The handlers are in Handlers.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ApiServer {

	/** Every key literal the app code passes to AES.encrypt (AES.key and Remind_MeasureAdd.AES_KEY among them). */
	static final String[] KEYS = { "0123456789012345", "AES_KEY_16_BYTES", "AES_KEY_16_CHARS", "AES_KEY_HERE_16B",
			"PLACEHOLDER_KEY_", "REPLACE_WITH_KEY", "YOUR_AES_KEY_16B" };

	/** Result of a body that no key turns into JSON; sent with HTTP 400, so the apps drop it as a failed request. */
	static final String UNREADABLE = "E98";
	/** Result of a readable request of a type this server does not know (HTTP 200). */
	static final String UNKNOWN_TYPE = "E99";
	/** Result of a request whose fields a handler can't use, e.g. a List that is not an array (HTTP 200). */
	static final String BAD_REQUEST = "E97";

	/** One request type: takes the decrypted request, answers the reply object. */
	public interface Handler {
		JSONObject handle(JSONObject request) throws JSONException;
	}

	private final int port;
	private final Map<String, Handler> handlers = new HashMap<>();
	private HttpServer server;
	private String url;

	public ApiServer(int port) {
		this.port = port;
		new Handlers(this).register();
	}

	/** Adds or replaces the handler of one DevType ("Login" is the Status login). */
	void on(String devType, Handler handler) {
		handlers.put(devType, handler);
	}

	public String start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/met";
		server.createContext("/", this::exchange);
		server.start();
		return url;
	}

	public void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	public String getUrl() {
		return url;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8084;
		System.out.println(new ApiServer(port).start());
	}

	// One exchange at a time: the server's default executor runs them on its single dispatcher thread, so the
	// handlers' in-memory state needs no locking.
	private void exchange(HttpExchange ex) throws IOException {
		int status = 200;
		JSONObject reply;
		try {
			JSONObject request = decrypt(readAll(ex.getRequestBody()));
			if (request == null) {
				status = 400;
				reply = Handlers.result(UNREADABLE);
			} else {
				reply = dispatch(request);
			}
		} catch (JSONException | RuntimeException e) {
			reply = new JSONObject();
			try {
				reply.put("Result", BAD_REQUEST).put("Message", String.valueOf(e));
			} catch (JSONException ignored) {
			}
		}
		byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		ex.sendResponseHeaders(status, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	JSONObject dispatch(JSONObject request) throws JSONException {
		String type = request.optString("DevType", "");
		if (type.isEmpty() && "HealthCare_Android".equals(request.optString("Status"))) {
			type = "Login";
		}
		Handler h = handlers.get(type);
		return h == null ? Handlers.result(UNKNOWN_TYPE) : h.handle(request);
	}

	/** The request JSON, or null when the body is not the apps' encoding under any key. */
	static JSONObject decrypt(String body) {
		byte[] cipherText;
		try {
			String b64 = URLDecoder.decode(body.trim(), "UTF-8");
			cipherText = fromHex(new String(Base64.getDecoder().decode(b64), StandardCharsets.US_ASCII));
		} catch (Exception e) {
			return null;
		}
		for (String key : KEYS) {
			try {
				Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
				cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.US_ASCII), "AES"));
				String json = new String(cipher.doFinal(cipherText), StandardCharsets.UTF_8).trim();
				if (json.startsWith("{")) {
					return new JSONObject(json);
				}
			} catch (Exception wrongKey) {
				// bad padding or not JSON: try the next key
			}
		}
		return null;
	}

	private static byte[] fromHex(String hex) {
		if (hex.isEmpty() || hex.length() % 2 != 0) {
			throw new IllegalArgumentException("hex length " + hex.length());
		}
		byte[] b = new byte[hex.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return b;
	}

	private static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) > 0; ) {
			buf.write(b, 0, n);
		}
		return new String(buf.toByteArray(), StandardCharsets.ISO_8859_1);
	}
}
