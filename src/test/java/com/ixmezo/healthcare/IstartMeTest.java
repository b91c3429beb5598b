/*
 * Robolectric test that follows the logged-in user from the me page through settings, emergency
 * contacts, the about and family entries, and logout. It shares one MainActivity from the
 * inherited flow. Each step looks up the fragment that is showing at that point, because clicks
 * swap the page and earlier views go stale.
 */
package com.ixmezo.healthcare;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmezo.healthcare.aboutme.FamilyRelationsActivity;
import com.ixmezo.healthcare.aboutme.SettingFragment;
import com.ixmezo.healthcare.fragmen.AboutMeFragment;
import com.ixmezo.healthcare.fragmen.EmergencyContactFragment;
import com.seltevan.mobile.Menu_About;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IstartMeTest extends IstartCase {

	@Test
	public void mePageSettingsWithEmergencyContactsAndItsEntries() {
		// The me page must show the stored profile: the name, the age with its suffix, and the
		// header picture loaded from the header_man drawable.
		MainActivity main = flow.main();
		View me = IstartFlow.page(main, R.id.navigation_setting);
		assertEquals("Wang Ming", text(me, R.id.textView_userName));
		assertEquals("70岁", text(me, R.id.textView_age));
		assertEquals(R.drawable.header_man,
				shadowOf(((ImageView) me.findViewById(R.id.imageView_header)).getDrawable()).getCreatedFromResId());

		// The settings icon replaces the me page with SettingFragment, and its account row must
		// show IstartFlow.USER.
		me.findViewById(R.id.setting_image).performClick();
		View settings = IstartFlow.pageOf(main, SettingFragment.class);
		assertEquals(IstartFlow.USER, text(settings, R.id.account_value));
		settings.findViewById(R.id.emergencyContact_layout).performClick();
		View contacts = IstartFlow.pageOf(main, EmergencyContactFragment.class);
		// The entered and fields arrays are parallel: row i pairs contact i's name and phone with
		// its name and phone view ids.
		String[][] entered = {{"Chen Yi", "0911000001"}, {"Lin Er", "0911000002"}, {"Wu San", "0911000003"}};
		int[][] fields = {{R.id.name1, R.id.phone1}, {R.id.name2, R.id.phone2}, {R.id.name3, R.id.phone3}};
		for (int i = 0; i < 3; i++) {
			((TextView) contacts.findViewById(fields[i][0])).setText(entered[i][0]);
			((TextView) contacts.findViewById(fields[i][1])).setText(entered[i][1]);
		}
		// After saving, the name field becomes disabled, which shows the page has left edit mode.
		contacts.findViewById(R.id.save_image).performClick();
		assertFalse(contacts.findViewById(R.id.name1).isEnabled());
		// Going back and reopening the contacts page builds a fresh fragment, so matching values
		// prove they were saved and not just kept in the old views.
		contacts.findViewById(R.id.back_image).performClick();
		IstartFlow.pageOf(main, SettingFragment.class).findViewById(R.id.emergencyContact_layout).performClick();
		contacts = IstartFlow.pageOf(main, EmergencyContactFragment.class);
		for (int i = 0; i < 3; i++) {
			assertEquals(entered[i][0], text(contacts, fields[i][0]));
			assertEquals(entered[i][1], text(contacts, fields[i][1]));
		}

		// The settings toolbar's up arrow returns to the me page.
		shadowOf(main).clickMenuItem(android.R.id.home);
		me = IstartFlow.pageOf(main, AboutMeFragment.class);
		me.findViewById(R.id.about_layout).performClick();
		assertEquals(Menu_About.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		me.findViewById(R.id.family_layout).performClick();
		assertEquals(FamilyRelationsActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// Logout must start LoginActivity, finish MainActivity, and blank the stored login id,
		// password and location name.
		me.findViewById(R.id.loginout_layout).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
		// The default "x" tells a missing key apart from one stored as an empty string, so each of
		// these asserts passes only when the key exists and is blank.
		SharedPreferences data = flow.app.getSharedPreferences("DATA", Context.MODE_PRIVATE);
		assertEquals("", data.getString("loginId", "x"));
		assertEquals("", data.getString("password", "x"));
		assertEquals("", data.getString("location_name", "x"));
	}

	/**
	 * Reads a TextView's text as a String, looked up by id within one page's view tree.
	 */
	private static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}
}
