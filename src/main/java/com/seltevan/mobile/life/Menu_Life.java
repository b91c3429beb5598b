/*
 * Shows the life menu, whose three tiles each open another screen (Life_Food, Life_Sport or
 * Life_Heat) with an empty extras bundle. The back label ends the screen with RESULT_OK. Like
 * Life_Heat, it sends every setContentView through RelayoutTool using the shared screen scale.
 */
package com.seltevan.mobile.life;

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

public class Menu_Life extends Activity {
	
	private TextView Prepage;
	private LinearLayout Life_Food, Life_Sport, Life_Heat ;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.menu_life);
		getWindow().setWindowAnimations(0);
		
		Init();
		ProcEvent();
	}
	
	private void Init(){
   	 Prepage 		= (TextView)findViewById(R.id.Prepage);
   	 Life_Food 		= (LinearLayout) findViewById (R.id.Life_Food);
   	 // One listener serves all three tiles and tells them apart by view id.
   	 Life_Food.setOnClickListener(ibnClickListener);
   	 Life_Sport 	= (LinearLayout) findViewById (R.id.Life_Sport);
   	 Life_Sport.setOnClickListener(ibnClickListener);
   	 Life_Heat 		= (LinearLayout) findViewById (R.id.Life_Heat);
   	 Life_Heat.setOnClickListener(ibnClickListener);

	}
	
	private void ProcEvent() {
   	 Prepage.setOnClickListener(new View.OnClickListener() {
   		 private int Fraction_1_single=0;

   		 public void onClick(View arg0) {
   			 // Returns RESULT_OK with an empty bundle, so a caller waiting for a result gets no
   			 // data.
   			 Intent intent_return = new Intent();
   			 Bundle bundle =new Bundle();
   			 intent_return.putExtras(bundle);
   			 setResult(RESULT_OK, intent_return);
   			 finish();
   		 }
   	 });
    }
    
	private View.OnClickListener ibnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Any id other than the three tiles falls to default and does nothing.
			switch (v.getId()) {
			case R.id.Life_Food:
				Intent intent2 = new Intent();
				intent2.setClass(Menu_Life.this, Life_Food.class);
				Bundle bundle2 =new Bundle();
				intent2.putExtras(bundle2);
				startActivity(intent2);
				break;
			case R.id.Life_Sport:
				Intent intent3 = new Intent();
				intent3.setClass(Menu_Life.this, Life_Sport.class);
				Bundle bundle3 =new Bundle();
				intent3.putExtras(bundle3);
				startActivity(intent3);
				break;
			case R.id.Life_Heat:
				Intent intent4 = new Intent();
				intent4.setClass(Menu_Life.this, Life_Heat.class);
				Bundle bundle4 =new Bundle();
				intent4.putExtras(bundle4);
				startActivity(intent4);
				break;
			default:
				break;
			}
		}
	};

	public void setContentView(int layoutResID) {
		
		View view = View.inflate(this, layoutResID, null);
        setContentView(view);
        
    }

	   @Override
		public void setContentView(View view) {
			// Common.scale is shared with other screens and computed only while it is still 0.
			if(Common.scale == 0){
				initScreenScale();
			}
			RelayoutTool.relayoutViewHierarchy(view, Common.scale);
			super.setContentView(view);
		} 
	   
		@Override
		public void setContentView(View view, ViewGroup.LayoutParams params) {
			if(Common.scale == 0){
				initScreenScale();
			}
			
			RelayoutTool.relayoutViewHierarchy(view, Common.scale);
			RelayoutTool.scaleLayoutParams(params, Common.scale);
			super.setContentView(view, params);
		}

		private void initScreenScale(){
			//螢幕長寬比例
			DisplayMetrics dm = getResources().getDisplayMetrics();
			
			// Example: a 1440-pixel-wide screen gives 1440 / 720 = 2.0, doubling the layout's
			// sizes.
			Common.scale = dm.widthPixels/720f;
		}
}
