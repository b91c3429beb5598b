/*
 * Drives the reminder screens under Robolectric against the in-process server that ServerRule
 * starts before each test and stops after it. Every test logs in through openRemind, then clicks
 * views and confirms dialogs the way a user would, and checks the toasts, alert messages and list
 * rows that result. The medicine and clinic tests check the list right after each step. The
 * measurement and health tests get their data through requests that finish later. They poll with
 * Wait.until, or wait on fields read by reflection, before they assert anything.
 */
package com.seltevan.mobile.remind;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seltevan.mobile.Menu_Main;
import com.seltevan.mobile.MstartFlow;
import com.seltevan.mobile.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;

import kankan.wheel.widget.WheelView;
import testsupport.ServerRule;
import testsupport.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Medicine, clinic, measurement and health reminders, from the main menu's reminder row. */
@RunWith(RobolectricTestRunner.class)
public class MstartRemindTest {

	/**
	 * ServerRule starts a fresh server before each test and points the apps at it through the
	 * web.api.url system property, so the login below reaches that server.
	 */
	@Rule
	public final ServerRule server = new ServerRule();

	/** Logs in, opens the reminder menu and one of its rows. */
	private static <T extends Activity> T openRemind(int row, Class<T> list) {
		// The server accepts this account and password; ServerApiTest checks that they give result
		// A01.
		Menu_Main menu = MstartFlow.login("A123456789", "123456");
		menu.findViewById(R.id.Menu_Remind).performClick();
		// follow is given the screen that was just clicked and the class expected next, and its
		// result is used as that next screen; a row index outside the menu's ids would leave
		// nothing to follow.
		Menu_Remind remind = MstartFlow.follow(menu, Menu_Remind.class);
		remind.findViewById(row).performClick();
		return MstartFlow.follow(remind, list);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void set(Activity activity, int id, String value) {
		((EditText) activity.findViewById(id)).setText(value);
	}

	/**
	 * Only a down event is sent, at (1,1), with no up event. The date and time fields must open
	 * their picker on it, since the tests read the latest dialog straight after calling this.
	 */
	private static void touch(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}

	private static String latestMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/**
	 * Each saved reminder appears as one child of this layout, so the tests count reminders with
	 * its child count.
	 */
	private static LinearLayout rows(Activity list) {
		return (LinearLayout) list.findViewById(R.id.list_layout);
	}

	@Test
	public void medicineRemindersAreAddedListedOpenedAndDeleted() {
		Remind_MedicineList list = openRemind(R.id.Remind_Medicine, Remind_MedicineList.class);
		// A new login starts with no medicine reminders; the add and delete below bring the count
		// to 1 and back to 0.
		assertEquals(0, rows(list).getChildCount());
		list.findViewById(R.id.button1).performClick();
		Remind_MedicineAdd add = MstartFlow.follow(list, Remind_MedicineAdd.class);

		set(add, R.id.medicine_name, "Aspirin");
		// With only a name filled in, saving is refused with the Remind_erro alert and not a
		// toast.
		add.findViewById(R.id.Save).performClick();
		assertEquals(add.getString(R.string.Remind_erro), latestMessage());

		set(add, R.id.medicine_type, "After meals");
		// Each of these two clicks opens an alert that is confirmed with its positive button; the
		// asserts below read what they leave in the first and third time fields.
		add.findViewById(R.id.add).performClick();
		MstartFlow.press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		add.findViewById(R.id.imageView4).performClick();
		MstartFlow.press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("07:00", text(add, R.id.medicine_time1));
		assertEquals("19:00", text(add, R.id.medicine_time3));
		add.findViewById(R.id.Save).performClick();
		// The time fields were filled by the dialogs above and the type was typed in, so this save
		// succeeds.
		assertEquals(add.getString(R.string.RemindServiceMedicine_sucess), ShadowToast.getTextOfLatestToast());

		// A successful save leads back to a new list screen, which is why list is reassigned here.
		list = MstartFlow.follow(add, Remind_MedicineList.class);
		assertEquals(1, rows(list).getChildCount());
		View row = rows(list).getChildAt(0);
		assertEquals("Aspirin", ((TextView) row.findViewById(R.id.textView1)).getText().toString());
		assertEquals("After meals", ((TextView) row.findViewById(R.id.textView3)).getText().toString());
		// The second time field stays empty, so the row shows 07:00 and 19:00 joined by a single
		// comma.
		assertTrue(((TextView) row.findViewById(R.id.textView2)).getText().toString().contains("07:00,19:00"));

		// the same name again is refused
		list.findViewById(R.id.button1).performClick();
		Remind_MedicineAdd again = MstartFlow.follow(list, Remind_MedicineAdd.class);
		set(again, R.id.medicine_name, "Aspirin");
		again.findViewById(R.id.imageView5).performClick();
		MstartFlow.press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		again.findViewById(R.id.Save).performClick();
		// A second reminder with an existing name is refused with the fail toast, and the list
		// keeps its one row.
		assertEquals(again.getString(R.string.RemindServiceMedicine_fail), ShadowToast.getTextOfLatestToast());

		// row still belongs to the list screen from the first save; opening it starts
		// Remind_Medicine from that list.
		row.findViewById(R.id.layout).performClick();
		Remind_Medicine open = MstartFlow.follow(list, Remind_Medicine.class);
		assertEquals("Aspirin", text(open, R.id.medicine_name));
		assertEquals("19:00", text(open, R.id.medicine_time3));
		// Clear deletes the reminder and returns to a new list, which is back to zero rows.
		open.findViewById(R.id.Clear).performClick();
		list = MstartFlow.follow(open, Remind_MedicineList.class);
		assertEquals(0, rows(list).getChildCount());
	}

	@Test
	public void clinicRemindersRefuseAPastDate() {
		Remind_ClinicList list = openRemind(R.id.Remind_Clinic, Remind_ClinicList.class);
		list.findViewById(R.id.add).performClick();
		Remind_ClinicAdd add = MstartFlow.follow(list, Remind_ClinicAdd.class);
		set(add, R.id.Remind_HospitalName, "City Hospital");
		set(add, R.id.Remind_HospitalOutpatient, "Cardiology");

		Calendar day = Calendar.getInstance();
		// Two days back is in the past, which the date picker's handler must refuse.
		day.add(Calendar.DAY_OF_MONTH, -2);
		touch(add.findViewById(R.id.Remind_HospitalDate));
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Calendar and DatePickerDialog both count months from 0, so the value is passed on
		// unchanged.
		date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		MstartFlow.press(date, DialogInterface.BUTTON_POSITIVE);
		assertEquals(add.getString(R.string.Remind_NotifyError), ShadowToast.getTextOfLatestToast());
		// The refused date leaves the field empty instead of keeping the past value.
		assertEquals("", text(add, R.id.Remind_HospitalDate));

		// Adding 5 to minus 2 gives three days from today, which is accepted.
		day.add(Calendar.DAY_OF_MONTH, 5);
		touch(add.findViewById(R.id.Remind_HospitalDate));
		date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		MstartFlow.press(date, DialogInterface.BUTTON_POSITIVE);
		// The field shows the month counted from 1, so 1 is added; for example, Calendar month
		// index 2 prints as 03.
		String dateText = String.format("%d/%02d/%02d", day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1,
				day.get(Calendar.DAY_OF_MONTH));
		assertEquals(dateText, text(add, R.id.Remind_HospitalDate));
		add.findViewById(R.id.Save).performClick();
		// A date with no time still counts as incomplete, so the same alert as for medicine
		// appears.
		assertEquals(add.getString(R.string.Remind_erro), latestMessage());

		touch(add.findViewById(R.id.Remind_HospitalTime));
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// Hours and minutes are shown zero-padded, so 9 and 30 come out as 09:30 in the list row.
		time.updateTime(9, 30);
		MstartFlow.press(time, DialogInterface.BUTTON_POSITIVE);
		add.findViewById(R.id.Save).performClick();

		list = MstartFlow.follow(add, Remind_ClinicList.class);
		View row = rows(list).getChildAt(0);
		// The row title is the hospital name and the department joined by a dash.
		assertEquals("City Hospital-Cardiology", ((TextView) row.findViewById(R.id.textView1)).getText().toString());
		assertEquals(dateText + " 09:30", ((TextView) row.findViewById(R.id.textView2)).getText().toString());

		row.findViewById(R.id.layout).performClick();
		Remind_Clinic open = MstartFlow.follow(list, Remind_Clinic.class);
		assertEquals("City Hospital", text(open, R.id.Remind_HospitalName));
		// On an opened reminder, the Clear button's label shows the Del string.
		assertEquals(open.getString(R.string.Del), text(open, R.id.textView6));
		open.findViewById(R.id.Clear).performClick();
		list = MstartFlow.follow(open, Remind_ClinicList.class);
		assertEquals(0, rows(list).getChildCount());
	}

	/** Picks an entry on the wheel of the popup the field opened. */
	private static void pickOnWheel(Activity activity, int field, int index) {
		// The click opens a popup window. The application shadow then gives the most recent one,
		// and its wheel is set to the index before OK is pressed.
		activity.findViewById(field).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((WheelView) popup.getContentView().findViewById(R.id.country)).setCurrentItem(index);
		popup.getContentView().findViewById(R.id.button_ok).performClick();
	}

	private static void waitForList(Remind_MeasureList list) {
		// The list screen sets ListArray only once its server reply has arrived, so polling for
		// non-null waits for the request to finish.
		Wait.until("measurement reminders", () -> ReflectionHelpers.getField(list, "ListArray") != null);
	}

	@Test
	public void measurementRemindersLiveOnTheServer() {
		Remind_MeasureList list = openRemind(R.id.Remind_Measure, Remind_MeasureList.class);
		waitForList(list);
		assertEquals(0, rows(list).getChildCount());
		list.findViewById(R.id.add).performClick();
		Remind_MeasureAdd add = MstartFlow.follow(list, Remind_MeasureAdd.class);
		// The wheels get their entries from these two fields, which are loaded from the server;
		// picking an entry before they arrive would find no entries.
		Wait.until("item and cycle lists", () -> ReflectionHelpers.getField(add, "Item") != null
				&& ReflectionHelpers.getField(add, "cycleType") != null);

		pickOnWheel(add, R.id.measure_name, 1);
		// Index 1 of the item list is Blood sugar here, while the saved row later adds its unit.
		assertEquals("Blood sugar", text(add, R.id.measure_name));
		add.findViewById(R.id.Save).performClick();
		// A name with no cycle or time is still incomplete.
		assertEquals(add.getString(R.string.Remind_erro), latestMessage());

		// Index 2 of the cycle wheel is the every-day cycle.
		pickOnWheel(add, R.id.measure_cycle, 2);
		assertEquals(add.getString(R.string.RemindCycle_EveryDay), text(add, R.id.measure_cycle));
		touch(add.findViewById(R.id.measure_time1));
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(8, 30);
		MstartFlow.press(time, DialogInterface.BUTTON_POSITIVE);
		add.findViewById(R.id.Save).performClick();
		// The save is a server request, so the screen finishes only after the reply. Following it
		// earlier would find no new list screen.
		Wait.until("saved on the server", add::isFinishing);

		list = MstartFlow.follow(add, Remind_MeasureList.class);
		waitForList(list);
		assertEquals(1, rows(list).getChildCount());
		View row = rows(list).getChildAt(0);
		assertEquals("Blood sugar (mmol/L)", ((TextView) row.findViewById(R.id.textView1)).getText().toString());
		// The row puts the cycle text and the time together with one space between them.
		assertEquals(list.getString(R.string.RemindCycle_EveryDay) + " 08:30",
				((TextView) row.findViewById(R.id.textView2)).getText().toString());

		row.findViewById(R.id.layout).performClick();
		Remind_Measure open = MstartFlow.follow(list, Remind_Measure.class);
		assertEquals("Blood sugar (mmol/L)", text(open, R.id.measure_name));
		assertEquals(open.getString(R.string.RemindCycle_EveryDay), text(open, R.id.measure_cycle));
		assertEquals("08:30", text(open, R.id.measure_time1));
		open.findViewById(R.id.Clear).performClick();
		// Deleting also goes through the server, so the test waits for the screen to finish before
		// reading the list.
		Wait.until("deleted on the server", open::isFinishing);
		list = MstartFlow.follow(open, Remind_MeasureList.class);
		waitForList(list);
		assertEquals(0, rows(list).getChildCount());
	}

	@Test
	public void healthRemindersComeFromTheServer() {
		Remind_Reminder reminder = openRemind(R.id.Remind_reminder, Remind_Reminder.class);
		// The server supplies exactly two health reminders, so the test polls until both rows have
		// been added.
		Wait.until("health reminders", () -> rows(reminder).getChildCount() == 2);
		assertTrue(((TextView) rows(reminder).getChildAt(0).findViewById(R.id.textView1)).getText().toString()
				.contains("Measure your blood pressure every morning before breakfast."));
		assertTrue(((TextView) rows(reminder).getChildAt(1).findViewById(R.id.textView1)).getText().toString()
				.contains("Walk for thirty minutes a day."));
	}
}
