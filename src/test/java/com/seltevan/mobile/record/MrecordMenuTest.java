/*
 * Opens Menu_Record on the login state the fixture leaves and checks which screen each tile
 * starts. Blood pressure and weight first go through their leading screens; once Start has been
 * pressed there, the same tile opens the record screen. The second test picks the relative from
 * the people popup and checks that the records screen then shows her values with no add icon.
 */
package com.seltevan.mobile.record;

import static com.seltevan.mobile.record.MrecordFixture.USER;
import static com.seltevan.mobile.record.MrecordFixture.WIFE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.seltevan.mobile.Leading_BP;
import com.seltevan.mobile.Leading_Weight;
import com.seltevan.mobile.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/** Menu_Record as Menu_Main opens it: each category, the leading screens of BP and weight, whose records. */
@RunWith(RobolectricTestRunner.class)
public class MrecordMenuTest {
	/**
	 * The controller is kept so lead can stop and later restart this same menu, as happens when
	 * the user returns to it.
	 */
	private final MrecordFixture fixture = new MrecordFixture();
	private ActivityController<Menu_Record> controller;
	private Menu_Record menu;

	@Before
	public void setUp() throws Exception {
		fixture.start();
		controller = Robolectric.buildActivity(Menu_Record.class,
				new Intent(org.robolectric.RuntimeEnvironment.getApplication(), Menu_Record.class)).setup();
		menu = controller.get();
	}

	@After
	public void tearDown() throws Exception {
		fixture.stop();
	}

	/** Taps a tile; the screen it starts. */
	private Intent tap(int tile) {
		// The started intent is taken and the screen is never built, so the menu stays in front
		// for the next tap.
		menu.findViewById(tile).performClick();
		return shadowOf(menu).getNextStartedActivity();
	}

	private static String screen(Intent i) {
		return i.getComponent().getClassName();
	}

	/** Runs the leading screen the intent starts, presses Start, and brings the menu back. */
	private void lead(Intent i, Class<? extends Activity> leading) {
		// The menu is paused and stopped before the leading screen runs and restarted after it,
		// the lifecycle a real return takes; Start must finish the leading screen.
		controller.pause().stop();
		Activity screen = Robolectric.buildActivity(leading, i).setup().get();
		screen.findViewById(R.id.button_start).performClick();
		assertTrue(screen.isFinishing());
		controller.restart().resume();
	}

	@Test
	public void eachCategoryOpensAndBpAndWeightGoThroughTheLeadingScreen() {
		assertEquals(Record_BS.class.getName(), screen(tap(R.id.blood_sugar)));
		assertEquals(Record_Oxygen.class.getName(), screen(tap(R.id.blood_oxygen)));
		assertEquals(Record_Temperature.class.getName(), screen(tap(R.id.blood_temperature)));
		assertEquals(Record_AdvisoryList.class.getName(), screen(tap(R.id.health_advisory)));

		Intent bp = tap(R.id.blood_perssure);
		assertEquals(Leading_BP.class.getName(), screen(bp));
		lead(bp, Leading_BP.class);
		// Start stored the user's id under login_BP, after which the BP tile goes straight to
		// Record_BPHP; passing the weight lead leaves that route unchanged.
		SharedPreferences data = menu.getSharedPreferences("DATA", Context.MODE_PRIVATE);
		assertEquals(USER, data.getString("login_BP", ""));
		assertEquals(Record_BPHP.class.getName(), screen(tap(R.id.blood_perssure)));

		Intent weight = tap(R.id.blood_weight);
		assertEquals(Leading_Weight.class.getName(), screen(weight));
		lead(weight, Leading_Weight.class);
		assertEquals(Record_Weight.class.getName(), screen(tap(R.id.blood_weight)));
		assertEquals(Record_BPHP.class.getName(), screen(tap(R.id.blood_perssure)));

		// Prepage finishes the menu with RESULT_OK.
		menu.findViewById(R.id.Prepage).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(menu).getResultCode());
		assertTrue(menu.isFinishing());
	}

	/**
	 * Depth-first search; the first Button met, or null when the subtree has none.
	 */
	private static Button findButton(View v) {
		if (v instanceof Button) {
			return (Button) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				Button b = findButton(((ViewGroup) v).getChildAt(i));
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	@Test
	public void choosingTheWifeShowsHerRecordsWithoutAdding() throws Exception {
		MrecordFixture.measure(WIFE, MrecordFixture.daysAgo(1, 8), "M15", "5.6");
		// The first Button under main opens a popup list holding the user's own name followed by
		// the relative from RelativeTABLE.
		findButton(menu.findViewById(R.id.main)).performClick();
		ListView people = (ListView) shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.listView);
		assertEquals(Arrays.asList("Wang Ming", "Li Hua"),
				Arrays.asList(people.getAdapter().getItem(0), people.getAdapter().getItem(1)));
		// Position 1 is the wife; choosing her stores her id and name in RelativeDATA and shows
		// the confirming dialog.
		people.performItemClick(null, 1, 1);
		SharedPreferences relative = menu.getSharedPreferences("RelativeDATA", Context.MODE_PRIVATE);
		assertEquals(WIFE, relative.getString("RelativeNO", ""));
		assertEquals("Li Hua", relative.getString("RelativeName", ""));
		assertEquals("Now showing the records of Li Hua.", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));

		// The records screen is built from the intent the tile starts and shows the wife's single
		// reading of one day ago.
		Record_BS bs = Robolectric.buildActivity(Record_BS.class, tap(R.id.blood_sugar)).setup().get();
		MrecordFixture.waitRows(bs, 1);
		assertEquals("5.6", MrecordFixture.table(bs).get(0).get(3));
		LinearLayout bar = (LinearLayout) bs.findViewById(R.id.layout02);
		// Any ImageView in the bar must be the limits icon; for a relative no add icon is
		// appended.
		for (int i = 0; i < bar.getChildCount(); i++) {
			if (bar.getChildAt(i) instanceof ImageView) {
				assertEquals("only the limits icon, no add icon", R.id.imageView2, bar.getChildAt(i).getId());
			}
		}
	}
}
