/*
 * A Robolectric test of the consultation screens against the in-process server that MrecordFixture
 * starts before each test and stops after it. The list screen is launched and awaited until the
 * server's rows are drawn. A new question is then sent through the add dialog, and a row is opened
 * by taking the intent its click started and building Record_Advisory from it. A follow-up reply
 * is sent in a thread, and a freshly launched list confirms what the server now holds.
 */
package com.seltevan.mobile.record;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltevan.mobile.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import testsupport.Wait;

/** Consultations: the list with replied / not replied, a new question, a thread and a reply. */
@RunWith(RobolectricTestRunner.class)
public class MrecordAdvisoryTest {
	/**
	 * One fixture per test instance; start and stop bracket each test.
	 */
	private final MrecordFixture fixture = new MrecordFixture();

	@Before
	public void setUp() throws Exception {
		fixture.start();
	}

	@After
	public void tearDown() throws Exception {
		fixture.stop();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Types into the add dialog and confirms. */
	private static AlertDialog send(View plus, String text) {
		// Fills editText_content in the add dialog and presses button_confirm. The dialog is
		// returned so the caller can check whether it closed.
		plus.performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) d.findViewById(R.id.editText_content)).setText(text);
		d.findViewById(R.id.button_confirm).performClick();
		return d;
	}

	@Test
	public void consultationsListNewQuestionThreadAndReply() throws Exception {
		Record_AdvisoryList list = MrecordFixture.launch(Record_AdvisoryList.class);
		LinearLayout rows = (LinearLayout) list.findViewById(R.id.list_layout);
		Wait.until("the stored consultation", () -> rows.getChildCount() == 1);
		assertEquals("Dizzy in the morning", text(rows.getChildAt(0), R.id.Advisory_Title));
		assertEquals(list.getString(R.string.Reply_Yes), text(rows.getChildAt(0), R.id.Advisory_Reply));

		AlertDialog empty = send(list.findViewById(R.id.imageButton_add), "");
		// Empty text is not sent: the dialog stays open until it is cancelled.
		assertEquals(true, empty.isShowing());
		empty.cancel();
		AlertDialog question = send(list.findViewById(R.id.imageButton_add), "Swollen feet in the evening");
		Wait.until("the new question listed", () -> rows.getChildCount() == 2);
		assertEquals(false, question.isShowing());
		// The new question comes first in the list, its title cut to its first 20 characters:
		// "Swollen feet in the " is 20.
		assertEquals("Swollen feet in the ", text(rows.getChildAt(0), R.id.Advisory_Title));
		assertEquals(list.getString(R.string.Reply_No), text(rows.getChildAt(0), R.id.Advisory_Reply));

		rows.getChildAt(1).findViewById(R.id.layout).performClick();
		Intent open = shadowOf(list).getNextStartedActivity();
		// The stored consultation has moved to the second row, and opening it passes its
		// ConsultId, "1", to Record_Advisory.
		assertEquals("1", open.getStringExtra("ConsultId"));
		Record_Advisory thread = Robolectric.buildActivity(Record_Advisory.class, open).setup().get();
		LinearLayout messages = (LinearLayout) thread.findViewById(R.id.content_layout);
		Wait.until("the thread", () -> messages.getChildCount() == 2);
		assertEquals("Dr. Chen", text(messages.getChildAt(1), R.id.textView_username));
		assertEquals("Please measure lying and standing and send me both values.",
				text(messages.getChildAt(1), R.id.textView_msg));

		// the asker's own follow-up leaves his question not replied
		rows.getChildAt(0).findViewById(R.id.layout).performClick();
		Record_Advisory own = Robolectric.buildActivity(Record_Advisory.class, shadowOf(list).getNextStartedActivity()).setup().get();
		LinearLayout ownMessages = (LinearLayout) own.findViewById(R.id.content_layout);
		// The new question's thread holds only the question itself until the reply below is sent.
		Wait.until("the question's thread", () -> ownMessages.getChildCount() == 1);
		send(own.findViewById(R.id.imageButton_add2), "Worse after walking.");
		Wait.until("the reply in the thread", () -> ownMessages.getChildCount() == 2);
		assertEquals("Wang Ming", text(ownMessages.getChildAt(1), R.id.textView_username));
		assertEquals("Worse after walking.", text(ownMessages.getChildAt(1), R.id.textView_msg));
		LinearLayout again = (LinearLayout) MrecordFixture.launch(Record_AdvisoryList.class).findViewById(R.id.list_layout);
		Wait.until("the list again", () -> again.getChildCount() == 2);
		// A newly launched list still marks the question Reply_No, since the only reply in its
		// thread is the asker's own.
		assertEquals(list.getString(R.string.Reply_No), text(again.getChildAt(0), R.id.Advisory_Reply));
	}
}
