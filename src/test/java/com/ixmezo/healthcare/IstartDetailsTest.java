/*
 * Checks that the detail screens opened from the home page show the seeded readings and mark the
 * matching row of each limit table. The test stores readings on the in-process server and goes
 * from the launcher to the main screen. For each entry it clicks the entry, checks which activity
 * MainActivity started, and builds that activity from the same intent, so the detail screen gets
 * whatever MainActivity put into it. Small helpers read texts and backgrounds, and highlight maps
 * a background colour back to one of three colour resources.
 */
package com.ixmezo.healthcare;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IstartDetailsTest extends IstartCase {

	@Test
	public void detailScreensFromHomeShowTheBandsOfTheLatestValues() throws Exception {
		// The values are chosen to land outside the normal bands. Systolic 150 lies in the 140~159
		// level-1 row, pulse 110 gives the fast-rate status, 12.5 after a meal gives the high-risk
		// row, and BMI 26 gives the heavy row.
		flow.seed("G00101", "150", "G00102", "95", "G00103", "110", "M10", "12.5", "M22", "26");
		// main() returns only once the home page is filled, so the seeded readings are in place
		// before any entry is clicked.
		MainActivity main = flow.main();

		Activity bmi = open(main, R.id.bmi_layout, BMIActivity.class);
		assertEquals("24.0~27.0", text(bmi, R.id.BMI_Heavy_Value));
		assertEquals("53.5~69.4", text(bmi, R.id.BMI_NormalState_Value));
		// The heavy title carries the weight colour, while the normal and low titles must not
		// carry that same colour.
		assertEquals(R.color.home_weight, highlight(bmi, R.id.BMI_Heavy_Title, R.id.BMI_Normal_Title, R.id.BMI_LOW_Title));

		Activity bp = open(main, R.id.bp_layout, BPActivity.class);
		assertEquals("140~159", text(bp, R.id.table_systolic_Level1bloodpressure));
		// All three columns (systolic, diastolic, status) must mark the same level-1 row and leave
		// the normal row unmarked.
		assertEquals(R.color.home_presure, highlight(bp, R.id.table_systolic_Level1bloodpressure,
				R.id.table_systolic_Normalbloodpressure));
		assertEquals(R.color.home_presure, highlight(bp, R.id.table_diastolic_Level1bloodpressure,
				R.id.table_diastolic_Normalbloodpressure));
		assertEquals(R.color.home_presure, highlight(bp, R.id.table_status_Level1bloodpressure,
				R.id.table_status_Normalbloodpressure));
		assertEquals("可能为心率过快", text(bp, R.id.Pulse_status));

		Activity bs = open(main, R.id.bs_layout, BSActivity.class);
		// The chart view exposes its label and value through its content description, which shows
		// it received the after-meal 12.5.
		assertEquals("餐后 12.5", bs.findViewById(R.id.cbv).getContentDescription().toString());
		assertEquals(R.color.home_sugar, highlight(bs, R.id.HighRisk_After_Value, R.id.normal_After_value,
				R.id.normal_Fasting_value));

		Activity assessment = open(main, R.id.assessment_layout, AssessmentActivity.class);
		// The assessment shows only the sections that have a seeded reading. Systolic, after-meal
		// and BMI were sent, but no fasting or weight value was, so those two sections are GONE.
		assertEquals(View.VISIBLE, assessment.findViewById(R.id.layout_systolic).getVisibility());
		assertEquals(View.VISIBLE, assessment.findViewById(R.id.aftermeal_layout).getVisibility());
		assertEquals(View.VISIBLE, assessment.findViewById(R.id.layout_bmi).getVisibility());
		assertEquals(View.GONE, assessment.findViewById(R.id.fasting_layout).getVisibility());
		assertEquals(View.GONE, assessment.findViewById(R.id.layout_weight).getVisibility());
		// The station's urine reading (data file): "阴性" shows the text in place of the bar.
		assertEquals(View.VISIBLE, assessment.findViewById(R.id.textView_leukocyte).getVisibility());
		// INVISIBLE rather than GONE, so the bar still takes up its space while the text replaces
		// it.
		assertEquals(View.INVISIBLE, assessment.findViewById(R.id.barview_leukocyte).getVisibility());
		assertEquals(View.VISIBLE, assessment.findViewById(R.id.barview_proportion).getVisibility());
	}

	/**
	 * Clicks the entry and requires that the started intent names the expected class. It then
	 * builds and sets up that activity with the same intent, so extras pass through as they would
	 * on a device.
	 */
	private Activity open(MainActivity main, int entry, Class<? extends Activity> screen) {
		main.findViewById(entry).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The colour resource that marks the first view; the others are left unmarked. */
	private static int highlight(Activity screen, int marked, int... others) {
		// Throws ClassCastException, failing the test, if the marked view has no plain colour
		// background.
		int colour = ((ColorDrawable) screen.findViewById(marked).getBackground()).getColor();
		for (int other : others) {
			View view = screen.findViewById(other);
			if (view.getBackground() instanceof ColorDrawable) {
				// Another view may have a colour, but not the marked one. A view without a
				// ColorDrawable must have no background at all, so any other drawable type fails
				// too.
				assertEquals(false, ((ColorDrawable) view.getBackground()).getColor() == colour);
			} else {
				assertNull(view.getBackground());
			}
		}
		// Compares against the three resources in this order and returns the first match. If none
		// matches it returns 0, which no expected resource id equals, so the caller's assertion
		// fails.
		for (int id : new int[]{R.color.home_weight, R.color.home_presure, R.color.home_sugar}) {
			if (screen.getResources().getColor(id) == colour) {
				return id;
			}
		}
		return 0;
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
