/*
 * Lets the user estimate calories eaten: pick a food category, a food in it and a number of
 * portions from 0 to 5, then see portions times that food's calorie value in a dialog. The data
 * comes from the web API through GetUserDataAPI. The first request fills the category spinner, and
 * each category choice sends another request whose reply parseListResults narrows to that
 * category's foods. The spinner listeners store the current picks in Heat_Type, Heats and
 * Food_Copise, which the Finish click reads. The setContentView overrides rescale every layout to
 * the screen width.
 */
package com.seltevan.mobile.life;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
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

public class Life_Heat extends Activity{

	private ArrayAdapter<String> CopiesList;
	private Spinner FoodType_SP ,FoodName_SP ,Copies_SP;
	
	public String[] Food_Type;
	/**
	 * Portion choices shown in Copies_SP; the selected string is parsed back to an int, so each
	 * entry must be a whole number.
	 */
	public String[] Copies = { "0", "1", "2", "3", "4", "5" };
	private String[] Food_Name;
	/**
	 * Calorie values as text, index-aligned with Food_Name; only parseListResults fills them.
	 */
	private String[] Food_Heats;
	
	protected int Food_Copise;
	private double Heats;
	protected double Total_Heat;
	
	private Handler mHandler;
	private TextView Prepage;
	private LinearLayout Finish;
	private JsonUtil jsonData;
	
