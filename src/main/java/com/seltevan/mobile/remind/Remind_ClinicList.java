/*
 * Shows the current user's clinic reminders of type "BA" as stacked rows, each reading
 * "name-outpatient" and "date time" and carrying its own delete icon. Every row's layout is tagged
 * with its numeric reminder id, and tapping it opens Remind_Clinic in display mode with that id.
 * Deleting asks for confirmation, removes the row from RemindTable2 and then restarts this
 * activity so the list is rebuilt from the database. The add icon opens Remind_ClinicAdd, and the
 * back label finishes the screen with RESULT_OK. Layouts are scaled against a 720-pixel width in
 * the same way as on the add screen.
 */
package com.seltevan.mobile.remind;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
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
import com.seltevan.util.UserDataContent;

import java.util.ArrayList;
import java.util.List;

public class Remind_ClinicList extends Activity implements View.OnClickListener{
	// 基礎設定
	private SQLiteDatabase db;
	/**
	 * Built at field initialisation; onDestroy closes the database opened from it.
	 */
	UserDBHelper userDBHelper = new UserDBHelper(this);
	private SharedPreferences sp;
	private String userID;
	private LayoutInflater layoutInflater;
	private View fromLayout;
	// 其他元件
	private TextView Prepage;
	private ImageView AddButton;
	private TextView MeasurTime;
	private LinearLayout List_layout;
	
