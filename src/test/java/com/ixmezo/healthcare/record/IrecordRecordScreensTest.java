package com.ixmezo.healthcare.record;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.ixmezo.healthcare.R;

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

	private IrecordFixture f;

	@Before
	public void setUp() throws Exception {
		f = new IrecordFixture();
	}

	@After
	public void tearDown() {
		f.stop();
	}

	private static float[] xs(LineChart chart, int set) {
		LineData d = chart.getData();
		float[] x = new float[d.getDataSetByIndex(set).getEntryCount()];
		for (int i = 0; i < x.length; i++) {
			x[i] = d.getDataSetByIndex(set).getEntryForIndex(i).getX();
		}
		return x;
	}

	private static int background(View v) {
		return ((ColorDrawable) v.getBackground()).getColor();
	}

	@Test
	public void bloodPressureAndPulse() throws Exception {
		f.seed(3, "08:00", "G00101", "120", "G00102", "80", "G00103", "72");
		f.seed(20, "09:30", "G00101", "150", "G00102", "95", "G00103", "70");
		Record_BPHP a = f.launch(Record_BPHP.class);
		Wait.until("table", () -> IrecordFixture.rows(a).size() == 2);
		assertEquals(Arrays.asList("09:30", "150", "95", "70"), IrecordFixture.rows(a).get(1).subList(1, 5));
		assertEquals(a.getResources().getColor(R.color.red), background(IrecordFixture.cell(a, "150")));
		LineChart chart = a.findViewById(R.id.chart);
		assertEquals(3, chart.getData().getDataSetCount());
		assertEquals(-20f, xs(chart, 0)[0], 0f);
		assertEquals(-3f, xs(chart, 0)[1], 0f);

		((ToggleButton) a.findViewById(R.id.toggleButton_7day)).performClick();
		assertEquals(1, xs(chart, 0).length);
		assertEquals(-7f, chart.getXAxis().getAxisMinimum(), 0f);

		a.findViewById(R.id.standard).performClick();
		AlertDialog limits = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("90~139", IrecordFixture.text(limits.getWindow().getDecorView(), R.id.textView5));

		shadowOf(a).clickMenuItem(R.id.add);
		AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
		View form = add.getWindow().getDecorView();
		form.findViewById(R.id.Save).performClick();
		assertEquals("栏位不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.editText1)).setText("131");
		((EditText) form.findViewById(R.id.editText2)).setText("85");
		((EditText) form.findViewById(R.id.editText3)).setText("77");
		form.findViewById(R.id.Save).performClick();
		Wait.until("saved", () -> f.inserts.size() == 3);
		Wait.until("shown", () -> IrecordFixture.cell(a, "131") != null);
		assertNotNull(IrecordFixture.cell(a, "77"));
	}
}
