/*
 * Shows one health-info record chosen by the string extra "HealthInfoId" from the starting intent.
 * onCreate installs the scaled layout, binds a back label and three text views, and asks
 * UserDBHelper for the records with that id. It then writes each record's title, data and comment
 * into those views and wires the back label to return RESULT_OK. Layout scaling works as on the
 * article screens: every setContentView overload rescales through RelayoutTool with the static
 * Common.scale, computed from the display width while it is still 0.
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
import com.seltevan.mobile.common.UserDBHelper;
import com.seltevan.util.UserDataContent;

import java.util.ArrayList;
import java.util.List;

public class HealthInfo_Diseases extends Activity {

	private TextView Prepage;
	private TextView Title;
	private TextView Data;
	private TextView Data2;
	/**
	 * The helper is created during field initialization with this activity as its context, so it
	 * exists before onCreate runs.
	 */
	UserDBHelper userDBHelper = new UserDBHelper(HealthInfo_Diseases.this);
	/**
	 * This stays null when the intent has no extras, and that null is then passed to the query.
	 */
	private String HealthInfoId;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.healthinfo_diseases);
		getWindow().setWindowAnimations(0);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			HealthInfoId = bundle.getString("HealthInfoId");
		}
		Init();

		// The empty list is replaced at once by the helper's result.
		List<UserDataContent.HealthInfo> HealthInfolist = new ArrayList<UserDataContent.HealthInfo>();
		HealthInfolist = userDBHelper.getAllHealthInfoByID(HealthInfoId);
		// Each record overwrites the same three views, so with several matches the last record's
		// text remains; with none, the views keep the layout's text.
		for (UserDataContent.HealthInfo healthInfo : HealthInfolist) {
			Title.setText(healthInfo.title);
			Data.setText(healthInfo.data);
			Data2.setText(healthInfo.comment);
		}

		// The back listener is wired after the data is shown, but it does not depend on the data.
		ProcEvent();
	}

	private void Init() {
		Prepage = (TextView) findViewById(R.id.Prepage);
		Title = (TextView) findViewById(R.id.textView1);
		Data = (TextView) findViewById(R.id.textView2);
		// Data2 reads textView4, skipping textView3, so this code never sets textView3.
		Data2 = (TextView) findViewById(R.id.textView4);
	}

	private void ProcEvent() {
		Prepage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent_return = new Intent();
				Bundle bundle = new Bundle();
				intent_return.putExtras(bundle);
				// The caller receives RESULT_OK with an empty Bundle.
				HealthInfo_Diseases.this.setResult(RESULT_OK, intent_return);
				HealthInfo_Diseases.this.finish();
			}
		});
	}

	@Override
	public void setContentView(int layoutResID) {
		View view = android.view.View.inflate(this, layoutResID, null);
		setContentView(view);
	}

	@Override
	public void setContentView(View view) {
		// The factor is static and shared with the other screens, so it is computed only while it
		// is still 0.
		if (Common.scale == 0)
			initScreenScale();
		RelayoutTool.relayoutViewHierarchy(view, Common.scale);
		super.setContentView(view);
	}

	// 重新布局元素属性
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		if (Common.scale == 0)
			initScreenScale();
		RelayoutTool.relayoutViewHierarchy(view, Common.scale);
		RelayoutTool.scaleLayoutParams(params, Common.scale);
		super.setContentView(view, params);
	}

	/**
	 * 根据屏幕分辨率来初始化缩放比例
	 */
	private void initScreenScale() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// For example, a 1440-pixel-wide display gives 1440 / 720 = 2.0.
		Common.scale = (float) dm.widthPixels / 720;
	}
}
