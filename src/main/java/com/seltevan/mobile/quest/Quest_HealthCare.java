/*
 * Shows an eleven-item checkbox health-care questionnaire. When the finish area is tapped, it
 * counts the checked boxes and shows one of three result messages in an alert dialog. onCreate
 * inflates the layout through the overridden setContentView, which scales the view tree by the
 * shared Common.scale factor. Init then looks up the views and ProcEvent attaches the click
 * listeners, so Init must run before ProcEvent. The back link opens the self-test menu and closes
 * this screen.
 */
package com.seltevan.mobile.quest;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltevan.mobile.R;
import com.seltevan.mobile.common.Common;
import com.seltevan.mobile.common.RelayoutTool;

/*
 * 健康照护自我检测问卷，按勾选项数给出评估结果
 */
public class Quest_HealthCare extends Activity{
	/**
	 * One checkbox per question; each checked box adds one point, so the score runs from 0 to 11.
	 */
	private CheckBox QuestHealth_cb1;
	private CheckBox QuestHealth_cb2;
	private CheckBox QuestHealth_cb3;
	private CheckBox QuestHealth_cb4;
	private CheckBox QuestHealth_cb5;
	private CheckBox QuestHealth_cb6;
	private CheckBox QuestHealth_cb7;
	private CheckBox QuestHealth_cb8;
	private CheckBox QuestHealth_cb9;
	private CheckBox QuestHealth_cb10;
	private CheckBox QuestHealth_cb11;
	private TextView Prepage;
		private LinearLayout Finish;
        @Override  
        protected void onCreate(Bundle savedInstanceState)  
                {    
            super.onCreate(savedInstanceState);  
            // Must be called before setContentView adds content, because Android rejects window
            // feature requests once content is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.quest_health_care);  
            // Zero turns off the window enter and exit animations for this screen.
            getWindow().setWindowAnimations(0);
            // ProcEvent attaches listeners to the fields Init fills, so the reverse order would
            // dereference null views.
            this.Init();
            this.ProcEvent();
  
                }
   private void Init(){
	     Prepage = (TextView) findViewById(R.id.Prepage);
	     QuestHealth_cb1 = (CheckBox)findViewById(R.id.QuestHealth_cb1);
	     QuestHealth_cb2 = (CheckBox)findViewById(R.id.QuestHealth_cb2);
	     QuestHealth_cb3 = (CheckBox)findViewById(R.id.QuestHealth_cb3);
	     QuestHealth_cb4 = (CheckBox)findViewById(R.id.QuestHealth_cb4);
	     QuestHealth_cb5 = (CheckBox)findViewById(R.id.QuestHealth_cb5);
	     QuestHealth_cb6 = (CheckBox)findViewById(R.id.QuestHealth_cb6);
	     QuestHealth_cb7 = (CheckBox)findViewById(R.id.QuestHealth_cb7);
	     QuestHealth_cb8 = (CheckBox)findViewById(R.id.QuestHealth_cb8);
	     QuestHealth_cb9 = (CheckBox)findViewById(R.id.QuestHealth_cb9);
	     QuestHealth_cb10 = (CheckBox)findViewById(R.id.QuestHealth_cb10);
	     QuestHealth_cb11 = (CheckBox)findViewById(R.id.QuestHealth_cb11);
	     Finish = (LinearLayout) findViewById(R.id.Quest_Health_Finish);
     }
   private void ProcEvent(){
	    // Starts the self-test menu with an empty extras bundle and finishes this activity, so
	    // Back does not return to the questionnaire.
	    Prepage.setOnClickListener(new View.OnClickListener() {
			private int Fraction = 0;
			
			public void onClick(View arg0) {
				Intent i = new Intent(Quest_HealthCare.this,Menu_SelfTest.class);
				Bundle bundle = new Bundle();
				i.putExtras(bundle);
				startActivity(i);
				Quest_HealthCare.this.finish();
			}
		});
	    Finish.setOnClickListener(new View.OnClickListener() {
			// The tally is a field of the listener object, not a local of onClick, so it survives
			// between taps and stays correct only because it is reset at the end of each click.
			private int Fraction = 0;
			public void onClick(View arg0) {
				if(QuestHealth_cb1.isChecked())  Fraction++;
				if(QuestHealth_cb2.isChecked())  Fraction++;
				if(QuestHealth_cb3.isChecked())  Fraction++;
				if(QuestHealth_cb4.isChecked())  Fraction++;
				if(QuestHealth_cb5.isChecked())  Fraction++;
				if(QuestHealth_cb6.isChecked())  Fraction++;
				if(QuestHealth_cb7.isChecked())  Fraction++;
				if(QuestHealth_cb8.isChecked())  Fraction++;
				if(QuestHealth_cb9.isChecked())  Fraction++;
				if(QuestHealth_cb10.isChecked())  Fraction++;
				if(QuestHealth_cb11.isChecked())  Fraction++;
				// Bands: 0 to 3 checked gives result1, 4 or 5 gives result2, and 6 to 11 gives
				// result3; for example, seven checked boxes fall into the last branch.
				if(Fraction <= 3){
					new AlertDialog.Builder(Quest_HealthCare.this).setTitle(R.string.Test_scoreresults)
					 .setMessage(Quest_HealthCare.this.getString(R.string.QuestHealth_result1))
					.setPositiveButton(Quest_HealthCare.this.getString(R.string.Test_confirm), new DialogInterface.OnClickListener(){
						// Empty handler, so the positive button only dismisses the dialog.
						public void onClick(DialogInterface dialog, int arg1) {
						}
					}).show();
				}else if(Fraction == 4 || Fraction == 5){
					new AlertDialog.Builder(Quest_HealthCare.this).setTitle(R.string.Test_scoreresults)
					 .setMessage(Quest_HealthCare.this.getString(R.string.QuestHealth_result2))
					.setPositiveButton(Quest_HealthCare.this.getString(R.string.Test_confirm), new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int arg1) {
						}
					}).show();
				}else if(Fraction >5){
					new AlertDialog.Builder(Quest_HealthCare.this).setTitle(R.string.Test_scoreresults)
					 .setMessage(Quest_HealthCare.this.getString(R.string.QuestHealth_result3))
					.setPositiveButton(Quest_HealthCare.this.getString(R.string.Test_confirm), new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int arg1) {
						}
					}).show();
				}
				// Without this reset a second tap would count the same boxes again; two taps with
				// 3 boxes checked would give 6 and the wrong band.
				Fraction=0;
			}
		});
    }
   /**
    * Inflates the layout without a parent and routes it through the View overload, so layouts set
    * by resource id are scaled as well.
    */
   public void setContentView(int layoutResID) {
		View view = View.inflate(this, layoutResID, null);
		setContentView(view);
	}

	public void setContentView(View view) {
		// Common.scale is shared static state, and zero means no screen has computed it yet. The
		// first screen to build its view therefore sets it for all later ones.
		if (Common.scale == 0.0f)
			initScreenScale();
		RelayoutTool.relayoutViewHierarchy(view, Common.scale);
		super.setContentView(view);
	}

	public void setContentView(View view, ViewGroup.LayoutParams params) {
		if (Common.scale == 0.0f)
			initScreenScale();
		RelayoutTool.relayoutViewHierarchy(view, Common.scale);
		// The supplied layout params get the same factor as the view tree before both are
		// attached.
		RelayoutTool.scaleLayoutParams(params, Common.scale);
		super.setContentView(view,params);
	}
	private void  initScreenScale()
	{
        DisplayMetrics metrics = getResources().getDisplayMetrics();   
        // The scale is relative to a 720-pixel width, as on the other screens, so a display 1440
        // pixels wide gives 2.0.
        Common.scale = metrics.widthPixels / 720.0f;
        Log.v("DisPlay", "scale:" + String.valueOf(Common.scale));
	}
}
