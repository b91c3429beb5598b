/*
 * Shows the title and data text of one stored health-info entry, chosen by the string extra
 * "HealthInfoId". onCreate binds the views in Init, fetches matching entries through
 * UserDBHelper.getAllHealthInfoByID and copies their fields into the two text views. Prepage
 * returns RESULT_OK and closes the screen. Layouts are scaled by Common.scale, derived from screen
 * width over 720 when it is still zero.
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

import java.util.List;

public class HealthInfo_HealthCare extends Activity {
	UserDBHelper userDBHelper = new UserDBHelper(this);
	private TextView Prepage;
	private TextView Title;
	private TextView Data;
	/**
	 * Null when the intent has no extras; it is passed to the lookup unchanged.
	 */
	private String HealthInfoId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.healthinfo_healthcare);
    		getWindow().setWindowAnimations(0);
    		Bundle bundle =getIntent().getExtras(); 
			if(bundle!= null){  
				HealthInfoId = bundle.getString("HealthInfoId");
			}
            // Must run before the loop, which writes to Title and Data.
            Init();
    		List<UserDataContent.HealthInfo> AllHealthInfo=userDBHelper.getAllHealthInfoByID(HealthInfoId);
    		// Each entry overwrites the same two views, so with several matches the last one is
    		// shown; with none, the views keep their layout text.
    		for(UserDataContent.HealthInfo HealthDiseasesInfo:AllHealthInfo){
        		Title.setText(HealthDiseasesInfo.title);
        		Data.setText(HealthDiseasesInfo.data);
            }
    		ProcEvent();
	}
    private void Init() {
		Prepage =(TextView)findViewById(R.id.Prepage);
		Title =(TextView)findViewById(R.id.textView1);
		Data =(TextView)findViewById(R.id.textView2);
	}
	private void ProcEvent() {
		Prepage.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
			Intent intent_return=new Intent();
			Bundle bundle = new Bundle();   
			intent_return.putExtras(bundle);
			setResult(RESULT_OK,intent_return);
			HealthInfo_HealthCare.this.finish();
			}
		}); 
	}
	@Override
	public void setContentView(int layoutResID) {
		View view = View.inflate(this, layoutResID, null);
		setContentView(view);
	}

	@Override
	public void setContentView(View view) {
		if(Common.scale==0){
			initScreenScale();
		}
		RelayoutTool.relayoutViewHierarchy(view, Common.scale);
		super.setContentView(view);
	}
	
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		// Shares the static scale with the other screens, so it is computed here only if no
		// earlier screen has set it.
		if(Common.scale==0){
			initScreenScale();
		}
		RelayoutTool.relayoutViewHierarchy(view, Common.scale);
		RelayoutTool.scaleLayoutParams(params, Common.scale);
		super.setContentView(view,params);
	}
	private void initScreenScale(){
		DisplayMetrics dm = getResources().getDisplayMetrics();
		Common.scale=dm.widthPixels/720.0f;
	}
}
