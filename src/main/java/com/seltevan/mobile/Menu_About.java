/*
 * Shows a three-tab about screen. onCreate hides the title bar, keeps the screen on and loads the
 * layout through the overridden setContentView, which first derives a shared scale factor from the
 * screen width and then rescales the view tree. Init collects the back label, the tab host and the
 * screen width. ProcEvent then wires the back label to return RESULT_OK and adds three tabs. Each
 * tab launches its own activity and uses an indicator inflated from one shared tab layout. Init
 * must run before ProcEvent, because the listener and tab code read the fields it sets.
 */
package com.seltevan.mobile;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;
import android.widget.TextView;

import com.seltevan.mobile.common.RelayoutTool;

public class Menu_About extends TabActivity {
	private TextView Prepage;
	/** TabHost对象 */
	private TabHost tabHost_Main;
	private TabSpec spec1;
	private TabSpec spec2;
	private TabSpec spec3;
	/**
	 * Pixel width of the default display, read in Init and divided by three for the minimum tab
	 * width.
	 */
	private int screenWidth;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置不黑屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Goes through the overridden setContentView(int) below, so the layout is inflated and
		// rescaled by Common.scale before it is attached.
		setContentView(R.layout.menu_about);
		
		//去掉启动动画
		getWindow().setWindowAnimations(0); 	
		// Order matters: ProcEvent dereferences Prepage and tabHost_Main, which Init assigns.
		Init();
		ProcEvent();
		
	}

	private void Init() {
		Prepage   = (TextView) findViewById(R.id.Prepage);
		// TabActivity looks up a TabHost with the id android.R.id.tabhost in the content view, so
		// the menu_about layout must provide one.
		tabHost_Main = (TabHost) getTabHost();
		DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);    
        screenWidth = dm.widthPixels;
	}
	private void ProcEvent() {
		Prepage.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				Intent intent_return = new Intent();
				Bundle bundle = new Bundle();
				intent_return.putExtras(bundle);
				// The result carries only an empty Bundle, so a caller learns nothing beyond
				// RESULT_OK.
				Menu_About.this.setResult(RESULT_OK, intent_return);
				Menu_About.this.finish();
			}
		});
		// The first tab added becomes the current one, so About_Profile is shown when the screen
		// opens.
		addTab1();
		addTab2();
		addTab3();
		TabWidget tabWidget = tabHost_Main.getTabWidget();  
		int count = tabWidget.getChildCount();  
		// Minimum widths are set only when the widget reports more than three children; on a
		// 720-pixel-wide screen each would get at least 720 / 3 = 240 pixels.
		if (count > 3) {  
		for (int i = 0; i < count; i++) {  
		tabWidget.getChildTabViewAt(i).setMinimumWidth(screenWidth/3);}  
		} 
	}
	/**
	 * Builds the first tab: an intent for About_Profile as content, and an indicator inflated from
	 * tab_custom, rescaled, then given the profile icon, title text and tab_bg backgrounds on both
	 * icon and layout.
	 */
	private void addTab1() {
		
		Intent intent = new Intent();
		intent.setClass(this, About_Profile.class);
		Bundle bundle = new Bundle();
		intent.putExtras(bundle);
		spec1 = tabHost_Main.newTabSpec("tab1");
		// 自定义标签
		View tab = LayoutInflater.from(this).inflate(R.layout.tab_custom, null);
		// Inflated indicators do not pass through setContentView, so they are rescaled here;
		// Common.scale is already set because setContentView ran earlier in onCreate.
		RelayoutTool.relayoutViewHierarchy(tab, com.seltevan.mobile.common.Common.scale);

		ImageView image = (ImageView) tab.findViewById(R.id.icon);
		image.setImageResource(R.drawable.about_profile);
		image.setBackgroundResource(R.drawable.tab_bg);

		TextView text = (TextView) tab.findViewById(R.id.textView1);
		text.setText(getString(R.string.AboutCompany_title));
		
		LinearLayout Layout = (LinearLayout) tab.findViewById(R.id.Layout);
		Layout.setBackgroundResource(R.drawable.tab_bg);
		spec1.setIndicator(tab);

		spec1.setContent(intent);
		tabHost_Main.addTab(spec1);
		
	}
	private void addTab2() {
		
		Intent intent = new Intent();
		intent.setClass(this, About_Link.class);
		Bundle bundle = new Bundle();
		intent.putExtras(bundle);
		spec2 = tabHost_Main.newTabSpec("tab2");
		// 自定义标签
		View tab = LayoutInflater.from(this).inflate(R.layout.tab_custom, null);
		RelayoutTool.relayoutViewHierarchy(tab, com.seltevan.mobile.common.Common.scale);

		ImageView image = (ImageView) tab.findViewById(R.id.icon);
		image.setImageResource(R.drawable.about_link);
		image.setBackgroundResource(R.drawable.tab_bg);
		// Unlike the first tab, this icon gets a 30-pixel top padding; setPadding takes raw
		// pixels, so this offset is not scaled.
		image.setPadding(0, 30, 0, 0);
		TextView text = (TextView) tab.findViewById(R.id.textView1);
		text.setText(getString(R.string.AboutLink_title));
		
		LinearLayout Layout = (LinearLayout) tab.findViewById(R.id.Layout);
		Layout.setBackgroundResource(R.drawable.tab_bg);
		spec2.setIndicator(tab);

		spec2.setContent(intent);
		tabHost_Main.addTab(spec2);
		
	}
	private void addTab3() {
		
		Intent intent = new Intent();
		intent.setClass(this, About_Store.class);
		Bundle bundle = new Bundle();
		intent.putExtras(bundle);
		spec3 = tabHost_Main.newTabSpec("tab3");
		// 自定义标签
		View tab = LayoutInflater.from(this).inflate(R.layout.tab_custom, null);
		RelayoutTool.relayoutViewHierarchy(tab, com.seltevan.mobile.common.Common.scale);

		ImageView image = (ImageView) tab.findViewById(R.id.icon);
		image.setImageResource(R.drawable.about_store);
		image.setBackgroundResource(R.drawable.tab_bg);
		// Same unscaled 30-pixel top padding as the second tab.
		image.setPadding(0, 30, 0, 0);
		TextView text = (TextView) tab.findViewById(R.id.textView1);
		text.setText(getString(R.string.AboutStore_title));

		LinearLayout Layout = (LinearLayout) tab.findViewById(R.id.Layout);
		Layout.setBackgroundResource(R.drawable.tab_bg);
		spec3.setIndicator(tab);

		spec3.setContent(intent);
		tabHost_Main.addTab(spec3);
		
	}

	/**
	 * Inflates without a parent and hands off to setContentView(View), so resource layouts also
	 * get scaled.
	 */
	@Override
	public void setContentView(int layoutResID) {
		View view = View.inflate(this, layoutResID, null);
		this.setContentView(view);
	}

	@Override
	public void setContentView(View view) {
		// A scale of 0 means it has not been computed yet; the value is a static in Common, so
		// once set it is reused by every later caller.
		if (com.seltevan.mobile.common.Common.scale == 0) {
			initScreenScale();
		}
		RelayoutTool.relayoutViewHierarchy(view, com.seltevan.mobile.common.Common.scale);

		super.setContentView(view);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		if (com.seltevan.mobile.common.Common.scale == 0) {
			initScreenScale();
		}
		RelayoutTool.relayoutViewHierarchy(view, com.seltevan.mobile.common.Common.scale);
		// The supplied layout params are scaled by the same factor as the views, so explicit sizes
		// stay proportional.
		RelayoutTool.scaleLayoutParams(params, com.seltevan.mobile.common.Common.scale);
		super.setContentView(view, params);
	}
	
    /**
     * Scale is relative to a 720-pixel-wide design: a 1080-pixel-wide display gives 1080 / 720f =
     * 1.5, a 480-pixel one about 0.667; the float literal keeps the fraction.
     */
    private void initScreenScale() {
    	DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
    	com.seltevan.mobile.common.Common.scale = displayMetrics.widthPixels / 720f; 
    }
}
