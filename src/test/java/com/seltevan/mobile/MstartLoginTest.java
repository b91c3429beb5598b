/*
 * Drives the login screens under Robolectric against a web API server that ServerRule starts for
 * each test. Most tests begin with openAddAccount, which launches Login_Photo with no saved
 * account, taps the add tile and follows to Login_AddAcount; MstartFlow.chooseLocation then
 * answers the location dialog before any form is used. Results are read from the DATA preferences,
 * the latest toast or alert dialog, the member database and the next started screen. The
 * registration test swaps two server handlers by reflection, so it relies on ServerRule holding an
 * ApiServer in a field named server with a handlers map.
 */
package com.seltevan.mobile;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltevan.mobile.common.Common;
import com.seltevan.mobile.common.UserDBHelper;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import testsupport.ServerRule;
import testsupport.Wait;
import webapi.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login_Photo and Login_AddAcount: a first start, adding and registering accounts, deleting one. */
@RunWith(RobolectricTestRunner.class)
public class MstartLoginTest {

	/**
	 * A fresh server per test; after a location is chosen, Common.WEB_API_URL is expected to equal
	 * its url.
	 */
	@Rule
	public final ServerRule server = new ServerRule();

	/**
	 * Preconditions for the other tests: the photo row starts empty because no account is saved,
	 * and tapping AddPhoto must finish Login_Photo as well as start Login_AddAcount; follow fails
	 * if a different screen was started.
	 */
	private Login_AddAcount openAddAccount() {
		Login_Photo photo = MstartFlow.launch();
		assertEquals(0, ((LinearLayout) photo.findViewById(R.id.Layout)).getChildCount());
		photo.findViewById(R.id.AddPhoto).performClick();
		assertTrue(photo.isFinishing());
		return MstartFlow.follow(photo, Login_AddAcount.class);
	}

