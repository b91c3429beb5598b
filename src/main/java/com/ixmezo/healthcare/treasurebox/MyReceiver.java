/*
 * Handles a click broadcast from the step library: it brings up MainActivity when the app is not
 * in the foreground, then schedules the library's next alarm.
 */
package com.ixmezo.healthcare.treasurebox;

import android.content.Context;
import android.content.Intent;

import com.ixmezo.healthcare.MainActivity;
import com.ixmezo.healthcare.common.MyLog;
import com.today.step.lib.BaseClickBroadcast;
import com.today.step.lib.StepAlertManagerUtils;

public class MyReceiver extends BaseClickBroadcast {
    private static final String TAG = "MyReceiver";
    public MyReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        MyLog.i("TodayStepServic","MyReceiver");

        // The cast requires the application class to be TSApplication.
        TSApplication baseApp = (TSApplication) context.getApplicationContext();
        if (!baseApp.isForeground()) {
            Intent newIntent = new Intent(context, MainActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context has no task to start
            // an activity in.
            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(newIntent);
        }
        //非第一次设置闹钟
        StepAlertManagerUtils.set0SeparateAlertManager(context.getApplicationContext());
    }
}
