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
import android.widget.TextView;

import com.seltevan.mobile.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import testsupport.Wait;

/** The five measurement screens: stored values in the table and chart, the day toggles, the limits, adding by hand. */
@RunWith(RobolectricTestRunner.class)
public class MrecordMeasureTest {
	private final MrecordFixture fixture = new MrecordFixture();

	@Before
	public void setUp() throws Exception {
		fixture.start();
	}

	@After
	public void tearDown() {
		fixture.stop();
	}

	private static String today() {
		return new SimpleDateFormat("MM/dd").format(new Date());
	}

	/** The add dialog a tap on the screen's add icon (appended to layout02) opens. */
	private static AlertDialog openAdd(android.app.Activity a) {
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

	@Test
	public void bloodPressureShowsLimitsRangesAndSavesByHand() throws Exception {
		measure(USER, daysAgo(0, 0), "G00101", "150", "G00102", "80", "G00103", "55");
		measure(USER, daysAgo(20, 8), "G00101", "120", "G00102", "70", "G00103", "72");
		Record_BPHP bp = MrecordFixture.launch(Record_BPHP.class);
		waitRows(bp, 2);
		assertEquals(Arrays.asList(today(), "00:00", "150", "80", "55"), table(bp).get(0));
		assertEquals(color(R.color.red), cellColor(bp, 0, 2));
		assertEquals(0xFFFFFFFF, cellColor(bp, 0, 3));
		assertEquals(color(R.color.blue), cellColor(bp, 0, 4));

		bp.findViewById(R.id.toggleButton_7day).performClick();
		assertEquals(1, table(bp).size());
		bp.findViewById(R.id.toggleButton_30day).performClick();
		assertEquals(2, table(bp).size());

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
}
