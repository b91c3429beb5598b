/*
 * Drives the five measurement screens against the in-process server that the fixture starts before
 * each test and stops after it. Each test first stores readings through that server, then launches
 * a screen, waits for its table and checks cell texts, cell colours, the day toggles, the limits
 * dialog and the add dialog. Rows come newest first, so row 0 is the reading stored at 00:00
 * today. The table helpers read only what has been drawn, so every check after a save or a slow
 * load goes through waitRows or Wait.until first.
 */
package com.seltevan.mobile.record;

import static com.seltevan.mobile.record.MrecordFixture.USER;
import static com.seltevan.mobile.record.MrecordFixture.cellColor;
import static com.seltevan.mobile.record.MrecordFixture.color;
import static com.seltevan.mobile.record.MrecordFixture.daysAgo;
import static com.seltevan.mobile.record.MrecordFixture.measure;
import static com.seltevan.mobile.record.MrecordFixture.table;
import static com.seltevan.mobile.record.MrecordFixture.waitRows;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.seltevan.mobile.R;
import com.seltevan.mobile.common.Common;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.stream.Collectors;

import testsupport.Wait;

import static org.robolectric.Shadows.shadowOf;
import android.os.Looper;

/** The five measurement screens: stored values in the table and chart, the day toggles, the limits, adding by hand. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MrecordMeasureTest {
	/**
	 * A new fixture for each test; setUp starts it and tearDown stops it, so no server or queued
	 * request carries over to the next test.
	 */
	private final MrecordFixture fixture = new MrecordFixture();

	@Before
	public void setUp() throws Exception {
		fixture.start();
	}

	@After
	public void tearDown() throws Exception {
		fixture.stop();
	}

	/**
	 * Same "MM/dd" form as a row's first cell; together with daysAgo(0, 0) this gives the expected
	 * "MM/dd", "00:00" start of today's row.
	 */
	private static String today() {
		return new SimpleDateFormat("MM/dd").format(new Date());
	}

	/** The add dialog a tap on the screen's add icon (appended to layout02) opens. */
	private static AlertDialog openAdd(android.app.Activity a) {
		// The add icon is the last child of layout02, hence getChildCount() - 1; the dialog
		// returned is simply the newest AlertDialog, so the click must have shown it.
		LinearLayout bar = (LinearLayout) a.findViewById(R.id.layout02);
		bar.getChildAt(bar.getChildCount() - 1).performClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void type(Dialog d, int id, String text) {
		((EditText) d.findViewById(id)).setText(text);
	}

	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	/**
	 * Two readings, today and 20 days back, so the day toggles can split them.
	 */
	@Test
	public void bloodPressureShowsLimitsRangesAndSavesByHand() throws Exception {
		// The three values are chosen so that cell 2 comes out red, cell 3 white (0xFFFFFFFF) and
		// cell 4 blue.
		measure(USER, daysAgo(0, 0), "G00101", "150", "G00102", "80", "G00103", "55");
		measure(USER, daysAgo(20, 8), "G00101", "120", "G00102", "70", "G00103", "72");
		Record_BPHP bp = MrecordFixture.launch(Record_BPHP.class);
		waitRows(bp, 2);
		assertEquals(Arrays.asList(today(), "00:00", "150", "80", "55"), table(bp).get(0));
		assertEquals(color(R.color.red), cellColor(bp, 0, 2));
		assertEquals(0xFFFFFFFF, cellColor(bp, 0, 3));
		assertEquals(color(R.color.blue), cellColor(bp, 0, 4));

		// The toggles rebuild the table at once, with no wait: 7 days drops the 20-day-old reading
		// to leave 1 row, and 30 days brings it back to 2.
		bp.findViewById(R.id.toggleButton_7day).performClick();
		assertEquals(1, table(bp).size());
		bp.findViewById(R.id.toggleButton_30day).performClick();
		assertEquals(2, table(bp).size());

		// With limits 31 the x axis runs from -31.5 to 0.5, so x = 0 is the rightmost slot,
		// today's reading; y 150 on a 40 to 200 axis is its first value, reported in the toast as
		// "150.0".
		MrecordFixture.tapChart(bp, 31, 0, 150, 40, 200);
		Wait.until("chart toast", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(bp.getString(R.string.HealthRecordBP_Value) + "150.0", ShadowToast.getTextOfLatestToast());

		bp.findViewById(R.id.imageView2).performClick();
		AlertDialog limits = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("90~139", text(limits, R.id.textView5));
		assertEquals("60~89", text(limits, R.id.textView6));
		assertEquals(">100", text(limits, R.id.textView2));
		assertEquals("<60", text(limits, R.id.textView37));
		limits.dismiss();

		// With only two of the three fields filled, Save shows HealthRecord_error1 and nothing is
		// sent; filling the third lets the save through, and the reload gives 3 rows with the new
		// one first.
		AlertDialog add = openAdd(bp);
		type(add, R.id.editText1, "130");
		type(add, R.id.editText2, "85");
		add.findViewById(R.id.Save).performClick();
		assertEquals(bp.getString(R.string.HealthRecord_error1), ShadowToast.getTextOfLatestToast());
		type(add, R.id.editText3, "70");
		add.findViewById(R.id.Save).performClick();
		waitRows(bp, 3);
		assertEquals(Arrays.asList("130", "85", "70"), table(bp).get(0).subList(2, 5));
	}

	/** Lets a spinner's new selection reach its listener (it does so on the next layout). */
	private static void select(Spinner spinner, int position) {
		// The new selection reaches the listener only on the next layout pass, which the 100 ms
		// idle runs.
		spinner.setSelection(position);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	@Test
	public void bloodSugarShowsTypesLimitsRangesAndSavesByHand() throws Exception {
		// Readings 0, 10 and 55 days back, each of a different type; the screen opens on 60 days,
		// so all three show. 6.2 comes out red while the larger 7.8 stays white, so each value is
		// judged against the range of its own type.
		measure(USER, daysAgo(0, 0), "M02", "6.2");
		measure(USER, daysAgo(10, 8), "M10", "7.8");
		measure(USER, daysAgo(55, 8), "M09", "5.0");
		Record_BS bs = MrecordFixture.launch(Record_BS.class);
		// the 60-day view the screen opens with
		waitRows(bs, 3);
		assertEquals(Arrays.asList(today(), "00:00", bs.getString(R.string.HealthRecordBS_Wake), "6.2"), table(bs).get(0));
		assertEquals(color(R.color.red), cellColor(bs, 0, 3));
		assertEquals(Arrays.asList(bs.getString(R.string.HealthRecordBS_AfterBreakfast), "7.8"), table(bs).get(1).subList(2, 4));
		assertEquals(android.graphics.Color.WHITE, cellColor(bs, 1, 3));
		// 7 days keeps only today (1 row); 14 days adds the 10-day-old reading (2 rows).
		bs.findViewById(R.id.toggleButton_7day).performClick();
		assertEquals(1, table(bs).size());
		bs.findViewById(R.id.toggleButton_14day).performClick();
		assertEquals(2, table(bs).size());

		bs.findViewById(R.id.imageView2).performClick();
		AlertDialog limits = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("2.9~6.0", text(limits, R.id.textView5));
		assertEquals("2.9~11.0", text(limits, R.id.textView48));
		limits.dismiss();

		AlertDialog add = openAdd(bs);
		// Position 7 is the type that shows as HealthRecordBS_Bedtime in the saved row; with no
		// value typed, Save shows error1.
		select((Spinner) add.findViewById(R.id.spinner1), 7);
		add.findViewById(R.id.Save).performClick();
		assertEquals(bs.getString(R.string.HealthRecord_error1), ShadowToast.getTextOfLatestToast());
		type(add, R.id.editText1, "6.5");
		add.findViewById(R.id.Save).performClick();
		// 3 rows, not 4: the 14-day view chosen earlier still holds after the reload, so the
		// 55-day reading stays out.
		waitRows(bs, 3);
		assertEquals(Arrays.asList(bs.getString(R.string.HealthRecordBS_Bedtime), "6.5"), table(bs).get(0).subList(2, 4));
	}

	@Test
	public void oxygenShowsRangesAndSavesByHand() throws Exception {
		// 93 is drawn blue; the second reading is 40 days back, so 30 days shows 1 row and 60 days
		// shows 2.
		measure(USER, daysAgo(0, 0), "M16", "93");
		measure(USER, daysAgo(40, 8), "M16", "98");
		Record_Oxygen oxygen = MrecordFixture.launch(Record_Oxygen.class);
		waitRows(oxygen, 2);
		assertEquals(Arrays.asList(today(), "00:00", "93"), table(oxygen).get(0));
		assertEquals(color(R.color.blue), cellColor(oxygen, 0, 2));
		oxygen.findViewById(R.id.toggleButton_30day).performClick();
		assertEquals(1, table(oxygen).size());
		oxygen.findViewById(R.id.toggleButton_60day).performClick();
		assertEquals(2, table(oxygen).size());

		oxygen.findViewById(R.id.imageView2).performClick();
		assertEquals(true, ShadowAlertDialog.getLatestAlertDialog().isShowing());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		AlertDialog add = openAdd(oxygen);
		add.findViewById(R.id.Save).performClick();
		assertEquals(oxygen.getString(R.string.HealthRecord_error1), ShadowToast.getTextOfLatestToast());
		type(add, R.id.editText1, "97");
		add.findViewById(R.id.Save).performClick();
		waitRows(oxygen, 3);
		assertEquals("97", table(oxygen).get(0).get(2));
	}

	@Test
	public void temperatureShowsLimitsRangesAndSavesByHand() throws Exception {
		// Both readings lie within the default view; 38.2 is over the ">37.5" limit and shows red,
		// 35.5 is under "<36.0" and shows blue.
		measure(USER, daysAgo(0, 0), "M04", "38.2");
		measure(USER, daysAgo(3, 8), "M04", "35.5");
		Record_Temperature temperature = MrecordFixture.launch(Record_Temperature.class);
		waitRows(temperature, 2);
		assertEquals(Arrays.asList(today(), "00:00", "38.2"), table(temperature).get(0));
		assertEquals(color(R.color.red), cellColor(temperature, 0, 2));
		assertEquals(color(R.color.blue), cellColor(temperature, 1, 2));

		temperature.findViewById(R.id.imageView2).performClick();
		AlertDialog limits = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(">37.5", text(limits, R.id.textView50));
		assertEquals("<36.0", text(limits, R.id.textView52));
		limits.dismiss();

		AlertDialog add = openAdd(temperature);
		add.findViewById(R.id.Save).performClick();
		assertEquals(temperature.getString(R.string.HealthRecord_error1), ShadowToast.getTextOfLatestToast());
		type(add, R.id.editText1, "36.6");
		add.findViewById(R.id.Save).performClick();
		waitRows(temperature, 3);
		assertEquals("36.6", table(temperature).get(0).get(2));
	}

	@Test
	public void weightShowsEachTypeLimitsAndSavesWithBmi() throws Exception {
		// Weight and body fat are stored at the same time today, but the table lists only the type
		// chosen in spinner1 (weight at position 0), so 2 rows show, with the value given one
		// decimal as "80.0".
		measure(USER, daysAgo(0, 0), "M03", "80", "M20", "30");
		measure(USER, daysAgo(5, 8), "M03", "48");
		Record_Weight weight = MrecordFixture.launch(Record_Weight.class);
		waitRows(weight, 2);
		String label = weight.getString(R.string.HealthRecordWeight_weight);
		assertEquals(Arrays.asList(today(), "00:00", label, "80.0"), table(weight).get(0));
		assertEquals(color(R.color.red), cellColor(weight, 0, 3));
		assertEquals(color(R.color.blue), cellColor(weight, 1, 3));
		weight.findViewById(R.id.toggleButton_7day).performClick();
		assertEquals(2, table(weight).size());

		// Position 1 lists body fat: only today's 30; back at 0 the two weight rows return.
		Spinner type = (Spinner) weight.findViewById(R.id.spinner1);
		select(type, 1);
		waitRows(weight, 1);
		assertEquals(Arrays.asList(weight.getString(R.string.HealthRecordWeight_bodyfat), "30.0"), table(weight).get(0).subList(2, 4));
		select(type, 0);
		waitRows(weight, 2);

		weight.findViewById(R.id.imageView2).performClick();
		AlertDialog limits = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("14~20", text(limits, R.id.textView54));
		assertEquals("18.5~24", text(limits, R.id.textView66));
		limits.dismiss();

		AlertDialog add = openAdd(weight);
		add.findViewById(R.id.Save).performClick();
		// On this screen an empty save gives error2, not error1.
		assertEquals(weight.getString(R.string.HealthRecord_error2), ShadowToast.getTextOfLatestToast());
		// BMI follows from the height 170 the fixture stores: 66 / 1.70² = 22.84, shown "22.8";
		// the later 70 gives 24.22, shown "24.2".
		type(add, R.id.editText1, "66");
		Wait.until("BMI from weight and height", () -> text(add, R.id.editText8).equals("22.8"));
		add.findViewById(R.id.Save).performClick();
		waitRows(weight, 3);
		assertEquals("66.0", table(weight).get(0).get(3));
		// Position 7 lists BMI, where the saved "22.8" is the only row.
		select(type, 7);
		waitRows(weight, 1);
		assertEquals("22.8", table(weight).get(0).get(3));
		// saved while the BMI is shown: the table reloads the BMI
		AlertDialog second = openAdd(weight);
		type(second, R.id.editText1, "70");
		Wait.until("BMI from weight and height", () -> text(second, R.id.editText8).equals("24.2"));
		second.findViewById(R.id.Save).performClick();
		waitRows(weight, 2);
		// both saved this minute, in either order
		assertEquals(Arrays.asList("22.8", "24.2"), table(weight).stream().map(row -> row.get(3)).sorted().collect(Collectors.toList()));
	}

	@Test
	public void dayTogglesKeepTodayAndTheNDaysBefore() throws Exception {
		// Readings at noon on each day pair around a boundary, so each toggle's count tells which
		// side it falls: 7 days keeps 1 (7, not 8), 14 keeps 3 (7, 8, 14), 30 keeps 5, 60 keeps
		// all 7: today and the N days before.
		for (int days : new int[] { 7, 8, 14, 15, 30, 31, 59 }) {
			measure(USER, daysAgo(days, 12), "M16", "96");
		}
		Record_Oxygen oxygen = MrecordFixture.launch(Record_Oxygen.class);
		waitRows(oxygen, 7);
		oxygen.findViewById(R.id.toggleButton_7day).performClick();
		assertEquals(1, table(oxygen).size());
		oxygen.findViewById(R.id.toggleButton_14day).performClick();
		assertEquals(3, table(oxygen).size());
		oxygen.findViewById(R.id.toggleButton_30day).performClick();
		assertEquals(5, table(oxygen).size());
		oxygen.findViewById(R.id.toggleButton_60day).performClick();
		assertEquals(7, table(oxygen).size());
	}

	@Test
	public void dayTogglesWhenTheFirstQueryFailedShowAnEmptyTable() throws Exception {
		// A port that was free and is closed again, so every request to it is refused and the
		// first query fails; the toggles must still give an empty table on each of the three
		// screens.
		int closed;
		try (ServerSocket socket = new ServerSocket(0)) {
			closed = socket.getLocalPort();
		}
		Common.WEB_API_URL = "http://127.0.0.1:" + closed + "/met";
		for (Class<? extends android.app.Activity> screen : Arrays.asList(Record_BPHP.class, Record_BS.class, Record_Weight.class)) {
			android.app.Activity a = MrecordFixture.launch(screen);
			a.findViewById(R.id.toggleButton_14day).performClick();
			assertEquals(screen.getSimpleName(), 0, table(a).size());
		}
	}
}
