/*
 * Opens each of the six tiles of one Menu_HealthInfo, checks the class of the screen it starts,
 * and presses that screen's Prepage, which must finish it. Prepage on the menu itself must finish
 * it with RESULT_OK.
 */
package com.seltevan.mobile.healthinfo;

import android.app.Activity;

import com.seltevan.mobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HealthInfoMenuTest {

	@Test
	public void eachTileOpensItsScreenAndBackCloses() {
		Activity menu = HealthInfoScreens.menu();
		int[] tiles = {R.id.imageView_Disease, R.id.imageView_Nerb, R.id.imageView_Nutrition,
				R.id.imageView_Department, R.id.imageView_Care, R.id.imageView_Medicine};
		Class<?>[] screens = {HealthInfo_DiseasesList.class, HealthInfo_HealthCheckList.class,
				HealthInfo_NutritionList.class, HealthInfo_DepartmentList.class, HealthInfo_HealthCareList.class,
				HealthInfo_Medication.class};
		// tiles and screens are parallel arrays; a tile added to one needs its screen at the same
		// index in the other.
		for (int i = 0; i < tiles.length; i++) {
			Activity screen = HealthInfoScreens.open(menu, tiles[i]);
			assertEquals(screens[i], screen.getClass());
			screen.findViewById(R.id.Prepage).performClick();
			assertTrue(screen.getClass().getSimpleName() + " stays open", screen.isFinishing());
		}
		menu.findViewById(R.id.Prepage).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(menu).getResultCode());
		assertTrue(menu.isFinishing());
	}
}
