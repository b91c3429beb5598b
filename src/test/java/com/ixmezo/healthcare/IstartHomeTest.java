/*
 * Covers the home page in four tests. Two run the full launcher-to-main flow against the
 * in-process server. The first checks the latest values, their colours against the limits, the
 * user name, and the announcement and reminder lines. The second adds a relative by account and
 * then switches the home page to them. The other two tests build BloodPressureView and GlucoseView
 * directly on a bare activity. Limits are stored in SharedPreferences as withLimits writes them,
 * and the views work on a hand-made FrameLayout that holds cells under the expected ids, so no
 * server is involved.
 */
package com.ixmezo.healthcare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import mobi.gspd.segmentedbarview.SegmentedBarView;
import testsupport.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IstartHomeTest extends IstartCase {

	@Test
	public void homeShowsTheLatestValuesColouredAgainstTheLimits() throws Exception {
		// the first row of the reply is the normal weight; the advice still tells of the high values
		// a later before-meal (M11) or after-meal (M14) row keeps the first one's value in its field
		flow.seed("M03", "65", "G00101", "150", "G00102", "55", "G00103", "72", "M09", "2.5", "M10", "7.8",
				"M11", "5.0", "M02", "6.2", "M14", "9.5", "M22", "26");
		MainActivity main = flow.main();
		// The three colours a value can take: above its range, below it, or inside it.
		int high = main.getResources().getColor(R.color.red_high);
		int low = main.getResources().getColor(R.color.blue_low);
		int plain = main.getResources().getColor(R.color.istart_text);
		// Each field is checked by its text and by its text colour. Systolic 150 is high,
		// diastolic 55 is low and pulse 72 is plain.
		assertValue(main, R.id.Systolic_value, "150", high);
		assertValue(main, R.id.Diastolic_value, "55", low);
		assertValue(main, R.id.Pulse_value, "72", plain);
		// Field sources: empty_value shows M02's 6.2, beforebs_value shows M09's 2.5, and
		// afterbs_value shows M10's 7.8.
		assertValue(main, R.id.empty_value, "6.2", high);
		assertValue(main, R.id.beforebs_value, "2.5", low);
		assertValue(main, R.id.afterbs_value, "7.8", plain);
		assertValue(main, R.id.weight_value, "65", plain);
		assertValue(main, R.id.bmi_value, "26", high);
		assertEquals("Wang Ming", text(main, R.id.userName));
		// The announcement line is the announcement label followed by the first announcement's
		// title.
		assertEquals("公告：Free blood pressure check", text(main, R.id.hactivity_title));
		assertEquals("Your latest value is above the normal range. Measure again at rest and talk to your doctor.",
				text(main, R.id.TreatContent));
		// main() waits only for the advice and announcement lines, so the reminder line is waited
		// for on its own.
		Wait.until("the reminder line", () -> "贴心提醒：Measure your blood pressure every morning before breakfast."
				.equals(text(main, R.id.reminder_title)));
	}

	@Test
	public void addRelativeByAccountThenSwitchToThem() throws Exception {
		// The reading is stored for USER, not for the account that logs in below. The home page
		// therefore starts without values and shows the default advice.
		flow.seed("G00101", "118");
		MainActivity main = flow.main("B223456789", "654321");
		assertEquals("定期的健康量测，更能让我们的团队帮助您提升健康生活及慢性病的防治，请定期前往健康小屋量测。",
				text(main, R.id.TreatContent));

		// Adding the logged-in account itself is refused with a toast, and then USER is added.
		addRelative(main, "B223456789", "654321");
		Wait.until("the own-account toast", () -> "不能增加本人为关系人".equals(ShadowToast.getTextOfLatestToast()));
		addRelative(main, IstartFlow.USER, "123456");

		// The appellation view opens a popup picker. The wait needs two entries, the logged-in
		// user first and the new relative second.
		main.findViewById(R.id.appellation).performClick();
		PopupWindow popup = shadowOf(flow.app).getLatestPopupWindow();
		ListView list = popup.getContentView().findViewById(R.id.dynamic);
		Wait.until("the new relative in the picker", () -> list.getAdapter().getCount() == 2);
		assertEquals("Li Hua", list.getAdapter().getItem(0));
		assertEquals("Wang Ming", list.getAdapter().getItem(1));

		// Choosing position 1 saves the relative's id under RelativeNO. The home page then reloads
		// with that user's data, including the 118 systolic seeded at the start.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		assertEquals(IstartFlow.USER, flow.app.getSharedPreferences("RelativeDATA", Context.MODE_PRIVATE)
				.getString("RelativeNO", ""));
		Wait.until("Wang Ming's home page", () -> "Wang Ming".equals(text(main, R.id.userName))
				&& "118".equals(text(main, R.id.Systolic_value)));
	}

	@Test
	public void bloodPressureBandsIncludeTheLimitsTheTableShows() {
		// The limits as lower..upper: systolic normal 90..139 and level 1 140..159, diastolic
		// normal 60..89 and level 1 90..99.
		FragmentActivity activity = withLimits("G0010101", "90", "139", "G0010102", "140", "159", "G0010201", "60", "89",
				"G0010202", "90", "99");
		FrameLayout home = home(activity, R.id.barview_presure, R.id.table_systolic_Lowbloodpressure,
				R.id.table_systolic_Normalbloodpressure, R.id.table_systolic_Level1bloodpressure,
				R.id.table_systolic_Level2bloodpressure, R.id.table_systolic_Level3bloodpressure,
				R.id.table_diastolic_Lowbloodpressure, R.id.table_diastolic_Normalbloodpressure,
				R.id.table_diastolic_Level1bloodpressure, R.id.table_diastolic_Level2bloodpressure,
				R.id.table_diastolic_Level3bloodpressure);

		// systolic on level 1's upper limit, diastolic on the normal lower one
		BloodPressureView upperEdge = new BloodPressureView(activity, home);
		// For the level-1 title, 159 has to count as inside 140..159, and diastolic 60 at the
		// normal floor must not lower the result.
		upperEdge.range("159", "60", "70");
		assertEquals("一級高血壓", upperEdge.getTitle());
		// systolic on the normal lower limit, diastolic on level 1's lower one
		BloodPressureView lowerEdge = new BloodPressureView(activity, home);
		// Diastolic 90 at level 1's floor gives level 1, although systolic 90 is in the normal
		// band.
		lowerEdge.range("90", "90", "70");
		assertEquals("一級高血壓", lowerEdge.getTitle());
		// a later reading clears the rows the last one highlighted
		int grey = activity.getResources().getColor(R.color.gery);
		// Grey marks the current row here. After 120/80 the normal diastolic row carries it, and
		// the level-1 row marked by the 90/90 reading no longer does.
		lowerEdge.range("120", "80", "70");
		assertEquals(grey, background(home, R.id.table_diastolic_Normalbloodpressure));
		assertNotEquals(grey, background(home, R.id.table_diastolic_Level1bloodpressure));
	}

	@Test
	public void aLaterGlucoseReadingMovesTheHighlightedRows() {
		// Limits: M0201 2.9..6.0 and M1401 2.9..11.0.
		FragmentActivity activity = withLimits("M0201", "2.9", "6.0", "M1401", "2.9", "11.0");
		FrameLayout home = home(activity, R.id.barview_glycatedHemoglobin, R.id.normalbloodsugar_fasting_title,
				R.id.normalbloodsugar_fasting_value, R.id.normalbloodsugar_afterdinner_title,
				R.id.normalbloodsugar_afterdinner_value, R.id.highriskbloodsugar_fasting_title,
				R.id.highriskbloodsugar_fasting_value, R.id.highriskbloodsugar_afterdinner_title,
				R.id.highriskbloodsugar_afterdinner_value, R.id.impairedbloodsugar_fasting_title,
				R.id.impairedbloodsugar_fasting_value, R.id.impairedbloodsugar_afterdinner_title,
				R.id.impairedbloodsugar_afterdinner_value, R.id.fastingimpairedbloodsugar_fasting_title,
				R.id.fastingimpairedbloodsugar_fasting_value, R.id.fastingimpairedbloodsugar_afterdinner_title,
				R.id.fastingimpairedbloodsugar_afterdinner_value);

		GlucoseView glucose = new GlucoseView(activity, home);
		// The first reading marks the high-risk fasting and normal after-meal rows. The second
		// reading, with 12.0 above the 11.0 limit, must move both marks: to normal fasting and
		// high-risk after-meal.
		glucose.range("7.0", "5.0", "6.0");
		glucose.range("5.0", "12.0", "6.0");
		int grey = activity.getResources().getColor(R.color.gery);
		assertEquals(grey, background(home, R.id.normalbloodsugar_fasting_title));
		assertNotEquals(grey, background(home, R.id.highriskbloodsugar_fasting_title));
		assertEquals(grey, background(home, R.id.highriskbloodsugar_afterdinner_value));
		assertNotEquals(grey, background(home, R.id.normalbloodsugar_afterdinner_value));
	}

	/** A screen of terminal H099 with these limits stored as MainActivity stores them: id, lower, upper, id... */
	private static FragmentActivity withLimits(String... limits) {
		// A bare FragmentActivity is enough, because the views get their limits from this
		// context's preferences.
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// bucd selects which Standard_ preferences file the limits are read from, here
		// Standard_H099.
		activity.getSharedPreferences("DATA", 0).edit().putString("bucd", "H099").commit();
		SharedPreferences.Editor standard = activity.getSharedPreferences("Standard_H099", 0).edit();
		// Arguments come in triples of id, lower and upper. A count that is not a multiple of
		// three throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < limits.length; i += 3) {
			standard.putString("ValueLLimit_" + limits[i], limits[i + 1]).putString("ValueULimit_" + limits[i], limits[i + 2]);
		}
		// commit writes synchronously, so the views see the limits as soon as they are
		// constructed.
		standard.commit();
		return activity;
	}

	/** The home view's table cells and bar, under the ids the view classes look up. */
	private static FrameLayout home(FragmentActivity activity, int bar, int... cells) {
		// The views look their cells up by id only, so a flat FrameLayout with one TextView per
		// id, plus the bar, stands in for the layout.
		FrameLayout home = new FrameLayout(activity);
		for (int id : cells) {
			TextView cell = new TextView(activity);
			cell.setId(id);
			home.addView(cell);
		}
		SegmentedBarView barView = new SegmentedBarView(activity);
		barView.setId(bar);
		home.addView(barView);
		return home;
	}

	private static int background(View parent, int id) {
		Drawable drawable = parent.findViewById(id).getBackground();
		// A cell with no background counts as 0, which lets an unmarked row be compared with grey.
		return drawable == null ? 0 : ((ColorDrawable) drawable).getColor();
	}

	private void addRelative(MainActivity main, String account, String password) {
		main.findViewById(R.id.Relationship_Add).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((TextView) dialog.findViewById(R.id.account_content)).setText(account);
		((TextView) dialog.findViewById(R.id.password_content)).setText(password);
		// Idling afterwards runs what the button posted. The server's reply may still come later,
		// which is why the callers wait for its effects.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		IstartFlow.idle();
	}

	private static void assertValue(MainActivity main, int id, String value, int colour) {
		TextView view = main.findViewById(id);
		assertEquals(value, view.getText().toString());
		// The value doubles as the failure message, so a wrong colour names its field.
		assertEquals(value, colour, view.getCurrentTextColor());
	}

	private static String text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}
}
