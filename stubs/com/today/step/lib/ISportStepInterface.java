// Stand-in for the TodayStepCounter library's ISportStepInterface, written for this project: what the step service
// answers to its clients. The service runs in the app's own process, so Stub.asInterface hands back the service's
// local binder object itself.
package com.today.step.lib;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ISportStepInterface extends IInterface {

	/** Today's step count. */
	int getCurrentTimeSportStep() throws RemoteException;

	/**
	 * Today's hourly records as JSON array text, oldest first, one per hour in which steps were counted:
	 * {"today":"yyyy-MM-dd","sportDate":"<epoch ms of the last count in that hour>","stepNum":"<today's total then>"}.
	 * Any date other than today gives "[]".
	 */
	String getTodaySportStepArrayByDate(String date) throws RemoteException;

	abstract class Stub extends Binder implements ISportStepInterface {

		private static final String DESCRIPTOR = "com.today.step.lib.ISportStepInterface";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static ISportStepInterface asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			IInterface local = binder.queryLocalInterface(DESCRIPTOR);
			return local instanceof ISportStepInterface ? (ISportStepInterface) local : null;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
