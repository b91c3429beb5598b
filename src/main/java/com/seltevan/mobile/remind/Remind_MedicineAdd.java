/*
 * Provides a screen for adding a medicine reminder for the signed-in user and saving it as one row
 * in the local RemindTable2 database table. onCreate opens the database, reads the user id from
 * shared preferences and calls Init to bind the views, then ProcEvent to attach click handlers.
 * The four time fields are filled only through time-picker dialogs. Save checks the form and
 * passes it to AddDb, which rejects a name the user already has, inserts the row and returns to
 * Remind_MedicineList. The setContentView overrides scale every layout against a 720-pixel-wide
 * design, using a factor held in Common.scale.
 */
package com.seltevan.mobile.remind;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.seltevan.mobile.R;
import com.seltevan.mobile.common.Common;
import com.seltevan.mobile.common.RelayoutTool;
import com.seltevan.mobile.common.UserDBHelper;
import com.seltevan.util.SharedMethod;
import com.seltevan.util.UserDataContent;

public class Remind_MedicineAdd extends Activity
{
	private TextView Prepage;
	private LinearLayout SaveButton,ClearButton;
	private EditText Medicine_Name,Medicine_Type,Medicine_MorningTime,Medicine_EvenTime,Medicine_NightTime,Medicine_SleepTime;
	private int HourOfDay;
	private int Minute;
	private ImageView Medicine_MorningTimeTouch,Medicine_SleepTimeTouch,Medicine_EvenTimeTouch,Medicine_NightTimeTouch;
	private TimePickerDialog timePickerDialog_SleepTime,timePickerDialog_EvenTime,timePickerDialog_NightTime;
	private TimePicker timePickerDialog_MorningTime;
	private SQLiteDatabase db;
	private SharedPreferences sp;
	private String userID; 
	/**
	 * Holds the reminder being built. The user id and the type "ME" are set once in onCreate, and
	 * the Save handler overwrites the name, way and time fields on every click before AddDb reads
	 * them.
	 */
	UserDataContent.RemindInfo userRemindInfo = new UserDataContent.RemindInfo();

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// The no-title feature has to be requested before super.onCreate and setContentView,
		// because window features cannot be changed after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// This goes through the overridden setContentView(int) below, so the inflated layout is
		// rescaled before it is shown.
		setContentView(R.layout.remind_medicine);
		getWindow().setWindowAnimations(0); 
		
		UserDBHelper userDBHelper = new UserDBHelper(this);
		// The handle stays open for the whole life of the activity, because AddDb both queries and
		// inserts through it. onDestroy closes it.
		db = userDBHelper.getReadableDatabase();

		sp = getSharedPreferences("DATA", 0);
		// If no id has been stored, userID is the empty string, and reminders are then saved and
		// checked for duplicates under that empty id.
		userID = sp.getString("userId", "");
		userRemindInfo.userID = userID;
		userRemindInfo.remindType = "ME";
		
