package testsupport;

import android.os.AsyncTask;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import webapi.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: stops the in-process server once the requests the screens queued are through. The apps' requests
 * run one after another on AsyncTask's serial executor, which every later test shares: one cut off in the middle
 * by a stopped server would hold it.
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
}
