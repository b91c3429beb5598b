package com.seltevan.mobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.Base64;
import android.widget.Spinner;

import com.seltevan.mobile.common.UserDBHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import testsupport.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Steps the mobile start tests share: the launcher start, following a started screen, the gallery picker. */
public final class MstartFlow {

	private MstartFlow() {
	}

	/** Starts Login_Photo as the launcher does. */
	public static Login_Photo launch() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), Login_Photo.class);
		return Robolectric.buildActivity(Login_Photo.class, intent).setup().get();
	}

	/** Starts the screen that from asked for, after checking it is the expected one. */
	public static <T extends Activity> T follow(Activity from, Class<T> expected) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started from " + from.getClass().getSimpleName(), next);
		assertEquals(next.toString(), expected.getName(), String.valueOf(next.getComponent() == null ? null : next.getComponent().getClassName()));
		return Robolectric.buildActivity(expected, next).setup().get();
	}

	/** Taps a dialog button; AlertDialog hands the tap to its listener through the main looper. */
	public static void press(android.app.Dialog dialog, int which) {
		((AlertDialog) dialog).getButton(which).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** A small PNG, as a gallery picture or a stored account photo. */
	public static byte[] png(int color) {
		Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/** Answers the image picker the screen opened with a picture from the gallery. */
	public static void pickPhoto(Activity activity) {
		ShadowActivity shadow = shadowOf(activity);
		ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
		assertNotNull("no picker opened", request);
		assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
		assertEquals("image/*", request.intent.getType());
		Intent started = shadow.peekNextStartedActivity();
		if (started != null && Intent.ACTION_GET_CONTENT.equals(started.getAction())) {
			shadow.getNextStartedActivity();
		}
		Uri uri = Uri.parse("content://media/external/images/media/7");
		final byte[] picture = png(Color.rgb(0, 120, 200));
		shadowOf(activity.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(picture));
		shadow.receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
	}

	/** Waits for Login_AddAcount's location dialog and confirms the first location. */
	public static void chooseLocation() {
		Wait.until("location dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.spinner_location) != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		Spinner spinner = (Spinner) dialog.findViewById(R.id.spinner_location);
		spinner.setSelection(0);
		Wait.until("location chosen", () -> spinner.getSelectedItem() != null);
		dialog.findViewById(R.id.button_confirm).performClick();
	}

	/** Logs in by tapping the saved photo on Login_Photo and follows to the main menu. */
	public static Menu_Main login(String account, String password) {
		saveAccount(account, password);
		Login_Photo photo = launch();
		android.widget.LinearLayout photos = (android.widget.LinearLayout) photo.findViewById(R.id.Layout);
		photos.getChildAt(0).performClick();
		Wait.until("main menu", () -> shadowOf(photo).peekNextStartedActivity() != null);
		return follow(photo, Menu_Main.class);
	}

	/** A saved account on this phone, as Login_AddAcount stores it. */
	public static void saveAccount(String account, String password) {
		ContentValues cv = new ContentValues();
		cv.put("Userid", "01");
		cv.put("Account", account);
		cv.put("Password ", password);
		cv.put("Photo", Base64.encodeToString(png(Color.rgb(200, 80, 0)), Base64.DEFAULT));
		cv.put("UserName", "01");
		new UserDBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("MemberTable", "", cv);
	}
}
