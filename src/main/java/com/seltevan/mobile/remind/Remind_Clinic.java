/*
 * Shows one saved clinic reminder as read-only and lets the user delete it. onCreate reads the
 * user ID from the "DATA" preferences and "RemindId" from the extras, then loads the matching type
 * "BA" rows through UserDBHelper. It copies hospital, outpatient name, date and time into fields
 * with input turned off; the save button is emptied and the clear button is relabelled for
 * deletion. Delete removes the row from RemindTable2 through the database opened in onCreate and
 * closed in onDestroy, then returns to Remind_ClinicList. Init builds date and time picker
 * dialogs, prefilled with the current date and time, that write formatted text into the date and
 * time fields when a value is set.
 */
package com.seltevan.mobile.remind;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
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

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

public class Remind_Clinic extends Activity{
	private TextView Prepage; //回上一頁
	private LinearLayout SaveButton; //資料儲存
	private LinearLayout ClearButton; //資料刪除
	private TextView ClearText;
	
	private EditText Clinic_Outpatient; //就診門診名稱
	private EditText Clinic_Name; //就診醫院
	private TextView Clinic_Date; //就診日期
	private TextView Clinic_Time; //就診時間
	private DatePickerDialog datePickerDialog;
	private TimePickerDialog timePickerDialog;
	
	UserDBHelper userDBHelper = new UserDBHelper(this); //實體化UserDBHelper
    /**
     * Opened from userDBHelper in onCreate, used by the delete handler, and closed in onDestroy.
     */
    private SQLiteDatabase db; //操作SQLiteDatabase
    private SharedPreferences sp;
    private String userID;
    
    private String RemindId; //Remind ID
    /**
     * onCreate sets userID and remindType on this object. The loaded row then fills remindName,
     * remindWay, remindBeginDate and remindTime1.
     */
    UserDataContent.RemindInfo userRemindInfo = new UserDataContent.RemindInfo(); //編修資料用
    private boolean RecordDisplay = false; //是否只有顯示內容;(編輯鍵顯示)
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
			
		// Must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.remind_clinic);
		
		getWindow().setWindowAnimations(0);
		
		//開啟SQLiteDatabase
        db =userDBHelper.getReadableDatabase(); 
        // Mode 0 is MODE_PRIVATE.
        sp = getSharedPreferences("DATA", 0);
        userID = sp.getString("userId", "");
        userRemindInfo.userID = userID;
        userRemindInfo.remindType = "BA";
        
        //接收頁面參數
		Bundle bundle = getIntent().getExtras();
		// Without extras, RemindId stays null and is passed to the lookup and to the delete
		// handler as is.
		if(bundle!=null)
		{
			RemindId = bundle.getString("RemindId"); //獲得RemindId
			RecordDisplay = bundle.getBoolean("RecordDisplay"); //是否為編輯狀態
		}
		
		Init();
		
		//載入資料
		List<UserDataContent.RemindInfo> AccuList = new ArrayList<UserDataContent.RemindInfo>();
        //lite資料
		AccuList = userDBHelper.getRemindInfoByDbID2(userRemindInfo.userID, userRemindInfo.remindType,RemindId); //抓資料
        // Each row overwrites the same four fields, so with several rows the last one wins. With
        // no rows, the fields keep the values they had before the loop.
        for(UserDataContent.RemindInfo tmp:AccuList)
        {
        	userRemindInfo.remindName = tmp.remindName;
        	userRemindInfo.remindWay = tmp.remindWay;
        	userRemindInfo.remindBeginDate = tmp.remindBeginDate;
        	userRemindInfo.remindTime1 = tmp.remindTime1;
        }
        
