/*
 * Presents the health-information menu: six tappable LinearLayout tiles, each opening its own list
 * activity, plus a back label that closes the menu. onCreate must call setContentView before Init,
 * because Init looks up views in the inflated layout, and Init before ProcEvent, which attaches
 * listeners to those fields. Every screen launched here gets an empty extras bundle and is started
 * with startActivity, so no result comes back to this menu. Content views are scaled by
 * Common.scale before being shown.
 */
package com.seltevan.mobile.healthinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltevan.mobile.R;
import com.seltevan.mobile.common.Common;
import com.seltevan.mobile.common.RelayoutTool;

public class Menu_HealthInfo extends Activity {
     /**
      * Tile containers from the menu layout, filled by Init and used only as click targets in
      * ProcEvent.
      */
     private LinearLayout news_disease,news_nerb,news_nutrition,news_department,news_care,news_medicine;
     private TextView Prepage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.menu_healthinfo);
		getWindow().setWindowAnimations(0);
		Init();
		ProcEvent();
	}
	private void Init(){
		Prepage = (TextView)findViewById(R.id.Prepage);
		news_disease = (LinearLayout)findViewById(R.id.imageView_Disease);
		news_nerb = (LinearLayout)findViewById(R.id.imageView_Nerb);
		news_nutrition = (LinearLayout)findViewById(R.id.imageView_Nutrition);
		news_department = (LinearLayout)findViewById(R.id.imageView_Department);
		news_care = (LinearLayout)findViewById(R.id.imageView_Care);
		news_medicine = (LinearLayout)findViewById(R.id.imageView_Medicine);
	}
	private void ProcEvent(){
		// Returns -1 (Activity.RESULT_OK) with an empty bundle to whichever screen started this
		// menu, then closes it.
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
		news_disease.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each tile repeats the same pattern: an explicit intent naming the target class,
				// an empty bundle and a plain startActivity.
				Intent i = new Intent(Menu_HealthInfo.this, HealthInfo_DiseasesList.class);
				Bundle bundle = new Bundle();
				i.putExtras(bundle);
				Menu_HealthInfo.this.startActivity(i);
			}
		});
		news_nerb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Menu_HealthInfo.this, HealthInfo_HealthCheckList.class);
				Bundle bundle = new Bundle();
				i.putExtras(bundle);
				Menu_HealthInfo.this.startActivity(i);
			}
		});
		news_nutrition.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Menu_HealthInfo.this, HealthInfo_NutritionList.class);
				Bundle bundle = new Bundle();
				i.putExtras(bundle);
				Menu_HealthInfo.this.startActivity(i);
			}
		});
		news_department.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Menu_HealthInfo.this, HealthInfo_DepartmentList.class);
				Bundle bundle = new Bundle();
				i.putExtras(bundle);
				Menu_HealthInfo.this.startActivity(i);
			}
		});
		news_care.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Menu_HealthInfo.this, HealthInfo_HealthCareList.class);
				Bundle bundle = new Bundle();
				i.putExtras(bundle);
				Menu_HealthInfo.this.startActivity(i);
			}
		});
		news_medicine.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Menu_HealthInfo.this, HealthInfo_Medication.class);
				Bundle bundle = new Bundle();
				i.putExtras(bundle);
				Menu_HealthInfo.this.startActivity(i);
			}
		});
		
		
	}
	@Override
	public void setContentView(int layoutResID) {
		// Inflating without a parent and delegating keeps layout-resource calls on the scaling
		// path below.
		View root = View.inflate(this, layoutResID, null);
		setContentView(root);
	}

	@Override
	public void setContentView(View view) {
		// 0.0 marks the shared scale as not yet computed, so the first screen to get here sets it
		// for the rest.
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
		// With explicit LayoutParams the params are scaled as well as the view tree.
		RelayoutTool.scaleLayoutParams(params, Common.scale);
		super.setContentView(view, params);
	}

	private void initScreenScale() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Screen width over a 720-pixel reference, e.g. a 540-pixel-wide display gives 0.75.
		Common.scale = dm.widthPixels / (720f);
	}
	
	
}
