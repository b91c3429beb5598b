/*
 * Robolectric tests for the family relations list and edit screens. They run against a local
 * ApiServer with the app's real database and network sender. Each test logs in through
 * MeLoginData, seeds local relatives with stored, opens a screen with open, and reads its cards
 * with cards. Server state is checked through call and serverAppellation, which use the app's own
 * GetUserDataAPI. Replies and redraws arrive asynchronously, so the tests poll them with
 * Wait.until.
 */
package com.ixmezo.healthcare.aboutme;

import testsupport.Servers;
import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmezo.healthcare.BitmapConvert;
import com.ixmezo.healthcare.MeLoginData;
import com.ixmezo.healthcare.R;
import com.ixmezo.healthcare.common.Common;
import com.ixmezo.healthcare.connectionAPI.GetUserDataAPI;
import com.ixmezo.healthcare.data.Relative;
import com.ixmezo.healthcare.data.db.HealthCareDB;
import com.ixmezo.healthcare.data.db.UserDataContent;
import com.ixmezo.healthcare.util.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import testsupport.Wait;
import webapi.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Family relations of A123456789 (whose relative on the server is B223456789, "Wife"), reached from the me page. */
@RunWith(RobolectricTestRunner.class)
public class MeFamilyRelationsTest {

	private static final String ME = "A123456789";
	private static final String WIFE = "B223456789";