		Init();
		ProcEvent();		
	}
	
	@Override
	protected void onDestroy()
	{
		db.close();
		super.onDestroy();
	}
	
	private void Init()
	{
		Prepage = (TextView)findViewById(R.id.Prepage);
		SaveButton = (LinearLayout)findViewById(R.id.Save);
		ClearButton = (LinearLayout)findViewById(R.id.Clear); 
		Medicine_Name = (EditText)findViewById(R.id.medicine_name);
		Medicine_Name.setText("");
		
		Medicine_Type = (EditText)findViewById(R.id.medicine_type);		
		// The way field starts as a single space, so it passes the emptiness check in the Save
		// handler unless the user clears it. The Clear button sets it to "", and Save then rejects
		// the form.
		Medicine_Type.setText(" ");
		
		Medicine_MorningTime = (EditText)findViewById(R.id.medicine_time1);
		// An input type of 0 stops typed input in the time fields, so their text comes only from
		// the picker dialogs below or from the Clear button.
		Medicine_MorningTime.setInputType(0);
		Medicine_MorningTime.setText("");
		Medicine_MorningTimeTouch = (ImageView)findViewById(R.id.add);
		
		Medicine_EvenTime = (EditText)findViewById(R.id.medicine_time2);
		Medicine_EvenTime.setInputType(0);
		Medicine_EvenTime.setText("");
		Medicine_EvenTimeTouch = (ImageView)findViewById(R.id.imageView3);
		
		Medicine_NightTime = (EditText)findViewById(R.id.medicine_time3);
		Medicine_NightTime.setInputType(0);
		Medicine_NightTime.setText("");	
		Medicine_NightTimeTouch = (ImageView)findViewById(R.id.imageView4);
		
		Medicine_SleepTime = (EditText)findViewById(R.id.medicine_time4);
		Medicine_SleepTime.setInputType(0);
		Medicine_SleepTime.setText("");
		Medicine_SleepTimeTouch = (ImageView)findViewById(R.id.imageView5);
		
		
	}
	
	private void ProcEvent()
	{
		Prepage.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0){
				Intent i = new Intent(Remind_MedicineAdd.this,Remind_MedicineList.class);
				Bundle bundle = new Bundle();
				i.putExtras(bundle);
				startActivity(i);
				finish();
			}
		});
		
		// The Save handler copies all six fields into userRemindInfo before it validates them, so
		// a rejected form still leaves its values in that object.
		SaveButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0){
				userRemindInfo.remindName = Medicine_Name.getText().toString();
				userRemindInfo.remindWay = Medicine_Type.getText().toString();
				userRemindInfo.remindTime1 = Medicine_MorningTime.getText().toString();
				userRemindInfo.remindTime2 = Medicine_EvenTime.getText().toString();
				userRemindInfo.remindTime3 = Medicine_NightTime.getText().toString();
				userRemindInfo.remindTime4 = Medicine_SleepTime.getText().toString();
				
				// The form is rejected if the name is empty, if the way is empty, or if all four
				// times are empty. For example, name "A", way " " and only the night time "19:00"
				// passes. The same entry with all four times blank shows the error dialog. Only
				// exact "" counts as empty, so a name made only of spaces is accepted.
				if (userRemindInfo.remindName.equals("") 
						|| userRemindInfo.remindWay.equals("") 
						|| (userRemindInfo.remindTime1.equals("") 
						&& userRemindInfo.remindTime2.equals("") 
						&& userRemindInfo.remindTime3.equals("") 
						&& userRemindInfo.remindTime4.equals("")))
				{
					String msg = getResources().getString(R.string.Remind_erro);
					new AlertDialog.Builder(Remind_MedicineAdd.this).setTitle("")
					.setMessage(msg)
					.setPositiveButton(getResources().getString(R.string.Test_confirm),
						new DialogInterface.OnClickListener() {
							// The confirm button only closes the dialog, and the form keeps what
							// the user entered.
							public void onClick(DialogInterface dialog, int which) {
							}
						}).show();
				}
				else
				{
					AddDb();
				}
			}
		});
		
		// Clear empties all six fields, including the way field that Init set to a space.
		ClearButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0){
				Medicine_Name.setText("");
				Medicine_Type.setText("");
				Medicine_MorningTime.setText("");
				Medicine_EvenTime.setText("");
				Medicine_NightTime.setText("");
				Medicine_SleepTime.setText("");
				
			}
		});
		
		// The four time handlers differ only in the target field and the starting time: morning
		// 7:00, noon 12:00, night 19:00 and sleep 22:00. Each click builds a new 24-hour
		// TimePicker, so the dialog always opens at its default time and not at the value already
		// in the field.
		Medicine_MorningTimeTouch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                  final TimePicker timePicker = new TimePicker(Remind_MedicineAdd.this);
                  timePicker.setIs24HourView(true);
                  timePicker.setCurrentHour(7);
                  timePicker.setCurrentMinute(0);
                  // Because the dialog cannot be cancelled, it closes only through OK or Cancel.
                  // OK writes the hour and minute, each passed through
                  // SharedMethod.getDisplayFormat and joined with a colon. Cancel clears the
                  // field, so it also removes a time that was set earlier.
                  new AlertDialog.Builder(Remind_MedicineAdd.this).setCancelable(false)
                  .setTitle(getResources().getString(R.string.time_setting))
                  .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() 
                  {
                      @Override
                      public void onClick(DialogInterface dialog, int which) 
                      {
                    	  int hourOfDay = timePicker.getCurrentHour();
                          int minute = timePicker.getCurrentMinute();
                          Medicine_MorningTime.setText(SharedMethod.getDisplayFormat(hourOfDay)+":"+SharedMethod.getDisplayFormat(minute));
                      }
                    }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() 
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which) 
                        {
                      	  Medicine_MorningTime.setText("");
                        }
                      }).setView(timePicker).show();
                  
            }
		});
		
		Medicine_EvenTimeTouch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                  final TimePicker timePicker = new TimePicker(Remind_MedicineAdd.this);
                  timePicker.setIs24HourView(true);
                  timePicker.setCurrentHour(12);
                  timePicker.setCurrentMinute(0);
                  new AlertDialog.Builder(Remind_MedicineAdd.this).setCancelable(false)
                  .setTitle(getResources().getString(R.string.time_setting))
                  .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() 
                  {
                      @Override
                      public void onClick(DialogInterface dialog, int which) 
                      {
                    	  int hourOfDay = timePicker.getCurrentHour();
                          int minute = timePicker.getCurrentMinute();
                          Medicine_EvenTime.setText(SharedMethod.getDisplayFormat(hourOfDay)+":"+SharedMethod.getDisplayFormat(minute));
                      }
                    }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() 
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which) 
                        {
                      	  Medicine_EvenTime.setText("");
                        }
                      }).setView(timePicker).show();
                  
            }
		});
		
		Medicine_NightTimeTouch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                  final TimePicker timePicker = new TimePicker(Remind_MedicineAdd.this);
                  timePicker.setIs24HourView(true);
                  timePicker.setCurrentHour(19);
                  timePicker.setCurrentMinute(0);
                  new AlertDialog.Builder(Remind_MedicineAdd.this).setCancelable(false)
                  .setTitle(getResources().getString(R.string.time_setting))
                  .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() 
                  {
                      @Override
                      public void onClick(DialogInterface dialog, int which) 
                      {
                    	  int hourOfDay = timePicker.getCurrentHour();
                          int minute = timePicker.getCurrentMinute();
                          Medicine_NightTime.setText(SharedMethod.getDisplayFormat(hourOfDay)+":"+SharedMethod.getDisplayFormat(minute));
                      }
                    }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() 
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which) 
                        {
                      	  Medicine_NightTime.setText("");
                        }
                      }).setView(timePicker).show();
                  
            }
		});
		
		Medicine_SleepTimeTouch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                  final TimePicker timePicker = new TimePicker(Remind_MedicineAdd.this);
                  timePicker.setIs24HourView(true);
                  timePicker.setCurrentHour(22);
                  timePicker.setCurrentMinute(0);
                  new AlertDialog.Builder(Remind_MedicineAdd.this).setCancelable(false)
                  .setTitle(getResources().getString(R.string.time_setting))
                  .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() 
                  {
                      @Override
                      public void onClick(DialogInterface dialog, int which) 
                      {
                    	  int hourOfDay = timePicker.getCurrentHour();
                          int minute = timePicker.getCurrentMinute();
                          Medicine_SleepTime.setText(SharedMethod.getDisplayFormat(hourOfDay)+":"+SharedMethod.getDisplayFormat(minute));
                      }
                    }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() 
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which) 
                        {
                      	  Medicine_SleepTime.setText("");
                        }
                      }).setView(timePicker).show();
                  
            }
		});
		
		// These two assignments keep the starting text of the name and way fields. The Save
		// handler reads both fields again before AddDb runs, so these values are replaced on each
		// save.
		userRemindInfo.remindName = Medicine_Name.getText().toString();
		userRemindInfo.remindWay = Medicine_Type.getText().toString();

	}
	
	/**
	 * The duplicate check looks only at the user id and the reminder name, not at the way or the
	 * times. A second reminder with the same name is therefore refused even when its times differ.
	 */
	protected void AddDb()
	{
		ContentValues cv = new ContentValues();
		cv.put("Userid", userRemindInfo.userID);
		cv.put("DevType", userRemindInfo.remindType);
		cv.put("RemindName", userRemindInfo.remindName);
		cv.put("RemindWay", userRemindInfo.remindWay);
		cv.put("RemindTime", userRemindInfo.remindTime1);
		cv.put("RemindTime2", userRemindInfo.remindTime2);
		cv.put("RemindTime3", userRemindInfo.remindTime3);
		cv.put("RemindTime4", userRemindInfo.remindTime4);

		// Only the count of matching rows is used, and the cursor is closed before any insert.
		Cursor cursor = db.query("RemindTable2", new String[] { "USERID","RemindName" }, "USERID=?and RemindName=?",
				new String[] { userRemindInfo.userID,userRemindInfo.remindName }, null, null, null);
		int count = cursor.getCount();
		cursor.close();
		//如果有重复的服药提醒，先进行提示
		if(count>0)
		{			
			Toast.makeText(this,getResources().getString(R.string.RemindServiceMedicine_fail) , Toast.LENGTH_SHORT).show();				
		}
		else
		{
			//如果没有重复的服药提醒，进行保存
			long result = db.insert("RemindTable2", "", cv);

			if(result !=-1)
			{
				Toast.makeText(this,getResources().getString(R.string.RemindServiceMedicine_sucess) ,Toast.LENGTH_SHORT).show();							
				// After a successful insert, the list screen opens with an empty bundle and this
				// activity finishes, the same as the back link does.
				Intent i = new Intent(Remind_MedicineAdd.this,Remind_MedicineList.class);
				Bundle bundle = new Bundle();
				i.putExtras(bundle);
				startActivity(i);
				finish();
			}
		}	
	}
	
	
	
	
	/**
	 * Inflating here and passing the view on makes every layout set by resource id go through the
	 * scaling override below.
	 */
	@Override  
	public void setContentView(int layoutResID) {  
     
	 View view=View.inflate(this, layoutResID, null);  
        setContentView(view);  
	}        
	  
	@Override  
	public void setContentView(View view)  {
		// Common.scale is shared, so the first screen to find it at 0 works it out and later
		// screens reuse that value.
		if (Common.scale == 0)  {            
			initScreenScale();  
		}  
		// The hierarchy is rescaled before super.setContentView attaches it. After this, the view
		// tree holds the scaled sizes.
		RelayoutTool.relayoutViewHierarchy(view, Common.scale);  
		super.setContentView(view);  
	}        
	  
	@Override  
	public void setContentView(View view, ViewGroup.LayoutParams params)  {  
			if (Common.scale == 0)  {
			initScreenScale();  
		}  
		RelayoutTool.relayoutViewHierarchy(view, Common.scale);  
		// Explicit layout params are scaled with the same factor, so the root view and its
		// children grow together.
		RelayoutTool.scaleLayoutParams(params, Common.scale);  
		super.setContentView(view, params);  
	}        

	private void initScreenScale()  {
		final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // The factor is the screen width divided by the 720-pixel design width. For example, a
        // 1080-pixel-wide screen gives 1.5, and a 480-pixel-wide one gives about 0.667. The cast
        // to float keeps the fraction, which integer division would drop.
        Common.scale=(float)displayMetrics.widthPixels / 720;            
	} 
	
}
