package com.ixmezo.healthcare.record;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.IOException;

/** Test shadow: the channel socket the blood pressure reader opens by reflection is a new shadow socket each time. */
@Implements(BluetoothDevice.class)
public class IrecordShadowBluetoothDevice extends ShadowBluetoothDevice {

	/** The socket opened last. */
	static volatile BluetoothSocket last;

	@Implementation
	protected BluetoothSocket createRfcommSocket(int channel) throws IOException {
		last = Shadow.newInstanceOf(BluetoothSocket.class);
		return last;
	}
}
