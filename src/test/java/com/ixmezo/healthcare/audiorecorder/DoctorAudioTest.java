/*
 * Tests PCM-to-WAV merging byte by byte, then drive an AudioRecordButton with synthetic touches
 * while Robolectric's AudioRecord reads from a fake source. The merge test writes big-endian
 * sample files with pcm and checks the merged file's 44-byte header and little-endian samples. The
 * button tests install the fake microphone through recordButton, press, move the shadow clock to
 * set the held time, release, and poll the PCM and WAV files the recorder writes. The audio source
 * is static shadow state, so tearDown clears it after every test.
 */
package com.ixmezo.healthcare.audiorecorder;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ixmezo.healthcare.AudioRecordButton;
import com.ixmezo.healthcare.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testsupport.Wait;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DoctorAudioTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void tearDown() {
		ShadowAudioRecord.clearSource();
	}

	private File pcm(String name, short... samples) throws Exception {
		File f = folder.newFile(name);
		// Two bytes per sample, high byte first: samples 1 and -2 become 00 01 FF FE.
		ByteBuffer b = ByteBuffer.allocate(samples.length * 2).order(ByteOrder.BIG_ENDIAN); // as DataOutputStream writes
		for (short s : samples) {
			b.putShort(s);
		}
		Files.write(f.toPath(), b.array());
		return f;
	}

	@Test
	public void mergesPcmFilesIntoOneWavWithHeaderAndLittleEndianSamples() throws Exception {
		File a = pcm("a.pcm", (short) 1, (short) -2);
		File b = pcm("b.pcm", (short) 0x1234);
		File wav = new File(folder.getRoot(), "out.wav");

		// The two inputs hold 2 and 1 samples, so the merged data is 6 bytes.
		assertTrue(PcmToWav.mergePCMFilesToWAVFile(Arrays.asList(a.getPath(), b.getPath()), wav.getPath()));
		ByteBuffer w = ByteBuffer.wrap(Files.readAllBytes(wav.toPath())).order(ByteOrder.LITTLE_ENDIAN);
		assertEquals(44 + 6, w.limit());
		assertEquals("RIFF", new String(w.array(), 0, 4, "US-ASCII"));
		// The RIFF size counts everything after its own field: 36 header bytes plus 6 data bytes.
		assertEquals(36 + 6, w.getInt(4));
		assertEquals("WAVEfmt ", new String(w.array(), 8, 8, "US-ASCII"));
		assertEquals(16, w.getInt(16));
		assertEquals(1, w.getShort(20));      // PCM
		assertEquals(1, w.getShort(22));      // mono
		assertEquals(16000, w.getInt(24));
		// 16000 Hz × 1 channel × 2 bytes per sample gives 32000, and the block align is 1 × 2.
		assertEquals(32000, w.getInt(28));    // byte rate
		assertEquals(2, w.getShort(32));      // block align
		assertEquals(16, w.getShort(34));
		assertEquals("data", new String(w.array(), 36, 4, "US-ASCII"));
		assertEquals(6, w.getInt(40));
		// The samples keep their input order but are now read little-endian.
		assertEquals(1, w.getShort(44));
		assertEquals(-2, w.getShort(46));
		assertEquals(0x1234, w.getShort(48));

		// a missing input or an unwritable output is a failure
		assertFalse(PcmToWav.mergePCMFilesToWAVFile(Arrays.asList(a.getPath(), folder.getRoot() + "/none.pcm"),
				new File(folder.getRoot(), "x.wav").getPath()));
		// The output's parent directory does not exist, so the file cannot be created.
		assertFalse(PcmToWav.mergePCMFilesToWAVFile(Arrays.asList(a.getPath()), folder.getRoot() + "/no/dir/x.wav"));
	}

	/** The microphone: Robolectric's AudioRecord reads from this source, 100 ms of a ramp per read in real time. */
	public static void fakeMicrophone() {
		// next lives in the source object, so the ramp carries on from one read to the next and
		// wraps after 32767.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			short next;

			@Override
			public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
				// 1600 samples is 100 ms at 16000 Hz, and the sleep paces each read to match.
				int n = Math.min(sizeInShorts, 1600);
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					// An interrupted read returns no samples instead of throwing.
					return 0;
				}
				for (int i = 0; i < n; i++) {
					audioData[offsetInShorts + i] = next++;
				}
				return n;
			}
		});
	}

	static void touch(View v, int action, float x, float y) {
		// The down time is 0 and the event time is the current uptime; the meta state is 0.
		MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/** A record button on a screen of its own, laid out 200 x 80, with the microphone faked. */
	private static AudioRecordButton recordButton() {
		fakeMicrophone();
		// The layout gives the button bounds, so a release at (100, 40) falls inside it and one at
		// (100, -300) falls outside.
		AudioRecordButton button = new AudioRecordButton(Robolectric.buildActivity(Activity.class).setup().get());
		button.layout(0, 0, 200, 80);
		return button;
	}

	@Test
	public void holdingTheButtonRecordsAndReportsTheHeldSeconds() throws Exception {
		AudioRecordButton button = recordButton();
		Context activity = button.getContext();
		final List<Float> reported = new ArrayList<>();
		button.setAudioFinishRecorderListener(seconds -> reported.add(seconds));
		AudioRecorder recorder = AudioRecorder.getInstance();
		File pcm = new File(FileUtils.getPcmFileAbsolutePath());
		File wav = new File(FileUtils.getWavFileAbsolutePath("reverseme"));

		touch(button, MotionEvent.ACTION_DOWN, 100, 40);
		assertEquals(activity.getString(R.string.audio_button_recording), button.getText().toString());
		// Waits until the recorder thread is running and has written data; AudioRecorder is a
		// singleton that every test shares.
		Wait.until("recording", () -> recorder.isRecording && pcm.length() > 0);
		// Moving the shadow clock 2.5 s is what makes the reported length 2.5 without any real
		// waiting.
		ShadowSystemClock.advanceBy(Duration.ofMillis(2500));
		touch(button, MotionEvent.ACTION_UP, 100, 40);
		assertEquals(Arrays.asList(2.5f), reported);
		assertEquals(activity.getString(R.string.audio_button_normal), button.getText().toString());

		// the clip lands in the PCM file and is converted to the WAV beside it
		Wait.until("wav written", () -> pcm.length() > 0 && wav.length() == pcm.length() + 44);
		byte[] data = Files.readAllBytes(pcm.toPath());
		// A fresh ramp starts at 0, so bytes 2 and 3 hold sample 1 as 00 01.
		assertEquals(0, data[0]);
		assertEquals(1, data[3]);   // second sample, high byte first
		// The WAV is deleted so the final wait can only pass after the second clip has been
		// converted.
		assertTrue(wav.delete());

		// released outside the button: recording stops and nothing is reported
		touch(button, MotionEvent.ACTION_DOWN, 100, 40);
		Wait.until("recording again", () -> recorder.isRecording && pcm.length() > 0);
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		// y = -300 lies far above the 80-pixel-high button.
		touch(button, MotionEvent.ACTION_UP, 100, -300);
		assertFalse(recorder.isRecording);
		// Only the first clip was reported.
		assertEquals(1, reported.size());
		Wait.until("recorder stopped", () -> wav.length() == pcm.length() + 44);
	}

	@Test
	public void aTapReleasedBeforeTheRecorderStartsStillStopsIt() throws Exception {
		AudioRecordButton button = recordButton();
		AudioRecorder recorder = AudioRecorder.getInstance();
		File pcm = new File(FileUtils.getPcmFileAbsolutePath());
		File wav = new File(FileUtils.getWavFileAbsolutePath("reverseme"));
		// Removing any WAV left from an earlier test makes wav.exists() prove that this tap's
		// recording was converted.
		wav.delete();

		touch(button, MotionEvent.ACTION_DOWN, 100, 40);
		// The release comes straight after the press, possibly before the recorder thread has
		// started.
		touch(button, MotionEvent.ACTION_UP, 100, 40);
		Wait.until("recorder stopped", () -> wav.exists() && wav.length() == pcm.length() + 44);
		assertFalse(recorder.isRecording);
	}
}
