/*
 * Shows a static screen from one layout resource without a title bar or window animation, and
 * scales its view tree by a shared factor derived from the screen width.
 */
package com.seltevan.mobile;

import static com.seltevan.mobile.Common.UI_DESIGN_WIDTH;
import static com.seltevan.mobile.common.Common.scale;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.seltevan.mobile.common.RelayoutTool;

public class About_Store extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about_store);
		getWindow().setWindowAnimations(0);

	}


	@Override
    public void setContentView(int layoutResID) {
		// Inflating with a null parent and forwarding to setContentView(View) keeps resource
		// layouts on the scaling path, which super's int overload would bypass.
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
        // Params passed in are scaled along with the tree, so sizes given there stay in
        // proportion.
        if(scale == 0){
            initScreenScale();
        }
        RelayoutTool.relayoutViewHierarchy(view, scale);
        RelayoutTool.scaleLayoutParams(params, scale);
        super.setContentView(view, params);
	}

    private void initScreenScale() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        scale = ((float) dm.widthPixels) / UI_DESIGN_WIDTH;
    }
}
