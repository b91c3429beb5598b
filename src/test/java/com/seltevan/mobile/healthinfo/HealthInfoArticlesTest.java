/*
 * Checks three lists of Menu_HealthInfo that share one pattern through check: the rows show a
 * title array in order, and clicking the last row opens a detail screen showing that title
 * together with the matching entry of a data array and, for departments, of a remarks array. The
 * arrays are indexed in parallel, so the last row pairs with the last entry of each.
 */
package com.seltevan.mobile.healthinfo;

import android.app.Activity;
import android.content.res.Resources;
import android.widget.TextView;

import com.seltevan.mobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Health-check, department and health-care lists: each lists its titles and a title opens its article. */
@RunWith(RobolectricTestRunner.class)
public class HealthInfoArticlesTest {

	@Test
	public void healthCheckTitleOpensItsArticle() {
		check(R.id.imageView_Nerb, R.array.HealthCheck_items, R.array.HealthCheck_Data, 0, HealthInfo_HealthCheck.class);
	}

	@Test
	public void departmentTitleOpensItsGuide() {
		check(R.id.imageView_Department, R.array.Department_items, R.array.Department_Dataitems,
				R.array.Department_Remarkitems, HealthInfo_Department.class);
	}

	@Test
	public void healthCareTitleOpensItsArticle() {
		check(R.id.imageView_Care, R.array.healthcare_items, R.array.healthcare_data, 0, HealthInfo_HealthCare.class);
	}

	/**
	 * remarksId 0 means the detail has no remark to check. With five titles, for example, row 4 is
	 * clicked and index 4 is compared in every array, so lost or reordered rows fail.
	 */
	private void check(int tile, int titlesId, int dataId, int remarksId, Class<?> detail) {
		Activity list = HealthInfoScreens.open(HealthInfoScreens.menu(), tile);
		Resources res = list.getResources();
		String[] titles = res.getStringArray(titlesId);
		List<TextView> rows = HealthInfoScreens.rows(list);
		assertEquals(Arrays.asList(titles), HealthInfoScreens.texts(rows));

		int last = rows.size() - 1;
		rows.get(last).performClick();
		Activity article = HealthInfoScreens.follow(list);
		assertEquals(detail, article.getClass());
		assertEquals(titles[last], HealthInfoScreens.text(article, R.id.textView1));
		assertEquals(res.getStringArray(dataId)[last], HealthInfoScreens.text(article, R.id.textView2));
		if (remarksId != 0) {
			assertEquals(res.getStringArray(remarksId)[last], HealthInfoScreens.text(article, R.id.textView4));
		}
	}
}