	/**
	 * Category currently chosen in FoodType_SP; parseListResults keeps only the list element whose
	 * "Type" equals it.
	 */
	protected String Heat_Type;
	
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.life_heat);
		
		getWindow().setWindowAnimations(0);
		Init();	
		
		jsonData = new JsonUtil();
	 	String jsonString = jsonData.genJSon4DietList();
        // The third argument makes onPostExecute route the reply to parseResults, which fills the
        // category spinner.
        new GetUserDataAPI().execute(Common.WEB_API_URL, jsonString,"FoodType");
        
        // Must be built before ProcEvent, which hands it to Copies_SP; built later, the spinner
        // would get a null adapter.
        CopiesList = new ArrayAdapter<String>(this, R.layout.spinner_item, Copies);
        
		ProcEvent();
		
	}
	
	private void Init(){
		
		Prepage 		= (TextView)findViewById(R.id.Prepage);
		FoodType_SP 	= (Spinner) findViewById(R.id.spinner1);
		FoodName_SP 	= (Spinner) findViewById(R.id.spinner2);
		Copies_SP 		= (Spinner) findViewById(R.id.spinner3);
		Finish			= (LinearLayout) findViewById(R.id.Save);
		
	}
	
	private void ProcEvent() {

		Prepage.setOnClickListener(new View.OnClickListener() {
			private int Fraction = 0;

			public void onClick(View arg0) {

				Intent intent_return = new Intent();
				Bundle bundle = new Bundle();
				intent_return.putExtras(bundle);
				setResult(RESULT_OK, intent_return);
				finish();
			}
		});
		
		FoodType_SP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            private ArrayAdapter<String> SpinnerNameList ;
			
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				
				// Food_Type is filled by parseResults before this spinner gets its adapter, so
				// position indexes a filled array.
				Heat_Type  = Food_Type[position];
			
				JsonUtil jsonData = Life_Heat.this.jsonData;
	            // The same diet-list body is sent for every category; the reply is narrowed to
	            // Heat_Type on the device in parseListResults.
	            String jsonString = jsonData.genJSon4DietList();
	            new GetUserDataAPI().execute(Common.WEB_API_URL, jsonString,"FoodList"); 
				
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		
		FoodName_SP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int positon, long arg3) {
				
				// Food_Heats is index-aligned with the names in this spinner's adapter; calorie
				// text that is not a number makes parseDouble throw.
				Heats = Double.parseDouble(Food_Heats[positon]);
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		
		Copies_SP.setAdapter(CopiesList);
		Copies_SP
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
			
						Food_Copise = Integer.parseInt(Copies[position]);				
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});
		
		Finish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				// Example: 2 portions of a food whose calories read "150.5" give 2 * 150.5 =
				// 301.0; with 0 portions the result is 0.0.
				Total_Heat = Food_Copise * Heats;
				new AlertDialog.Builder(Life_Heat.this)
		        .setTitle(getResources().getString(R.string.LifeHeat))
		        .setMessage(getResources().getString(R.string.LifeHeat_result1)+String.valueOf(Total_Heat)+getResources().getString(R.string.LifeHeat_result2)) 
		        .setPositiveButton("OK", new DialogInterface.OnClickListener() { 
		        public void onClick(DialogInterface dialog, int which) {
		        }
		        })
		        .show();				
			}
		});
		
	}
	
	/**
	 * Fills the category spinner from the reply's "List" array, taking each element's "Type". On
	 * malformed JSON it returns before setting an adapter, so the spinner keeps what it showed
	 * before.
	 */
	public void parseResults(String results) {
		JSONObject jObject;
		try {
			jObject = new JSONObject(results);
			JSONArray ListArray = jObject.getJSONArray("List");
			Food_Type = new String[ListArray.length()];
			MyLog.i("DietList", "ListArray: " + ListArray.length());
			
			for (int i = 0; i < ListArray.length(); i++) {
				JSONObject jsonObject;
				jsonObject = ListArray.getJSONObject(i);
				// Pulling items from the array
				String Type = jsonObject.getString("Type");

				Food_Type[i] = Type;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		ArrayAdapter<String> SpinnerList = new ArrayAdapter<String>(
		Life_Heat.this, R.layout.spinner_item, Food_Type);
		FoodType_SP.setAdapter(SpinnerList);
	}
	
	/**
	 * Rebuilds the food-name spinner for Heat_Type from the reply's "List" array. Names and
	 * calories come from the matching element's "FoodList" into two index-aligned arrays; if
	 * several elements match, the last one wins because the arrays are reallocated for each match.
	 */
	public void parseListResults(String results) {
		JSONObject jObject;
		// Starting empty means a category absent from the reply yields an empty spinner, and
		// zeroing Heats keeps a calorie value from the previous category out of the total.
		Food_Name = new String[0];
		Food_Heats = new String[0];
		Heats = 0;
		try {
			jObject = new JSONObject(results);
			JSONArray ListArray = jObject.getJSONArray("List");
			
			for (int i = 0; i < ListArray.length(); i++) {
				JSONObject jsonObject;
				jsonObject = ListArray.getJSONObject(i);
				// Pulling items from the array
				String Type = jsonObject.getString("Type");
				if(Type.equals(Heat_Type)){
					JSONArray FoodListArray = jsonObject.getJSONArray("FoodList");
					Food_Name = new String[FoodListArray.length()];
					Food_Heats = new String[FoodListArray.length()];
					for (int j = 0; j < FoodListArray.length(); j++) {
						JSONObject jsonObject2;
						jsonObject2 = FoodListArray.getJSONObject(j);
						String FoodName = jsonObject2.getString("Name");
						String FoodCalories = jsonObject2.getString("Calories");
						
						Food_Name[j] = FoodName;
						Food_Heats[j] = FoodCalories;
						MyLog.i("DietList", String.valueOf(i) + " Food_Name: "+ Food_Name[j]);
					}
				}			
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Drops partly filled arrays so names and calories cannot end up misaligned.
			Food_Name = new String[0];
			Food_Heats = new String[0];
		}
		ArrayAdapter<String> SpinnerList = new ArrayAdapter<String>(
				Life_Heat.this, R.layout.spinner_item, Food_Name);
		FoodName_SP.setAdapter(SpinnerList);
	}
	
	
	/**
	 * Runs one POST off the main thread. Its params are the URL, the plain JSON body and the
	 * request type ("FoodType" or "FoodList"). A progress dialog covers the call, and
	 * onPostExecute hands the reply to the parser chosen by the type.
	 */
	private class GetUserDataAPI extends AsyncTask<String, String, String> {

        private ProgressDialog dialog = new ProgressDialog(Life_Heat.this);
        private String TAG = "DietList";
        String strUrl;
        String requestParams;
        String encryptedParams;
        private String requestType;
        Context mContext;
        /**
         * Stays 0 when the request throws, which makes onPostExecute skip parsing.
         */
        int httpStatusCode;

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
            MyLog.i(TAG, "requestParams: " + params[1]);
            requestType = params[2];
            try {
                // The body is sent AES-encrypted; requestParams keeps the plain text.
                encryptedParams = AES.encrypt(params[1], "0123456789012345");
            } catch (Exception e) {

                e.printStackTrace();
            }

             String strresultToDisplay = "";

             MyLog.i(TAG, "params[0]: " + params[0]);
             MyLog.i(TAG, "params[1]: " + params[1]);
             HttpEntity httpEntity = null;

             DefaultHttpClient httpClient=new DefaultHttpClient();
             try{
                 String requestURL=strUrl;
                 MyLog.i(TAG, "requestURL: " + requestURL);


                 MyLog.i("encryptedParams: ", encryptedParams);

                 DefaultHttpClient httpclient = new DefaultHttpClient();

                 // make POST request to the given URL
                 requestURL = Common.WEB_API_URL;
                 // The request goes to Common.WEB_API_URL whatever params[0] holds, since
                 // requestURL is reassigned just before.
                 HttpPost httppost = new HttpPost(requestURL);

                 // Add your data
                 StringEntity strentity = new StringEntity(encryptedParams);
                 httppost.setEntity(strentity);

                 // Execute HTTP Post Request
                 HttpResponse httpResponse = httpClient.execute(httppost);


                 httpStatusCode =httpResponse.getStatusLine().getStatusCode();
                 // Only a 200 reply with an entity fills the result; in every other case an empty
                 // string is returned.
                 if(httpStatusCode==HttpStatus.SC_OK) {
                     httpEntity = httpResponse.getEntity();
                     if(httpEntity!=null){
                         MyLog.i(TAG, "get httpEntity");
                         strresultToDisplay += EntityUtils.toString(httpEntity);
                     }else{
                         MyLog.e(TAG, "httpEntity is null");
                     }
                 }else{
                     MyLog.e(TAG, "HttpStatus: "+httpStatusCode);
                 }

             }catch(ClientProtocolException e){
                 MyLog.e(TAG, "ClientProtocolException: " + e.getMessage());
             }catch(IOException e){
                 MyLog.e(TAG, "IOException: " + e.getMessage());
             }finally{
                 // In finally, so the connection manager shuts down whether the request succeeded
                 // or threw.
                 httpClient.getConnectionManager().shutdown();
             }


            return strresultToDisplay;
        }

        @SuppressLint("NewApi")
		@Override
        protected void onPostExecute(String results) {
            dialog.dismiss();
            MyLog.i(TAG, "GetUserDataAPI onPostExecute");
            // A non-200 status or an empty body leaves both spinners unchanged.
            if (httpStatusCode==HttpStatus.SC_OK) {

                 if(results.isEmpty()){
                     MyLog.i(TAG, "No results to display");
                 }else{
                     MyLog.i(TAG, "results: "+results);
                     // Process JSON data here
                     try {
                         JSONObject jsonObject = new JSONObject(requestParams);

                     } catch (JSONException e) {
                         e.printStackTrace();
                     }
                     if(requestType.equals("FoodType")){
                         parseResults(results);
                     }else if(requestType.equals("FoodList")){
                         parseListResults(results);
                     }
                     
                 }


             }
        }
    }
	
	
	/**
	 * Inflating here and delegating lets the View overload apply the scaling to layouts set by
	 * resource id.
	 */
	public void setContentView(int layoutResID) {
		View view = View.inflate(this, layoutResID, null);
		setContentView(view);
	}

	@Override
	public void setContentView(View view) {
		// Common.scale is shared across screens; 0 means not yet computed, so the first layout set
		// fills it.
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

	// 設定縮放
	private void initScreenScale() {
		DisplayMetrics dm = getResources().getDisplayMetrics();

		// Scale is relative to a 720-pixel-wide design: a 1080-pixel-wide screen gives 1.5, a
		// 540-pixel one 0.75.
		Common.scale = dm.widthPixels / 720f;
	}
}
