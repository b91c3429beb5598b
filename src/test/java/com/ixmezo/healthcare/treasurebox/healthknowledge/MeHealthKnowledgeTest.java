/*
 * Exercises the health-knowledge screens against a local ApiServer. The menu starts the title list
 * with one type code per tile, the title list loads its titles from the server and starts the
 * content screen for a clicked title, and the content screen puts an article into its WebView as
 * HTML or a video as a URL. Each test logs in, starts the server on port 0 and stores the returned
 * URL in Common.WEB_API_URL, then stops the server afterwards.
 */
package com.ixmezo.healthcare.treasurebox.healthknowledge;

import testsupport.Servers;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmezo.healthcare.MeLoginData;
import com.ixmezo.healthcare.R;
import com.ixmezo.healthcare.common.Common;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import testsupport.Wait;
import webapi.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Health knowledge as the treasure-box page opens it, for a user of bucd H099. */
@RunWith(RobolectricTestRunner.class)
public class MeHealthKnowledgeTest {

	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		MeLoginData.loggedIn();
		server = new ApiServer(0);
		// Common.WEB_API_URL is a static field, so every setUp overwrites it with the URL of the
		// server it just started.
		Common.WEB_API_URL = server.start();
	}

	@After
	public void tearDown() throws InterruptedException {
		Servers.stop(server);
	}

	/**
	 * Builds the intent these screens read: a Bundle with Knowledge_Type and DocId; the title list
	 * is given a null DocId.
	 */
	private static Intent knowledge(Class<?> screen, String type, String docId) {
		Intent intent = new Intent();
		intent.setClass(RuntimeEnvironment.getApplication(), screen);
		Bundle bundle = new Bundle();
		bundle.putString("Knowledge_Type", type);
		bundle.putString("DocId", docId);
		intent.putExtras(bundle);
		return intent;
	}

	@Test
	public void menuOpensArticlesVideosOrRecipes() {
		Intent intent = new Intent();
		intent.setClass(RuntimeEnvironment.getApplication(), KnowledgeMenuActivity.class);
		KnowledgeMenuActivity menu = Robolectric.buildActivity(KnowledgeMenuActivity.class, intent).setup().get();
		// Tiles and type codes pair by index: tile i must start KnowledgeTitleActivity with
		// types[i].
		int[] tiles = {R.id.imageView_Article, R.id.imageView_Video, R.id.imageView_Recipes};
		String[] types = {"C0002701", "C0002702", "C0002703"};
		for (int i = 0; i < 3; i++) {
			menu.findViewById(tiles[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each loop pass sees only
			// the start its own click caused.
			Intent titles = shadowOf(menu).getNextStartedActivity();
			assertEquals(KnowledgeTitleActivity.class.getName(), titles.getComponent().getClassName());
			assertEquals(types[i], titles.getStringExtra("Knowledge_Type"));
		}
	}

	@Test
	public void titleListComesFromTheServer() {
		KnowledgeTitleActivity activity = Robolectric.buildActivity(KnowledgeTitleActivity.class,
				knowledge(KnowledgeTitleActivity.class, "C0002703", null)).setup().get();
		assertEquals("健康食谱", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
		LinearLayout list = (LinearLayout) activity.findViewById(R.id.list_layout);
		// The titles arrive from the server later, so the test waits for both rows before reading
		// them.
		Wait.until("the recipe titles", () -> list.getChildCount() == 2);
		assertEquals("Low-salt vegetable soup", ((TextView) list.getChildAt(0).findViewById(R.id.textView1)).getText().toString());
		assertEquals("Steamed fish with scallion", ((TextView) list.getChildAt(1).findViewById(R.id.textView1)).getText().toString());

		// Clicking the second title must pass its DocId, D005, pass the type through unchanged and
		// set FLAG_ACTIVITY_NO_HISTORY.
		list.getChildAt(1).performClick();
		Intent content = shadowOf(activity).getNextStartedActivity();
		assertEquals(KnowledgeContentActivity.class.getName(), content.getComponent().getClassName());
		assertEquals("C0002703", content.getStringExtra("Knowledge_Type"));
		assertEquals("D005", content.getStringExtra("DocId"));
		assertTrue((content.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0);
	}

	@Test
	public void articleShowsItsHtmlAndVideoItsUrl() {
		KnowledgeContentActivity article = Robolectric.buildActivity(KnowledgeContentActivity.class,
				knowledge(KnowledgeContentActivity.class, "C0002701", "D001")).setup().get();
		ShadowWebView page = shadowOf((WebView) article.findViewById(R.id.contextWebView));
		// An article is loaded as text/html data with a base URL, which arrives asynchronously.
		Wait.until("the article", () -> page.getLastLoadDataWithBaseURL() != null);
		assertTrue(page.getLastLoadDataWithBaseURL().data.contains("Sit quietly for five minutes"));
		assertEquals("text/html", page.getLastLoadDataWithBaseURL().mimeType);

		KnowledgeContentActivity video = Robolectric.buildActivity(KnowledgeContentActivity.class,
				knowledge(KnowledgeContentActivity.class, "C0002702", "D003")).setup().get();
		WebView player = (WebView) video.findViewById(R.id.contextWebView);
		// A video is instead loaded by URL, with JavaScript enabled and the view visible.
		Wait.until("the video", () -> shadowOf(player).getLastLoadedUrl() != null);
		assertEquals("https://example.com/video/morning-stretching.mp4", shadowOf(player).getLastLoadedUrl());
		assertTrue(player.getSettings().getJavaScriptEnabled());
		assertEquals(View.VISIBLE, player.getVisibility());
	}
}
