// Stand-in for the TodayStepCounter library's TodayStepManager, written for this project: init starts the step
// service and sets the alarm that opens each new day's count at midnight.
package com.today.step.lib;

import android.app.Application;
import android.content.Intent;

public final class TodayStepManager {

	private TodayStepManager() {
	}

	public static void init(Application application) {
		application.startService(new Intent(application, TodayStepService.class));
		StepAlertManagerUtils.set0SeparateAlertManager(application);
	}
}
