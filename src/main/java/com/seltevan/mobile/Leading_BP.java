package com.seltevan.mobile;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

/**
 * Leading screen of the blood-pressure record. Menu_Record opens it while no BP login is stored in the
 * "DATA" preferences. It tells how to get the meter ready; Start stores the user's id as the BP login
 * and returns, so Menu_Record's next tap opens Record_BPHP.
 */
public class Leading_BP extends Activity {
	private SharedPreferences sp;
	// the leading text and the DATA key of this record's login (Leading_Weight gives its own)
	protected int leadingText = R.string.leading_bp;
	protected String loginKey = Common.Login_BP;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.leading);
		sp = getSharedPreferences(Common.SETTINGDATA, MODE_PRIVATE);
		((TextView) findViewById(R.id.textView_leading)).setText(leadingText);

		findViewById(R.id.Prepage).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.button_start).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor editor = sp.edit();
				editor.putString(loginKey, sp.getString(Common.USERID, ""));
				editor.commit();
				setResult(RESULT_OK, new Intent());
				finish();
			}
		});
	}
}
