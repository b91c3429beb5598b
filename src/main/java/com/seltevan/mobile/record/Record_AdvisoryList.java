/*
 * Shows the user's consultation list, fetched from a web API, and lets them submit a new
 * consultation. onCreate reads the user, department and bucd values from the "DATA" preferences,
 * builds a request with JsonUtil and runs GetUserDataAPI. That task POSTs the AES-encrypted
 * request off the UI thread and passes a 200 response body to parseResults, which fills
 * mConsultInfoList. DisplayView then inflates one scaled row per entry and tags each row with its
 * list index, so onClick can open Record_Advisory for that entry. A new consultation is sent
 * through ConnectionAPI, and updateJsonResult then closes the add dialog and reloads the list the
 * same way.
 */
package com.seltevan.mobile.record;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltevan.mobile.ConnectionAPI;
import com.seltevan.mobile.R;
import com.ixmezo.healthcare.common.AES;
import com.seltevan.mobile.common.Common;
import com.seltevan.mobile.common.ConsultInfo;
import com.seltevan.mobile.common.OnJsonResultListener;
import com.seltevan.mobile.common.RelayoutTool;
import com.seltevan.util.JsonUtil;
import com.ixmezo.healthcare.common.MyLog;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Record_AdvisoryList extends Activity implements OnJsonResultListener, OnClickListener{

	private SharedPreferences sp;
	/**
	 * Read from preferences in onCreate and used later, when the add dialog is confirmed and when
	 * the list reloads, so they keep the values loaded at creation.
	 */
	private String userID,deptID,bucd;
	private TextView Prepage;
	private LinearLayout List_layout;
	private View fromLayout;
	private ImageButton imageButton_add;
	private JsonUtil jsonData;
	/**
	 * Holds the most recent add dialog; updateJsonResult cancels it, so it must already have been
	 * created by the add button when that callback arrives.
	 */
	public AlertDialog dialog;
	private ConsultInfo consultInfo;
	/**
	 * Rebuilt by each parseResults call; row tags are indexes into this list, so it must match
	 * what DisplayView last drew when a row is clicked.
	 */
	private ArrayList<ConsultInfo> mConsultInfoList = new ArrayList<ConsultInfo>();
	private LayoutInflater layoutInflater;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.record_advisorylist);	
		this.getWindow().setWindowAnimations(0);  //關閉Animation效果
		// Init must run before ProcEvent, because ProcEvent attaches listeners to the views Init
		// looks up.
		Init ();
		ProcEvent ();
		
		// The listeners set above read userID and bucd only when clicked, so loading them after
		// ProcEvent is enough.
		sp = Record_AdvisoryList.this.getSharedPreferences("DATA", 0);
		userID = sp.getString("userId", "");
		deptID = sp.getString("deptid", "");
		bucd = sp.getString("bucd", "");
		
		jsonData = new JsonUtil();
		String jsonString = jsonData.genJSon4EmpConsult(userID,deptID);
		new GetUserDataAPI().execute(Common.WEB_API_URL, jsonString);
	}
	
	/**
	 * 初始化TextView以及部分參數
	 */
	private void Init () {		
		Prepage = (TextView) findViewById(R.id.Prepage);	
		List_layout = (LinearLayout)findViewById(R.id.list_layout);
		imageButton_add = (ImageButton) findViewById(R.id.imageButton_add);
	}	
	
	/**
	 * 監聽點擊事件
	 */
	private void ProcEvent () {
		
		Prepage.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent_return = new Intent();
				Bundle bundle = new Bundle();
				// Returns RESULT_OK with an empty bundle to the caller before closing.
				intent_return.putExtras(bundle); 
				Record_AdvisoryList.this.setResult(RESULT_OK, intent_return);
				Record_AdvisoryList.this.finish();	
			}
		});
		
		imageButton_add.setOnClickListener (new OnClickListener() {

			View Pop_view;			
			EditText editText_content;
			Button  button_confirm,button_close;
			
			@Override
			public void onClick(View v) {

				// A fresh view and dialog are built on every click, and the dialog field is
				// replaced by the newest one.
				Pop_view = LayoutInflater.from(Record_AdvisoryList.this).inflate(R.layout.record_advisoryadd, null);
				editText_content = (EditText) Pop_view.findViewById(R.id.editText_content);				
				button_confirm = (Button) Pop_view.findViewById(R.id.button_confirm);
				button_close = (Button) Pop_view.findViewById(R.id.button_close);
				
				AlertDialog.Builder builder = new AlertDialog.Builder(Record_AdvisoryList.this);
				builder.setView(Pop_view);
				dialog = builder.create();
				dialog.show();
				
				button_confirm.setOnClickListener(new OnClickListener() {
					public void onClick (View v) {
						
						String ContentStr = editText_content.getText().toString();
						// Empty text sends nothing and leaves the dialog open; after a send, the
						// dialog is closed by updateJsonResult.
						if (!ContentStr.equals("")) {
							jsonData = new JsonUtil();
							String jsonString = jsonData.InsJsonConsult(userID,bucd,ContentStr);
							// 連到server
							ConnectionAPI connectionAPI = new ConnectionAPI(Record_AdvisoryList.this);
							connectionAPI.execute("InsConsult ", jsonString);							
						}
				
					}
				});
					
				button_close.setOnClickListener (new OnClickListener () {
					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				});

			}
		});
	}
	
	@Override
    public void setContentView(int layoutResID) {
        // Inflating here and delegating to setContentView(View) makes resource layouts go through
        // the same scaling step.
        View view = View.inflate(this, layoutResID, null);
        setContentView(view);
    }
	
	
	/**
	 * 新增諮詢完成後，關閉對話框並重新取得清單
	 */
	@Override
	public void updateJsonResult(String DevType, String results) {
		// This is the add dialog field, not the progress dialog inside GetUserDataAPI.
		dialog.cancel();
		jsonData = new JsonUtil();
		String jsonString = jsonData.genJSon4EmpConsult(userID,deptID);
		new GetUserDataAPI().execute(Common.WEB_API_URL, jsonString);
	}
	
	/**
	 * 解析結果
	 */
	private void parseResults(String results) {
		
		// Cleared first, so a non-A01 result or a parse error on the first item leaves an empty
		// list, and DisplayView then removes all rows.
		mConsultInfoList.clear();
		
		 try {
			JSONObject jObject = new JSONObject (results);
			
			String ResultStr = jObject.getString("Result");
			
			if (ResultStr.equals("A01")) {
				
				JSONArray ListArray = jObject.getJSONArray("List");	
				// Walks the array from last to first, reversing the server order: a List of [a, b,
				// c] becomes [c, b, a] in mConsultInfoList and on screen.
				for (int i=ListArray.length()-1; i>=0; i--) {
					// Each key is read with getString, so a missing key throws; entries added
					// before the failure stay in the list and are still displayed.
					JSONObject jsonObject = ListArray.getJSONObject(i);
					String ConsultId = jsonObject.getString("ConsultId");
					String DataDate = jsonObject.getString("DataDate");
					String ConsultCon = jsonObject.getString("ConsultCon");
					String Title = jsonObject.getString("title");
					String ReplyMsg = jsonObject.getString("replyMsg");
					String LastReplyUser = jsonObject.getString("lastReplyUser");	
					String IsRead = jsonObject.getString("isRead");

					ConsultInfo info = new ConsultInfo();
					info.setConsultId(ConsultId);
					info.setDataDate(DataDate);
					info.setConsultCon(ConsultCon);
					info.setTitle(Title);
					info.setLastReplyUser(LastReplyUser);
					info.setReplyMsg(ReplyMsg);
					info.setIsRead(IsRead);
					mConsultInfoList.add(info);
					
				}	
			
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		 
		// Runs on every path, including after a JSONException.
		DisplayView();	// 顯示諮詢清單	     
		   
	 }
	
	
	/**
	 * 將諮詢清單畫面顯示出來
	 */
	@SuppressWarnings("deprecation")
	private void DisplayView() {

		// Old rows are removed before rebuilding so that reloads don't duplicate entries.
		List_layout.removeAllViews();		
		layoutInflater = getLayoutInflater();
		
		for (int i=0; i<mConsultInfoList.size(); i++) {
			consultInfo = mConsultInfoList.get(i);
			
			// 多載入一個xml檔
			fromLayout = layoutInflater.inflate(R.layout.consult_form, null, false);			
			// 改變每個元件的長寬 
			RelayoutTool.relayoutViewHierarchy(fromLayout,Common.scale);
			// 點擊後開啟該則諮詢
			LinearLayout layout =(LinearLayout) fromLayout.findViewById(R.id.layout);
			TextView Advisory_Title = (TextView) fromLayout.findViewById(R.id.Advisory_Title);
			TextView Advisory_Date = (TextView) fromLayout.findViewById(R.id.Advisory_Date);
			TextView Advisory_Reply = (TextView) fromLayout.findViewById(R.id.Advisory_Reply);
			
			Advisory_Title.setText(consultInfo.getTitle());
			Advisory_Date.setText(consultInfo.getDataDate());
			
			// No reply is assumed when lastReplyUser is empty or the literal text "null"; for
			// example, lastReplyUser "null" with a title that lacks the checked string shows
			// Reply_No.
			if (consultInfo.getLastReplyUser().equals("")||consultInfo.getLastReplyUser().equals("null")){
				// 如果是常見提問則不顯示回覆狀態
				if (consultInfo.getTitle().contains("\u5e38\u89c1\u63d0\u95ee")) {
					Advisory_Reply.setText("");
				} else {
					Advisory_Reply.setText(getResources().getString(R.string.Reply_No));
				}
			} else {
				Advisory_Reply.setText(getResources().getString(R.string.Reply_Yes));
			}
		
			// The index i is what onClick uses to look up the entry.
			layout.setTag(i);
			layout.setOnClickListener(this);	
			
			List_layout.addView(fromLayout);
			
		}
	}
	
	@Override
	public void onClick(View v) {
		
		// The tag is the Integer set in DisplayView; only list rows carry this listener.
		int tag = (Integer) v.getTag();
		
		String Advisory_ConsultIdStr = mConsultInfoList.get(tag).getConsultId();
		String Advisory_TitleStr = mConsultInfoList.get(tag).getTitle();
		String Advisory_DataDateStr = mConsultInfoList.get(tag).getDataDate();
		String Advisory_ConsultConStr = mConsultInfoList.get(tag).getConsultCon();
		
		// Only the id, title, date and content are passed on; replyMsg and isRead are not sent.
		Intent i = new Intent(this, Record_Advisory.class);
		Bundle bundle = new Bundle();
		bundle.putString("ConsultId",Advisory_ConsultIdStr);
		bundle.putString("Title",Advisory_TitleStr);
		bundle.putString("DataDate",Advisory_DataDateStr);
		bundle.putString("ConsultCon",Advisory_ConsultConStr);
		i.putExtras(bundle);
		startActivity(i);	

	}
	
	@Override  
    public void setContentView(View view) {  
        // 1.初始化缩放比例  
        if (Common.scale == 0.0F) {  
            initScreenScale();  
        }  
        // 2.调整子控件 界面布局  
        RelayoutTool.relayoutViewHierarchy(view, Common.scale);  
        // 3.调用父类的函数  
        super.setContentView(view);  
    } 
	
	/** 
     * 2.1 初始化缩放比例(以宽度 720px 为基准) 
     */  
    private void initScreenScale() {  
        DisplayMetrics mDisplayMetrics = getResources().getDisplayMetrics();  
        // For example, a 1080-pixel-wide screen gives 1080 / 720 = 1.5, so layout sizes grow by
        // half; a 720-pixel screen gives 1.0.
        float scale = mDisplayMetrics.widthPixels / 720f ; // 比例,按宽度比例算  
        Common.scale = scale;  
    }  
    @Override  
    public void setContentView(View view, ViewGroup.LayoutParams params) {  
        // 1.初始化缩放比例  
        if (Common.scale == 0.0F) {  
            initScreenScale();  
        }  
        // 2.调整子控件 界面布局  
        RelayoutTool.relayoutViewHierarchy(view, Common.scale);  
        // 3.调整LayoutParams  
        RelayoutTool.scaleLayoutParams(params, Common.scale);  
        // 4.调用父类的函数  
        super.setContentView(view, params);  
    }  


	/**
	 * 連至伺服器
	 */
	private class GetUserDataAPI extends AsyncTask<String, String, String> {
		String strUrl;
		int httpStatusCode;
		String requestParams;
		String encryptedParams;
		Context mContext;
		private String type;
		/**
		 * Within the task this field hides the activity's dialog field, so the dismiss in
		 * onPostExecute closes only the progress dialog.
		 */
		private ProgressDialog dialog = new ProgressDialog(Record_AdvisoryList.this);
		private String TAG = "ReminderList";
		
		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground, so the progress dialog is visible for
			// the whole request.
			super.onPreExecute();
			dialog.setMessage("Please wait");
			dialog.show();
		};

		@Override
		protected String doInBackground(String... params) {
			MyLog.i(TAG, "GetUserDataAPI doInBackground");
			strUrl = params[0];
			requestParams = params[1];
			MyLog.i(TAG, "requestParams: " + params[1]);
			try {
				// The request JSON is encrypted with a fixed literal key before it is sent as the
				// POST body.
				encryptedParams = AES.encrypt(params[1], "0123456789012345");
			} catch (Exception e) {
				e.printStackTrace();
			}

			String strresultToDisplay = "";

			MyLog.i(TAG, "params[0]: " + params[0]);
			MyLog.i(TAG, "params[1]: " + params[1]);

			final DefaultHttpClient httpClient = new DefaultHttpClient();

			try {
				String requestURL = strUrl;
				MyLog.i(TAG, "requestURL: " + requestURL);
				MyLog.i("encryptedParams: ", encryptedParams);

				HttpClient client = new DefaultHttpClient();
				// The post target is always Common.WEB_API_URL; params[0] is only logged.
				requestURL = Common.WEB_API_URL;

				HttpPost httppost = new HttpPost(requestURL);
				StringEntity s = new StringEntity(encryptedParams);
				httppost.setEntity(s);

				HttpResponse httpResponse = httpClient.execute(httppost);

				// Kept in a field because onPostExecute decides success from this status, not from
				// the returned string.
				httpStatusCode = httpResponse.getStatusLine().getStatusCode();

				if (httpStatusCode == HttpStatus.SC_OK) {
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
				MyLog.e(TAG, "ClientProtocolException: " + e.getMessage());
			} catch (IOException e) {
				MyLog.e(TAG, "IOException: " + e.getMessage());
			} finally {
				// Shuts down the client's connections whether or not the request succeeded.
				httpClient.getConnectionManager().shutdown();
			}
			// Returns an empty string on a non-200 status, a missing entity or an exception.
			return strresultToDisplay;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(String results) {
			dialog.dismiss();
			MyLog.i(TAG, "GetUserDataAPI onPostExecute");

			// After an exception httpStatusCode is still 0, so the user sees the failure toast; a
			// 200 with an empty body is only logged and leaves the current list on screen.
			if (httpStatusCode == HttpStatus.SC_OK) {
				if (results.isEmpty()) {
					MyLog.i(TAG, "No results to display");
				} else {
					parseResults(results);

				}

			} else {
				Toast.makeText(Record_AdvisoryList.this, "Connection failed", Toast.LENGTH_SHORT).show();
			}
		}
	}
    
}
