package com.ixmezo.healthcare.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Keeps the app alive while the screen is off: startActivity() shows a one-pixel activity, finishActivity()
 * closes it again when the screen comes back on.
 */
public class ScreenManager {

    private final Context mContext;
    private static Activity mActivity;

    public ScreenManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public void startActivity() {
        Intent intent = new Intent(mContext, SinglePixelActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    public void finishActivity() {
        if (mActivity != null) {
            mActivity.finish();
            mActivity = null;
        }
    }

    /** One pixel in the top left corner. */
    public static class SinglePixelActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Window window = getWindow();
            window.setGravity(Gravity.START | Gravity.TOP);
            WindowManager.LayoutParams params = window.getAttributes();
            params.x = 0;
            params.y = 0;
            params.width = 1;
            params.height = 1;
            window.setAttributes(params);
            mActivity = this;
        }
    }
}
