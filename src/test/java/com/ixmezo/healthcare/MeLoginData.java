/*
 * Puts the application into the logged-in state of user A123456789. It writes the profile and
 * login entries to the DATA preferences and a relative entry to RelativeDATA. It then clears the
 * cached HealthCareDB instance, so the next getInstance call builds a database for the current
 * test.
 */
package com.ixmezo.healthcare;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixmezo.healthcare.data.db.HealthCareDB;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Test setup of the me part: the preferences LoginActivity leaves after A123456789 logs in. */
public final class MeLoginData {

	private MeLoginData() {
	}

	/**
	 * Call this before opening any screen, because the screens read these preferences when they
	 * start. commit writes them at once, so they are in place before the next line runs.
	 */
	public static void loggedIn() {
		Context context = RuntimeEnvironment.getApplication();
		SharedPreferences.Editor editor = context.getSharedPreferences("DATA", Context.MODE_PRIVATE).edit();
		editor.putString("personno", "A123456789");
		editor.putString("name", "Wang Ming");
		editor.putString("bucd", "H099");
		editor.putString("userId", "A123456789");
		editor.putString("deptId", "H099B001");
		editor.putString("RoleId", "R01");
		editor.putString("Height", "170");
		editor.putString("Sex", "M");
		editor.putString("Age", "70");
		editor.putString("Updid", "A123456789");
		editor.putString("Telephone", "0912345678");
		editor.putString("Idno", "A123456789");
		editor.putString("Weight", "65");
		editor.putString("loginId", "A123456789");
		editor.putString("password", "123456");
		editor.commit();
		context.getSharedPreferences("RelativeDATA", Context.MODE_PRIVATE).edit()
				.putString("RelativeNO", "A123456789").putString("RelativeName", "Wang Ming").commit();
		// the database helper is a process-wide singleton: each test gets its own database
		ReflectionHelpers.setStaticField(HealthCareDB.class, "healthCareDB", null);
	}
}
