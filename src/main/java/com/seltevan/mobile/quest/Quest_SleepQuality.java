/*
 * Runs a twenty-button sleep-quality questionnaire, where the buttons form ten pairs, and scores
 * the answers when the finish view is tapped. onCreate calls the overridden setContentView, which
 * scales the whole view tree by a screen factor shared in Common. Init then finds every button and
 * gives it one shared listener, which keeps the two buttons of a pair in opposite states.
 * ProcEvent wires the back and finish clicks. On finish, each checked odd-numbered button adds one
 * point, so the score runs from 0 to 10, and the score chooses one of three result dialogs.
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
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.seltevan.mobile.R;
import com.seltevan.mobile.common.Common;
import com.seltevan.mobile.common.RelayoutTool;

public class Quest_SleepQuality extends Activity 
{
	private TextView				Prepage;	//上一頁
	private LinearLayout			Finish;
	/**
	 * Only the odd-numbered buttons (tb1, tb3, … tb19) add to the score; each even-numbered one is
	 * the other answer of the pair before it.
	 */
	private RadioButton				QuestSleepQuality_tb1;
	private RadioButton				QuestSleepQuality_tb2;
	private RadioButton				QuestSleepQuality_tb3;
	private RadioButton				QuestSleepQuality_tb4;
	private RadioButton				QuestSleepQuality_tb5;
	private RadioButton				QuestSleepQuality_tb6;
	private RadioButton				QuestSleepQuality_tb7;
	private RadioButton				QuestSleepQuality_tb8;
	private RadioButton				QuestSleepQuality_tb9;
	private RadioButton				QuestSleepQuality_tb10;
	private RadioButton				QuestSleepQuality_tb11;
	private RadioButton				QuestSleepQuality_tb12;
	private RadioButton				QuestSleepQuality_tb13;
	private RadioButton				QuestSleepQuality_tb14;
	private RadioButton				QuestSleepQuality_tb15;
	private RadioButton				QuestSleepQuality_tb16;
	private RadioButton				QuestSleepQuality_tb17;
	private RadioButton				QuestSleepQuality_tb18;
	private RadioButton				QuestSleepQuality_tb19;
	private RadioButton				QuestSleepQuality_tb20;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before content is added, so this call
		// must stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Goes to the int overload declared below, so the inflated layout is rescaled before it is
		// attached.
		setContentView(R.layout.quest_sleepquality);
		getWindow().setWindowAnimations(0);//關閉系統默認轉場動畫
		// Init must run before ProcEvent, which sets listeners on Prepage and Finish and would
		// throw on null fields otherwise.
		Init();
		ProcEvent();		
	}
	private void Init()
	{
		Prepage        = (TextView) findViewById(R.id.Prepage);
		Finish          = (LinearLayout) findViewById(R.id.QuestSleep_Finish);
		// tbCheckedChangeListener is declared further down but is set when the object is built, so
		// it is already non-null here; attaching it right after each lookup ties every button to
		// the pairing logic.
		QuestSleepQuality_tb1  = (RadioButton)findViewById(R.id.QuestSleep_tb1  );
		QuestSleepQuality_tb1.setOnCheckedChangeListener(tbCheckedChangeListener);
		QuestSleepQuality_tb2  = (RadioButton)findViewById(R.id.QuestSleep_tb2  );
		QuestSleepQuality_tb2.setOnCheckedChangeListener(tbCheckedChangeListener);
		QuestSleepQuality_tb3  = (RadioButton)findViewById(R.id.QuestSleep_tb3  );
		QuestSleepQuality_tb3.setOnCheckedChangeListener(tbCheckedChangeListener);
		QuestSleepQuality_tb4  = (RadioButton)findViewById(R.id.QuestSleep_tb4  );
		QuestSleepQuality_tb4.setOnCheckedChangeListener(tbCheckedChangeListener);
		QuestSleepQuality_tb5  = (RadioButton)findViewById(R.id.QuestSleep_tb5  );
		QuestSleepQuality_tb5.setOnCheckedChangeListener(tbCheckedChangeListener);
		QuestSleepQuality_tb6  = (RadioButton)findViewById(R.id.QuestSleep_tb6  );
		QuestSleepQuality_tb6.setOnCheckedChangeListener(tbCheckedChangeListener);
		QuestSleepQuality_tb7  = (RadioButton)findViewById(R.id.QuestSleep_tb7  );
		QuestSleepQuality_tb7.setOnCheckedChangeListener(tbCheckedChangeListener);
		QuestSleepQuality_tb8  = (RadioButton)findViewById(R.id.QuestSleep_tb8  );
		QuestSleepQuality_tb8.setOnCheckedChangeListener(tbCheckedChangeListener);
		QuestSleepQuality_tb9  = (RadioButton)findViewById(R.id.QuestSleep_tb9  );
		QuestSleepQuality_tb9.setOnCheckedChangeListener(tbCheckedChangeListener);
		QuestSleepQuality_tb10 = (RadioButton)findViewById(R.id.QuestSleep_tb10 );
		QuestSleepQuality_tb10.setOnCheckedChangeListener(tbCheckedChangeListener);
		QuestSleepQuality_tb11 = (RadioButton)findViewById(R.id.QuestSleep_tb11 );
		QuestSleepQuality_tb11.setOnCheckedChangeListener(tbCheckedChangeListener);
		QuestSleepQuality_tb12 = (RadioButton)findViewById(R.id.QuestSleep_tb12 );
		QuestSleepQuality_tb12.setOnCheckedChangeListener(tbCheckedChangeListener);
		QuestSleepQuality_tb13 = (RadioButton)findViewById(R.id.QuestSleep_tb13 );
		QuestSleepQuality_tb13.setOnCheckedChangeListener(tbCheckedChangeListener);
		QuestSleepQuality_tb14 = (RadioButton)findViewById(R.id.QuestSleep_tb14 );
		QuestSleepQuality_tb14.setOnCheckedChangeListener(tbCheckedChangeListener);
		QuestSleepQuality_tb15 = (RadioButton)findViewById(R.id.QuestSleep_tb15 );
		QuestSleepQuality_tb15.setOnCheckedChangeListener(tbCheckedChangeListener);
		QuestSleepQuality_tb16 = (RadioButton)findViewById(R.id.QuestSleep_tb16 );
		QuestSleepQuality_tb16.setOnCheckedChangeListener(tbCheckedChangeListener);
		QuestSleepQuality_tb17 = (RadioButton)findViewById(R.id.QuestSleep_tb17 );
		QuestSleepQuality_tb17.setOnCheckedChangeListener(tbCheckedChangeListener);
		QuestSleepQuality_tb18 = (RadioButton)findViewById(R.id.QuestSleep_tb18 );
		QuestSleepQuality_tb18.setOnCheckedChangeListener(tbCheckedChangeListener);
		QuestSleepQuality_tb19 = (RadioButton)findViewById(R.id.QuestSleep_tb19 );
		QuestSleepQuality_tb19.setOnCheckedChangeListener(tbCheckedChangeListener);
		QuestSleepQuality_tb20 = (RadioButton)findViewById(R.id.QuestSleep_tb20 );
		QuestSleepQuality_tb20.setOnCheckedChangeListener(tbCheckedChangeListener);
	}
	private void ProcEvent()
	{		
		Prepage.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0) 
			{
				// Opens Menu_SelfTest with an empty Bundle, then finishes this activity so that it
				// does not stay under the menu.
				Intent i=new Intent(Quest_SleepQuality.this,Menu_SelfTest.class);
			    Bundle bundle=new Bundle();     //创建Bundle对象
		        i.putExtras(bundle);            //装入数据
			    startActivity(i); 
			    Quest_SleepQuality.this.finish();				
			}
		});
		Finish.setOnClickListener(new View.OnClickListener()
		{
			// The counter is a field of this anonymous listener, so it survives between taps; that
			// is why it is set back to zero at the end of onClick.
			private int Fraction = 0;
			public void onClick(View arg0) 
			{
				// Example: with tb1, tb3 and tb9 checked the sum is 3, which falls in the first
				// band; ten checked odd buttons give the maximum of 10.
				if(QuestSleepQuality_tb1.isChecked() )  Fraction+=1;
				if(QuestSleepQuality_tb3.isChecked() )  Fraction+=1;
				if(QuestSleepQuality_tb5.isChecked() )  Fraction+=1;
				if(QuestSleepQuality_tb7.isChecked() )  Fraction+=1;
				if(QuestSleepQuality_tb9.isChecked() )  Fraction+=1;
				if(QuestSleepQuality_tb11.isChecked() ) Fraction+=1;
				if(QuestSleepQuality_tb13.isChecked() ) Fraction+=1;
				if(QuestSleepQuality_tb15.isChecked() ) Fraction+=1;
				if(QuestSleepQuality_tb17.isChecked() ) Fraction+=1;
				if(QuestSleepQuality_tb19.isChecked() ) Fraction+=1;
				
				// Bands: 0 to 3 shows result1, 4 to 6 result2, 7 to 10 result3. Every score gets
				// a dialog.
				if(Fraction>=0 && Fraction<4){
					// The positive button's listener is empty; the builder's dialog closes itself
					// when the button is pressed, so nothing else happens after confirming.
					new AlertDialog.Builder(Quest_SleepQuality.this) 
					.setTitle(getString(R.string.Test_scoreresults))
					.setMessage(getString(R.string.QuestSleep_result1))
					.setPositiveButton(getString(R.string.Test_confirm), new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int which) 
						{
						}
					}).show();
				}else if(Fraction>3 && Fraction<7)
				{
					// For example, a score of 5 lands here, since it is above 3 and below 7.
					new AlertDialog.Builder(Quest_SleepQuality.this) 
					.setTitle(getString(R.string.Test_scoreresults))
					.setMessage(getString(R.string.QuestSleep_result2))
					.setPositiveButton(getString(R.string.Test_confirm), new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int which) 
						{
						}
					}).show();
				}else if(Fraction>6 && Fraction<11)
				{
					// Scores 7 through 10 land here; the upper bound of 11 covers the largest
					// possible sum of 10.
					new AlertDialog.Builder(Quest_SleepQuality.this) 
					.setTitle(getString(R.string.Test_scoreresults))
					.setMessage(getString(R.string.QuestSleep_result3))
					.setPositiveButton(getString(R.string.Test_confirm), new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int which) 
						{
						}
					}).show();
				}
				// Without this reset, a second tap would add to the old total, so 3 followed by 3
				// would show 6 and the wrong dialog.
				Fraction=0;
			}
		});
	}
	/**
	 * One instance serves all twenty buttons and finds the pair by the view id of the button that
	 * fired.
	 */
	private CompoundButton.OnCheckedChangeListener tbCheckedChangeListener = 
  			new CompoundButton.OnCheckedChangeListener(){
   		@Override
   		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
   			switch(buttonView.getId()){
   			case R.id.QuestSleep_tb1:
   				// Setting the partner fires the partner's callback, which sets this button to the
   				// state it already has. CompoundButton reports only real changes, so the chain
   				// stops after one round. Unchecking a button therefore checks its partner instead
   				// of leaving the pair blank.
   				if(isChecked)
   					QuestSleepQuality_tb2.setChecked(false);
   				else 
   					QuestSleepQuality_tb2.setChecked(true);
   				break;
   			case R.id.QuestSleep_tb2:
   				if(isChecked)
   					QuestSleepQuality_tb1.setChecked(false);
   				else
   					QuestSleepQuality_tb1.setChecked(true);
   				break;

   			case R.id.QuestSleep_tb3:
   				if(isChecked)
   					QuestSleepQuality_tb4.setChecked(false);
   				else
   					QuestSleepQuality_tb4.setChecked(true);
   				break;
   				
   			case R.id.QuestSleep_tb4:
   				if(isChecked)
   					QuestSleepQuality_tb3.setChecked(false);
   				else
   					QuestSleepQuality_tb3.setChecked(true);
   				break;
   				
   			case R.id.QuestSleep_tb5:
   				if(isChecked)
   					QuestSleepQuality_tb6.setChecked(false);
   				else
   					QuestSleepQuality_tb6.setChecked(true);
   				break;
   				
   			case R.id.QuestSleep_tb6:
   				if(isChecked)
   					QuestSleepQuality_tb5.setChecked(false);
   				else
   					QuestSleepQuality_tb5.setChecked(true);
   				break;
   				
   			case R.id.QuestSleep_tb7:
   				if(isChecked)
   					QuestSleepQuality_tb8.setChecked(false);
   				else
   					QuestSleepQuality_tb8.setChecked(true);
   				break;
   				
   			case R.id.QuestSleep_tb8:
   				if(isChecked)
   					QuestSleepQuality_tb7.setChecked(false);
   				else
   					QuestSleepQuality_tb7.setChecked(true);
   				break;
   				
   			case R.id.QuestSleep_tb9:
   				if(isChecked)
   					QuestSleepQuality_tb10.setChecked(false);
   				else
   					QuestSleepQuality_tb10.setChecked(true);
   				break;
   				
   			case R.id.QuestSleep_tb10:
   				if(isChecked)
   					QuestSleepQuality_tb9.setChecked(false);
   				else
   					QuestSleepQuality_tb9.setChecked(true);
   				break;

   			case R.id.QuestSleep_tb11:
   				if(isChecked)
   					QuestSleepQuality_tb12.setChecked(false);
   				else
   					QuestSleepQuality_tb12.setChecked(true);
   				break;
   				
   			case R.id.QuestSleep_tb12:
   				if(isChecked)
   					QuestSleepQuality_tb11.setChecked(false);
   				else
   					QuestSleepQuality_tb11.setChecked(true);
   				break;
   				
   			case R.id.QuestSleep_tb13:
   				if(isChecked)
   					QuestSleepQuality_tb14.setChecked(false);
   				else
   					QuestSleepQuality_tb14.setChecked(true);
   				break;
   				
   			case R.id.QuestSleep_tb14:
   				if(isChecked)
   					QuestSleepQuality_tb13.setChecked(false);
   				else
   					QuestSleepQuality_tb13.setChecked(true);
   				break;
   				
   			case R.id.QuestSleep_tb15:
   				if(isChecked)
   					QuestSleepQuality_tb16.setChecked(false);
   				else
   					QuestSleepQuality_tb16.setChecked(true);
   				break;
   				
   			case R.id.QuestSleep_tb16:
   				if(isChecked)
   					QuestSleepQuality_tb15.setChecked(false);
   				else
   					QuestSleepQuality_tb15.setChecked(true);
   				break;

   			case R.id.QuestSleep_tb17:
   				if(isChecked)
   					QuestSleepQuality_tb18.setChecked(false);
   				else
   					QuestSleepQuality_tb18.setChecked(true);
   				break;
   				
   			case R.id.QuestSleep_tb18:
   				if(isChecked)
   					QuestSleepQuality_tb17.setChecked(false);
   				else
   					QuestSleepQuality_tb17.setChecked(true);
   				break;

   			case R.id.QuestSleep_tb19:
   				if(isChecked)
   					QuestSleepQuality_tb20.setChecked(false);
   				else
   					QuestSleepQuality_tb20.setChecked(true);
   				break;
   				
   			case R.id.QuestSleep_tb20:
   				if(isChecked)
   					QuestSleepQuality_tb19.setChecked(false);
   				else
   					QuestSleepQuality_tb19.setChecked(true);
   				break;   				   				   				
   			// Ids outside the twenty buttons are ignored.
   			default:
   				break;
   			}
   			
   		}
 	};
	/**
	 * Inflates without a parent and hands the view to the View overload, so layouts given by id
	 * also pass through the scaling step.
	 */
	public void setContentView(int id) 
    {
		View view = View.inflate(this, id, null);
		setContentView(view);
	}
	public void setContentView(View view) 
	{
		// A scale of zero means it has not been worked out yet; since the value lives in Common,
		// it is measured only once and reused.
		if (Common.scale == 0) initScreenScale();
		RelayoutTool.relayoutViewHierarchy(view, Common.scale);
		super.setContentView(view);
	}
	public void setContentView(View view, ViewGroup.LayoutParams params) 
	{
		if (Common.scale == 0) initScreenScale();
		RelayoutTool.relayoutViewHierarchy(view, Common.scale);
		// The explicit params are scaled as well, so margins and sizes passed in here grow by the
		// same factor as the views.
		RelayoutTool.scaleLayoutParams(params, Common.scale);
		super.setContentView(view, params);
	}	
	private void initScreenScale() 
	{ 
        DisplayMetrics dm = getResources().getDisplayMetrics(); 
        // Layouts are sized for a 720 px wide screen, as on the other screens; a 1080 px screen
        // gives 1.5, so every view is enlarged by that factor.
        Common.scale = (float) dm.widthPixels / 720; 
        // Logs the computed factor under the "DisPlay" tag so the scale in use can be checked on a
        // device.
        Log.v("DisPlay", "scale:" + String.valueOf(Common.scale)); 
    } 	
}
