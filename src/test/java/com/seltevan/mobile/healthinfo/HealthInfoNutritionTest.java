/*
 * Walks the nutrition branch of Menu_HealthInfo with HealthInfoScreens.open, which clicks a view
 * and builds the screen it started. Static pages are checked by class and by some TextView showing
 * their title string. Paragraph pages are checked view by view against string resources found by
 * name at run time, so a renamed resource is only caught when the test runs. The medication page
 * is checked through its two text views.
 */
package com.seltevan.mobile.healthinfo;

import android.app.Activity;

import com.seltevan.mobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The medication page and the nutrition menu with every page it reaches. */
@RunWith(RobolectricTestRunner.class)
public class HealthInfoNutritionTest {

	@Test
	public void medicationPageShowsItsAdvice() {
		Activity page = HealthInfoScreens.open(HealthInfoScreens.menu(), R.id.imageView_Medicine);
		assertEquals(page.getString(R.string.healthinfo_medication_title), HealthInfoScreens.text(page, R.id.textView1));
		assertEquals(page.getString(R.string.healthinfo_medication_comment), HealthInfoScreens.text(page, R.id.textView2));
	}

	@Test
	public void staticPagesShowTheirOwnText() {
		Activity nutrition = HealthInfoScreens.open(HealthInfoScreens.menu(), R.id.imageView_Nutrition);
		// The same layout ids appear on each list, so one id leads to different pages depending on
		// where it is clicked; the healthy-eating list has four pages.
		Activity seniors = HealthInfoScreens.open(nutrition, R.id.layout1);
		page(seniors, R.id.layout1, HealthInfo_SeniorsOld.class, R.string.healthinfo_seniorsold_title);
		Activity healthy = HealthInfoScreens.open(nutrition, R.id.layout2);
		page(healthy, R.id.layout2, HealthInfo_NutritionHealth579Fruits.class, R.string.healthinfo_579fruits_title);
		page(healthy, R.id.layout3, HealthInfo_NutritionHealthEatingOut.class, R.string.healthinfo_eatingout_title);
		page(healthy, R.id.layout4, HealthInfo_NutritionHealthWater.class, R.string.healthinfo_water_title);
		page(healthy, R.id.layout5, HealthInfo_NutritionHealthDiet.class, R.string.healthinfo_diet_title);
		Activity nourishing = HealthInfoScreens.open(nutrition, R.id.layout5);
		page(nourishing, R.id.layout1, HealthInfo_NutritionNourishment.class, R.string.healthinfo_nourishment_title);
	}

	/**
	 * shows searches the whole view tree, so the title may sit in any TextView of the page.
	 */
	private void page(Activity list, int tile, Class<?> type, int title) {
		Activity page = HealthInfoScreens.open(list, tile);
		assertEquals(type, page.getClass());
		assertTrue(type.getSimpleName(), HealthInfoScreens.shows(page, page.getString(title)));
	}

	@Test
	public void diseaseAndKnowledgePagesShowTheirParagraphs() {
		Activity nutrition = HealthInfoScreens.open(HealthInfoScreens.menu(), R.id.imageView_Nutrition);
		Activity diseases = HealthInfoScreens.open(nutrition, R.id.layout3);
		// Arguments are the name part, the number of paragraphs and the last textView number;
		// Diabetes with 7 and 11 expects content1 to content7 in textView2 to textView8 and
		// textView9 to textView11 empty.
		paragraphs(diseases, R.id.layout2, "diseaes_Hypertension", 9, 11);
		paragraphs(diseases, R.id.layout3, "diseaes_Diabetes", 7, 11);
		paragraphs(diseases, R.id.layout4, "diseaes_Cholesterol", 9, 11);
		paragraphs(diseases, R.id.layout5, "diseaes_Gout", 9, 11);
		paragraphs(diseases, R.id.layout6, "diseaes_Osteoporosis", 9, 11);
		paragraphs(diseases, R.id.layout7, "diseaes_Peptic", 10, 11);
		Activity knowledge = HealthInfoScreens.open(nutrition, R.id.layout4);
		// The knowledge pages run to textView10.
		paragraphs(knowledge, R.id.layout2, "knowledge_Fatty", 4, 10);
		paragraphs(knowledge, R.id.layout3, "knowledge_Winter", 7, 10);
		paragraphs(knowledge, R.id.layout4, "knowledge_Dash", 5, 10);
	}

	/** textView1 shows the title, textView2.. the paragraphs in order, and the views past them stay empty. */
	private void paragraphs(Activity list, int tile, String name, int count, int views) {
		Activity page = HealthInfoScreens.open(list, tile);
		// Resource names are healthinfo_nutrition_ plus the name plus _title or _contentN.
		String prefix = "healthinfo_nutrition_" + name + "_";
		assertEquals(string(page, prefix + "title"), HealthInfoScreens.text(page, R.id.textView1));
		for (int i = 2; i <= views; i++) {
			String expected = i - 1 <= count ? string(page, prefix + "content" + (i - 1)) : "";
			// View ids are resolved by name so the loop can address the views by number.
			int id = page.getResources().getIdentifier("textView" + i, "id", page.getPackageName());
			assertEquals(name + " textView" + i, expected, HealthInfoScreens.text(page, id));
		}
	}

	/**
	 * Resolves a string resource by name in the app package and returns its text.
	 */
	private static String string(Activity page, String name) {
		return page.getString(page.getResources().getIdentifier(name, "string", page.getPackageName()));
	}
}
