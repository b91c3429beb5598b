/*
 * Checks the announcements page reached from the home screen. It lists the server's announcements,
 * switches to reminders and back through its radio buttons, and opens an announcement's detail
 * screen. The rows arrive asynchronously, so the test waits for both the row count and the first
 * title. The detail screen is built from the intent the row click started, and its text is waited
 * for in the same way.
 */
package com.ixmezo.healthcare;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmezo.healthcare.fragmen.HactivityFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Wait;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IstartHactivityTest extends IstartCase {

	@Test
	public void announcementsAndRemindersAndAnAnnouncementsDetail() {
		MainActivity main = flow.main();
		main.findViewById(R.id.hactivity_layout).performClick();
		IstartFlow.idle();
		// pageOf finds the fragment's view by its type rather than by pager position, after
		// letting the looper run for 50 ms.
		View page = IstartFlow.pageOf(main, HactivityFragment.class);
		LinearLayout rows = page.findViewById(R.id.content_layout);
		// Both conditions are required, so a half-filled or still-empty list does not pass.
		Wait.until("the announcements", () -> rows.getChildCount() == 2 && row(rows).equals("Free blood pressure check"));
		assertEquals("Healthy cooking class", ((TextView) rows.getChildAt(1).findViewById(R.id.hacticvity_title)).getText().toString());
		// findViewById on the row container returns the first match depth-first, which is the
		// first row's date.
		assertEquals("2026/01/05", ((TextView) rows.findViewById(R.id.hacticvity_date)).getText().toString());

		// The reminders are read without a wait, so they must be in the rows as soon as the click
		// returns.
		page.findViewById(R.id.reminder_radioButton).performClick();
		assertEquals("Measure your blood pressure every morning before breakfast.", row(rows));
		assertEquals("Walk for thirty minutes a day.", ((TextView) rows.getChildAt(1).findViewById(R.id.hacticvity_title)).getText().toString());
		page.findViewById(R.id.hactivity_radioButton).performClick();
		assertEquals("Free blood pressure check", row(rows));

		// The first layout match is the first row, so the announcement opened is the first one
		// listed.
		rows.findViewById(R.id.layout).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(HactivityContentAvtivity.class.getName(), intent.getComponent().getClassName());
		HactivityContentAvtivity detail = Robolectric.buildActivity(HactivityContentAvtivity.class, intent).setup().get();
		TextView content = detail.findViewById(R.id.content_textview);
		Wait.until("the announcement's text", () -> content.length() > 0);
		assertEquals("Free blood pressure and blood sugar checks at the health station.", content.getText().toString());
		assertEquals("Nurse Chen", ((TextView) detail.findViewById(R.id.cPerson_textview)).getText().toString());
		assertEquals("2026/01/05 09:00", ((TextView) detail.findViewById(R.id.Date_textview)).getText().toString());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.next_button).getVisibility());
	}

	private static String row(LinearLayout rows) {
		return ((TextView) rows.getChildAt(0).findViewById(R.id.hacticvity_title)).getText().toString();
	}
}
