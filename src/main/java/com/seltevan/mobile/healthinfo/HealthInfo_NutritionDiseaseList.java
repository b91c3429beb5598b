/*
 * Presents a menu of six tappable rows, each opening a separate disease information screen, plus a
 * back control. The layout is inflated and scaled by the shared Common.scale width factor, Init
 * binds the rows, and ProcEvent attaches one listener to each. Rows open their screens with
 * startActivity and do not wait for a result, so this list stays underneath and shows again when
 * those screens finish. Only the back control ends this screen, returning an OK result.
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

public class HealthInfo_NutritionDiseaseList extends Activity{

	private TextView Prepage;
	private LinearLayout layout2;
	private LinearLayout layout3;
	private LinearLayout layout4;
	private LinearLayout layout5;
	private LinearLayout layout6;
	private LinearLayout layout7;


	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, because features cannot be requested once content
		// has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.healthinfo_nutrition_diseaselist);
		getWindow().setWindowAnimations(0);
		Init();
		// ProcEvent calls setOnClickListener on every field Init set. If the layout lacks any of
		// these IDs, findViewById returns null and this call throws.
		ProcEvent();
	}

	private void Init(){
		Prepage = (TextView) findViewById(R.id.Prepage);
		layout2 = (LinearLayout) findViewById(R.id.layout2);
		layout3 = (LinearLayout) findViewById(R.id.layout3);
		layout4 = (LinearLayout) findViewById(R.id.layout4);
		layout5 = (LinearLayout) findViewById(R.id.layout5);
		layout6 = (LinearLayout) findViewById(R.id.layout6);
		layout7 = (LinearLayout) findViewById(R.id.layout7);
	}

	private void ProcEvent(){
		Prepage.setOnClickListener(new View.OnClickListener() {
			private int Fraction = 0;
			public void onClick(View v) {

				Intent intent_return = new Intent();
				Bundle bundle = new Bundle();
				intent_return.putExtras(bundle);
				// The result is RESULT_OK with an empty bundle of extras, so the caller learns
				// only that the list was closed.
				setResult(Activity.RESULT_OK, intent_return);
				finish();

			}
		});
		
		// Rows map to screens one to one: layout2 opens HealthInfo_DiseaseHypertension, layout3
		// opens HealthInfo_DiseaseDiabetes, layout4 opens HealthInfo_DiseaseCholesterol, layout5
		// opens HealthInfo_DiseaseGout, layout6 opens HealthInfo_DiseaseOsteoporosis, and layout7
		// opens HealthInfo_DiseasePeptic.
		layout2.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				Intent i = new Intent(HealthInfo_NutritionDiseaseList.this,HealthInfo_DiseaseHypertension.class);
				// The bundle attached here is empty, so the target screen gets no extras and must
				// rely on its own resources for content.
				Bundle b = new Bundle();
				i.putExtras(b);
				startActivity(i);
				
			}
		});
		
		layout3.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				Intent i = new Intent(HealthInfo_NutritionDiseaseList.this,HealthInfo_DiseaseDiabetes.class);
				Bundle b = new Bundle();
				i.putExtras(b);
				startActivity(i);
				
			}
		});
		
		layout4.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				Intent i = new Intent(HealthInfo_NutritionDiseaseList.this,HealthInfo_DiseaseCholesterol.class);
				Bundle b = new Bundle();
				i.putExtras(b);
				startActivity(i);
				
			}
		});
		
		layout5.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				Intent i = new Intent(HealthInfo_NutritionDiseaseList.this,HealthInfo_DiseaseGout.class);
				Bundle b = new Bundle();
				i.putExtras(b);
				startActivity(i);
				
			}
		});
		
		layout6.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				Intent i = new Intent(HealthInfo_NutritionDiseaseList.this,HealthInfo_DiseaseOsteoporosis.class);
				Bundle b = new Bundle();
				i.putExtras(b);
				startActivity(i);
				
			}
		});	
		
		
		layout7.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				Intent i = new Intent(HealthInfo_NutritionDiseaseList.this,HealthInfo_DiseasePeptic.class);
				Bundle b = new Bundle();
				i.putExtras(b);
				startActivity(i);
				
			}
		});	
		

	}

	@Override
	public void setContentView(int layoutResID) {
		// Inflating without a parent and delegating to the View overload makes layouts given by
		// resource ID pass through the scaling too.
		View view = View.inflate(this, layoutResID, null);
		setContentView(view);
	}

	@Override
	public void setContentView(View view) {
		// Zero means the factor is not yet known; the first screen to reach this point computes
		// it, and the rest reuse it.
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
		// Unlike the single-argument overload, this one also scales the supplied layout params.
		RelayoutTool.scaleLayoutParams(params, Common.scale);
		super.setContentView(view, params);
	}

	// Scale relative to a 720px-wide reference screen
	private void initScreenScale(){
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// For example, a 540-pixel-wide display yields 540 / 720 = 0.75, so layouts are shrunk to
		// three quarters.
		Common.scale = (float)dm.widthPixels / 720.0f;
	}

}
