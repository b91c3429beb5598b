/*
 * Robolectric test for the about screen reached from the me page. It builds Menu_About and checks
 * that its TabHost registers three tabs, each with a title and a content activity. It builds each
 * content activity to check it starts, and it checks that the back control finishes the screen.
 */
package com.ixmezo.healthcare.aboutme;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;
import android.widget.TextView;

import com.seltevan.mobile.About_Link;
import com.seltevan.mobile.About_Profile;
import com.seltevan.mobile.About_Store;
import com.seltevan.mobile.Menu_About;
import com.seltevan.mobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTabHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The me page's about entry opens the mobile app's about screen with its three tabs. */
@RunWith(RobolectricTestRunner.class)
public class MeAboutTest {

	@Test
	public void aboutShowsProfileLinkAndStoreTabs() {
		// The screen is opened with an empty extras Bundle, the same way the other me-page tests
		// open their screens.
		Intent intent = new Intent();
		intent.setClass(RuntimeEnvironment.getApplication(), Menu_About.class);
		intent.putExtras(new Bundle());
		Menu_About about = Robolectric.buildActivity(Menu_About.class, intent).setup().get();

		// Robolectric's TabHost keeps the specs instead of drawing tab views: each tab's indicator and content activity
		ShadowTabHost tabs = shadowOf(about.getTabHost());
		String[] titles = {"Profile", "Link", "Store"};
		Class<?>[] screens = {About_Profile.class, About_Link.class, About_Store.class};
		for (int i = 0; i < 3; i++) {
			// Tabs are looked up by the tags "tab1" to "tab3". Index i pairs each tag with its
			// title and with its content class in the screens array.
			TabHost.TabSpec spec = tabs.getSpecByTag("tab" + (i + 1));
			TextView title = (TextView) shadowOf(spec).getIndicatorAsView().findViewById(R.id.textView1);
			assertEquals(titles[i], title.getText().toString());
			Intent content = shadowOf(spec).getContentAsIntent();
			assertEquals(screens[i].getName(), content.getComponent().getClassName());
			@SuppressWarnings("unchecked")
			Activity shown = Robolectric.buildActivity((Class<? extends Activity>) screens[i], content).setup().get();
			assertNotNull(shown.getWindow().getDecorView());
			if (i == 0) {
				assertEquals("版本:1.0", ((TextView) shown.findViewById(R.id.textView)).getText().toString());
			}
		}
		// The first tab is the one selected when the screen opens.
		assertEquals("tab1", about.getTabHost().getCurrentTabTag());

		about.findViewById(R.id.Prepage).performClick();
		assertTrue(about.isFinishing());
	}
}
