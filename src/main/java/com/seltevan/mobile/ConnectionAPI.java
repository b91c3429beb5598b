/*
 * Sends one JSON request to the web API off the main thread and hands successful replies to a
 * listener. Callers run execute(devType, json). doInBackground encrypts the JSON with AES, posts
 * it as the request body and keeps the body of a 200 reply. onPostExecute, on the UI thread,
 * passes the reply on only if its Result field is A01, with the device type alongside so one
 * listener can tell requests apart.
 */
package com.seltevan.mobile;

import static com.seltevan.mobile.common.Common.WEB_API_URL;

import android.os.AsyncTask;

import com.ixmezo.healthcare.common.AES;
import com.seltevan.mobile.common.OnJsonResultListener;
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
import org.json.JSONException;
import org.json.JSONObject;

public class ConnectionAPI extends AsyncTask<String, Void, String> {
	/**
	 * Written in doInBackground and read in onPostExecute; it stays 0 if no response arrived,
	 * which makes onPostExecute skip parsing.
	 */
	private int httpStatusCode;
	private String resultString = "";
	private final OnJsonResultListener listener;
	private String jsonParString;
	private String encryptedParams;
	private String DevType;

	public ConnectionAPI(OnJsonResultListener listener)
	{
		this.listener = listener;
	}
	@Override
	protected String doInBackground(String... params) {

		// Both arguments are required: passing fewer than two throws
		// ArrayIndexOutOfBoundsException.
		DevType = params[0];
		jsonParString = params[1];
		if (jsonParString != null) {
			DefaultHttpClient myClient = new DefaultHttpClient();
			MyLog.i(MyLog.ConnectionAPI, "jsonParString: " + jsonParString);	
			try {
				encryptedParams = AES.encrypt(jsonParString,"YOUR_AES_KEY_16B");
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				DefaultHttpClient http = new DefaultHttpClient();
				String request_url = WEB_API_URL;
				HttpPost httpPost = new HttpPost(request_url);
				StringEntity entity = new StringEntity(encryptedParams);
				httpPost.setEntity(entity);					
				HttpResponse response = myClient.execute(httpPost);
				httpStatusCode =  response.getStatusLine().getStatusCode();	
				if(httpStatusCode == HttpStatus.SC_OK){
					HttpEntity httpjsonString = response.getEntity();
					if(httpjsonString != null)
					resultString += EntityUtils.toString(httpjsonString);
				}else{
					MyLog.e(MyLog.ConnectionAPI, "HttpStatus: " + httpStatusCode);
				}
			}catch (ClientProtocolException e) {
				MyLog.e(MyLog.ConnectionAPI, "ClientProtocolException:" + e.getMessage());
			} catch (IOException e) {
				MyLog.e(MyLog.ConnectionAPI, "IOException:" + e.getMessage());
			} finally {
				// 是否关闭连接-
				myClient.getConnectionManager().shutdown();
			}
			return resultString;
		}else {
			MyLog.e(MyLog.ConnectionAPI, "gen Json 4 login error!");
		}
		// Reached only when no JSON was given, so httpStatusCode is still 0 here.
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		MyLog.i(MyLog.ConnectionAPI, result  + "   Type:"  + DevType);
		if(httpStatusCode == HttpStatus.SC_OK){
			try {
				JSONObject jsonObject = new JSONObject(result);
				String ResultCODE = jsonObject.getString(Common.KEY_LOGIN);
				// Any other code is ignored silently. A reply lacking Result makes getString throw
				// JSONException, which is only printed.
				if(ResultCODE.equals("A01"))  
				{
					listener.updateJsonResult(DevType, result);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
