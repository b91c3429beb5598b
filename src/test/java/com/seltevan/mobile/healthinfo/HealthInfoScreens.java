package com.seltevan.mobile.healthinfo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltevan.mobile.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: walks the health-info screens the way a user does, from Menu_HealthInfo on. */
final class HealthInfoScreens {

	private HealthInfoScreens() {
	}

	/** Menu_Main starts the menu with a plain Intent. */
	static Activity menu() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Menu_HealthInfo.class);
		return Robolectric.buildActivity(Menu_HealthInfo.class, intent).setup().get();
	}

	/** Starts the screen that the last startActivity of from asked for. */
	static Activity follow(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
		try {
			Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(type, next).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Clicks a view of the screen and starts what it opens. */
	static Activity open(Activity from, int viewId) {
		from.findViewById(viewId).performClick();
		return follow(from);
	}

	/** The title TextViews of the rows in list_layout, top to bottom. */
	static List<TextView> rows(Activity list) {
		LinearLayout layout = (LinearLayout) list.findViewById(R.id.list_layout);
		List<TextView> titles = new ArrayList<TextView>();
		for (int i = 0; i < layout.getChildCount(); i++) {
			titles.add((TextView) layout.getChildAt(i).findViewById(R.id.textView1));
		}
		return titles;
	}

	static List<String> texts(List<TextView> views) {
		List<String> texts = new ArrayList<String>();
		for (TextView view : views) {
			texts.add(view.getText().toString());
		}
		return texts;
	}

	static String text(Activity screen, int viewId) {
		return ((TextView) screen.findViewById(viewId)).getText().toString();
	}

	/** Whether some TextView of the screen shows exactly this text. */
	static boolean shows(Activity screen, String text) {
		return shows(screen.getWindow().getDecorView(), text);
	}

	private static boolean shows(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (shows(group.getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
