package com.ixmezo.healthcare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import testsupport.Screenshots;

/**
 * The health-care app's start: runs the replacement server, starts LoginActivity as the launcher does (the
 * location chosen, account A123456789 logged in), writes target/healthcare-login.png and target/healthcare-start.png
 * and prints the texts on the screens.
 * Run: mvn -B test -Dtest=HealthCareStartExample -Dexamples.exclude=none
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HealthCareStartExample {

	@Test
	public void start() throws Exception {
		IstartFlow flow = new IstartFlow();
		try {
			flow.seed("G00101", "128", "G00102", "92", "G00103", "72", "M02", "5.3", "M03", "65", "M22", "22.5");
			LoginActivity login = flow.launch();
			System.out.println("server: " + flow.url);
			System.out.println("screenshot: " + Screenshots.save(login, "healthcare-login.png").getPath());
			for (String text : IstartFlow.texts(login.getWindow().getDecorView())) {
				System.out.println("  " + text);
			}
			MainActivity main = flow.main();
			System.out.println("screenshot: " + Screenshots.save(main, "healthcare-start.png").getPath());
			for (String text : IstartFlow.texts(main.getWindow().getDecorView())) {
				System.out.println("  " + text);
			}
		} finally {
			flow.stop();
		}
	}
}