	@Test
	public void firstStartChoosesTheServiceLocation() {
		Login_AddAcount add = openAddAccount();
		// Clears the API address so the assertion below proves that choosing a location sets it,
		// rather than an earlier value surviving.
		Common.WEB_API_URL = null;
		MstartFlow.chooseLocation();

		SharedPreferences data = add.getSharedPreferences("DATA", Context.MODE_PRIVATE);
		String location = data.getString("location_name", "");
		assertFalse(location.isEmpty());
		// The version label ends with the saved location name, so the chosen location is visible
		// on screen.
		assertTrue(((TextView) add.findViewById(R.id.textVIew_version)).getText().toString().endsWith(location));
		assertEquals(server.url, Common.WEB_API_URL);
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void addsAnExistingAccountWithAGalleryPhoto() {
		Login_AddAcount add = openAddAccount();
		MstartFlow.chooseLocation();

		((EditText) add.findViewById(R.id.Account_ET)).setText("A123456789");
		((EditText) add.findViewById(R.id.Password_ET)).setText("123456");
		// Adding without a photo is refused with a warning dialog, so the photo check comes before
		// the server is asked.
		add.findViewById(R.id.Add).performClick();
		assertEquals(add.getString(R.string.warningPhotoMsg),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		add.findViewById(R.id.TakePhoto).performClick();
		MstartFlow.pickPhoto(add);

		((EditText) add.findViewById(R.id.Password_ET)).setText("000000");
		// A wrong password goes to the server and is refused with a toast; the screen stays open
		// so the user can try again.
		add.findViewById(R.id.Add).performClick();
		Wait.until("refused login", () -> add.getString(R.string.Login_fail).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(add.isFinishing());

		((EditText) add.findViewById(R.id.Password_ET)).setText("123456");
		add.findViewById(R.id.Add).performClick();
		// Only the correct password saves the account, finishes the screen and stores the account
		// as userId.
		Wait.until("account saved", add::isFinishing);
		assertEquals(add.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
		assertEquals("A123456789", add.getSharedPreferences("DATA", 0).getString("userId", ""));

		// The screen returns to Login_Photo, which now shows one saved photo.
		Login_Photo photo = MstartFlow.follow(add, Login_Photo.class);
		assertEquals(1, ((LinearLayout) photo.findViewById(R.id.Layout)).getChildCount());
	}

	@Test
	public void registersANewMemberWhoCanThenLogIn() {
		Login_AddAcount add = openAddAccount();
		MstartFlow.chooseLocation();
		// the branch and department lists are refused; the member is registered all the same
		Map<String, ApiServer.Handler> handlers = ReflectionHelpers.getField(ReflectionHelpers.getField(server, "server"), "handlers");
		// Both list requests now answer with a failing Result code; the member must still be
		// registered.
		handlers.put("GetBucdList", r -> new JSONObject().put("Result", "E01"));
		handlers.put("GetDeptList", r -> new JSONObject().put("Result", "E01"));

		// textView20 opens the registration dialog, which stays open across refused submits, so
		// the same dialog reference is reused below.
		add.findViewById(R.id.textView20).performClick();
		AlertDialog register = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) register.findViewById(R.id.editText)).setText("C123456789");
		((EditText) register.findViewById(R.id.editText10)).setText("Chen Jie");
		register.findViewById(R.id.radioButton2).performClick();
		((EditText) register.findViewById(R.id.editText12)).setText("0912345678");
		((EditText) register.findViewById(R.id.editText13)).setText("abc123");
		((EditText) register.findViewById(R.id.editText14)).setText("abc124");
		((EditText) register.findViewById(R.id.editText15)).setText("0");
		// Submits are refused in a fixed order: missing birth date, then passwords that differ,
		// then no photo, then a height of 0; each refusal shows one warning that assertWarning
		// checks and dismisses before the next submit.
		register.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertWarning(add, R.string.warningMsg2);

		register.findViewById(R.id.editText11).performClick();
		// The birth-date field opens a DatePickerDialog; accepting it unchanged fills the field
		// with 1980/01/01.
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		MstartFlow.press(date, DialogInterface.BUTTON_POSITIVE);
		assertEquals("1980/01/01", ((TextView) register.findViewById(R.id.editText11)).getText().toString());
		register.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertWarning(add, R.string.warningPassword);

		((EditText) register.findViewById(R.id.editText14)).setText("abc123");
		register.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertWarning(add, R.string.warningPhotoMsg);

		register.findViewById(R.id.TakePhoto).performClick();
		MstartFlow.pickPhoto(add);
		register.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertWarning(add, R.string.warningHeight);

		((EditText) register.findViewById(R.id.editText15)).setText("172");
		// With height 172 every check passes: the dialog closes, the screen finishes and userId
		// and username are stored.
		register.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Wait.until("member registered and saved", add::isFinishing);
		assertFalse(register.isShowing());
		assertEquals("C123456789", add.getSharedPreferences("DATA", 0).getString("userId", ""));
		assertEquals("Chen Jie", add.getSharedPreferences("DATA", 0).getString("username", ""));

		// The new member's photo is the only row, so tapping it logs in; the radioButton2 choice
		// made during registration comes back as sex F.
		Login_Photo photo = MstartFlow.follow(add, Login_Photo.class);
		((LinearLayout) photo.findViewById(R.id.Layout)).getChildAt(0).performClick();
		Wait.until("login of the new member", () -> shadowOf(photo).peekNextStartedActivity() != null);
		MstartFlow.follow(photo, Menu_Main.class);
		assertEquals("F", photo.getSharedPreferences("DATA", 0).getString("sex", ""));
	}

	/**
	 * Compares the newest alert dialog's message with the given string resource, then dismisses it
	 * so it does not linger over the registration dialog.
	 */
	private static void assertWarning(Login_AddAcount add, int message) {
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(add.getString(message), shadowOf(warning).getMessage().toString());
		warning.dismiss();
	}

	@Test
	public void longPressDeletesASavedAccount() {
		// One saved account gives Login_Photo exactly one photo row.
		MstartFlow.saveAccount("A123456789", "123456");
		Login_Photo photo = MstartFlow.launch();
		LinearLayout photos = (LinearLayout) photo.findViewById(R.id.Layout);
		assertEquals(1, photos.getChildCount());

		photos.getChildAt(0).performLongClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(photo.getString(R.string.Account_Del), shadowOf(confirm).getMessage().toString());
		// The negative button is the one that deletes here; afterwards the member table is empty
		// and Login_Photo moves on to Login_AddAcount, as on a start with no account.
		MstartFlow.press(confirm, DialogInterface.BUTTON_NEGATIVE);

		assertTrue(new UserDBHelper(RuntimeEnvironment.getApplication()).getAllMembers().isEmpty());
		assertTrue(photo.isFinishing());
		MstartFlow.follow(photo, Login_AddAcount.class);
	}
}
