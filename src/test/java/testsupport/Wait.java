package testsupport;

import android.os.Looper;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: an AsyncTask's doInBackground runs on a real thread and its onPostExecute waits for the main looper. */
public final class Wait {

	private Wait() {
	}

	/** Idles the main looper until the condition holds; fails after the timeout. */
	public static void until(String what, Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 60000;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out waiting for " + what);
				}
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(what, e);
		}
	}
}
