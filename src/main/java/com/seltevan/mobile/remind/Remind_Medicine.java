/*
 * Shows one stored medicine reminder so it can be edited or deleted. onCreate opens the database,
 * reads the user id from the "DATA" preferences and loads the record matching RemindId with type
 * "ME" into userRemindInfo. Init then binds the views and builds four 24-hour time pickers, and
 * ProcEvent fills the fields and attaches the listeners. Each picker callback writes the chosen
 * time to both its field and userRemindInfo, which updateDb writes back to RemindTable2 by ID.
 * Back, a successful delete and a successful save all open Remind_MedicineList and finish this
 * screen.
 */
package com.seltevan.mobile.remind;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

public class Remind_Medicine extends Activity{
    private TextView Prepage;
    private LinearLayout SaveButton;
    private LinearLayout DelButton;
    private EditText Medicine_Name;
	private EditText Medicine_Type;
    private EditText Medicine_MorningTime;
    private EditText Medicine_EvenTime;
    private EditText Medicine_NightTime;
    private EditText Medicine_SleepTime;
	private Cursor cursor;
	private TextView ClearText;

	private TimePickerDialog timePickerDialog;
	private TimePickerDialog timePickerDialog_MorningTime;
	private TimePickerDialog timePickerDialog_EvenTime;
	private TimePickerDialog timePickerDialog_NightTime;
	private TimePickerDialog timePickerDialog_SleepTime;
	private GregorianCalendar calendar;
	/**
	 * Working copy of the reminder: userID and remindType are set in onCreate, name, way and times
	 * come from the loaded record, and the pickers overwrite the times; updateDb persists exactly
	 * these fields.
	 */
	UserDataContent.RemindInfo userRemindInfo = new UserDataContent.RemindInfo();
	UserDBHelper userDBHelper = new UserDBHelper(this);
	SQLiteDatabase db;
	private boolean RecordDisplay;	//是否显示该数据
	/**
	 * Taken from the intent extras and used as the row key for the lookup, delete and update; it
	 * stays null when the intent carries no extras.
	 */
	private String RemindId;	//数据ID
	private String userID;
	private SharedPreferences sp;
	/**
	 * After onCreate this points to the last record in the loaded list, or stays null when nothing
	 * matched.
	 */
	private UserDataContent.RemindInfo map=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
		// 保持屏幕常亮
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
        		WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.remind_medicine);
		this.getWindow().setWindowAnimations(0);
		UserDBHelper userDBHelper = new UserDBHelper(this);
		// Kept open for the activity's lifetime because the delete and update handlers reuse it;
		// onDestroy closes it.
		db = userDBHelper.getReadableDatabase();
		sp = getSharedPreferences("DATA", 0);
		userID = sp.getString("userId", "");
		userRemindInfo.userID = userID;
		userRemindInfo.remindType = "ME";
        
        Bundle extras = getIntent().getExtras();
        // Without extras RemindId stays null and RecordDisplay false.
        if(extras != null){
            RemindId = extras .getString("RemindId");
            RecordDisplay = extras .getBoolean("RecordDisplay");
        }

        List<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
        List<UserDataContent.RemindInfo> userRemindInfo2Display = userDBHelper.getRemindInfoByDbID2(userRemindInfo.userID,userRemindInfo.remindType,this.RemindId);
        // If several rows match, the fields of the last one win; if none match, userRemindInfo
        // keeps only userID and remindType.
        for(UserDataContent.RemindInfo remind : userRemindInfo2Display){
        	userRemindInfo.remindName = remind.remindName;
        	userRemindInfo.remindWay= remind.remindWay;
        	userRemindInfo.remindTime1 = remind.remindTime1;
        	userRemindInfo.remindTime2 = remind.remindTime2;
        	userRemindInfo.remindTime3 = remind.remindTime3;
        	userRemindInfo.remindTime4 = remind.remindTime4;
        }
        for(int i = 0;i<userRemindInfo2Display.size();i++){
        	map = userRemindInfo2Display.get(i);
        	String remindName = map.remindName;
        }
		// Order matters: the record must be loaded before Init, which shows remindName and
		// remindTime1, and Init must run before ProcEvent, which uses the views and dialogs Init
		// creates.
		Init();
		ProcEvent();
		
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
	}
	
	@SuppressLint("ResourceAsColor")
	private void Init() {
		Prepage = (TextView)findViewById(R.id.Prepage);
		SaveButton = (LinearLayout)findViewById(R.id.Save);
		DelButton = (LinearLayout)findViewById(R.id.Clear);
		ClearText = (TextView)findViewById(R.id.textView9);
		// The save area is emptied and made transparent, so this screen offers no visible save
		// control; the other button is labelled as delete.
		SaveButton.removeAllViews();
		SaveButton.setBackgroundResource(R.color.transparent);
		ClearText.setText(getResources().getString(R.string.Del));

		Medicine_Name = (EditText)findViewById(R.id.medicine_name);
		Medicine_Name.setText(userRemindInfo.remindName);
		// TYPE_NULL keeps the soft keyboard from opening; the time fields get the same setting so
		// times are changed only through the pickers.
		Medicine_Name.setInputType(InputType.TYPE_NULL);
		Medicine_Type = (EditText)findViewById(R.id.medicine_type);
		Medicine_MorningTime = (EditText)findViewById(R.id.medicine_time1);
		Medicine_MorningTime.setInputType(InputType.TYPE_NULL);
		Medicine_MorningTime.setText(userRemindInfo.remindTime1);
		calendar = new GregorianCalendar();
		// Opens at 07:00 in 24-hour mode whatever the stored time is; the result text is the two
		// getDisplayFormat results joined by a colon, for example hour 7 and minute 5 give
		// getDisplayFormat(7) + ":" + getDisplayFormat(5).
		timePickerDialog_MorningTime = new TimePickerDialog(this,
			0, new TimePickerDialog.OnTimeSetListener() {
				@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		    Medicine_MorningTime.setText(SharedMethod.getDisplayFormat(hourOfDay) +
		    ":" + SharedMethod.getDisplayFormat(minute));
			userRemindInfo.remindTime1 = SharedMethod.getDisplayFormat(hourOfDay) +
		    ":" + SharedMethod.getDisplayFormat(minute);
		}
	}, 7, 0, true);	
		Medicine_EvenTime = (EditText)findViewById(R.id.medicine_time2);
		Medicine_EvenTime.setInputType(InputType.TYPE_NULL);
		// Placeholder only; ProcEvent replaces it with remindTime2 right after Init returns.
		Medicine_EvenTime.setText("12:00");
		timePickerDialog_EvenTime = new TimePickerDialog(this,
			0, new TimePickerDialog.OnTimeSetListener() {
				@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			Medicine_EvenTime.setText(SharedMethod.getDisplayFormat(hourOfDay) +
		    ":" + SharedMethod.getDisplayFormat(minute));
			userRemindInfo.remindTime2 = SharedMethod.getDisplayFormat(hourOfDay) +
		    ":" + SharedMethod.getDisplayFormat(minute);
		}
	}, 12, 0, true);
		Medicine_NightTime = (EditText)findViewById(R.id.medicine_time3);
		Medicine_NightTime.setInputType(InputType.TYPE_NULL);
		// The shown placeholder "06:00" differs from the 18:00 this picker opens at; ProcEvent
		// replaces the text with remindTime3 anyway.
		Medicine_NightTime.setText("06:00");
		timePickerDialog_NightTime = new TimePickerDialog(this,
			0, new TimePickerDialog.OnTimeSetListener() {
				@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			Medicine_NightTime.setText(SharedMethod.getDisplayFormat(hourOfDay) +
		    ":" + SharedMethod.getDisplayFormat(minute));
			userRemindInfo.remindTime3 = SharedMethod.getDisplayFormat(hourOfDay) +
		    ":" + SharedMethod.getDisplayFormat(minute);
		}
	}, 18, 0, true);
		Medicine_SleepTime = (EditText)findViewById(R.id.medicine_time4);
		Medicine_SleepTime.setInputType(InputType.TYPE_NULL);
		// This picker opens at 00:00, while the placeholder text reads 22:00.
		Medicine_SleepTime.setText("22:00");
		timePickerDialog_SleepTime = new TimePickerDialog(this,
			0, new TimePickerDialog.OnTimeSetListener() {
				@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			Medicine_SleepTime.setText(SharedMethod.getDisplayFormat(hourOfDay) +
		    ":" + SharedMethod.getDisplayFormat(minute));
			userRemindInfo.remindTime4 = SharedMethod.getDisplayFormat(hourOfDay) +
		    ":" + SharedMethod.getDisplayFormat(minute);
		}
	}, 0, 0, true);
	}

	/**
	 * Copies the stored values into the fields, overriding the placeholder texts set in Init, then
	 * wires navigation, delete and the time pickers.
	 */
	private void ProcEvent() {
		Medicine_Type.setText(userRemindInfo.remindWay);
		Medicine_MorningTime.setText(userRemindInfo.remindTime1);
		Medicine_EvenTime.setText(userRemindInfo.remindTime2);
		Medicine_NightTime.setText(userRemindInfo.remindTime3);
		Medicine_SleepTime.setText(userRemindInfo.remindTime4);
		
		Prepage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The list screen is started with an empty bundle and this activity finishes, so
				// it does not remain on the back stack.
				Intent i = new Intent(Remind_Medicine.this,Remind_MedicineList.class);
				Bundle data = new Bundle();
				i.putExtras(data);
				startActivity(i);
				finish();	
			}
		});
		
		DelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// delete returns the number of rows removed; zero means no row had this ID, so the
				// user sees the failure toast and stays on the screen.
				if(db.delete("RemindTable2", "ID=?", new String[]{String.valueOf(RemindId)}) <= 0){
					Toast.makeText(Remind_Medicine.this, getResources().getString(R.string.Data_Del_Fail), Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(Remind_Medicine.this, getResources().getString(R.string.Data_Del_Susses), Toast.LENGTH_SHORT).show();
					Intent i = new Intent(Remind_Medicine.this,Remind_MedicineList.class);
					Bundle data = new Bundle();
					i.putExtras(data);
				    startActivity(i);
				    finish();
				}
			}
		});
		
		// Any touch event on the field shows the picker; returning false lets the EditText still
		// handle the event itself.
		Medicine_MorningTime.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				timePickerDialog_MorningTime.show();
				return false;
			}
		});
		Medicine_EvenTime.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				timePickerDialog_EvenTime.show();
				return false;
			}
		});
		Medicine_NightTime.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				timePickerDialog_NightTime.show();
				return false;
			}
		});
		Medicine_SleepTime.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				timePickerDialog_SleepTime.show();
				return false;
			}
		});
		// Name and way are read from the fields once, at setup; updateDb writes these captured
		// values, not whatever the fields hold later.
		userRemindInfo.remindName = Medicine_Name.getText().toString();
		userRemindInfo.remindWay = Medicine_Type.getText().toString();
	}
	
	
	
	 /**
	  * Collects every reminder column from userRemindInfo and updates the row whose ID equals
	  * RemindId; on success it shows a toast and returns to the list screen.
	  */
	 protected void updateDb() {
		 
		 ContentValues cv = new ContentValues();
		 cv.put("Userid", userRemindInfo.userID);
	        cv.put("DevType", userRemindInfo.remindType);
	        cv.put("RemindName", userRemindInfo.remindName);
	        cv.put("RemindWay", userRemindInfo.remindWay);
	        cv.put("RemindTime", userRemindInfo.remindTime1);
	        cv.put("RemindTime2",userRemindInfo.remindTime2);
	        cv.put("RemindTime3",userRemindInfo.remindTime3);
	        cv.put("RemindTime4",userRemindInfo.remindTime4);
	        
	        cursor = db.query("RemindTable2", new String[] {"USERID"},
	                "Userid=?", new String[] {userRemindInfo.userID}, null, null, null);
	        // update reports the number of affected rows; only the -1 result takes the failure
	        // branch here.
	        if(db.update("RemindTable2", cv, "ID=?", new String[]{RemindId}) == -1){
	        	Toast.makeText(this, getResources().getString(R.string.Data_Save_Fail), Toast.LENGTH_SHORT).show();
	        }else {
	        	Toast.makeText(this, getResources().getString(R.string.Data_Save_Susses), Toast.LENGTH_SHORT).show();
	        	Intent i = new Intent(Remind_Medicine.this,Remind_MedicineList.class);
		        Bundle data = new Bundle();
			    i.putExtras(data);
				startActivity(i);
				finish();
	        }
	    }

	@Override
	protected void onDestroy() {
		// Closes the connection opened in onCreate; the null check covers an activity destroyed
		// before that point.
		if (db != null) {
			db.close();
		}
		super.onDestroy();
	}

	@Override
	public void setContentView(int layoutResID) {
	    // Inflates without a parent and routes through setContentView(View) so the layout is
	    // rescaled before it is shown.
	    View view = View.inflate(this, layoutResID, null);
	    setContentView(view);
	}

	/**
	 * 这里面做leftMargin等数据的重新计算，缩放UI的代码
	 */
	@Override
	public void setContentView(View view) {
	    // The scale is a static shared across screens and computed only while it is still zero, so
	    // the first screen to set content fixes it for all.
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
	    // Explicit layout params are scaled with the same factor as the view tree so sizes stay
	    // consistent.
	    RelayoutTool.scaleLayoutParams(params, Common.scale);
	    super.setContentView(view, params);
	}

	/**
	 * 这个方法计算UI缩放比率的代码，只需要计算一次。
	 */
	private void initScreenScale() {
	    DisplayMetrics metrics = getResources().getDisplayMetrics();

	    // Scale is relative to a 720-pixel-wide layout, as on the other screens, e.g. 1080 / 720 =
	    // 1.5; it uses the width in the orientation active on first computation.
	    Common.scale = metrics.widthPixels / ((float) 720);
	}

}
