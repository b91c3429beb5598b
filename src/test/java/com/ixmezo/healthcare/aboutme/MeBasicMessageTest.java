/*
 * Robolectric tests showing that the basic information screen fills its fields from the logged-in
 * user's stored preferences. They also cover how the sex code is turned into a label and how the
 * "null" id number is handled.
 */
package com.ixmezo.healthcare.aboutme;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ixmezo.healthcare.MeLoginData;
import com.ixmezo.healthcare.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MeBasicMessageTest {

	private static String text(BasicMessageActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Builds and sets up BasicMessageActivity with an empty extras Bundle.
	 */
	private static BasicMessageActivity open() {
		Intent intent = new Intent();
		intent.setClass(RuntimeEnvironment.getApplication(), BasicMessageActivity.class);
		intent.putExtras(new Bundle());
		return Robolectric.buildActivity(BasicMessageActivity.class, intent).setup().get();
	}

	@Test
	public void basicInformationShowsTheLoggedInUser() {
		MeLoginData.loggedIn();
		BasicMessageActivity activity = open();
		assertEquals("Wang Ming", text(activity, R.id.name_value));
		assertEquals("0912345678", text(activity, R.id.phone_value));
		assertEquals("男", text(activity, R.id.sex_value));
		assertEquals("A123456789", text(activity, R.id.id_value));
	}

	@Test
	public void otherSexShowsWomanAndNullIdNumberShowsBlank() {
		MeLoginData.loggedIn();
		// Overwriting Sex with "F" must give the female label. An Idno stored as the text "null"
		// must be shown as an empty field.
		RuntimeEnvironment.getApplication().getSharedPreferences("DATA", Context.MODE_PRIVATE).edit()
				.putString("Sex", "F").putString("Idno", "null").commit();
		BasicMessageActivity activity = open();
		assertEquals("女", text(activity, R.id.sex_value));
		assertEquals("", text(activity, R.id.id_value));
	}
}