	/**
	 * A fresh server per test. Its address is put in Common.WEB_API_URL so the screens and call
	 * send requests to it.
	 */
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		MeLoginData.loggedIn();
		// The server is built with port 0, and the URL returned by start is what the test uses as
		// the API base.
		server = new ApiServer(0);
		Common.WEB_API_URL = server.start();
	}

	@After
	public void tearDown() throws InterruptedException {
		Servers.stop(server);
	}

	/**
	 * The same HealthCareDB instance the screens use. MeLoginData clears it before each test, so
	 * every test starts with an empty database.
	 */
	private static HealthCareDB db() {
		return HealthCareDB.getInstance(RuntimeEnvironment.getApplication());
	}

	/** A row as the home page's QueryRelative sync stores it. */
	private static void stored(String userId, String relativeNo, String name, String appellation) {
		// The photo is set to an empty string, so rows made here start without a picture.
		Relative relative = new Relative();
		relative.setUserID(userId);
		relative.setRelativeID(relativeNo);
		relative.setRelativeName(name);
		relative.setRelativeAppellation(appellation);
		relative.setRelativePhoto("");
		db().saveRelative(relative);
	}

	private static <T extends Activity> T open(Class<T> screen) {
		Intent intent = new Intent();
		intent.setClass(RuntimeEnvironment.getApplication(), screen);
		intent.putExtras(new Bundle());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The cards of rows 1 to 3, in order. */
	private static List<View> cards(Activity activity) {
		List<View> cards = new ArrayList<>();
		for (int row : new int[]{R.id.familyrelation_row1, R.id.familyrelation_row2, R.id.familyrelation_row3}) {
			LinearLayout layout = (LinearLayout) activity.findViewById(row);
			for (int i = 0; i < layout.getChildCount(); i++) {
				cards.add(layout.getChildAt(i));
			}
		}
		return cards;
	}

	private static String text(View card, int id) {
		return ((TextView) card.findViewById(id)).getText().toString();
	}

	/**
	 * Triggers a toolbar menu action by id without drawing the menu.
	 */
	private static void menu(Activity activity, int id) {
		((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
	}

	/** Opens the add tile's dialog, types an account and password and sends them. */
	private static void add(FamilyRelationsEditActivity activity, String account, String password) {
		List<View> cards = cards(activity);
		cards.get(cards.size() - 1).findViewById(R.id.family_Image).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((TextView) dialog.findViewById(R.id.account_content)).setText(account);
		((TextView) dialog.findViewById(R.id.password_content)).setText(password);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** Sends a request to the server through the app's own sender and returns the reply. */
	private static JSONObject call(String devType, String json) throws Exception {
		final String[] reply = new String[1];
		new GetUserDataAPI((type, result) -> reply[0] = result).execute(devType, json);
		Wait.until(devType + " reply", () -> reply[0] != null);
		return new JSONObject(reply[0]);
	}

	/** The appellation the server keeps for A's relative, or null when there is none. */
	private static String serverAppellation(String relativeNo) throws Exception {
		// Searches the server's relative list for the user ME by RelativeId. It returns null when
		// no entry matches, which is how the delete tests tell that a relation is gone.
		JSONArray list = call("QueryRelative", new JsonUtil().GetRelativeList(ME)).getJSONArray("List");
		for (int i = 0; i < list.length(); i++) {
			if (list.getJSONObject(i).getString("RelativeId").equals(relativeNo)) {
				return list.getJSONObject(i).getString("Appellation");
			}
		}
		return null;
	}

	@Test
	public void listShowsStoredRelatives() {
		stored(ME, WIFE, "Li Hua", "Wife");
		FamilyRelationsActivity activity = open(FamilyRelationsActivity.class);

		List<View> cards = cards(activity);
		assertEquals(1, cards.size());
		assertEquals("Li Hua", text(cards.get(0), R.id.relationName));
		assertEquals("Wife", text(cards.get(0), R.id.relationAppellation));

		menu(activity, R.id.add_relation);
		assertEquals(FamilyRelationsEditActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void addRelativeByAccountAndPassword() throws Exception {
		// Deleting first means the server starts without this relation, whatever an earlier test
		// left behind.
		call("DelRelative", new JsonUtil().DelRelative(ME, WIFE));
		FamilyRelationsEditActivity activity = open(FamilyRelationsEditActivity.class);
		assertEquals(1, cards(activity).size());

		// A wrong password and the user's own account must each be refused with a toast. Neither
		// may create a relation on the server or a new card.
		add(activity, WIFE, "000000");
		Wait.until("wrong password refused", () -> "查无此人,新增失败".equals(ShadowToast.getTextOfLatestToast()));
		add(activity, ME, "123456");
		Wait.until("own account refused", () -> "不能增加本人为关系人".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, call("QueryRelative", new JsonUtil().GetRelativeList(ME)).getJSONArray("List").length());
		assertEquals(1, cards(activity).size());

		// The right password adds a card at index 0, which pushes the add tile to index 1. The new
		// relation has a blank appellation both locally and on the server.
		add(activity, WIFE, "654321");
		Wait.until("the new relative's card", () -> cards(activity).size() == 2);
		View card = cards(activity).get(0);
		assertEquals("Li Hua", text(card, R.id.relationName));
		assertEquals("", text(card, R.id.relationAppellation));
		assertEquals(WIFE, db().loadRelative(ME).get(0).relativeNo);
		assertEquals("", serverAppellation(WIFE));
	}

	@Test
	public void editAppellationAndSave() throws Exception {
		stored(ME, WIFE, "Li Hua", "Wife");
		FamilyRelationsEditActivity activity = open(FamilyRelationsEditActivity.class);
		((EditText) cards(activity).get(0).findViewById(R.id.relationAppellation)).setText("Spouse");

		// The edit action saves the typed appellation to the database at once, reopens the list
		// screen and finishes. The server copy is updated later, so the test polls for it.
		menu(activity, R.id.edit_relation);
		assertEquals("Spouse", db().loadRelative(ME).get(0).relativeAppellation);
		Intent list = shadowOf(activity).getNextStartedActivity();
		assertEquals(FamilyRelationsActivity.class.getName(), list.getComponent().getClassName());
		assertTrue(activity.isFinishing());
		Wait.until("the server keeps the new appellation", () -> "Spouse".equals(serverAppellation(WIFE)));
	}

	@Test
	public void setPhotoFromCamera() {
		stored(ME, WIFE, "Li Hua", "Wife");
		FamilyRelationsEditActivity activity = open(FamilyRelationsEditActivity.class);
		ShadowActivity shadow = shadowOf(activity);

		// the first tap asks for the camera permission; once granted the capture request goes out
		cards(activity).get(0).findViewById(R.id.family_Image).performClick();
		assertEquals(Manifest.permission.CAMERA, shadow.getLastRequestedPermission().requestedPermissions[0]);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA},
				new int[]{PackageManager.PERMISSION_GRANTED});
		ShadowActivity.IntentForResult capture = shadow.getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		assertEquals(0, capture.requestCode);

		// The result carries a 40 × 30 bitmap in the "data" extra, which is where the capture
		// result is read from.
		Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		photo.eraseColor(0xFF336699);
		shadow.receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		// Saving stores the photo as a string in the database. Decoding it must give back the 40 ×
		// 30 size, and the list screen must show it with the relative number as the image's tag.
		menu(activity, R.id.edit_relation);

		UserDataContent.RemindRelative saved = db().loadRelative(ME).get(0);
		Bitmap stored = BitmapConvert.stringtoBitmap(saved.relativePhoto);
		assertEquals(40, stored.getWidth());
		assertEquals(30, stored.getHeight());
		FamilyRelationsActivity list = Robolectric.buildActivity(FamilyRelationsActivity.class,
				shadow.getNextStartedActivity()).setup().get();
		ImageView image = (ImageView) cards(list).get(0).findViewById(R.id.family_Image);
		assertEquals(40, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		assertEquals(WIFE, image.getTag(R.string.relativeNo));
	}

	@Test
	public void deleteRelative() throws Exception {
		stored(ME, WIFE, "Li Hua", "Wife");
		FamilyRelationsEditActivity activity = open(FamilyRelationsEditActivity.class);

		// Removing the only relative must leave just the add tile, an empty local list and no
		// entry on the server.
		cards(activity).get(0).findViewById(R.id.relation_remove).performClick();
		Wait.until("the card is gone", () -> cards(activity).size() == 1);
		assertTrue(db().loadRelative(ME).isEmpty());
		assertEquals(null, serverAppellation(WIFE));
	}

	@Test
	public void syncAfterAddOrDeleteKeepsTheStoredRowsOfThisUser() throws Exception {
		stored(ME, WIFE, "Li Hua", "Wife");
		stored(ME, "C323456789", "Chen Jie", "Son");     // kept on this phone only
		stored(ME, "D423456789", "Zhao Lan", "Sister");
		// The same relative number stored for another user, with its own appellation, must survive
		// every change made for ME.
		stored("X999999999", WIFE, "Li Hua", "Friend");   // another user's row
		FamilyRelationsEditActivity activity = open(FamilyRelationsEditActivity.class);
		// three relatives fill row 1, so the add tile opens row 2
		assertEquals(1, ((LinearLayout) activity.findViewById(R.id.familyrelation_row2)).getChildCount());

		// adding a relative already stored keeps the stored row and its appellation, without a second card
		View before = cards(activity).get(0);
		// The card at index 0 is compared by reference to tell when the screen has been redrawn. A
		// relative that is already stored stays as a single card, with "Wife" kept from the stored
		// row.
		add(activity, WIFE, "654321");
		Wait.until("the redraw after the add", () -> cards(activity).get(0) != before);
		assertEquals(4, cards(activity).size());
		assertEquals("Wife", ((EditText) cards(activity).get(0).findViewById(R.id.relationAppellation)).getText().toString());

		// deleting one relative keeps the others and the rows of other users
		cards(activity).get(0).findViewById(R.id.relation_remove).performClick();
		Wait.until("the redraw after the delete", () -> cards(activity).size() == 3);
		assertEquals("Chen Jie", text(cards(activity).get(0), R.id.relationName));
		assertEquals("Zhao Lan", text(cards(activity).get(1), R.id.relationName));
		assertEquals(2, db().loadRelative(ME).size());
		assertEquals("Friend", db().loadRelative("X999999999").get(0).relativeAppellation);
		assertFalse(db().loadRelative(ME).get(0).relativeNo.equals(WIFE));
	}
}
