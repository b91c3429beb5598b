/*
 * Lets the user add a measurement reminder: they pick an item and a repeat cycle from wheel
 * popups, pick a time, and the reminder is posted to the web API. onCreate reads the user id and
 * bucd from the "DATA" preferences. It then starts two GetUserDataAPI tasks, whose replies fill
 * the Code/Item and cycletype_ID/cycleType arrays. Each popup does nothing until its array is
 * filled. Save checks the three fields and looks for a duplicate in the local reminder table, then
 * posts through toJSonDataAPI, which returns to Remind_MeasureList when the server answers "A01".
 * Both task classes AES-encrypt their request body with the same key, and every content view is
 * rescaled by Common.scale.
 */
package com.seltevan.mobile.remind;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.seltevan.mobile.Menu_Main;
import com.seltevan.mobile.R;
import com.ixmezo.healthcare.common.AES;
import com.seltevan.mobile.common.Common;
import com.seltevan.mobile.common.RelayoutTool;
import com.seltevan.mobile.common.UserDBHelper;
import com.seltevan.mobile.life.Life_Sport;
import com.seltevan.util.JsonUtil;
import com.ixmezo.healthcare.common.MyLog;
import com.seltevan.util.SharedMethod;
import com.seltevan.util.UserDataContent;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import kankan.wheel.widget.ArrayWheelAdapter;
import kankan.wheel.widget.WheelView;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Remind_MeasureAdd extends Activity {
	/**
	 * Key passed to AES.encrypt for the request body in both task classes.
	 */
	private static final String AES_KEY = "YOUR_AES_KEY_16B";

	/**
	 * Built as a field initializer with this activity as context. It supplies the readable
	 * database and the duplicate check in QueryRemindTable, and is closed in onDestroy.
	 */
	UserDBHelper userDBHelper = new UserDBHelper(this);
	/**
	 * Reminder being assembled. remindName first holds the displayed item text, then is
	 * overwritten with Measure_Code just before the request is built.
	 */
	UserDataContent.RemindInfo userRemindInfo = new UserDataContent.RemindInfo();
	/**
	 * Measure_Code is set only by the item popup's OK button and reset to null by Clear.
	 */
	private String userID, userBucd, date_now, Measure_Code;
	private GregorianCalendar calendar;
	private TimePickerDialog timePickerDialog;
	private SharedPreferences sp;
	/**
	 * Code/Item and cycletype_ID/cycleType are parallel arrays: entry i of one pairs with entry i
	 * of the other. They stay null until the matching server reply has been parsed.
	 */
	private String[] Code ;
	private String[] Item ;
	private String[] cycleType ;
	private String[] cycletype_ID ;
	
	private EditText Measure_Item,Measure_MorningTime,Measure_Cycle;
	private LinearLayout pop_layout,SaveButton, ClearButton;
	private SQLiteDatabase db;
	/**
	 * Refers to the same array as Item once makePopupWindow has run; MeasureItem_Convert searches
	 * it.
	 */
	private String[] itemConvert;
	private TextView Prepage;

	/**
	 * An empty string means no cycle has been chosen, and Save rejects the form in that state.
	 */
	protected  String frequency_id = ""; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//沒有標題
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		setContentView(R.layout.remind_measure);
		getWindow().setWindowAnimations(0);
		// Mode 0 is MODE_PRIVATE; a missing key yields "" for both userID and userBucd.
		sp = getSharedPreferences("DATA", 0);
		userID = sp.getString("userId", "");
		userBucd = sp.getString("bucd", "");
		
		// Must run before ProcEvent, because the listeners attach to the views Init looks up.
		Init();

		JsonUtil jsonData = new JsonUtil();
		String jsonString = jsonData.genJSon4RemindType();
		String CodeDatajsonString = jsonData.genCodeData(userBucd, "C00030");
		// The third argument picks the parser in onPostExecute: "RemindType" fills Code/Item, and
		// "CodeData" (request built with code C00030) fills the cycle arrays.
		new GetUserDataAPI().execute(Common.WEB_API_URL, jsonString,"RemindType");
		new GetUserDataAPI().execute(Common.WEB_API_URL, CodeDatajsonString,"CodeData");
		userRemindInfo.userID = userID;
		userRemindInfo.remindType = "PH";

		// Opened here and closed in onDestroy before the helper itself.
		db = userDBHelper.getReadableDatabase();
		ProcEvent();

		// Both formatters use the same pattern, so remindBeginDate and date_now hold the same
		// yyyy/MM/dd string; date_now is the one sent on save.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
		SimpleDateFormat Dateformatter = new SimpleDateFormat("yyyy/MM/dd");
		Date curDate = new Date(System.currentTimeMillis());
		userRemindInfo.remindBeginDate = formatter.format(curDate);
		date_now = Dateformatter.format(curDate);
	}
	
	@Override
	protected void onDestroy() {
		if (db != null)
			db.close();
		userDBHelper.close();
		super.onDestroy();
	}

	private void Init(){
		Prepage = (TextView)findViewById(R.id.Prepage);
		
		pop_layout =(LinearLayout) findViewById(R.id.popLayout);
		SaveButton = (LinearLayout) findViewById(R.id.Save);
		ClearButton = (LinearLayout) findViewById(R.id.Clear);
		Measure_Item = (EditText) findViewById(R.id.measure_name);
		// Input type 0 keeps the soft keyboard away, so these fields change only through the
		// popups and the time picker.
		Measure_Item.setInputType(0);
		Measure_Cycle = (EditText) findViewById(R.id.measure_cycle);
		Measure_Cycle.setInputType(0);
		// Default time is built from 7 and 0 through SharedMethod.getDisplayFormat, the same
		// formatting the picker callback uses.
		String Fixed_MorningTim = SharedMethod.getDisplayFormat(7) +":"+SharedMethod.getDisplayFormat(0);
		Measure_MorningTime = (EditText)findViewById(R.id.measure_time1);
		Measure_MorningTime.setInputType(0);
		Measure_MorningTime.setText(Fixed_MorningTim);

		calendar = new GregorianCalendar();
		// Theme 0, starts at the hour and minute current when Init runs, and true selects the
		// 24-hour view.
		timePickerDialog = new TimePickerDialog(this,
				0,
				new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						// Each part goes through getDisplayFormat before being joined with a
						// colon, matching the default set in Init.
						String set_minTime = SharedMethod.getDisplayFormat(hourOfDay) + ":" + SharedMethod.getDisplayFormat(minute);
						Measure_MorningTime.setText(set_minTime);
						
					}
				},
				calendar.get(Calendar.HOUR_OF_DAY),
				calendar.get(Calendar.MINUTE),
				true);
	}
	private void ProcEvent() {

		Prepage.setOnClickListener(new View.OnClickListener(){    
			@Override
			public void onClick(View view) {
				// Opens the list screen with an empty bundle and finishes this one, so the add
				// screen is not left behind it.
				Intent i = new Intent(Remind_MeasureAdd.this,Remind_MeasureList.class);
				Bundle bundle2 = new Bundle();
				i.putExtras(bundle2);
				startActivity(i);
				Remind_MeasureAdd.this.finish();
			} 			
		});

		Measure_Item.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Item is null until the RemindType reply has been parsed, so a tap before then is
				// ignored.
				if (Item == null)
					return;
				PopupWindow popupWindow = makePopupWindow(Remind_MeasureAdd.this);
				int[] xy = new int[2];
				pop_layout.getLocationOnScreen(xy);
				// Centered over pop_layout and offset by a quarter of Menu_Main.Screen_Width.
				popupWindow.showAtLocation(pop_layout, Gravity.CENTER, 0 ,Menu_Main.Screen_Width/4 );
			}
		});
		
		Measure_Cycle.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Same guard for the cycle list, which is filled by the CodeData reply.
				if (cycleType == null)
					return;
				PopupWindow popupWindow = makeCyclePopupWindow(Remind_MeasureAdd.this);
				int[] xy = new int[2];
				pop_layout.getLocationOnScreen(xy);
				popupWindow.showAtLocation(pop_layout, Gravity.CENTER, 0 ,Menu_Main.Screen_Width/4 );
			}
		});		
		
		
		SaveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				
				userRemindInfo.remindName = Measure_Item.getText().toString();
				userRemindInfo.remindTime1 = Measure_MorningTime.getText().toString();
				
				// All three must be non-empty: the item text, the time, and frequency_id from the
				// cycle popup.
				if (userRemindInfo.remindName.equals("") || userRemindInfo.remindTime1.equals("") || frequency_id.equals("")){
					String msg = getResources().getString(R.string.Remind_erro);
					new AlertDialog.Builder(Remind_MeasureAdd.this)
					.setTitle("")
					.setMessage(msg)
					.setPositiveButton(getResources().getString(R.string.Test_confirm), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {							
						}
					}).show();					
				}else{
					// The server receives the item code, while the local duplicate check below
					// uses the displayed item text in RemindNameStr.
					userRemindInfo.remindName =Measure_Code;
					String RemindNameStr = Measure_Item.getText().toString();
					JsonUtil jsonData = new JsonUtil();
					String jsonString = jsonData.toJSon4Reminder(userID, date_now, userRemindInfo.remindName, userRemindInfo.remindTime1, frequency_id);
					
					// QueryRemindTable returning true means a matching reminder already exists
					// locally, so only the Remind_Live toast is shown and nothing is sent.
					if (!userDBHelper.QueryRemindTable(userID,RemindNameStr,userRemindInfo.remindTime1,frequency_id)){
						new toJSonDataAPI().execute(Common.WEB_API_URL, jsonString);
					}else{
						Toast.makeText(Remind_MeasureAdd.this, getResources().getString(R.string.Remind_Live),
								Toast.LENGTH_LONG).show();
					}
				}
			}
		});

		ClearButton.setOnClickListener(new View.OnClickListener(){    
			@Override
			public void onClick(View view) {
				Measure_Item.setText("");
				// Clear also empties the default time, so after Clear a time must be picked again
				// before Save passes validation.
				Measure_MorningTime.setText("");
				Measure_Cycle.setText("");
				frequency_id = "";
				Measure_Code = null;
			} 			
		});

		Measure_MorningTime.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				
				// Returning false lets the touch continue to the EditText's normal handling after
				// the picker is shown.
				timePickerDialog.show();
				return false;
			}
		});		
	}	
	//轉換代號
	public String MeasureItem_Convert(String Measureitem){
		// Maps a displayed item to the entry at the same index in R.array.Measure_items. If
		// itemConvert[2] equals the argument, the result is Measure_items[2]. With no match, the
		// argument comes back unchanged. itemConvert must already be set by makePopupWindow.
		String[] MeasureItem = getResources().getStringArray(R.array.Measure_items);
		for(int i=0;i<itemConvert.length;i++){
			if(Measureitem.equals(itemConvert[i])){
				Measureitem = MeasureItem[i];
				break;
			}			
		}
		return Measureitem;
	}

	//解析對應返回的JSON檔案@parseCodeData
	private void parseCodeData(String results){

		try {
			
			// Expects {"List":[{"TCode":…,"TName":…}]}. On a JSONException the stack trace is
			// printed, and if it happens after the arrays are allocated, the unread entries stay
			// null.
			JSONObject jsonObject = new JSONObject(results);
			JSONArray ListArray = jsonObject.getJSONArray("List");

			cycleType = new String[ListArray.length()];
			cycletype_ID = new String[ListArray.length()];
			String Code_Str,Item_Str;
			for (int i = 0; i < ListArray.length(); ++i) {

				jsonObject = ListArray.getJSONObject(i);
				Code_Str = jsonObject.getString("TCode");
				Item_Str = jsonObject.getString("TName");
				cycletype_ID[i] = Code_Str;
				cycleType[i] = Item_Str;
			}		

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}	
	//解析對應返回的JSON檔案
	public void parseResults(String results){

		try {
			
			// Same layout as parseCodeData, but with "Code" and "Item" keys feeding Code and Item.
			JSONObject jsonObject = new JSONObject(results);
			JSONArray ListArray = jsonObject.getJSONArray("List");
			
			Code = new String[ListArray.length()];
			Item = new String[ListArray.length()];
			String Code_Str,Item_Str;
			for (int i = 0; i < ListArray.length(); ++i) {

				jsonObject = ListArray.getJSONObject(i);
				Code_Str = jsonObject.getString("Code");
				Item_Str = jsonObject.getString("Item");
				Code[i] = Code_Str;
				Item[i] = Item_Str;
			}		

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}	


	//用來設定串列的POPUPWINDOW
	protected PopupWindow makePopupWindow(Context cx){
		PopupWindow window = new PopupWindow(cx);

		View contentView = LayoutInflater.from(this).inflate(R.layout.scroll, null);
		window.setContentView(contentView);
		WheelView Measure_WheelView = (WheelView)contentView.findViewById(R.id.country);
		
		// itemConvert is set here, so MeasureItem_Convert can only match after this popup has been
		// built once.
		itemConvert = Item;
		// Shows three rows, and cyclic mode wraps from the last entry back to the first.
		Measure_WheelView.setVisibleItems(3);
		Measure_WheelView.setAdapter(new ArrayWheelAdapter<String>(itemConvert));
		Measure_WheelView.setCyclic(true);
		
		Button button_ok = (Button)contentView.findViewById(R.id.button_ok);
		button_ok.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				// The same wheel index reads both arrays, so the displayed name and the stored
				// Measure_Code stay paired.
				Measure_Item.setText(Item[Measure_WheelView.getCurrentItem()]);
				
				Measure_Code = Code[Measure_WheelView.getCurrentItem()];
				window.dismiss();
			}
		});
		Button button_Cancel = (Button)contentView.findViewById(R.id.button1);
		button_Cancel.setOnClickListener(new android.view.View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				window.dismiss();				
			}
		});
		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();

		window.setWidth(width);
		// A third of the screen height plus 50 px; for example, a 1920 px tall display gives 640 +
		// 50 = 690.
		window.setHeight(height/3+50);
		window.setFocusable(true);// 设置PopupWindow可获得焦点    
		window.setTouchable(true);// 设置PopupWindow可触摸    
		window.setOutsideTouchable(true);// 设置非PopupWindow区域可触摸   

		return window;
	}
	//用來設定串列的POPUPWINDOW
	protected PopupWindow makeCyclePopupWindow(Context cx){
		PopupWindow window = new PopupWindow(cx);

		View contentView = LayoutInflater.from(this).inflate(R.layout.scroll, null);
		window.setContentView(contentView);
		WheelView Cycle_WheelView = (WheelView)contentView.findViewById(R.id.country);
			
		Cycle_WheelView.setVisibleItems(3);
		// The adapter wraps cycleType, so wheel positions match cycletype_ID indexes.
		Cycle_WheelView.setAdapter(new ArrayWheelAdapter<String>(cycleType));
		Cycle_WheelView.setCyclic(true);
		
		Button button_ok = (Button)contentView.findViewById(R.id.button_ok);
		button_ok.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				Measure_Cycle.setText(cycleType[Cycle_WheelView.getCurrentItem()]);
				
				// frequency_id is what Save validates and sends as the cycle.
				frequency_id = cycletype_ID[Cycle_WheelView.getCurrentItem()];
				window.dismiss();
			}
		});
		Button button_Cancel = (Button)contentView.findViewById(R.id.button1);
		button_Cancel.setOnClickListener(new android.view.View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				window.dismiss();				
			}
		});
		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();

		window.setWidth(width);
		window.setHeight(height/3+50);
		window.setFocusable(true);// 设置PopupWindow可获得焦点    
		window.setTouchable(true);// 设置PopupWindow可触摸    
		window.setOutsideTouchable(true);// 设置非PopupWindow区域可触摸   

		return window;
	}	

	/**
	 * Posts a new reminder. params[0] is the URL and params[1] the plain JSON, which is
	 * AES-encrypted and sent as the raw request body.
	 */
	private class toJSonDataAPI extends AsyncTask<String, String, String> {
		private String Result;
		private String TAG = Life_Sport.class.getSimpleName();
		int httpStatusCode;
		String strUrl;
		String requestParams;
		String encryptedParams;

		@Override
		protected String doInBackground(String... params) {
			MyLog.i(TAG, "GetUserDataAPI doInBackground");
			strUrl = params[0];
			requestParams = params[1];
			MyLog.i(TAG, "requestParams: " + params[1]);

			try {
				// An encryption failure is only printed; encryptedParams keeps its previous value.
				encryptedParams = AES.encrypt(params[1], AES_KEY);

			} catch (Exception e) {
				e.printStackTrace();
			}

			String strresultToDisplay = "";

			MyLog.i(TAG, "params[0]: " + params[0]);
			MyLog.i(TAG, "params[1]: " + params[1]);

			HttpEntity httpEntity = null;
			// Create an instance of HttpClient.
			DefaultHttpClient httpClient = new DefaultHttpClient();

			try {

				String requestURL = strUrl;

				MyLog.i(TAG, "encryptedParams: " + encryptedParams);
				HttpPost httppost = new HttpPost(requestURL);

				httppost.setEntity(new StringEntity(encryptedParams));

				HttpResponse httpResponse = httpClient.execute(httppost);
				httpStatusCode = httpResponse.getStatusLine().getStatusCode();

				// Only a 200 response has its body read; any other status leaves the returned
				// string empty.
				if (httpStatusCode == 200) {
					httpEntity = httpResponse.getEntity();

					if (httpEntity != null) {
						MyLog.i(TAG, "get httpEntity");

						strresultToDisplay += EntityUtils.toString(httpEntity);
					} else {
						MyLog.e(TAG, "httpEntity is null");
					}
				} else {
					MyLog.e(TAG, "HttpStatus: " + httpStatusCode);
				}

			} catch (ClientProtocolException e) {

			} catch (IOException e) {

			} finally {
				// Runs on every path, releasing the client's connections.
				httpClient.getConnectionManager().shutdown();
			}

			return strresultToDisplay;
		}

		@Override
		@SuppressLint("NewApi")
		protected void onPostExecute(String results) {

			MyLog.i(TAG, "GetUserDataAPI onPostExecute");

			// httpStatusCode stays 0 when execute throws, so a network failure shows the failure
			// toast.
			if (httpStatusCode != 200) {
				Toast.makeText(Remind_MeasureAdd.this, getResources().getString(R.string.Data_Save_Fail),
						Toast.LENGTH_LONG).show();
			}
			if (httpStatusCode == 200) {
				if (results.isEmpty()) {
					MyLog.i(TAG, "No results to display");
				} else {
					MyLog.i(TAG, "results: " + results);

					try {

						JSONObject jsonObject = new JSONObject(requestParams);
						jsonObject = new JSONObject(results);
						// If parsing fails, Result keeps its previous value (null on the first
						// run), and the check below shows the failure toast.
						Result = jsonObject.getString("Result");

					} catch (JSONException e) {
						e.printStackTrace();

					}
				
					// "A01" counts as success: a toast, then the list screen opens and this
					// activity finishes.
					if ("A01".equals(Result)) {						
						Toast.makeText(Remind_MeasureAdd.this, getResources().getString(R.string.Data_Save_Susses),
								Toast.LENGTH_LONG).show();
						Intent i = new Intent(Remind_MeasureAdd.this,Remind_MeasureList.class);
						Bundle bundle2 = new Bundle();
						i.putExtras(bundle2);
						startActivity(i);
						Remind_MeasureAdd.this.finish();
						
					} else {
						Toast.makeText(Remind_MeasureAdd.this, getResources().getString(R.string.Data_Save_Fail),
								Toast.LENGTH_LONG).show();
					}

				}
			}
		}
	}	
	/**
	 * Fetches a list for the popups. params holds the URL, the plain JSON and a type tag. Each
	 * instance shows its own progress dialog for the duration of the request.
	 */
	private class GetUserDataAPI extends AsyncTask<String, String, String> {
		private ProgressDialog dialog = new ProgressDialog(Remind_MeasureAdd.this);
		private String TAG = "SportList";
		int httpStatusCode;
		String strUrl;
		String requestParams;
		String encryptedParams;
		Context mContext;
		private String type;
		

		@Override
		protected void onPreExecute() { 		
			dialog.setMessage("Please wait");
			dialog.show();    	
		}

		@Override
		protected String doInBackground(String... params) {
			MyLog.i(TAG, "GetUserDataAPI doInBackground");
			strUrl = params[0];
			requestParams = params[1];
			// Kept in a field so onPostExecute, on the UI thread, can pick the parser.
			type = params[2];

			MyLog.i(TAG, "requestParams: " + params[1]);

			try {
				encryptedParams = AES.encrypt(params[1], AES_KEY);

			} catch (Exception e) {
				e.printStackTrace();
			}

			String strresultToDisplay = "";

			MyLog.i(TAG, "params[0]: " + params[0]);
			MyLog.i(TAG, "params[1]: " + params[1]);
			MyLog.i(TAG, "params[2]: " + params[2]);
			
			HttpEntity httpEntity = null;
			// Create an instance of HttpClient.
			DefaultHttpClient httpClient = new DefaultHttpClient();

			try {

				String requestURL = strUrl;
				MyLog.i(TAG, "requestURL: " + requestURL);
				MyLog.i("encryptedParams: ", encryptedParams);

				new DefaultHttpClient();
				// The request always goes to Common.WEB_API_URL, which is the value onCreate
				// passes as params[0].
				requestURL = Common.WEB_API_URL;

				HttpPost httppost = new HttpPost(requestURL);
				httppost.setEntity(new StringEntity(encryptedParams));

				HttpResponse httpResponse = httpClient.execute(httppost);
				httpStatusCode = httpResponse.getStatusLine().getStatusCode();

				if (httpStatusCode == 200) {
					httpEntity = httpResponse.getEntity();

					if (httpEntity != null) {
						MyLog.i(TAG, "get httpEntity");

						strresultToDisplay += EntityUtils.toString(httpEntity);

						MyLog.i(TAG, "strresultToDisplay" + strresultToDisplay);
					} else {
						MyLog.e(TAG, "httpEntity is null");
					}
				} else {
					MyLog.e(TAG, "HttpStatus: " + httpStatusCode);
				}

			} catch (ClientProtocolException e) {

			} catch (IOException e) {

			} finally {
				httpClient.getConnectionManager().shutdown();
			}

			return strresultToDisplay;
		}

		@Override
		@SuppressLint("NewApi")
		protected void onPostExecute(String results) {
			// Dismissed before the status check, so the dialog also closes when the request
			// failed.
			dialog.dismiss();
			MyLog.i(TAG, "GetUserDataAPI onPostExecute");

			if (httpStatusCode == 200) {
				if (results.isEmpty()) {
					MyLog.i(TAG, "No results to display");
				} else {
					// "RemindType" goes to parseResults; any other tag goes to parseCodeData.
					if(type.equals("RemindType"))
						parseResults(results);
					else
						parseCodeData(results);
				}
			}
		}
	}
	@Override
	public void setContentView(int layoutResID) {
		// Inflates the layout and routes it through the View overload, so resource layouts are
		// scaled as well.
		View view = View.inflate(this, layoutResID, null);
		setContentView(view);

	}

	@Override
	public void setContentView(View view) {

		//第一次取螢幕尺寸的大小
		if (Common.scale == 0) 
			initScreenScale(); 

		// Scales the whole view hierarchy by Common.scale before it is attached to the window.
		RelayoutTool.relayoutViewHierarchy(view, Common.scale);
		super.setContentView(view);

	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		//第一次取螢幕尺寸的大小
		if (Common.scale == 0) 
			initScreenScale(); 

		RelayoutTool.relayoutViewHierarchy(view, Common.scale);
		// The layout params are scaled with the same factor as the views.
		RelayoutTool.scaleLayoutParams(params, Common.scale);
		super.setContentView(view, params);

	}

	//計算螢幕縮放比例 
	private void initScreenScale() { 		
		// Common.scale is static, so it is computed once and reused by every later setContentView
		// call while it is non-zero.
		DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
		// Width divided by 720, as on the other screens, so a 720 px wide screen gets 1.0 and a
		// 1080 px one 1.5.
		Common.scale = ((float) displayMetrics.widthPixels) / 720.0F; 
		MyLog.v("DisPlay","scale:"+String.valueOf(Common.scale)); 
	}
}