      //lite資料
        Clinic_Name.setText(userRemindInfo.remindName);
		Clinic_Outpatient.setText(userRemindInfo.remindWay);
		Clinic_Date.setText(userRemindInfo.remindBeginDate);
		Clinic_Time.setText(userRemindInfo.remindTime1);
		ProcEvent();
	}
	
	@Override
	protected void onDestroy() {
		if (db != null) {
			db.close();
		}
		super.onDestroy();
	}
	
	private void Init()
	{
		//回上一頁
		Prepage = (TextView)findViewById(R.id.Prepage);
		
		SaveButton = (LinearLayout)findViewById(R.id.Save);
		ClearButton = (LinearLayout)findViewById(R.id.Clear);
		ClearText = (TextView)findViewById(R.id.textView6);
		
		// Removing the children and clearing the background leaves the save button empty.
		SaveButton.removeAllViews();
		SaveButton.setBackgroundResource(R.color.transparent);
		ClearText.setText(getResources().getString(R.string.Del));
		
		//就診名稱
		Clinic_Outpatient = (EditText)findViewById(R.id.Remind_HospitalOutpatient);
		// TYPE_NULL turns off keyboard input, so these fields only display the loaded reminder.
		Clinic_Outpatient.setInputType(InputType.TYPE_NULL);
		
		Clinic_Name = (EditText)findViewById(R.id.Remind_HospitalName);
		Clinic_Name.setInputType(InputType.TYPE_NULL);
		
		Clinic_Date = (TextView)findViewById(R.id.Remind_HospitalDate);
		Clinic_Date.setInputType(InputType.TYPE_NULL);
		
		Clinic_Time = (TextView)findViewById(R.id.Remind_HospitalTime);
		Clinic_Time.setInputType(InputType.TYPE_NULL);
		
		// 日期: 現在時間
    	GregorianCalendar calendar = new GregorianCalendar();
        // monthOfYear is 0-based, so 1 is added before formatting. The text is year, month and day
        // joined by slashes.
        datePickerDialog = new DatePickerDialog(this,new DatePickerDialog.OnDateSetListener(){ 
        	@Override 
        	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth){ 
        		Clinic_Date.setText(String.valueOf(year)+"/"+SharedMethod.getDisplayFormat(monthOfYear+1)+"/"+SharedMethod.getDisplayFormat(dayOfMonth)); 
          	} 
        },calendar.get(GregorianCalendar.YEAR),calendar.get(GregorianCalendar.MONTH),calendar.get(GregorianCalendar.DATE)); 
        
        //時間: 現在時間
        timePickerDialog = new TimePickerDialog(this, 0, new TimePickerDialog.OnTimeSetListener() {
			// The last constructor argument, true, selects 24-hour mode. The text is hour and
			// minute joined by a colon.
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				Clinic_Time.setText(SharedMethod.getDisplayFormat(hourOfDay)+":"+SharedMethod.getDisplayFormat(minute));
			}
		}, calendar.get(GregorianCalendar.HOUR_OF_DAY),calendar.get(GregorianCalendar.MINUTE),true);  
	}
	
	private void ProcEvent()
	{
		//就診名稱
		Clinic_Name.setText(userRemindInfo.remindName);
		
		//回上一頁
		Prepage.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// Opens the list with an empty bundle and finishes this screen so it is not kept
				// on the back stack.
				Intent i = new Intent(Remind_Clinic.this, Remind_ClinicList.class);
				
				Bundle bundle = new Bundle();
				
				i.putExtras(bundle);
				Remind_Clinic.this.startActivity(i);
				Remind_Clinic.this.finish();
				
			}
			
		});
		
		//刪除
		ClearButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {

				// The row is selected by its ID column compared against RemindId as text.
				long result = db.delete("RemindTable2", "ID=?", new String[]{String.valueOf(RemindId)});
				if (result == -1) 
				{
					Toast.makeText(Remind_Clinic.this, getResources().getString(R.string.Data_Del_Fail), Toast.LENGTH_SHORT).show();
				} 
				else 
				{
					// On success, the list is reopened and this screen is finished, so the deleted
					// record's view does not stay on the back stack.
					Toast.makeText(Remind_Clinic.this, getResources().getString(R.string.Data_Del_Susses), Toast.LENGTH_SHORT).show();
					Intent i = new Intent(Remind_Clinic.this, Remind_ClinicList.class);
					
					Bundle bundle = new Bundle();
					
					i.putExtras(bundle);
					Remind_Clinic.this.startActivity(i);
					Remind_Clinic.this.finish();
				}
			}
			
		});
		
	}
	
    /**
     * Inflates with no parent so the whole tree can be rescaled before it is attached.
     */
    public void setContentView(int layoutResID) {
    	View view = View.inflate(this, layoutResID, null);
    	setContentView(view);
    }
    
	public void setContentView(View view) {
		// The scale is computed only while Common.scale is still 0, so screens that read
		// Common.scale share one value.
		if (Common.scale == 0) initScreenScale();
		RelayoutTool.relayoutViewHierarchy(view, Common.scale);
		super.setContentView(view);
	}
	
	
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		if (Common.scale == 0) {
			initScreenScale();
		}
		RelayoutTool.relayoutViewHierarchy(view, Common.scale);
		// The explicit LayoutParams are scaled with the same factor as the views.
		RelayoutTool.scaleLayoutParams(params, Common.scale);
		super.setContentView(view, params);
	}
	
	private void initScreenScale() {
		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		// For example, a 1440-pixel-wide display gives 1440 / 720 = 2.0.
		Common.scale = (float) dm.widthPixels / 720.0F;
	}
	
}
