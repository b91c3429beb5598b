/*
 * Runs a two-choice self-test about living alone, scores it and shows the outcome in a dialog.
 * onCreate inflates the layout through the overridden setContentView, which scales every view by
 * the device width over 720 pixels. Init then binds the 30 radio buttons and ProcEvent wires the
 * back and Finish taps. The buttons form 15 pairs (1/2 up to 29/30) that one shared listener keeps
 * opposite, and Result reads only the odd button of each pair into three totals. The Finish
 * handler clears those totals, calls Result, maps each total to a result string and shows them
 * with an image chosen by the third total.
 */
package com.seltevan.mobile.quest;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.seltevan.mobile.R;
import com.seltevan.mobile.common.Common;
import com.seltevan.mobile.common.RelayoutTool;

public class Quest_AloneLive extends Activity {
	
	private TextView Prepage;
	private LinearLayout Finish;
	/**
	 * Buttons 2k-1 and 2k answer one question together; only the odd member of each pair adds
	 * points in Result, so the even member stands for the zero-point answer.
	 */
	private RadioButton QuestAlone_tb1,QuestAlone_tb2,QuestAlone_tb3,QuestAlone_tb4,QuestAlone_tb5
	,QuestAlone_tb6, QuestAlone_tb7,QuestAlone_tb8,QuestAlone_tb9,QuestAlone_tb10,QuestAlone_tb11,
	QuestAlone_tb12,QuestAlone_tb13,QuestAlone_tb14,QuestAlone_tb15,QuestAlone_tb16,QuestAlone_tb17,
	QuestAlone_tb18,QuestAlone_tb19,QuestAlone_tb20,QuestAlone_tb21,QuestAlone_tb22,QuestAlone_tb23
	,QuestAlone_tb24,QuestAlone_tb25,QuestAlone_tb26,QuestAlone_tb27,QuestAlone_tb28,QuestAlone_tb29
	,QuestAlone_tb30;
	
	/**
	 * Running totals filled by Result(). They go back to zero before each Finish tap computes
	 * them, and again when the result dialog's confirm button is pressed.
	 */
	private int Fraction_LifeSkill=0,Fraction_InstrumentalSkill=0,Fraction_AloneLive=0;
	
	
	
