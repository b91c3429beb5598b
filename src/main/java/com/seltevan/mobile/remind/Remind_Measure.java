/*
 * Shows one stored measurement reminder for the current user and lets it be deleted through a web
 * API. onCreate reads the user ID from preferences and the reminder ID and flags from the intent,
 * then loads the reminder from the local database and turns its item and cycle codes into display
 * text. ProcEvent copies that text into read-only fields and wires the back and delete buttons.
 * Delete builds a JSON request, and the toJSonDataAPI task encrypts it, POSTs it and, if the
 * reply's Result is "A01", returns to the list. Every content view is rescaled against a
 * 720-pixel-wide design.
 */
package com.seltevan.mobile.remind;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.TimePickerDialog;
import android.app.TimePickerDialog.OnTimeSetListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Remind_Measure extends Activity {
	
	//UI
	private Button button_ok,button_Cancel;

	private TextView Prepage;
	private EditText Measure_Item;
	private EditText Measure_Time;
	private TimePickerDialog timePickerDialog;
	private EditText Measure_Cycle;
	private LinearLayout pop_layout;
	private LinearLayout ClearButton,SaveButton;
	private TextView ClearText;
	
	private String RemindId;
	private boolean RecordDisplay;
	/**
	 * Filter for the database query: onCreate fills userID and the fixed type "PH" before
	 * getRemindInfoByDbID is called.
	 */
	UserDataContent.RemindInfo userRemindInfo = new UserDataContent.RemindInfo();
	private  GregorianCalendar calendar;
	
	private String BeginDate,EndDate,Name,remindWay,remindTime,ItemName,remindCycle,Convert_ID;
	private SQLiteDatabase db;
	private String userID;
	private SharedPreferences sp;
//分辨率
	private int width;
	private int height;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.remind_measure);
		//去掉窗口动画
		getWindow().setWindowAnimations(0);
		// 創建或打開資料庫
		UserDBHelper dbHelper = new UserDBHelper(this);
		db = dbHelper.getReadableDatabase();
		
		sp = getSharedPreferences("DATA", MODE_PRIVATE);
		userID = sp.getString("userId", "");
		userRemindInfo.userID = userID;
		userRemindInfo.remindType = "PH";//测量提醒
		
		// The extras must be read before Init, because Init checks RecordDisplay to decide whether
		// to hide the save button.
		Bundle bd = this.getIntent().getExtras();
		if(bd !=null)
		{
			RemindId = bd.getString("RemindId");
			RecordDisplay=bd.getBoolean("RecordDisplay");
			Convert_ID=bd.getString("Convert_ID");
		}
		//初始化组件
		Init();
		List<UserDataContent.RemindInfo> remindList = new ArrayList<UserDataContent.RemindInfo>();
		// A null RemindId is passed through as is. If more than one row comes back, the loop
		// leaves the last row's values. If none come back, the fields stay null.
		remindList = dbHelper.getRemindInfoByDbID(userRemindInfo.userID, userRemindInfo.remindType, RemindId);
		
		// 取得数据库中的提醒
		for (UserDataContent.RemindInfo xt : remindList) {
			BeginDate = xt.remindBeginDate;
			EndDate = xt.remindEndDate;
			Name = xt.remindName;
			remindWay = xt.remindWay;
			// Must run inside the loop because it writes the shared remindCycle field that
			// ProcEvent shows later.
			CovertCycleText(remindWay);
			remindTime = xt.remindTime1;
			ItemName = MeasureItem_Convert(Name);
		}
		
		//事件处理
		ProcEvent();

		 
	}

	/**
	 * @Description: 按资源数组对照转换测量项目    
	 * @param item_str
	 * @return
	 */
	private String MeasureItem_Convert(String item_str) {
		Resources res=getResources();
		String[] Measureitem = res.getStringArray(R.array.Measure_items);
		String[] MeasureitemConvert=res.getStringArray(R.array.Measure_itemsConvert);
		for(int i=0;i<Measureitem.length;i++)
		{
			if(Measureitem[i].equals(item_str))
			{
				item_str=MeasureitemConvert[i];
				break;
			}
		}
		return item_str;
	}
	/**
	 * @Description: 将周期转为显示文字   
	 * @param remindWay
	 */
	private void CovertCycleText(String remindWay) {
		if(remindWay.equals("C0003001"))
		{
			remindCycle = getResources().getString(R.string.RemindCycle_Today);
		}
		else if(remindWay.equals("C0003002")){
			remindCycle = getResources().getString(R.string.RemindCycle_Week);
		}
		else if(remindWay.equals("C0003003")){
			remindCycle = getResources().getString(R.string.RemindCycle_EveryDay);
		}
		else if(remindWay.equals("C0003004")){
			remindCycle = getResources().getString(R.string.RemindCycle_Monday);
		}
		else if(remindWay.equals("C0003005")){
			remindCycle = getResources().getString(R.string.RemindCycle_Tuesday);
		}
		else if(remindWay.equals("C0003006")){
			remindCycle = getResources().getString(R.string.RemindCycle_Wednesday);
		}
		else if(remindWay.equals("C0003007")){
			remindCycle = getResources().getString(R.string.RemindCycle_Thursday);
		}
		else if(remindWay.equals("C0003008")){
			remindCycle = getResources().getString(R.string.RemindCycle_Friday);
		}
		else if(remindWay.equals("C0003009")){
			remindCycle = getResources().getString(R.string.RemindCycle_Saturday);
		}
		else if(remindWay.equals("C0003010")){
			remindCycle = getResources().getString(R.string.RemindCycle_Sunday);
		}
	}

	/**
	 * @Description: 初始化组件   
	 */
	private void Init() {
		//返回列表
		Prepage = (TextView)findViewById(R.id.Prepage);
		pop_layout = (LinearLayout) findViewById(R.id.popLayout);
		//按钮容器
		SaveButton=(LinearLayout)findViewById(R.id.Save);
		ClearButton=(LinearLayout)findViewById(R.id.Clear);
		ClearText=(TextView)findViewById(R.id.textView5);
		// In record-display mode the save button's contents are removed and its background made
		// transparent, and the clear button is relabelled with the Del string.
		if(RecordDisplay==true)
		{
			SaveButton.removeAllViews();
			SaveButton.setBackgroundResource(R.color.transparent);
			ClearText.setText(getResources().getString(R.string.Del));
		}
		
		//测量项目
		Measure_Item = (EditText)findViewById(R.id.measure_name);
		// TYPE_NULL keeps the soft keyboard from opening, so these fields only display values.
		Measure_Item.setInputType(InputType.TYPE_NULL);
		//测量时间
		Measure_Time = (EditText)findViewById(R.id.measure_time1);
		Measure_Time.setInputType(InputType.TYPE_NULL);
		// Default shown before any data arrives (hour 7, minute 0). ProcEvent overwrites it with
		// the stored remindTime.
		Measure_Time.setText(SharedMethod.getDisplayFormat(7)+":"+SharedMethod.getDisplayFormat(0));
		calendar = new GregorianCalendar();
		// The picker opens at the current clock time in 24-hour mode, and its callback writes the
		// chosen hour and minute into Measure_Time in the same hour:minute form.
		timePickerDialog = new TimePickerDialog(this, 0, new OnTimeSetListener() {
			
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				Measure_Time.setText(SharedMethod.getDisplayFormat(hourOfDay) 
						     +":"+ SharedMethod.getDisplayFormat(minute));
			}
		}, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
		Measure_Cycle = (EditText)findViewById(R.id.measure_cycle);
		Measure_Cycle.setInputType(InputType.TYPE_NULL);
		
		
		}

	/**
	 * @Description: 事件处理   
	 */
	private void ProcEvent() {
		    // Runs after the database loop in onCreate, so these are the values of the last loaded
		    // row.
		    Measure_Item.setText(ItemName);
		    Measure_Time.setText(remindTime);
		    Measure_Cycle.setText(remindCycle);
		//返回列表按钮
		Prepage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// Starts the list screen again and finishes this one, rather than only finishing.
				Intent i = new Intent(Remind_Measure.this, Remind_MeasureList.class);
				startActivity(i);
				Remind_Measure.this.finish();

			}
		});

		//删除 
		ClearButton.setOnClickListener(new OnClickListener() {
			//Json数据类
			private JsonUtil	jsonData;
			@Override
			public void onClick(View arg0) {
				jsonData = new JsonUtil();
				String jsonString = "";
				// Sends the begin and end dates, Convert_ID, time and cycle code of the loaded
				// reminder. The request runs off the UI thread through toJSonDataAPI with the URL
				// as the first parameter and the JSON as the second.
				jsonString=jsonData.deletJSon4Reminder(userID, BeginDate, EndDate, Convert_ID, remindTime,remindWay);
				new Remind_Measure.toJSonDataAPI()
				.execute(Common.WEB_API_URL, jsonString);
				
			}
		});
	}
	
	/**
	 * params[0] is the endpoint URL and params[1] the plain JSON body. doInBackground leaves the
	 * HTTP status in httpStatusCode for onPostExecute, which AsyncTask runs on the UI thread after
	 * the background step finishes.
	 */
	private class toJSonDataAPI extends AsyncTask<String, String, String> {

		/** 打印日志的标记 */
		private String TAG = Life_Sport.class.getSimpleName();
		/** 對應http要求的返回值 */
		int httpStatusCode;
		/**存储返回值*/
		private String Result;
		/** 向web api丟入的URL */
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
				// The body actually posted is the AES-encrypted form of the JSON, not the plain
				// text.
				encryptedParams = AES.encrypt(params[1], "YOUR_AES_KEY_16B");
			} catch (Exception e) {
				e.printStackTrace();
			}
			String strresultToDisplay = "";

			MyLog.i(TAG, "params[0]: " + params[0]);

			MyLog.i(TAG, "params[1]: " + params[1]);

			DefaultHttpClient httpClient = new DefaultHttpClient();

			try {
				
				String requestURL = strUrl;
				
				MyLog.i(TAG, "encryptedParams: " + encryptedParams);
				HttpPost httppost = new HttpPost(requestURL);
				StringEntity entity = new StringEntity(encryptedParams);
				httppost.setEntity(entity);
				// 執行請求並獲得回應
				HttpResponse httpResponse = httpClient.execute(httppost);

				// 判斷是否請求成功
				httpStatusCode = httpResponse.getStatusLine().getStatusCode();
				// The body is read only on HTTP 200. Any other status, or an I/O error, returns an
				// empty string.
				if (httpStatusCode == HttpStatus.SC_OK) {
					// 獲得回應的內容
					HttpEntity httpEntity = httpResponse.getEntity();
					if (null != httpEntity) {
						MyLog.i(TAG, "get httpEntity");
						strresultToDisplay += EntityUtils.toString(httpEntity);
					} else {
						MyLog.e(TAG, "httpEntity is null");
					}
				} else {
					MyLog.e(TAG, "HttpStatus: " + httpStatusCode);
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// 關閉連線
				httpClient.getConnectionManager().shutdown();
			}
			return strresultToDisplay;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(String results) {

			MyLog.i(TAG, "GetUserDataAPI onPostExecute");
			// A non-200 status shows the delete-failed toast. A 200 with an empty body only logs
			// and gives the user no message.
			if (httpStatusCode == HttpStatus.SC_OK) {
				if (results.isEmpty()) {
					MyLog.i(TAG, "No results to display");
				} else {
					MyLog.i(TAG, "results: " + results);
					try {
						JSONObject inputJSonObj = new JSONObject(requestParams);
						JSONObject resultJSonObj = new JSONObject(results);
						// If the reply is not JSON or has no Result key, Result stays null. The
						// check below then fails and the failure toast is shown.
						Result = resultJSonObj.getString("Result").toString();
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Only "A01" counts as success. The user then sees a success toast and is
					// taken back to the list, and this screen closes.
					if("A01".equals(Result))//结果的正确性
					{
						Toast.makeText(Remind_Measure.this,
								getResources().getString(R.string.Data_Del_Susses), Toast.LENGTH_LONG).show();
						Intent i = new Intent(Remind_Measure.this, Remind_MeasureList.class);
						 Bundle bundle = new Bundle();    
						   
						 i.putExtras(bundle);  
						
						Remind_Measure.this.startActivity(i);
						Remind_Measure.this.finish();
					}
					else
					{
						Toast.makeText(Remind_Measure.this,
								getResources().getString(R.string.Data_Del_Fail), Toast.LENGTH_LONG).show();
					}
				}
			} else {
				Toast.makeText(Remind_Measure.this,
						getResources().getString(R.string.Data_Del_Fail), Toast.LENGTH_LONG).show();
			}
		}
	}
	   
   /**
    * Inflates the layout and passes it to the View overload, so resource layouts are rescaled too.
    */
   @Override  
   public void setContentView(int layoutResID) {  
      View view = View.inflate(this, layoutResID, null);  
      setContentView(view);  
   }  
   @Override  
   public void setContentView(View view) {  
      // Common.scale is shared through Common and computed once, the first time it is still 0.
      // Later screens reuse the same factor.
      if (Common.scale==0)  
         initScreenScale();  
      RelayoutTool.relayoutViewHierarchy(view, Common.scale);  
      super.setContentView(view);  
   }  
   @Override  
   public void setContentView(View view, ViewGroup.LayoutParams params) {  
      if (Common.scale==0)  
         initScreenScale();  
      RelayoutTool.relayoutViewHierarchy(view, Common.scale);  
      // The explicit LayoutParams are scaled as well as the view tree, so sizes given here match
      // the rescaled children.
      RelayoutTool.scaleLayoutParams(params, Common.scale);  
      super.setContentView(view, params);  
   }  
   private void initScreenScale() {  
      DisplayMetrics dm = getResources().getDisplayMetrics();  
      // Scale is screen width over a 720-pixel design. For example, a 1080-pixel-wide screen gives
      // 1.5 and a 480-pixel one gives about 0.667.
      Common.scale = dm.widthPixels / 720f;  
      MyLog.v("DisPlay", "scale:" + String.valueOf(Common.scale));
   }
}
