/*
 * Drives each health-record screen under Robolectric against an IrecordFixture. Each test seeds
 * rows a given number of days back, launches the screen and waits for its table, then checks cell
 * values, highlight colours, chart x positions, the range toggles, the standard-values dialog and
 * the add dialog. A new fixture is built before every test and stopped after it, so seeded rows
 * and recorded uploads never carry over. Every add-dialog check follows one sequence: Save on the
 * empty form must raise a toast, then typed values are saved and the test waits until one more
 * upload is recorded and the screen shows the new value.
 */
package com.ixmezo.healthcare.record;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.ToggleButton;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.ixmezo.healthcare.R;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import testsupport.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IrecordRecordScreensTest {

	/**
	 * Holds the seeded rows and the uploads the screens send (inserts), for one test only.
	 */
	private IrecordFixture f;

	@Before
	public void setUp() throws Exception {
		f = new IrecordFixture();
	}

	@After
	public void tearDown() throws InterruptedException {
		f.stop();
	}

	/**
	 * Collects the x value of every entry of data set `set`, in entry order; the tests read them
	 * as day offsets, e.g. a row seeded 20 days back is expected at -20.
	 */
	private static float[] xs(LineChart chart, int set) {
		LineData d = chart.getData();
		float[] x = new float[d.getDataSetByIndex(set).getEntryCount()];
		for (int i = 0; i < x.length; i++) {
			x[i] = d.getDataSetByIndex(set).getEntryForIndex(i).getX();
		}
		return x;
	}

	/**
	 * The cast throws ClassCastException if the view's background is not a plain colour, so it is
	 * only used on cells the screen colours.
	 */
	private static int background(View v) {
		return ((ColorDrawable) v.getBackground()).getColor();
	}

	/**
	 * Returns the root of whichever AlertDialog was shown last, so it must be called right after
	 * the dialog under test opened.
	 */
	private static View form() {
		return ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
	}

	private static void type(View form, int id, String value) {
		((EditText) form.findViewById(id)).setText(value);
	}

	/**
	 * Reads a label from the latest dialog; used for the standard-values dialog.
	 */
	private static String limit(int id) {
		return IrecordFixture.text(form(), id);
	}

	/** Menu add, Save on the empty dialog (refused with toast), then the typed values saved; returns the dialog form. */
	private View addRefusedEmpty(android.app.Activity a, String toast) {
		shadowOf(a).clickMenuItem(R.id.add);
		View form = form();
		// Save with nothing typed must be refused with the given toast text.
		form.findViewById(R.id.Save).performClick();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		return form;
	}

	/** Save, then the screen's own query after the upload shows the value; returns the items sent. */
	private JSONArray saveAndShown(android.app.Activity a, View form, String shown) throws Exception {
		// Counting uploads first lets the wait require exactly one new upload, and `before` is
		// then that upload's index.
		int before = f.inserts.size();
		form.findViewById(R.id.Save).performClick();
		Wait.until("saved", () -> f.inserts.size() == before + 1);
		// Waits for the screen's own reload, not just the upload, because the table is refilled
		// afterwards.
		Wait.until("shown", () -> IrecordFixture.cell(a, shown) != null);
		// The "List" array holds one object per saved item, e.g. three for blood pressure.
		return f.inserts.get(before).getJSONArray("List");
	}

	@Test
	public void bloodPressureAndPulse() throws Exception {
		f.seed(3, "08:00", "G00101", "120", "G00102", "80", "G00103", "72");
		f.seed(20, "09:30", "G00101", "150", "G00102", "95", "G00103", "70");
		Record_BPHP a = f.launch(Record_BPHP.class);
		Wait.until("table", () -> IrecordFixture.rows(a).size() == 2);
		// Row 1 is the row seeded 20 days back, so the table lists newest first; the first cell is
		// skipped.
		assertEquals(Arrays.asList("09:30", "150", "95", "70"), IrecordFixture.rows(a).get(1).subList(1, 5));
		assertEquals(a.getResources().getColor(R.color.red), background(IrecordFixture.cell(a, "150")));
		LineChart chart = a.findViewById(R.id.chart);
		assertEquals(3, chart.getData().getDataSetCount());
		// The chart runs the other way, oldest first: -20 for the 20-day row, then -3.
		assertEquals(-20f, xs(chart, 0)[0], 0f);
		assertEquals(-3f, xs(chart, 0)[1], 0f);

		((ToggleButton) a.findViewById(R.id.toggleButton_7day)).performClick();
		// After the 7-day toggle only the 3-day entry is left, and the axis starts at -7.
		assertEquals(1, xs(chart, 0).length);
		assertEquals(-7f, chart.getXAxis().getAxisMinimum(), 0f);

		a.findViewById(R.id.standard).performClick();
		assertEquals("90~139", limit(R.id.textView5));
		assertEquals(">250", limit(R.id.textView31));

		View form = addRefusedEmpty(a, "栏位不能为空");
		type(form, R.id.editText1, "131");
		type(form, R.id.editText2, "85");
		type(form, R.id.editText3, "77");
		// Three typed values go out as three items in one upload.
		JSONArray sent = saveAndShown(a, form, "131");
		assertEquals(3, sent.length());
		assertNotNull(IrecordFixture.cell(a, "77"));
	}

	@Test
	public void bloodSugar() throws Exception {
		f.seed(2, "07:00", "M02", "4.7");
		f.seed(10, "20:00", "M15", "12.5");
		Record_BS a = f.launch(Record_BS.class);
		Wait.until("table", () -> IrecordFixture.rows(a).size() == 2);
		// Each row shows the type label for its code; M02 and M15 are expected to show different
		// labels.
		assertEquals(Arrays.asList("07:00", "空腹", "4.7"), IrecordFixture.rows(a).get(0).subList(1, 4));
		assertEquals(Arrays.asList("20:00", "随机", "12.5"), IrecordFixture.rows(a).get(1).subList(1, 4));
		assertEquals(a.getResources().getColor(R.color.red), background(IrecordFixture.cell(a, "12.5")));
		LineChart chart = a.findViewById(R.id.chart);
		// One data set per type, labelled like the table's type column.
		assertEquals("空腹", chart.getData().getDataSetByIndex(0).getLabel());
		assertEquals("随机", chart.getData().getDataSetByIndex(1).getLabel());
		assertEquals(-10f, xs(chart, 1)[0], 0f);

		((ToggleButton) a.findViewById(R.id.toggleButton_7day)).performClick();
		// Under the 7-day filter the 10-day type disappears from both table and chart; its data
		// set is dropped rather than left empty.
		assertEquals(1, IrecordFixture.rows(a).size());
		assertEquals(1, chart.getData().getDataSetCount());

		a.findViewById(R.id.standard).performClick();
		assertEquals("2.9~6.0", limit(R.id.textView5));

		View form = addRefusedEmpty(a, "栏位不能为空");
		((Spinner) form.findViewById(R.id.spinner1)).setSelection(8);
		// Runs the main looper so the spinner's selection reaches the dialog before the value is
		// typed and saved; position 8 is then expected to send M15.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		type(form, R.id.editText1, "6.1");
		assertEquals("M15", saveAndShown(a, form, "6.1").getJSONObject(0).getString("MeasureId"));
	}

	@Test
	public void temperature() throws Exception {
		f.seed(40, "08:00", "M04", "35.0");
		f.seed(0, "00:00", "M04", "36.6");
		Record_Temperature a = f.launch(Record_Temperature.class);
		Wait.until("table", () -> IrecordFixture.rows(a).size() == 2);
		assertEquals(a.getResources().getColor(R.color.blue), background(IrecordFixture.cell(a, "35.0")));
		LineChart chart = a.findViewById(R.id.chart);
		// With no filter both the 40-day and today's entries are plotted.
		assertEquals(2, xs(chart, 0).length);

		((ToggleButton) a.findViewById(R.id.toggleButton_7day)).performClick();
		assertEquals(1, IrecordFixture.rows(a).size());
		// After the 7-day toggle only today's row remains, plotted at x 0.
		assertEquals(0f, xs(chart, 0)[0], 0f);
		assertEquals(1, xs(chart, 0).length);

		a.findViewById(R.id.standard).performClick();
		assertEquals(">37.5", limit(R.id.textView50));
		assertEquals("<36.0", limit(R.id.textView52));

		View form = addRefusedEmpty(a, a.getString(R.string.HealthRecord_error1));
		type(form, R.id.editText1, "38.2");
		saveAndShown(a, form, "38.2");
	}

	@Test
	public void weightAndBodyComposition() throws Exception {
		f.seed(3, "07:30", "M03", "80", "M20", "30");
		f.seed(15, "07:30", "M03", "64");
		Record_Weight a = f.launch(Record_Weight.class);
		Wait.until("table", () -> IrecordFixture.rows(a).size() == 2);
		assertEquals(Arrays.asList("07:30", a.getString(R.string.HealthRecordWeight_weight), "80"), IrecordFixture.rows(a).get(0).subList(1, 4));
		assertEquals(a.getResources().getColor(R.color.red), background(IrecordFixture.cell(a, "80")));
		LineChart chart = a.findViewById(R.id.chart);
		assertEquals(2, xs(chart, 0).length);

		((Spinner) a.findViewById(R.id.spinner1)).setSelection(1);
		// Spinner position 1 switches the screen to body fat, which only the 3-day group has, so
		// one row with 30 is left.
		Wait.until("body fat", () -> IrecordFixture.rows(a).size() == 1 && IrecordFixture.cell(a, "30") != null);
		assertEquals(a.getString(R.string.HealthRecordWeight_bodyfat), chart.getData().getDataSetByIndex(0).getLabel());

		a.findViewById(R.id.standard).performClick();
		assertEquals("14~20", limit(R.id.textView54));

		View form = addRefusedEmpty(a, a.getString(R.string.HealthRecord_error2));
		type(form, R.id.editText1, "66");
		// The form fills the BMI field itself after the weight is typed; the test waits for 22.8
		// rather than reading it at once.
		Wait.until("BMI", () -> IrecordFixture.text(form, R.id.editText8).equals("22.8"));
		// after the upload the screen reloads the type its spinner shows: body fat, with a value measured meanwhile
		f.seed(0, "00:00", "M20", "31");
		JSONArray sent = saveAndShown(a, form, "31");
		// The upload carries the derived BMI as a second item, M22 with 22.8, next to the typed
		// weight.
		assertEquals("M22", sent.getJSONObject(1).getString("MeasureId"));
		assertEquals("22.8", sent.getJSONObject(1).getString("i_value"));
	}

	@Test
	public void bloodLipids() throws Exception {
		f.seed(4, "09:00", "M30", "2.1", "M31", "4.9");
		Record_BloodLipid a = f.launch(Record_BloodLipid.class);
		Wait.until("table", () -> IrecordFixture.cell(a, "2.1") != null);
		assertEquals(a.getResources().getColor(R.color.red), background(IrecordFixture.cell(a, "2.1")));
		LineChart chart = a.findViewById(R.id.chart);
		// A single row seeded 4 days back is plotted at -4.
		assertEquals(-4f, xs(chart, 0)[0], 0f);

		((Spinner) a.findViewById(R.id.spinner1)).setSelection(1);
		Wait.until("cholesterol", () -> IrecordFixture.cell(a, "4.9") != null);

		a.findViewById(R.id.standard).performClick();
		// The standard dialog names the type the spinner currently shows, here cholesterol after
		// switching to position 1.
		assertEquals(a.getString(R.string.HealthRecordBloodLipid_Cholesterol), limit(R.id.type));
		assertEquals("0~3.1", limit(R.id.BloodLipid_Low));

		View form = addRefusedEmpty(a, a.getString(R.string.HealthRecord_error2));
		type(form, R.id.cholesterol_et, "5.4");
		saveAndShown(a, form, "5.4");
	}

	@Test
	public void glycatedHaemoglobin() throws Exception {
		f.seed(5, "10:00", "M46", "6.8");
		Record_GlycatedHemoglobin a = f.launch(Record_GlycatedHemoglobin.class);
		Wait.until("table", () -> IrecordFixture.rows(a).size() == 1);
		assertEquals(a.getResources().getColor(R.color.red), background(IrecordFixture.cell(a, "6.8")));
		LineChart chart = a.findViewById(R.id.chart);
		assertEquals(-5f, xs(chart, 0)[0], 0f);

		a.findViewById(R.id.standard).performClick();
		assertEquals("4.0~6.0", limit(R.id.textView5));

		View form = addRefusedEmpty(a, "栏位不能为空");
		type(form, R.id.glycatedhemoglobin_editText, "5.4");
		saveAndShown(a, form, "5.4");
	}

	@Test
	public void oxygen() throws Exception {
		f.seed(6, "10:00", "M16", "97");
		f.seed(30, "10:00", "M16", "93");
		Record_Oxygen a = f.launch(Record_Oxygen.class);
		Wait.until("table", () -> IrecordFixture.rows(a).size() == 2);
		assertEquals(a.getResources().getColor(R.color.blue), background(IrecordFixture.cell(a, "93")));
		LineChart chart = a.findViewById(R.id.chart);
		assertEquals(2, xs(chart, 0).length);
		((ToggleButton) a.findViewById(R.id.toggleButton_14day)).performClick();
		// The 14-day toggle drops the 30-day entry and keeps the 6-day one.
		assertEquals(1, xs(chart, 0).length);

		a.findViewById(R.id.standard).performClick();
		// Only checks that the standard button opens some dialog.
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());

		View form = addRefusedEmpty(a, "栏位不能为空");
		type(form, R.id.editText1, "98");
		saveAndShown(a, form, "98");
	}

	/** The station's group of 3 days ago (server data) and an older one stored here. */
	@Test
	public void urineRoutine() throws Exception {
		f.seed(9, "09:00", "M35", "20", "M36", "0.5", "M37", "-", "M38", "+", "M39", "0", "M40", "0", "M41", "-",
				"M42", "0", "M43", "6.0", "M44", "1.040");
		Record_Urine a = f.launch(Record_Urine.class);
		// 22 rows are expected; rows 1, 2 and 8 hold values not seeded in this test, while row 13
		// holds the seeded 1.040.
		Wait.until("table", () -> IrecordFixture.rows(a).size() == 22);
		java.util.List<java.util.List<String>> rows = IrecordFixture.rows(a);
		assertEquals(Arrays.asList("白细胞", "阴性", "10"), rows.get(1));
		assertEquals(Arrays.asList("比重", "1.015", "1.005~1.030"), rows.get(2));
		assertEquals(Arrays.asList("酸碱度", "6.0", "5.0~8.0"), rows.get(8));
		assertEquals(Arrays.asList("比重", "1.040", "1.005~1.030"), rows.get(13));
		// The test takes child 13 of ValueLayout as the row holding 1.040; its value cell is red
		// because 1.040 lies above 1.005~1.030.
		TableRow older = (TableRow) ((android.widget.LinearLayout) a.findViewById(R.id.ValueLayout)).getChildAt(13);
		assertEquals(a.getResources().getColor(R.color.red), background(older.getChildAt(1)));
	}
}
