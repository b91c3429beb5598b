/*
 * Checks how Util.setView colours table cells by OverType on a bare TableRow, reading child i as
 * the cell from the i-th call.
 */
package com.ixmezo.healthcare.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TableRow;
import android.widget.TextView;

import com.ixmezo.healthcare.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class IrecordUtilTest {

	/** A table cell: "H" red and "L" blue with white text; any other OverType keeps the given colour and black text. */
	@Test
	public void overTypeColouring() {
		Context c = RuntimeEnvironment.getApplication();
		TableRow row = new TableRow(c);
		Util util = new Util();
		// Every call passes Color.WHITE as the colour, so only the "N" cell keeping white shows
		// that the given colour is used.
		util.setView(c, row, "150", 100, 0, Color.WHITE, "H");
		util.setView(c, row, "50", 100, 0, Color.WHITE, "L");
		util.setView(c, row, "90", 100, 0, Color.WHITE, "N");
		// One row per call, in call order: expected background, then expected text colour.
		int[][] expected = {
				{ c.getResources().getColor(R.color.red), c.getResources().getColor(R.color.white) },
				{ c.getResources().getColor(R.color.blue), c.getResources().getColor(R.color.white) },
				{ Color.WHITE, c.getResources().getColor(R.color.black) } };
		for (int i = 0; i < 3; i++) {
			TextView cell = (TextView) row.getChildAt(i);
			assertEquals(expected[i][0], ((ColorDrawable) cell.getBackground()).getColor());
			assertEquals(expected[i][1], cell.getCurrentTextColor());
		}
	}
}
