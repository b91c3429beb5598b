/*
 * Shows a user's body-temperature history from a web API as a table and a line chart, and lets the
 * user add a reading typed by hand or read from a paired Bluetooth device. onCreate loads the
 * login profile from shared preferences and wires the add-reading popup, then getJsonData starts
 * GetUserDataAPI, whose reply goes through parseResults into userTemperatureList and on to
 * DisplayView. DisplayView rebuilds the table and the chart arrays dt and Temperature_data, then
 * Chart draws them with buildRenderer and setChartSettings. The day-range toggles change Limits
 * and redraw from the same list without re-querying. On the Bluetooth path,
 * BluetoothConnectedThread connects, ConnectedThread decodes bytes into the shared field
 * temperature, and both report through mHandler, which updates views on the UI thread.
 */
package com.seltevan.mobile.record;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.seltevan.mobile.R;
import com.ixmezo.healthcare.common.AES;
import com.seltevan.mobile.common.Common;
import com.seltevan.mobile.common.RelayoutTool;
import com.seltevan.util.JsonUtil;
import com.ixmezo.healthcare.common.MyLog;
import com.seltevan.util.SharedMethod;
import com.seltevan.util.UserDataContent;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.BasicStroke;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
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

public class Record_Temperature extends Activity {
	
	//connect server
	private SharedPreferences sp;
	/**
	 * Profile values copied from the "DATA" preferences in onCreate; they feed the query and
	 * upload payloads.
	 */
	private String account, userDeptid;
	/**
	 * RelativeNO is the member whose record is shown, and personNo is the logged-in user; the two
	 * are compared to decide whether adding is allowed.
	 */
	private String userSex, userAge, userBucd, userRoleid, personNo, RelativeNO;
	
	//data
	private String DataSource = "Person";
	private TextView Prepage;
	/**
	 * Latest decoded device reading, written by ConnectedThread on its own thread and read by
	 * mHandler's case 1 on the UI thread.
	 */
	private String temperature;
	
	//screen
	private int Screen_Width;
	private int Screen_Height;
	private ImageView Quest;
	
	//graphic
	protected int Limits = 61;
	private LinearLayout ChartLayout;
	private ToggleButton Day7_TB, Day14_TB, Day30_TB, Day60_TB;
	/**
	 * Chart y values, one per distinct day, kept index-aligned with dt.
	 */
	private double [] Temperature_data;
	/**
	 * Holds the last result of daysBetween; if parsing fails there, the value left from the
	 * previous call is what gets returned.
	 */
	private long between_days;
	/**
	 * Chart x values as minus the number of days before today, so today is 0 and three days ago is
	 * -3.
	 */
	private int [] dt;
	
	//date
	private String DateNowstr;
	private String Datestr;
	private String Datecountstr;
	private String time_formatter;
	private long time;
	private Date curDate ;
	/**
	 * Day of the month of curDate; setChartSettings counts back from it to build the axis date
	 * labels.
	 */
	private int days1;

	
	/**
	 * Minute-resolution pattern shared by the query range, the upload timestamp and the parsing of
	 * each MeasureTime, so all three must stay in the same format.
	 */
	SimpleDateFormat Dateformatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");
	private String beginTime, endTime;
	 
	//layout
	private LinearLayout Main_Layout;
	private ImageView add_button;
	private TableLayout ValueLayout;
	
	// BT
	private BluetoothConnectedThread mBluetoothConnectedThread;
	/**
	 * Set by the ConnectedThread constructor; ConnectedThread.cancel closes it, and
	 * BluetoothConnectedThread checks it for null after a failed connect.
	 */
	private BluetoothSocket mmSocket;
	/**
	 * Only one reading connection is kept: it is cancelled before a new one is opened and again in
	 * onDestroy.
	 */
	private ConnectedThread mConnectedThread;
	private BluetoothSocket btSocket;
	/**
	 * Replaced on every Bluetooth button press, so each worker thread reports to the handler made
	 * for the popup that started it.
	 */
	private Handler mHandler;
	private ProgressDialog BT_ProgressDialog;
	private ProgressDialog Data_ProgressDialog;
	/**
	 * Message for the managed dialog; onCreateDialog shows it and its button compares against it.
	 */
	private CharSequence alertDialogErrMsg;
	private String device_Name;
	private Context ctx = this;
	
	//JSON data
	private JSONObject jObject;
    private JSONArray ListArray;
    
    //UserData
    private ArrayList<UserDataContent.Temperature> userTemperatureList = new ArrayList<UserDataContent.Temperature>();
    private SharedPreferences sp_relative ;
    private SharedPreferences StandardSP ;

    private String password ;
    private String Standard_temperature_h,Standard_temperature_l;
    /**
     * Order matters here: the title feature is requested before the layout is set, Init binds
     * views before the add button is attached to Main_Layout, and the first data request goes out
     * at the end of setup.
     */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Goes through the overridden setContentView below, which scales the inflated layout by
		// Common.scale.
		this.setContentView(R.layout.mrecord_temperature);
		getWindow().setWindowAnimations(0);
		
		sp = getSharedPreferences("DATA", 0);
		account = sp.getString("loginId", "");
		password = sp.getString("password", "");
        personNo = sp.getString("userId", "");
        userSex = sp.getString("sex", "");
        userAge = sp.getString("age", "");
        userBucd = sp.getString("bucd", "");		
        userRoleid = sp.getString("roleid", "");
        userDeptid = sp.getString("deptid", "");
	
        
        sp_relative = getSharedPreferences("RelativeDATA", 0);	
		RelativeNO = sp_relative.getString("RelativeNO", "");
		
		// Standard limits live in a preference file named after the user's bucd value plus
		// "Standard"; the Quest dialog reads its upper and lower temperature limits from it.
		StandardSP = getSharedPreferences((String)(userBucd+"Standard"), 0);
		