	/**
	 * Holds the reminder for the current loop pass; each row reads its values from it during that
	 * pass only.
	 */
	private UserDataContent.RemindInfo map;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.remind_cliniclist);
		getWindow().setWindowAnimations(0);
		// The delete handlers remove rows through this handle.
		db=userDBHelper.getReadableDatabase();//取得讀取權限
		Init();
		sp=getSharedPreferences("DATA", 0);
	    userID=sp.getString("userId", "");
		List<UserDataContent.RemindInfo> RemindInfo2Display = new ArrayList<UserDataContent.RemindInfo>();
		// The empty list created above is replaced by the helper's result.
		RemindInfo2Display=userDBHelper.getAllRemindInfoByUserId2(userID,"BA");
		
		
		layoutInflater = getLayoutInflater();
		List_layout=(LinearLayout)findViewById(R.id.list_layout); 
		for (int i = 0; i < RemindInfo2Display.size(); i++) {
			map = RemindInfo2Display.get(i);
			String name = map.remindName;
			String Outpatient=map.remindWay;
			// Declared final so the delete listener can use it when building its where clause.
			final String remindId = map.remindID;
			String BeginDate = map.remindBeginDate;
			String remindTime1 = map.remindTime1;
			LinearLayout layout;
			TextView MeasurName;
			ImageView DelButton;
			//將remindID轉成int形態,記錄點到提醒需要帶值進去提醒輸入的介面
			final int afterConvert = Integer.parseInt(remindId);
			// Rows alternate between layouts: indexes 0, 2, 4 use remind_measure_form and indexes
			// 1, 3, 5 use the white variant, while the two branches are otherwise identical.
			if (i % 2 == 0) {
				fromLayout = layoutInflater.inflate(R.layout.remind_measure_form, null, false);
				//relayout
				RelayoutTool.relayoutViewHierarchy(fromLayout, Common.scale); 
				layout = (LinearLayout) fromLayout.findViewById(R.id.layout);
				MeasurName = (TextView) fromLayout.findViewById(R.id.textView1);
				MeasurTime = (TextView) fromLayout.findViewById(R.id.textView2);
				DelButton=(ImageView) fromLayout.findViewById(R.id.imageView1); 
				// The Integer tag is what onClick(View) later unboxes and forwards.
				layout.setTag(afterConvert);
				MeasurName.setTag(afterConvert);
				MeasurName.setText(name+"-"+Outpatient);
				MeasurTime.setText(BeginDate +" "+remindTime1);
				List_layout.addView(fromLayout);
				
				// Only the row layout is registered with the activity as listener, so onClick
				// always receives a view that carries an integer tag.
				layout.setOnClickListener(this);
				DelButton.setOnClickListener(new View.OnClickListener(){  
					public void onClick(View v) {
						//刪除前先詢問
						AlertDialog.Builder builder = new AlertDialog.Builder(Remind_ClinicList.this);
						builder.setMessage(Remind_ClinicList.this.getResources().getString(R.string.Data_Del));
						// The delete action sits on the negative button and the cancel action on
						// the positive one.
						builder.setNegativeButton(Remind_ClinicList.this.getResources().getString(R.string.Data_Del_OK),
								new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								
								// delete returns the number of rows removed.
								long count =db.delete("RemindTable2", "ID="+remindId, null);
								if( count==-1)
								{				        	
						    		Toast.makeText(Remind_ClinicList.this, getResources().getString(R.string.Data_Del_Fail), Toast.LENGTH_SHORT).show();				        	
								}else{
						    		Toast.makeText(Remind_ClinicList.this, getResources().getString(R.string.Data_Del_Susses), Toast.LENGTH_SHORT).show();	
						    		// Starting this activity again and finishing the current
						    		// instance redraws the list without the deleted row.
						    		Intent i = new Intent(Remind_ClinicList.this,Remind_ClinicList.class);
									Bundle bundle = new Bundle();
									i.putExtras(bundle);
									startActivity(i);
									finish();
								}
							}
						});
						builder.setPositiveButton(Remind_ClinicList.this.getResources().getString(R.string.Data_Del_Cancel),
								new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// User cancelled the dialog
							}
						});
						builder.create().show();	
					}
				});
			} else {
				// Same wiring as the even branch, using the white row layout.
				fromLayout = layoutInflater.inflate(R.layout.remind_measure_form_white, null, false);
				//relayout
				RelayoutTool.relayoutViewHierarchy(fromLayout, Common.scale); 
				layout = (LinearLayout) fromLayout.findViewById(R.id.layout);
				MeasurName = (TextView) fromLayout.findViewById(R.id.textView1);
				MeasurTime = (TextView) fromLayout.findViewById(R.id.textView2);
				DelButton=(ImageView) fromLayout.findViewById(R.id.imageView1);  
				layout.setTag(afterConvert);
				MeasurName.setTag(afterConvert);
				MeasurName.setText(name+"-"+Outpatient);
				MeasurTime.setText(BeginDate +" "+remindTime1);
				
				List_layout.addView(fromLayout);

				layout.setOnClickListener(this);
				DelButton.setOnClickListener(new View.OnClickListener(){  
					public void onClick(View v) {
						//刪除前先詢問
						AlertDialog.Builder builder = new AlertDialog.Builder(Remind_ClinicList.this);
						builder.setMessage(Remind_ClinicList.this.getResources().getString(R.string.Data_Del));
						builder.setNegativeButton(Remind_ClinicList.this.getResources().getString(R.string.Data_Del_OK),
								new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								
								long count =db.delete("RemindTable2", "ID="+remindId, null);
								if( count==-1)
								{				        	
						    		Toast.makeText(Remind_ClinicList.this, getResources().getString(R.string.Data_Del_Fail), Toast.LENGTH_SHORT).show();				        	
								}else{
						    		Toast.makeText(Remind_ClinicList.this, getResources().getString(R.string.Data_Del_Susses), Toast.LENGTH_SHORT).show();	
						    		Intent i = new Intent(Remind_ClinicList.this,Remind_ClinicList.class);
									Bundle bundle = new Bundle();
									i.putExtras(bundle);
									startActivity(i);
									finish();
								}
							}
						});
						builder.setPositiveButton(Remind_ClinicList.this.getResources().getString(R.string.Data_Del_Cancel),
								new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// User cancelled the dialog
							}
						});
						builder.create().show();	
					}
				});
			}
		}
		ProcEvent();
	}
	@Override
	protected void onDestroy() {
		// Guards against onDestroy running before onCreate has assigned db.
		if (db != null) {
			db.close();
		}
		super.onDestroy();
	}
	private void Init(){
		Prepage = (TextView) findViewById(R.id.Prepage);
		AddButton= (ImageView) findViewById(R.id.add);
	}

	//點選項目時,跳到Remind_Clinic頁面並將ID帶出
	public void onClick(View v) {
		// Unboxes the tag set on each row layout; a view without an Integer tag would fail here.
		int tag =(Integer)v.getTag();
		String tagStr = String.valueOf(tag);
		Intent i = new Intent(this, Remind_Clinic.class);
		Bundle bundle = new Bundle();
		// RecordDisplay set to true, together with the reminder id as a string, is what
		// Remind_Clinic receives.
		bundle.putBoolean("RecordDisplay", true);
		bundle.putString("RemindId", tagStr);
		i.putExtras(bundle);
		startActivity(i);
		finish();
	}
	
	private void ProcEvent(){
		Prepage.setOnClickListener(new View.OnClickListener(){  
			public void onClick(View v) {  
				Intent intent_return = new Intent();
                Bundle bundle = new Bundle();
				intent_return.putExtras(bundle);
				// Returns RESULT_OK with an empty bundle to whichever activity started this one
				// for a result.
				setResult(Activity.RESULT_OK, intent_return);
				finish();
			}
		});
		AddButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				Intent i = new Intent(Remind_ClinicList.this,Remind_ClinicAdd.class);
				Bundle bundle = new Bundle();
				i.putExtras(bundle);
				startActivity(i);
				// Finishing here means the add screen's return opens a fresh list that already
				// includes the new reminder.
				finish();
			}
		});
	}
	
	
	@Override
    public void setContentView(int layoutResID) {
        // Sends the inflated view through the View overload so that scaling is applied.
        View view = View.inflate(this, layoutResID, null);
        setContentView(view);
    }
	
	@Override
    public void setContentView(View view) {
        // Computed only once and shared with the other screens through Common.scale.
        if(Common.scale==0){
            initScreenScale();
        }
        //重新設定layout大小
        RelayoutTool.relayoutViewHierarchy(view, Common.scale);
        super.setContentView(view);
    }
	
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if(Common.scale==0){
            initScreenScale();
        }
        //重新設定layout大小
        RelayoutTool.relayoutViewHierarchy(view, Common.scale);
        //依比例調整LayoutParams
        RelayoutTool.scaleLayoutParams(params, Common.scale);
        super.setContentView(view, params);; 
    }	
	
	/** 初始化螢幕縮放比例 */
    private void initScreenScale(){
        DisplayMetrics dm = getResources().getDisplayMetrics(); 
        // For example, a 1440-pixel-wide screen gives 1440 / 720 = 2.0.
        Common.scale = dm.widthPixels  / 720f;
    }
}
