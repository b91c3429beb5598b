/*
 * Shows a signed-in user's measurement reminders as a scrollable list of rows, and lets the user
 * open, add or delete one. Startup runs a fixed chain: onCreate posts a remind-type request
 * through GetListAPI, which fills the parallel Item and Code arrays and then starts
 * GetUserDataAPI. That task hands the reminder JSON to parseResults, which stores the reminders
 * that have not expired in the local RemindTable and then builds one row per stored "PH" reminder.
 * Deleting goes through toJSonDataAPI, which relaunches this activity on success so the list is
 * rebuilt from the server. Each request body is AES-encrypted JSON sent by HTTP POST.
 */
package com.seltevan.mobile.remind;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltevan.mobile.R;
import com.ixmezo.healthcare.common.AES;
import com.seltevan.mobile.common.Common;
import com.seltevan.mobile.common.RelayoutTool;
import com.seltevan.mobile.common.UserDBHelper;
import com.seltevan.util.JsonUtil;
import com.ixmezo.healthcare.common.MyLog;
import com.seltevan.util.UserDataContent;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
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

/**
 * Serves as the click listener for every reminder row layout; the Prepage and AddButton views get
 * their own anonymous listeners instead.
 */
public class Remind_MeasureList extends Activity implements OnClickListener
{

	private LayoutInflater layoutInflater;
	private View fromLayout;
    private ImageView  AddButton;
    private TextView MeasurName, MeasurTime;
    private LinearLayout List_layout, layout;
    private SharedPreferences sp;
    private TextView Prepage;
    private String userID, remindCycle;
    private JsonUtil jsonData;
    private JSONObject jObject;
    private JSONArray ListArray;
    /**
     * Measureitem and MeasureitemConvert are scratch arrays that MeasureItem_Convert and
     * MeasureCode_Convert both overwrite on every call, so their contents only hold for the call
     * in progress.
     */
    private String[] Measureitem;
    private String [] MeasureitemConvert;
    /**
     * Code and Item are parallel arrays filled by GetListAPI from the same "List" entries, so
     * Code[i] belongs to Item[i]; they stay null until that task succeeds.
     */
    private String [] Code;
    private String [] Item;
    private SQLiteDatabase db;
	UserDBHelper userDBHelper = new UserDBHelper(this);
	/**
	 * Carries the user id and the "PH" remind type that parseResults uses to read reminders back
	 * from RemindTable.
	 */
	UserDataContent.RemindInfo userRemindInfo =new UserDataContent.RemindInfo();
	private Date remindBeginDate_date,remindEndDate_date;	
	/**
	 * Written by daysBetween; because it is a field, a failed date parse leaves the value from the
	 * previous call in place.
	 */
	private long between_days;

	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
 		setContentView(R.layout.remind_measure_list);	
 		getWindow().setWindowAnimations(0);
 		Init(); 		
		db = userDBHelper.getReadableDatabase();
		// Runs before GetListAPI is started, so it always comes before any AddDb insert this
		// screen makes.
		userDBHelper.DeletRemindTable(db);
 		
		sp = getSharedPreferences("DATA", Context.MODE_PRIVATE);
        userID = sp.getString("userId", "");
        jsonData = new JsonUtil();
        String jsonStringRemindType = jsonData.genJSon4RemindType();
        // The result arrives in onPostExecute on the main thread after onCreate returns, so
        // userRemindInfo.userID below is already set when parseResults reads it.
        new GetListAPI().execute(Common.WEB_API_URL, jsonStringRemindType);

        userRemindInfo.userID = userID;
        userRemindInfo.remindType = "PH";  
        