		//Layout
		Init();
		
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
		SimpleDateFormat dateformatter = new SimpleDateFormat("MM-dd");
		SimpleDateFormat timeformatter = new SimpleDateFormat("HH:mm");
		curDate = new Date(System.currentTimeMillis());
		// Date.getDate returns the day of the month (1 to 31), not a full date.
		days1 = curDate.getDate();
		time = curDate.getTime();
		DateNowstr = Dateformatter.format(curDate);
		Datestr = formatter.format(curDate);
		Datecountstr = dateformatter.format(curDate);
		time_formatter =timeformatter.format((long) time);
			
		add_button =new ImageView(this);
		add_button.setImageResource(R.drawable.add);
		add_button.setPadding(15, (int) (35 * Common.scale), 0, 0);
		// The add button is attached only when the record shown is the user's own, so a relative's
		// record stays read-only here.
		if(personNo.equals(RelativeNO))
			Main_Layout.addView(add_button);
		add_button.setOnClickListener(new View.OnClickListener(){
			private TextView Measure_Date;
			private EditText temperature_ET;
			private LinearLayout Save_Button;
			private ImageView BT_Button;
			private View Pop_view;
			private Context ctx = Record_Temperature.this;
			// Inflates and scales a fresh popup on each press, so field values from an earlier
			// popup are not carried over.
			public void onClick(View arg0) {
				Pop_view = LayoutInflater.from(ctx).inflate(R.layout.record_temperature_add, null);

				RelayoutTool.relayoutViewHierarchy(Pop_view, Common.scale);
					Measure_Date=(TextView)Pop_view.findViewById(R.id.textdate1);
					// The popup always shows today's date; Upload stamps the reading with the
					// current time, not with this label.
					Measure_Date.setText(Datestr);
								
					Save_Button = (LinearLayout)Pop_view.findViewById(R.id.Save);
					temperature_ET=(EditText)Pop_view.findViewById(R.id.editText1);
					
					BT_Button= (ImageView)Pop_view.findViewById(R.id.imageView1);
					
					//設定跳出選單
					AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
					builder.setView(Pop_view); 
					// The negative button has an empty label and no action; it only gives the
					// dialog a dismiss button.
					builder.setNegativeButton("", 
							new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface dialog, int i){}
						});
					final AlertDialog dialog;
					dialog = builder.create(); 
					dialog.show(); 
					
					
					BT_Button.setOnClickListener(new View.OnClickListener() {
						private BluetoothAdapter mAdapter;
						private UUID MY_UUID;
						private  BluetoothAdapter myBluetoothAdapter ;
						private BluetoothSocket btSocket;
						private Set<BluetoothDevice> pairedDevices;
						private int REQUEST_ENABLE_BT=1;
						// Shows the connecting dialog first; it is dismissed here if Bluetooth is
						// off, otherwise by the worker thread.
						public void onClick(View V) {
							myBluetoothAdapter   = BluetoothAdapter.getDefaultAdapter();
							Show_BTConnect_ProgressDialog();
							if(!myBluetoothAdapter.isEnabled())
							{
								Intent turnOnIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
								// While Bluetooth is off, only the enable request is sent and no
								// worker thread is created; the user presses the button again once
								// it is on.
								startActivityForResult(turnOnIntent, REQUEST_ENABLE_BT);
								Dismiss_BTConnect_ProgressDialog();
							}
							else{
								mAdapter = BluetoothAdapter.getDefaultAdapter();
								// Only already-bonded devices are searched; this screen does no
								// discovery.
								pairedDevices = BluetoothAdapter.getDefaultAdapter().getBondedDevices();	
								
								mBluetoothConnectedThread = new BluetoothConnectedThread(mAdapter,pairedDevices);
							}
							mHandler = new Handler()
							{
								 public void handleMessage(Message msg)
								 {
									 // Message codes from the worker threads: 1 a decoded reading
									 // is ready, 2 the connection failed, 3 no matching paired
									 // device, 4 connecting to the device, 5 a data error.
									 switch (msg.what)
									 {
										 case 1:{	
											 	// Copies the shared temperature field into the
											 	// popup, from where Save uploads it like a typed
											 	// value.
											 	temperature_ET.setText(temperature);
											 	DataSource = "Device";
												Dismiss_BTConnect_ProgressDialog();
												break;
											 }
										 case 2:
										 {
											 showBTAlertDialog(getResources().getString(R.string.title_nobluetooth));
											 break;
										 }
										 case 3:
										 {
											 showBTAlertDialog(getResources().getString(R.string.title_pairbluetooth));
											 break;
										 }
										 case 4:
										 {
											 Show_DataConnect_ProgressDialog();
											 break;
										 }
										 case 5:
										 {
											 showBTAlertDialog(getResources().getString(R.string.title_dataerror));
											 break;
										 }
									 }
									 super.handleMessage(msg);
								 }
							};
							// The thread reports through mHandler, so it starts only once mHandler is set.
							if(myBluetoothAdapter.isEnabled())
								mBluetoothConnectedThread.start();
						}
					});
					
					Save_Button.setOnClickListener(new View.OnClickListener() {
						private String temperature_Data; 	
						// An empty field only shows a toast; otherwise the reading is uploaded,
						// the popup is closed and the history is queried again, and the two
						// requests run as separate background tasks.
						public void onClick(View V) {
							temperature_Data=temperature_ET.getText().toString();
							
							if(!temperature_Data.equals("")){
								Upload(temperature_Data);
								dialog.dismiss();
								getJsonData();
							}
							else{
								Toast.makeText(Record_Temperature.this, getResources().getString(R.string.HealthRecord_error1) ,Toast.LENGTH_LONG).show();		
							}					
						}
					});
			}
		});
		
		//data
		getJsonData();
		
		//Event
		ProcEvent();
		
		// Screen size sets the table cell width (a third of the width) and the chart height (a
		// third of the height).
		DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        Screen_Height = dm.heightPixels;
        Screen_Width = dm.widthPixels;
        

	}
	
	/**
	 * Closing the reading socket makes ConnectedThread's blocking read throw, which ends its loop.
	 */
	@Override 
	protected void onDestroy() {
		if (mConnectedThread != null) 
		{
			mConnectedThread.cancel();
		}
		super.onDestroy();
	}
	
	
	/**
	 * Queries the past 60 days up to now for the fixed measure id "M04" on RelativeNO's record;
	 * the result reaches parseResults through GetUserDataAPI.onPostExecute.
	 */
	private void getJsonData(){

        Calendar rightNow = Calendar.getInstance();
        Date dt1 = rightNow.getTime();
        endTime=Dateformatter.format(dt1);
        // Sixty days back matches the widest chart range, Limits 61, which covers offsets 0 to 60.
        rightNow.add(Calendar.DAY_OF_MONTH, -60);
        Date dt2 = rightNow.getTime();
        beginTime = Dateformatter.format(dt2);
        
        JsonUtil jsonData = new JsonUtil();
        JSONObject jsonObj_type = new JSONObject();
		JSONArray StringList = new JSONArray();
		try{
			jsonObj_type.put("MeasureId", "M04");		
			StringList.put(jsonObj_type);
				
		} catch (JSONException e) {
			e.printStackTrace();
		}				
		String jsonString = jsonData.QueryMeasureData(RelativeNO, beginTime, endTime, StringList);	
        new GetUserDataAPI().execute(new String[]{Common.WEB_API_URL, jsonString});
        
     
	}
		
	/**
	 * One listener, tbCheckedChangeListener, serves all four range toggles and tells them apart by
	 * view id.
	 */
	private void Init(){
		//screen
		Quest = (ImageView)findViewById(R.id.imageView2);
		//data
		Prepage = (TextView)this.findViewById(R.id.Prepage);
		
		Main_Layout = (LinearLayout)this.findViewById(R.id.layout02);
	    ValueLayout = (TableLayout)findViewById(R.id.ValueLayout);
	    
		//graphic
	    Day7_TB = (ToggleButton)this.findViewById(R.id.toggleButton_7day);
	    Day7_TB.setOnCheckedChangeListener(tbCheckedChangeListener);
	    Day14_TB = (ToggleButton)this.findViewById(R.id.toggleButton_14day);
	    Day14_TB.setOnCheckedChangeListener(tbCheckedChangeListener);
	    Day30_TB = (ToggleButton)this.findViewById(R.id.toggleButton_30day);
	    Day30_TB.setOnCheckedChangeListener(tbCheckedChangeListener); 
	    Day60_TB = (ToggleButton)this.findViewById(R.id.toggleButton_60day);
	    Day60_TB.setOnCheckedChangeListener(tbCheckedChangeListener);
	}
	
	/**
	 * Prepage closes the screen with RESULT_OK and an empty bundle.
	 */
	private void ProcEvent(){
		
		Prepage.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0){
				
				Intent intent_return = new Intent();         
				Bundle bundle = new Bundle();                
				intent_return.putExtras(bundle); 
				setResult(RESULT_OK, intent_return); 
				finish(); 
			}
		});
		Quest.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0)
			{  
				TextView Standard_Temperature_H, Standard_Temperature_L;
				LayoutInflater inflater = LayoutInflater.from(ctx);
				// A limit missing from the preferences becomes an empty string, so the dialog
				// shows a bare ">" or "<".
				String Standard_Temperature_H_l=StandardSP.getString("M0401ValueULimit", "");
				String Standard_Temperature_L_H=StandardSP.getString("M0401ValueLLimit", "");
				final View Icon_view = inflater.inflate(R.layout.recordtemp_dialog_form, null);
				Standard_Temperature_H=(TextView)Icon_view.findViewById(R.id.textView50) ;
				Standard_Temperature_H.setText(">"+Standard_Temperature_H_l);
				Standard_Temperature_L=(TextView)Icon_view.findViewById(R.id.textView52) ;
				Standard_Temperature_L.setText("<"+Standard_Temperature_L_H);
				AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
				builder.setView(Icon_view);
				
				builder.setNegativeButton(getResources().getString(R.string.close), 
					new DialogInterface.OnClickListener() 
						{public void onClick(DialogInterface dialog, int i)
							{	
								dialog.dismiss();
							}});
				
				Dialog dialog = builder.create(); 
				dialog.show();
			}
		});
	}
	
	/**
	 * Builds an insert request for one "M04" value with the current time; personNo fills both the
	 * member and the creator slots, and the sending is done by toJSonDataAPI.
	 */
	protected void Upload(String data){
		 Date curDate = new Date(System.currentTimeMillis());
		 DateNowstr = Dateformatter.format(curDate);
		
		 
		JsonUtil jsonData = new JsonUtil();
		JSONObject jsonObj_type = new JSONObject();
		JSONArray StringList = new JSONArray();
		try{
			jsonObj_type.put("MeasureId", "M04");
			jsonObj_type.put("i_value", data);		
				
		} catch (JSONException e) {
			e.printStackTrace();
		}
			StringList.put(jsonObj_type);				

		String jsondataString = jsonData.InsMeasureData(personNo, DateNowstr, userSex, userAge, personNo, userRoleid, userDeptid, StringList);	
		new toJSonDataAPI().execute(new String[]{Common.WEB_API_URL, jsondataString});
		

	}
	
	/**
	 * Redraws for readings less than count days old. The first pass counts day groups, where a
	 * reading starts a new group only when its day offset differs from the reading before it, so
	 * equal dates are merged only when adjacent in the server's order. The second pass puts the
	 * first reading of each group on the chart and every reading in range in the table. For
	 * example, with count 8 and readings from today, today and three days ago, t is 2, dt is {0,
	 * -3}, and three rows are added.
	 */
	private void DisplayView(int count){
		ValueLayout.removeAllViews();
		int j = 0;
		int index = 0;
		int t = 0;
		int daycount = -1, daycountbefore ;
		for(int i =0; i<userTemperatureList.size();i++){
			daycountbefore = daycount;
			// daysBetween gives today minus the measure date, so a date after today is negative
			// and always passes the count check.
			daycount =daysBetween(userTemperatureList.get(i).measureDate ,Datestr); 
			if(daycountbefore!=daycount)
				if(daycount<count)
    				t++;
		}
		
		dt = new int[t];
		Temperature_data = new double[t];

		// With no reading in range, a single placeholder point at x -1, y 0 is used so the chart
		// still has a series.
		if(t==0){
			dt=new int[1];
			Temperature_data = new double[1];
			dt[0] = -1;
			Temperature_data[0] = 0;
			Chart(days1, count);
		}

	    daycount = -1;
		for(int i =0; i<userTemperatureList.size();i++){
			daycountbefore = daycount;
			daycount =daysBetween(userTemperatureList.get(i).measureDate ,Datestr); 
			j++;
    		if(daycount<count){
    			if(daycountbefore!=daycount){
    				dt[index] = -daycount;
	   				Temperature_data[index] = Double.parseDouble(userTemperatureList.get(i).bodytemperature);
	   				index++;
    			}
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
				Date DateMeasurestr = null;
				
				try {
					DateMeasurestr = (Date) formatter.parse(userTemperatureList.get(i).measureDate);
				} catch (ParseException e) {
					e.printStackTrace();
				} 
	    		// Reuses Datecountstr as the month/day label of the row being built.
	    		Datecountstr = new SimpleDateFormat("MM/dd").format(DateMeasurestr);
	    		final String Abnormal_Temperature = userTemperatureList.get(i).overType;
	    		final String TemperatureValue = SharedMethod.Numberformat(Double.parseDouble(userTemperatureList.get(i).bodytemperature));
	    		
	    		
	    		if(j%2==0) {
		    			final TableRow row = new TableRow(this);
		    			setView(row, Datecountstr, Screen_Width/3, 0, Color.WHITE,"M");
		    			setView(row, userTemperatureList.get(i).measureTime, Screen_Width/3, 0, Color.WHITE,"M");
		    			setView(row, TemperatureValue, Screen_Width/3, 0, Color.WHITE, Abnormal_Temperature);
		    			ValueLayout.addView(row, new TableLayout.LayoutParams());
		    			}
	    		else {
		    			final TableRow row = new TableRow(this);
		    			setView(row, Datecountstr,Screen_Width/3, 0, Color.WHITE,"M");
		    			setView(row, userTemperatureList.get(i).measureTime,Screen_Width/3, 0, Color.WHITE,"M");
		    			setView(row, TemperatureValue, Screen_Width/3, 0, Color.WHITE,Abnormal_Temperature);
		    			ValueLayout.addView(row, new TableLayout.LayoutParams());
						}
		    	}
		}
		Chart(days1, count);
	}
	/**
	 * Adds one fixed-width centred cell; an Abnormal value of "H" makes it red and "L" makes it
	 * blue, both with white text, and any other value, such as the "M" passed for date and time
	 * cells, keeps the given colour.
	 */
	private void setView(TableRow row, String strData, int iTextWith, int iPadding, int iColor, String Abnormal) {
		TextView tv_next = new TextView(this);
		tv_next.setPadding(iPadding, iPadding, iPadding, iPadding);
		tv_next.setWidth(iTextWith);
		tv_next.setText(strData);
		tv_next.setTextSize(23);
		tv_next.setGravity(Gravity.CENTER);
		tv_next.setBackgroundColor(iColor);
		
		TableRow.LayoutParams lp = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.setMargins(1, 1, 1, 1);	
		row.addView(tv_next, lp);
		if (Abnormal.equals("H"))
		{
			tv_next.setBackgroundColor(getResources().getColor(R.color.red));    
			tv_next.setTextColor(getResources().getColor(R.color.white));
		}
		else if (Abnormal.equals("L"))
		{
			tv_next.setBackgroundColor(getResources().getColor(R.color.blue));
			tv_next.setTextColor(getResources().getColor(R.color.white));
		}		
	}
	
	/**
	 * Replaces userTemperatureList with the entries of the top-level "List" array (key matched
	 * ignoring case) and then redraws with the current Limits; a JSONException stops parsing and
	 * skips the redraw.
	 */
	public void parseResults(String results) {

        try {
            jObject = new JSONObject(results);
            Iterator<?> iter = jObject.keys();
            userTemperatureList = new ArrayList<UserDataContent.Temperature>();
            while(iter.hasNext()) {
                String key = (String)iter.next();
                if(key.equalsIgnoreCase("List")) {
                    ListArray = jObject.getJSONArray(key);
                    for (int i = 0; i < ListArray.length(); i++) {
                        JSONObject jsonObject = ListArray.getJSONObject(i);
                        // The outer iterator variable is reused for each entry's keys, so once
                        // "List" is handled the outer loop has nothing left and stops; top-level
                        // keys not yet visited are not checked.
                        iter = jsonObject.keys();
                        UserDataContent.Temperature tmpUserTemperature = new UserDataContent.Temperature();
                        while(iter.hasNext()) {
                            key = (String) iter.next();
                            tmpUserTemperature.memberID = personNo;
                            if(key.equalsIgnoreCase("MeasureTime")) {
                            	String Temperature_DATE = jsonObject.getString(key);
                            	Date parseDate = null;
                				try {
                					// MeasureTime uses the same minute pattern as Dateformatter
                					// and is split into a date string for day grouping and an
                					// HH:mm string for the table.
                					parseDate = (Date) Dateformatter.parse(Temperature_DATE);
                				} catch (ParseException e) {
                					e.printStackTrace();
                				} 
                            	SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
                            	tmpUserTemperature.measureDate = formatter.format(parseDate);
                            	SimpleDateFormat formatterTime = new SimpleDateFormat("HH:mm");
                            	tmpUserTemperature.measureTime = formatterTime.format(parseDate);
                            }
                            else if (key.equalsIgnoreCase("MeaValue")) {
                                tmpUserTemperature.bodytemperature = jsonObject.getString(key);
                            }
                            else if (key.equalsIgnoreCase("OverType")) {
                                tmpUserTemperature.overType = jsonObject.getString(key);
                            }
                        }
                        userTemperatureList.add(tmpUserTemperature);
                    }
                    MyLog.i("Record_Weight", "received Weight len: " + userTemperatureList.size());
                }
            }

			DisplayView(Limits);

        } catch ( JSONException e) {
            e.printStackTrace();
        }

    }
	

    

	/**
	 * Draws dt against Temperature_data as one line series with a y range of 30 to 45, replacing
	 * any chart already in ChartLayout.
	 */
	private void Chart(int date, int count){	    
		int color_blue = getResources().getColor(R.color.line_blue);
		
		ArrayList<int[]> x = new ArrayList<int[]>();
		ArrayList<double[]> values = new ArrayList<double[]>();
		
		TimeSeries TemperatureSeries = new TimeSeries("Temperature");
		for (int i = 0; i < dt.length; i++) {
			TemperatureSeries.add(dt[i], Temperature_data[i]);
		}
		
		
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		dataset.addSeries(TemperatureSeries);
		
		int[] colors = new int[] {color_blue};
		PointStyle[] styles = new PointStyle[] { PointStyle.CIRCLE };
		XYMultipleSeriesRenderer renderer = buildRenderer(colors,styles,true);
		XYMultipleSeriesRenderer multipleRenderer = new XYMultipleSeriesRenderer();
		// setChartSettings changes renderer in place; its return value is not needed.
		setChartSettings(renderer, "", getString(R.string.HealthRecordBP_Date), getString(R.string.HealthRecordBP_Value), 30,45,getResources().getColor(R.color.orange),Color.BLACK);

		final GraphicalView chart = ChartFactory.getLineChartView(this, dataset, renderer);
		ChartLayout = (LinearLayout)findViewById(R.id.ChartLayout);
		// Clearing the container first keeps a redraw from stacking a second chart beside the old
		// one.
		ChartLayout.removeAllViews();
        ChartLayout.addView(chart, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Screen_Height/3));
        
        chart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap reports the nearest point within the 20-pixel selectable buffer set in
                // setChartSettings, or null when none is close enough.
                SeriesSelection seriesSelection = chart.getCurrentSeriesAndPoint();
                if(seriesSelection!=null){
                	 Toast.makeText(Record_Temperature.this, getString(R.string.HealthRecordBP_Value)+ seriesSelection.getValue(), Toast.LENGTH_SHORT).show();                 	
                }               
            }
        });

	}
	
	/**
	 * Returns the whole number of days from smdate to bdate, both given as yyyy/MM/dd; rounding
	 * the millisecond difference absorbs an hour gained or lost across a daylight-saving change. A
	 * smdate one week before bdate gives 7.
	 */
	private int daysBetween(String smdate,String bdate)
	{
	    SimpleDateFormat sdf=new SimpleDateFormat("yyyy/MM/dd");
	    Calendar cal = Calendar.getInstance();    
	    try {
	        cal.setTime(sdf.parse(smdate));
	        long time1 = cal.getTimeInMillis();                 
	        cal.setTime(sdf.parse(bdate));
	        long time2 = cal.getTimeInMillis();         
	        between_days=Math.round((time2-time1)/(1000.0*3600*24));
	        
	    } catch (ParseException e) {
	        e.printStackTrace();
	    }          
	    return Integer.parseInt(String.valueOf(between_days));           
	} 

	
	/**
	 * Pairs xValues and yValues entry by entry into one titled XYSeries per title; each list needs
	 * at least as many double arrays as there are titles, and each y array at least as many values
	 * as its x array.
	 */
	protected XYMultipleSeriesDataset buildDataset(String[] titles,
			List xValues, List yValues) {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		int length = titles.length;
		for (int i = 0; i < length; i++) {

			XYSeries series = new XYSeries(titles[i]);
			double[] xV = (double[]) xValues.get(i);
			double[] yV = (double[]) yValues.get(i);
			int seriesLength = xV.length;
			for (int k = 0; k < seriesLength; k++) {
				series.add(xV[k], yV[k]);
			}
			dataset.addSeries(series);
		}
		return dataset;
	}

	/**
	 * Builds one dashed, 4-pixel series renderer per colour, so styles must have at least as many
	 * entries as colours; text and point sizes scale with Common.scale.
	 */
	@SuppressLint("ResourceAsColor")
	protected XYMultipleSeriesRenderer buildRenderer(int[] colors,
			PointStyle[] styles, boolean fill) {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		int length = colors.length;
		for (int i = 0; i < length; i++) {
			XYSeriesRenderer r = new XYSeriesRenderer();
			
			r.setStroke(BasicStroke.DASHED);
			r.setLineWidth(4);
			r.setColor(colors[i]);
			r.setPointStyle(styles[i]);
			r.setFillPoints(fill);
			renderer.addSeriesRenderer(r);
		}
		
		
		final XYSeriesRenderer multRenderer = new XYSeriesRenderer();
		
		renderer.setApplyBackgroundColor(true);
		renderer.setBackgroundColor(Color.WHITE);
		renderer.setMarginsColor(Color.WHITE);
		renderer.setLabelsTextSize(15*Common.scale);
		renderer.setAxisTitleTextSize(15*Common.scale);
		renderer.setShowLegend(false);
		renderer.setLegendTextSize(18*Common.scale);
		renderer.setMargins(new int[] { 30, 70, 10, 30 });
		renderer.setZoomButtonsVisible(false);
		renderer.setChartTitleTextSize(20);
		renderer.setBarSpacing(1);
		renderer.setShowGrid(true);
		renderer.setGridColor(Color.GRAY);
		renderer.setPointSize(5*Common.scale);
		renderer.setChartValuesTextSize(30*Common.scale);
		
		return renderer;
	}								 
	
	/**
	 * Fixes the x range to -Limits through 0.5 and swaps numeric x labels for date text labels.
	 * Label i sits at x = 1 - i and shows the day before today by i - 1 days, so x 0 is today,
	 * matching dt.
	 */
	protected XYMultipleSeriesRenderer setChartSettings(
			XYMultipleSeriesRenderer renderer, String title, String xTitle,
			String yTitle, double yMin, double yMax, int axesColor,
			int labelsColor) {
		
		renderer.setPanLimits(new double[] {-Limits,1,0,0});
		renderer.setXTitle(xTitle);
		renderer.setYTitle(yTitle);
		renderer.setXLabels(7);
		renderer.setYLabels(10);
		renderer.setXAxisMin(-Limits); 
	    renderer.setXAxisMax(0.5);
		for(int i = 0; i<Limits; i++)	
		{
			// Date.getYear() is counted from 1900
			GregorianCalendar gc = new GregorianCalendar(curDate.getYear() + 1900, curDate.getMonth() , days1-i+1);
		    SimpleDateFormat formatter = new SimpleDateFormat("MM/dd");
		    String str = formatter.format(gc.getTime());
		    if(Limits == 8){
		    	renderer.addXTextLabel(-i+1,str);
		    }
		    else if(Limits == 15){
		    	// For 14 days, every second day is labelled; in Java -1 % 2 is -1, so i = 0 (x 1,
		    	// tomorrow) gets no label and the first label lands on today.
		    	if((i-1)%2==0)
		    	renderer.addXTextLabel(-i+1,str);
		    }
		    else if(Limits == 31){
		    	if((i-1)%4==0)
		    	renderer.addXTextLabel(-i+1,str);
		    }
		    else if(Limits == 61){
		    	// For 60 days the labels fall at i = 1, 11, …, 51, that is at x 0, -10, …, -50.
		    	if((i-1)%10==0)
		    	renderer.addXTextLabel(-i+1,str);
		    }
		}
		
		// Zero numeric x labels leaves only the date text labels added above.
		renderer.setXLabels(0);
		renderer.setYAxisMin(yMin);//AxisMin
		renderer.setYAxisMax(yMax);//AxisMax

		renderer.setYLabelsAlign(Paint.Align.RIGHT);
		renderer.setAxesColor(axesColor);
		renderer.setLabelsColor(labelsColor);	
		renderer.setXLabelsColor(Color.BLACK);
		renderer.setYLabelsColor(0,Color.BLACK);
		
		
		
		
				
		renderer.setClickEnabled(true);
		renderer.setSelectableBuffer(20);
		
		return renderer;
	}
	
	/**
	 * Formats with the default locale and at most two fraction digits, dropping trailing zeros:
	 * 36.70 gives "36.7" and 37.0 gives "37".
	 */
	public String Numberformat(double temp){
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(2);
		return nf.format(temp);
	}

	private CompoundButton.OnCheckedChangeListener tbCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		
		// Checking one range sets Limits, redraws, and unchecks the other three; those unchecks
		// come back here with isChecked false and do nothing. Unchecking the active toggle leaves
		// no toggle checked and Limits unchanged.
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			switch (buttonView.getId()) {
			case R.id.toggleButton_7day:
				if (isChecked) {
					Limits = 8;
					DisplayView(Limits);
					Day14_TB.setChecked(false);
					Day30_TB.setChecked(false);
					Day60_TB.setChecked(false);
				}
				break;
			case R.id.toggleButton_14day:
				if (isChecked) {
					Limits = 15;
					DisplayView(Limits);
					Day7_TB.setChecked(false);
					Day30_TB.setChecked(false);
					Day60_TB.setChecked(false);
				} 
				break;
			case R.id.toggleButton_30day:
				if (isChecked) {
					Limits = 31;
					DisplayView(Limits);
					Day7_TB.setChecked(false);
					Day14_TB.setChecked(false);
					Day60_TB.setChecked(false);
				}
				break;
			case R.id.toggleButton_60day:
				if (isChecked) {
					Limits = 61;
					DisplayView(Limits);
					Day7_TB.setChecked(false);
					Day14_TB.setChecked(false);
					Day30_TB.setChecked(false);
				}
				break;
			}
		}			
    };
	
    /**
     * Looks through the bonded devices for one named exactly "BF4030" and, for each match, sends
     * code 4, drops any previous connection, opens an RFCOMM socket with a fixed service UUID and
     * starts ConnectedThread. No bonded devices, or no match, sends code 3.
     */
    private class BluetoothConnectedThread extends Thread {
		BluetoothAdapter mAdapterThread;
		Set<BluetoothDevice> pairedDevicesThread;
		private boolean exist;
		public BluetoothConnectedThread(BluetoothAdapter mAdapter,Set<BluetoothDevice> pairedDevices) {
			mAdapterThread = mAdapter;
			pairedDevicesThread = pairedDevices;
		}
    	public void run(){
    		Message msg;
			if ((pairedDevicesThread != null) && (pairedDevicesThread.size() > 0))
			{
				Dismiss_BTConnect_ProgressDialog();
				exist = false;
				for (BluetoothDevice device : pairedDevicesThread) {
					if(device.getName().equals("BF4030"))
					{
						exist = true;
						try {
							Dismiss_BTConnect_ProgressDialog();		
							msg = new Message();
		                    msg.what = 4;
		                    mHandler.sendMessage(msg);
							
							if (mConnectedThread != null)
								mConnectedThread.cancel();
							btSocket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
							// connect blocks until the link is up or fails, which is why this runs
							// off the UI thread.
							btSocket.connect();
							mConnectedThread = new ConnectedThread(btSocket,"2");
							MyLog.v("AViTA","btSocket connected.");
							mConnectedThread.start();
							
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
							try {
								if (btSocket != null)
									btSocket.close();
							} catch (IOException e2) {
								MyLog.e("AViTA", "close() of connect socket failed");
							}
							Dismiss_BTConnect_ProgressDialog();
							Dismiss_DataConnect_ProgressDialog();
							// Code 2 is sent only when no ConnectedThread has ever been created,
							// since that is the only place mmSocket is set.
							if(mmSocket == null)
							{								
								msg = new Message();
			                    msg.what = 2;
			                    mHandler.sendMessage(msg);
							}					
						} 						
					}
				}
				if(exist == false)
				{
					Dismiss_BTConnect_ProgressDialog();
					msg = new Message();
                    msg.what = 3;
                    mHandler.sendMessage(msg);
				}
			}
			else
			{
				Dismiss_BTConnect_ProgressDialog();
				msg = new Message();
				msg.what = 3;
				mHandler.sendMessage(msg);
			}
    	}    		
    }
	
	/**
	 * Owns the streams of one connected socket and reads device bytes until the socket closes.
	 */
	private class ConnectedThread extends Thread {
		private String TAG = "AViTA";
		private final InputStream mmInStream;
		private final OutputStream mmOutStream;

		public ConnectedThread(BluetoothSocket socket, String socketType) {
			MyLog.d(TAG, "create ConnectedThread: " + socketType);
			// Writing the outer field lets onDestroy, a later connection and the failure check
			// above all reach this socket.
			mmSocket = socket;
			InputStream tmpIn = null;
			OutputStream tmpOut = null;

			try {
				tmpIn = socket.getInputStream();
				tmpOut = socket.getOutputStream();
			} catch (IOException e) {					
				MyLog.e(TAG, "temp sockets not created");
			}
			// A stream that could not be opened is left null.
			mmInStream = tmpIn;
			mmOutStream = tmpOut;
		}

		/**
		 * byteIndex counts every byte across all reads, starting at 1, so the data is taken in
		 * 4-byte groups. The hex text of the second and third bytes is joined and parsed as base
		 * 16, then scaled by 0.1: bytes 0x01 and 0x6F give "16f", which is 367 and becomes "36.7".
		 */
		public void run() {	
			MyLog.i(TAG, "BEGIN mConnectedThread");
			
			byte[] buffer = new byte[1024];
			String target = "", temp = "";
			int bytes;
			double temperature_double;
			int byteIndex =1;

			temperature="";
			
			Message msg;
			
			while (true) {				
				try {
					bytes = mmInStream.read(buffer);
					for (int i = 0; i < bytes; i++) {
						target= Integer.toHexString(0xFF & buffer[i]);
						MyLog.i(TAG, "byteIndex:"+byteIndex+"buffer:"+buffer[i]+"target:"+target);
						if(byteIndex%4==2){
							temp = target;
							MyLog.i(TAG, "temp1:"+temp);
						}
						if(byteIndex%4==3){
							temp = temp+target;
							MyLog.i(TAG, "temp2:"+temp);
							temperature_double = (double)Integer.valueOf(temp, 16)*0.1;
							
							temperature=Numberformat(temperature_double);
							temp = "";
						}
						byteIndex ++;
						  
						// Code 1 is sent after each byte whenever temperature is anything other
						// than "0", so the popup field keeps showing the latest decoded value.
						if(!temperature.equals("0"))
						{											    		
					    	Dismiss_DataConnect_ProgressDialog();
					    			
				    		msg = new Message();
		                    msg.what = 1;
		                    mHandler.sendMessage(msg);   
			    		}						
					}
				} catch (IOException e) {
					MyLog.e(TAG, "disconnected");
					Dismiss_BTConnect_ProgressDialog();
					break;
				}
			}
		}

		/**
		 * Sends raw bytes to the device; a failure is only logged.
		 */
		public void write(byte[] buffer) {
			try {
				mmOutStream.write(buffer);
			} catch (IOException e) {
				MyLog.e(TAG, "Exception during write");
			}
		}

		/**
		 * Closes the socket in the outer mmSocket field, which holds the socket of the most
		 * recently created ConnectedThread.
		 */
		public void cancel() {
			try {
				mmSocket.close();
			} catch (IOException e) {
				MyLog.e(TAG, "close() of connect socket failed");
			}
		}
	}
	
	/**
	 * removeDialog drops the cached managed dialog for id 0, so showDialog calls onCreateDialog
	 * again and the new message appears.
	 */
	protected void showBTAlertDialog(String message) {

		alertDialogErrMsg = message;
		removeDialog(0);
		showDialog(0);
	}
	
	/**
	 * Builds the non-cancelable warning; when it is the pairing message, its button also opens the
	 * system Bluetooth settings screen so the user can pair the device.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.warning))
				.setMessage(alertDialogErrMsg)
				.setCancelable(false)
				.setNegativeButton(getResources().getString(R.string.yes),

						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								if(alertDialogErrMsg.equals(getResources().getString(R.string.title_pairbluetooth))){
									Intent mIntent = new Intent(Intent.ACTION_VIEW) ;
									ComponentName cm = new ComponentName("com.android.settings","com.android.settings.bluetooth.BluetoothSettings");
									mIntent.setComponent(cm);
									mIntent.setAction("android.intent.action.VIEW");
									startActivityForResult(mIntent, 0);
								}
								
							}
						});
		
		return builder.create();
	}
	
	/**
	 * Indeterminate dialog stored in BT_ProgressDialog; the worker thread also dismisses it.
	 */
	protected void Show_BTConnect_ProgressDialog() {
		BT_ProgressDialog = ProgressDialog.show(this, getResources().getString(R.string.title_bluetoothconnetct), getResources().getString(R.string.title_bluetoothwait),true);

	}
	
	protected void Dismiss_BTConnect_ProgressDialog() {
		BT_ProgressDialog.dismiss();
	}
	
	/**
	 * Shown on code 4 while connecting; ConnectedThread dismisses it once a value is decoded.
	 */
	protected void Show_DataConnect_ProgressDialog() {
		Data_ProgressDialog = ProgressDialog.show(this, getResources().getString(R.string.title_datatempconnetct), getResources().getString(R.string.title_bluetoothwait),true);

	}
	
	protected void Dismiss_DataConnect_ProgressDialog() {
		Data_ProgressDialog.dismiss();
	}
	
	/**
	 * Inflates by id and passes the view on, so every layout goes through the scaling override.
	 */
	@Override
    public void setContentView(int layoutResID) {
        View view = View.inflate(this, layoutResID, null);
        setContentView(view);
    }
 
    @Override
    public void setContentView(View view) {
        // A scale of zero means it has not been computed yet; Common.scale is shared through the
        // class, so it is worked out once.
        if(Common.scale==0.0f){
        	initScreenScale();
        }
        RelayoutTool.relayoutViewHierarchy(view, Common.scale);
        super.setContentView(view);
    }
 
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if(Common.scale==0.0f){
        	initScreenScale();
        }
        RelayoutTool.relayoutViewHierarchy(view, Common.scale);
        RelayoutTool.scaleLayoutParams(params, Common.scale);
        super.setContentView(view, params);
    }

    private void initScreenScale(){
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Scale is the screen width over a 720-pixel design width: 1080 pixels gives 1.5.
        Common.scale = ((float)(displayMetrics.widthPixels))/720.0f;            
    }
    
    /**
     * Posts the encrypted query to Common.WEB_API_URL under a progress dialog and returns the
     * response body only for HTTP 200; any other status, or an I/O failure, returns an empty
     * string.
     */
    private class GetUserDataAPI extends AsyncTask<String, String, String>
    {
        private ProgressDialog dialog = new ProgressDialog(Record_Temperature.this);
        String encryptedParams ;
        String requestParams = "";
        String strUrl;
        int httpStatusCode;
        Context mContext ;
        private String TAG = "Record_Weight";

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
            MyLog.i(TAG, "requestParams: "+params[1]);
            try {
                // AES.encrypt is given the JSON text and a fixed key string; if it throws, the
                // error is only printed.
                encryptedParams = AES.encrypt(params[1], "PLACEHOLDER_KEY_");
            } catch (Exception e) {
                e.printStackTrace();
            }
            String strresultToDisplay = "";

            MyLog.i(TAG, "params[0]: "+params[0]);
            MyLog.i(TAG, "params[1]: "+params[1]);
            DefaultHttpClient httpClient = new DefaultHttpClient();
            try
            {


                String requestURL = strUrl;
                MyLog.i(TAG, "requestURL: " + requestURL);
                new DefaultHttpClient();
                requestURL = Common.WEB_API_URL;
                MyLog.i("DisplayActivity", "requestURL: " + requestURL);
                HttpPost httppost = new HttpPost(requestURL);
                httppost.setEntity(new StringEntity(encryptedParams));
                HttpResponse httpResponse = httpClient.execute(httppost);

                httpStatusCode = httpResponse.getStatusLine().getStatusCode();


                if ( httpStatusCode == 200)
                {
                    HttpEntity httpEntity = httpResponse.getEntity();
                    if(httpEntity!=null)
                    {
                        MyLog.i(TAG, "get httpEntity");
                        strresultToDisplay += EntityUtils.toString(httpEntity);
                    } else {
                        MyLog.e(TAG, "httpEntity is null");
                    }
                } else {
                    MyLog.e(TAG, "HttpStatus: " + httpStatusCode);
                }
            }

            catch (ClientProtocolException e)
            {
            }
            catch (IOException e)
            {
            }

            finally
            {
                // Shutting down in finally releases the client's connections on success and on
                // failure alike.
                httpClient.getConnectionManager().shutdown();
            }
            return strresultToDisplay;
        }

        @Override
        @SuppressLint("NewApi")
		protected void onPostExecute(String results) {
            dialog.dismiss();
            MyLog.i(TAG, "GetUserDataAPI onPostExecute");

            JSONObject requestJSONObjParents = null;


            // httpStatusCode stays 0 when the request threw, so only a 200 reply with a non-empty
            // body reaches parseResults.
            if(httpStatusCode == 200)
            {
                if(results.isEmpty()){
                    MyLog.i(TAG, "No results to display");
                } else {
                    MyLog.i(TAG, "results: " + results);

                    try {
                        requestJSONObjParents=new JSONObject(requestParams);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    
                    parseResults(results);
                }

            }
        }

    }
    
    /**
     * Same encrypted POST as GetUserDataAPI but to the URL passed in and with no progress dialog;
     * it is used for uploads.
     */
    private class toJSonDataAPI extends AsyncTask<String, String, String>
    {
        String encryptedParams ;
        String requestParams = "";
        String strUrl;
        int httpStatusCode;
        private String TAG = "Record_Weight";

        @Override
        protected String doInBackground(String... params) {
            MyLog.i(TAG, "GetUserDataAPI doInBackground");
            strUrl = params[0];
            requestParams = params[1];
            MyLog.i(TAG, "requestParams: "+params[1]);
            try {
                encryptedParams = AES.encrypt(params[1], "PLACEHOLDER_KEY_");
            } catch (Exception e) {
                e.printStackTrace();
            }
            String strresultToDisplay = "";

            MyLog.i(TAG, "params[0]: "+params[0]);
            MyLog.i(TAG, "params[1]: "+params[1]);
            DefaultHttpClient httpClient = new DefaultHttpClient();
            try
            {


                String requestURL = strUrl;
                MyLog.i(TAG, "requestURL: " + requestURL);
                HttpPost httppost = new HttpPost(requestURL);
                httppost.setEntity(new StringEntity(encryptedParams));
                HttpResponse httpResponse = httpClient.execute(httppost);

                httpStatusCode = httpResponse.getStatusLine().getStatusCode();


                if ( httpStatusCode == 200)
                {
                    HttpEntity httpEntity = httpResponse.getEntity();
                    if(httpEntity!=null)
                    {
                        MyLog.i(TAG, "get httpEntity");
                        strresultToDisplay += EntityUtils.toString(httpEntity);
                    } else {
                        MyLog.e(TAG, "httpEntity is null");
                    }
                } else {
                    MyLog.e(TAG, "HttpStatus: " + httpStatusCode);
                }
            }

            catch (ClientProtocolException e)
            {
            }
            catch (IOException e)
            {
            }

            finally
            {
                httpClient.getConnectionManager().shutdown();
            }
            return strresultToDisplay;
        }

        @SuppressLint("NewApi")
		@Override
        protected void onPostExecute(String results) {
            MyLog.i(TAG, "GetUserDataAPI onPostExecute");
            // Any status other than 200, including 0 after a network error, shows the failure
            // toast.
            if(httpStatusCode != 200)
                Toast.makeText(Record_Temperature.this, "Upload failed", Toast.LENGTH_LONG).show();

            JSONObject requestJSONObjParents = null;


            if(httpStatusCode == 200)
            {
                if(results.isEmpty()){
                    MyLog.i(TAG, "No results to display");
                } else {
                    MyLog.i(TAG, "results: " + results);

                    try {
                        requestJSONObjParents=new JSONObject(requestParams);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }    
                    // Redraws from the list already loaded; the new reading appears only after the
                    // separate getJsonData request returns.
                    DisplayView(Limits);
                }

            }
        }

    }
  
}
