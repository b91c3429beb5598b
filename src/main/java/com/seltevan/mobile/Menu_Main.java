/*
 * Main menu screen. It reads the stored bucd, name and id, restarts RemindsetService and obtains
 * the device id, requesting phone-state permission when needed. It then sends the user/device
 * pairing through ConnectionAPI. A background task fetches personalised standard values from the
 * web API and parseResults stores them in preferences keyed by StandardId. The screen greets the
 * user and fills a spinner with the user followed by relatives from the local database. The chosen
 * person is written to the RelativeDATA preferences. Each menu tile opens its own activity, while
 * the logout label opens Login_Photo and closes this screen.
 */
package com.seltevan.mobile;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixmezo.healthcare.common.AES;
import com.seltevan.mobile.common.Common;
import com.seltevan.mobile.common.OnJsonResultListener;
import com.seltevan.mobile.healthinfo.Menu_HealthInfo;
import com.seltevan.mobile.life.Menu_Life;
import com.seltevan.mobile.quest.Menu_SelfTest;
import com.seltevan.mobile.record.Menu_Record;
import com.seltevan.mobile.remind.Menu_Remind;
import com.seltevan.util.JsonUtil;
import com.ixmezo.healthcare.common.MyLog;
import com.seltevan.util.UserDataContent;

import java.io.IOException;
import java.util.List;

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

public class Menu_Main extends Activity implements OnJsonResultListener {
	private TextView UserName;
	private TextView UserLoginout;
	private LinearLayout MenuRecord;
	private LinearLayout MenuRemind;
	private LinearLayout MenuLivingServices;
	private LinearLayout MenuSelfTest;
	private LinearLayout MenuHealthInformation;
	private LinearLayout MenuEmergencyContact;
	private ImageView MenuIRH;
	private JsonUtil jsonData;
	private String userID;
	/**
	 * Read from the DATA preferences; it also prefixes the name of the preferences file where
	 * standard values are stored.
	 */
	private String Bucd;
	private String userName;
	/**
	 * Device id from TelephonyManager; it stays null while READ_PHONE_STATE is not granted.
	 */
	private String clientId;
	private SharedPreferences sp;
	private SharedPreferences sp_relative;
	private Spinner User_Spinner;
	/**
	 * Parallel with RelativeNo and indexed by spinner position: index 0 is the user, index i+1 is
	 * the i-th relative from the database.
	 */
	private String[] RelativeName;
	private String[] RelativeNo;
	private String RelativeNameStr;
	private String RelativeNoStr;
	/**
	 * Built during field initialisation with this activity as its context, before onCreate runs.
	 */
	com.seltevan.mobile.common.UserDBHelper userDBHelper = new com.seltevan.mobile.common.UserDBHelper(this);
	private List<UserDataContent.RemindRelative> RemindRelative2Display;
	/**
	 * Static so other classes can read the display size; it is set only at the end of onCreate and
	 * is 0 until then.
	 */
	static public int Screen_Width;
	static int Screen_Height;
	
