/*
 * Shows a fixed notice screen from one layout resource and closes it when the Prepage view is
 * tapped. Every setContentView path ends in the View overloads. These scale the whole view tree by
 * a shared static factor before handing it to the platform. The factor is computed once from the
 * screen width and then reused.
 */
package com.seltevan.mobile;

import static com.seltevan.mobile.Common.UI_DESIGN_WIDTH;
import static com.seltevan.mobile.common.Common.scale;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.seltevan.mobile.common.RelayoutTool;

public class AbNotice_Physiological extends Activity {
	private TextView Prepage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.abnotice_physiological);
		getWindow().setWindowAnimations(0);
		Prepage = (TextView) findViewById(R.id.Prepage);
		Prepage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns RESULT_OK with an intent holding an empty bundle, so a caller that
				// started this screen for a result learns only that it was dismissed.
				Intent intent_return = new Intent();
			    Bundle bundle = new Bundle();
			    intent_return.putExtras(bundle);
				setResult(Activity.RESULT_OK, intent_return);
				finish();
			}
		});
	}
	
	@Override
    public void setContentView(int layoutResID) {
		View inflateView = View.inflate(this, layoutResID, null);
		setContentView(inflateView);
	}

    @Override
	public void setContentView(View view) {
        if(scale == 0){
            initScreenScale();
        }
        RelayoutTool.relayoutViewHierarchy(view, scale);
        super.setContentView(view);
	}

    @Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
        if(scale == 0){
            initScreenScale();
        }
        RelayoutTool.relayoutViewHierarchy(view, scale);
        RelayoutTool.scaleLayoutParams(params, scale);
        super.setContentView(view, params);
	}

    private void initScreenScale() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Float division: a 1080-pixel-wide screen gives 1080 / 720 = 1.5.
        scale = ((float) dm.widthPixels) / UI_DESIGN_WIDTH;
    }
}
