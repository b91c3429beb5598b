/*
 * Lets the user log an exercise for the day: pick an exercise from a list fetched from the web
 * API, pick start and end times, see a live calorie estimate, then save it. onCreate reads the
 * user id and body weight from preferences and starts two GetUserDataAPI tasks. One fills the
 * exercise arrays used by the picker wheel; the other fills the record arrays shown through
 * MyAdapter. A background thread recomputes Calorise every 500 ms and hands it to mHandler for
 * display. Save validates the form, inserts into the local SportTable, and uploads through
 * toJSonDataAPI, which refetches the records when the server answers "A01".
 */
package com.seltevan.mobile.life;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.seltevan.mobile.R;
import com.ixmezo.healthcare.common.AES;
import com.seltevan.mobile.common.Common;
import com.seltevan.mobile.common.RelayoutTool;
import com.seltevan.mobile.common.UserDBHelper;
import com.seltevan.util.JsonUtil;
import com.ixmezo.healthcare.common.MyLog;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import kankan.wheel.widget.ArrayWheelAdapter;
import kankan.wheel.widget.NumericWheelAdapter;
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

/**
 * Every layout set on this activity is rescaled through the setContentView overrides at the bottom
 * before Android displays it.
 */
public class Life_Sport extends Activity {


	private TextView Prepage;
	private TextView Sport_Name,Sport_StartTime,Sport_EndTime;
	private EditText Sport_Describe;
	private TextView Today;
    private TextView Sport_Calorise;

	private LinearLayout cancel,save;
	private LinearLayout pop_layout;
	private ArrayAdapter<String> SpinnerRecordList;
	/**
	 * Tells the shared time picker which field its OK button fills: 0 for the start time, 1 for
	 * the end time. The click listeners set it before the user can press OK.
	 */
	protected int Type=0;
	/**
	 * Written by the polling thread and read by mHandler on the UI thread. Cancel, a successful
	 * AddDB and a rejected end time set it back to 0.
	 */
	protected double Calorise;
	UserDBHelper userDBHelper = new UserDBHelper(this);
	private SQLiteDatabase db;
	private String  Todaystr;
	/**
	 * Calorie rate of the exercise picked in makePopupWindow. It stays empty until a pick is made,
	 * and while empty the polling thread skips the calculation.
	 */
	protected String Sport_caloriesNumber = "";
	/**
	 * User id from the "userId" preference, or empty when the preference is absent. It is sent
	 * with every request and stored with every local row.
	 */
	private String memeber;
	private SharedPreferences sp;
	/**
	 * Sport_items and Sport_calories are index-aligned: entry i of one belongs to entry i of the
	 * other. Both are null until parseResults runs, and the name field refuses to open the picker
	 * while they are null.
	 */
	private String[] Sport_items;
	private String[] Sport_calories;
	private String[] Sport_degreecd;
	/**
	 * Calories and event times of fetched records, index-aligned for MyAdapter.
	 */
	private String[] Sport_Record;
	private String[] Sport_RecordDate;
	/**
	 * Body weight from the "weight" preference, kept as a string and parsed on every poll.
	 */
	private String BodyWeight;

	private ListView SportRecord_List;
	/**
	 * Last result of daysBetween. It is returned again unchanged when parsing fails.
	 */
	private long between_hours;

