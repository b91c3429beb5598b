/*
 * Seeds the table HealthInfoTable from string-array resources and shows a tappable list of disease
 * categories. onCreate opens the database. DataPut loads fourteen categories of titles, data and
 * comments into rows with KnowHowType "01" and ContentType "1" to "14", and judgment skips any
 * title already stored. The database is closed before any view work starts. Each list row carries
 * its category number as a tag, and a tap starts HealthInfo_DiseasesListName with that number as
 * the string extra "ContentType". The setContentView overrides scale every layout by the static
 * Common.scale, which the first call derives from the screen width.
 */
package com.seltevan.mobile.healthinfo;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltevan.mobile.R;
import com.seltevan.mobile.common.Common;
import com.seltevan.mobile.common.RelayoutTool;
import com.seltevan.mobile.common.UserDBHelper;

public class HealthInfo_DiseasesList extends Activity implements View.OnClickListener{

	private static final String TAG = HealthInfo_DiseasesList.class.getSimpleName();	
	/**
	 * Shared between DataPut and judgment: DataPut fills it for the current item, then judgment
	 * inserts whatever it holds, so it must be filled before each judgment call.
	 */
	private ContentValues cv;
	UserDBHelper userDBHelper = new UserDBHelper(this);
	/**
	 * Open only while DataPut runs inside onCreate and closed right after, so judgment must not be
	 * called at any other time.
	 */
	private SQLiteDatabase db;
	private Resources res;
	private TextView Prepage;
	private LinearLayout List_layout;
	/**
	 * Maps list position to category number: position i carries tag i+1. For example, the third
	 * row (i=2) gets 3, matching the ContentType "3" used for the Mind rows in DataPut.
	 * Diseases_items must have no more than 14 entries, or the lookup in onCreate throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private int[] ContentTypeNo;
	
	public HealthInfo_DiseasesList(){
		ContentTypeNo=new int[] {1,2,3,4,5,6,7,8,9,10,11,12,13,14};
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Goes through the override below, so Common.scale is set before the rows are
            // relayouted in the loop.
            setContentView(R.layout.healthinfo_diseases_list);
    		getWindow().setWindowAnimations(0);
    		// Seeding runs on every creation; repeated runs add nothing for titles already
    		// present, because judgment checks first.
    		db=userDBHelper.getReadableDatabase();
    		res=getResources();
    		DataPut();
    		db.close();
            String [] ContentType=res.getStringArray(R.array.Diseases_items);
            Init();
            LayoutInflater layoutInflater = getLayoutInflater();
            List_layout=(LinearLayout)findViewById(R.id.list_layout);
            for(int i=0;i < ContentType.length;i++){
              // Even positions use healthinfo_form and odd ones use healthinfo_form_white, giving
              // alternating row backgrounds; both branches otherwise set the same tags and
              // listeners.
              if(i%2==0){
        		View relativeLayout1= layoutInflater.inflate(R.layout.healthinfo_form, null,  false);
        		RelayoutTool.relayoutViewHierarchy(relativeLayout1, Common.scale);
        		// The tag is set on both the row and its title, and this activity listens on both,
        		// so a tap on either reaches onClick with the same category number.
        		relativeLayout1.setTag(ContentTypeNo[i]);
        		TextView Title = (TextView)relativeLayout1.findViewById(R.id.textView1);
        		Title.setTag(ContentTypeNo[i]);
        		Title.setText(ContentType[i]);
        		List_layout.addView(relativeLayout1);
        		Title.setOnClickListener(this);
        		relativeLayout1.setOnClickListener(this);
        		}else{
        		View relativeLayout1= layoutInflater.inflate(R.layout.healthinfo_form_white, null,  false);
        		RelayoutTool.relayoutViewHierarchy(relativeLayout1, Common.scale);
        		relativeLayout1.setTag(ContentTypeNo[i]);
        		TextView Title = (TextView)relativeLayout1.findViewById(R.id.textView1);
        		Title.setTag(ContentTypeNo[i]);
        		Title.setText(ContentType[i]);
        		List_layout.addView(relativeLayout1);
        		Title.setOnClickListener(this);
        		relativeLayout1.setOnClickListener(this);
        		 }
            }
    		// Needs Init to have run first so that Prepage is not null.
    		ProcEvent();
	}
		/**
		 * Each block reads a title array and a parallel data array, plus a comment array for
		 * categories 1 to 4, all indexed by the same i. A data or comment array shorter than its
		 * title array throws ArrayIndexOutOfBoundsException. Categories 5 to 14 store an empty
		 * COMMENT, and every row stores an empty Photo.
		 */
		private void DataPut() {
			String [] Heart=res.getStringArray(R.array.Heart_items);
	        String [] Heart_Data=res.getStringArray(R.array.Heart_Dataitems);
	        String [] Heart_Content=res.getStringArray(R.array.Heart_Contentitems);
	        // A new ContentValues is made per category. Within a category each put overwrites the
	        // same keys, so the row inserted for item i holds only item i's values.
	        cv = new ContentValues();
			for(int i=0;i<Heart.length;i++){
				String TitleStr=Heart[i];
				cv.put("KnowHowType","01");
				cv.put("ContentType","1");
				cv.put("Title",TitleStr);
				cv.put("Data",Heart_Data[i]);
				cv.put("Photo","");
				cv.put("COMMENT",Heart_Content[i]);
				judgment(TitleStr);
			}
			String [] Stomach=res.getStringArray(R.array.Stomach_items);
	        String [] Stomach_Data=res.getStringArray(R.array.Stomach_Dataitems);
	        String [] Stomach_Content=res.getStringArray(R.array.Stomach_Contentitems);
	        cv = new ContentValues();
			for(int i=0;i<Stomach.length;i++){
				String TitleStr=Stomach[i];
				cv.put("KnowHowType","01");
				cv.put("ContentType","2");
				cv.put("Title",TitleStr);
				cv.put("Data",Stomach_Data[i]);
				cv.put("Photo","");
				cv.put("COMMENT",Stomach_Content[i]);
				judgment(TitleStr);
			}
			String [] Mind=res.getStringArray(R.array.Mind_items);
	        String [] Mind_Data=res.getStringArray(R.array.Mind_Dataitems);
	        String [] Mind_Content=res.getStringArray(R.array.Mind_Contentitems);
	        cv = new ContentValues();
			for(int i=0;i<Mind.length;i++){
				String TitleStr=Mind[i];
				cv.put("KnowHowType","01");
				cv.put("ContentType","3");
				cv.put("Title",TitleStr);
				cv.put("Data",Mind_Data[i]);
				cv.put("Photo","");
				cv.put("COMMENT",Mind_Content[i]);
				judgment(TitleStr);
			}
			String [] Breathing=res.getStringArray(R.array.Breathing_items);
	        String [] Breathing_Data=res.getStringArray(R.array.Breathing_Dataitems);
	        String [] Breathing_Content=res.getStringArray(R.array.BreathingContentitems);
	        cv = new ContentValues();
			for(int i=0;i<Breathing.length;i++){
				String TitleStr=Breathing[i];
				cv.put("KnowHowType","01");
				cv.put("ContentType","4");
				cv.put("Title",TitleStr);
				cv.put("Data",Breathing_Data[i]);
				cv.put("Photo","");
				cv.put("COMMENT",Breathing_Content[i]);
				judgment(TitleStr);
			}
			String [] Urinary=res.getStringArray(R.array.Urinary_items);
	        String [] Urinary_Data=res.getStringArray(R.array.Urinary_Dataitems);
	        cv = new ContentValues();
			for(int i=0;i<Urinary.length;i++){
				String TitleStr=Urinary[i];
				cv.put("KnowHowType","01");
				cv.put("ContentType","5");
				cv.put("Title",TitleStr);
				cv.put("Data",Urinary_Data[i]);
				cv.put("Photo","");
				cv.put("COMMENT","");
				judgment(TitleStr);
			}
			String [] Rheumatism=res.getStringArray(R.array.Rheumatism_items);
	        String [] Rheumatism_Data=res.getStringArray(R.array.Rheumatism_Dataitems);
	        cv = new ContentValues();
			for(int i=0;i<Rheumatism.length;i++){
				String TitleStr=Rheumatism[i];
				cv.put("KnowHowType","01");
				cv.put("ContentType","6");
				cv.put("Title",TitleStr);
				cv.put("Data",Rheumatism_Data[i]);
				cv.put("Photo","");
				cv.put("COMMENT","");
				judgment(TitleStr);
			}
			String [] Orthopedics=res.getStringArray(R.array.Orthopedics_items);
	        String [] Orthopedics_Data=res.getStringArray(R.array.Orthopedics_Dataitems);
	        cv = new ContentValues();
			for(int i=0;i<Orthopedics.length;i++){
				String TitleStr=Orthopedics[i];
				cv.put("KnowHowType","01");
				cv.put("ContentType","7");
				cv.put("Title",TitleStr);
				cv.put("Data",Orthopedics_Data[i]);
				cv.put("Photo","");
				cv.put("COMMENT","");
				judgment(TitleStr);
			}
			String [] Gynecology=res.getStringArray(R.array.Gynecology_items);
	        String [] Gynecology_Data=res.getStringArray(R.array.Gynecology_Dataitems);
	        cv = new ContentValues();
			for(int i=0;i<Gynecology.length;i++){
				String TitleStr=Gynecology[i];
				cv.put("KnowHowType","01");
				cv.put("ContentType","8");
				cv.put("Title",TitleStr);
				cv.put("Data",Gynecology_Data[i]);
				cv.put("Photo","");
				cv.put("COMMENT","");
				judgment(TitleStr);
			}
			String [] Rehabilitation=res.getStringArray(R.array.Rehabilitation_items);
	        String [] Rehabilitation_Data=res.getStringArray(R.array.Rehabilitation_Dataitems);
	        cv = new ContentValues();
			for(int i=0;i<Rehabilitation.length;i++){
				String TitleStr=Rehabilitation[i];
				cv.put("KnowHowType","01");
				cv.put("ContentType","9");
				cv.put("Title",TitleStr);
				cv.put("Data",Rehabilitation_Data[i]);
				cv.put("Photo","");
				cv.put("COMMENT","");
				judgment(TitleStr);
			}
			String [] Metabolic=res.getStringArray(R.array.Metabolic_items);
	        String [] Metabolic_Data=res.getStringArray(R.array.Metabolic_Dataitems);
	        cv = new ContentValues();
			for(int i=0;i<Metabolic.length;i++){
				String TitleStr=Metabolic[i];
				cv.put("KnowHowType","01");
				cv.put("ContentType","10");
				cv.put("Title",TitleStr);
				cv.put("Data",Metabolic_Data[i]);
				cv.put("Photo","");
				cv.put("COMMENT","");
				judgment(TitleStr);
			}
			String [] Brain=res.getStringArray(R.array.Brain_items);
	        String [] Brain_Data=res.getStringArray(R.array.Brain_Dataitems);
	        cv = new ContentValues();
			for(int i=0;i<Brain.length;i++){
				String TitleStr=Brain[i];
				cv.put("KnowHowType","01");
				cv.put("ContentType","11");
				cv.put("Title",TitleStr);
				cv.put("Data",Brain_Data[i]);
				cv.put("Photo","");
				cv.put("COMMENT","");
				judgment(TitleStr);
			}
			String [] Cancer=res.getStringArray(R.array.Cancer_items);
	        String [] Cancer_Data=res.getStringArray(R.array.Cancer_Dataitems);
	        cv = new ContentValues();
			for(int i=0;i<Cancer.length;i++){
				String TitleStr=Cancer[i];
				cv.put("KnowHowType","01");
				cv.put("ContentType","12");
				cv.put("Title",TitleStr);
				cv.put("Data",Cancer_Data[i]);
				cv.put("Photo","");
				cv.put("COMMENT","");
				judgment(TitleStr);
			}
			String [] Seniors=res.getStringArray(R.array.Seniors_items);
	        String [] Seniors_Data=res.getStringArray(R.array.Seniors_Dataitems);
	        cv = new ContentValues();
			for(int i=0;i<Seniors.length;i++){
				String TitleStr=Seniors[i];
				cv.put("KnowHowType","01");
				cv.put("ContentType","13");
				cv.put("Title",TitleStr);
				cv.put("Data",Seniors_Data[i]);
				cv.put("Photo","");
				cv.put("COMMENT","");
				judgment(TitleStr);
			}
			String [] LifeHealth=res.getStringArray(R.array.LifeHealth_items);
	        String [] LifeHealth_Data=res.getStringArray(R.array.LifeHealth_Dataitems);
	        cv = new ContentValues();
			for(int i=0;i<LifeHealth.length;i++){
				String TitleStr=LifeHealth[i];
				cv.put("KnowHowType","01");
				cv.put("ContentType","14");
				cv.put("Title",TitleStr);
				cv.put("Data",LifeHealth_Data[i]);
				cv.put("Photo","");
				cv.put("COMMENT","");
				judgment(TitleStr);
			}
		}
		// Inserts the current values unless a row with this title already exists.
		private void judgment(String titleStr) {
			// The existence check matches Title and KnowHowType only, not ContentType. A title
			// repeated in two categories is therefore inserted once, under the first category
			// DataPut reaches.
			Cursor c=db.query("HealtInfoTable", new String[]{"KnowHowType","Title"}, "Title=? and KnowHowType=?", new String[]{titleStr,"01"}, null, null, null);
			int count=c.getCount();
			c.close();
			if(count<=0){
				long rowID=db.insert("HealtInfoTable", "", cv);
				if(rowID==-1){
				}
			}
		}
		private void Init() {
			Prepage =(TextView)findViewById(R.id.Prepage);
		}
		private void ProcEvent() {
			Prepage.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
				// Returns an empty extras bundle with RESULT_OK and closes the screen.
				Intent intent_return=new Intent();
				Bundle bundle = new Bundle();   
				intent_return.putExtras(bundle);
				setResult(RESULT_OK,intent_return);
				HealthInfo_DiseasesList.this.finish();
				}
			});
		}
		
		@Override
		public void onClick(View arg0) {
			// The cast assumes every view wired to this listener has an Integer tag, as the rows
			// built in onCreate do. The number is sent as a string because the extra is put with
			// putString.
			int tag=(Integer)arg0.getTag();
			String tagStr=String.valueOf(tag);
			Intent i =new Intent(this,HealthInfo_DiseasesListName.class);
            Bundle bundle = new Bundle();
            bundle.putString("ContentType", tagStr);

            i.putExtras(bundle);
			startActivity(i);
		}
		@Override
		public void setContentView(int layoutResID) {
			// Inflating here instead of in super routes the layout through the View overload,
			// which applies the scaling.
			View view = View.inflate(this, layoutResID, null);
			setContentView(view);
		}

		@Override
		public void setContentView(View view) {
			// Common.scale is static, so zero means no screen has computed it yet; once set, it is
			// reused by every activity that reads it.
			if(Common.scale==0){
				initScreenScale();
			}
			RelayoutTool.relayoutViewHierarchy(view, Common.scale);
			super.setContentView(view);
		}
		
		@Override
		public void setContentView(View view, ViewGroup.LayoutParams params) {
			if(Common.scale==0){
				initScreenScale();
			}
			RelayoutTool.relayoutViewHierarchy(view, Common.scale);
			// The supplied layout params are scaled too, not just the view tree.
			RelayoutTool.scaleLayoutParams(params, Common.scale);
			super.setContentView(view,params);
		}
		private void initScreenScale(){
			DisplayMetrics dm = getResources().getDisplayMetrics();
			// Scale is relative to a 720-pixel-wide design: a 1080-pixel-wide screen gives 1.5,
			// and a 540-pixel one gives 0.75.
			Common.scale=dm.widthPixels/720.0f;
		}
}
