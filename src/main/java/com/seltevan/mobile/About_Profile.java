/*
 * Shows an about screen whose text line reports the app's installed version name, read from the
 * package manager after the layout is set. Layouts pass through setContentView overloads that
 * scale the view tree by a shared static factor, derived once from the screen width.
 */
package com.seltevan.mobile;

import static com.seltevan.mobile.Common.UI_DESIGN_WIDTH;
import static com.seltevan.mobile.common.Common.scale;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.seltevan.mobile.common.RelayoutTool;

public class About_Profile extends Activity {
	private String version;
	private TextView textView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about_profile);
		getWindow().setWindowAnimations(0);

		PackageManager pm = getPackageManager();
		// 获取包管理器
		try {
			// Flag 0 requests no optional package data; only versionName is read.
			PackageInfo info = pm.getPackageInfo(getPackageName(), 0); // 获取包对象信息
			version = info.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		// This lookup must follow setContentView, because findViewById searches the content view
		// that call installed.
		textView = (TextView) findViewById(R.id.textView);
		textView.setText("版本:" + version);
	}


	@Override
    public void setContentView(int layoutResID) {
		View inflateView = View.inflate(this, layoutResID, null);
		setContentView(inflateView);
	}

    @Override
	public void setContentView(View view) {
        // Only the first screen to get here while scale is still 0 measures the display; later
        // screens reuse that shared value.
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
        scale = ((float) dm.widthPixels) / UI_DESIGN_WIDTH;
    }
}
