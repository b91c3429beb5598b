/*
 * Shows the body-temperature readings of the signed-in user, or of the relative stored in
 * preferences, as a line chart and a table, and lets the user enter a new reading by typing it or
 * from a Bluetooth thermometer. onCreate loads identity values from shared preferences, builds the
 * views and calls getJsonData, which sends a QueryMeasureData request through GetUserDataAPI. The
 * reply comes back to updateJsonResult, which fills userTemperatureList and calls DisplayView with
 * the current Limits. The range toggles redraw from that same list without fetching again. Upload
 * sends an InsMeasureData request, and a successful reply re-queries after a delay. The static
 * fields let setBTValue hand a value to the add dialog through the handler.
 */
package com.ixmezo.healthcare.record;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.ixmezo.healthcare.R;
import com.ixmezo.healthcare.common.Common;
import com.ixmezo.healthcare.common.OnJsonResultListener;
import com.ixmezo.healthcare.connectionAPI.BluetoothConnectedThread;
import com.ixmezo.healthcare.connectionAPI.GetUserDataAPI;
import com.ixmezo.healthcare.data.Temperature;
import com.ixmezo.healthcare.util.JsonUtil;
import com.ixmezo.healthcare.util.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Record_Temperature extends AppCompatActivity implements OnJsonResultListener{

	private int Screen_Width,Screen_Height;
	private LineChart chart;
	private LineDataSet TemperatureSet;
	private LinearLayout ValueLayout;
	private ImageView Standard_Button,Add_Button;
	private ToggleButton Day7_TB,Day14_TB,Day30_TB,Day60_TB;
	/**
	 * Static, and reassigned each time the add dialog is built, so it points at the input field of
	 * the dialog opened most recently; the handler writes Bluetooth values into it.
	 */
	private static EditText temperature_ET;
	private AlertDialog dialog;
	private SharedPreferences sp,StandardSP,sp_relative;
	private JSONObject jObject;
	private Temperature tmpTemperature;
	private Util util;
	/**
	 * Created in onCreate; setBTValue posts to it, so setBTValue depends on onCreate having
	 * already run.
	 */
	private static Handler handler;

	/**
	 * Sent as i_InputType with each upload: "H" when the add dialog opens, "D" once setBTValue has
	 * stored a thermometer value.
	 */
	private static String mInputType = "H";
	/**
	 * "yyyy/MM/dd" strings from this formatter serve as per-day dates, both in Datestr and in each
	 * reading's measure date, and are what daysBetween compares.
	 */
	SimpleDateFormat formatter = new SimpleDateFormat ("yyyy/MM/dd");
	SimpleDateFormat MonthDateformatter = new SimpleDateFormat ("MM/dd");
	SimpleDateFormat Time_formatter = new SimpleDateFormat ("HH:mm");
	SimpleDateFormat Dateformatter = new SimpleDateFormat ("yyyy/MM/dd HH:mm");
	
	/**
	 * Window size as a day count plus one, because DisplayView keeps readings with day_diff <
	 * Limits; 61 matches the 60-day toggle and the 60-day query.
	 */
	private int Limits=61;
	private String Datestr,tempMeasureDate,MeasureMonthDate,MeasureTime,MeasureValue,
	MeasureOverType,endTime,beginTime,RelativeName,RelativeNO,RelativeBucd;
	private static String temperatureBTvalue;
	private String User_PersonNo,User_Bucd,User_Sex,User_Age,User_Updid,User_RoleId,User_DeptId;

	/**
	 * Every reading from the last query, in the order the server listed them; Chart_data holds the
	 * non-zero readings inside the current window.
	 */
	private ArrayList<Temperature> userTemperatureList = new ArrayList<Temperature>();
	private ArrayList<Temperature> Chart_data = new ArrayList<Temperature>();
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_temperature);
		
		sp = getSharedPreferences("DATA", Context.MODE_PRIVATE);
		User_PersonNo = sp.getString("userId", "");
		User_Bucd = sp.getString("bucd", "");
		User_Sex = sp.getString("Sex", "");
		User_Age = sp.getString("Age", "");
		User_Updid = sp.getString("Updid", "");
		User_RoleId = sp.getString("RoleId", "");
		User_DeptId = sp.getString("deptId", "");

		// Normal-range limits are read from a preferences file named after the user's bucd.
		StandardSP = getSharedPreferences("Standard_"+User_Bucd, Context.MODE_PRIVATE);
		sp_relative = getSharedPreferences("RelativeDATA",  Context.MODE_PRIVATE);
		// With no relative stored, RelativeNO falls back to the user's own id, so the screen shows
		// the user's own data.
		RelativeNO = sp_relative.getString("RelativeNO", User_PersonNo);
		RelativeName = sp_relative.getString("RelativeName", "");
		// substring(0,4) needs RelativeNO to have at least four characters, or it throws
		// StringIndexOutOfBoundsException.
		RelativeBucd = RelativeNO.substring(0,4);
		Date curDate = new Date(System.currentTimeMillis());
		// Today's date, fixed when the screen is created; the add dialog shows it and DisplayView
		// measures day offsets from it.
		Datestr = formatter.format(curDate);
		
		 DisplayMetrics dm = new DisplayMetrics();  
        getWindowManager().getDefaultDisplay().getMetrics(dm);  
        Screen_Height = dm.heightPixels;
        Screen_Width = dm.widthPixels;
		util = new Util(this);
       
		// Init must run before Event, because Event attaches its listener to Standard_Button,
		// which Init looks up.
		Init();
		Event();
		getJsonData();
		
		// Shows the value received from the Bluetooth thermometer
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				temperature_ET.setText(temperatureBTvalue);
			}
		};
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch(id){
			case android.R.id.home:
				finish();
				break;
			case R.id.add:
				// Each open of the add dialog resets the input type to typed entry and builds a
				// new dialog and input field.
				mInputType = "H";
				LayoutInflater inflater = LayoutInflater.from(Record_Temperature.this);
				View view	= inflater.inflate(R.layout.record_temperature_add, null);
				TextView Datetv = (TextView) view.findViewById(R.id.textdate1);
				Datetv.setText(Datestr);
				
				LinearLayout upload = (LinearLayout) view.findViewById(R.id.Save);
				temperature_ET = (EditText) view.findViewById(R.id.editText1);
				ImageView imageView =(ImageView) view.findViewById(R.id.imageView1);
				
				AlertDialog.Builder builder = new AlertDialog.Builder(Record_Temperature.this);
				builder.setView(view);
				dialog= builder.create();
				dialog.show();
				
				upload.setOnClickListener(new View.OnClickListener() {
					private String temperature_Data;
					@Override
					public void onClick(View v) {
						temperature_Data = temperature_ET.getText().toString();
						// Only an empty field is rejected here; the text is sent as typed, with no
						// numeric check.
						if(!temperature_Data.equals("")){
							util.Show_UploadProgressDialog();
							Upload(temperature_Data);
							dialog.dismiss();
						}
						else{
							Toast.makeText(Record_Temperature.this, getResources().getString(R.string.HealthRecord_error1), Toast.LENGTH_LONG).show();
						}
					}
				});
				
				imageView.setOnClickListener(new View.OnClickListener() {
					private BluetoothAdapter myBluetoothAdapter;
					private int  REQUEST_ENABLE_BT=1;
					private BluetoothAdapter mAdapter;
					private Set<BluetoothDevice> pairedDevices;
					@Override
					public void onClick(View v) {
						myBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
						
						util.Show_BTConnect_ProgressDialog();
						
						// If Bluetooth is off, the user is asked to enable it and nothing else
						// happens, so the icon must be tapped again after enabling.
						if(!myBluetoothAdapter.isEnabled()){
							Intent enableBTIntent = new Intent();
							enableBTIntent.setAction(BluetoothAdapter.ACTION_REQUEST_ENABLE);
							startActivityForResult(enableBTIntent, REQUEST_ENABLE_BT);
							util.Dismiss_BTConnect_ProgressDialog();
						}else{
							mAdapter = BluetoothAdapter.getDefaultAdapter();
							pairedDevices = BluetoothAdapter.getDefaultAdapter().getBondedDevices();
							
							// The connection thread receives the adapter and the set of bonded
							// devices and runs off the UI thread.
							BluetoothConnectedThread bluetoothConnectedThread = new BluetoothConnectedThread(Record_Temperature.this, mAdapter, pairedDevices);
							bluetoothConnectedThread.start();
						}
					}
				});
				
				break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	private void Init(){
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		TextView title = (TextView) findViewById(R.id.toolbar_title);
		title.setText(" ");
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		
		Day7_TB = (ToggleButton) findViewById(R.id.toggleButton_7day);
		Day7_TB.setOnCheckedChangeListener(tbCheckedChangeListener);
		Day14_TB = (ToggleButton) findViewById(R.id.toggleButton_14day);
		Day14_TB.setOnCheckedChangeListener(tbCheckedChangeListener);
		Day30_TB = (ToggleButton) findViewById(R.id.toggleButton_30day);
		Day30_TB.setOnCheckedChangeListener(tbCheckedChangeListener);
		Day60_TB = (ToggleButton) findViewById(R.id.toggleButton_60day);
		Day60_TB.setOnCheckedChangeListener(tbCheckedChangeListener);
		chart  = (LineChart) findViewById(R.id.chart);
		ValueLayout = (LinearLayout) findViewById(R.id.ValueLayout);
		Standard_Button = (ImageView) findViewById(R.id.standard);
		Add_Button = (ImageView) findViewById(R.id.record_add);
		// Add_Button is hidden while a relative's data is shown.
		if(!User_PersonNo.equals(RelativeNO)){
			Add_Button.setVisibility(View.INVISIBLE);
		}
		ChartSetting();
	}
	
	private void ChartSetting(){
		chart.setNoDataText("无量测资料");
		chart.setNoDataTextColor(getResources().getColor(R.color.black));		
		chart.getDescription().setEnabled(false);
		// The chart is display-only: it is disabled and takes no touch input.
		chart.setEnabled(false);
		chart.setTouchEnabled(false);
		Legend legend = chart.getLegend();

		legend.setTextSize(16);
		legend.setFormSize(15f);
		legend.setXEntrySpace(50);

		XAxisSetting(Limits);
		
		YAxis leftAxis = chart.getAxisLeft();
		leftAxis.removeAllLimitLines(); 
		// The temperature axis is fixed at 25 to 45, whatever the data holds.
		leftAxis.setAxisMaximum(45f);
		leftAxis.setAxisMinimum(25f);
		leftAxis.enableGridDashedLine(10f, 10f, 0f);
		leftAxis.setDrawZeroLine(false);
		
		YAxis rightAxis = chart.getAxisRight();
		rightAxis.setEnabled(false);
	}
	
	private void Event(){
		Standard_Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LayoutInflater inflater = LayoutInflater.from(Record_Temperature.this);
				// Both keys join a Common prefix with the suffix "M0401"; a missing value reads as
				// "", so the dialog then shows only ">" or "<".
				String Max_Temperature = StandardSP.getString(Common.KEY_Standard_ValueULimit + "M0401", "");
				String Mix_Temperature = StandardSP.getString(Common.KEY_Standard_ValueLLimit + "M0401", "");
				
				View view = inflater.inflate(R.layout.recordtemp_dialog_form, null);
				TextView RankMax_tv = (TextView) view.findViewById(R.id.textView50);
				TextView RankMix_tv = (TextView) view.findViewById(R.id.textView52);
				RankMax_tv.setText(">"+Max_Temperature);
				RankMix_tv.setText("<"+Mix_Temperature);			
				
		    	AlertDialog.Builder builder=new AlertDialog.Builder(Record_Temperature.this);      
		    	builder.setView(view);
				// The negative button has an empty label, and its only action is to close the
				// dialog.
				builder.setNegativeButton("", new DialogInterface.OnClickListener() {     
			        public void onClick(DialogInterface dialog,int which) {
			        	dialog.dismiss();       
			        } 
			       });
		       builder.create().show(); 				
			}
		});
	}

	private void Upload(String value){
		JsonUtil util = new JsonUtil();
		Date curDate = new Date(System.currentTimeMillis());
		String LoadingStr = Dateformatter.format(curDate);
		JSONObject data = new JSONObject();
		JSONArray SubjectArr = new JSONArray();
		try {
			// "M04" is the same measure id that getJsonData queries, so a saved value shows up in
			// the next refresh.
			data.put("MeasureId", "M04");
			data.put("i_value", value);
			data.put("i_RLHand", "");
			data.put("i_InputType", mInputType);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		SubjectArr.put(data);
		// The upload is filed under the signed-in user's id, not RelativeNO, and is stamped with
		// the current time in "yyyy/MM/dd HH:mm" form.
		value = util.InsMeasureData(User_PersonNo, LoadingStr, User_Sex, User_Age, User_Updid, User_RoleId, User_DeptId, SubjectArr);
		// The "InsMeasureData" tag sends the reply to the upload branch of updateJsonResult.
		new GetUserDataAPI(this).execute("InsMeasureData",value);
	}
	
	/**
	 * X values are negative day offsets with 0 as today, so the minimum is -(limit-1): limit 15
	 * gives -14..0, fifteen days counting today. A limit other than 8, 15, 31 or 61 leaves the
	 * previous minimum as it was.
	 */
	private void XAxisSetting(int limit){
		NameAxisValueFormatter xAxisFormatter = new NameAxisValueFormatter(chart,"BPHP");

		XAxis xAxis = chart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setDrawAxisLine(false);
		xAxis.setDrawGridLines(false);
		xAxis.setTextSize(10f);
		xAxis.setValueFormatter(xAxisFormatter);
		// Forcing seven labels spreads them evenly across the axis for each window size.
		xAxis.setLabelCount(7, true);
		xAxis.setAxisMaximum(0f);
		if(limit==61){
			xAxis.setAxisMinimum(-60f);
		}else if(limit==31){
			xAxis.setAxisMinimum(-30f);
		}else if(limit==15){
			xAxis.setAxisMinimum(-14f);
		}else if(limit==8){
			xAxis.setAxisMinimum(-7f);
		}
	}
	
	private void getJsonData(){
		Calendar cal = Calendar.getInstance();
		Date curDate = cal.getTime();
		endTime = Dateformatter.format(curDate);
		// Sixty days are always requested, whatever Limits is, so the shorter windows can be drawn
		// from the same list.
		cal.add(Calendar.DATE, -60);
		Date curDate2 = cal.getTime();
		beginTime = Dateformatter.format(curDate2);
		
		JsonUtil util = new JsonUtil();
		JSONObject data = new JSONObject();
		JSONArray SubjectArr = new JSONArray();
		try {
			data.put("MeasureId", "M04");
			SubjectArr.put(data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String querydata;
		// The query is for RelativeNO, which is the user's own id unless a relative is selected.
		querydata = util.QueryMeasureData(RelativeNO,beginTime, endTime, SubjectArr);
		GetUserDataAPI userDataAPI = new GetUserDataAPI(this);
		userDataAPI.execute("QueryMeasureData",querydata);
	}
	
	private void DisplayView(int limit){
		int day_diff = 0;
		double Value = 0;
		Chart_data .clear();
		ValueLayout.removeAllViews();
		
		ArrayList<Entry> temperatures = new ArrayList<Entry>();
		
		Util util = new Util();
		
		for(int i = 0; i <userTemperatureList.size(); i++){	
			// The chart later plots a reading at -day_diff, so day_diff counts days back from
			// Datestr.
			day_diff = util.daysBetween(userTemperatureList.get(i).getMeasureDate(), Datestr);
			
			MeasureMonthDate = userTemperatureList.get(i).getMeasureMonthDate();
			MeasureTime = userTemperatureList.get(i).getMeasureTime();
			MeasureValue = userTemperatureList.get(i).getTemperatureValue();
			MeasureOverType = userTemperatureList.get(i).getTemperatureOverType();
			// The strict < keeps Limits values of day_diff: for Limits 8 that is offsets 0 to 7.
			if(day_diff < limit){
				// Value stays 0, so zero readings go into the table but not onto the chart; a
				// non-numeric value throws NumberFormatException here.
				if (Double.parseDouble(MeasureValue)!=(Value)){
					Chart_data.add(userTemperatureList.get(i));
				}
				TableRow Tablerow = new TableRow(this);
				// Three equal columns; the value column is styled by its over-type code and the
				// others use "M".
				util.setView(this, Tablerow, MeasureMonthDate, Screen_Width/3, 0, -1, "M");
				util.setView(this, Tablerow, MeasureTime, Screen_Width/3, 0, -1, "M");
				util.setView(this, Tablerow, MeasureValue, Screen_Width/3, 0, -1, MeasureOverType);
				ValueLayout.addView(Tablerow,new TableLayout.LayoutParams());
			}
		}

		// One chart point per day, walking the list from its end
		int Day=-1;
		// Walking from the end, only the first reading met for each day offset is plotted, and
		// only a change from the previous offset counts. For [day 3: 36.5, day 3: 37.0, day 1:
		// 36.8], day 1 gives 36.8, day 3 gives 37.0, and 36.5 is skipped. X values rise in order
		// only if the list runs newest first.
		for(int i = Chart_data.size(); i>0; i--){
			day_diff = util.daysBetween(Chart_data.get(i-1).getMeasureDate(), Datestr);
			if(Day!=day_diff){
				float tmp_Value = Float.parseFloat(Chart_data.get(i-1).getTemperatureValue());
				temperatures.add(new Entry(-day_diff,tmp_Value));
				Day=day_diff;
			}
		}
		
		// An existing data set is updated in place; an empty window clears the chart, which also
		// removes its data, so the next call takes the else branch and builds a new set.
		if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {

			if (temperatures.size() > 0) {
				TemperatureSet = (LineDataSet) chart.getData().getDataSetByIndex(0);
				TemperatureSet.setValues(temperatures);
			} else {
				chart.clear();
				return;
			}
			chart.getData().notifyDataChanged();
			chart.notifyDataSetChanged();
			chart.invalidate();
		} else {
			ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
			// With no points, the chart is given a LineData that has no data sets.
			if (temperatures.size() > 0) {

				TemperatureSet = new LineDataSet(temperatures, "体温");				

				util.settingLineDataSet(TemperatureSet, getResources().getColor(R.color.line_blue));
				
				dataSets.add(TemperatureSet);
			}
			
			LineData data = new LineData(dataSets);
			
			chart.setData(data);
			chart.invalidate();
		}
	}
	
	/**
	 * Each toggle that turns on sets Limits, rescales the axis, redraws, and turns the other three
	 * off. Those turn-offs come back here with isChecked false and do nothing. Turning off the
	 * active toggle leaves none checked and keeps the last Limits.
	 */
	private CompoundButton.OnCheckedChangeListener tbCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		 
		 public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			 switch(buttonView.getId()){
			 	case R.id.toggleButton_7day:
	                if(isChecked){
	                	Limits = 8;
	                	XAxisSetting(Limits);
	                	DisplayView(Limits);
	                	Day14_TB.setChecked(false);
	                	Day30_TB.setChecked(false);
	                	Day60_TB.setChecked(false);
	                }
			 		break;
			 	case R.id.toggleButton_14day:
			 		if(isChecked){
		                Limits = 15;
		                XAxisSetting(Limits);
		                DisplayView(Limits);
		                Day7_TB.setChecked(false);
		                Day30_TB.setChecked(false);
		                Day60_TB.setChecked(false);
		            } 
			 		break;
			 	case R.id.toggleButton_30day:
	                if(isChecked){
	                	Limits = 31;
	                	XAxisSetting(Limits);
	                	DisplayView(Limits);
	                	Day7_TB.setChecked(false);
	                	Day14_TB.setChecked(false);
	                	Day60_TB.setChecked(false);
	                }
			 		break;
			 	case R.id.toggleButton_60day:
	                if(isChecked){
	                	Limits = 61;
	                	XAxisSetting(Limits);
	                	DisplayView(Limits);
	                	Day7_TB.setChecked(false);
	                	Day14_TB.setChecked(false);
	                	Day30_TB.setChecked(false);
	    	        }
			 		break;
	         }
         }
	};	

	@Override
	public void updateJsonResult(String tag, String resultString) {
		if(tag.equals("QueryMeasureData")){
			// The list is cleared before parsing. A JSONException part way through leaves a
			// partial list and skips DisplayView, so the screen keeps what it showed before.
			userTemperatureList.clear();
			try {
				jObject = new JSONObject(resultString);
				String Result = jObject.getString("Result");
	            // Any Result other than "A01" skips parsing but still reaches DisplayView, which
	            // then shows an empty table and clears the chart.
	            if (Result.equals("A01")){
					JSONArray jsonArray = jObject.getJSONArray("List");

					for (int i=0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						String MeasureID = jsonObject.getString("MeasureID");
						String MeasureTime = jsonObject.getString("MeasureTime");
						String MeasureValue = jsonObject.getString("MeaValue");
						String MeasureOverType = jsonObject.getString("OverType");
						Date date = null;			
						try {
							date = Dateformatter.parse(MeasureTime);
						} catch (ParseException e) {
							e.printStackTrace();
						}
						// Each "yyyy/MM/dd HH:mm" MeasureTime is split into a full date used for
						// day offsets, an "MM/dd" label and an "HH:mm" time.
						tempMeasureDate = formatter.format(date);
			
						tmpTemperature = new Temperature();
						tmpTemperature.setMeasureDate(tempMeasureDate);
						tmpTemperature.setMeasureTime(Time_formatter.format(date));
						tmpTemperature.setMeasureMonthDate(MonthDateformatter.format(date));
						tmpTemperature.setTemperatureValue(MeasureValue);
						tmpTemperature.setTemperatureOverType(MeasureOverType);

						userTemperatureList.add(tmpTemperature);
						}
					}
	           	DisplayView(Limits);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			// Any tag other than QueryMeasureData is handled as an upload reply.
			try {
				jObject = new JSONObject(resultString);
				String Result = jObject.getString("Result");
		        if (Result.equals("A01")){
			        new Thread(){
						public void run(){
							try {
								// The refresh waits 10.5 seconds on a background thread, and the
								// upload progress dialog stays up until then.
								Thread.sleep(10500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							
							// A screen destroyed during the wait (rotated or closed) is left alone; its windows are gone.
							if (Record_Temperature.this.isDestroyed()) return;
							util.Dismiss_UploadProgressDialog();
							dialog.dismiss();
							// This re-query runs from the background thread and rebuilds the list
							// and display through the QueryMeasureData branch.
							getJsonData();
						}
					}.start();
		        }else{
		        	// On a non-success result only the progress dialog is closed; the add dialog
		        	// was already dismissed when the upload started, so the value must be entered
		        	// again.
		        	util.Dismiss_UploadProgressDialog();
		        }
			} catch (JSONException e) {
				e.printStackTrace();
				util.Dismiss_UploadProgressDialog();
			}
		}
	}
	
	/**
	 * Static, so it acts on the handler and input field of the instance whose onCreate ran last.
	 */
	public static void setBTValue(String value){
		temperatureBTvalue = value;
		// mInputType is static and stays "D" until the add dialog is opened again, which sets it
		// back to "H".
		mInputType = "D";
		// The message is handled on the thread that created the handler in onCreate, which is
		// where the input field gets its text.
		handler.sendEmptyMessage(0);
	}

	public static Object MyThread() {
		return null;
	}
}
