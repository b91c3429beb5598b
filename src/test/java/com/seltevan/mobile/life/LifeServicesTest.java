/*
 * Robolectric tests drive the living-services screens the way a user reaches them: each test
 * starts an ApiServer, points Common.WEB_API_URL at it and seeds the DATA preferences of a
 * logged-in user. Then open builds Menu_Life, clicks a tile and builds whichever activity that
 * click started. Wheel popups are driven by synthetic touch drags (turn, pickTime), and the main
 * looper is idled so that posted work runs. Screens that load from the server are awaited with
 * Wait.until. The tests cover the diet diary with photo and note, the exercise log's calorie
 * figure and server-side record, and the calorie calculator.
 */
package com.seltevan.mobile.life;

import testsupport.Servers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.seltevan.mobile.R;
import com.seltevan.mobile.common.Common;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import kankan.wheel.widget.WheelView;
import testsupport.Wait;
import webapi.ApiServer;

/** Living services as Menu_Main's LivingServices tile starts them (Menu_Life), against the in-process server. */
@RunWith(RobolectricTestRunner.class)
public class LifeServicesTest {

	/**
	 * Created fresh in setUp and stopped in tearDown, so every test talks to its own server.
	 */
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		server = new ApiServer(0);
		// This must be assigned before any activity is built, because the screens send their
		// requests to this address.
		Common.WEB_API_URL = server.start();
		// what Login_Photo.saveLoginData leaves for account A123456789
		RuntimeEnvironment.getApplication().getSharedPreferences("DATA", Context.MODE_PRIVATE).edit()
				.putString("loginStatus", "A01").putString("loginId", "A123456789").putString("password", "123456")
				.putString("userId", "A123456789").putString("username", "Wang Ming").putString("sex", "M")
				.putString("age", "70").putString("height", "170").putString("weight", "65")
				.putString("deptid", "H099B001").putString("roleid", "R01").putString("bucd", "H099").commit();
	}

	@After
	public void tearDown() throws InterruptedException {
		Servers.stop(server);
	}

	/** Opens Menu_Life as the tile does, taps a row and launches the screen it starts. */
	private static Activity open(int tile) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Menu_Life.class);
		// putExtras creates the extras bundle, so getExtras() on the started intent returns an
		// empty Bundle rather than null.
		intent.putExtras(new Bundle());
		// setup() takes the activity through create, start and resume and makes it visible, so its
		// views are laid out and can be clicked.
		Activity menu = Robolectric.buildActivity(Menu_Life.class, intent).setup().get();
		menu.findViewById(tile).performClick();
		// Robolectric records startActivity instead of launching anything. The recorded intent is
		// popped here, and its target class is resolved by name and built with that same intent,
		// so its extras arrive.
		Intent started = shadowOf(menu).getNextStartedActivity();
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
		return Robolectric.buildActivity(cls, started).setup().get();
	}

	private static String str(int res) {
		return RuntimeEnvironment.getApplication().getString(res);
	}

	private static void idle() {
		// Advancing the main looper 50 ms runs the tasks due by then, such as showing a popup that
		// a click posted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	private static View popupContent() {
		// The latest popup the application created; the assert fails the test if the click opened
		// none.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return popup.getContentView();
	}

	/** Drags the wheel until the item at index target is in the middle row, held still before release. */
	private static void turn(WheelView wheel, int target) {
		// The wheel is taken to show three rows, so one row is a third of its height. With a
		// height of 300, a current item of 0 and a target of 2, row is 100, y0 is 150 and y1 is
		// -50: a drag upward by two rows.
		float row = wheel.getHeight() / 3;
		assertTrue(row > 0);
		float y0 = wheel.getHeight() / 2f;
		float y1 = y0 - (target - wheel.getCurrentItem()) * row;
		long t = SystemClock.uptimeMillis();
		// A DOWN, ten MOVE steps 50 ms apart, a MOVE that holds at y1 for over a second, then UP.
		// The hold makes the release speed near zero, so no fling carries the wheel past the
		// target.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y0, 0));
		for (int i = 1; i <= 10; i++) {
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, 20, y0 + (y1 - y0) * i / 10, 0));
		}
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_MOVE, 20, y1, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1600, MotionEvent.ACTION_UP, 20, y1, 0));
		assertEquals(target, wheel.getCurrentItem());
	}

	@Test
	public void dietDiaryKeepsTheMealWithPhotoAndNote() throws Exception {
		Activity food = open(R.id.Life_Food);
		// Saving with no meal entered must show LifeFood_warningMsg in an alert instead of saving.
		food.findViewById(R.id.Save).performClick();
		assertEquals(str(R.string.LifeFood_warningMsg), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		food.findViewById(R.id.TakePhoto).performClick();
		// The camera is not run; the recorded capture intent is answered with a 16×12 bitmap under
		// the "data" extra, where ACTION_IMAGE_CAPTURE returns its thumbnail.
		ShadowActivity.IntentForResult camera = shadowOf(food).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Bitmap thumbnail = Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888);
		thumbnail.eraseColor(Color.RED);
		shadowOf(food).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", thumbnail));

		// The meal field is a TextView whose click opens a wheel popup; it starts at Breakfast,
		// and item 2 of the wheel is Dinner.
		TextView meal = (TextView) food.findViewById(R.id.spinner1);
		assertEquals(str(R.string.LifeFood_Breakfast), meal.getText().toString());
		meal.performClick();
		idle();
		turn((WheelView) popupContent().findViewById(R.id.country), 2);
		popupContent().findViewById(R.id.button_ok).performClick();
		assertEquals(str(R.string.LifeFood_Dinner), meal.getText().toString());
		((TextView) food.findViewById(R.id.editText1)).setText("Rice and fish");
		food.findViewById(R.id.Save).performClick();
		assertEquals(str(R.string.Data_Save_Susses), ShadowToast.getTextOfLatestToast());

		// another visit: pick the date and see the meal
		Activity again = open(R.id.Life_Food);
		// The date list of a new visit must hold exactly one entry, today in yyyy/MM/dd, since
		// only this meal has been saved.
		Spinner dates = (Spinner) again.findViewById(R.id.spinner2);
		String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
		assertEquals(1, dates.getCount());
		assertEquals(today, dates.getItemAtPosition(0));
		dates.setSelection(0);
		idle();
		// The first child of RecordLayout is the day's row; its dinner cells must show the note
		// and a photo 16 pixels wide, the width of the thumbnail returned above.
		View row = ((android.view.ViewGroup) again.findViewById(R.id.RecordLayout)).getChildAt(0);
		assertEquals("Rice and fish", ((TextView) row.findViewById(R.id.Dinner_textView)).getText().toString());
		BitmapDrawable photo = (BitmapDrawable) ((ImageView) row.findViewById(R.id.Dinner_imageView)).getDrawable();
		assertNotNull(photo.getBitmap());
		assertEquals(16, photo.getBitmap().getWidth());
	}

	/**
	 * Returns true only when none of the dialogs shown so far is still showing. Tests wait on it
	 * after opening screens that load data from the server.
	 */
	private static boolean dialogsDone() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				return false;
			}
		}
		return true;
	}

	/** Taps a time field and turns the three wheels to h:m:s, then OK. */
	private static void pickTime(Activity sport, int field, int h, int m, int s) {
		// Each of the three wheels is turned from its current item to the given index before OK
		// writes the time into the field.
		sport.findViewById(field).performClick();
		idle();
		View content = popupContent();
		turn((WheelView) content.findViewById(R.id.hour), h);
		turn((WheelView) content.findViewById(R.id.mins), m);
		turn((WheelView) content.findViewById(R.id.secs), s);
		content.findViewById(R.id.button_ok).performClick();
	}

	@Test
	public void exerciseLogComputesCaloriesAndStoresTheRecordOnTheServer() throws Exception {
		Activity sport = open(R.id.Life_Sport);
		// The sport screen has dialogs up while it loads, so the sport wheel is used only after
		// all of them have closed.
		Wait.until("sport list and records", LifeServicesTest::dialogsDone);
		TextView name = (TextView) sport.findViewById(R.id.TextView1);
		name.performClick();
		idle();
		// the server's second sport, Jogging at 7.0 kcal per kg per hour
		turn((WheelView) popupContent().findViewById(R.id.country), 1);
		popupContent().findViewById(R.id.button_ok).performClick();
		assertEquals("Jogging", name.getText().toString());

		pickTime(sport, R.id.TextView3, 8, 0, 0);
		assertEquals("08:00:00", ((TextView) sport.findViewById(R.id.TextView3)).getText().toString());
		// an end before the start is refused and cleared
		pickTime(sport, R.id.TextView4, 7, 59, 0);
		AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(str(R.string.warningTimeMsg), shadowOf(refused).getMessage().toString());
		refused.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("", ((TextView) sport.findViewById(R.id.TextView4)).getText().toString());

		pickTime(sport, R.id.TextView4, 8, 30, 0);
		TextView calories = (TextView) sport.findViewById(R.id.TextView9);
		// 65 kg x 7.0 x 30 min / 60
		Wait.until("calories", () -> calories.getText().toString().equals("227.5"));

		sport.findViewById(R.id.Save).performClick();
		ListView list = (ListView) sport.findViewById(R.id.listView1);
		// Saving is done once the list adapter holds one record. The row must show today's date
		// with the start time, and the calories.
		Wait.until("record listed", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		assertEquals(str(R.string.Data_Save_Susses), ShadowToast.getTextOfLatestToast());
		View row = list.getAdapter().getView(0, null, list);
		String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
		assertEquals(today + " 08:00:00", ((TextView) row.findViewById(R.id.textView39)).getText().toString());
		assertEquals("227.5", ((TextView) row.findViewById(R.id.textView40)).getText().toString());

		// the record is the server's: a new visit lists it
		Activity again = open(R.id.Life_Sport);
		ListView list2 = (ListView) again.findViewById(R.id.listView1);
		Wait.until("record listed again", () -> list2.getAdapter() != null && list2.getAdapter().getCount() == 1);
	}

	@Test
	public void calorieCalculatorMultipliesCopiesByTheFoodsCalories() throws Exception {
		Activity heat = open(R.id.Life_Heat);
		Spinner types = (Spinner) heat.findViewById(R.id.spinner1);
		Spinner foods = (Spinner) heat.findViewById(R.id.spinner2);
		Spinner copies = (Spinner) heat.findViewById(R.id.spinner3);
		// The type spinner fills with three entries from the server. The food spinner must also be
		// filled and every dialog closed before a selection is made.
		Wait.until("food types", () -> types.getAdapter() != null && types.getCount() == 3);
		Wait.until("foods of the first type", () -> foods.getAdapter() != null && dialogsDone());
		assertEquals("Fruit", types.getItemAtPosition(1));
		types.setSelection(1);
		// Picking Fruit reloads the food list; the wait ends once Apple heads it and no dialog is
		// showing.
		Wait.until("fruit", () -> foods.getAdapter() != null && "Apple".equals(foods.getItemAtPosition(0)) && dialogsDone());
		foods.setSelection(1);
		copies.setSelection(3);
		// Idling lets the selection listeners of the food and copies spinners run before Save is
		// pressed.
		idle();
		heat.findViewById(R.id.Save).performClick();
		assertEquals(str(R.string.LifeHeat_result1) + "270.0" + str(R.string.LifeHeat_result2),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The result is shown in a dialog, and the calculator screen stays open rather than
		// finishing.
		assertFalse(heat.isFinishing());
	}
}
