// Stand-in for MPAndroidChart's Utils, written for this project: only the SDK level query the
// record screens call.
package com.github.mikephil.charting.utils;

import android.os.Build;

public abstract class Utils {

    /** The Android API level the app runs on. */
    public static int getSDKInt() {
        return Build.VERSION.SDK_INT;
    }
}
