/*
 * Adds a member account on this device, either by logging in with an existing account or by
 * registering a new one first. On start it posts an encrypted service-list request, lets the user
 * pick a location from the reply and points Common.WEB_API_URL at that location's service address,
 * which every later request is sent to. Logging in through LoginProcess needs an account, a
 * password and a picked photo; a reply with Result A01 leads to AddDB, which saves the reply's
 * user fields to SharedPreferences, inserts a MemberTable row if the account is new and opens
 * Login_Photo. Registering through AddMember posts the form and, on A01, logs in with the ID
 * number and password it just sent. The shared dialog and Photo fields, and MembersInfo, tie these
 * steps together.
 */
package com.seltevan.mobile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.DatePickerDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmezo.healthcare.common.AES;
import com.seltevan.mobile.common.Common;
import com.seltevan.mobile.common.RelayoutTool;
import com.seltevan.mobile.common.UserDBHelper;
import com.seltevan.util.JsonUtil;
import com.ixmezo.healthcare.common.MyLog;
import com.seltevan.util.UserDataContent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every network task below is an AsyncTask: doInBackground runs off the main thread and
 * onPostExecute runs back on it, which is where all view, toast and dialog calls happen.
 */
public class Login_AddAcount extends Activity {

	private static final String TAG = Login_AddAcount.class.getSimpleName();
	
	/**
	 * Account, password and Base64 photo of the member being added. The login form, AddMember and
	 * onActivityResult fill it, and AddDB reads it.
	 */
	UserDataContent.Members MembersInfo = new UserDataContent.Members();
	/**
	 * Built during field initialisation with this activity as context. db is opened from it in
	 * onCreate, before AddDB can run.
	 */
	UserDBHelper userDBHelper = new UserDBHelper(this);
	SQLiteDatabase db;
	private EditText Account, Password;
	private ImageView Photo;
	private ImageButton Add_Button,Photo_Button,Cancel_Button;
	/**
	 * loginStatus holds the last Result code parsed by LoginProcess and is saved by saveLoginData.
	 */
	private String dayOfMonthStr,monthOfYearStr,loginStatus;
	/**
	 * The user fields are copied from the login reply and written out by saveLoginData.
	 * encryptedParams here is the one GetUserDataAPI writes, since that task declares no field of
	 * its own.
	 */
	private String userID,userName,userSex,userAge,userHeight,userWeight,encryptedParams;
	private TextView RegisterButton,Birth_ET, Hospital_Name,textView_version;
	/**
	 * Holds whichever dialog was created last, either the location chooser or the register form.
	 * The dismiss and cancel calls in the handlers act on that one.
	 */
	private AlertDialog dialog;
	private EditText Idno_ET, Name_ET,Cellphone_ET,password_ET,passwordrp_ET ,Height_ET;
	private RadioGroup Sex_ET;
	private String[] Station_name;
	private RadioButton SexBoy_Button,SexGirl_Button;
	private String SexStr;
	// The two name lists start empty: a reply other than A01 leaves them as they are.
	private String[] bucdList,butitleList = new String[0],deptnameList = new String[0],deptcdList;
	/**
	 * These are the codes AddMember sends. RegisterButton sets them to fixed values each time the
	 * form opens.
	 */
	private String BucdStr,deptcdStr;
	private Button button_confirm;
	/**
	 * LocateName starts empty. onCreate replaces it from preferences, and the location spinner
	 * replaces it again.
	 */
	private String BucdName, bucdStr,version,Location,LocateName = "";
	private Spinner bucd_SP,Station_SP;
	private ArrayAdapter<String> LocationList;
	private Spinner LocationSpinner;
	/**
	 * The DATA preference file, shared by the location choice and saveLoginData.
	 */
	private SharedPreferences sp;
	private View Pop_view;
	//Location
	private ArrayList<String> LocateNameArray =new ArrayList<String>(); 
	private ArrayList<JSONArray> LocateServiceItemArray=new ArrayList<JSONArray>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which here goes through the rescaling overrides at the
		// end of the class.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_acount);
		getWindow().setWindowAnimations(0);
		db = userDBHelper.getReadableDatabase();

		sp = getSharedPreferences("DATA", MODE_PRIVATE);
		// Lets the version label show the last chosen location before the new service list
		// arrives.
		LocateName = sp.getString("location_name", "");
		
		PackageManager pm = this.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
		    // versionName feeds the version label in ProcEvent and ChooseLocate.
		    version=pi.versionName;
		    
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		
		/********* initialize gloable variables in common.java **************************/
		Common.WEB_API_URL = System.getProperty("web.api.url", "http://203.0.113.10:8084/met");
		JsonUtil jsonData = new JsonUtil();
    	// JsonUtil builds the service-list request body, and GetUserDataAPI encrypts and posts it.
    	String jsonString = jsonData.genJsonServiceIP();
    	// The reply is handled in onPostExecute on the main thread, which can only run after
    	// onCreate returns. By then Init and ProcEvent below have set up the views it uses.
    	new GetUserDataAPI().execute(Common.WEB_API_URL, jsonString);
    	
