/*
 * Shows the reminder menu and opens one of four screens (medicine list, measurement list, clinic
 * list or Remind_Reminder), chosen by which row is tapped. The back label returns RESULT_OK with
 * an empty bundle and closes the menu. onCreate must call setContentView before Init, because Init
 * looks up views in the inflated layout. Init must run before ProcEvent, which attaches a listener
 * to the Prepage view that Init found. Every layout goes through the setContentView overloads
 * below, which rescale it with the shared Common.scale before handing it to Activity.
 */
package com.seltevan.mobile.remind;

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

public class Menu_Remind extends Activity{
	private TextView Prepage; //回上一頁
	
	private LinearLayout Remind_Medicine; //服藥提醒
	private LinearLayout Remind_Measure; //測量提醒
	private LinearLayout Remind_Clinic; //門診提醒
	private LinearLayout Remind_reminder; //提醒者
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
			
		// Window features must be requested before any content is set, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.menu_remind);
		
		// Resource id 0 gives this window no animation style, so it appears without a transition.
		getWindow().setWindowAnimations(0);
		
		Init();
		ProcEvent();
	}
	
	private void Init()
	{
		//回上一頁
		Prepage = (TextView)findViewById(R.id.Prepage);
		
		Remind_Medicine = (LinearLayout)findViewById(R.id.Remind_Medicine); 
		Remind_Medicine.setOnClickListener(ibnClickListener);
		Remind_Measure = (LinearLayout)findViewById(R.id.Remind_Measure); 
		Remind_Measure.setOnClickListener(ibnClickListener);
		Remind_Clinic = (LinearLayout)findViewById(R.id.Remind_Clinic); 
		Remind_Clinic.setOnClickListener(ibnClickListener);
		Remind_reminder = (LinearLayout)findViewById(R.id.Remind_reminder); 
		Remind_reminder.setOnClickListener(ibnClickListener);
	}
	
	private void ProcEvent()
	{
		
		//回上一頁
		Prepage.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				Intent intent_return = new Intent();
				
				// The caller receives RESULT_OK with an empty extras bundle.
				Bundle bundle = new Bundle();
		        
				intent_return.putExtras(bundle);
				
		        setResult(RESULT_OK, intent_return);
		        
				finish();		
			}			
		});
		
	}
	
	/**
	 * One listener serves all four rows and switches on the clicked view's id. Each target
	 * activity is started with an empty extras Bundle.
	 */
	private View.OnClickListener ibnClickListener = new View.OnClickListener()
    {
		public void onClick(View v) 
		{
			switch(v.getId())
			{
				case R.id.Remind_Medicine:
					Intent intent2_midicine = new Intent();
					intent2_midicine.setClass(Menu_Remind.this, Remind_MedicineList.class);
					
					Bundle bundle2_midicine = new Bundle();
					
					intent2_midicine.putExtras(bundle2_midicine);
					
					Menu_Remind.this.startActivity(intent2_midicine);
					break;	
				case R.id.Remind_Measure:
					Intent intent = new Intent();
					intent.setClass(Menu_Remind.this, Remind_MeasureList.class);
					
					Bundle bundle = new Bundle();
					
					intent.putExtras(bundle);
					
					Menu_Remind.this.startActivity(intent);
					break;	
				case R.id.Remind_Clinic:
					Intent intent2 = new Intent();
					intent2.setClass(Menu_Remind.this, Remind_ClinicList.class);
					
					Bundle bundle2 = new Bundle();
					
					intent2.putExtras(bundle2);
					
					Menu_Remind.this.startActivity(intent2);
					break;	
				case R.id.Remind_reminder:
					Intent intent3 = new Intent();
					intent3.setClass(Menu_Remind.this, Remind_Reminder.class);
					
					Bundle bundle3 = new Bundle();
					
					intent3.putExtras(bundle3);
					
					Menu_Remind.this.startActivity(intent3);
					break;	
				
			}
		}
		
    };
    
    /**
     * Inflates with no parent so the whole hierarchy can be rescaled before it is attached. The
     * call then routes through the one-argument overload below.
     */
    public void setContentView(int layoutResID) {
    	View view = View.inflate(this, layoutResID, null);
    	setContentView(view);
    }
    
	/**
	 * The scale is computed lazily, only while Common.scale is still 0. The first screen to set
	 * its content therefore fixes the value for every later screen that reads Common.scale.
	 */
	public void setContentView(View view) {
		if (Common.scale == 0)
		{
			initScreenScale();
		}
		RelayoutTool.relayoutViewHierarchy(view, Common.scale);
		super.setContentView(view);
	}
	
	/**
	 * Also scales the explicit LayoutParams so they match the rescaled views.
	 */
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		if (Common.scale == 0) 
		{
			initScreenScale();
		}
		RelayoutTool.relayoutViewHierarchy(view, Common.scale);
		RelayoutTool.scaleLayoutParams(params, Common.scale);
		super.setContentView(view, params);
	}
	
	/**
	 * The float cast keeps the fraction. For example, a 1080-pixel-wide display gives 1080 / 720 =
	 * 1.5, and a 720-pixel one gives 1.0.
	 */
	private void initScreenScale() {
		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		Common.scale = (float) dm.widthPixels / 720.0F;
	}
}