    /**
     * requestWindowFeature has to come before setContentView. Init has to come after it because
     * findViewById only finds views once the content is set, and ProcEvent uses the fields Init
     * fills, so these steps cannot be reordered.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.quest_alonelive);
        // A value of 0 gives the window no animation resource, so the screen opens and closes
        // without a transition.
        getWindow().setWindowAnimations(0);
        Init();
        ProcEvent();
    }
    /**
     * Each button is looked up and handed the same pairing listener; Finish is a LinearLayout used
     * as the tappable area that triggers scoring.
     */
    private void Init(){
    	/* 元件註冊 */
    	Prepage=(TextView)findViewById(R.id.Prepage);
    	QuestAlone_tb1=(RadioButton)findViewById(R.id.QuestAlone_tb1);
    	QuestAlone_tb1.setOnCheckedChangeListener(tbCheckedChangeListener);
    	QuestAlone_tb2=(RadioButton)findViewById(R.id.QuestAlone_tb2);
    	QuestAlone_tb2.setOnCheckedChangeListener(tbCheckedChangeListener);
    	QuestAlone_tb3=(RadioButton)findViewById(R.id.QuestAlone_tb3);
    	QuestAlone_tb3.setOnCheckedChangeListener(tbCheckedChangeListener);
    	QuestAlone_tb4=(RadioButton)findViewById(R.id.QuestAlone_tb4);
    	QuestAlone_tb4.setOnCheckedChangeListener(tbCheckedChangeListener);
    	QuestAlone_tb5=(RadioButton)findViewById(R.id.QuestAlone_tb5);
    	QuestAlone_tb5.setOnCheckedChangeListener(tbCheckedChangeListener);
    	QuestAlone_tb6=(RadioButton)findViewById(R.id.QuestAlone_tb6);
    	QuestAlone_tb6.setOnCheckedChangeListener(tbCheckedChangeListener);
    	QuestAlone_tb7=(RadioButton)findViewById(R.id.QuestAlone_tb7);
    	QuestAlone_tb7.setOnCheckedChangeListener(tbCheckedChangeListener);
    	QuestAlone_tb8=(RadioButton)findViewById(R.id.QuestAlone_tb8);
    	QuestAlone_tb8.setOnCheckedChangeListener(tbCheckedChangeListener);
    	QuestAlone_tb9=(RadioButton)findViewById(R.id.QuestAlone_tb9);
    	QuestAlone_tb9.setOnCheckedChangeListener(tbCheckedChangeListener);
    	QuestAlone_tb10=(RadioButton)findViewById(R.id.QuestAlone_tb10);
    	QuestAlone_tb10.setOnCheckedChangeListener(tbCheckedChangeListener);
    	QuestAlone_tb11=(RadioButton)findViewById(R.id.QuestAlone_tb11);
    	QuestAlone_tb11.setOnCheckedChangeListener(tbCheckedChangeListener);
    	QuestAlone_tb12=(RadioButton)findViewById(R.id.QuestAlone_tb12);
    	QuestAlone_tb12.setOnCheckedChangeListener(tbCheckedChangeListener);
    	QuestAlone_tb13=(RadioButton)findViewById(R.id.QuestAlone_tb13);
    	QuestAlone_tb13.setOnCheckedChangeListener(tbCheckedChangeListener);
    	QuestAlone_tb14=(RadioButton)findViewById(R.id.QuestAlone_tb14);
    	QuestAlone_tb14.setOnCheckedChangeListener(tbCheckedChangeListener);
    	QuestAlone_tb15=(RadioButton)findViewById(R.id.QuestAlone_tb15);
    	QuestAlone_tb15.setOnCheckedChangeListener(tbCheckedChangeListener);
    	QuestAlone_tb16=(RadioButton)findViewById(R.id.QuestAlone_tb16);
    	QuestAlone_tb16.setOnCheckedChangeListener(tbCheckedChangeListener);
    	QuestAlone_tb17=(RadioButton)findViewById(R.id.QuestAlone_tb17);
    	QuestAlone_tb17.setOnCheckedChangeListener(tbCheckedChangeListener);
    	QuestAlone_tb18=(RadioButton)findViewById(R.id.QuestAlone_tb18);
    	QuestAlone_tb18.setOnCheckedChangeListener(tbCheckedChangeListener);
    	QuestAlone_tb19=(RadioButton)findViewById(R.id.QuestAlone_tb19);
    	QuestAlone_tb19.setOnCheckedChangeListener(tbCheckedChangeListener);
    	QuestAlone_tb20=(RadioButton)findViewById(R.id.QuestAlone_tb20);
    	QuestAlone_tb20.setOnCheckedChangeListener(tbCheckedChangeListener);
    	QuestAlone_tb21=(RadioButton)findViewById(R.id.QuestAlone_tb21);
    	QuestAlone_tb21.setOnCheckedChangeListener(tbCheckedChangeListener);
    	QuestAlone_tb22=(RadioButton)findViewById(R.id.QuestAlone_tb22);
    	QuestAlone_tb22.setOnCheckedChangeListener(tbCheckedChangeListener);
    	QuestAlone_tb23=(RadioButton)findViewById(R.id.QuestAlone_tb23);
    	QuestAlone_tb23.setOnCheckedChangeListener(tbCheckedChangeListener);
    	QuestAlone_tb24=(RadioButton)findViewById(R.id.QuestAlone_tb24);
    	QuestAlone_tb24.setOnCheckedChangeListener(tbCheckedChangeListener);
    	QuestAlone_tb25=(RadioButton)findViewById(R.id.QuestAlone_tb25);
    	QuestAlone_tb25.setOnCheckedChangeListener(tbCheckedChangeListener);
    	QuestAlone_tb26=(RadioButton)findViewById(R.id.QuestAlone_tb26);
    	QuestAlone_tb26.setOnCheckedChangeListener(tbCheckedChangeListener);
    	QuestAlone_tb27=(RadioButton)findViewById(R.id.QuestAlone_tb27);
    	QuestAlone_tb27.setOnCheckedChangeListener(tbCheckedChangeListener);
    	QuestAlone_tb28=(RadioButton)findViewById(R.id.QuestAlone_tb28);
    	QuestAlone_tb28.setOnCheckedChangeListener(tbCheckedChangeListener);
    	QuestAlone_tb29=(RadioButton)findViewById(R.id.QuestAlone_tb29);
    	QuestAlone_tb29.setOnCheckedChangeListener(tbCheckedChangeListener);
    	QuestAlone_tb30=(RadioButton)findViewById(R.id.QuestAlone_tb30);
    	QuestAlone_tb30.setOnCheckedChangeListener(tbCheckedChangeListener);
    	Finish=(LinearLayout)findViewById(R.id.QuestAlone_Finish);
    }
    