		// Init must come before ProcEvent, which attaches listeners to the views Init looks up.
		Init();
		// With an empty photo, both the login and register checks refuse to continue until a
		// picture is picked.
		MembersInfo.photo="";
		ProcEvent();
	};
	
	
	/**
	 * Builds a dialog listing the location names fetched by GetUserDataAPI. Its confirm button
	 * stores the chosen name, refreshes the version label and switches Common.WEB_API_URL to the
	 * matching service address.
	 */
	private void ChooseLocate(){
		Pop_view = LayoutInflater.from(this).inflate(R.layout.choose_location,
				null);
		LocationSpinner = (Spinner) Pop_view.findViewById(R.id.spinner_location);
		LocationList = new ArrayAdapter<String>(this, R.layout.spinner_item, LocateNameArray);
		LocationSpinner.setAdapter(LocationList);
		button_confirm = (Button) Pop_view.findViewById(R.id.button_confirm);
		
		AlertDialog.Builder builder = new Builder(this);
		builder.setView(Pop_view);
		// Not cancelable, so back or an outside tap cannot close it; only the confirm button does.
		builder.setCancelable(false);
		dialog = builder.create();
		dialog.show();
		LocationSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				
				// The spinner also reports its first item once it is laid out, so LocateName holds
				// a listed name even if the user never changes the selection.
				LocateName = LocateNameArray.get(position).toString(); 
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			
			}
			
		});
		
		button_confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor editor = sp.edit();
				// Saved so the next onCreate can show the same location in the label straight
				// away.
				editor.putString("location_name", LocateName);
				editor.commit();

				// Refreshed at once so the chosen location shows without reopening the screen.
				textView_version.setText("版本:"+version+" "+LocateName);
				
				// Finds the index of the chosen name and reads the service items stored at that
				// same index.
				for(int i=0;i<LocateNameArray.size();i++){
					String locateName=LocateNameArray.get(i).toString();
					String ServiceIP="";
					
					if(LocateName.equals(locateName)){
						JSONArray ServiceItemArray=LocateServiceItemArray.get(i);
						for(int j=0;j<ServiceItemArray.length();j++){
							try {
								JSONObject jsonObject = ServiceItemArray.getJSONObject(j);
								ServiceIP=jsonObject.getString("ServiceIP");
								String ServiceAddr=jsonObject.getString("ServiceAddr");
								// Only items whose ServiceIP equals this code change the base URL.
								// If several match, the last one wins; if none match, the URL
								// keeps its previous value.
								if(ServiceIP.equals("C0006401")){
									Common.WEB_API_URL=ServiceAddr;
								}
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}
				
				// Closes the location dialog after the URL has been chosen.
				dialog.cancel();
			}
		});
		
	}
	
	
	
	/**
	 * Looks up the activity's own views. The register form later swaps Photo and Photo_Button for
	 * its own views, and its dismiss listener looks these up again.
	 */
	private void Init() {
		Account=(EditText)findViewById(R.id.Account_ET);
		Password=(EditText)findViewById(R.id.Password_ET);
		Photo=(ImageView)findViewById(R.id.Photo);
		Photo_Button=(ImageButton)findViewById(R.id.TakePhoto);
		Add_Button=(ImageButton)findViewById(R.id.Add);
		RegisterButton=(TextView)findViewById(R.id.textView20);
		textView_version=(TextView)findViewById(R.id.textVIew_version);

	}

	/**
	 * Attaches the photo picker, add-account and register handlers to the views found by Init,
	 * after setting the version label.
	 */
	private void ProcEvent() {
		textView_version.setText("版本:"+version+" "+LocateName);
		Photo_Button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
	                //使用intent调用系统提供的相册功能，使用startActivityForResult是为了获取用户选择的图片
	                Intent intent=new Intent();
	                intent.setType ( "image/*" );
	                intent.setAction ( Intent.ACTION_GET_CONTENT );
	                // The register form's picker uses the same request code 1. onActivityResult
	                // does not check the code, so either picker fills whatever view Photo
	                // currently holds.
	                startActivityForResult ( intent, 1);
			}
		});
		Add_Button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				MembersInfo.account=Account.getText().toString();
				MembersInfo.password=Password.getText().toString();
					// Both fields must be non-empty. After that, a photo must have been picked;
					// the text null counts as no photo.
					if(!"".equals(MembersInfo.account)&&!"".equals(MembersInfo.password)){
						if(!"".equals(MembersInfo.photo)&&!"null".equals(MembersInfo.photo)){
							// Success continues in LoginProcess.onPostExecute, which calls AddDB
							// when the reply's Result is A01.
							new LoginProcess().execute(MembersInfo.account, MembersInfo.password);
						}else{
							new AlertDialog.Builder(Login_AddAcount.this)
									.setTitle(getResources().getString(R.string.warning))
									.setMessage(R.string.warningPhotoMsg)
									.setPositiveButton(getResources().getString(R.string.yes),
											new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int i) {}
									}).show();
						}
					}else{
						new AlertDialog.Builder(Login_AddAcount.this)
								.setTitle(getResources().getString(R.string.warning))
								.setMessage(getResources().getString(R.string.warningMsg))
								.setPositiveButton(getResources().getString(R.string.yes),
										new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int i) {}
								}).show();
					}
			}
		});
		RegisterButton.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View arg0) {
				// Fetches the unit list in the background; its reply only fills bucdList and
				// butitleList.
				new GetBucdList().execute();
				// These fixed codes are what AddMember sends; neither fetched list changes them.
				BucdStr = "H099";
				deptcdStr = "H099B001";
				AlertDialog.Builder builder = new Builder(Login_AddAcount.this);
				View Pop_view = LayoutInflater.from(Login_AddAcount.this).inflate(
						R.layout.register_layout, null);
				Idno_ET = (EditText) Pop_view.findViewById(R.id.editText);
				Name_ET = (EditText) Pop_view.findViewById(R.id.editText10);
				Birth_ET = (TextView) Pop_view.findViewById(R.id.editText11);
				// The birth date is picked, not typed. TYPE_NULL keeps the keyboard away, and a
				// tap opens showDatePickerDialog.
				Birth_ET.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//加下划线
				Birth_ET.setInputType(InputType.TYPE_NULL);
				Sex_ET = (RadioGroup) Pop_view.findViewById(R.id.sex_radiogroup);
				SexBoy_Button = (RadioButton) Pop_view.findViewById(R.id.radioButton);
				SexGirl_Button = (RadioButton) Pop_view.findViewById(R.id.radioButton2);
				Cellphone_ET = (EditText) Pop_view.findViewById(R.id.editText12);
				password_ET = (EditText) Pop_view.findViewById(R.id.editText13);
				passwordrp_ET = (EditText) Pop_view.findViewById(R.id.editText14);
				Height_ET = (EditText) Pop_view.findViewById(R.id.editText15);
				// Photo and Photo_Button now point at the form's views, so a picture picked from
				// the form appears inside it. The dismiss listener below points them back at the
				// activity's views.
				Photo = (ImageView) Pop_view.findViewById(R.id.Photo);
				Photo_Button = (ImageButton) Pop_view.findViewById(R.id.TakePhoto);
				
				// Department list for the same fixed unit code set just above.
				new GetDeptList().execute("H099");
				Birth_ET.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showDatePickerDialog();
					}
				});
				Photo_Button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
			                Intent intent=new Intent();
			                intent.setType ( "image/*" );
			                intent.setAction ( Intent.ACTION_GET_CONTENT );
			                startActivityForResult ( intent, 1);
					}
				});
				builder.setView(Pop_view);
				// The buttons get null listeners here and real ones after show. That keeps them
				// from closing the dialog on their own, so a failed check leaves the form open.
				builder.setPositiveButton(getResources().getString(R.string.yes),null);
				builder.setNegativeButton(getResources().getString(R.string.title_PreStep),null);
				// Stored in the shared dialog field so AddMember can dismiss it after a successful
				// registration.
				dialog = builder.create();
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface d) {
						Photo = (ImageView) findViewById(R.id.Photo);
						Photo_Button = (ImageButton) findViewById(R.id.TakePhoto);
					}
				});
				// getButton returns null until the dialog has been shown, so the button lookups
				// must come after show().
				dialog.show();
				Button button_PreStep = dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE);
				button_PreStep.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				// The checks run in this order: every field filled, both passwords equal, a photo
				// picked, and a height that is not the text 0. Each failure shows its own warning
				// and leaves the form open.
				Button button3 = dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE);
				button3.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick ( View v ) {
						String NameStr = Name_ET.getText().toString ( );
						String BirthdateStr = Birth_ET.getText ( ).toString ( );
						String  IdnoStr= Idno_ET.getText ( ).toString ( );
						String  CellphoneStr= Cellphone_ET.getText ( ).toString ( );
						String  PasswordStr= password_ET.getText ( ).toString ( );
						String  PasswordrpStr= passwordrp_ET.getText ( ).toString ( );
						String  HeightStr= Height_ET.getText ( ).toString ( );
						// With neither radio button checked, the value sent is F.
						if(SexBoy_Button.isChecked()){
							SexStr="M";
						}else{
							SexStr="F";
						}
						if (!NameStr.equals("") && !BirthdateStr.equals("")
								&&!IdnoStr.equals("") && !CellphoneStr.equals("")
								&&!PasswordStr.equals("") && !PasswordrpStr.equals("")
								&&!HeightStr.equals("")) {
							if(PasswordStr.equals(PasswordrpStr)){
								if(!"".equals(MembersInfo.photo)&&!"null".equals(MembersInfo.photo)){
									if (!(HeightStr.equals("0"))) {
										// AddMember reads these by position, so the order matters.
										// It takes index 4 (the ID number) as the new account and
										// index 6 as its password.
										new AddMember().execute(NameStr, BucdStr,deptcdStr,BirthdateStr,IdnoStr,CellphoneStr,PasswordStr,SexStr,HeightStr);
									} else {
										AlertDialog.Builder builderWarning = new Builder(
												Login_AddAcount.this);
										builderWarning.setTitle(getResources().getString(R.string.warning));
										builderWarning.setMessage(getResources().getString(R.string.warningHeight));
										builderWarning.setPositiveButton(
												getResources().getString(R.string.yes),
												new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog,
															int i) {
													}
												});
										AlertDialog about_dialog = builderWarning.create();
										about_dialog.show();
									}
								}else{
									new AlertDialog.Builder(Login_AddAcount.this)
											.setTitle(getResources().getString(R.string.warning))
											.setMessage(getResources().getString(R.string.warningPhotoMsg))
											.setPositiveButton(getResources().getString(R.string.yes),
													new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int i) {}
											}).show();
								}
							}else {
								AlertDialog.Builder builderWarning = new Builder(
										Login_AddAcount.this);
								builderWarning.setTitle(getResources().getString(R.string.warning));
								builderWarning.setMessage(getResources().getString(R.string.warningPassword));
								builderWarning.setPositiveButton(getResources().getString(R.string.yes),
										new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int i) {
									}
								});
								AlertDialog about_dialog = builderWarning.create();
								about_dialog.show();
							}
						} else {
							AlertDialog.Builder builderWarning = new Builder(
									Login_AddAcount.this);
							builderWarning.setTitle(getResources().getString(R.string.warning));
							builderWarning.setMessage(getResources().getString(R.string.warningMsg2));
							builderWarning.setPositiveButton(getResources().getString(R.string.yes),
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int i) {
										}
									});
							AlertDialog about_dialog = builderWarning.create();
							about_dialog.show();
						}
					}
				});
				 }
		});
	}
	/**
	 * Opens a date picker that starts at 1 January 1980 and writes the choice to Birth_ET as
	 * year/MM/DD.
	 */
	public void showDatePickerDialog(){
	        Calendar c=Calendar.getInstance();
	        int mYear=1980;
	        // The month is zero-based in DatePickerDialog, so 0 is January.
	        int mMonth=0;
	        int mDay=1;
	        DatePickerDialog dpd=new DatePickerDialog(this,new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
					// monthOfYear is zero-based, so 8 becomes 09 and 9 becomes 10 with no padding.
					// A day of 5 becomes 05, so the date 1985-09-05 is written as 1985/09/05.
					if(monthOfYear<9){
					   	monthOfYearStr="0"+String.valueOf(monthOfYear+1);
					}else{
		               	monthOfYearStr=String.valueOf(monthOfYear+1);
					}
					if(dayOfMonth<10){
						dayOfMonthStr="0"+String.valueOf(dayOfMonth);
					}else{
		               	dayOfMonthStr=String.valueOf(dayOfMonth);
					}
	                Birth_ET.setText(year+"/"+monthOfYearStr+"/"+dayOfMonthStr);
				}
			}, mYear, mMonth, mDay);
	        dpd.show();
	    }
	
	 /* 儲存使用者設定選項*/
	protected void AddDB() {
		// Preferences are saved first, so they are written even when the row below turns out to be
		// a duplicate. Then a MemberTable row is added for the account unless one already exists.
		saveLoginData();
		ContentValues cv=new ContentValues();
		// Every row gets the same userID of 01; only the account column is used by the duplicate
		// check below.
		MembersInfo.userID="01";
		cv.put("Userid", MembersInfo.userID);
		cv.put("Account", MembersInfo.account);
		cv.put("Password ", MembersInfo.password);
		cv.put("Photo", MembersInfo.photo);
		cv.put("UserName", userName);
		cv.put("COMMENT", MembersInfo.comment);
	    // Duplicate check: a row with the same account text makes count 1 or more, and nothing is
	    // inserted.
	    Cursor cursor = db.query("MemberTable", new String[]{"Account"},
		        "Account=?",new String[]{MembersInfo.account}, null, null, null);
		int count = cursor.getCount();
		cursor.close();
		if(count<=0){
			MyLog.i("Test","coursor=0");
			// insert returns -1 when SQLite rejects the row. In that case no toast is shown and
			// the screen stays open.
			if(db.insert("MemberTable", "", cv)!=-1){
				Toast.makeText(Login_AddAcount.this, getResources().getString(R.string.save_success),
					Toast.LENGTH_SHORT).show();
				Intent i = new Intent(this, Login_Photo.class);
				Bundle bundle = new Bundle();
				i.putExtras(bundle);
				startActivity(i);
				// finish removes this screen from the back stack, so pressing back in Login_Photo
				// does not return here.
				finish();
			}
		}else{
			Toast.makeText(Login_AddAcount.this, R.string.save_fail, Toast.LENGTH_SHORT).show();
		}
	}
	/* 儲存使用者設定選項*/
	@SuppressLint("NewApi")
	public void saveLoginData() {
		// Writes the fields LoginProcess parsed, plus the account and password last put in
		// MembersInfo. commit writes synchronously on the main thread.
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("loginStatus", loginStatus);
		editor.putString("loginId", MembersInfo.account);
		editor.putString("password", MembersInfo.password);
		editor.putString("userId", userID);
		editor.putString("username", userName);
		editor.putString("sex", userSex);
		editor.putString("age", userAge);
		editor.putString("height", userHeight);
		editor.putString("weight", userWeight);
		editor.commit();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Handles both photo pickers. Only RESULT_OK is processed, so a cancelled pick leaves
	    // MembersInfo.photo as it was.
	    if(resultCode==RESULT_OK) { 
	          //获取图片路径
	          Uri uri=data.getData(); 
	          ContentResolver cr=this.getContentResolver();
	          try {
	              // The stream is closed in finally even if decoding throws. A null bitmap is
	              // turned into an IOException, so the catch below logs it and the photo stays
	              // unchanged.
	              InputStream in = cr.openInputStream ( uri );
	              Bitmap bitmap;
	              try {
	                  bitmap=BitmapFactory.decodeStream(in);
	              } finally {
	                  in.close();
	              }
	              if (bitmap == null) {
	                  throw new IOException("decode failed: " + uri);
	              }
		          // Both sides are scaled to a tenth, so a 4000x3000 picture becomes 400x300,
		          // which keeps the Base64 text small.
		          float scaleWidth = (float) 0.1;
		          float scaleHeight = (float) 0.1; 
		          Matrix matrix = new Matrix(); 
		          matrix.postScale( scaleWidth, scaleHeight); 
		          Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true); 
	              BitmapDrawable bmd=new BitmapDrawable ( newbm );
	              Photo.setImageDrawable ( bmd );
	              ByteArrayOutputStream bos = new ByteArrayOutputStream(); 
	              // Compressed as JPEG at quality 50. The Base64 text made from these bytes is
	              // what the login and register checks look for and what AddDB stores.
	              newbm.compress(CompressFormat.JPEG, 50, bos);
	              // Base64.DEFAULT breaks the output into lines, so the stored text contains
	              // newlines.
	              String PhotoBase64 = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
	              MembersInfo.photo=PhotoBase64;
	          }catch (IOException e ) {
	              MyLog.e  ("Exception",e.getMessage ());
	          }          
	          
	      }
	   // Passed on to the superclass for every result, picked or not.
	   super.onActivityResult ( requestCode, resultCode, data );
	}
	
	/**
	 * Posts the encrypted login request for an account and password. It then copies the reply's
	 * fields into the activity and calls AddDB when Result is A01.
	 */
	private class LoginProcess extends AsyncTask<String, Void, String> {
		private String requestURL;
		private JSONObject jObject;
		/**
		 * Starts empty and the response body is appended to it. It stays empty if the request
		 * fails, and becomes null only when no request body could be built.
		 */
		private String resultString = "";
		private String encryptedParams;
		/**
		 * Stays 0 unless a response arrives, so onPostExecute parses only after a 200 reply.
		 */
		private int httpStatusCode;

		@Override
		protected String doInBackground(String... params) {
			MyLog.i("DisPlayActivity" ,"LoginProcess doInBackground");

			String strLoginId = params[0];
			String strPassword = params[1];
			MyLog.i("DisplayActivity" ,"strLoginId: " + params[0]);
			JsonUtil jsonData = new JsonUtil();
	    	String jsonParString = jsonData.genJSon4Login(strLoginId, strPassword);
	    	
	    	// A null body from JsonUtil skips the request, leaves httpStatusCode at 0 and returns
	    	// null.
	    	if (jsonParString != null) {
		    	DefaultHttpClient httpClient = new DefaultHttpClient();
		    	MyLog.i("DisplayActivity","jsonParString: " + jsonParString);
		    	try {
					encryptedParams = AES.encrypt(jsonParString, "0123456789012345");
				} catch (Exception e) {
					e.printStackTrace();
				}
		    	
		    	try {
		    		requestURL = Common.WEB_API_URL;
		   			MyLog.i("DisplayActivity" ,"requestURL: " + requestURL);
		   			
					requestURL = Common.WEB_API_URL;
					MyLog.i("DisplayActivity","requestURL: " + requestURL);
					HttpPost httppost = new HttpPost(requestURL);
					// The AES-encrypted text, not the plain JSON, is the POST body.
					httppost.setEntity(new StringEntity(encryptedParams));
				    
		   			HttpResponse httpResponse = httpClient.execute(httppost);
		            if ((httpStatusCode = httpResponse.getStatusLine().getStatusCode()) != HttpStatus.SC_OK){
		            	MyLog.e("DisplayActivity","HttpStatus: " + httpStatusCode);
		            } else {
		            	HttpEntity httpEntity = httpResponse.getEntity();
		            	if (httpEntity != null) {
		            		MyLog.i("DisplayActivity","get httpEntity");
		            		resultString += EntityUtils.toString(httpEntity);
		    			} else {
		    				MyLog.e("DisplayActivity","httpEntity is null");
		    			}
		            }
		    	} catch (ClientProtocolException e) {
					MyLog.e("DisplayActivity","ClientProtocolException:" + e.getMessage());
				} catch (IOException e) {
					MyLog.e("DisplayActivity","IOException:" + e.getMessage());
				} finally {
					// Releases the client's connections whether the request succeeded or threw.
					httpClient.getConnectionManager().shutdown();
				}
		    	
	    	} else {
	    		MyLog.e("DisplayActivity","gen Json 4 login error!");
	    		resultString = null;
	    	}

	    	return resultString;
		}

		@Override
		protected void onPostExecute(String results) {
			MyLog.i("DisplayActivity","LoginProcess onPostExecute");
			MyLog.i("DisplayActivity" ,"resultString: " + results);

			// Only a 200 reply is parsed; any other outcome ends without a message.
			if (httpStatusCode == HttpStatus.SC_OK) {
				try {					
					jObject = new JSONObject(results);
					// Start parsing the returned string
					Iterator<?> iter = jObject.keys();
					String key = "";
					// Keys are matched ignoring case and unknown keys are skipped. A key missing
					// from the reply leaves its field at the value from an earlier login.
					while (iter.hasNext()){
						key = (String) iter.next();
						if (key.equalsIgnoreCase("Result")) {
							loginStatus = jObject.getString(key);
						} else if (key.equalsIgnoreCase("PersonNo")) {
							userID = jObject.getString(key);
						} else if (key.equalsIgnoreCase("Name")) {
							userName = jObject.getString(key);
						} else if (key.equalsIgnoreCase("Sex")) {
							userSex = jObject.getString(key);
						} else if (key.equalsIgnoreCase("Age")) {
							userAge = jObject.getString(key);
						} else if (key.equalsIgnoreCase("Height")) {
							userHeight = jObject.getString(key);
						} else if (key.equalsIgnoreCase("Weight")) {
							userWeight = jObject.getString(key);
						} else {
							continue;
						}
					}					
					// A01 saves the account and continues. E13 shows its own toast, and every
					// other code shows the general login-failed toast.
					if (loginStatus.equals("A01")) {
						MyLog.i("TAG", loginStatus.toString());
						AddDB();
					}else if(loginStatus.equals("E13")) {
						Toast.makeText(
							Login_AddAcount.this,
							getResources().getString(R.string.Login_E13),
							Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(
							Login_AddAcount.this,
							getResources().getString(R.string.Login_fail),
							Toast.LENGTH_SHORT).show();	
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} 
		} // end of onPostExecute
	} // The end of LoginProcess AsyncTask

	/**
	 * Posts the registration form, keeping the ID number and password as the account to log in
	 * with. On Result A01 it runs LoginProcess for that account and closes the form.
	 */
	private class AddMember extends AsyncTask<String, Void, String> {
		private String encryptedParams;
		private int httpStatusCode;
		private JSONObject jObject ;
		@Override
		protected String doInBackground(String... params) {
			
			String Name = params[0];
			String Bucd = params[1];
			String Deptcd = params[2];
			String Birthdate = params[3];
			String Idno = params[4];
			String CellPhone = params[5];
			String Password = params[6];
			String Sex = params[7];
			String Height = params[8];
			// Set before the request so the follow-up LoginProcess, and AddDB after it, use the ID
			// number as the account name.
			MembersInfo.account=params[4];
			MembersInfo.password=params[6];
			String resultString = "";
	    	// Connect to Web Api

			JsonUtil jsonData = new JsonUtil();
	    	// JsonUtil receives the fields in the same order the form passed them.
	    	String jsonParString = jsonData.InsEmployees(Name, Bucd,Deptcd,Birthdate,Idno,CellPhone,Password,Sex,Height);

	    	if (jsonParString != null) {
		    	DefaultHttpClient httpClient = new DefaultHttpClient();
		    	MyLog.i("DisplayActivity","jsonParString: " + jsonParString);
		    	try {
					encryptedParams = AES.encrypt(jsonParString, "0123456789012345");
					MyLog.i("DisplayActivity","encryptedParams: " + encryptedParams);
				} catch (Exception e) {
					e.printStackTrace();
				}
		    	
		    	// Http Request & Get Response
		    	try {
		    		new DefaultHttpClient();
					String requestURL = Common.WEB_API_URL;
					HttpPost httppost = new HttpPost(requestURL);
					httppost.setEntity(new StringEntity(encryptedParams));
					HttpResponse httpResponse = httpClient.execute(httppost);
		            if ((httpStatusCode = httpResponse.getStatusLine().getStatusCode()) != HttpStatus.SC_OK){
		            	MyLog.e("DisplayActivity","HttpStatus: " + httpStatusCode);
		            } else {
		            	HttpEntity httpEntity = httpResponse.getEntity();
		            	if (httpEntity != null) {
		            		MyLog.i("DisplayActivity","get httpEntity");
		            		resultString += EntityUtils.toString(httpEntity);
		    			} else {
		    				MyLog.e("DisplayActivity","httpEntity is null");
		    			}
		            }
		    	} catch (ClientProtocolException e) {
					MyLog.e("DisplayActivity","ClientProtocolException:" + e.getMessage());
				} catch (IOException e) {
					MyLog.e("DisplayActivity","IOException:" + e.getMessage());
				} finally {
					// Releases the client's connections whether the request succeeded or threw.
					httpClient.getConnectionManager().shutdown();
				}
		    	
	    	} else {
	    		MyLog.e("DisplayActivity","gen Json 4 login error!");
	    		resultString = null;
	    	}

	    	return resultString;
		}

		@Override
		protected void onPostExecute(String results) {
			MyLog.i("DisplayActivity","LoginProcess onPostExecute");
			MyLog.i("DisplayActivity" ,"resultString: " + results);

			if (httpStatusCode == HttpStatus.SC_OK) {
				try {					
					jObject = new JSONObject(results);
					// Start parsing the returned string
					String Result=jObject.getString("Result");
					// On A01 the new account is logged in at once, which leads on to AddDB. dialog
					// here is the register form stored by RegisterButton.
					if(Result.equals("A01")){
						new LoginProcess().execute(MembersInfo.account, MembersInfo.password);
						dialog.dismiss();
					}else if(Result.equals("E19")){
						Toast.makeText(Login_AddAcount.this, getResources().getString(R.string.Account_Add_E19),
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A reply that is not JSON or lacks Result shows the save-failed toast
					// instead.
					Toast.makeText(Login_AddAcount.this, R.string.save_fail, Toast.LENGTH_SHORT).show();
				}
			} 
		} // end of onPostExecute
	} // The end of AddMember AsyncTask
	
	/**
	 * Fetches the department list for one unit code and stores the codes and names in the parallel
	 * arrays deptcdList and deptnameList.
	 */
	private class GetDeptList extends AsyncTask<String, Void, String> {

		private JSONObject jObject;
		private String encryptedParams;
		private int httpStatusCode;

		@Override
		protected String doInBackground(String... params) {
			
			String Bucd = params[0];			
			String resultString = "";
			// Connect to Web Api

			JsonUtil jsonData = new JsonUtil();
	    	// The only argument is the unit code; RegisterButton passes the same fixed code it
	    	// sets in BucdStr.
	    	String jsonParString = jsonData.GetDeptList(Bucd);

	    	if (jsonParString != null) {
		    	DefaultHttpClient httpClient = new DefaultHttpClient();
		    	MyLog.i("DisplayActivity","jsonParString: " + jsonParString);
		    	try {
					encryptedParams = AES.encrypt(jsonParString, "0123456789012345");
					MyLog.i("DisplayActivity","encryptedParams: " + encryptedParams);
				} catch (Exception e) {
					e.printStackTrace();
				}
		    	
		    	// Http Request & Get Response
		    	try {
		    		new DefaultHttpClient();
					String requestURL = Common.WEB_API_URL;
					HttpPost httppost = new HttpPost(requestURL);
					httppost.setEntity(new StringEntity(encryptedParams));
					HttpResponse httpResponse = httpClient.execute(httppost);
		            if ((httpStatusCode = httpResponse.getStatusLine().getStatusCode()) != HttpStatus.SC_OK){
		            	MyLog.e("DisplayActivity","HttpStatus: " + httpStatusCode);
		            } else {
		            	HttpEntity httpEntity = httpResponse.getEntity();
		            	if (httpEntity != null) {
		            		MyLog.i("DisplayActivity","get httpEntity");
		            		resultString += EntityUtils.toString(httpEntity);
		    			} else {
		    				MyLog.e("DisplayActivity","httpEntity is null");
		    			}
		            }
		    	} catch (ClientProtocolException e) {
					MyLog.e("DisplayActivity","ClientProtocolException:" + e.getMessage());
				} catch (IOException e) {
					MyLog.e("DisplayActivity","IOException:" + e.getMessage());
				} finally {
					httpClient.getConnectionManager().shutdown();
				}
		    	
	    	} else {
	    		MyLog.e("DisplayActivity","gen Json 4 login error!");
	    		resultString = null;
	    	}

	    	return resultString;
		}

		@Override
		protected void onPostExecute(String results) {
			MyLog.i("DisplayActivity" ,"resultString: " + results);

			// Parsing happens only after a 200 reply; httpStatusCode stays 0 when no request was
			// made.
			if (httpStatusCode == HttpStatus.SC_OK) {
				try {					
					jObject = new JSONObject(results);
					// Start parsing the returned string
					String Result=jObject.getString("Result");
					if(Result.equals("A01")){
						String BucdStr=jObject.getString("Bucd");
						String BucdName=jObject.getString("BucdName");
						JSONArray List = jObject.getJSONArray("List");
						// Both arrays are recreated at the list's length, so entry i of each
						// describes the same department. A reply other than A01 keeps the previous
						// arrays.
						deptcdList = new String[List.length()];
						deptnameList = new String[List.length()];
						for(int i=0;i<List.length();i++) {
							String deptcd=List.getJSONObject(i).getString("deptcd");
							String deptname=List.getJSONObject(i).getString("deptname");
							deptcdList[i]=deptcd;
							deptnameList[i]=deptname;
						}
					}
					 ArrayAdapter<String> adapter_SP = new ArrayAdapter<String>(Login_AddAcount.this,android.R.layout.simple_spinner_item, deptnameList);  
				} catch (JSONException e) {}
			} 
		} // end of onPostExecute
	} // The end of GetDeptList AsyncTask
	
	/**
	 * Fetches the unit list and stores the codes and titles in the parallel arrays bucdList and
	 * butitleList.
	 */
	private class GetBucdList extends AsyncTask<String, Void, String> {

		private JSONObject jObject;
		private String encryptedParams;
		private int httpStatusCode;

		@Override
		protected String doInBackground(String... params) {
			
			String resultString = "";
			// Connect to Web Api

			JsonUtil jsonData = new JsonUtil();
	    	// The request takes no arguments; JsonUtil builds the whole body.
	    	String jsonParString = jsonData.GetBucdList();

	    	if (jsonParString != null) {
		    	DefaultHttpClient httpClient = new DefaultHttpClient();
		    	MyLog.i("DisplayActivity","jsonParString: " + jsonParString);
		    	try {
					encryptedParams = AES.encrypt(jsonParString, "0123456789012345");
					MyLog.i("DisplayActivity","encryptedParams: " + encryptedParams);
				} catch (Exception e) {
					e.printStackTrace();
				}
		    	
		    	// Http Request & Get Response
		    	try {
		    		new DefaultHttpClient();
					String requestURL = Common.WEB_API_URL;
					HttpPost httppost = new HttpPost(requestURL);
					httppost.setEntity(new StringEntity(encryptedParams));
					HttpResponse httpResponse = httpClient.execute(httppost);
		            if ((httpStatusCode = httpResponse.getStatusLine().getStatusCode()) != HttpStatus.SC_OK){
		            	MyLog.e("DisplayActivity","HttpStatus: " + httpStatusCode);
		            } else {
		            	HttpEntity httpEntity = httpResponse.getEntity();
		            	if (httpEntity != null) {
		            		MyLog.i("DisplayActivity","get httpEntity");
		            		resultString += EntityUtils.toString(httpEntity);
		    			} else {
		    				MyLog.e("DisplayActivity","httpEntity is null");
		    			}
		            }
		    	} catch (ClientProtocolException e) {
					MyLog.e("DisplayActivity","ClientProtocolException:" + e.getMessage());
				} catch (IOException e) {
					MyLog.e("DisplayActivity","IOException:" + e.getMessage());
				} finally {
					httpClient.getConnectionManager().shutdown();
				}
		    	
	    	} else {
	    		MyLog.e("DisplayActivity","gen Json 4 login error!");
	    		resultString = null;
	    	}

	    	return resultString;
		}

		@Override
		protected void onPostExecute(String results) {
			MyLog.i("DisplayActivity" ,"resultString: " + results);

			if (httpStatusCode == HttpStatus.SC_OK) {
				try {					
					jObject = new JSONObject(results);
					// Start parsing the returned string
					String Result=jObject.getString("Result");
					if(Result.equals("A01")){
						JSONArray List = jObject.getJSONArray("List");
						// Same layout as GetDeptList: both arrays are sized to the list, and entry
						// i comes from element i.
						bucdList = new String[List.length()];
						butitleList = new String[List.length()];
						for(int i=0;i<List.length();i++) {
							String bucd=List.getJSONObject(i).getString("bucd");
							String buname=List.getJSONObject(i).getString("butitle");
							bucdList[i]=bucd;
							butitleList[i]=buname;
						}
					}
					ArrayAdapter<String> adapter_SP = new ArrayAdapter<String> (Login_AddAcount.this,android.R.layout.simple_spinner_item, butitleList);
				} catch (JSONException e) {}
			} 
		} // end of onPostExecute
	} // The end of GetBucdList AsyncTask
	
	
	/**
	 * Fetches the list of locations with their service items and then opens ChooseLocate with it.
	 */
	private class GetUserDataAPI extends AsyncTask<String, Void, String> {
		
		private int httpStatusCode;
		private JSONObject jsonObj;
		@Override
		protected String doInBackground(String... params) {
			
			String requestURL = params[0];
			String requestParams = params[1];
			MyLog.i(TAG, "GetUserDataAPI doInBackground");
			MyLog.i(TAG,"requestParams: " + params[1]);
			try {
				// Writes the activity-level encryptedParams field, since this task declares none
				// of its own.
				encryptedParams = AES.encrypt(params[1], "0123456789012345");
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Starts empty and is only appended to, so onPostExecute can call isEmpty on it
			// without a null check.
			String resultString = "";

			MyLog.i(TAG,"params[0]: " + params[0]);
			MyLog.i(TAG,"params[1]: " + params[1]);

	    	DefaultHttpClient httpClient = new DefaultHttpClient();

	    	try {
	    		new DefaultHttpClient();
	    		// The URL is read again at send time. onCreate passes this same value as
	    		// params[0], so the two agree.
	    		requestURL = Common.WEB_API_URL;
				
				MyLog.i("DisplayActivity", "requestURL: " + requestURL);
				HttpPost httppost = new HttpPost(requestURL);
				httppost.setEntity(new StringEntity(encryptedParams));
				MyLog.i("DisplayActivity","encryptedParams: " + encryptedParams);
				HttpResponse httpResponse = httpClient.execute(httppost);
				
				if ((httpStatusCode = httpResponse.getStatusLine().getStatusCode()) != HttpStatus.SC_OK){
		            MyLog.e(TAG,"HttpStatus: " + httpStatusCode);
		        } else {
		            HttpEntity httpEntity = httpResponse.getEntity();
		            if (httpEntity != null) {
		            	MyLog.i(TAG,"get httpEntity");
		            	resultString += EntityUtils.toString(httpEntity);
		            	MyLog.i(TAG,"strresultToDisplay" + resultString);
		            } else {
		            	MyLog.e(TAG,"httpEntity is null");
		            }
		        }
	    	
	    	} catch (ClientProtocolException e) {
	    		
	    		MyLog.e(TAG,"ClientProtocolException:" + e.getMessage());
	    	} catch (IOException e){
	    		MyLog.e(TAG,"IOException:" + e.getMessage());
		        
	    	} finally{
	    		// Releases the client's connections whether the request succeeded or threw.
	    		httpClient.getConnectionManager().shutdown();
	        }
	    	return resultString;
	    } // The end of doInBackground

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(String results) {

		    // A non-200 outcome or an empty body means no location dialog appears.
		    if (httpStatusCode == HttpStatus.SC_OK) {
	        	if (results.isEmpty()) {
	        		MyLog.i(TAG, "No results to display");
	        	} else {
	        		MyLog.i(TAG, "results: " + results);

	        		try {
	        			jsonObj = new JSONObject(results);
						if(jsonObj.getString("Result").equals("A01")) {
							JSONArray List = jsonObj.getJSONArray("ServiceList");
							// Each element adds one name and its ServiceItem array at the same
							// index. ChooseLocate's confirm loop relies on that pairing.
							for(int i=0;i<List.length();i++){
								String WName=List.getJSONObject(i).getString("WName");
								JSONArray ServiceItem = List.getJSONObject(i).getJSONArray("ServiceItem");				
								LocateServiceItemArray.add(ServiceItem);
								LocateNameArray.add(WName);
							}
						}
						// Called whatever the Result. Without A01 the lists keep their contents,
						// which are empty on first load, so the dialog has no names to offer.
						ChooseLocate();
					} catch (JSONException e) {
						e.printStackTrace();
					}
	        	}
	        }
		} // The end of onPostExecute
		
	}
	/********** for screen display correction **************************/
	@Override
    public void setContentView(int layoutResID) {
    	// Inflated without a parent so the overload below can rescale the view before it is
    	// attached.
    	View view = View.inflate(this, layoutResID, null);
		setContentView(view);
    }
	
	@Override
    public void setContentView(View view) {
        // A value of 0 means not yet computed. The first call here computes the static scale, and
        // later calls reuse it.
        if (Common.scale == 0) {
        	initScreenScale();
        }
        // Every view in the tree is resized by the same factor before the activity shows it.
        RelayoutTool.relayoutViewHierarchy(view, Common.scale);
        super.setContentView(view);
    }

    @Override
    public void setContentView(View view, LayoutParams params) {
        if (Common.scale == 0) {
        	initScreenScale();
        }
        RelayoutTool.relayoutViewHierarchy(view, Common.scale);
        // This overload also scales the given layout parameters so they match the rescaled views.
        RelayoutTool.scaleLayoutParams(params, Common.scale);
        super.setContentView(view, params);
    }

	private void initScreenScale() {
		// get screen size
		DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
		// Screen width relative to 720 pixels: a 1080-pixel-wide screen gives 1.5, and a 480-pixel
		// one gives about 0.67.
		Common.scale = (float) ((float) displayMetrics.widthPixels / 720.0F);
	}
	
	
}
