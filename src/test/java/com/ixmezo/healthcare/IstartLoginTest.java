/*
 * Covers the login screen on a first start and on a later start. On a first start, launch confirms
 * the location dialog, which must point Common.WEB_API_URL at the in-process server. A wrong
 * password then gives a toast and no intent, while the right one starts MainActivity, finishes the
 * login screen, stores the account in the DATA preferences and in the local database, and makes
 * the user the current relative. On a later start, saved preferences skip the dialog and fill in
 * the login fields.
 */
package com.ixmezo.healthcare;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.ixmezo.healthcare.common.Common;
import com.ixmezo.healthcare.data.db.HealthCareDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IstartLoginTest extends IstartCase {

	@Test
	public void firstStartChoosesTheLocationThenLogsIn() {
		LoginActivity login = flow.launch();
		SharedPreferences data = flow.app.getSharedPreferences("DATA", Context.MODE_PRIVATE);
		assertEquals("Local", data.getString("location_name", ""));
		// The in-process server's address is the one IstartFlow put in the web.api.url property.
		assertEquals(flow.url, Common.WEB_API_URL);
		assertTrue(((TextView) login.findViewById(R.id.version)).getText().toString().endsWith(" Local"));

		// login returns null when a toast appears without a started activity; the toast carries
		// the account-or-password error.
		assertNull(IstartFlow.login(login, IstartFlow.USER, "wrong"));
		assertEquals("帐号或密码错误", ShadowToast.getTextOfLatestToast());

		Intent next = IstartFlow.login(login, IstartFlow.USER, "123456");
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(login.isFinishing());
		assertEquals("Wang Ming", data.getString("name", ""));
		assertEquals(IstartFlow.USER, data.getString("userId", ""));
		assertEquals("123456", data.getString("password", ""));
		// After login the user is the current relative until another one is chosen.
		assertEquals(IstartFlow.USER, flow.app.getSharedPreferences("RelativeDATA", Context.MODE_PRIVATE)
				.getString("RelativeNO", ""));
		// the user as saved, loaded again the way MainActivity loads it
		assertEquals(IstartFlow.USER, HealthCareDB.getInstance(flow.app).loadUser(IstartFlow.USER).getUserID());
	}

	@Test
	public void laterStartUsesTheSavedLocationAndLogin() {
		// Committed before the activity is built, so onCreate already finds a saved location and
		// login.
		flow.app.getSharedPreferences("DATA", Context.MODE_PRIVATE).edit().putString("location_name", "Local")
				.putString("loginId", IstartFlow.USER).putString("password", "123456").commit();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The address is waited for rather than asserted at once, and no location dialog may
		// appear.
		Wait.until("the service address", () -> flow.url.equals(Common.WEB_API_URL));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(IstartFlow.USER, ((TextView) login.findViewById(R.id.edit_username)).getText().toString());
		// Logging in with the field texts shows that the saved password was filled in as well as
		// the account.
		Intent next = IstartFlow.login(login, ((TextView) login.findViewById(R.id.edit_username)).getText().toString(),
				((TextView) login.findViewById(R.id.edit_password)).getText().toString());
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}
}
