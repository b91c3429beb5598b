/*
 * Shows a static diet information page whose content is defined in its layout, plus a back
 * control. The layout is inflated and rescaled using the shared Common.scale factor, derived once
 * from the display width. Init binds the back view, and ProcEvent attaches a handler that returns
 * an OK result and closes the screen.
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

public class HealthInfo_NutritionHealthDiet extends Activity {
	private TextView Prepage;
			
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requesting no title has to precede setContentView, because features cannot be requested
		// once content is present.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.healthinfo_nutrition_healthdiet);
		getWindow().setWindowAnimations(0);
		Init();
		// ProcEvent relies on the view Init found, so this order must be kept, after the layout
		// has been attached.
		ProcEvent();
	}
	
	private void Init(){
		Prepage = (TextView) findViewById(R.id.Prepage);
	}
	
	private void ProcEvent(){
		Prepage.setOnClickListener(new View.OnClickListener() {
			private int Fraction = 0;
			public void onClick(View v) {
				
				Intent intent_return = new Intent();
  				Bundle bundle = new Bundle();
  				intent_return.putExtras(bundle);
  				// Reports RESULT_OK through an intent with an empty bundle, then finish returns to
  				// the caller.
  				setResult(Activity.RESULT_OK, intent_return);
  				finish();				
				
			}
		});
	}
	
	@Override
	public void setContentView(int layoutResID) {
		// Passing the inflated view on to the View overload keeps resource-ID layouts on the
		// scaling path.
		View view = View.inflate(this, layoutResID, null);
		setContentView(view);
	}

	@Override
	public void setContentView(View view) {
		// Zero means the factor has not been computed yet; once it is set, this screen reuses the
		// stored value.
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
		// A 720-pixel-wide display gives 1.0 and leaves sizes unchanged, while 360 pixels gives
		// 0.5.
		Common.scale = (float)dm.widthPixels / 720.0f;
	}

}
