package com.seltevan.mobile;

import testsupport.Servers;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The mobile app's start: runs the replacement server, starts Login_Photo as the launcher does, writes
 * target/mobile-start.png and prints the texts on the screen.
 * Run: mvn -B test -Dtest=MobileStartExample -Dexamples.exclude=none
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MobileStartExample {

	@Test
	public void start() throws Exception {
		webapi.ApiServer server = new webapi.ApiServer(0);
		String url = server.start();
		System.setProperty("web.api.url", url);
		try {
			Login_Photo screen = MstartFlow.launch();
			shadowOf(Looper.getMainLooper()).idle();
			File png = screenshot(screen, "mobile-start.png");
			System.out.println("server: " + url);
			System.out.println("screenshot: " + png.getPath());
			printTexts(screen.getWindow().getDecorView());
		} finally {
			Servers.stop(server);
		}
	}

	static File screenshot(Activity activity, String name) throws Exception {
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File file = new File("target", name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	static void printTexts(View view) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