    /**
     * Wires the two taps; all scoring happens inside the Finish handler, never while buttons are
     * being changed.
     */
    private void ProcEvent(){
    	/* 事件處理 */
    	Prepage.setOnClickListener(new View.OnClickListener(){

			// Goes back by starting Menu_SelfTest with an empty Bundle and then finishing this
			// activity, so it is removed from the back stack instead of staying under the menu.
			public void onClick(View v) {
				Intent i = new Intent(Quest_AloneLive.this,Menu_SelfTest.class);
		    	Bundle bundle = new Bundle();
		    	i.putExtras(bundle);
		    	startActivity(i);
		    	Quest_AloneLive.this.finish();
			}
    		
    	});
    	// These fields hold the strings and image picked on the last tap; every total that Result
    	// can produce matches one branch below, so each tap overwrites all four.
    	Finish.setOnClickListener(new View.OnClickListener(){
    		View Icon_view;
    		ImageView imageView;
    		TextView textText;
    		private String LifeSkill,InstrumentalSkill,AloneLive;
    		private int AloneLiveImage;
			@Override
			public void onClick(View v) {
				// Result only adds, so clearing first is what keeps a second tap from counting the
				// answers again, e.g. a LifeSkill total of 6 turning into 12.
				Fraction_LifeSkill=0;
				Fraction_InstrumentalSkill=0;
				Fraction_AloneLive=0;
				Result();
				// LifeSkill can range from 0 to 16 in steps of 3 and 1; for example tb1 and tb5
				// checked give 3+1=4, which selects LifeSkill2.
				if(Fraction_LifeSkill<=2){               /*  生活自理能力測驗結果  */
					LifeSkill=getResources().getString(R.string.LifeSkill1);
				}
				else if(Fraction_LifeSkill>=3&&Fraction_LifeSkill<=5){
					LifeSkill=getResources().getString(R.string.LifeSkill2);
				}
				else if(Fraction_LifeSkill>=6&&Fraction_LifeSkill<=8){
					LifeSkill=getResources().getString(R.string.LifeSkill3);
				}
				else if(Fraction_LifeSkill>=9){
					LifeSkill=getResources().getString(R.string.LifeSkill4);
				}
				// InstrumentalSkill moves in steps of 2, so only even values from 0 to 10 occur
				// and the checks for 4 and 6 cover everything between 2 and 8; three odd answers
				// give 6 and select InstrumentalSkill3.
				if(Fraction_InstrumentalSkill<=2){        /*  家事自理能力測驗結果  */
					InstrumentalSkill=getResources().getString(R.string.InstrumentalSkill1);
				}
				else if(Fraction_InstrumentalSkill==4){
					InstrumentalSkill=getResources().getString(R.string.InstrumentalSkill2);
				}
				else if(Fraction_InstrumentalSkill==6){
					InstrumentalSkill=getResources().getString(R.string.InstrumentalSkill3);
				}
				else if(Fraction_InstrumentalSkill>=8){
					InstrumentalSkill=getResources().getString(R.string.InstrumentalSkill4);
				}
				// AloneLive sums weights of 4, 2, 4 and 2, giving even values from 0 to 12; tb23
				// plus tb25 give 6, which picks AloneLive3 with alonetest_3, and the last branch
				// catches 10 and 12.
				if(Fraction_AloneLive<=2){            /*   獨居自理能力測驗結果  */
					AloneLive=getResources().getString(R.string.AloneLive1);
					AloneLiveImage=R.drawable.alonetest_1;
				}
				else if(Fraction_AloneLive==4){
					AloneLive=getResources().getString(R.string.AloneLive2);
					AloneLiveImage=R.drawable.alonetest_2;
				}
				else if(Fraction_AloneLive==6||Fraction_AloneLive==8){
					AloneLive=getResources().getString(R.string.AloneLive3);
					AloneLiveImage=R.drawable.alonetest_3;
				}
				else if(Fraction_AloneLive>8){
					AloneLive=getResources().getString(R.string.AloneLive4);
					AloneLiveImage=R.drawable.alonetest_4;
				}
				
				// Inflated with no parent because the dialog supplies the container; textView1
				// shows the AloneLive result and imageView1 shows its matching picture.
				Icon_view = LayoutInflater.from(Quest_AloneLive.this).inflate(R.layout.quest_alone_dialog_form, null);
            	textText=(TextView) Icon_view.findViewById(R.id.textView1);
            	textText.setText(AloneLive);
            	imageView= (ImageView)Icon_view.findViewById(R.id.imageView1);
            	imageView.setImageResource(AloneLiveImage);            	
            	// The message joins End2, the LifeSkill result, End3, the InstrumentalSkill result
            	// and End4 in that order, so the two result strings sit between fixed resource
            	// texts while the third result appears in the custom view.
            	new AlertDialog.Builder(Quest_AloneLive.this)
            	.setTitle(getResources().getString(R.string.End))
            	.setMessage(getResources().getString(R.string.End2)+LifeSkill+
				getResources().getString(R.string.End3)+InstrumentalSkill+
				getResources().getString(R.string.End4))
            	.setView(Icon_view)
            	.setPositiveButton(getString(R.string.Test_confirm), new DialogInterface.OnClickListener(){
                	@Override
                	public void onClick(DialogInterface dialog, int which) {
                		// Clears the totals; the next Finish tap also clears them before
                		// computing.
                		Fraction_LifeSkill=0;
                		Fraction_InstrumentalSkill=0;
                		Fraction_AloneLive=0;

                	}
                	}).show();
			}
    		
    	});
    }
    
