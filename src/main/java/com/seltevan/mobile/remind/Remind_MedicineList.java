/*
 * Lists the current user's medicine reminders as one inflated row per reminder inside list_layout.
 * The reminders are read from the local database using the user id from the "DATA" preferences and
 * the type "ME". Tapping a row opens Remind_Medicine for that reminder's id. A row's delete icon
 * asks for confirmation, removes the row from RemindTable2 and restarts this screen to rebuild the
 * list. The back text returns RESULT_OK and the add icon opens Remind_MedicineAdd, and both finish
 * this activity. Every content view and every row is rescaled by the shared Common.scale, which is
 * computed from screen width while it is still zero.
 */
package com.seltevan.mobile.remind;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltevan.mobile.R;
import com.seltevan.mobile.common.Common;
import com.seltevan.mobile.common.RelayoutTool;
import com.seltevan.mobile.common.UserDBHelper;
import com.seltevan.util.SharedMethod;
import com.seltevan.util.UserDataContent;
import com.seltevan.util.UserDataContent.RemindInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for every row layout, so onClick reads the reminder id back from
 * the clicked view's tag.
 */
public class Remind_MedicineList extends Activity implements
		OnClickListener {
	// Defined
	private TextView Prepage;
	private ImageView AddButton;
	// UserDB
	UserDBHelper userDBHelper = new UserDBHelper(this);	
	/**
	 * Opened in onCreate and used later by the delete dialog; the helper that opened it is closed
	 * in onDestroy.
	 */
	private SQLiteDatabase db;
	private SharedPreferences sp;
	/**
	 * Used as the query filter for user id and type; its four time fields are then overwritten by
	 * the loop in onCreate.
	 */
	UserDataContent.RemindInfo userRemindInfo = new UserDataContent.RemindInfo();
	private String userID;
	//Layout Params Setting
	private LayoutInflater layoutInflater;
	private LinearLayout List_layout;
	private TextView MeasurName;
	private TextView MeasurTime;
	private TextView MeasurWay;
	private LinearLayout layout;
	private RemindInfo map;
	private String TimeStr;
	private View fromLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.remind_medicine_list);
		getWindow().setWindowAnimations(0);
		// Initial
		Init();
		db = userDBHelper.getReadableDatabase();
		sp = getSharedPreferences("DATA", Context.MODE_PRIVATE);
		// When no id is stored the empty string is still used as the query filter.
		userID = sp.getString("userId", "");
		userRemindInfo.userID = userID;
		userRemindInfo.remindType = "ME";
		List<RemindInfo> RemindInfo2Display = new ArrayList<RemindInfo>();
		// The empty list created above is replaced by the helper's result, and the order of that
		// result sets the order of the rows.
		RemindInfo2Display = userDBHelper.getAllRemindInfoByUserId2(userRemindInfo.userID, userRemindInfo.remindType);
		// After this loop userRemindInfo holds the four times of the last reminder only; with no
		// reminders they keep their initial values.
		for (RemindInfo remind : RemindInfo2Display) {
			userRemindInfo.remindTime1 = remind.remindTime1;
			userRemindInfo.remindTime2 = remind.remindTime2;
			userRemindInfo.remindTime3 = remind.remindTime3;
			userRemindInfo.remindTime4 = remind.remindTime4;
		}	
    	// Dynamic generate layout
    	layoutInflater = getLayoutInflater();
    	List_layout = (LinearLayout) findViewById(R.id.list_layout);
     	for (int i = 0; i < RemindInfo2Display.size(); i++) {
    		// map and the view fields are reused on each pass, so the delete listener captures the
    		// final local remindId and each dialog deletes its own row.
    		map = RemindInfo2Display.get(i);
    		String name = map.remindName;
    		final String remindId = map.remindID;
    		String remindWay = map.remindWay;
    		String remindtime = map.remindTime1;
    		String remindtime2 = map.remindTime2;
    		String remindtime3 = map.remindTime3;
    		String remindtime4 = map.remindTime4;
           	// Transform to string remindtime
        	TimeStr = SharedMethod.getTimeStr(remindtime, remindtime2, remindtime3, remindtime4);
        	// Remind ids are expected to be numeric
        	Integer.parseInt(remindId);
        	// add layout
            if (i % 2 == 0 ){
            	// Even indexes use remind_medicine_form and odd ones use
            	// remind_medicine_form_white, so rows 0, 1 and 2 come out plain, white, plain.
            	fromLayout = layoutInflater.inflate(R.layout.remind_medicine_form, null, false);
            	// Rows are inflated after setContentView, so Common.scale is already set when each
            	// row is rescaled on its own.
            	RelayoutTool.relayoutViewHierarchy(fromLayout, Common.scale);
            }
            else {
            	fromLayout = layoutInflater.inflate(R.layout.remind_medicine_form_white, null, false);
            	RelayoutTool.relayoutViewHierarchy(fromLayout, Common.scale);
            }
            layout =(LinearLayout) fromLayout.findViewById(R.id.layout);
            MeasurName = (TextView) fromLayout.findViewById(R.id.textView1);
            MeasurTime = (TextView) fromLayout.findViewById(R.id.textView2);
            MeasurWay = (TextView) fromLayout.findViewById(R.id.textView3);
            ImageView DelButton = (ImageView) fromLayout.findViewById(R.id.imageView1);	
            // Both the row and its name view carry the id; onClick reads it from the row layout,
            // which is the view registered below.
            layout.setTag(remindId);
            MeasurName.setTag(remindId);
            MeasurName.setText(name);
            MeasurWay.setText(remindWay);
            // Shows the every-day label followed by the joined times that getTimeStr builds from
            // the four slots.
            MeasurTime.setText(getResources().getString(R.string.RemindCycle_EveryDay)+TimeStr);
        	// Add layout
            List_layout.addView(fromLayout);
            // click layout 
            layout.setOnClickListener(this);
            // click del button
    		DelButton.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					AlertDialog.Builder builder = new AlertDialog.Builder(Remind_MedicineList.this);
					builder.setMessage(getResources().getString(R.string.Data_Del));
					// The negative button carries the confirm label and performs the delete; the
					// positive button carries the cancel label and only closes the dialog.
					builder.setNegativeButton(getResources().getString(R.string.Data_Del_OK), new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							 // delete returns the number of rows removed, so a result of zero
							 // means no row had this ID and the failure toast is shown.
							 if(db.delete("RemindTable2", "ID="+remindId, null) <= 0)
								{
									Toast.makeText(Remind_MedicineList.this, getResources().getString(R.string.Data_Del_Fail),Toast.LENGTH_SHORT).show();
								}
								else
								{
									Toast.makeText(Remind_MedicineList.this, getResources().getString(R.string.Data_Del_Susses),Toast.LENGTH_SHORT).show();	
									// Refresh 
									Intent i = new Intent(Remind_MedicineList.this, Remind_MedicineList.class);
									Bundle bundle = new Bundle();
									i.putExtras(bundle);
									startActivity(i);
									finish();
								}  
						}
					});
			        builder.setPositiveButton(getResources().getString(R.string.Data_Del_Cancel), new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							//nothing
						}
					});
			        builder.create().show();
				}
    		});
    	} 
		//Event
		ProcEvent();
	}
	private void DelLayout(String remindId){
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the helper that opened db, after which db can no longer be used.
		userDBHelper.close();
	}
	
	public void onClick(View arg0) {
		// The tag is the remindId string set on each row layout, and those layouts are the only
		// views given this listener.
		String tag = (String)arg0.getTag();
        String tagStr=tag;
		Intent i = new Intent(Remind_MedicineList.this, Remind_Medicine.class);			
		Bundle bundle = new Bundle();
		// Sends RecordDisplay true with the row's id, while the add button sends false with an
		// empty id.
		bundle.putBoolean("RecordDisplay", true);
		bundle.putString("RemindId", tagStr);
		i.putExtras(bundle);
		startActivity(i);
		// This list is finished, so coming back to it means starting it again, which reloads the
		// rows from the database.
		finish();
	}
	private void Init() {
		// Must run after setContentView, because both views are looked up in the inflated layout,
		// and before ProcEvent attaches listeners to them.
		Prepage = (TextView) findViewById(R.id.Prepage);
		AddButton = (ImageView) findViewById(R.id.button1);
		}
	// Process Event
	private void ProcEvent() {
	// Prestep
	Prepage.setOnClickListener(new OnClickListener() {
		public void onClick(View arg0) {
			// Returns RESULT_OK with an empty bundle to the activity that started this one for a
			// result.
			Intent intent_return = new Intent();
			Bundle bundle = new Bundle();
			intent_return.putExtras(bundle);
			setResult(RESULT_OK, intent_return);
			finish();
		}
	});
	// AddButton
	AddButton.setOnClickListener(new OnClickListener() {
		public void onClick(View arg0) {
			Intent i = new Intent(Remind_MedicineList.this, Remind_MedicineAdd.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("RecordDisplay", false);
			bundle.putString("RemindId", "");
			i.putExtras(bundle);
			startActivity(i);
			finish();
			}
	});
	}
		@Override
		public void setContentView(int layoutResID) {
			// Inflates the layout and routes it through the View overload so this path is rescaled
			// as well.
			View view = View.inflate(this, layoutResID, null);
			setContentView(view);
		}
		@Override
		public void setContentView(View view) {
			// Common.scale is static and shared, so it is computed once, by the first call that
			// finds it still zero.
			if (Common.scale == 0) {
				initScreenScale();
			}
			RelayoutTool.relayoutViewHierarchy(view, Common.scale);
			super.setContentView(view);
		}

		@Override
		public void setContentView(View view, ViewGroup.LayoutParams params) {
			if (Common.scale == 0) {
				initScreenScale();
			}
			RelayoutTool.relayoutViewHierarchy(view, Common.scale);
			// The explicit params are scaled along with the view tree.
			RelayoutTool.scaleLayoutParams(params,Common.scale);
			super.setContentView(view, params);
		}
	
		private void initScreenScale() {
			DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
			// The scale is the screen width over a 720-pixel base width; for example, 1080 pixels
			// give 1.5 and 540 pixels give 0.75.
			Common.scale = displayMetrics.widthPixels / 720.0F;
		}

}