        ProcEvent();
        
    }
	
	/**
	 * Called only from GetUserDataAPI.onPostExecute, so Item and Code are already filled when
	 * MeasureCode_Convert runs here. The rows are drawn from the local table even when the
	 * response is not "A01" or fails to parse.
	 */
	public void parseResults(String results)
    {
        
		try
		{
			jObject = new JSONObject(results);
		    String Result = jObject.getString("Result");
		    if (Result.equals("A01"))
    		{
		    	ListArray = jObject.getJSONArray("List");
		    	MyLog.i("DietList","ListArray: " + ListArray.length());
		    	// Keeps only reminders whose EndDate is today or later (daysBetween gives 0 or
		    	// more); expired ones are not stored.
		    	for(int i=0; i < ListArray.length(); i++)
		    	{
		    		JSONObject jsonObject = ListArray.getJSONObject(i);
		    		String Item_Str = jsonObject.getString("Item");
		    		String BeginDate_Str = jsonObject.getString("BeginDate");
		    		String EndDate_Str = jsonObject.getString("EndDate");
		    		String Time_Str = jsonObject.getString("EventTime");
		    		String Frequency_Str = jsonObject.getString("frequency_id");
		    		 
		    		int days_int = daysBetween(EndDate_Str);    	                	
                	
                	if (days_int >=0)
                	{
                		AddDb(BeginDate_Str, EndDate_Str, Item_Str, Time_Str, Frequency_Str);                		
                	}	                		
		    	}	    		
    		}
		} catch (JSONException e) {
	        e.printStackTrace();
	    }
		
		List<UserDataContent.RemindInfo> RemindInfo2Display = new ArrayList<UserDataContent.RemindInfo>();
		RemindInfo2Display = userDBHelper.getAllRemindInfoByUserId(userRemindInfo.userID,userRemindInfo.remindType);
		
		// Only logs each stored reminder; the loop leaves userRemindInfo.remindTime1 holding the
		// last row's time.
		for (UserDataContent.RemindInfo remind : RemindInfo2Display) {
		    String str = "Date: " + remind.remindBeginDate + ",Time: " + remind.remindTime1 + ",Name: " + remind.remindName ;  
		    userRemindInfo.remindTime1 = remind.remindTime1;
		    MyLog.i("Test", "results: " + str);       
		}	        		
		layoutInflater = getLayoutInflater(); 

		List_layout = (LinearLayout)findViewById(R.id.list_layout);

		for(int i1 = 0; i1 < RemindInfo2Display.size(); i1++ )
		{
			UserDataContent.RemindInfo m = RemindInfo2Display.get(i1);
			String Content = m.remindName;						
			String ID = m.remindID;
			final String remindTime = m.remindTime1;
			final String remindWay = m.remindWay;
			final String remindBeginDate = m.remindBeginDate;
			final String remindEndDate = m.remindEndDate;
			// Sets the remindCycle field that the MeasurTime text reads below; an unknown cycle
			// code leaves the previous row's label in place.
			CovertCycleText(remindWay);
			String ItemName = MeasureItem_Convert(Content);					
			// remindID must be a numeric string, or this throws NumberFormatException.
			int id = Integer.parseInt(ID);
				
			MyLog.i("Test", "name: "+Content + "ID: "+ID);


            // Even indexes use remind_measure_form and odd ones use remind_measure_form_white, so
            // the row backgrounds alternate: rows 0 and 2 get the first layout, row 1 gets the
            // second.
            if(i1%2 == 0) // alternate row layouts
            {            	
            	fromLayout = layoutInflater.inflate(R.layout.remind_measure_form, null, false);       	
            	// Rows are inflated outside setContentView, so they must be scaled here to match
            	// the rest of the screen.
            	RelayoutTool.relayoutViewHierarchy(fromLayout,Common.scale);
            	layout = (LinearLayout) fromLayout.findViewById(R.id.layout);
            	MeasurName = (TextView)fromLayout.findViewById(R.id.textView1);
            	MeasurTime = (TextView)fromLayout.findViewById(R.id.textView2);
            	ImageView DelButton = (ImageView)fromLayout.findViewById(R.id.imageView1);               	
            	final String Convert_ID = MeasureCode_Convert(Content);

				// onClick reads the plain tag as an Integer and the R.string.ConvertID tag as the
				// item code, so both tags must stay set on the row layout.
				layout.setTag(id);
				layout.setTag(R.string.ConvertID, String.valueOf(Convert_ID));
				MeasurName.setTag(id);
                MeasurName.setText(ItemName);                
                MeasurTime.setText(remindCycle +" "+ remindTime);
                
                
                
                List_layout.addView(fromLayout);

                layout.setOnClickListener(this);
                
                // The remind values are captured as finals, so each row's dialog sends the delete
                // request for that row only.
                DelButton.setOnClickListener(new OnClickListener() {   
        	        public void onClick(View arg0) {
        	        	
        	        	AlertDialog.Builder builder = new AlertDialog.Builder(Remind_MeasureList.this);
        	        	builder.setMessage(getResources().getString(R.string.Data_Del));
        	        				        	        	
        				// The negative button, labelled Data_Del_OK, performs the delete; the
        				// positive button, labelled Data_Del_Cancel, only closes the dialog.
        				builder.setNegativeButton(getResources().getString(R.string.Data_Del_OK), new DialogInterface.OnClickListener() {
        					  public void onClick(DialogInterface dialog, int which) {
        						  jsonData = new JsonUtil();
        					      String jsonString = jsonData.deletJSon4Reminder(userID, remindBeginDate, remindEndDate, Convert_ID, remindTime,remindWay);
        					      new toJSonDataAPI().execute(Common.WEB_API_URL, jsonString); 
        					  }
        				});
        				
        				builder.setPositiveButton(getResources().getString(R.string.Data_Del_Cancel), new DialogInterface.OnClickListener() {
        					   public void onClick(DialogInterface dialog, int which) {        						   
        					   }  	        	
        				});
        				
        				builder.create().show();
        	        }	        
                }); 
                
            }
            else
            {
            		fromLayout = layoutInflater.inflate(R.layout.remind_measure_form_white, null, false);            	   
            	   RelayoutTool.relayoutViewHierarchy(fromLayout,Common.scale);
                   layout = (LinearLayout) fromLayout.findViewById(R.id.layout);
                   MeasurName = (TextView)fromLayout.findViewById(R.id.textView1);
                   MeasurTime = (TextView)fromLayout.findViewById(R.id.textView2);
                   ImageView DelButton = (ImageView)fromLayout.findViewById(R.id.imageView1);
                   final String Convert_ID = MeasureCode_Convert(Content);

				   layout.setTag(id);
				   layout.setTag(R.string.ConvertID, String.valueOf(Convert_ID));
				   MeasurName.setTag(id);
                   MeasurName.setText(ItemName);                
                   MeasurTime.setText(remindCycle +" "+ remindTime);     
                   
                            
                   List_layout.addView(fromLayout);

                   layout.setOnClickListener(this);

                   DelButton.setOnClickListener(new OnClickListener() {
           	        public void onClick(View arg0) {	 
           	        	AlertDialog.Builder builder = new AlertDialog.Builder(Remind_MeasureList.this);
           	        	builder .setMessage(getResources().getString(R.string.Data_Del));
           	        				        				
           				builder.setNegativeButton(getResources().getString(R.string.Data_Del_OK), new DialogInterface.OnClickListener() {
           					  public void onClick(DialogInterface dialog, int which) {
           					      jsonData = new JsonUtil();
           					      String jsonString = jsonData.deletJSon4Reminder(userID, remindBeginDate, remindEndDate, Convert_ID, remindTime,remindWay);
           					      new toJSonDataAPI().execute(Common.WEB_API_URL, jsonString);           					      
           					  }
           				});
           				
           				builder.setPositiveButton(getResources().getString(R.string.Data_Del_Cancel), new DialogInterface.OnClickListener() {
           					   public void onClick(DialogInterface dialog, int which) {
           					    }  
           				});
        				
        				builder.create().show();
           	        }	        
                   });
            }
        }
        
	}

	/**
	 * Maps an item name to its display text through the Measure_items and Measure_itemsConvert
	 * resource arrays by matching index; a name found in neither is returned unchanged.
	 */
	private String MeasureItem_Convert(String Item_Str)
	{
		Resources res =getResources();
		Measureitem =res.getStringArray(R.array.Measure_items); 
		MeasureitemConvert =res.getStringArray(R.array.Measure_itemsConvert); 
		for( int i = 0; i < Measureitem.length; i++){
		      if(Measureitem[i].equals(Item_Str)){
		    	  Item_Str =  MeasureitemConvert[i];
		    	  break;
		      }
		}
		return Item_Str;		
	}

	/**
	 * Inserts a "PH" reminder only when no row with the same user, name, time and cycle exists, so
	 * two server entries that differ only in their dates are stored once. RemindTime2 to
	 * RemindTime4 are always stored empty.
	 */
	private void AddDb(String StartDate, String EndDate, String Name, String Time, String Cycle)
	{		
		
		ContentValues cv = new ContentValues();
		cv.put("Userid", userID);
		cv.put("BeginDate", StartDate);
		cv.put("EndDate", EndDate);
		cv.put("DevType", "PH");
        cv.put("RemindName", Name);
        cv.put("RemindWay", Cycle);
		cv.put("RemindTime", Time);
		cv.put("RemindTime2", "");
		cv.put("RemindTime3", "");
		cv.put("RemindTime4", "");
		Cursor cursor = db.query("RemindTable", new String[] {"USERID","RemindName","RemindTime"}, "USERID=?and RemindName=?and RemindTime=? and RemindWay=?",
						 new String[] {userID,Name,Time,Cycle}, null, null, null);
		if (cursor.getCount()<=0)			
			db.insert("RemindTable", "", cv);	
		cursor.close();
			
	}

	/**
	 * Each of the ten cycle codes selects one label string resource; any other code leaves
	 * remindCycle untouched.
	 */
	private void CovertCycleText(String cycle)
	{
		if(cycle.equals("C0003001"))
        {
             	remindCycle = getResources().getString(R.string.RemindCycle_Today);
        }
        else if(cycle.equals("C0003002"))
        {
             	remindCycle = getResources().getString(R.string.RemindCycle_Week);
        }
        else if(cycle.equals("C0003003"))
        {
             	remindCycle = getResources().getString(R.string.RemindCycle_EveryDay);
        }
        else if(cycle.equals("C0003004"))
        {
             	remindCycle = getResources().getString(R.string.RemindCycle_Monday);
        }
        else if(cycle.equals("C0003005"))
        {
             	remindCycle = getResources().getString(R.string.RemindCycle_Tuesday);
        }
        else if(cycle.equals("C0003006"))
        {
             	remindCycle = getResources().getString(R.string.RemindCycle_Wednesday);
        }
        else if(cycle.equals("C0003007"))
        {
             	remindCycle = getResources().getString(R.string.RemindCycle_Thursday);
        }
        else if(cycle.equals("C0003008"))
        {
             	remindCycle = getResources().getString(R.string.RemindCycle_Friday);
        }
        else if(cycle.equals("C0003009"))
        {
             	remindCycle = getResources().getString(R.string.RemindCycle_Saturday);
        }
        else if(cycle.equals("C0003010"))
        {
             	remindCycle = getResources().getString(R.string.RemindCycle_Sunday);
        }	    
	}
	
	/**
	 * Looks up the name in Item and returns the Code at the same index, or the name itself when it
	 * is not found. It throws if Item is still null, so it must only run after GetListAPI has
	 * filled the arrays.
	 */
	public String MeasureCode_Convert(String Item_Str)
	{
		Measureitem =Item;  
		MeasureitemConvert =Code; 
		for( int i = 0; i < Measureitem.length; i++){
		      if(Measureitem[i].equals(Item_Str)){
		    	  Item_Str =  MeasureitemConvert[i];
		    	  break;
		      }
		}
		return Item_Str;		
	}

	
	@Override
	public void onClick(View arg0) {
		// The view must carry an Integer plain tag, which is only set on the row layouts in
		// parseResults.
		int i = (Integer) arg0.getTag();  

		String Convert_ID = (String) arg0.getTag(R.string.ConvertID);
		String RemindId = String.valueOf(i);

		Intent i0 = new Intent(Remind_MeasureList.this,Remind_Measure.class);			
		Bundle bundle=new Bundle();
		bundle.putBoolean("RecordDisplay", true);
		bundle.putString("RemindId", RemindId);
		bundle.putString("Convert_ID", Convert_ID);
		i0.putExtras(bundle);
		startActivity(i0);
		// Finishing means the list is rebuilt from the server when it is next launched.
		finish();
	}
	
	  private void Init()
	  {		  
		  Prepage = (TextView)findViewById(R.id.Prepage);	   
		  AddButton = (ImageView)findViewById(R.id.add);
	  }
	
	private void ProcEvent()
		{		

		// Returns RESULT_OK with an empty bundle to whatever activity started this one.
		Prepage.setOnClickListener(new OnClickListener() {
			private int Fraction=0;
			@Override
			public void onClick(View arg0) {
				Intent intent_return = new Intent() ;
	        	Bundle bundle = new Bundle( ) ;
	        	intent_return.putExtras( bundle ) ;
	        	setResult(RESULT_OK, intent_return) ;	
				Remind_MeasureList.this.finish();							
			}
		});

		// Opens Remind_MeasureAdd in new-record mode (RecordDisplay false, empty RemindId) and
		// closes this list.
		AddButton.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {															
			    Intent i0 = new Intent(Remind_MeasureList.this,Remind_MeasureAdd.class);
		        Bundle bundle=new Bundle();
		        bundle.putBoolean("RecordDisplay", false);
		        bundle.putString("RemindId","");
		        i0.putExtras(bundle);
		        startActivity(i0);
		        Remind_MeasureList.this.finish();
			}
		});								
	}
	
	/**
	 * Parses today's date back through the same "yyyy/MM/dd" format so both times start at
	 * midnight, then divides the difference by 86,400,000 ms. For example, an end date three days
	 * ahead gives 3 and yesterday gives -1. The final parse throws if the day count does not fit
	 * in an int.
	 */
	private int daysBetween(String serverDTS) {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		Date curDate = new Date(System.currentTimeMillis());
		String Datenow = sdf.format(curDate);

		Calendar cal = Calendar.getInstance();

		try {
			cal.setTime(sdf.parse(Datenow));
			long time1 = cal.getTimeInMillis();
			cal.setTime(sdf.parse(serverDTS));
			long time2 = cal.getTimeInMillis();
			between_days = (time2 - time1) / (1000 * 3600 * 24);		

		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return Integer.parseInt(String.valueOf(between_days));
	}
	
	  /**
	   * Inflates the layout itself so the view goes through the scaling overload below.
	   */
	  public void setContentView(int layoutResID)
	    {
	    	View view = View.inflate(this, layoutResID, null);
	    	setContentView(view);
	        
	    }
	    
	    public void setContentView(View view)
	    {
	    	// A scale of 0.0f means it has not been computed yet; once set, the static value is
	    	// reused by every later call.
	    	if(Common.scale == 0.0f)
	    		initScreenScale();
	    	RelayoutTool.relayoutViewHierarchy(view, Common.scale);
	        super.setContentView(view);
	    }
	    

	public void setContentView(View view, ViewGroup.LayoutParams params)
	{
		if(Common.scale == 0.0f)
    		initScreenScale();
    	RelayoutTool.relayoutViewHierarchy(view, Common.scale);
    	RelayoutTool.scaleLayoutParams(params, Common.scale);
		super.setContentView(view,params);
	}
	
	/**
	 * Scales against a 720-pixel-wide reference, so a 1080-pixel-wide screen gives 1.5 and a
	 * 720-pixel one gives 1.0.
	 */
	private void initScreenScale()
	{
		DisplayMetrics  dm = getResources().getDisplayMetrics();  
		Common.scale = (float)dm.widthPixels / 720.0f;
	}
	
	
	/**
	 * First step of the startup chain: fetches the item names and codes, then starts
	 * GetUserDataAPI. If this request fails, the second request is never made and no rows are
	 * drawn.
	 */
	private class GetListAPI extends AsyncTask<String, String, String>
    {			
        private String type;	        
        private ProgressDialog dialog = new ProgressDialog(Remind_MeasureList.this);
        private String TAG = "RemindList";        
        int httpStatusCode;
        Context mContext;
        String strUrl;
        String requestParams;
        String encryptedParams;
       
		
		@Override
		protected void onPreExecute() 
	    {			
			dialog.setMessage("Please wait");
        }
		
		@Override
		protected String doInBackground(String... params)
		{            
        	MyLog.i(TAG, "GetUserDataAPI doInBackground");
        
        	strUrl = params[0];
            requestParams = params[1];            
        	MyLog.i(TAG,"requestParams: " + params[1]);
        	try {
        		// If encryption throws, the exception is only printed and the request goes ahead
        		// with whatever encryptedParams holds.
        		encryptedParams = AES.encrypt(params[1], "AES_KEY_16_BYTES");   
        	} catch (Exception e) {               
        		e.printStackTrace(); 
        	}
        	
        	String strresultToDisplay = "";
	      	MyLog.i(TAG,"params[0]: " + params[0]);
	      	MyLog.i(TAG,"params[1]: " + params[1]);
        
	      	DefaultHttpClient httpClient = new DefaultHttpClient();
	      	
	      	try
	      	{
	        	String requestURL = strUrl;
	        	MyLog.i(TAG,"requestURL: " + requestURL);
	        	MyLog.i("encryptedParams: ", encryptedParams);	  
	        	
	        	new DefaultHttpClient();
	        	// Posts to Common.WEB_API_URL whatever URL was passed in params[0].
	        	requestURL = Common.WEB_API_URL;
	        	HttpPost httppost = new HttpPost(requestURL);	  
	        	
	        	httppost.setEntity(new StringEntity(encryptedParams)); 
	        	HttpResponse httpResponse = httpClient.execute(httppost);
		  
		  		httpStatusCode = httpResponse.getStatusLine().getStatusCode();
		  		// Only a 200 response body is returned; any other status, or an I/O error, gives
		  		// an empty string.
		  		if(httpStatusCode == HttpStatus.SC_OK)
		  		{
			    	HttpEntity httpEntity = httpResponse.getEntity();
			        if (httpEntity != null)
			        {
			            MyLog.i(TAG,"get httpEntity");
			            strresultToDisplay += EntityUtils.toString(httpEntity);
			            MyLog.i(TAG, "strresultToDisplay" + strresultToDisplay);
			        }
			        else
			        {
			            MyLog.e(TAG,"httpEntity is null");
			        }		    
		  		}
		  		else
		  		{
			    	MyLog.e(TAG,"HttpStatus: " + httpStatusCode);
		  		}
	      	}		 
	        catch (ClientProtocolException e) {
	            // request failed; an empty result is returned
	      	} catch (IOException e) {
	            // request failed; an empty result is returned
	      	} finally {
	            // The client is built per request and shut down here whether or not the request
	            // succeeded.
	            httpClient.getConnectionManager().shutdown();
	        }
        
	      	return strresultToDisplay;
		}
        
		@SuppressLint("NewApi") @Override
		protected void onPostExecute(String results)
        {	            
           dialog.dismiss();	             
           MyLog.i(TAG, "GetUserDataAPI onPostExecute");
           
           // After a network exception httpStatusCode keeps its default of 0, so nothing further
           // happens.
           if(httpStatusCode == HttpStatus.SC_OK)		  		
           {
	    		if(results.isEmpty())
	    			MyLog.i(TAG,"No results to display");
	    		else
	    		{
	    			try 
	    			{
			    	  	JSONObject jObject = new JSONObject(results);
			    	  	JSONArray ListArray = jObject.getJSONArray("List");	
			    	  	// Both arrays are sized from the same "List" array, which keeps them
			    	  	// parallel for MeasureCode_Convert.
			    	  	Code = new String[ListArray.length()];	
			    	  	Item = new String[ListArray.length()];
			    	  	for(int i=0; i < ListArray.length(); i++){
			    	  		JSONObject jsonObject = ListArray.getJSONObject(i);
			    	  		String Code_Str = jsonObject.getString("Code");
			    	  		String Item_Str = jsonObject.getString("Item");
			    	  		Code[i] = Code_Str;
			    	  		Item[i] = Item_Str;						    	  		
			    	  	}
			    	  	// Uses the jsonData instance created in onCreate.
			    	  	String jsonString = jsonData.genJSon4Reminder(userID);    	  	      		    		    	
			    	  	new GetUserDataAPI().execute(Common.WEB_API_URL, jsonString);			    	  	
			    	  			
			    	  			    		    		 
					} catch (JSONException e) {
		            	e.printStackTrace();
		            }
	        	}
          }
	   }
        
    }
	
	/**
	 * Second step of the chain: shows a progress dialog while the user's reminders are fetched,
	 * then passes a non-empty 200 response to parseResults.
	 */
	private class GetUserDataAPI extends AsyncTask<String, String, String>
    {			
        private String type;	        
        private ProgressDialog dialog = new ProgressDialog(Remind_MeasureList.this);
        private String TAG = "MeasureList";        
        int httpStatusCode;
        Context mContext;
        String strUrl;
        String requestParams;
        String encryptedParams;
       
		
		@Override
		protected void onPreExecute() 
	    {			
			dialog.setMessage("Please wait");
            
			dialog.show();	         
        }
		
		@Override
		protected String doInBackground(String... params)
		{            
        	MyLog.i(TAG, "GetUserDataAPI doInBackground");
        
        	strUrl = params[0];
            requestParams = params[1];            
        	MyLog.i(TAG,"requestParams: " + params[1]);
        	try {
        		encryptedParams = AES.encrypt(params[1], "AES_KEY_16_BYTES");   
        	} catch (Exception e) {               
        		e.printStackTrace(); 
        	}
        	
        	String strresultToDisplay = "";
	      	MyLog.i(TAG,"params[0]: " + params[0]);
	      	MyLog.i(TAG,"params[1]: " + params[1]);
        
	      	DefaultHttpClient httpClient = new DefaultHttpClient();
	      	
	      	try
	      	{
	        	String requestURL = strUrl;
	        	MyLog.i(TAG,"requestURL: " + requestURL);
	        	MyLog.i("encryptedParams: ", encryptedParams);	  
	        	
	        	new DefaultHttpClient();
	        	requestURL = Common.WEB_API_URL;
	        	HttpPost httppost = new HttpPost(requestURL);	  
	        	
	        	httppost.setEntity(new StringEntity(encryptedParams)); 
	        	HttpResponse httpResponse = httpClient.execute(httppost);
		  
		  		httpStatusCode = httpResponse.getStatusLine().getStatusCode();
		  		if(httpStatusCode == HttpStatus.SC_OK)
		  		{
			    	HttpEntity httpEntity = httpResponse.getEntity();
			        if (httpEntity != null)
			        {
			            MyLog.i(TAG,"get httpEntity");
			            strresultToDisplay += EntityUtils.toString(httpEntity);
			            MyLog.i(TAG, "strresultToDisplay" + strresultToDisplay);
			        }
			        else
			        {
			            MyLog.e(TAG,"httpEntity is null");
			        }		    
		  		}
		  		else
		  		{
			    	MyLog.e(TAG,"HttpStatus: " + httpStatusCode);
		  		}
	      	}		 
	        catch (ClientProtocolException e) {
	            // request failed; an empty result is returned
	      	} catch (IOException e) {
	            // request failed; an empty result is returned
	      	} finally {
	            httpClient.getConnectionManager().shutdown();
	        }
        
	      	return strresultToDisplay;
		}
        
		@SuppressLint("NewApi") @Override
		protected void onPostExecute(String results)
        {	            
           dialog.dismiss();	             
           MyLog.i(TAG, "GetUserDataAPI onPostExecute");
           
           // A failed or non-200 request leaves the list empty, because parseResults is never
           // called.
           if(httpStatusCode == HttpStatus.SC_OK)		  		
           {
	    		if(results.isEmpty())
	    			MyLog.i(TAG,"No results to display");
	    		else
	    		{
	    		   parseResults(results);
	        	}
          }
	   }
        
    }
	
	/**
	 * Sends one delete request built in a row's dialog and reports the outcome with a toast;
	 * unlike the other two tasks, it posts to the URL given in params[0].
	 */
	private class toJSonDataAPI extends AsyncTask<String, String, String>
    {	
        private String Result;
        int httpStatusCode;
    	String strUrl;
        String requestParams;
        String encryptedParams;
        private String TAG = Remind_MeasureList.class.getSimpleName();
        
		
		protected String doInBackground(String...params)
		{           
        	MyLog.i(TAG, "GetUserDataAPI doInBackground");
        
        	strUrl = params[0];
            requestParams = params[1];            
        	MyLog.i(TAG,"requestParams: " + params[1]);
        	try {
        		encryptedParams = AES.encrypt(params[1], "AES_KEY_16_BYTES");   
        	} catch (Exception e) {               
        		e.printStackTrace(); 
        	}
        	
        	String strresultToDisplay = "";
	      	MyLog.i(TAG,"params[0]: " + params[0]);
	      	MyLog.i(TAG,"params[1]: " + params[1]);
        
	      	DefaultHttpClient httpClient = new DefaultHttpClient();
	      	
	      	try
	      	{
	        	String requestURL = strUrl;
	        	MyLog.i(TAG,"encryptedParams: " + encryptedParams);
	        	HttpPost httppost = new HttpPost(requestURL);	  
	        	
	        	httppost.setEntity(new StringEntity(encryptedParams)); 
	        	HttpResponse httpResponse = httpClient.execute(httppost);
		  
		  		httpStatusCode = httpResponse.getStatusLine().getStatusCode();
		  		if(httpStatusCode == HttpStatus.SC_OK)
		  		{
			    	HttpEntity httpEntity = httpResponse.getEntity();
			        if (httpEntity != null)
			        {
			            MyLog.i(TAG,"get httpEntity");
			            strresultToDisplay += EntityUtils.toString(httpEntity);
			        }
			        else
			        {
			            MyLog.e(TAG,"httpEntity is null");
			        }		    
		  		}
		  		else
		  		{
			    	MyLog.e(TAG,"HttpStatus: " + httpStatusCode);
		  		}
	      	}		 
	        catch (ClientProtocolException e) {
	            // request failed; an empty result is returned
	      	} catch (IOException e) {
	            // request failed; an empty result is returned
	      	} finally {
	            // The client is closed on every path, including failed requests.
	            httpClient.getConnectionManager().shutdown();
	        }
        
	      	return strresultToDisplay;
		}
        
		@SuppressLint("NewApi") @Override
		protected void onPostExecute(String results)
        {	            
			
           MyLog.i(TAG, "GetUserDataAPI onPostExecute");
           
           // A non-200 status or an empty body shows no toast at all.
           if(httpStatusCode == HttpStatus.SC_OK)		  		{
	    		if(results.isEmpty())
	    			MyLog.i(TAG,"No results to display");
	    		else
	    		{
	    			MyLog.i(TAG, "results: " + results);
	    			try 
	    			{
	    				JSONObject jsonObject = new JSONObject(requestParams);	    				
			    		JSONObject jObject = new JSONObject(results);
			    		Result = jObject.getString("Result");
	    				
	    			}
	    			catch (JSONException e) {
			            e.printStackTrace();
			        }

                    // Result stays null if the response cannot be parsed, so that case shows the
                    // failure toast.
                    if ("A01".equals(Result))
                    {
                        Toast.makeText(Remind_MeasureList.this, getResources().getString(R.string.Data_Del_Susses), Toast.LENGTH_LONG).show();


                    // Relaunches this activity and finishes the current one, so the list is
                    // fetched again without the deleted reminder.
                    Intent i0 = new Intent(Remind_MeasureList.this, Remind_MeasureList.class);
					Bundle bundle = new Bundle();
					i0.putExtras(bundle);
					startActivity(i0);
					Remind_MeasureList.this.finish();	

                    }	

                    else{
                    	Toast.makeText(Remind_MeasureList.this, getResources().getString(R.string.Data_Del_Fail), Toast.LENGTH_LONG).show();
                    	}          
	        	}
          }
	   }
        
    }
}
