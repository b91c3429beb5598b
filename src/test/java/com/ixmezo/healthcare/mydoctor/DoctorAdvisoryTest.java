/*
 * Tests the consultation screens against an in-process ApiServer, whose URL goes into
 * Common.WEB_API_URL before each test, with the DATA preferences filled as for a logged-in user.
 * The send helper posts requests through the app's own GetUserDataAPI and waits for the callback,
 * so seeding and checks go through the same client the screens use. The tests build
 * AdvisoryActivity, follow the intents it records into AdvisoryContentActivity or
 * AdvisoryAddActivity, and poll the view trees until the asynchronous loads fill them. The voice
 * test reuses DoctorAudioTest's fake microphone and the shared AudioRecorder singleton.
 */
package com.ixmezo.healthcare.mydoctor;

import testsupport.Servers;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmezo.healthcare.R;
import com.ixmezo.healthcare.audiorecorder.AudioRecorder;
import com.ixmezo.healthcare.audiorecorder.DoctorAudioTest;
import com.ixmezo.healthcare.audiorecorder.FileUtils;
import com.ixmezo.healthcare.common.Common;
import com.ixmezo.healthcare.connectionAPI.GetUserDataAPI;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import testsupport.Wait;
import webapi.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The consultations of the health-care app against the in-process server, entered as the doctor page's advisory button does. */
@RunWith(RobolectricTestRunner.class)
public class DoctorAdvisoryTest {

	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the server pick a free port, and start returns the base URL the app's client
		// reads from Common.
		server = new ApiServer(0);
		Common.WEB_API_URL = server.start();
		// The screens take the account number, name and department from DATA, which the asserted
		// usernames depend on.
		login("A123456789", "Wang Ming");
	}

	@After
	public void tearDown() throws InterruptedException {
		// Also clears the fake microphone that the voice test installs, since it is static shadow
		// state.
		Servers.stop(server);
		ShadowAudioRecord.clearSource();
	}

	/** DATA as LoginActivity leaves it for this account (the keys these screens read). */
	private static void login(String personNo, String name) {
		// commit, not apply, so the values are stored before any screen reads them.
		RuntimeEnvironment.getApplication().getSharedPreferences("DATA", Context.MODE_PRIVATE).edit()
				.putString("personno", personNo).putString("userId", personNo).putString("name", name)
				.putString("bucd", "H099").putString("deptId", "H099B001").putString("RoleId", "R01").commit();
	}

	/** Sends one request through the app's own client and returns the reply. */
	private static JSONObject send(String devType, String json) throws Exception {
		// The AtomicReference carries the reply from the callback to the polling wait; a callback
		// that delivers null never ends the wait.
		AtomicReference<String> reply = new AtomicReference<>();
		new GetUserDataAPI((type, result) -> reply.set(result)).execute(devType, json);
		Wait.until(devType, () -> reply.get() != null);
		return new JSONObject(reply.get());
	}

	private static JSONArray consults() throws Exception {
		// The list comes in server order, with the server's consultation 1 at index 0.
		return send("QueryEmpConsult", new JsonUtil().genJSon4EmpConsult("A123456789", "H099B001")).getJSONArray("List");
	}

	/**
	 * Besides the server's consultation 1 (answered by Dr. Chen), Wang Ming asks three: one nobody answers, one he
	 * follows up himself, and one whose title marks it a common question.
	 */
	private static void seed() throws Exception {
		send("InsConsult", new JsonUtil().InsJsonConsult("A123456789", "H099", "Knee pain"));
		send("InsConsult", new JsonUtil().InsJsonConsult("A123456789", "H099", "Back pain"));
		send("InsConsult", new JsonUtil().InsJsonConsult("A123456789", "H099", "常见提问 blood sugar"));
		// After the three inserts, index 2 is "Back pain". This follow-up comes from the asker
		// himself, and the list test shows it still counts as unreplied.
		send("InsConsultReply", new JsonUtil().InsJsonConsultReply("A123456789", consults().getJSONObject(2).getString("ConsultId"), "Worse today"));
	}

	private static ActivityController<AdvisoryActivity> openList() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdvisoryActivity.class);
		// setup runs create, start and resume, so the screen starts its query.
		return Robolectric.buildActivity(AdvisoryActivity.class, intent).setup();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static int colour(View v) {
		// This works only for a GradientDrawable background; getDefaultColor gives its fill
		// colour.
		return ((GradientDrawable) v.getBackground()).getColor().getDefaultColor();
	}

	@Test
	public void listShowsRepliedAndUnrepliedConsultationsAndARowOpensTheThread() throws Exception {
		seed();
		AdvisoryActivity list = openList().get();
		LinearLayout rows = list.findViewById(R.id.content_layout);
		// The server's consultation plus the three seeded ones makes four rows.
		Wait.until("consultations", () -> rows.getChildCount() == 4);

		// newest first (the server's order reversed); only an answer from someone else counts as a reply
		View faq = rows.getChildAt(0);
		// The server order [Dizzy, Knee, Back, FAQ] reversed puts the FAQ at row 0 and Dizzy at
		// row 3.
		View back = rows.getChildAt(1);
		View knee = rows.getChildAt(2);
		View dizzy = rows.getChildAt(3);
		assertEquals("Knee pain", text(knee, R.id.Advisory_Title));
		assertEquals("未回复", text(knee, R.id.Advisory_Reply));
		assertEquals("未回复", text(back, R.id.Advisory_Reply));
		assertEquals("Dizzy in the morning", text(dizzy, R.id.Advisory_Title));
		assertEquals("已回复", text(dizzy, R.id.Advisory_Reply));
		// A common question's row shows no reply status at all.
		assertEquals("", text(faq, R.id.Advisory_Reply));

		knee.findViewById(R.id.layout).performClick();
		// Robolectric records the started intent without launching it, so the test reads its
		// target and extras.
		Intent thread = shadowOf(list).getNextStartedActivity();
		assertEquals(AdvisoryContentActivity.class.getName(), thread.getComponent().getClassName());
		// Knee pain is at server index 1, which reversal moves to row 2.
		assertEquals(consults().getJSONObject(1).getString("ConsultId"), thread.getStringExtra("ConsultId"));
		assertEquals("Knee pain", thread.getStringExtra("ConsultCon"));

		// a common question's thread takes no reply
		faq.findViewById(R.id.layout).performClick();
		// Building from the recorded intent runs the thread screen with the same extras the list
		// passed.
		AdvisoryContentActivity common = Robolectric.buildActivity(AdvisoryContentActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		assertEquals(View.GONE, common.findViewById(R.id.reply_layout).getVisibility());
	}

	@Test
	public void threadShowsEveryMessageAndATypedReplyIsSentAndAppears() throws Exception {
		AdvisoryActivity list = openList().get();
		LinearLayout rows = list.findViewById(R.id.content_layout);
		// With no seeding, only the server's own consultation exists.
		Wait.until("consultations", () -> rows.getChildCount() == 1);
		rows.getChildAt(0).findViewById(R.id.layout).performClick();
		Intent intent = shadowOf(list).getNextStartedActivity();

		AdvisoryContentActivity thread = Robolectric.buildActivity(AdvisoryContentActivity.class, intent).setup().get();
		LinearLayout bubbles = thread.findViewById(R.id.content_layout);
		// Two bubbles: the asker's question and Dr. Chen's answer.
		Wait.until("thread", () -> bubbles.getChildCount() == 2);
		String question = "I feel dizzy in the morning. Is my blood pressure too low?";
		assertEquals(question, text(thread.getWindow().getDecorView(), R.id.advisory_title));
		assertEquals(question, text(bubbles.getChildAt(0), R.id.textView_msg));
		assertEquals("Dr. Chen", text(bubbles.getChildAt(1), R.id.textView_username));
		assertEquals("Please measure lying and standing and send me both values.", text(bubbles.getChildAt(1), R.id.textView_msg));
		// the answerer's bubble is told apart from the asker's
		int asker = thread.getResources().getColor(R.color.advisory_contentbackground);
		assertEquals(asker, colour(bubbles.getChildAt(0).findViewById(R.id.consultcontent_layout)));
		assertEquals(thread.getResources().getColor(R.color.button_lightgray),
				colour(bubbles.getChildAt(1).findViewById(R.id.consultcontent_layout)));

		EditText reply = thread.findViewById(R.id.content_editText);
		reply.setText("Thank you");
		View send = thread.findViewById(R.id.send_button);
		// The send button is visible while the field holds text; after a send the field clears and
		// the button goes GONE.
		assertEquals(View.VISIBLE, send.getVisibility());
		send.performClick();
		// The reply appears as a third bubble only after the server's round trip.
		Wait.until("reply", () -> bubbles.getChildCount() == 3);
		assertEquals("Wang Ming", text(bubbles.getChildAt(2), R.id.textView_username));
		assertEquals("Thank you", text(bubbles.getChildAt(2), R.id.textView_msg));
		assertEquals(asker, colour(bubbles.getChildAt(2).findViewById(R.id.consultcontent_layout)));
		assertEquals("", reply.getText().toString());
		assertEquals(View.GONE, send.getVisibility());
	}

	private static void touch(View v, int action) {
		// The touch lands at the centre of the laid-out view, so the press and the release both
		// fall inside it.
		MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, v.getWidth() / 2f, v.getHeight() / 2f, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	@Test
	public void newConsultationSendsTextAndRecordsAVoiceClipThatPlays() throws Exception {
		AdvisoryActivity list = openList().get();
		// The add item is handed straight to onOptionsItemSelected, with no menu inflated.
		list.onOptionsItemSelected(new RoboMenuItem(R.id.add));
		Intent add = shadowOf(list).getNextStartedActivity();
		assertEquals(AdvisoryAddActivity.class.getName(), add.getComponent().getClassName());

		// typed text: sent as a new consultation, echoed as a bubble
		AdvisoryAddActivity text = Robolectric.buildActivity(AdvisoryAddActivity.class, add).setup().get();
		LinearLayout bubbles = text.findViewById(R.id.content);
		((EditText) text.findViewById(R.id.content_editText)).setText("Dizzy when standing up");
		text.findViewById(R.id.send_button).performClick();
		Wait.until("bubble", () -> bubbles.getChildCount() == 1);
		assertEquals("Wang Ming", text(bubbles.getChildAt(0), R.id.textView_username));
		assertEquals("Dizzy when standing up", text(bubbles.getChildAt(0), R.id.textView_msg));
		assertEquals(View.GONE, text.findViewById(R.id.enter_layout).getVisibility());
		// The new consultation is second in server order, after consultation 1.
		assertEquals("Dizzy when standing up", consults().getJSONObject(1).getString("ConsultCon"));

		// voice: switch to the talk button, hold it 3 s (Robolectric's AudioRecord is the microphone)
		DoctorAudioTest.fakeMicrophone();
		// A second screen from the same intent, so its content holds only the voice clip and not
		// the text bubble.
		AdvisoryAddActivity voice = Robolectric.buildActivity(AdvisoryAddActivity.class, add).setup().get();
		LinearLayout clips = voice.findViewById(R.id.content);
		// This toggles input mode: the talk button shows and the text field hides.
		voice.findViewById(R.id.recording_button).performClick();
		View talk = voice.findViewById(R.id.speak_button);
		assertEquals(View.VISIBLE, talk.getVisibility());
		assertEquals(View.GONE, voice.findViewById(R.id.content_editText).getVisibility());
		shadowOf(voice.getMainLooper()).idle();
		File pcm = new File(FileUtils.getPcmFileAbsolutePath());
		touch(talk, MotionEvent.ACTION_DOWN);
		Wait.until("recording", () -> AudioRecorder.getInstance().isRecording && pcm.length() > 0);
		// Three seconds of shadow time give the "3s" label; the clip is counted straight after
		// release, so the bubble is added synchronously.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
		touch(talk, MotionEvent.ACTION_UP);
		assertEquals(1, clips.getChildCount());
		View clip = clips.getChildAt(0);
		assertEquals("3s", text(clip, R.id.textView_sec));
		assertEquals("Wang Ming", text(clip, R.id.textView_username));

		// tapping the clip plays the recorded file: the bubble turns to the playing colour
		File wav = new File(FileUtils.getWavFileAbsolutePath("reverseme"));
		// Play waits for the converted file, since the clip is only complete once the WAV is the
		// PCM length plus 44.
		Wait.until("clip written", () -> wav.length() == pcm.length() + 44);
		clip.findViewById(R.id.recorder_play).performClick();
		// While the clip plays, its bubble background turns the playing colour.
		assertEquals(voice.getResources().getColor(R.color.advisory_playaudio), colour(clip));
	}

	@Test
	public void familyDoctorPageOpensAndSaysWhatItIsFor() {
		FamilyDoctorActivity page = Robolectric.buildActivity(FamilyDoctorActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), FamilyDoctorActivity.class)).setup().get();
		assertEquals(page.getString(R.string.family_doctor_title), text(page.getWindow().getDecorView(), R.id.toolbar_title));
		TextView what = page.findViewById(R.id.family_doctor_text);
		assertNotNull(what);
		assertTrue(what.getText().toString().contains(page.getString(R.string.family_doctor_title)));
		// The home item finishes the page.
		page.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertTrue(page.isFinishing());
	}
}
