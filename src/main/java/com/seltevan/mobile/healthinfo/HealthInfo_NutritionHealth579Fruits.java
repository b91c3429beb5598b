/*
 * Shows a static content page whose text comes entirely from its layout, with a back control. The
 * layout is inflated and scaled by the shared Common.scale width factor. Init then finds the back
 * view, and ProcEvent gives it a handler that finishes the screen with an OK result.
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

public class HealthInfo_NutritionHealth579Fruits extends Activity {
	private TextView Prepage;
		
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since the window refuses feature requests after content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.health_info_nutrition_health579fruits);
		getWindow().setWindowAnimations(0);
		Init();
		// ProcEvent uses the field Init assigns, so the two must run in this order and both after
		// the layout is set.
		ProcEvent();
	}
	
	private void Init(){
		Prepage = (TextView) findViewById(R.id.Prepage);
	}
	
	private void ProcEvent(){
		Prepage.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				Intent intent_return = new Intent();
  				Bundle bundle = new Bundle();
  				intent_return.putExtras(bundle);
  				// The caller sees RESULT_OK and an empty bundle of extras.
  				setResult(Activity.RESULT_OK, intent_return);
  				finish();
				
			}
		});
	}
	
	@Override
	public void setContentView(int layoutResID) {
		// Delegating to the View overload makes resource-ID layouts go through the scaling step
		// too.
		View view = View.inflate(this, layoutResID, null);
		setContentView(view);
	}

	@Override
	public void setContentView(View view) {
		// The factor is computed only while Common.scale is zero, and is shared with every other
		// screen that checks it.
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
		// Example: a 1080-pixel-wide display gives 1080 / 720 = 1.5.
		Common.scale = (float)dm.widthPixels / 720.0f;
	}

}
