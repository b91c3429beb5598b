/*
 * Tests the main screen in four parts. The first keeps the bottom navigation and the pager in
 * step, both by taps and by fake drags. The second checks that the home page still comes up when
 * the standard-values reply has an entry without limits. The third checks that destroying the
 * screen drops the pending step refresh and unbinds the step service. The fourth checks that a
 * permission refused for good is not requested again.
 */
package com.ixmezo.healthcare;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import webapi.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IstartMainPagesTest extends IstartCase {

	@Test
	public void fivePagesByNavigationAndBySwiping() {
		MainActivity main = flow.main();
		ViewPager pager = IstartFlow.pager(main);
		BottomNavigationView navigation = main.findViewById(R.id.navigation);

		// The asserted indexes put treasure box at 1, settings at 4 and home at 0. The swipe loop
		// below puts doctor at 2.
		assertNotNull(IstartFlow.page(main, R.id.navigation_treasurebox).findViewById(R.id.pedometer_layout));
		assertEquals(1, pager.getCurrentItem());
		assertNotNull(IstartFlow.page(main, R.id.navigation_doctor).findViewById(R.id.family_doctor));
		assertNotNull(IstartFlow.page(main, R.id.navigation_healthservices).findViewById(R.id.record_urine_layout));
		assertNotNull(IstartFlow.page(main, R.id.navigation_setting).findViewById(R.id.loginout_layout));
		assertEquals(4, pager.getCurrentItem());
		assertNotNull(IstartFlow.page(main, R.id.navigation_home).findViewById(R.id.bp_layout));
		assertEquals(0, pager.getCurrentItem());

		// A swipe to the left, one page wide, shows the next page and checks its navigation item.
		int[] items = {R.id.navigation_treasurebox, R.id.navigation_doctor};
		for (int i = 0; i < items.length; i++) {
			pager.beginFakeDrag();
			// A drag of minus the pager width moves one full page to the left, from page 0 and
			// then from page 1.
			pager.fakeDragBy(-pager.getWidth());
			pager.endFakeDrag();
			// Idling lets the settling scroll and the page-change listener run before the page and
			// the selected item are checked.
			IstartFlow.idle();
			assertEquals(i + 1, pager.getCurrentItem());
			assertEquals(items[i], navigation.getSelectedItemId());
		}
	}

	@Test
	public void aMalformedStandardListStillLeadsToTheHomePage() {
		// The server's handler map is reached by reflection to replace only the standard-values
		// reply. Each test gets a new ApiServer, so the change does not reach other tests.
		Map<String, ApiServer.Handler> handlers = ReflectionHelpers.getField(flow.server, "handlers");
		// an entry without its limits
		handlers.put("GetMeasempStandardValue", r -> new JSONObject().put("Result", "A01")
				.put("List", new JSONArray().put(new JSONObject().put("StandardId", "G0010101"))));
		// A non-null adapter shows that MainActivity got past the malformed limits and built its
		// pages.
		assertNotNull(IstartFlow.pager(flow.main()).getAdapter());
	}

	@Test
	public void closingTheMainScreenEndsTheStepRefreshAndTheBinding() {
		MainActivity main = flow.main();
		Handler refresh = ReflectionHelpers.getField(main, "mDelayHandler");
		// A pending message with what 0 on mDelayHandler is the scheduled step refresh.
		assertTrue(refresh.hasMessages(0));
		flow.mainController.pause().stop().destroy();
		assertFalse(refresh.hasMessages(0));
		// Exactly one service connection is unbound on destroy, the step service's binding.
		assertEquals(1, shadowOf(flow.app).getUnboundServiceConnections().size());
	}

	@Test
	public void aPermissionRefusedForGoodIsNotAskedForAgain() {
		MainActivity main = flow.main();
		ShadowActivity shadow = shadowOf(main);
		ShadowActivity.PermissionsRequest storage = shadow.getLastRequestedPermission();
		// The request made at start-up uses code 1.
		assertEquals(1, storage.requestCode);
		int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
		// refused with "don't ask again": the system answers at once, so asking again would loop
		main.onRequestPermissionsResult(1, storage.requestedPermissions, denied);
		assertSame(storage, shadow.getLastRequestedPermission());

		String[] audio = {Manifest.permission.RECORD_AUDIO};
		// With a rationale to show, the RECORD_AUDIO denial leads to a fresh request with code 2.
		// Without one, the request is not made again.
		shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
		main.onRequestPermissionsResult(2, audio, denied);
		ShadowActivity.PermissionsRequest again = shadow.getLastRequestedPermission();
		assertEquals(2, again.requestCode);
		shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, false);
		main.onRequestPermissionsResult(2, audio, denied);
		assertSame(again, shadow.getLastRequestedPermission());
	}
}
