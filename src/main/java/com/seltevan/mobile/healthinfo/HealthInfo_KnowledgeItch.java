/*
 * Shows an informational text page. The title bar is removed, the layout is inflated and scaled by
 * a width factor kept in the shared Common.scale field, and Init looks up the text views.
 * ProcEvent then fills the title and content views from string resources and attaches a back
 * handler that closes the screen with an OK result. onCreate fixes the order: the layout first,
 * then Init to bind views, then ProcEvent, which uses the fields Init set.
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

public class HealthInfo_KnowledgeItch extends Activity{
	
	
	
	private TextView Prepage;
	private TextView title;
	private TextView content1;
	private TextView content2;
	private TextView content3;
	private TextView content4;
	private TextView content5;
	private TextView content6;
	private TextView content7;
	private TextView content8;
	private TextView content9;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before any content is set, because the
		// framework refuses feature requests once content exists; that is why this comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.healthinfo_knowledge);
		getWindow().setWindowAnimations(0);
		// Init must follow setContentView because findViewById only finds views in the attached
		// layout. ProcEvent must follow Init because it calls methods on the fields Init fills,
		// and it would throw on nulls if the two were swapped.
		Init();
		ProcEvent();
	}
	private void Init(){
		Prepage = (TextView) findViewById(R.id.Prepage);
		title = (TextView) findViewById(R.id.textView1);
		content1 = (TextView) findViewById(R.id.textView2);
		content2 = (TextView) findViewById(R.id.textView3);
		content3 = (TextView) findViewById(R.id.textView4);
		content4 = (TextView) findViewById(R.id.textView5);
		content5 = (TextView) findViewById(R.id.textView6);
		content6 = (TextView) findViewById(R.id.textView7);
		content7 = (TextView) findViewById(R.id.textView8);
		content8 = (TextView) findViewById(R.id.textView9);
		content9 = (TextView) findViewById(R.id.textView10);
		
		
	}
	private void ProcEvent(){
		title.setText(getResources().getString(R.string.healthinfo_nutrition_knowledge_Winter_title));
		content1.setText(getResources().getString(R.string.healthinfo_nutrition_knowledge_Winter_content1));
		content2.setText(getResources().getString(R.string.healthinfo_nutrition_knowledge_Winter_content2));
		content3.setText(getResources().getString(R.string.healthinfo_nutrition_knowledge_Winter_content3));
		content4.setText(getResources().getString(R.string.healthinfo_nutrition_knowledge_Winter_content4));
		content5.setText(getResources().getString(R.string.healthinfo_nutrition_knowledge_Winter_content5));
		content6.setText(getResources().getString(R.string.healthinfo_nutrition_knowledge_Winter_content6));
		content7.setText(getResources().getString(R.string.healthinfo_nutrition_knowledge_Winter_content7));
		
		Prepage.setOnClickListener(new View.OnClickListener() {
			private int Fraction = 0;
			public void onClick(View v) {

				Intent intent_return = new Intent();
  				Bundle bundle = new Bundle();
  				intent_return.putExtras(bundle);
  				// The caller receives RESULT_OK and an intent whose bundle is empty, so there are
  				// no extras to read; finish then closes this screen and returns to it.
  				setResult(Activity.RESULT_OK, intent_return);
  				finish();
				
			}
		});
	}
	
	@Override
	public void setContentView(int layoutResID) {
		// Inflates with no parent and passes the result to the View overload, so a layout given by
		// resource ID also goes through the scaling step.
		View view = View.inflate(this, layoutResID, null);
		setContentView(view);
	}

	@Override
	public void setContentView(View view) {
		// A value of 0.0f means the factor has not been computed yet; once any screen sets it,
		// later screens reuse it instead of reading the display again.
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
		// In this overload both the view tree and the explicit layout params are scaled before the
		// framework receives them.
		RelayoutTool.scaleLayoutParams(params, Common.scale);
		super.setContentView(view, params);
	}
	
	// Scale relative to a 720px-wide reference screen
	private void initScreenScale(){
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Example: a 1080-pixel-wide display gives 1080 / 720 = 1.5, a 480-pixel one about 0.667,
		// and a 720-pixel one exactly 1.0.
		Common.scale = (float)dm.widthPixels / 720.0f;
	}
	
}
