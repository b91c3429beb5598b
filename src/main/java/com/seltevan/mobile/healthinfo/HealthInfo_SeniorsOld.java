/*
 * Shows one static page from the healthinfo_nutrition_healthold layout, with no title bar and no
 * window animation. Its only control is a back label, which closes the page with result code -1
 * (Activity.RESULT_OK). Each content view is resized by RelayoutTool using the shared Common.scale
 * before it is attached.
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

public class HealthInfo_SeniorsOld extends Activity {

	private TextView Prepage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.healthinfo_nutrition_healthold);
		getWindow().setWindowAnimations(0);
		Init();
		ProcEvent();
	}

	private void Init() {
		Prepage = (TextView) findViewById(R.id.Prepage);

	}

	private void ProcEvent() {
		Prepage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent_return = new Intent();
				Bundle bundle = new Bundle();
				intent_return.putExtras(bundle);
				setResult(-1, intent_return);
				finish();
			}
		});

	}
	
	@Override
	public void setContentView(int layoutResID) {
		// Inflating here and passing the View on sends layout resources through the scaling
		// overload below.
		View root = View.inflate(this, layoutResID, null);
		setContentView(root);
	}

	@Override
	public void setContentView(View view) {
		// Common.scale is static and shared with the other screens, so it is computed only while
		// still 0.0.
		if (Common.scale == 0.0F) {
			initScreenScale();
		}
		RelayoutTool.relayoutViewHierarchy(view, Common.scale);
		super.setContentView(view);
	}

	@Override
	public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
		if (Common.scale == 0.0F) {
			initScreenScale();
		}
		RelayoutTool.relayoutViewHierarchy(view, Common.scale);
		RelayoutTool.scaleLayoutParams(params, Common.scale);
		super.setContentView(view, params);
	}

	private void initScreenScale() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Width against a 720-pixel reference, e.g. 1080 pixels gives 1.5.
		Common.scale = dm.widthPixels / (720f);
	}

}
