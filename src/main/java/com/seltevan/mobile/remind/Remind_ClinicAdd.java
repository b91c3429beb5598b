/*
 * Provides a form for entering a clinic follow-up reminder made of a name, an outpatient
 * department, a date and a time, and saves it as a row in RemindTable2. onCreate opens the
 * database and reads the user id before Init and ProcEvent run; ProcEvent must come second because
 * it attaches listeners to the views that Init looks up. Touching the date or time field opens a
 * picker dialog built in Init, and the picker writes its result back into that field. Save checks
 * the fields, and AddDb inserts the row and then returns to Remind_ClinicList. The setContentView
 * overrides scale every layout against a 720-pixel-wide design.
 */
package com.seltevan.mobile.remind;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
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
import com.ixmezo.healthcare.common.MyLog;
import com.seltevan.util.SharedMethod;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class Remind_ClinicAdd extends Activity{
	private LinearLayout SaveButton;
	private LinearLayout ClearButton;
	private TextView Prepage;
	private EditText Clinic_Name,Clinic_Outpatient;
	private TextView Clinic_Date,Clinic_Time;
	private String userID;
	private DatePickerDialog datePickerDialog;
	private TimePickerDialog timePickerDialog;
	private SharedPreferences sp;
	private SQLiteDatabase db;
	private DatePicker datePick;
	private Calendar mCalendar,tempCalendar;
	/**
	 * Created during field initialisation with this activity as context; the database is opened
	 * from it in onCreate and both are closed in onDestroy.
	 */
	UserDBHelper userDBHelper=new UserDBHelper(this);
	/**
	 * Written only by the date listener; true when the end of the picked day is still later than
	 * now.
	 */
	private boolean CurrentDate=false;
	
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE );
		setContentView(R.layout.remind_clinic);
		getWindow().setWindowAnimations(0);
		// AddDb inserts through this same handle.
		db=userDBHelper.getReadableDatabase();//取得讀取權限
		sp=getSharedPreferences("DATA", 0);
	    // Falls back to an empty string when no id is stored, and the row is then saved with an
	    // empty Userid.
	    userID=sp.getString("userId", "");	
	    Init();
	    ProcEvent();
	}
    private void Init(){
    	Prepage= (TextView) findViewById(R.id.Prepage);
    	SaveButton=(LinearLayout) findViewById(R.id.Save);
    	ClearButton=(LinearLayout) findViewById(R.id.Clear);
    	Clinic_Name=(EditText) findViewById(R.id.Remind_HospitalName);
    	Clinic_Outpatient=(EditText) findViewById(R.id.Remind_HospitalOutpatient);
    	Clinic_Date=(TextView) findViewById(R.id.Remind_HospitalDate);
    	Clinic_Time=(TextView) findViewById(R.id.Remind_HospitalTime);
    	//進入時間預設為當天時間
    	GregorianCalendar calendar = new GregorianCalendar();
    	// The dialogs start at today's date and the current time; MONTH is zero-based here, as
    	// DatePickerDialog expects.
    	int mYear = calendar.get(GregorianCalendar.YEAR);
        int mMonth = calendar.get(GregorianCalendar.MONTH);
        int mDay = calendar.get(GregorianCalendar.DAY_OF_MONTH);
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener(){

        	public void onDateSet(DatePicker view, int year, int month, int day) {
        		
        		//設定不允許選到現在的日期以前
        		MyLog.i("Test","Dateset");
        		// The check reads the date from the picker view, not from the year, month and day
        		// arguments.
        		if(isDateAfter(view)){
        			CurrentDate=true;
        		}else{
        			CurrentDate=false;
        		}
            	if(CurrentDate)
            	{

            		// month is zero-based, so a picked index of 0 is shown as month 1.
            		Clinic_Date.setText(String.valueOf(year)+"/"+SharedMethod.getDisplayFormat(month+1)+"/"+SharedMethod.getDisplayFormat(day));
            	}else{
            		// A rejected date leaves whatever text the field already held.
            		Toast.makeText(Remind_ClinicAdd.this, getResources().getString(R.string.Remind_NotifyError), Toast.LENGTH_SHORT).show();
            	}
        				
			}  
        },  
        mYear, mMonth, mDay);  
        // Theme 0 with is24HourView true, so hourOfDay arrives in the range 0 to 23.
        timePickerDialog = new TimePickerDialog(this, 0, new TimePickerDialog.OnTimeSetListener(){

        	 
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            
        	Clinic_Time.setText(SharedMethod.getDisplayFormat(hourOfDay)+":"+SharedMethod.getDisplayFormat(minute));
            
			}
        }, calendar.get(GregorianCalendar.HOUR_OF_DAY), calendar.get(GregorianCalendar.MINUTE), true);
    }
    //比較現在時間
    private boolean isDateAfter(DatePicker tempView) {
        // Compares the last second of the picked day with the current moment, so today is accepted
        // until 23:59:59 and any earlier day is refused.
        mCalendar = Calendar.getInstance();
        tempCalendar=Calendar.getInstance();
        tempCalendar.set(tempView.getYear(), tempView.getMonth(),
                tempView.getDayOfMonth(), 23,59,59);

        return tempCalendar.after(mCalendar);
    }
    private void ProcEvent(){
    	Prepage.setOnClickListener(new View.OnClickListener(){  
    		public void onClick(View v) {  
    			Intent i = new Intent(Remind_ClinicAdd.this,Remind_ClinicList.class);
    			Bundle bundle = new Bundle();
				i.putExtras(bundle);
				startActivity(i);
				finish();
    		}
    	});
    	SaveButton.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
    			String remindName;
    			String remindOutpatient;
    			String remindBeginDate;
    			String remindTime1;
    			remindName=Clinic_Name.getText().toString();
    			remindOutpatient=Clinic_Outpatient.getText().toString();
    			remindBeginDate=Clinic_Date.getText().toString();
    			remindTime1=Clinic_Time.getText().toString();
    			// Only the name, date and time are required; the outpatient field may be left
    			// empty.
    			if (remindName.equals("") || remindBeginDate.equals("") || remindTime1.equals("")) {
					//判斷是否有名稱及時間
					String msg = getResources().getString(R.string.Remind_erro);
					new AlertDialog.Builder(Remind_ClinicAdd.this).setTitle("")
							.setMessage(msg)
							.setPositiveButton(getResources().getString(R.string.Test_confirm), 
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											// user clicked OK
										}
									}).show();
				} else {
					AddDb(remindName, remindOutpatient, remindBeginDate, remindTime1);
				}
			}
		});

    	ClearButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Once the date and time are cleared, Save refuses to store anything until both
				// are picked again.
				Clinic_Name.setText("");
				Clinic_Outpatient.setText("");
				Clinic_Date.setText("");
				Clinic_Time.setText("");
			}
		});
    	Clinic_Date.setOnTouchListener(new View.OnTouchListener() {

    		public boolean onTouch(View v, MotionEvent event) {

    			datePickerDialog.show();
    			// Returning false leaves the touch unconsumed, so the view still runs its normal
    			// handling.
    			return false;
    		}
    	});	
    	
    	Clinic_Time.setOnTouchListener(new View.OnTouchListener() {

    		public boolean onTouch(View v, MotionEvent event) {

    			timePickerDialog.show();
    			return false;
    		}
    	});	
    }

    protected void AddDb(String remindName,String remindOutpatient,String remindBeginDate,String remindTime) {
    	
    	//RemindTable2 醫院回診
    	ContentValues cv=new ContentValues();
    	cv.put("Userid", userID);
    	cv.put("BeginDate", remindBeginDate);
    	// "BA" marks clinic reminders; Remind_ClinicList queries with the same value.
    	cv.put("DevType", "BA");
    	cv.put("RemindName", remindName);
    	// The outpatient text is stored in RemindWay, which the list screen reads back as the
    	// outpatient.
    	cv.put("RemindWay", remindOutpatient);
    	cv.put("RemindTime", remindTime);	
    	// The unused time slots are stored as empty strings.
    	cv.put("RemindTime2", "");	
    	cv.put("RemindTime3", "");
    	cv.put("RemindTime4", "");
    	
    	// SQLiteDatabase.insert returns -1 on failure; on success this screen closes and the list
    	// opens.
    	long count =db.insert("RemindTable2", "", cv);
    	if( count==-1)
    	{
    		Toast.makeText(this, getResources().getString(R.string.Data_Save_Fail), Toast.LENGTH_SHORT).show();
    	}else{
    		Toast.makeText(this, getResources().getString(R.string.Data_Save_Susses), Toast.LENGTH_SHORT).show();	
    		Intent i = new Intent(this,Remind_ClinicList.class);
			Bundle bundle = new Bundle();
			i.putExtras(bundle);
			startActivity(i);
			finish();
    	}
    }
    
	@Override
	protected void onDestroy() {
		db.close();
		userDBHelper.close();
		super.onDestroy();
	}
	@Override
	public void setContentView(int layoutResID) {
		// Inflates without a parent and passes the view to the View overload so that scaling is
		// applied.
		View view = View.inflate(this, layoutResID, null);
		setContentView(view);
	}
	@Override
	public void setContentView(View view) {
		// Common.scale is shared static state, and 0 means it has not been computed yet.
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
		RelayoutTool.scaleLayoutParams(params, Common.scale);
		super.setContentView(view, params);	
	}
	private void initScreenScale() {
		DisplayMetrics dm = getResources().getDisplayMetrics(); 
		// For example, a 1080-pixel-wide screen gives 1080 / 720 = 1.5, while a 720-pixel screen
		// gives 1.0.
		Common.scale = dm.widthPixels  / 720f;
	}
}
