/*
 * Counts the app's currently started activities through lifecycle callbacks registered once in
 * onCreate. isForeground reports whether that count is above zero. The counter is shared by the
 * callbacks and isForeground.
 */
package com.ixmezo.healthcare.treasurebox;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * The app's Application. It counts the app's started activities, so isForeground() tells whether one of them is
 * showing (MyReceiver opens MainActivity only when none is).
 */
public class TSApplication extends Application {

    /**
     * The number of onActivityStarted calls minus onActivityStopped calls. Both arrive on the main
     * thread.
     */
    private int startedActivities = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Each start raises the count, including a restart after returning from the
                // background.
                startedActivities++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Each stop lowers the count, so the stop of the last visible activity brings it
                // back to zero.
                startedActivities--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public boolean isForeground() {
        // When one activity opens another, the new one starts before the old one stops, so the
        // count stays at 1 or more throughout the switch.
        return startedActivities > 0;
    }
}
