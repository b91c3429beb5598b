/*
 * Robolectric tests of the self-test menu and its six questionnaires, run without a server. open
 * builds Menu_SelfTest, clicks a tile and builds the screen it started. tap clicks answer buttons
 * whose ids are looked up by name from a prefix and a number. finish presses a Finish button,
 * returns the new dialog's message and confirms it. Answers build up within each test: every check
 * sees all taps made before it, so the order of steps matters. The fall test picks answers on
 * wheel popups through drag, and the living-alone test checks a result dialog with a text band and
 * a picture.
 */
package com.seltevan.mobile.quest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seltevan.mobile.R;
import com.seltevan.mobile.common.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import kankan.wheel.widget.WheelView;

/** The self-test menu and its six questionnaires, reached as Menu_Main's SelfTest tile starts them. */
@RunWith(RobolectricTestRunner.class)
public class QuestSelfTestTest {

	private static Activity launch(Class<? extends Activity> cls) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
		// An empty extras bundle, so getExtras() on the screen's intent is not null.
		intent.putExtras(new Bundle());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Taps a menu tile and launches the questionnaire it starts. */
	private static Activity open(int tile) {
		Activity menu = launch(Menu_SelfTest.class);
		menu.findViewById(tile).performClick();
		Intent started = shadowOf(menu).getNextStartedActivity();
		// Starting a questionnaire must also finish the menu.
		assertTrue(menu.isFinishing());
		return Robolectric.buildActivity(classOf(started), started).setup().get();
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> classOf(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			// A missing class becomes an AssertionError, so callers need no checked exception.
			throw new AssertionError(e);
		}
	}

	private static int id(String name) {
		try {
			// Answer ids are read from R.id by reflection, so "QuestSleep_tb" with 13 becomes
			// R.id.QuestSleep_tb13. A name with no field fails the test and reports that name.
			return R.id.class.getField(name).getInt(null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(name, e);
		}
	}

	/** Clicks the buttons prefix+n, as a user taps the answers. */
	private static void tap(Activity a, String prefix, int... numbers) {
		for (int n : numbers) {
			a.findViewById(id(prefix + n)).performClick();
		}
	}

	/** Taps Finish and returns the message of the dialog it shows, or null when it shows none. */
	private static String finish(Activity a, int finishId) {
		// The dialog from before the click is kept so that a stale one is not mistaken for a new
		// result. If the latest dialog is still that one, or there is none, no result was shown
		// and null is returned.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		a.findViewById(finishId).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog == null || dialog == before) {
			return null;
		}
		assertTrue(dialog.isShowing());
		String message = shadowOf(dialog).getMessage().toString();
		// Confirming closes the dialog, so the next finish call sees a newer dialog.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		return message;
	}

	private static String str(int res) {
		return RuntimeEnvironment.getApplication().getString(res);
	}

	@Test
	public void menuOpensEachQuestionnaireAndEachBackControlReturnsToTheMenu() {
		int[] tiles = { R.id.SelfTest_Sleep, R.id.SelfTest_HealthCare, R.id.SelfTest_Alone, R.id.SelfTest_FallDown,
				R.id.SelfTest_Upset, R.id.SelfTest_Quest_Nutrition };
		Class<?>[] screens = { Quest_SleepQuality.class, Quest_HealthCare.class, Quest_AloneLive.class, Quest_Fall.class,
				Quest_GDS.class, Quest_Nutrition.class };
		for (int i = 0; i < tiles.length; i++) {
			// Each pass builds a new menu, opens one tile and checks that its back control starts
			// Menu_SelfTest and finishes the questionnaire.
			Activity quest = open(tiles[i]);
			assertEquals(screens[i], quest.getClass());
			quest.findViewById(R.id.Prepage).performClick();
			Intent back = shadowOf(quest).getNextStartedActivity();
			assertEquals(Menu_SelfTest.class.getName(), back.getComponent().getClassName());
			assertTrue(quest.isFinishing());
		}
	}

