/*
 * Shows one titled page of medication text with a back control. The layout is inflated and scaled
 * by the shared Common.scale width factor. Init binds the three views and also sets the title and
 * body text from string resources, and ProcEvent attaches the back handler. Because the text is
 * set in Init, that call must come right after setContentView, before the views could be used
 * anywhere else.
 */
package com.seltevan.mobile.healthinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.seltevan.mobile.R;
import com.seltevan.mobile.common.Common;
import com.seltevan.mobile.common.RelayoutTool;

public class HealthInfo_Medication extends Activity {

	private TextView Prepage;
	private TextView Title;
	private TextView Content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// The feature request has to come before setContentView, since window features cannot be
		// requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.healthinfo_medication);
		getWindow().setWindowAnimations(0);
		Init();
		ProcEvent();		
	}


	private void Init(){
		Prepage = (TextView) findViewById(R.id.Prepage);
		Title = (TextView) findViewById(R.id.textView1);
		Content = (TextView) findViewById(R.id.textView2);
		
		Title.setText(getResources().getString(R.string.healthinfo_medication_title));
		String Str = getResources().getString(R.string.healthinfo_medication_comment);
		Content.setText(Str);
	}

	private void ProcEvent(){
		Prepage.setOnClickListener(new View.OnClickListener() {
			private int Fraction = 0;
			public void onClick(View v) {
				Intent intent_return = new Intent();
  				Bundle bundle = new Bundle();
  				intent_return.putExtras(bundle);
  				// Ends the screen with RESULT_OK and an intent carrying an empty bundle, so a
  				// caller waiting for a result gets success with no data.
  				setResult(Activity.RESULT_OK, intent_return);
  				finish();
			}
		});
	}

	@Override
	public void setContentView(int layoutResID) {
		// Routing through the View overload is what applies the scaling to layouts given by
		// resource ID.
		View view = View.inflate(this, layoutResID, null);
		setContentView(view);
	}

	@Override
	public void setContentView(View view) {
		// The factor is computed from the display width only while Common.scale is still zero;
		// otherwise the value set earlier by any screen is reused.
		if(Common.scale == 0.0f){ 
			initScreenScale();
		}
		RelayoutTool.relayoutViewHierarchy(view, Common.scale);
		super.setContentView(view);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		if(Common.scale == 0.0f){ 
			initScreenScale();
		}
		RelayoutTool.relayoutViewHierarchy(view, Common.scale);
		RelayoutTool.scaleLayoutParams(params, Common.scale);
		super.setContentView(view, params);
	}

	// Scale relative to a 720px-wide reference screen
	private void initScreenScale(){
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// With a 1440-pixel-wide display this stores 1440 / 720 = 2.0, which every later layout in
		// these screens is scaled by.
		Common.scale = (float)dm.widthPixels / 720.0f;
	}

}
