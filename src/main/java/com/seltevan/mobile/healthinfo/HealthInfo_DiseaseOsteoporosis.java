/*
 * Shows a fixed disease article built from string resources on the shared disease layout. onCreate
 * installs that layout, scaled to the display width, then Init looks up a title, nine content
 * views and a back label. ProcEvent writes the resource strings into those views and attaches a
 * listener that returns RESULT_OK and finishes. Scaling is centralized in the setContentView
 * overrides, which feed every hierarchy and any explicit params through RelayoutTool using the
 * static Common.scale. The order in onCreate matters, because lookups need the content in place
 * and the text filling needs the fields set.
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

public class HealthInfo_DiseaseOsteoporosis extends Activity {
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
		// The no-title feature has to be requested before any content is set on the window.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Routed through the int override, which inflates the layout and then scales it through
		// the View override.
		setContentView(R.layout.healthinfo_nutrition_disease);
		getWindow().setWindowAnimations(0);
		// Binding happens after setContentView, since before that findViewById has no hierarchy to
		// search.
		Init();
		ProcEvent();
	}
	private void Init() {
		// These casts assume every id below is a TextView in this layout; any other widget type
		// would throw a ClassCastException here.
		Prepage = (TextView) findViewById(R.id.Prepage);
		title= (TextView) findViewById(R.id.textView1);
		content1= (TextView) findViewById(R.id.textView2);
		content2= (TextView) findViewById(R.id.textView3);
		content3= (TextView) findViewById(R.id.textView4);
		content4= (TextView) findViewById(R.id.textView5);
		content5= (TextView) findViewById(R.id.textView6);
		content6= (TextView) findViewById(R.id.textView7);
		content7= (TextView) findViewById(R.id.textView8);
		content8= (TextView) findViewById(R.id.textView9);
		content9= (TextView) findViewById(R.id.textView10);
	}
	private void ProcEvent() {
		// textView1 receives the title and textView2 to textView10 receive content1 to content9,
		// matching the bindings in Init.
		title.setText(getResources().getString(R.string.healthinfo_nutrition_diseaes_Osteoporosis_title));
		content1.setText(getResources().getString(R.string.healthinfo_nutrition_diseaes_Osteoporosis_content1));
		content2.setText(getResources().getString(R.string.healthinfo_nutrition_diseaes_Osteoporosis_content2));
		content3.setText(getResources().getString(R.string.healthinfo_nutrition_diseaes_Osteoporosis_content3));
		content4.setText(getResources().getString(R.string.healthinfo_nutrition_diseaes_Osteoporosis_content4));
		content5.setText(getResources().getString(R.string.healthinfo_nutrition_diseaes_Osteoporosis_content5));
		content6.setText(getResources().getString(R.string.healthinfo_nutrition_diseaes_Osteoporosis_content6));
		content7.setText(getResources().getString(R.string.healthinfo_nutrition_diseaes_Osteoporosis_content7));
		content8.setText(getResources().getString(R.string.healthinfo_nutrition_diseaes_Osteoporosis_content8));
		content9.setText(getResources().getString(R.string.healthinfo_nutrition_diseaes_Osteoporosis_content9));
	
		
		// The back label is the only control wired here; it returns to the caller.
		Prepage.setOnClickListener(new View.OnClickListener() {
			private int Fraction=0;
			@Override
			public void onClick(View arg0) {
				Intent intent_return = new Intent();
				Bundle bundle = new Bundle();
				// An empty Bundle is attached, so the caller gets RESULT_OK with no extra values.
				intent_return.putExtras(bundle);
				HealthInfo_DiseaseOsteoporosis.this.setResult(RESULT_OK, intent_return);
				HealthInfo_DiseaseOsteoporosis.this.finish();
			}
		});
	}
	@Override  
    public void setContentView(int layoutResID) {  
        // Inflating with no parent and delegating to the View overload keeps the relayout step in
        // a single method.
        View view = android.view.View.inflate(this, layoutResID, null);  
        setContentView(view);  
    }  
      
    @Override  
    public void setContentView(View view) {    
        // The factor is static and shared across screens, so it is computed only while it is still
        // 0 and reused afterwards.
        if(Common.scale == 0)  
            initScreenScale();  
        // The whole hierarchy is rescaled before it is attached to the window.
        RelayoutTool.relayoutViewHierarchy(view, Common.scale);  
        super.setContentView(view);  
    }  
      
    // 重新布局元素属性  
    @Override  
    public void setContentView(View view, ViewGroup.LayoutParams params) {    
        if(Common.scale == 0)  
            initScreenScale();  
        RelayoutTool.relayoutViewHierarchy(view, Common.scale);  
        // The supplied params get the same factor as the views they belong to.
        RelayoutTool.scaleLayoutParams(params, Common.scale);  
        super.setContentView(view, params);  
    }  
      
    /**  
     * 根据屏幕分辨率来初始化缩放比例  
     */     
    private void initScreenScale() {     
        DisplayMetrics dm = getResources().getDisplayMetrics();  
        // The factor is the width divided by 720 pixels, so a 1440-pixel-wide display gives 2.0
        // and a 540-pixel one gives 0.75. Without the float cast, 540 / 720 would truncate to 0.
        Common.scale = (float)dm.widthPixels / 720;   
    }  
}
