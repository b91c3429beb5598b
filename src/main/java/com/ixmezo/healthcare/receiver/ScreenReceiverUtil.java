package com.ixmezo.healthcare.receiver;

/**
 * Screen state events (screen on, screen off, user present). MainActivity holds a listener of this type for
 * its keep-alive screen (util.ScreenManager).
 */
public class ScreenReceiverUtil {

    public interface SreenStateListener {
        void onSreenOn();

        void onSreenOff();

        void onUserPresent();
    }
}
