/*
 * Shows a twenty-button nutrition questionnaire. When the finish area is tapped, it adds a
 * weighted score from the selected odd-numbered buttons and shows one of three result messages in
 * an alert dialog. The overridden setContentView scales the inflated tree by the shared
 * Common.scale factor. Init then looks up the views by their QuestAlone ids and ProcEvent attaches
 * listeners to them, so Init must run first. The back link returns to the self-test menu and
 * closes this screen.
 */
package com.seltevan.mobile.quest;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.seltevan.mobile.R;
import com.seltevan.mobile.common.Common;
import com.seltevan.mobile.common.RelayoutTool;

/*
 * 营养自我检测问卷，按所选项累计分数给出评估结果
 */
public class Quest_Nutrition extends Activity{
	/**
	 * Twenty radio buttons, of which only tb1, tb3, up to tb19 are read when scoring.
	 */
	private RadioButton QuestNutrition_tb1;
	private RadioButton QuestNutrition_tb2;
	private RadioButton QuestNutrition_tb3;
	private RadioButton QuestNutrition_tb4;
	private RadioButton QuestNutrition_tb5;
	private RadioButton QuestNutrition_tb6;
	private RadioButton QuestNutrition_tb7;
	private RadioButton QuestNutrition_tb8;
	private RadioButton QuestNutrition_tb9;
	private RadioButton QuestNutrition_tb10;
	private RadioButton QuestNutrition_tb11;
	private RadioButton QuestNutrition_tb12;
	private RadioButton QuestNutrition_tb13;
	private RadioButton QuestNutrition_tb14;
	private RadioButton QuestNutrition_tb15;
	private RadioButton QuestNutrition_tb16;
	private RadioButton QuestNutrition_tb17;
	private RadioButton QuestNutrition_tb18;
	private RadioButton QuestNutrition_tb19;
	private RadioButton QuestNutrition_tb20;
	private LinearLayout Finish;
	private TextView Prepage;
        @Override  
        protected void onCreate(Bundle savedInstanceState)  
                {    
            super.onCreate(savedInstanceState);
            // Has to precede setContentView, since the no-title feature cannot be requested once
            // content is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.quest_nutrition);  
            getWindow().setWindowAnimations(0);
            this.Init();
            this.ProcEvent();  
                }
   private void Init(){
	   Prepage = (TextView) findViewById(R.id.Prepage);
	   QuestNutrition_tb1 = (RadioButton)findViewById(R.id.QuestAlone_tb1);
	   QuestNutrition_tb2 = (RadioButton)findViewById(R.id.QuestAlone_tb2);
	   QuestNutrition_tb3 = (RadioButton)findViewById(R.id.QuestAlone_tb3);
	   QuestNutrition_tb4 = (RadioButton)findViewById(R.id.QuestAlone_tb4);
	   QuestNutrition_tb5 = (RadioButton)findViewById(R.id.QuestAlone_tb5);
	   QuestNutrition_tb6 = (RadioButton)findViewById(R.id.QuestAlone_tb6);
	   QuestNutrition_tb7 = (RadioButton)findViewById(R.id.QuestAlone_tb7);
	   QuestNutrition_tb8 = (RadioButton)findViewById(R.id.QuestAlone_tb8);
	   QuestNutrition_tb9 = (RadioButton)findViewById(R.id.QuestAlone_tb9);
	   QuestNutrition_tb10 = (RadioButton)findViewById(R.id.QuestAlone_tb10);
	   QuestNutrition_tb11 = (RadioButton)findViewById(R.id.QuestAlone_tb11);
	   QuestNutrition_tb12 = (RadioButton)findViewById(R.id.QuestAlone_tb12);
	   QuestNutrition_tb13 = (RadioButton)findViewById(R.id.QuestAlone_tb13);
	   QuestNutrition_tb14 = (RadioButton)findViewById(R.id.QuestAlone_tb14);
	   QuestNutrition_tb15 = (RadioButton)findViewById(R.id.QuestAlone_tb15);
	   QuestNutrition_tb16 = (RadioButton)findViewById(R.id.QuestAlone_tb16);
	   QuestNutrition_tb17 = (RadioButton)findViewById(R.id.QuestAlone_tb17);
	   QuestNutrition_tb18 = (RadioButton)findViewById(R.id.QuestAlone_tb18);
	   QuestNutrition_tb19 = (RadioButton)findViewById(R.id.QuestAlone_tb19);
	   QuestNutrition_tb20 = (RadioButton)findViewById(R.id.QuestAlone_tb20);
	   Finish = (LinearLayout) findViewById(R.id.QuestAlone_Finish);
     }
   private void ProcEvent(){
	   // Opens the self-test menu with an empty bundle and finishes this activity, so it is not
	   // left on the back stack.
	   Prepage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent i = new Intent(Quest_Nutrition.this,Menu_SelfTest.class);
				Bundle bundle = new Bundle();
				i.putExtras(bundle);
				startActivity(i);
				Quest_Nutrition.this.finish();
			}
		});
	   Finish.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Local to onClick, so every tap starts from zero and repeated taps do not
				// accumulate.
				int Fraction =0;
				// The weights for buttons 1, 3, up to 19 are 2, 3, 2, 2, 2, 4, 1, 1, 2, 2, so the
				// score ranges from 0 to 21.
				if(QuestNutrition_tb1.isChecked()) Fraction +=2;
				if(QuestNutrition_tb3.isChecked()) Fraction +=3;
				if(QuestNutrition_tb5.isChecked()) Fraction +=2;
				if(QuestNutrition_tb7.isChecked()) Fraction +=2;
				if(QuestNutrition_tb9.isChecked()) Fraction +=2;
				if(QuestNutrition_tb11.isChecked())Fraction +=4;
				if(QuestNutrition_tb13.isChecked())Fraction +=1;
				if(QuestNutrition_tb15.isChecked())Fraction +=1;
				if(QuestNutrition_tb17.isChecked())Fraction +=2;
				if(QuestNutrition_tb19.isChecked())Fraction +=2;
				// Scores of 0 to 2 show result1; for example, selecting only tb13 and tb15 gives 1
				// + 1 = 2.
				if(Fraction <= 2 ){
					new AlertDialog.Builder(Quest_Nutrition.this).setTitle(Quest_Nutrition.this.getString(R.string.Test_scoreresults))
					 .setMessage(Quest_Nutrition.this.getString(R.string.QuestNutrition_result1))
					.setPositiveButton(Quest_Nutrition.this.getString(R.string.Test_confirm), new DialogInterface.OnClickListener(){
						// No action, so the button simply closes the dialog.
						public void onClick(DialogInterface dialog, int arg1) {
						}
					}).show();
				}
				// Scores of 3 and above are split at 6: 3 to 5 give result2 and 6 or more give
				// result3. For example, tb1 plus tb11 gives 2 + 4 = 6, the last band. This test
				// and the one above cannot both hold, so exactly one dialog appears per tap.
				if (Fraction>=3 ) {
					if(Fraction >= 6){
						new AlertDialog.Builder(Quest_Nutrition.this).setTitle(Quest_Nutrition.this.getString(R.string.Test_scoreresults))
						 .setMessage(Quest_Nutrition.this.getString(R.string.QuestNutrition_result3))
						.setPositiveButton(Quest_Nutrition.this.getString(R.string.Test_confirm), new DialogInterface.OnClickListener(){
							public void onClick(DialogInterface dialog, int arg1) {
							}
						}).show();
					}else{
						new AlertDialog.Builder(Quest_Nutrition.this).setTitle(Quest_Nutrition.this.getString(R.string.Test_scoreresults))
						 .setMessage(Quest_Nutrition.this.getString(R.string.QuestNutrition_result2))
						.setPositiveButton(Quest_Nutrition.this.getString(R.string.Test_confirm), new DialogInterface.OnClickListener(){
							public void onClick(DialogInterface dialog, int arg1) {
							}
						}).show();
					}
				 }
			}
		});
    }
	/**
	 * Inflates without a parent and forwards to the View overload, so layouts set by resource id
	 * are scaled too.
	 */
	public void setContentView(int layoutResID) {
		View view = View.inflate(this, layoutResID, null);
		setContentView(view);
	}

	public void setContentView(View view) {
		// Computes the shared factor only when no screen has set it yet; otherwise the value from
		// an earlier screen is reused.
		if (Common.scale == 0.0f)
			initScreenScale();
		RelayoutTool.relayoutViewHierarchy(view, Common.scale);
		super.setContentView(view);
	}

	public void setContentView(View view, ViewGroup.LayoutParams params) {
		if (Common.scale == 0.0f)
			initScreenScale();
		RelayoutTool.relayoutViewHierarchy(view, Common.scale);
		// The layout params receive the same factor as the view tree before both are attached.
		RelayoutTool.scaleLayoutParams(params, Common.scale);
		super.setContentView(view,params);
	}
	private void  initScreenScale()
	{
        DisplayMetrics metrics = getResources().getDisplayMetrics();   
        // Integer pixel width divided by 720.0f yields a float; a 1080-pixel-wide display gives
        // 1.5. Unlike the health-care screen, nothing is logged here.
        Common.scale = metrics.widthPixels / 720.0f;
	}
}