	@Test
	public void aQuestionnaireOpenedFirstSetsTheSharedScaleFromTheWidthAsTheOtherScreens() {
		for (Class<? extends Activity> cls : Arrays.asList(Quest_SleepQuality.class, Quest_HealthCare.class, Quest_GDS.class)) {
			// Clearing the shared scale first ensures that the value checked is one this screen
			// set: its width in pixels divided by 720.
			Common.scale = 0;
			Activity a = launch(cls);
			assertEquals(cls.getSimpleName(), a.getResources().getDisplayMetrics().widthPixels / 720f, Common.scale, 0);
		}
	}

	@Test
	public void sleepQualityScoresOddAnswersIntoThreeBands() {
		Activity a = open(R.id.SelfTest_Sleep);
		// Only odd buttons score here. All ten even answers give 0, and tb1, then tb3 and tb5,
		// give 1 and 3, both result1. tb7 makes 4 and tb9 with tb11 make 6, both result2. tb13
		// makes 7, which is result3.
		tap(a, "QuestSleep_tb", 2, 4, 6, 8, 10, 12, 14, 16, 18, 20);
		assertEquals(str(R.string.QuestSleep_result1), finish(a, R.id.QuestSleep_Finish));
		tap(a, "QuestSleep_tb", 1);
		assertEquals(str(R.string.QuestSleep_result1), finish(a, R.id.QuestSleep_Finish));
		tap(a, "QuestSleep_tb", 3, 5);
		assertEquals(str(R.string.QuestSleep_result1), finish(a, R.id.QuestSleep_Finish));
		tap(a, "QuestSleep_tb", 7);
		assertEquals(str(R.string.QuestSleep_result2), finish(a, R.id.QuestSleep_Finish));
		tap(a, "QuestSleep_tb", 9, 11);
		assertEquals(str(R.string.QuestSleep_result2), finish(a, R.id.QuestSleep_Finish));
		tap(a, "QuestSleep_tb", 13);
		assertEquals(str(R.string.QuestSleep_result3), finish(a, R.id.QuestSleep_Finish));
		// the pair stays exclusive: answering "no" again takes the point back
		tap(a, "QuestSleep_tb", 14);
		assertFalse(((CompoundButton) a.findViewById(R.id.QuestSleep_tb13)).isChecked());
		assertEquals(str(R.string.QuestSleep_result2), finish(a, R.id.QuestSleep_Finish));
	}

	@Test
	public void healthCareCountsTheCheckedBoxes() {
		Activity a = open(R.id.SelfTest_HealthCare);
		// With no box checked the result is result1, and so it stays at three boxes. Four or five
		// boxes give result2, and six give result3.
		assertEquals(str(R.string.QuestHealth_result1), finish(a, R.id.Quest_Health_Finish));
		tap(a, "QuestHealth_cb", 1, 2, 3);
		assertEquals(str(R.string.QuestHealth_result1), finish(a, R.id.Quest_Health_Finish));
		tap(a, "QuestHealth_cb", 11);
		assertEquals(str(R.string.QuestHealth_result2), finish(a, R.id.Quest_Health_Finish));
		tap(a, "QuestHealth_cb", 5);
		assertEquals(str(R.string.QuestHealth_result2), finish(a, R.id.Quest_Health_Finish));
		tap(a, "QuestHealth_cb", 6);
		assertEquals(str(R.string.QuestHealth_result3), finish(a, R.id.Quest_Health_Finish));
	}

	@Test
	public void moodCountsOneAnswerPerItemAndShowsItsBand() {
		Activity a = open(R.id.SelfTest_Upset);
		// all first answers: only items 2,3,4,6,8,9,10,12,14,15 count their first answer (10 points)
		tap(a, "QuestGDS_tb", 1, 3, 5, 7, 9, 11, 13, 15, 17, 19, 21, 23, 25, 27, 29);
		assertEquals(str(R.string.QuestGds_result3), finish(a, R.id.QuestGDS_Finish));
		// By the rule noted above, tb2 moves item 1 to its second, counting answer, for 11 points.
		// The next taps bring item 1 back and move items 2, 3, 4, 6 and 8 to their second answers,
		// for 5; tb18 then makes 4.
		tap(a, "QuestGDS_tb", 2);
		assertEquals(str(R.string.QuestGds_result2), finish(a, R.id.QuestGDS_Finish));
		tap(a, "QuestGDS_tb", 1, 4, 6, 8, 12, 16);
		assertEquals(str(R.string.QuestGds_result3), finish(a, R.id.QuestGDS_Finish));
		tap(a, "QuestGDS_tb", 18);
		assertEquals(str(R.string.QuestGds_result1), finish(a, R.id.QuestGDS_Finish));
	}

