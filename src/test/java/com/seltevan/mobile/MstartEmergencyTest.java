/*
 * Logs in through MstartFlow against the ServerRule server, opens EmergencyContact from the main
 * menu, sets the second number through its dialog, calls it, and checks that the numbers are
 * stored per user id from the "DATA" preferences.
 */
package com.seltevan.mobile;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** EmergencyContact, opened from the main menu: three numbers per user and the call. */
@RunWith(RobolectricTestRunner.class)
public class MstartEmergencyTest {

	@Rule
	public final ServerRule server = new ServerRule();

	@Test
	public void editsTheNumbersAndCallsOne() {
		// The call check expects an ACTION_CALL intent to be started, so the permission is granted
		// first.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		Menu_Main menu = MstartFlow.login("A123456789", "123456");
		menu.findViewById(R.id.Menu_EmergencyContact).performClick();
		// peek leaves the intent in place for follow, and keeps it for opening the screen anew
		// later.
		Intent opened = shadowOf(menu).peekNextStartedActivity();
		EmergencyContact contact = MstartFlow.follow(menu, EmergencyContact.class);

		contact.findViewById(R.id.member_call2).performClick();
		AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) edit.findViewById(R.id.editText1)).setText("0911222333");
		MstartFlow.press(edit, DialogInterface.BUTTON_POSITIVE);
		// The positive button shows the typed number in textView5.
		assertEquals("0911222333", ((TextView) contact.findViewById(R.id.textView5)).getText().toString());

		contact.findViewById(R.id.imageView5).performClick();
		Intent call = shadowOf(contact).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The image next to the set number calls it as a tel: URI.
		assertEquals("tel:0911222333", call.getDataString());

		contact.findViewById(R.id.imageView4).performClick();
		// The image next to the empty first number shows the no-phone message instead of calling.
		assertEquals(contact.getString(R.string.Emergecy_NoPhone),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// stored for this user: the screen shows them again when opened anew
		EmergencyContact again = Robolectric.buildActivity(EmergencyContact.class, opened).setup().get();
		assertEquals("0911222333", ((TextView) again.findViewById(R.id.textView5)).getText().toString());
		assertEquals("", ((TextView) again.findViewById(R.id.textView4)).getText().toString());
		// Switching the stored user id to another user must show an empty number on the reopened
		// screen.
		menu.getSharedPreferences("DATA", 0).edit().putString("userId", "B223456789").commit();
		EmergencyContact other = Robolectric.buildActivity(EmergencyContact.class, opened).setup().get();
		assertEquals("", ((TextView) other.findViewById(R.id.textView5)).getText().toString());
	}
}
