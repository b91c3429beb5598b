/*
 * Fetches the current user's reminder texts from the web API and shows each one as a row in
 * list_layout. onCreate builds a JSON request from the user id in the "DATA" preferences and hands
 * it to an AsyncTask. The task encrypts the request, posts it and returns the response body. On
 * the UI thread that body is parsed into Descr, and one alternating row is inflated and added per
 * entry. The back text returns RESULT_OK, and layouts are rescaled by the shared Common.scale,
 * which is computed from screen width while it is still zero.
 */
package com.seltevan.mobile.remind;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.seltevan.mobile.R;
import com.ixmezo.healthcare.common.AES;
import com.seltevan.mobile.common.Common;
import com.seltevan.mobile.common.RelayoutTool;
import com.seltevan.util.JsonUtil;
import com.ixmezo.healthcare.common.MyLog;

import java.io.IOException;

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

public class Remind_Reminder extends Activity {
	// Defined
	private TextView Prepage;
	/**
	 * Holds the display strings built by parseResults; it is empty when the result code is not A01
	 * or parsing fails.
	 */
	private String[] Descr;
	private ListView Reminder_List;
	//Layout Params Setting
	private LayoutInflater layoutInflater;
	private LinearLayout List_layout;
	private View fromLayout;
	//User Data
	private SharedPreferences sp;
	private String userID;
	//Json
	private JsonUtil jsonData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.remind_reminder);
		getWindow().setWindowAnimations(0);
		// Initial
		Init();
		sp = getSharedPreferences("DATA", Context.MODE_PRIVATE);
		// When no id is stored the empty string is still sent in the request.
		userID = sp.getString("userId", "");	
		
		// Get data from webapi
		jsonData=new JsonUtil();
		String jsonStr = jsonData.genJSon4Remind(userID);
		
		// Web API
		GetUserDataAPI test = new GetUserDataAPI();
		// params[0] is the URL and params[1] is the plain JSON. onPostExecute is posted to the UI
		// thread, so Init and ProcEvent below finish before any result is handled.
		test.execute(Common.WEB_API_URL, jsonStr);
		
        //Event
		ProcEvent();
	}
	private void Init() {
		Prepage = (TextView)findViewById(R.id.Prepage);
		// List_layout must be found here, before any result arrives, because parseResults adds its
		// rows to it.
		List_layout = (LinearLayout) findViewById(R.id.list_layout);
		}
	// Process Event
	private void ProcEvent() {
	// Prestep
	Prepage.setOnClickListener(new OnClickListener() {
		public void onClick(View arg0) {
			Intent intent_return = new Intent();
			Bundle bundle = new Bundle();
			intent_return.putExtras(bundle);
			setResult(RESULT_OK, intent_return);
			finish();
		}
	});
	}
	// Parse API result 
	public void parseResults(String results) {
		try {
			JSONObject jObject = new JSONObject(results);
			// Only the result code A01 fills Descr; any other code leaves it empty, and a missing
			// Result key throws JSONException, which is handled the same way.
			if (jObject.getString("Result").equals("A01"))
			{
				JSONArray ListArray = jObject.getJSONArray("List");	
				// Each entry's ContentStr is shown with the reminder icon string prefixed, so
				// every row text starts with that icon.
				Descr = new String[ListArray.length()];
				for (int i=0; i < ListArray.length(); i++) {
					JSONObject jb = ListArray.getJSONObject(i);
					String Item_Str = jb.getString("ContentStr");
					Descr[i] = getResources().getString(R.string.RemindServiceReminder_icon)+Item_Str;
				}
			}
			else Descr = new String[0];
			} catch (JSONException e) {
				e.printStackTrace();
				// Resetting to an empty array keeps the row loop below from reading a null Descr
				// on the first call.
				Descr = new String[0];
				}		
    	layoutInflater = getLayoutInflater();       
    	// Rows alternate by index, so three entries give remind_form, remind_form_white and
    	// remind_form.
    	for (int i = 0; i < Descr.length; i++){

            if (i % 2 == 0 ){
            	fromLayout = layoutInflater.inflate(R.layout.remind_form, null, false);
            	// Each row is rescaled on its own because rows are added after setContentView has
            	// already scaled the screen.
            	RelayoutTool.relayoutViewHierarchy(fromLayout, Common.scale);
            	LinearLayout layout =(LinearLayout) fromLayout.findViewById(R.id.layout);
            	TextView MeasurName = (TextView) fromLayout.findViewById(R.id.textView1);
            	TextView MeasurTime = (TextView) fromLayout.findViewById(R.id.textView2);
        		// Set text
            	MeasurName.setText(Descr[i]);
        		//Add Layout
                List_layout.addView(fromLayout);
            }
            else {
            	fromLayout = layoutInflater.inflate(R.layout.remind_form_white, null, false);
            	RelayoutTool.relayoutViewHierarchy(fromLayout, Common.scale);
            	LinearLayout layout =(LinearLayout) fromLayout.findViewById(R.id.layout);
            	TextView MeasurName = (TextView) fromLayout.findViewById(R.id.textView1);
            	TextView MeasurTime = (TextView) fromLayout.findViewById(R.id.textView2);
        		// Set text
            	MeasurName.setText(Descr[i]);
        		//Add Layout
                List_layout.addView(fromLayout);
            }
	}	
	}
	
	@Override
	public void setContentView(int layoutResID) {
		View view = View.inflate(this, layoutResID, null);
		setContentView(view);
	}
	@Override
	public void setContentView(View view) {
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
		RelayoutTool.scaleLayoutParams(params, Common.scale);
		super.setContentView(view, params);
	}

	private void initScreenScale() {
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		Common.scale = displayMetrics.widthPixels / 720.0F;
	}
	// Read data from webapi
		private class GetUserDataAPI extends AsyncTask<String, String, String>{
			/**
			 * Created with the activity as context when the task is constructed, shown in
			 * onPreExecute and dismissed in onPostExecute.
			 */
			private ProgressDialog dialog = new ProgressDialog(
					Remind_Reminder.this);
			private String type;
			Context mContext;
			private String TAG = "ReminderList";
			String strUrl;
			String requestParams;
			String encryptedParams;
			/**
			 * Set on the background thread and read in onPostExecute; it stays 0 when no response
			 * arrives, so nothing is parsed.
			 */
			int httpStatusCode;

			protected void onPreExecute() {
				dialog.setMessage("Please wait");
				dialog.show();
			}

			@Override
			protected String doInBackground(String... params) {
				MyLog.i(TAG, "GetUserDataAPI doInBackground");
				strUrl=params[0];
				requestParams=params[1];
				MyLog.i(TAG, "requestParams: "+params[1]);
				try {
					// Only the encrypted form of the JSON is used as the POST body below.
					encryptedParams = AES.encrypt(params[1],
							"0123456789012345");

				} catch (Exception e) {
					e.printStackTrace();
				}

				// Stays empty unless a 200 response carries a body, so every failure path returns
				// an empty string.
				String strresultToDisplay = "";
				HttpEntity httpEntityresult;
				MyLog.i(TAG, "params[0]: " + params[0]);
				MyLog.i(TAG, "params[1]: " + params[1]);
				DefaultHttpClient httpClient = new DefaultHttpClient();
				try {
					String requestURL = null;
					requestURL = strUrl;
					MyLog.i(TAG, "requestURL: " + requestURL);
					MyLog.i("encryptedParams: ", encryptedParams);
					new DefaultHttpClient();
					String URL = Common.WEB_API_URL;

					// The request is always posted to Common.WEB_API_URL.
					HttpPost httppost = new HttpPost(URL);
					httppost.setEntity(new StringEntity(encryptedParams));
					HttpResponse httpResponse = httpClient.execute(httppost);
					httpStatusCode = httpResponse.getStatusLine()
							.getStatusCode();
					if (httpStatusCode == HttpStatus.SC_OK) {
						httpEntityresult = httpResponse.getEntity();
						if (httpEntityresult != null) {
							MyLog.i(TAG, "get httpEntity");
							strresultToDisplay = strresultToDisplay
									+ EntityUtils.toString(httpEntityresult);
							MyLog.i(TAG, "strresultToDisplay"
									+ strresultToDisplay);
						} else {
							MyLog.e(TAG, "httpEntity is null");
						}
					} else {
						MyLog.e(TAG, "HttpStatus: " + httpStatusCode);
					}
				} catch (ClientProtocolException cpe) {
					MyLog.e(TAG, "ClientProtocolException: " + cpe.getMessage());
				} catch (IOException ioe) {
					MyLog.e(TAG, "IOException: " + ioe.getMessage());
				} finally {
					// Runs on success and on failure alike, releasing the client's connections.
					httpClient.getConnectionManager().shutdown();
				}

				return strresultToDisplay;
			}

			@SuppressLint("NewApi")
			protected void onPostExecute(String results) {
				// onPostExecute runs on the UI thread, so parseResults can add views to the screen
				// directly.
				dialog.dismiss();
				MyLog.i(TAG, "GetUserDataAPI onPostExecute");
				// Parsing needs both a 200 status and a non-empty body; otherwise the list stays
				// as laid out.
				if (httpStatusCode == HttpStatus.SC_OK) {
					if (results.isEmpty()) {
						MyLog.i(TAG, "No results to display");
					} else {
						MyLog.i("DisplayActivity", "results: " + results);
						parseResults(results);
					}
				}

			}

		}
}
