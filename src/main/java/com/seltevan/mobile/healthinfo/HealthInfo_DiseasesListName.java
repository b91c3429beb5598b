/*
 * Lists the stored health-info entries of one category and opens a detail screen for the chosen
 * entry. onCreate reads the category from the string extra "ContentType" and asks UserDBHelper for
 * entries with KnowHowType "01" and that ContentType. It adds one row per entry in alternating
 * layouts, each tagged with the entry's infoID as an int. A tap starts HealthInfo_Diseases with
 * that ID as the string extra "HealthInfoId", and Prepage finishes with RESULT_OK.
 */
package com.seltevan.mobile.healthinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltevan.mobile.R;
import com.seltevan.mobile.common.Common;
import com.seltevan.mobile.common.RelayoutTool;
import com.seltevan.mobile.common.UserDBHelper;
import com.seltevan.util.UserDataContent;

import java.util.List;

public class HealthInfo_DiseasesListName extends Activity implements View.OnClickListener {
	UserDBHelper userDBHelper = new UserDBHelper(this);
	private TextView Prepage;
	private LinearLayout List_layout;
	/**
	 * Stays null when the intent carries no extras, and that null is then passed to the database
	 * query.
	 */
	private String ContentType;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.healthinfo_diseases_listname);
    		getWindow().setWindowAnimations(0);
			Bundle bundle =getIntent().getExtras(); 
			if(bundle!= null){  
				ContentType = bundle.getString("ContentType");  
				}
            Init();
    		// Rows are added in the order the helper returns them; an empty list leaves only the
    		// layout's static content.
    		List<UserDataContent.HealthInfo> HealthInfo2Display=userDBHelper.getAllHealthInfoByContentType("01",ContentType);
    		
            LayoutInflater layoutInflater = getLayoutInflater();
            List_layout=(LinearLayout)findViewById(R.id.list_layout);
            
            for(int i=0;i<HealthInfo2Display.size();i++){
	           	UserDataContent.HealthInfo map= HealthInfo2Display.get(i);
        		String title=map.title;
        		String infoID=map.infoID;
        		// infoID must be a decimal integer string, or parseInt throws
        		// NumberFormatException and onCreate fails. The int becomes the tag read back in
        		// onClick.
        		int afterConvert=Integer.parseInt(infoID);
            // Even positions use healthinfo_form and odd ones use healthinfo_form_white; both
            // branches otherwise wire the row identically.
            if(i%2==0){
      		View relativeLayout1= layoutInflater.inflate(R.layout.healthinfo_form, null,  false);
      		RelayoutTool.relayoutViewHierarchy(relativeLayout1, Common.scale);
      		relativeLayout1.setTag(afterConvert);
      		TextView Title = (TextView)relativeLayout1.findViewById(R.id.textView1);
      		Title.setTag(afterConvert);
      		Title.setText(title);
      		List_layout.addView(relativeLayout1);
      		Title.setOnClickListener(this);
      		relativeLayout1.setOnClickListener(this);
      		}else{
      		View relativeLayout1= layoutInflater.inflate(R.layout.healthinfo_form_white, null,  false);
      		RelayoutTool.relayoutViewHierarchy(relativeLayout1, Common.scale);
      		relativeLayout1.setTag(afterConvert);
      		TextView Title = (TextView)relativeLayout1.findViewById(R.id.textView1);
      		Title.setTag(afterConvert);
      		Title.setText(title);
      		List_layout.addView(relativeLayout1);
      		Title.setOnClickListener(this);
      		relativeLayout1.setOnClickListener(this);
      		 }
            }
    		ProcEvent();
	}

		private void Init() {
			Prepage =(TextView)findViewById(R.id.Prepage);
		}
		private void ProcEvent() {
			Prepage.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
				Intent intent_return=new Intent();
				Bundle bundle = new Bundle();   
				intent_return.putExtras(bundle);
				setResult(RESULT_OK,intent_return);
				HealthInfo_DiseasesListName.this.finish();
				}
			}); 
		}
		
		@Override
		public void onClick(View arg0) {
			// The tag is turned back into a string, so an infoID of "42" becomes the int 42 here
			// and is sent on as "42".
			int tag=(Integer)arg0.getTag();
			String tagStr=String.valueOf(tag);
			Intent i =new Intent(this,HealthInfo_Diseases.class);
            Bundle bundle = new Bundle();
            bundle.putString("HealthInfoId", tagStr);
            i.putExtras(bundle);
			startActivity(i);
		}
		@Override
		public void setContentView(int layoutResID) {
			View view = View.inflate(this, layoutResID, null);
			setContentView(view);
		}

		@Override
		public void setContentView(View view) {
			// Computed only while Common.scale is still zero; the value also feeds the per-row
			// relayout in onCreate.
			if(Common.scale==0){
				initScreenScale();
			}
			RelayoutTool.relayoutViewHierarchy(view, Common.scale);
			super.setContentView(view);
		}
		
		@Override
		public void setContentView(View view, ViewGroup.LayoutParams params) {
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