	@Test
	public void nutritionAnswersStayExclusiveAndWeightedScoreGivesTheBand() {
		Activity a = open(R.id.SelfTest_Quest_Nutrition);
		// Tapping tb2 after tb1 must clear tb1, since the two answer the same question.
		tap(a, "QuestAlone_tb", 1, 2);
		assertFalse(((CompoundButton) a.findViewById(R.id.QuestAlone_tb1)).isChecked());
		tap(a, "QuestAlone_tb", 5);
		// The taps add up through the test, so each expected band reflects every answer given so
		// far.
		assertEquals(str(R.string.QuestNutrition_result1), finish(a, R.id.QuestAlone_Finish));
		tap(a, "QuestAlone_tb", 13);
		assertEquals(str(R.string.QuestNutrition_result2), finish(a, R.id.QuestAlone_Finish));
		tap(a, "QuestAlone_tb", 14, 11);
		assertEquals(str(R.string.QuestNutrition_result3), finish(a, R.id.QuestAlone_Finish));
		tap(a, "QuestAlone_tb", 6, 12, 3);
		assertEquals(str(R.string.QuestNutrition_result2), finish(a, R.id.QuestAlone_Finish));
	}

	/** Taps the field, drags the popup's wheel by the given rows (up is positive) and presses OK. */
	private static String pick(Activity a, int field, int rows) {
		a.findViewById(field).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		View content = popup.getContentView();
		WheelView wheel = (WheelView) content.findViewById(R.id.country);
		if (rows != 0) {
			// This wheel is taken to show five rows. With a height of 500 a row is 100, and rows =
			// 1 drags from 300 up to 200, moving the wheel forward one item.
			float row = wheel.getHeight() / 5f;
			assertTrue(row > 0);
			// rows = 0 drags nothing and just confirms the item already shown.
			drag(wheel, 300f, 300f - rows * row);
		}
		content.findViewById(R.id.button_ok).performClick();
		// OK must close the popup and write the chosen item's text into the field, which is
		// returned.
		assertFalse(popup.isShowing());
		return ((EditText) a.findViewById(field)).getText().toString();
	}

	/** A slow drag from y0 to y1, held still before release so it ends without a fling. */
	private static void drag(View v, float y0, float y1) {
		// The same touch sequence as the life tests' turn. Holding at y1 before UP keeps the
		// release from flinging, but nothing checks where the wheel stopped.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y0, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, 50, y0 + (y1 - y0) * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_MOVE, 50, y1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1600, MotionEvent.ACTION_UP, 50, y1, 0));
	}

	@Test
	public void fallRiskAnswersPickedOnTheWheelGiveTheBand() {
		Activity a = open(R.id.SelfTest_FallDown);
		// With nothing answered, Finish reports a low risk.
		assertEquals(str(R.string.QuestFall_low), finish(a, R.id.QuestFall_Finish));
		// dragged up one row the aid wheel shows its second item; down one row it wraps to the last
		assertEquals(str(R.string.QuestFall_aid2), pick(a, R.id.Aid, 1));
		assertEquals(str(R.string.QuestFall_aid3), pick(a, R.id.Aid, -1));
		// Each pick starts from the item the wheel last showed, so the same rows can give a
		// different answer on a later pick.
		assertEquals(str(R.string.QuestFall_mental2), pick(a, R.id.Mental, 3));
		assertEquals(str(R.string.QuestFall_low), finish(a, R.id.QuestFall_Finish));
		assertEquals(str(R.string.QuestFall_gait1), pick(a, R.id.Gait, 0));
		assertEquals(str(R.string.QuestFall_low), finish(a, R.id.QuestFall_Finish)); // 20
		tap(a, "QuestFall_tb", 4, 3);
		assertEquals(str(R.string.QuestFall_high), finish(a, R.id.QuestFall_Finish)); // 45
		assertEquals(str(R.string.QuestFall_gait3), pick(a, R.id.Gait, 2));
		assertEquals(str(R.string.QuestFall_middle), finish(a, R.id.QuestFall_Finish)); // 25
		assertEquals(str(R.string.QuestFall_aid2), pick(a, R.id.Aid, 4));
		assertEquals(str(R.string.QuestFall_middle), finish(a, R.id.QuestFall_Finish)); // 40 (44 is not reachable)
		assertEquals(str(R.string.QuestFall_mental1), pick(a, R.id.Mental, 0));
		tap(a, "QuestFall_tb", 1);
		assertEquals(str(R.string.QuestFall_high), finish(a, R.id.QuestFall_Finish)); // 80
	}