    /**
     * Keeps each pair opposite: checking tb1 unchecks tb2 and unchecking tb1 checks tb2. The
     * partner's setChecked fires this listener again for the partner, which sets the first button
     * to the state it already has; CompoundButton reports only real changes, so the bounce stops
     * there.
     */
    private CompoundButton.OnCheckedChangeListener tbCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
			// Ids are matched in pairs of cases; default covers any other view, though only the 30
			// buttons are registered.
			switch (buttonView.getId()) {
			
			case R.id.QuestAlone_tb1:
				if(isChecked){
					QuestAlone_tb2.setChecked(false);
				}
				else{
					QuestAlone_tb2.setChecked(true);
				}
				break;
			
			case R.id.QuestAlone_tb2:
				if(isChecked){
					QuestAlone_tb1.setChecked(false);
				}
				else{
					QuestAlone_tb1.setChecked(true);
				}
				break;
			
			case R.id.QuestAlone_tb3:
				if(isChecked){
					QuestAlone_tb4.setChecked(false);
				}
				else{
					QuestAlone_tb4.setChecked(true);
				}
				break;
				
			case R.id.QuestAlone_tb4:
				if(isChecked){
					QuestAlone_tb3.setChecked(false);
				}
				else{
					QuestAlone_tb3.setChecked(true);
				}
				break;
				
			case R.id.QuestAlone_tb5:
				if(isChecked){
					QuestAlone_tb6.setChecked(false);
				}
				else{
					QuestAlone_tb6.setChecked(true);
				}
				break;
				
			case R.id.QuestAlone_tb6:
				if(isChecked){
					QuestAlone_tb5.setChecked(false);
				}
				else{
					QuestAlone_tb5.setChecked(true);
				}
				break;
				
			case R.id.QuestAlone_tb7:
				if(isChecked){
					QuestAlone_tb8.setChecked(false);
				}
				else{
					QuestAlone_tb8.setChecked(true);
				}
				break;
			
			case R.id.QuestAlone_tb8:
				if(isChecked){
					QuestAlone_tb7.setChecked(false);
				}
				else{
					QuestAlone_tb7.setChecked(true);
				}
				break;

			case R.id.QuestAlone_tb9:
				if(isChecked){
					QuestAlone_tb10.setChecked(false);
				}
				else{
					QuestAlone_tb10.setChecked(true);
				}
				break;
		
			case R.id.QuestAlone_tb10:
				if(isChecked){
					QuestAlone_tb9.setChecked(false);
				}
				else{
					QuestAlone_tb9.setChecked(true);
				}
				break;

			case R.id.QuestAlone_tb11:
				if(isChecked){
					QuestAlone_tb12.setChecked(false);
				}
				else{
					QuestAlone_tb12.setChecked(true);
				}
				break;

			case R.id.QuestAlone_tb12:
				if(isChecked){
					QuestAlone_tb11.setChecked(false);
				}
				else{
					QuestAlone_tb11.setChecked(true);
				}
				break;
				
			case R.id.QuestAlone_tb13:
				if(isChecked){
					QuestAlone_tb14.setChecked(false);
				}
				else{
					QuestAlone_tb14.setChecked(true);
				}
				break;
				
			case R.id.QuestAlone_tb14:
				if(isChecked){
					QuestAlone_tb13.setChecked(false);
				}
				else{
					QuestAlone_tb13.setChecked(true);
				}
				break;

			case R.id.QuestAlone_tb15:
				if(isChecked){
					QuestAlone_tb16.setChecked(false);
				}
				else{
					QuestAlone_tb16.setChecked(true);
				}
				break;
			
			case R.id.QuestAlone_tb16:
				if(isChecked){
					QuestAlone_tb15.setChecked(false);
				}
				else{
					QuestAlone_tb15.setChecked(true);
				}
				break;

			case R.id.QuestAlone_tb17:
				if(isChecked){
					QuestAlone_tb18.setChecked(false);
				}
				else{
					QuestAlone_tb18.setChecked(true);
				}
				break;

			case R.id.QuestAlone_tb18:
				if(isChecked){
					QuestAlone_tb17.setChecked(false);
				}
				else{
					QuestAlone_tb17.setChecked(true);
				}
				break;

			case R.id.QuestAlone_tb19:
				if(isChecked){
					QuestAlone_tb20.setChecked(false);
				}
				else{
					QuestAlone_tb20.setChecked(true);
				}
				break;

			case R.id.QuestAlone_tb20:
				if(isChecked){
					QuestAlone_tb19.setChecked(false);
				}
				else{
					QuestAlone_tb19.setChecked(true);
				}
				break;

			case R.id.QuestAlone_tb21:
				if(isChecked){
					QuestAlone_tb22.setChecked(false);
				}
				else{
					QuestAlone_tb22.setChecked(true);
				}
				break;

			case R.id.QuestAlone_tb22:
				if(isChecked){
					QuestAlone_tb21.setChecked(false);
				}
				else{
					QuestAlone_tb21.setChecked(true);
				}
				break;

			case R.id.QuestAlone_tb23:
				if(isChecked){
					QuestAlone_tb24.setChecked(false);
				}
				else{
					QuestAlone_tb24.setChecked(true);
				}
				break;

			case R.id.QuestAlone_tb24:
				if(isChecked){
					QuestAlone_tb23.setChecked(false);
				}
				else{
					QuestAlone_tb23.setChecked(true);
				}
				break;

			case R.id.QuestAlone_tb25:
				if(isChecked){
					QuestAlone_tb26.setChecked(false);
				}
				else{
					QuestAlone_tb26.setChecked(true);
				}
				break;

			case R.id.QuestAlone_tb26:
				if(isChecked){
					QuestAlone_tb25.setChecked(false);
				}
				else{
					QuestAlone_tb25.setChecked(true);
				}
				break;

			case R.id.QuestAlone_tb27:
				if(isChecked){
					QuestAlone_tb28.setChecked(false);
				}
				else{
					QuestAlone_tb28.setChecked(true);
				}
				break;

			case R.id.QuestAlone_tb28:
				if(isChecked){
					QuestAlone_tb27.setChecked(false);
				}
				else{
					QuestAlone_tb27.setChecked(true);
				}
				break;

			case R.id.QuestAlone_tb29:
				if(isChecked){
					QuestAlone_tb30.setChecked(false);
				}
				else{
					QuestAlone_tb30.setChecked(true);
				}
				break;

			case R.id.QuestAlone_tb30:
				if(isChecked){
					QuestAlone_tb29.setChecked(false);
				}
				else{
					QuestAlone_tb29.setChecked(true);
				}
				break;
				
			default:
				break;
			}
		}
    };
    
    /**
     * Adds points from the odd buttons only. LifeSkill takes 3 each from tb1, tb3, tb7, tb9 and
     * tb11 and 1 from tb5 (max 16); InstrumentalSkill takes 2 each from tb13 to tb21 (max 10);
     * AloneLive takes 4 from tb23 and tb27 and 2 from tb25 and tb29 (max 12). The caller must zero
     * the totals first.
     */
    protected void Result(){
    	if(QuestAlone_tb1.isChecked())
    		Fraction_LifeSkill=Fraction_LifeSkill+3;
    	if(QuestAlone_tb3.isChecked())
    		Fraction_LifeSkill=Fraction_LifeSkill+3;
    	if(QuestAlone_tb5.isChecked())
    		Fraction_LifeSkill=Fraction_LifeSkill+1;
    	if(QuestAlone_tb7.isChecked())
    		Fraction_LifeSkill=Fraction_LifeSkill+3;
    	if(QuestAlone_tb9.isChecked())
    		Fraction_LifeSkill=Fraction_LifeSkill+3;
    	if(QuestAlone_tb11.isChecked())
    		Fraction_LifeSkill=Fraction_LifeSkill+3;
    	if(QuestAlone_tb13.isChecked())
    		Fraction_InstrumentalSkill=Fraction_InstrumentalSkill+2;
    	if(QuestAlone_tb15.isChecked())
    		Fraction_InstrumentalSkill=Fraction_InstrumentalSkill+2;
    	if(QuestAlone_tb17.isChecked())
    		Fraction_InstrumentalSkill=Fraction_InstrumentalSkill+2;
    	if(QuestAlone_tb19.isChecked())
    		Fraction_InstrumentalSkill=Fraction_InstrumentalSkill+2;
    	if(QuestAlone_tb21.isChecked())
    		Fraction_InstrumentalSkill=Fraction_InstrumentalSkill+2;
    	if(QuestAlone_tb23.isChecked())
    		Fraction_AloneLive=Fraction_AloneLive+4;
    	if(QuestAlone_tb25.isChecked())
    		Fraction_AloneLive=Fraction_AloneLive+2;
    	if(QuestAlone_tb27.isChecked())
    		Fraction_AloneLive=Fraction_AloneLive+4;
    	if(QuestAlone_tb29.isChecked())
    		Fraction_AloneLive=Fraction_AloneLive+2;
    }

    /**
     * Inflates the layout here and hands it to the View overload, so content set by resource id
     * gets the same scaling as content set as a view.
     */
    @Override
	public void setContentView(int layoutResID) {
		// 重新排列UI以符合使用者的螢幕解析度
		View view = View.inflate(this, layoutResID, null);
		this.setContentView(view);
	}

	@Override
	public void setContentView(View view) {
		// Common.scale is static and starts at 0, so whichever activity gets here first computes
		// it and later calls reuse that value.
		if (Common.scale == 0) {
			initScreenScale();
		}

		// Scaling runs before super.setContentView so the views are attached with their adjusted
		// sizes already in place.
		RelayoutTool.relayoutViewHierarchy(view, Common.scale);
		super.setContentView(view);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		if (Common.scale == 0) {
			initScreenScale();
		}

		RelayoutTool.relayoutViewHierarchy(view, Common.scale);
		// The supplied layout params are scaled too, since they sit outside the view hierarchy
		// that relayoutViewHierarchy walks.
		RelayoutTool.scaleLayoutParams(params, Common.scale);
		super.setContentView(view, params);
	}

	/**
	 * 產生使用者的螢幕與開發時之螢幕規格的比例，取得Common.scale
	 */
	private void initScreenScale() {
		// 取得使用者的螢幕解析度
		DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
		// Divides the current width in pixels, which changes with orientation, by the 720-pixel
		// base: a 1080-pixel-wide screen gives 1.5, 720 gives 1.0 and 480 gives about 0.667.
		Common.scale = ((float) displayMetrics.widthPixels)
				/ 720.0F;
	}
}
