package testsupport;

import android.os.AsyncTask;
import android.os.Looper;

import com.ixmezo.healthcare.common.AES;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import webapi.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: stops the in-process server once the requests the screens queued are through. The apps' requests
 * run one after another on AsyncTask's serial executor, which every later test shares: one cut off in the middle
 * by a stopped server would hold it. Also posts a request as the apps do.
 */
public final class Servers {

	private Servers() {
	}

	public static void stop(ApiServer server) throws InterruptedException {
		CountDownLatch drained = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(drained::countDown);
		for (int i = 0; i < 1500 && !drained.await(20, TimeUnit.MILLISECONDS); i++) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
		server.stop();
	}

	/** POSTs a request as the apps' connection classes do (the JSON encrypted with the app's key) and returns the reply. */
	public static JSONObject post(String url, String json, String key) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(AES.encrypt(json, key).getBytes(StandardCharsets.UTF_8));
		}
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		try (InputStream in = c.getInputStream()) {
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) > 0; ) {
				buf.write(b, 0, n);
			}
		}
		return new JSONObject(buf.toString("UTF-8"));
	}
}
