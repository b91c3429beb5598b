package com.ixmezo.healthcare.record;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.view.View;
import android.widget.TextView;

import com.ixmezo.healthcare.R;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.util.Collections;
import java.util.UUID;

import testsupport.Wait;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Measuring from the add dialog's Bluetooth icon: a bonded meter of the name each screen looks for plays its frame. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = IrecordShadowBluetoothDevice.class)
public class IrecordBluetoothTest {

	private IrecordFixture f;
	private BluetoothSocket socket;

	@Before
	public void setUp() throws Exception {
		f = new IrecordFixture();
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
	}

	@After
	public void tearDown() throws InterruptedException {
		f.stop();
	}

	/** Opens the screen's add dialog with the meter bonded and taps the Bluetooth icon; returns the dialog form. */
	private View measure(Activity a, String meterName) throws Exception {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice meter = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		shadowOf(meter).setName(meterName);
		shadowOf(adapter).setBondedDevices(Collections.singleton(meter));
		socket = meter.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
		shadowOf(a).clickMenuItem(R.id.add);
		View form = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
		tapBluetooth(form, meterName.equals("Bluetooth BP"));
		return form;
	}

	/** Taps the Bluetooth icon; the blood pressure meter's socket is a new one each time. */
	private void tapBluetooth(View form, boolean bloodPressure) {
		IrecordShadowBluetoothDevice.last = null;
		form.findViewById(R.id.imageView1).performClick();
		if (bloodPressure) {
			Wait.until("socket", () -> IrecordShadowBluetoothDevice.last != null);
			socket = IrecordShadowBluetoothDevice.last;
		}
		// the reader's looper thread shows the "receiving" dialog as a meter connects (the reader closes it)
		String receiving = form.getContext().getString(R.string.title_datatoothconnetct);
		Wait.until("receiving dialog", () -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d instanceof ProgressDialog && d.isShowing() && receiving.equals(shadowOf(d).getTitle().toString());
		});
	}

	/** The meter sends bytes; with consumed, waits until the reader has taken them. */
	private void play(boolean consumed, int... bytes) throws Exception {
		byte[] b = new byte[bytes.length];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) bytes[i];
		}
		shadowOf(socket).getInputStreamFeeder().write(b);
		shadowOf(socket).getInputStreamFeeder().flush();
		InputStream in = socket.getInputStream();
		if (consumed) {
			Wait.until("read", () -> in.available() == 0);
		}
	}

	/** What the app wrote to the meter. */
	private byte[] command(int length) throws Exception {
		InputStream sink = shadowOf(socket).getOutputStreamSink();
		Wait.until("command", () -> sink.available() >= length);
		return sink.readNBytes(length);
	}

	private static void filled(View form, int id, String value) {
		Wait.until("field " + value, () -> IrecordFixture.text(form, id).equals(value));
	}

	/** Save sends the filled values as device input ("D"), and the screen's own query then shows them. */
	private void savedAsDevice(Activity a, View form, String shown) throws Exception {
		int before = f.inserts.size();
		form.findViewById(R.id.Save).performClick();
		Wait.until("saved", () -> f.inserts.size() == before + 1);
		JSONArray items = f.inserts.get(before).getJSONArray("List");
		for (int i = 0; i < items.length(); i++) {
			assertEquals("D", items.getJSONObject(i).getString("i_InputType"));
		}
		Wait.until("shown", () -> IrecordFixture.cell(a, shown) != null);
	}

	@Test
	public void bloodPressureMeter() throws Exception {
		Record_BPHP a = f.launch(Record_BPHP.class);
		View form = measure(a, "Bluetooth BP");
		assertArrayEquals(new byte[] { (byte) 0xFD, (byte) 0xFD, (byte) 0xFA, 0x05, 0x0D, 0x0A }, command(6));
		play(false, 0xFD, 0xFD, 0xFC, 0x7D, 0x50, 0x48, 0x0D, 0x0A);
		filled(form, R.id.editText1, "125");
		filled(form, R.id.editText2, "80");
		filled(form, R.id.editText3, "72");
		savedAsDevice(a, form, "125");
	}

	@Test
	public void bloodSugarMeter() throws Exception {
		Record_BS a = f.launch(Record_BS.class);
		View form = measure(a, "Sinocare");
		// bytes 12 and 13: 0x01, 0x05 = 261 tenths
		play(false, 0x53, 0x4E, 0x0E, 0x00, 0x04, 0x04, 0x00, 0x13, 0x0C, 0x11, 0x08, 0x01, 0x05, 0x00, 0x2B);
		filled(form, R.id.editText1, "26.1");
		savedAsDevice(a, form, "26.1");
	}

	@Test
	public void thermometerFrameSplitAcrossReads() throws Exception {
		Record_Temperature a = f.launch(Record_Temperature.class);
		View form = measure(a, "BF4030");
		play(true, 0xAA, 0x01);
		play(false, 0x6D, 0x55);
		filled(form, R.id.editText1, "36.5");
		savedAsDevice(a, form, "36.5");
	}

	@Test
	public void scale() throws Exception {
		f.app.getSharedPreferences("DATA", 0).edit().putString("Age", "10").commit();
		Record_Weight a = f.launch(Record_Weight.class);
		View form = measure(a, "Electronic Scale");
		// profile: male, load type 0, 170 cm, 10 years (one hex digit), checksum
		assertArrayEquals(new byte[] { (byte) 0xFE, 0x01, 0x01, 0x00, (byte) 0xAA, 0x0A, 0x01, (byte) 0xA1 }, command(8));
		play(false, 0xCF, 0x00, 0x00, 0x00, 0x02, 0x9A, 0x00, 0xFA, 0x1E, 0x01, 0x90, 0x08, 0x02, 0x26, 0x05, 0xDC);
		filled(form, R.id.editText1, "66.6");
		assertEquals("25.0", IrecordFixture.text(form, R.id.editText2));
		assertEquals("4.5", IrecordFixture.text(form, R.id.editText3));
		assertEquals("", IrecordFixture.text(form, R.id.editText4));
		assertEquals("8.0", IrecordFixture.text(form, R.id.editText5));
		assertEquals("55.0", IrecordFixture.text(form, R.id.editText6));
		assertEquals("1500.0", IrecordFixture.text(form, R.id.editText7));
		filled(form, R.id.editText8, "23.0");
		savedAsDevice(a, form, "66.6");
	}

	/** The reading's bytes after FC may come in a later read; device codes after FD (05, 0C...) give the data error. */
	@Test
	public void bloodPressureFrameSplitAndErrorCodes() throws Exception {
		Record_BPHP a = f.launch(Record_BPHP.class);
		View form = measure(a, "Bluetooth BP");
		command(6);
		play(true, 0xFD, 0xFD);
		play(false, 0xFC, 0x8C, 0x5A, 0x41);
		filled(form, R.id.editText1, "140");
		filled(form, R.id.editText3, "65");

		for (int code : new int[] { 0x05, 0x0C }) {
			tapBluetooth(form, true);
			command(6);
			play(false, 0xFD, 0xFD, 0xFD, code, 0x0D, 0x0A);
			Wait.until("data error " + code, () -> {
				Dialog d = ShadowDialog.getLatestDialog();
				// shown by the reader's looper thread: read it once it is up
				TextView m = d == null || !d.isShowing() ? null : (TextView) d.findViewById(android.R.id.message);
				return m != null && m.getText().toString().equals(a.getString(R.string.title_dataerror));
			});
			ShadowDialog.getLatestDialog().dismiss();
		}
	}
}
