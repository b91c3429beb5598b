/*
 * Tests the main menu reached by MstartFlow.login, which saves an account, taps its photo on
 * Login_Photo and follows to Menu_Main, with a ServerRule server answering the requests. One test
 * checks what login loads: the welcome dialog, the relatives in the member database, the
 * H099Standard preferences and the person spinner that writes RelativeDATA. The other tests open
 * tiles from a single Menu_Main, so each click must leave the menu alive, and check the three tabs
 * of the about screen.
 */
package com.seltevan.mobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.seltevan.mobile.common.UserDBHelper;
import com.seltevan.mobile.healthinfo.Menu_HealthInfo;
import com.seltevan.mobile.life.Menu_Life;
import com.seltevan.mobile.quest.Menu_SelfTest;
import com.seltevan.mobile.record.Menu_Record;
import com.seltevan.mobile.remind.Menu_Remind;
import com.seltevan.util.UserDataContent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTabHost;

import java.util.List;

import testsupport.ServerRule;
import testsupport.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging in from Login_Photo and the main menu. */
@RunWith(RobolectricTestRunner.class)
public class MstartMainMenuTest {

	/**
	 * Each test starts with a fresh server; the names, relative and standard values asserted below
	 * are what login receives from it.
	 */
	@Rule
	public final ServerRule server = new ServerRule();

	@Test
	public void tappingASavedPhotoLogsInWithRelativesAndStandardValues() {
		Menu_Main menu = MstartFlow.login("A123456789", "123456");

		AlertDialog welcome = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Welcome, Wang Ming", shadowOf(welcome).getMessage().toString());
		assertEquals("Wang Ming", ((TextView) menu.findViewById(R.id.Menu_Name)).getText().toString());

		List<UserDataContent.RemindRelative> relatives = new UserDBHelper(menu).queryRemindRelativeByUserID("A123456789");
		assertEquals(1, relatives.size());
		assertEquals("B223456789", relatives.get(0).relativeNo);

		SharedPreferences standard = menu.getSharedPreferences("H099Standard", 0);
		// Standard values arrive after the menu is shown, so the test waits until the file has any
		// entry; keys are the standard id followed by a field name.
		Wait.until("standard values", () -> !standard.getAll().isEmpty());
		assertEquals("G0010101", standard.getString("G0010101StandardId", ""));
		assertEquals("Systolic normal", standard.getString("G0010101ShowName", ""));
		assertEquals("139", standard.getString("G0010101ValueULimit", ""));
		assertEquals("90", standard.getString("G0010101ValueLLimit", ""));

		// The spinner lists the logged-in member first and then each relative; choosing position 1
		// stores that relative's number and name in RelativeDATA.
		Spinner person = (Spinner) menu.findViewById(R.id.spinner5);
		assertEquals(2, person.getCount());
		assertEquals("Wang Ming", person.getItemAtPosition(0));
		assertEquals("Li Hua", person.getItemAtPosition(1));
		person.setSelection(1);
		SharedPreferences relative = menu.getSharedPreferences("RelativeDATA", 0);
		Wait.until("person chosen", () -> "B223456789".equals(relative.getString("RelativeNO", "")));
		assertEquals("Li Hua", relative.getString("RelativeName", ""));
	}

	@Test
	public void mainMenuOpensEachPartAndLogsOut() {
		Menu_Main menu = MstartFlow.login("A123456789", "123456");
		// All tiles are clicked on the same menu, so none may finish Menu_Main; the ImageView tile
		// leads to Menu_About.
		open(menu, R.id.Menu_Record, Menu_Record.class);
		open(menu, R.id.Menu_Remind, Menu_Remind.class);
		open(menu, R.id.Menu_LivingServices, Menu_Life.class);
		open(menu, R.id.Menu_SelfTest, Menu_SelfTest.class);
		open(menu, R.id.Menu_HealthInformation, Menu_HealthInfo.class);
		open(menu, R.id.Menu_EmergencyContact, EmergencyContact.class);
		open(menu, R.id.ImageView, Menu_About.class);
		assertFalse(menu.isFinishing());

		// Logging out finishes the menu and returns to Login_Photo.
		menu.findViewById(R.id.Menu_Loginout).performClick();
		assertTrue(menu.isFinishing());
		MstartFlow.follow(menu, Login_Photo.class);
	}

	/**
	 * follow checks that the clicked tile started the expected screen, then builds it; the screen
	 * must not finish during setup.
	 */
	private static void open(Menu_Main menu, int tile, Class<? extends Activity> part) {
		menu.findViewById(tile).performClick();
		Activity opened = MstartFlow.follow(menu, part);
		assertFalse(part.getSimpleName(), opened.isFinishing());
	}

	@Test
	public void aboutShowsItsThreeTabs() {
		Menu_Main menu = MstartFlow.login("A123456789", "123456");
		menu.findViewById(R.id.ImageView).performClick();
		Menu_About about = MstartFlow.follow(menu, Menu_About.class);

		// Tabs are found by the tags tab1 to tab3; for each, the indicator title, the screen named
		// by the content intent and that this screen builds and shows are checked, plus the
		// version text of the first tab.
		ShadowTabHost tabs = shadowOf(about.getTabHost());
		String[] titles = {about.getString(R.string.AboutCompany_title), about.getString(R.string.AboutLink_title),
				about.getString(R.string.AboutStore_title)};
		Class<?>[] screens = {About_Profile.class, About_Link.class, About_Store.class};
		for (int i = 0; i < 3; i++) {
			TabHost.TabSpec spec = tabs.getSpecByTag("tab" + (i + 1));
			ShadowTabHost.ShadowTabSpec shadowSpec = Shadow.extract(spec);
			TextView title = (TextView) shadowSpec.getIndicatorAsView().findViewById(R.id.textView1);
			assertEquals(titles[i], title.getText().toString());
			Intent content = shadowSpec.getContentAsIntent();
			assertEquals(screens[i].getName(), content.getComponent().getClassName());
			Activity tab = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), content).setup().get();
			assertTrue(tab.getWindow().getDecorView().isShown());
			if (i == 0) {
				assertEquals("版本:1.0", ((TextView) tab.findViewById(R.id.textView)).getText().toString());
			}
		}
	}
}