	/** Finishes the living-alone test, checks the three bands and picture, and confirms. */
	private static void aloneResult(Activity a, int life, int household, int alone, int picture) {
		a.findViewById(R.id.QuestAlone_Finish).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog carries the life and household bands in its message between the End2, End3
		// and End4 texts. The alone band is in its textView1, and the picture is identified by the
		// drawable resource it was created from.
		assertEquals(str(R.string.End), shadowOf(dialog).getTitle().toString());
		assertEquals(str(R.string.End2) + str(life) + str(R.string.End3) + str(household) + str(R.string.End4),
				shadowOf(dialog).getMessage().toString());
		assertEquals(str(alone), ((TextView) dialog.findViewById(R.id.textView1)).getText().toString());
		ImageView image = (ImageView) dialog.findViewById(R.id.imageView1);
		assertNotNull(image.getDrawable());
		assertEquals(picture, shadowOf(image.getDrawable()).getCreatedFromResId());
		// The positive button is the confirm that, as the comments below note, clears the totals.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void livingAloneShowsThreeSubScoresAndThePicture() {
		Activity a = open(R.id.SelfTest_Alone);
		// With no answers, all three bands and the picture are the first ones.
		aloneResult(a, R.string.LifeSkill1, R.string.InstrumentalSkill1, R.string.AloneLive1, R.drawable.alonetest_1);
		// life 3+1 = 4, household 4, alone 4
		tap(a, "QuestAlone_tb", 1, 5, 13, 15, 23);
		aloneResult(a, R.string.LifeSkill2, R.string.InstrumentalSkill2, R.string.AloneLive2, R.drawable.alonetest_2);
		// the confirm button clears the totals, so the same answers give the same result
		aloneResult(a, R.string.LifeSkill2, R.string.InstrumentalSkill2, R.string.AloneLive2, R.drawable.alonetest_2);
		// closing the result without confirming does not add to the next result either
		a.findViewById(R.id.QuestAlone_Finish).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Cancelling closes the dialog without its confirm button.
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		aloneResult(a, R.string.LifeSkill2, R.string.InstrumentalSkill2, R.string.AloneLive2, R.drawable.alonetest_2);
		// life 3+3+1 = 7, household 6, alone 4+2+2 = 8
		tap(a, "QuestAlone_tb", 3, 17, 25, 29);
		aloneResult(a, R.string.LifeSkill3, R.string.InstrumentalSkill3, R.string.AloneLive3, R.drawable.alonetest_3);
		// household 6+2 = 8
		tap(a, "QuestAlone_tb", 19);
		aloneResult(a, R.string.LifeSkill3, R.string.InstrumentalSkill4, R.string.AloneLive3, R.drawable.alonetest_3);
		// every life and household item answered no: 0 and 0; alone 4+2 = 6
		tap(a, "QuestAlone_tb", 1, 2, 3, 4, 5, 6, 14, 16, 18, 20, 27, 28, 30);
		aloneResult(a, R.string.LifeSkill1, R.string.InstrumentalSkill1, R.string.AloneLive3, R.drawable.alonetest_3);
		// life 3+3+3 = 9, household 10, alone 12
		tap(a, "QuestAlone_tb", 7, 9, 11, 13, 15, 17, 19, 21, 27, 29);
		aloneResult(a, R.string.LifeSkill4, R.string.InstrumentalSkill4, R.string.AloneLive4, R.drawable.alonetest_4);
	}
}