	private Spinner SportRecord_SP;
	private int j = 0;
	/**
	 * BeginDateStr and EndDateStr bound the record request. They span from now to the same time 30
	 * days later, for example 10:00 on day 1 to 10:00 on day 31.
	 */
	private String BeginDateStr;
	private String EndDateStr;
	/**
	 * Minute difference from daysBetween, shared by the polling thread and the end-time picker.
	 */
	protected double hoursBetween;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Same pattern as daysBetween, so the window bounds and the time strings are formatted
		// alike.
		SimpleDateFormat Dateformatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.life_sport);
		this.getWindow().setWindowAnimations(0);

		db = userDBHelper.getReadableDatabase();
		sp = getSharedPreferences("DATA", 0);
		Calendar calendar = Calendar.getInstance();
   	Date curDate = calendar.getTime();
		BeginDateStr = Dateformatter.format(curDate);
		  // add(DATE, 30) rolls the month and year over as needed.
		  calendar.add(Calendar.DATE, 30);
		
		  Date curDate_End = calendar.getTime();
		  EndDateStr= Dateformatter.format(curDate_End);
		memeber = sp.getString("userId", "");
		BodyWeight = sp.getString("weight", "");
		// Init must run before ProcEvent and Today.setText, because both use the view fields it
		// looks up.
		Init();
		JsonUtil jsonData = new JsonUtil();
		// The third argument picks the parser in onPostExecute: "SportList" goes to parseResults,
		// anything else to parseRecord.
		String jsonString = JsonUtil.genJSon4SportList();
		new GetUserDataAPI().execute(Common.WEB_API_URL, jsonString,"SportList");		
		jsonString = jsonData.genJSon4Sport(memeber,BeginDateStr,EndDateStr);
		new GetUserDataAPI().execute(Common.WEB_API_URL,jsonString,"SportRecord");	
		
		ProcEvent();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
		// Today holds only the date part. It is later joined with "HH:mm:ss" times to match the
		// full pattern daysBetween parses.
		Todaystr = formatter.format(curDate);
		Today.setText(Todaystr);
		ReadDB();
	}
	
	private void Init (){
		
		Prepage = (TextView)findViewById(R.id.Prepage);
		pop_layout = (LinearLayout)findViewById(R.id.popLayout);
		Sport_Name = (TextView)findViewById(R.id.TextView1);
		Today = (TextView)findViewById(R.id.TextView2);
		Sport_StartTime = (TextView)findViewById(R.id.TextView3);
		Sport_EndTime = (TextView)findViewById(R.id.TextView4);
		Sport_Describe = (EditText)findViewById(R.id.editText5);
		Sport_Calorise = (TextView)findViewById(R.id.TextView9);

		SportRecord_List = (ListView)findViewById(R.id.listView1);
		cancel = (LinearLayout)findViewById(R.id.Clear);
		save = (LinearLayout)findViewById(R.id.Save);
			
	}
	
	/**
	 * Wires every click listener and starts the calorie polling thread, which runs until onDestroy
	 * clears polling.
	 */
	private void ProcEvent(){

		// Recalculates the calories every 500 ms from the selected sport and times
		new Thread(new Runnable() {
			private String SportDate;

			private String SportStartTime;
			private String SportEndTime;

			private String SportCalorise;
			private String BeginTime;
			private String EndTime;



			@Override
			public void run() {
				// Polls every 500 ms until the activity is destroyed.
				while(polling){
					try {

						
						SportDate = Today.getText().toString();
						SportStartTime = Sport_StartTime.getText().toString();
						SportEndTime = Sport_EndTime.getText().toString();
						SportCalorise = Sport_Calorise.getText().toString();
						 // Builds strings such as "2024/05/01 10:00:00" from the date label and a
						 // picked time.
						 BeginTime =  SportDate +" "+ SportStartTime;
						 EndTime =  SportDate +" "+ SportEndTime;

							// Nothing is computed until an exercise and both times are set, but a
							// message is still sent below, so the label keeps showing the last
							// value.
							if(Sport_caloriesNumber.equals("")||SportStartTime.equals("")||SportEndTime.equals("")){


							}else{
								
								// Example: weight "60", rate "0.1" and a 30-minute span give 60 ×
								// 0.1 × 30 / 60 = 3.0.
								hoursBetween=daysBetween(BeginTime,EndTime);
								
								Calorise = (Double.parseDouble(BodyWeight)* (Double.parseDouble(Sport_caloriesNumber))*(hoursBetween))/60;
								NumberFormat Format = NumberFormat.getInstance();						
								DecimalFormat  df  =   new DecimalFormat ( "#####0.0" );
								// Round-trips through "#####0.0" to keep one decimal, so 3.14
								// becomes 3.1.
								Calorise = Double.parseDouble(df.format(Calorise));
								
							}							
							// what = 1 is the only code handleMessage acts on. It copies Calorise
							// into the label on the UI thread.
							Message msg = new Message();
							msg.what = 1;
							mHandler.sendMessage(msg);
							Thread.sleep(500);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}


			}
		}).start();

		// The no-argument Handler binds to the looper of the creating thread. ProcEvent runs from
		// onCreate on the UI thread, so handleMessage runs there too.
		mHandler = new Handler(){

			@Override
			public void handleMessage(Message msg) {

				switch(msg.what){
				case 1 :
					Sport_Calorise.setText(String.valueOf(Calorise));
					break;
				}

				super.handleMessage(msg);
			}

		};
		
		Prepage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
		    	Intent intent_return = new Intent();
		    	Bundle bundle =new Bundle();
		    	intent_return.putExtras(bundle);
				// -1 is Activity.RESULT_OK; the bundle attached to the result is empty.
				setResult(-1, intent_return);
		    	finish();
				
			}

		});
		
		Sport_Name.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						// The exercise list has not arrived, or failed to parse, so there is
						// nothing to show in the wheel.
						if (Sport_items == null) {
							return;
						}
						PopupWindow popupWindow = makePopupWindow(Life_Sport.this);
				        int[] xy = new int[2];
				        pop_layout.getLocationOnScreen(xy);
				        // Centered on the screen and shifted 150 px down.
				        popupWindow.showAtLocation(pop_layout, Gravity.CENTER,0,150);

					}

				});
		Sport_StartTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PopupWindow popupWindow = makeTimePopupWindow(Life_Sport.this);
				// Type is set after the popup is built but before the user can press OK, and OK
				// reads it only then.
				Type = 0;
		        int[] xy = new int[2];
		        pop_layout.getLocationOnScreen(xy);
		        popupWindow.showAtLocation(pop_layout, Gravity.CENTER,0,150);
			}
		});	
		Sport_EndTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PopupWindow popupWindow = makeTimePopupWindow(Life_Sport.this);
				Type = 1;
		        int[] xy = new int[2];
		        pop_layout.getLocationOnScreen(xy);
		        popupWindow.showAtLocation(pop_layout, Gravity.CENTER,0,150);
			}
		});	
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the picked exercise and times but leaves the description and date as they
				// are.
				Sport_Name.setText("");
				Sport_StartTime.setText("");
				Sport_EndTime.setText("");
				Sport_Calorise.setText("0.0");
				Calorise = 0;
			}
		});
		
		save.setOnClickListener(new View.OnClickListener() {
			private String SportName;
			private String SportDate;
			private String SportStartTime;
			private String SportEndTime;
			private String SportDescribe;
			private String SportCalorise;
			private String BeginTime;
			private String EndTime;
			@Override
			public void onClick(View v) {
				
		          SportName = Sport_Name.getText().toString();
		          SportDate = Today.getText().toString();
		          SportStartTime = Sport_StartTime.getText().toString();
		          SportEndTime = Sport_EndTime.getText().toString();
		          SportDescribe = Sport_Describe.getText().toString();
		          SportCalorise = Sport_Calorise.getText().toString();
		          BeginTime =  SportDate +" "+ SportStartTime;
		          EndTime =  SportDate +" "+ SportEndTime;
				// Checks run in order: name, start time, end time, then a minimum estimate. The
				// first one that fails shows its warning and nothing is saved.
				if(SportName.equals("")){
					new AlertDialog.Builder(Life_Sport.this)
		    		.setTitle(getResources().getString(R.string.warning))
		    		.setMessage(getResources().getString(R.string.warningNameMsg))
		    		.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
		    		                    public void onClick(DialogInterface dialog, int i) {
		    		                   } }).show();					
				}else if(SportStartTime.equals("")){
					new AlertDialog.Builder(Life_Sport.this)
		    		.setTitle(getResources().getString(R.string.warning))
		    		.setMessage(getResources().getString(R.string.warningStartTimeMsg))
		    		.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
		    		                    public void onClick(DialogInterface dialog, int i) {
		    		                   } }).show();					
				}else if(SportEndTime.equals("")){
					new AlertDialog.Builder(Life_Sport.this)
		    		.setTitle(getResources().getString(R.string.warning))
		    		.setMessage(getResources().getString(R.string.warningEndTimeMsg))
		    		.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
		    		                    public void onClick(DialogInterface dialog, int i) {
		    		                   } }).show();					
				}else if(Double.parseDouble(SportCalorise)<1){
					new AlertDialog.Builder(Life_Sport.this)
		    		.setTitle(getResources().getString(R.string.warning))
		    		.setMessage(getResources().getString(R.string.warningTimeMsg))
		    		.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
		    		                    public void onClick(DialogInterface dialog, int i) {
		    		                   } }).show();					
				}else{
					
					// Both football variants are stored under the general football name. The
					// calorie estimate already used the rate of the variant picked.
					if (SportName.equals(getResources().getString(R.string.football_fierceStr)) || SportName.equals(getResources().getString(R.string.football_leisureStr))){
						SportName=getResources().getString(R.string.footballStr);
					}
					
				
					// The local insert runs first and does not depend on the upload. The upload
					// uses values read before AddDB clears the form.
					AddDB(memeber,SportName,SportDate,SportStartTime,SportEndTime,SportDescribe);
					String jsondataString = JsonUtil.toJSon4Sport(memeber,SportName,SportCalorise,BodyWeight,BeginTime,EndTime);
					new toJSonDataAPI().execute(Common.WEB_API_URL,jsondataString);
				}
				
			}
		});
	}
	
	// Returns the difference between the two times in minutes
   	private double daysBetween(String smdate,String bdate)  
    {    

    	// Both arguments must match "yyyy/MM/dd HH:mm:ss". Integer division truncates the result
    	// to whole minutes.
    	SimpleDateFormat sdf=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

   		Calendar cal = Calendar.getInstance();    
          
        try {
			cal.setTime(sdf.parse(smdate));
			long time1 = cal.getTimeInMillis();                 
	        cal.setTime(sdf.parse(bdate));
	        long time2 = cal.getTimeInMillis();         
	        // Example: 10:00:00 to 10:30:59 gives 30, and 10:30:00 to 10:00:00 gives -30. The
	        // end-time picker rejects negative values.
	        between_hours=(time2-time1)/(1000*60);
			
		}catch (ParseException e) {
			e.printStackTrace();
		}
 
		return between_hours;


    }  	
	   /**
	    * Inserts one row into SportTable. On success it clears the form and calls ReadDB; when
	    * insert returns -1, everything is left untouched.
	    */
	   protected void AddDB(String memeber, String sportName, String sportDate,
			String sportStartTime, String sportEndTime, String sportDescribe) {
			
			ContentValues cv = new ContentValues();
			cv.put("Userid",memeber);
	    	cv.put("Name",sportName);
	    	cv.put("Date",sportDate);
	    	cv.put("StartTime",sportStartTime);
	    	cv.put("EndTime",sportEndTime);
	    	cv.put("SportDescribe",sportDescribe);

			if(db.insert("SportTable", "", cv)!=-1){

				Sport_Name.setText("");
				Sport_StartTime.setText("");
				Sport_EndTime.setText("");
				Sport_Describe.setText("");
				// The label is set to an empty string here, while Cancel sets it to "0.0".
				Sport_Calorise.setText("");
				Calorise = 0;
				ReadDB();				
			}				
			
		}

		
	/**
	 * Counts the user's local sport rows and resets the date label only when there are none;
	 * otherwise it changes nothing.
	 */
	private void ReadDB (){
		int i = userDBHelper.getAllSportInfoByUserId(memeber).size();

		if(i==0){
			Today.setText(Todaystr);	
		}	

	}	
	
	private Handler mHandler;
	/**
	 * Volatile so the polling thread sees the change made by onDestroy on the UI thread.
	 */
	private volatile boolean polling = true;

	@Override
	protected void onDestroy() {
		// Ends the polling loop at its next check. The handler's queue is then emptied so no
		// queued message updates views after destroy.
		polling = false;
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	// Fetches the sport list or the sport records from the web API
	private class GetUserDataAPI extends AsyncTask<String, String, String>{
		private String TAG="SportList";
		private ProgressDialog dialog = new ProgressDialog(Life_Sport.this);

		int httpStatusCode;
		String strUrl;
		String requestParams;
		String encryptedParams;
		private String type;
		Context mContext;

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
			type = params[2];
			
			MyLog.i(TAG, "requestParams: " + params[1]);
			try {
				// The request body is the AES-encrypted JSON, not the plain JSON.
				encryptedParams = AES.encrypt(params[1],"AES_KEY_16_BYTES");
			} catch (Exception e1) {
				e1.printStackTrace();
			}		
			String strresultToDisplay = "";
			MyLog.i(TAG, "params[0]: " + params[0]);
			MyLog.i(TAG, "params[1]: " + params[1]);
			MyLog.i(TAG, "params[2]: " + params[2]);
			DefaultHttpClient httpClient = new DefaultHttpClient();
			try {
				String requestURL =  strUrl;
				MyLog.i(TAG, "requestURL: " + requestURL);
				MyLog.i("encryptedParams: " , encryptedParams);
				new DefaultHttpClient();

				// The request always goes to Common.WEB_API_URL, whatever params[0] holds.
				requestURL = Common.WEB_API_URL;
				HttpPost httppost = new HttpPost(requestURL);
				StringEntity Strentity = new StringEntity(encryptedParams);
				httppost.setEntity (Strentity);
				HttpResponse httpResponse = httpClient.execute(httppost);
				httpStatusCode = httpResponse.getStatusLine()
						.getStatusCode();
				// The body is read only on a 200. Otherwise the result stays empty.
				if (httpStatusCode == 200) {
					HttpEntity httpEntity = httpResponse.getEntity();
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
				// When HttpClient instance is no longer needed
				// shut down the connection manager to ensure
				// immediate deallocation of all system resources
				httpClient.getConnectionManager().shutdown();
			}
			return strresultToDisplay ;
		}

		
		@SuppressLint("NewApi") @Override
		protected void onPostExecute(String results) {
			dialog.dismiss();
			
			MyLog.i(TAG, "GetUserDataAPI onPostExecute");
			// The status code is read from a field set in doInBackground. AsyncTask runs
			// onPostExecute after doInBackground has returned.
			if (httpStatusCode == 200) {
				if (results.isEmpty()) {
					MyLog.i(TAG, "No results to display");
				} else {
					if(type.equals("SportList"))
						parseResults(results);			
					else
						parseRecord(results);
				}
			}
		}
 
	}
   
	/**
	 * Uploads one saved entry. Its params are [url, request JSON], and unlike GetUserDataAPI it
	 * posts to params[0].
	 */
	private class toJSonDataAPI extends AsyncTask<String, String, String>{
		private String TAG = Life_Sport.class.getSimpleName();
		int httpStatusCode;
		String strUrl;
		String requestParams;
		String encryptedParams;
		
		private String Result;

		@Override
		protected String doInBackground(String... params) {
			MyLog.i(TAG, "GetUserDataAPI doInBackground");
			strUrl = params[0];
			requestParams = params[1];
			MyLog.i(TAG, "requestParams: " + params[1]);
			try {
				encryptedParams = AES.encrypt(params[1],"AES_KEY_16_BYTES");
			} catch (Exception e1) {
				e1.printStackTrace();
			}		
			String strresultToDisplay = "";
			MyLog.i(TAG, "params[0]: " + params[0]);
			MyLog.i(TAG, "params[1]: " + params[1]);
			DefaultHttpClient httpClient = new DefaultHttpClient();
			try {
				String requestURL =  strUrl;
				MyLog.i(TAG, "requestURL: " + requestURL);
				HttpPost httppost = new HttpPost(requestURL);
				StringEntity Strentity = new StringEntity(encryptedParams);
				httppost.setEntity (Strentity);
				HttpResponse httpResponse = httpClient.execute(httppost);
				httpStatusCode = httpResponse.getStatusLine().getStatusCode();
				if (httpStatusCode == 200) {
					HttpEntity httpEntity = httpResponse.getEntity();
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
				httpClient.getConnectionManager().shutdown();
			}
			return strresultToDisplay;
		}

		@SuppressLint("NewApi") @Override
		protected void onPostExecute(String results) {
			MyLog.i(TAG, "GetUserDataAPI onPostExecute");
			if (httpStatusCode == 200) {
				if (results.isEmpty()) {
					MyLog.i(TAG, "No results to display");
				} else {
					MyLog.i(TAG, "results: " + results);
					try {		

					// OP is parsed from the request but not used.
					JSONObject OP = new JSONObject(requestParams);
					JSONObject obj = new JSONObject(results);
					Result =  obj.getString("Result");

					} catch (JSONException e) {
						e.printStackTrace();
					}	
					// If the response JSON fails to parse, Result stays null, the comparison
					// fails, and the save-failed toast is shown.
					if("A01".equals(Result)){

						Toast.makeText(Life_Sport.this, getResources().getString(R.string.Data_Save_Susses), Toast.LENGTH_LONG).show();
						JsonUtil jsonData = new JsonUtil();
						// Refetches the records for the same window fixed in onCreate, so the list
						// shows the new entry.
						String jsonString = jsonData.genJSon4Sport(memeber,BeginDateStr,EndDateStr);
						new GetUserDataAPI().execute(Common.WEB_API_URL, jsonString,"SportRecord");
					}else {
						Toast.makeText(Life_Sport.this, getResources().getString(R.string.Data_Save_Fail), Toast.LENGTH_LONG).show();
					}
				}
			} else {
				Toast.makeText(Life_Sport.this, getResources().getString(R.string.Data_Save_Fail), Toast.LENGTH_LONG).show();
			}
		}

   } 	

	/**
	 * Expects {"List":[{"ExerciseItem":...,"Calories":...}]} and replaces both picker arrays each
	 * time it is called.
	 */
	public void parseResults(String results) {
		JSONObject obj;
		try {
			obj = new JSONObject(results);
			JSONArray ListArray = obj.getJSONArray("List");
			Sport_items = new String[ListArray.length()];
			Sport_calories = new String[ListArray.length()];
			Sport_degreecd = new String[ListArray.length()];
			for (int i = 0; i < ListArray.length(); i++) {				
				JSONObject jsonObject = (JSONObject) ListArray.getJSONObject(i);
				String ExerciseItem = jsonObject.getString("ExerciseItem");
				String ExerciseCalories = jsonObject.getString("Calories");	
				Sport_items[i] = ExerciseItem;
				Sport_calories[i] = ExerciseCalories;
			}


		} catch (JSONException e) {
			e.printStackTrace();
			}
		}

	/**
	 * Fills the record arrays and the list only when "Result" is "A01". Any other result replaces
	 * Sport_Record with one empty entry and leaves the list's adapter as it was.
	 */
	public void parseRecord(String results) {
		JSONObject obj;
		try {
			obj = new JSONObject(results);
			
						
			if(obj.getString("Result").equals("A01")){
				
				JSONArray ListArray = obj.getJSONArray("List");
				Sport_Record = new String[ListArray.length()];
				Sport_RecordDate = new String[ListArray.length()];
				MyLog.i("DietList", "ListArray: " + ListArray.length());
				for (int i = 0; i < ListArray.length(); i++) {				
					JSONObject jsonObject = (JSONObject) ListArray.getJSONObject(i);
					String ExerciseTime = jsonObject.getString("EventTime");
					String Calories = jsonObject.getString("Calories");	
					Sport_Record[i] = Calories;
					Sport_RecordDate[i] = ExerciseTime;
				}
				SportRecord_List.setAdapter(new MyAdapter());
				setListViewHeightBasedOnChildren(SportRecord_List);
			}
			else {
				Sport_Record = new String[1];
				Sport_Record[0] = "";
			}


		} catch (JSONException e) {
			e.printStackTrace();
			}
		}

	 /**
	  * Makes the ListView exactly as tall as all its rows, so it shows every row without scrolling
	  * on its own.
	  */
	 public void setListViewHeightBasedOnChildren(ListView listView) {
	        // 獲取listview的adapter
	        android.widget.ListAdapter listAdapter = listView.getAdapter();
	        if (listAdapter == null) {
	            return;
	        }
	        int totalHeight = 0;
	        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回數據項的數目
	           
	            // Inflates a fresh row for each position just to measure it. measure(0, 0) passes
	            // UNSPECIFIED specs, so each row reports its natural height.
	            View listItem = listAdapter.getView(i, null, listView);
	            // 計算子項View 的寬高
	            listItem.measure(0, 0);
	            // 統計所有子項的總高度
	            totalHeight += listItem.getMeasuredHeight();
	        }
	        // 總的height
	        ViewGroup.LayoutParams params = listView.getLayoutParams();
	        // Example: 3 rows of 40 px with 2 px dividers give 120 + 2 × 2 = 124 px.
	        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
	        listView.setLayoutParams(params);
	    }

	/**
	 * Builds the exercise picker: a cyclic wheel over Sport_items. OK copies both the name and the
	 * rate at the same index.
	 */
	protected PopupWindow makePopupWindow(Context cx)  
    {

        // initialize a pop up window type
		final PopupWindow window = new PopupWindow(cx);

        // enter contents of scroll file to the window
        LayoutInflater inflater = LayoutInflater.from(this);
        View contentView = inflater.inflate(R.layout.scroll, null);
        window.setContentView(contentView);
          
        final WheelView country = (WheelView) contentView.findViewById(R.id.country);
        country.setVisibleItems(3);
       
		ArrayWheelAdapter<String> adapter = 
		        new ArrayWheelAdapter<String>(Sport_items);
        country.setAdapter(adapter);
        country.setCyclic(true);	
	
        Button button_ok = (Button)contentView.findViewById(R.id.button_ok);  
        button_ok.setOnClickListener(new View.OnClickListener() {  
              
            @Override  
            public void onClick(View v) {  
            		
            		Sport_Name.setText(Sport_items[country.getCurrentItem()]);
            		// Relies on Sport_calories staying index-aligned with Sport_items.
            		Sport_caloriesNumber = Sport_calories[country.getCurrentItem()];
		    	
		    		window.dismiss();	    		
            
            }                                    
        });  
        // cancel function of button cancel
        Button button_Cancel = (Button)contentView.findViewById(R.id.button1);  
        button_Cancel.setOnClickListener(new View.OnClickListener() {  
            @Override  
            public void onClick(View v) {  
                window.dismiss();  
            }  
        });  
          
        // set display size of window  
        Display display = getWindowManager().getDefaultDisplay();  
        int width = display.getWidth();  
        int height = display.getHeight();  
        window.setWidth(width);  
        // A quarter of the screen height plus 150 px, for example 1280 / 4 + 150 = 470.
        window.setHeight(height/4+150);  

        // set effects for pop up window  
        window.setFocusable(true);  
        window.setTouchable(true); // enable touch on pop up window  
        window.setOutsideTouchable(true); // close window by touching any the area around pop up window  
          
        // back to pop up window  
        return window;  
    }  
    
	/**
	 * Builds the hour, minute and second picker, preset to the current time. It is shared by the
	 * start and end fields through Type.
	 */
	protected PopupWindow makeTimePopupWindow(Context cx)  
    {

        // initialize a pop up window type
		final PopupWindow window = new PopupWindow(cx);

        // enter contents of scroll_time2 file to the window
        LayoutInflater inflater = LayoutInflater.from(this);
        View contentView = inflater.inflate(R.layout.scroll_time2, null);
        window.setContentView(contentView);
          
        final WheelView hours = (WheelView) contentView.findViewById(R.id.hour);
        hours.setAdapter(new NumericWheelAdapter(0, 23));
        hours.setVisibleItems(3);
        hours.setLabel(getResources().getString(R.string.LifeFood_hour));
        hours.setCyclic(true);
        
        final WheelView mins = (WheelView) contentView.findViewById(R.id.mins);
        mins.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
        mins.setVisibleItems(3);
        mins.setLabel(getResources().getString(R.string.LifeFood_min));
        mins.setCyclic(true);

        final WheelView secs = (WheelView) contentView.findViewById(R.id.secs);
        secs.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
        secs.setVisibleItems(3);
        secs.setLabel(getResources().getString(R.string.LifeFood_sec));
        secs.setCyclic(true);
        
        
        // set current time
        Calendar c = Calendar.getInstance();  

        int curHours = c.get(Calendar.HOUR_OF_DAY);
        int curMinutes = c.get(Calendar.MINUTE);
        int curSecs = c.get(Calendar.SECOND);
        
        hours.setCurrentItem(curHours);
        mins.setCurrentItem(curMinutes);
        secs.setCurrentItem(curSecs);        

        Button button_ok = (Button)contentView.findViewById(R.id.button_ok);  
        button_ok.setOnClickListener(new View.OnClickListener() {  
            private String hourStr;
			private String minStr;
			private String secStr;

            @Override  
            public void onClick(View v) {      
            	
    	        // Zero-pads each wheel value so the text matches HH:mm:ss. For example 9, 5 and 0
    	        // give "09:05:00".
    	        if(hours.getCurrentItem()<10){
    	        	hourStr = "0"+String.valueOf(hours.getCurrentItem());
    	        }else{
    	        	hourStr = String.valueOf(hours.getCurrentItem());
    	        }
    	        
    	        if(mins.getCurrentItem()<10){
    	        	minStr = "0"+String.valueOf(mins.getCurrentItem());
    	        }else{
    	        	minStr = String.valueOf(mins.getCurrentItem());
    	        }

    	        if(secs.getCurrentItem()<10){
    	        	secStr = "0"+String.valueOf(secs.getCurrentItem());
    	        }else{
    	        	secStr = String.valueOf(secs.getCurrentItem());
    	        }    	        
    	        
    	        if(Type==0){
    	        	
    	        	Sport_StartTime.setText(hourStr+":"+minStr+":"+secStr);
    		            window.dismiss();	
    	        	
    	        }else if(Type==1){
    	        	
		            	Sport_EndTime.setText(hourStr+":"+minStr+":"+secStr);  	

						
						// Recomputes the span at once so an end time before the start time is
						// rejected right away, without waiting for the next poll.
						final String SportDate = Today.getText().toString();
						final String SportStartTime = Sport_StartTime.getText().toString();
						final String SportEndTime = Sport_EndTime.getText().toString();

						 final String BeginTime =  SportDate +" "+ SportStartTime;
						 final String EndTime =  SportDate +" "+ SportEndTime;
						
						 hoursBetween=daysBetween(BeginTime,EndTime);
						 
						 if(hoursBetween<0){	
							 
							new AlertDialog.Builder(Life_Sport.this)
				    		.setTitle(getResources().getString(R.string.warning))
				    		.setMessage(getResources().getString(R.string.warningTimeMsg))
				    		.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
				    		                    public void onClick(DialogInterface dialog, int i) {
				    		                    	// Clears only the end time. The user must pick it
				    		                    	// again before saving.
				    		                    	Sport_EndTime.setText("");
				    		                    	window.dismiss();	
				    		                   		Calorise = 0; 
				    		                   } }).show();	 

						 }else{
							Sport_EndTime.setText(hourStr+":"+minStr+":"+secStr); 
			            	window.dismiss();	
				                   				
						 }
	    	        }
            	               
            }                                    
        });  
          
        // cancel function of button cancel
        Button button_Cancel = (Button)contentView.findViewById(R.id.button1);  
        button_Cancel.setOnClickListener(new View.OnClickListener() {  
            @Override  
            public void onClick(View v) {  
                window.dismiss();  
            }  
        });  
          
        // set display size of window  
        Display display = getWindowManager().getDefaultDisplay();  
        int width = display.getWidth();  
        int height = display.getHeight();  
        window.setWidth(width);  
        window.setHeight(height/4+150);  

        // set effects for pop up window  
        window.setFocusable(true);  
        window.setTouchable(true); // enable touch on pop up window  
        window.setOutsideTouchable(true); // close window by touching any the area around pop up window  
          
        // back to pop up window  
        return window;  
    }  
	
	/**
	 * Builds a day, month and year picker whose OK button writes to the date label.
	 */
	protected PopupWindow makeDatePopupWindow(Context cx)  
    {

        // initialize a pop up window type
		final PopupWindow window = new PopupWindow(cx);

        // enter contents of scroll_date file to the window
        LayoutInflater inflater = LayoutInflater.from(this);
        View contentView = inflater.inflate(R.layout.scroll_date, null);
        window.setContentView(contentView);
        
        Calendar calendar = Calendar.getInstance();
        
        final WheelView month = (WheelView) contentView.findViewById(R.id.month);
        int curMonth = calendar.get(Calendar.MONTH);
        final String monD[] = {"01","02","03","04","05","06","07","08","09","10","11","12" };
		
        month.setAdapter(new ArrayWheelAdapter<String>(monD));		
        month.setCurrentItem(curMonth);
        month.setCyclic(true);  
        month.setVisibleItems(3);
        month.setLabel(getResources().getString(R.string.LifeFood_month));
        
        // set current time
        int curYear = calendar.get(Calendar.YEAR);  
        
         final WheelView year = (WheelView) contentView.findViewById(R.id.year);  
         year.setAdapter(new NumericWheelAdapter(1, 2050,"%04d"));  
         // Year item n holds the value n + 1, so the current year sits at index curYear - 1.
         year.setCurrentItem(curYear - 1);// current 
         year.setCyclic(true);  
         year.setVisibleItems(3);
         year.setLabel(getResources().getString(R.string.LifeFood_year));// label of year
          
         final WheelView day = (WheelView) contentView.findViewById(R.id.day);  
         day.setAdapter(new NumericWheelAdapter(1, 31,"%02d"));		
         // Day item n holds day n + 1. Month indices match Calendar.MONTH, which is 0-based.
         day.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH)-1);
         day.setCyclic(true);  
         day.setVisibleItems(3);
         day.setLabel(getResources().getString(R.string.LifeFood_date));
         
        Button button_ok = (Button)contentView.findViewById(R.id.button_ok);  
        button_ok.setOnClickListener(new View.OnClickListener() {  
              
            @Override  
            public void onClick(View v) {  
				
            		// Month is padded through monD, but the day is not: day index 4 writes "5".
            		Today.setText(String.valueOf(year.getCurrentItem()+1)+"/"+monD[month.getCurrentItem()]+"/"+String.valueOf(day.getCurrentItem()+1));
		    	
		    		window.dismiss();	    		
            	                        
            }                                    
        });  
          
        // cancel function of button cancel
        Button button_Cancel = (Button)contentView.findViewById(R.id.button1);  
        button_Cancel.setOnClickListener(new View.OnClickListener() {  
            @Override  
            public void onClick(View v) {  
                window.dismiss();  
            }  
        });  
          
        // set display size of window  
        Display display = getWindowManager().getDefaultDisplay();  
        int width = display.getWidth();  
        int height = display.getHeight();  
        window.setWidth(width);  
        window.setHeight(height/4+150);  

        // set effects for pop up window  
        window.setFocusable(true);  
        window.setTouchable(true); // enable touch on pop up window  
        window.setOutsideTouchable(true); // close window by touching any the area around pop up window  
          
        // back to pop up window  
        return window;  
    }  
    
    /**
     * Shows one row per fetched record, using the date and calories at the same position.
     */
    private class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Sport_Record decides the row count, so Sport_RecordDate must be at least as long.
			return 	Sport_Record.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			Holder holder = null;
			// Rows are inflated only when no recycled view is given. The Holder stored in the tag
			// spares repeated findViewById calls.
			if(convertView==null){
				 convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_item,null);
				holder = new Holder();
				holder.date = (TextView)convertView.findViewById(R.id.textView39);
				holder.calories = (TextView)convertView.findViewById(R.id.textView40);

				convertView.setTag(holder);
			}else{
				holder = (Holder)convertView.getTag();
			}

			
			holder.date.setText(Sport_RecordDate[position]);
			holder.calories.setText(Sport_Record[position]);

			
			return convertView;
		}
		
		class Holder{
	
			TextView date;
			TextView calories;

		}
    	
    }
    
  
    @Override
    public void setContentView(int layoutResID) { // loadLayout,计算scale
		// Inflates the layout itself and routes it through the View overload below, so the scaling
		// applies.
		View view = View.inflate(this, layoutResID, null); 
    	this.setContentView(view);
    	}   
    
    @Override
    public void setContentView(View view) { // 接收变量后，先对变量重新布局，再接着执行父类setContentView方法
    	// A scale of 0.0 means it has not been computed yet. It is computed once and then reused
    	// from Common for later screens.
    	if(Common.scale==0.0f) this.initScreenScale();
    	RelayoutTool.relayoutViewHierarchy(view, Common.scale); // 重新布局
    	super.setContentView(view);
    	}
    
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) { // 接收变量后，先对变量重新布局，再接着执行父类setContentView方法
    	if(Common.scale==0.0f) this.initScreenScale();
    	RelayoutTool.relayoutViewHierarchy(view, Common.scale); // 重新布局
    	RelayoutTool.scaleLayoutParams(params, Common.scale); // 调整布局 
    	super.setContentView(view, params);
    }    
    
    private void initScreenScale() {      
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();         
        // Scales against a 720 px-wide design: a 1080 px-wide screen gives 1.5.
        Common.scale = (float) displayMetrics.widthPixels/720.0f;    
    }   
   	
  }
