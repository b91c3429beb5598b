package com.seltevan.mobile;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import testsupport.ServerRule;
import testsupport.Screenshots;

import static org.robolectric.Shadows.shadowOf;

/**
 * The mobile app's start: runs the replacement server, starts Login_Photo as the launcher does, writes
 * target/mobile-start.png and prints the texts on the screen.
 * Run: mvn -B test -Dtest=MobileStartExample -Dexamples.exclude=none
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MobileStartExample {

	@Rule
	public final ServerRule server = new ServerRule();

	@Test
	public void start() throws Exception {
		Login_Photo screen = MstartFlow.launch();
		shadowOf(Looper.getMainLooper()).idle();
		File png = Screenshots.save(screen, "mobile-start.png");
		System.out.println("server: " + server.url);
		System.out.println("screenshot: " + png.getPath());
		printTexts(screen.getWindow().getDecorView());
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