	private String TAG = "Menu_Main";
	/**
	 * Request code matched in onRequestPermissionsResult.
	 */
	private int REQUEST_PERMISSION_PHONE_STATE = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.menu_main);
		
		//去掉启动动画
		getWindow().setWindowAnimations(0); 
		
		// 取得使用者資訊
		sp = getSharedPreferences("DATA", 0);
		// Each value falls back to an empty string when the key has never been stored.
		Bucd = sp.getString("bucd", "");
		userName = sp.getString("username", "");
		userID = sp.getString("userId", "");

		Intent i = new Intent(this, RemindsetService.class);
		// Stopping first and then starting restarts RemindsetService, so it is created again even
		// if it was already running.
		stopService(i);
		startService(i);
		//推播的取得
		TelephonyManager tManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

		//获取设备标识，需要动态权限
		// 权限还没有授予，需要在这里写申请权限的代码
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			//是否应该显示权限请求
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
				// Confirm asks for the permission again; cancel finishes this activity.
				new AlertDialog.Builder(this).setMessage(" ")
						.setPositiveButton(getResources().getString(R.string.Test_confirm), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								// 请求权限
								ActivityCompat.requestPermissions(Menu_Main.this, new String[] {
										Manifest.permission.READ_PHONE_STATE}, REQUEST_PERMISSION_PHONE_STATE);
							}
						})
						.setNegativeButton(getResources().getString(R.string.Data_Del_Cancel), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								finish();
							}
						})
						.show();
			} else {
				ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.READ_PHONE_STATE}, REQUEST_PERMISSION_PHONE_STATE);  //自定义的code 
			}
		} else {// 已经授权
			// clientId is set here when the permission is already held, or later in
			// onRequestPermissionsResult once the user grants it.
			clientId = tManager.getDeviceId(); 
		}

		//推送更新userid与deviceid的关系
		jsonData = new JsonUtil();
		// The JSON is built even when clientId is null, but it is sent only when an id is present;
		// otherwise onRequestPermissionsResult sends it once the user grants the permission.
		String jsonString = jsonData.InsJsonPushServerPhone(userID, clientId);
		if (clientId != null) {
			ConnectionAPI RecordAPI;
			RecordAPI = new ConnectionAPI(this);
			RecordAPI.execute("InsConsult ", jsonString);
		}
		
		// 註冊元件
		Init();

		
		UserName.setText(userName);
		
		//取得 SharedPreferences 物件
		sp_relative = getSharedPreferences("RelativeDATA", 0);
		
		//取得個人化的標準值
		jsonString = jsonData.genJSon4Standard(userID);
		GetUserDataAPI getUserDataAPI = new GetUserDataAPI();
		// The URL and request JSON travel as params[0] and params[1]; the request runs off the UI
		// thread, and parseResults runs on the UI thread when it finishes.
		getUserDataAPI.execute(Common.WEB_API_URL, jsonString);
		
		// The greeting, spinner and listeners are set up right after the task starts, without
		// waiting for its result.
		openDialog();
		// After layout the spinner reports its initial selection, position 0, to the listener set
		// in ProcEvent, so RelativeDATA starts out holding the user's own id and name.
		DisplayRelative();
		ProcEvent();
		
		DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        int densityDPI = dm.densityDpi;
        // Raw pixel size of the default display, stored in the static fields as the last step of
        // onCreate.
        Screen_Width = dm.widthPixels;
        Screen_Height = dm.heightPixels;
        
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only the first grant result is checked because only one permission was requested. On a
		// grant the device id is read and the pairing post that onCreate skipped is sent; a denial
		// leaves clientId null and sends nothing.
		if (requestCode == REQUEST_PERMISSION_PHONE_STATE && grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			clientId = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getDeviceId();
			//推送更新userid与deviceid的关系
			new ConnectionAPI(this).execute("InsConsult ", jsonData.InsJsonPushServerPhone(userID, clientId));
		}
	}
	
	/**
	 * Builds both arrays one slot longer than the relative list. For example, two relatives give
	 * length 3: [user, relative1, relative2]. The names are then bound to the spinner; with no
	 * relatives it shows only the user.
	 */
	private void DisplayRelative() {
		RemindRelative2Display =  userDBHelper.queryRemindRelativeByUserID(userID);
		RelativeName = new String[RemindRelative2Display.size() + 1];
		RelativeNo = new String[RemindRelative2Display.size() + 1];
		RelativeName[0] = userName;
		RelativeNo[0] = userID;
		for (int i = 0; i < RemindRelative2Display.size(); i++) {
		     {
		        RelativeName[i + 1] = RemindRelative2Display.get(i).relativeName;
		        RelativeNo[i + 1] = RemindRelative2Display.get(i).relativeNo;
		     }
		  }
		
		ArrayAdapter<String> relativeList = new ArrayAdapter<String>(Menu_Main.this, R.layout.spinner_item2, RelativeName);
		User_Spinner.setAdapter(relativeList);
	}
	
	/**
	 * Must run before DisplayRelative and ProcEvent, which use the views found here.
	 */
	private void Init() {
		UserName = (TextView) findViewById(R.id.Menu_Name);
		UserLoginout = (TextView) findViewById(R.id.Menu_Loginout);
		UserLoginout.setText(this.getString(R.string.login_out));
		UserName.setText(userName);
		MenuRecord = (LinearLayout) findViewById(R.id.Menu_Record);
		MenuRemind = (LinearLayout) findViewById(R.id.Menu_Remind);
		MenuLivingServices = (LinearLayout) findViewById(R.id.Menu_LivingServices);
		MenuSelfTest = (LinearLayout) findViewById(R.id.Menu_SelfTest);
		MenuHealthInformation = (LinearLayout) findViewById(R.id.Menu_HealthInformation);
		MenuEmergencyContact = (LinearLayout) findViewById(R.id.Menu_EmergencyContact);
		MenuIRH = (ImageView) findViewById(R.id.ImageView);
		User_Spinner = (Spinner) findViewById(R.id.spinner5);
	}
	
	/**
	 * The greeting is the welcome string followed by the user's name; the OK handler is empty, so
	 * the button only closes the dialog.
	 */
	private void openDialog(){
		final String login_welcome = getResources().getString(R.string.login_welcome);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("")
        .setMessage(login_welcome + userName)
        .setPositiveButton("OK", new DialogInterface.OnClickListener(){
        	public void onClick(DialogInterface dialog, int which){
        	}
        }).show(); 
	}
	
	private void ProcEvent() {
		
		// Starts the login screen and finishes this one, so pressing back there does not return to
		// the menu.
		UserLoginout.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				Intent i = new Intent(Menu_Main.this, Login_Photo.class); // 切換畫面的類別
				Bundle bundle = new Bundle();
				i.putExtras(bundle);
				startActivity(i);
				
				finish();
				
			}
		});
		// Each tile opens its screen without finishing this one, so back returns to the menu; the
		// bundles attached to these intents are empty.
		MenuRecord.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				Intent i = new Intent(Menu_Main.this, Menu_Record.class); // 切換畫面的類別
				Bundle bundle = new Bundle();
				i.putExtras(bundle);
				startActivity(i);
			}
		});
		MenuRemind.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				Intent i = new Intent(Menu_Main.this, Menu_Remind.class); // 切換畫面的類別
				Bundle bundle = new Bundle();
				i.putExtras(bundle);
				startActivity(i);
			}
		});
		MenuLivingServices.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				
				Intent intent = new Intent();
				intent.setClass(Menu_Main.this, Menu_Life.class);
				Bundle bundle = new Bundle();
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		MenuSelfTest.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				Intent i = new Intent(Menu_Main.this, Menu_SelfTest.class); // 切換畫面的類別
				Bundle bundle = new Bundle();
				i.putExtras(bundle);
				startActivity(i);
			}
		});
		MenuHealthInformation.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				Intent i = new Intent(Menu_Main.this, Menu_HealthInfo.class); // 切換畫面的類別
				Bundle bundle = new Bundle();
				i.putExtras(bundle);
				startActivity(i);
				
			}
		});
		MenuEmergencyContact.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				Intent i = new Intent(Menu_Main.this, EmergencyContact.class); // 切換畫面的類別
				Bundle bundle = new Bundle();
				i.putExtras(bundle);
				startActivity(i);
			}
		});
		// Started with startActivity, so the result Menu_About sets when closing is not delivered
		// to this activity.
		MenuIRH.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				Intent i = new Intent(Menu_Main.this, Menu_About.class); // 切換畫面的類別
				Bundle bundle = new Bundle();
				i.putExtras(bundle);
				startActivity(i);
			}
		});
		
		User_Spinner.setOnItemSelectedListener(new OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// 取得使用者資訊
				RelativeNameStr = RelativeName[position];
				RelativeNoStr = RelativeNo[position];
				sp_relative = getSharedPreferences("RelativeDATA", 0);
				Editor editor = sp_relative.edit();
				editor.putString("RelativeNO", RelativeNoStr);
				editor.putString("RelativeName", RelativeNameStr);
				editor.putInt("PositonID ", position);
				editor.commit();
				
				MyLog.i("Test", " UserID_Relative editor  " + RelativeNoStr);
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				MyLog.i("Test", "MainActivity UserID_Relative onNothingSelected ");
			}
			
		});
		
	}
	
	/*
	 * 呼叫 Web API 處理 JSON 物件
	 */
	private class GetUserDataAPI extends AsyncTask<String, String, String> {
		
		/**
		 * Shown in onPreExecute and dismissed in onPostExecute, both on the UI thread.
		 */
		private ProgressDialog dialog = new ProgressDialog(Menu_Main.this);
		/**
		 * Stays 0 if the request throws before a response arrives, and in that case onPostExecute
		 * does nothing.
		 */
		int httpStatusCode;
		String requestParams;
		Context mContext;
		String strUrl;
		String encryptedParams;
		
		protected void onPreExecute() {
        	dialog.setMessage("Please wait");
            dialog.show();
	    }     
		
		@Override
		protected String doInBackground(String... params) {
			// Expects params[0] to be a URL and params[1] the request JSON. It encrypts the JSON
			// with AES, posts it and returns the body, or an empty string on a non-200 status, a
			// null entity or an I/O failure.
			MyLog.i(TAG, "GetUserDataAPI doInBackground" );
	    	  
			strUrl = params[0];
	    	requestParams = params[1];
	    	MyLog.i(TAG, "requestParams: " + params[1]);
	    	
			// 使用 AES 加密
			String key = "YOUR_AES_KEY_16B";
			
			try {
				encryptedParams = AES.encrypt(params[1], key);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			String strresultToDisplay = "";
			MyLog.i(TAG, "params[0]: " + params[0] );					
			MyLog.i(TAG, "params[1]: " + params[1] );					
			
			DefaultHttpClient httpClient = new DefaultHttpClient();
		      try {
		    	String requestURL = params[0];
		    	MyLog.i(TAG, "requestURL: " + requestURL );
		    	
		    	new DefaultHttpClient();
		    	// The URL taken from params is overwritten here, so every call posts to
		    	// Common.WEB_API_URL whatever was passed in.
		    	requestURL = Common.WEB_API_URL;
				MyLog.i("DisplayActivity", "requestURL: " + requestURL);
		    	HttpPost httppost = new HttpPost(requestURL);
		    	httppost.setEntity(new StringEntity(encryptedParams));
		    	
				//執行httppost
		    	HttpResponse response = httpClient.execute(httppost);
		    	//取得 HTTP Status Code
		    	httpStatusCode = response.getStatusLine().getStatusCode();
		    	
		    	// Only a 200 reply is read; any other code is logged and the empty result is
		    	// returned.
		    	if(httpStatusCode == HttpStatus.SC_OK){
		    		//httpResponse 把 HTTP Response 內容變成 HttpEntity
		    		HttpEntity httpEntity=response.getEntity();
		    		if (httpEntity != null) {
		    			MyLog.i(TAG, "get httpEntity"); 
			    		//把 httpEntity 物件的內容取出使用 EntityUtils 的功能取出
		    			//用 toString() 顯示
		    			strresultToDisplay += EntityUtils.toString(httpEntity);  
		    		}
		    		else {
						MyLog.e(TAG, "httpEntity is null" );					
		    		}
		    	}else{   
		    		MyLog.e(TAG, "HttpStatus: " + httpStatusCode);
		    	}
		    	
		    } catch (ClientProtocolException e) {  
		    	
		    } catch (IOException e) {
			
		    } finally {
		    	
		    	 // The finally block shuts the connection manager down on every path, including
		    	 // after a caught exception.
		    	 httpClient.getConnectionManager().shutdown();
		    	 
		    }
		    	
		    return strresultToDisplay; 
		}
		
		@Override
		@SuppressLint("NewApi")
		protected void onPostExecute(String results) {
			dialog.dismiss();   
			
			MyLog.i(TAG, "GetUserDataAPI onPostExecute" );
			
			// The status is checked again because an empty string comes back both from failures
			// and from an empty 200 body.
			if(httpStatusCode == 200) {
				if (results.isEmpty()){
					MyLog.i(TAG, "No results to display" );
				}
				else {
				    MyLog.i(TAG, "results: " + results);
					
					try {
						new JSONObject(requestParams);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					// Runs on the UI thread, so the preference writes in parseResults happen
					// there.
					parseResults(results);
				}
			}
		}
	}	
	
		/** 
		 * 解析個人化標準值並存入 SharedPreferences
		 * @param results
		 */
		public void parseResults(String results) {

			try {
				// Expects an object whose List array holds entries with StandardId, ShowName,
				// ValueULimit and ValueLLimit. A missing key makes getString throw, which skips
				// the remaining entries and the bucd write below.
				JSONObject json=new JSONObject(results);
				JSONArray ListArray=json.getJSONArray("List");

				for(int i=0;i<ListArray.length();i++){
					JSONObject jsonObject = ListArray.getJSONObject(i);
					
					//更新Standard資料，取得個人化的標準值
					String StandardId = jsonObject.getString("StandardId");
					String ShowName = jsonObject.getString("ShowName");
					String ValueULimit = jsonObject.getString("ValueULimit");
					String ValueLLimit = jsonObject.getString("ValueLLimit");
					//新增Standard資料
					SharedPreferences StandardSP = getSharedPreferences(Bucd + "Standard", 0);
					Editor editor = StandardSP.edit();
					editor.putString(StandardId + "StandardId", StandardId);
					editor.putString(StandardId + "ShowName", ShowName);
					editor.putString(StandardId + "ValueULimit", ValueULimit);
					editor.putString(StandardId + "ValueLLimit", ValueLLimit);
					editor.commit();
				}
					// Writes back into DATA the bucd value that onCreate read from it.
					sp = getSharedPreferences("DATA", 0);
					Editor Stringeditor = sp.edit();
					Stringeditor.putString("bucd", Bucd);
					Stringeditor.commit();

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Required by OnJsonResultListener; this activity does nothing with the callback.
		 */
		@Override
		public void updateJsonResult(String devType, String results) {
			
		}	
	
}
