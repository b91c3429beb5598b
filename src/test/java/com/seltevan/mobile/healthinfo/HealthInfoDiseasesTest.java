/*
 * Walks the disease list of Menu_HealthInfo: its rows must match Diseases_items, 14 in all, and
 * each category opens a names screen with ContentType set to its 1-based position and rows
 * matching that category's array in TITLES. Finally the second heart title is opened and the
 * HealthInfo_Diseases article is checked against index 1 of the heart title, data and content
 * arrays.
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

@RunWith(RobolectricTestRunner.class)
public class HealthInfoDiseasesTest {

	/** The title arrays of ContentType 1..14, in the order of Diseases_items. */
	static final int[] TITLES = {R.array.Heart_items, R.array.Stomach_items, R.array.Mind_items,
			R.array.Breathing_items, R.array.Urinary_items, R.array.Rheumatism_items, R.array.Orthopedics_items,
			R.array.Gynecology_items, R.array.Rehabilitation_items, R.array.Metabolic_items, R.array.Brain_items,
			R.array.Cancer_items, R.array.Seniors_items, R.array.LifeHealth_items};

	@Test
	public void categoriesListTheirTitlesAndATitleShowsItsArticle() {
		Activity list = HealthInfoScreens.open(HealthInfoScreens.menu(), R.id.imageView_Disease);
		Resources res = list.getResources();
		List<TextView> categories = HealthInfoScreens.rows(list);
		assertEquals(Arrays.asList(res.getStringArray(R.array.Diseases_items)), HealthInfoScreens.texts(categories));
		assertEquals(14, categories.size());

		// Every category is clicked on the same list screen; ContentType is a string, so the first
		// category carries "1" and the fourteenth "14".
		for (int i = 0; i < categories.size(); i++) {
			categories.get(i).performClick();
			Activity names = HealthInfoScreens.follow(list);
			assertEquals(String.valueOf(i + 1), names.getIntent().getStringExtra("ContentType"));
			assertEquals(Arrays.asList(res.getStringArray(TITLES[i])),
					HealthInfoScreens.texts(HealthInfoScreens.rows(names)));
		}

		categories.get(0).performClick();
		Activity heart = HealthInfoScreens.follow(list);
		// Row 1 is the second title, so index 1 is used in all three heart arrays below.
		HealthInfoScreens.rows(heart).get(1).performClick();
		Activity article = HealthInfoScreens.follow(heart);
		assertEquals(HealthInfo_Diseases.class, article.getClass());
		assertEquals(res.getStringArray(R.array.Heart_items)[1], HealthInfoScreens.text(article, R.id.textView1));
		assertEquals(res.getStringArray(R.array.Heart_Dataitems)[1], HealthInfoScreens.text(article, R.id.textView2));
		assertEquals(res.getStringArray(R.array.Heart_Contentitems)[1], HealthInfoScreens.text(article, R.id.textView4));
	}
}
