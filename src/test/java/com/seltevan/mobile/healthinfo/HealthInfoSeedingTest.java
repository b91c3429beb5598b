/*
 * Opens the four lists that seed HealtInfoTable from one menu twice and counts rows per
 * KnowHowType after the first round; the second round must add none, and the disease count must
 * equal the total length of the arrays in HealthInfoDiseasesTest.TITLES. The other test opens all
 * four and then reopens three, each of which must still list exactly its own title array.
 */
package com.seltevan.mobile.healthinfo;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

import com.seltevan.mobile.R;
import com.seltevan.mobile.common.UserDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** The lists seed HealtInfoTable from the arrays on every create: once per title, and no list loses titles to another. */
@RunWith(RobolectricTestRunner.class)
public class HealthInfoSeedingTest {

	/**
	 * Order matters: counts()[0] belongs to the first tile, and the second test pairs TILES[i]
	 * with titles[i - 1] from index 1.
	 */
	private static final int[] TILES = {R.id.imageView_Disease, R.id.imageView_Care, R.id.imageView_Department,
			R.id.imageView_Nerb};

	@Test
	public void seedingTwiceAddsNoRows() {
		Activity menu = HealthInfoScreens.menu();
		for (int tile : TILES) {
			HealthInfoScreens.open(menu, tile);
		}
		long[] first = counts();
		for (int tile : TILES) {
			HealthInfoScreens.open(menu, tile);
		}
		assertEquals(Arrays.toString(first), Arrays.toString(counts()));
		// With fourteen arrays of 10 titles each, for example, 140 disease rows are expected.
		int diseases = 0;
		for (int titles : HealthInfoDiseasesTest.TITLES) {
			diseases += menu.getResources().getStringArray(titles).length;
		}
		assertEquals(diseases, first[0]);
	}

	@Test
	public void everyListKeepsItsTitlesAfterTheOthersSeeded() {
		Activity menu = HealthInfoScreens.menu();
		for (int tile : TILES) {
			HealthInfoScreens.open(menu, tile);
		}
		int[] titles = {R.array.healthcare_items, R.array.Department_items, R.array.HealthCheck_items};
		// The disease list is skipped because its rows show Diseases_items categories, not a
		// seeded title array.
		for (int i = 1; i < TILES.length; i++) {
			Activity list = HealthInfoScreens.open(menu, TILES[i]);
			assertEquals(Arrays.asList(menu.getResources().getStringArray(titles[i - 1])),
					HealthInfoScreens.texts(HealthInfoScreens.rows(list)));
		}
	}

	/** Rows of KnowHowType 01 (diseases), 02 (health check), 04 (department), 05 (health care). */
	private static long[] counts() {
		// Reads the database the screens wrote to; queryNumEntries counts the rows matching each
		// KnowHowType.
		SQLiteDatabase db = new UserDBHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
		long[] counts = new long[4];
		String[] types = {"01", "02", "04", "05"};
		for (int i = 0; i < types.length; i++) {
			counts[i] = android.database.DatabaseUtils.queryNumEntries(db, "HealtInfoTable", "KnowHowType=?",
					new String[]{types[i]});
		}
		return counts;
	}
}
