/*
 * Shows one person's readings for weight and seven related body measures (ids M03 and M20 to M26)
 * as a line chart and a table over a chosen day window, and lets the logged-in user add a reading
 * by hand or from a paired Bluetooth scale. History flows from getJsonData through the encrypted
 * POST in GetUserDataAPI into parseResults, which fills userWeightList. DisplayView then filters
 * that list by the selected Type and the window Limits before Chart draws it. Saving goes through
 * Upload and toJSonDataAPI, and the scale path runs BluetoothConnectedThread and then
 * ConnectedThread, whose decoded fields reach the add dialog only as messages to mHandler.
 * mHandler is created only when the add dialog opens, and the shared flag RUN_THREAD keeps that
 * dialog's BMI polling thread alive.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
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
import java.text.DecimalFormat;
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
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Record_Weight extends Activity{

	private Context ctx = this;
	private ConnectedThread mConnectedThread;
	private BluetoothConnectedThread mBluetoothConnectedThread;
	/**
	 * sp holds the login profile, sp_relative the person whose record is viewed, and StandardSP
	 * the reference ranges shown by the help dialog.
	 */
	private SharedPreferences sp,sp_relative,StandardSP;
	protected Handler mHandler;
	private Spinner TypeSpinner;
	private ArrayAdapter<String> typeList;
	private String account,password,UserAge,UserSex,personNo,UserHeight,RelativeNO,userRoleid,userDeptid,userBucd,userWeight,UserWeight,alertDialogErrMsg;
	private TextView Prepage;
	/**
	 * Latest scale readings as display strings; ConnectedThread writes them on its own thread and
	 * handler message 1 copies them into the dialog.
	 */
	public String Weight,Fat,Skeleton,Muscle,Visceral,Water,Heat;
	private ImageView add_button,Quest;
	private static final int REQUEST_ENABLE_BT = 1;
	private ProgressDialog BT_ProgressDialog,Data_ProgressDialog;
	private int Screen_Width,Screen_Height;
	private LinearLayout Main_Layout,ChartLayout;
	private TableLayout ValueLayout;
	private ToggleButton Day7_TB,Day14_TB,Day30_TB,Day60_TB;
	private String Standard_h,Standard_l,Abnormal,DateNowstr;
	/**
	 * Type is the measure id the table and chart filter on, and it stays null until a spinner
	 * selection sets it, so DisplayView keeps no rows before then. TypeStr is its label for the
	 * table's third column.
	 */
	protected String Type,TypeStr;
	/**
	 * MinValue and MaxValue fix the chart's y range for the selected measure; BMI_number is
	 * written by the polling thread and read by handler message 2.
	 */
	private double MinValue,MaxValue,BMI_number;
	/**
	 * Day window plus one: 8, 15, 31 or 61 for the 7, 14, 30 and 60 day buttons. DisplayView keeps
	 * entries whose day offset is below it, so 61 keeps offsets 0 through 60, matching the 60-day
	 * fetch.
	 */
	protected int Limits=61;
	/**
	 * Pattern for the request window, for upload times and for parsing MeasureTime in responses;
	 * parseResults depends on the server sending this pattern.
	 */
	SimpleDateFormat Dateformatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");
	private JSONObject jObject;
	private JSONArray ListArray;
	/**
	 * Parsed rows of every measure type from the last fetch; parseResults replaces the list and
	 * DisplayView filters it.
	 */
	private ArrayList<UserDataContent.Weight> userWeightList = new ArrayList<UserDataContent.Weight>();
	private String beginTime, endTime,Datestr,Datecountstr,time_formatter;
	/**
	 * Chart arrays filled together by DisplayView: dt holds negated day offsets (today 0, three
	 * days ago -3) and Weight_data the value at the same index.
	 */
	private int[] dt;
	private double[] Weight_data;
	private long between_days;
	private Date curDate;
	/**
	 * Keeps the BMI polling thread looping; set true when the add dialog opens and false on Save,
	 * on the back link and in onDestroy.
	 */
	boolean RUN_THREAD = true;
	/**
	 * Day of the month of curDate; setChartSettings counts back from it to label the x axis.
	 */
	private int days1;
	private String DataSource = "Person";
	private boolean exist;
	private long time;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mrecord_weight);
		getWindow().setWindowAnimations(0);

		// Profile values saved by the login flow; an absent key gives an empty string.
		sp=getSharedPreferences("DATA",MODE_PRIVATE);
		account=sp.getString("loginId","");
		password=sp.getString("password","");
		personNo=sp.getString("userId","");
		UserHeight=sp.getString("height", "");
		UserAge=sp.getString("age", "");
		UserSex=sp.getString("sex", "");
		userBucd=sp.getString("bucd", "");
		userRoleid=sp.getString("roleid", "");
		userDeptid=sp.getString("deptid", "");
		
		// RelativeNO is the person whose history is queried, while uploads are filed under
		// personNo.
		sp_relative=getSharedPreferences("RelativeDATA",MODE_PRIVATE);
		RelativeNO=sp_relative.getString("RelativeNO","");
		
		if(!UserHeight.equals("0"))
		{
			Double d = new Double(UserHeight);
			int UserHeight_int = d.intValue();
			
			String UserHeight_Hex = Integer.toHexString(UserHeight_int);
			byte[] bytes_height = hexToByteArray(UserHeight_Hex);
			String UserAge_Hex = Integer.toHexString((Integer.valueOf(UserAge)));
			byte[] bytes_age = hexToByteArray(UserAge_Hex);
			
			byte sex = 0;
			byte group_ID = 1;	
			byte weight_demand = 1;
			byte intelligence_demand = 0;
				
			if(UserSex.equals("M"))
			{
				sex = 0x01;//男
			}
			else
			{
				sex = 0x00;//女
			}
				
			byte bytes_height_trans = (byte)(bytes_height[0] & 0xFF);
			byte bytes_age_trans = (byte)(bytes_age[0] & 0xFF);

			byte verification = (byte)(sex ^ weight_demand ^ intelligence_demand ^ bytes_height_trans ^ bytes_age_trans ^ group_ID);
			
			byte[] byteArray = new byte[]{(byte)0xFE,(byte)0x01,sex,(byte)0x00,bytes_height_trans,bytes_age_trans,group_ID,verification};
		}
		
		// Reference ranges are stored per bucd value; the help dialog reads the upper and lower
		// limits from here.
		StandardSP=getSharedPreferences(userBucd+"Standard",MODE_PRIVATE);
		
		// Init must run before the add button and the listeners below, since it binds Main_Layout,
		// Quest, Prepage and the spinner they use.
		Init();
		
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
		SimpleDateFormat dateformatter = new SimpleDateFormat("MM-dd");
		SimpleDateFormat timeformatter = new SimpleDateFormat("HH:mm");
		// These strings are fixed at creation: Datestr is today's date for the dialog and the base
		// for every day offset in DisplayView, so a page left open past midnight keeps counting
		// from the creation day.
		curDate = new Date(System.currentTimeMillis()); // 获取当前时间
		days1 = curDate.getDate();
        time = curDate.getTime();
		DateNowstr = Dateformatter.format(curDate);
		Datestr = formatter.format(curDate);
		Datecountstr = dateformatter.format(curDate);
		time_formatter = timeformatter.format(time);
		
		add_button = new ImageView(this);//创建一个ImageView
		add_button.setImageResource(R.drawable.add);//设置ImageView所显示的图片
		add_button.setPadding(15, (int)(35*Common.scale), 0, 0);//设置ImageView显示的方式
		
		// The add button is shown only when the viewed person is the logged-in user, so readings
		// are added only to one's own record.
		if(personNo.equals(RelativeNO))
			Main_Layout.addView(add_button);
		
		add_button.setOnClickListener(new OnClickListener(){
			private View Pop_view;
			private ImageView BT_Button;
			private LinearLayout Save_Button;
			private TextView Measure_Date;
			private Context ctx = Record_Weight.this;
			private EditText weight_ET,bodyfat_ET,bonedensity_ET,musclecontent_ET,visceralfat_ET,moisturecontent_ET,BMR_ET,BMI_ET;
			
			@Override
			public void onClick(View arg0) {
				// A height of "0" means no height on file; both the BMI and the scale's setup
				// frame need a height, so adding is refused.
				if(UserHeight.equals("0"))
				{
					Toast.makeText(Record_Weight.this, getResources().getString(R.string.HealthRecord_error3), Toast.LENGTH_LONG).show();
				}
				else
				{
					RUN_THREAD = true;
					// Each click inflates a fresh dialog view and scales it by Common.scale like
					// the activity layout.
					Pop_view = LayoutInflater.from(Record_Weight.this).inflate(R.layout.record_weight_add, null);
					RelayoutTool.relayoutViewHierarchy(Pop_view,Common.scale);
					
					Measure_Date = (TextView)Pop_view.findViewById(R.id.textdate1);
					Measure_Date.setText(Datestr);
					
					Save_Button = (LinearLayout)Pop_view.findViewById(R.id.Save);
					
					weight_ET = (EditText)Pop_view.findViewById(R.id.editText1);
					bodyfat_ET = (EditText)Pop_view.findViewById(R.id.editText2);
					bonedensity_ET = (EditText)Pop_view.findViewById(R.id.editText3);
					musclecontent_ET = (EditText)Pop_view.findViewById(R.id.editText4);
					visceralfat_ET = (EditText)Pop_view.findViewById(R.id.editText5);
					moisturecontent_ET = (EditText)Pop_view.findViewById(R.id.editText6);
					BMR_ET = (EditText)Pop_view.findViewById(R.id.editText7);
					BMI_ET = (EditText)Pop_view.findViewById(R.id.editText8);
					BT_Button = (ImageView)Pop_view.findViewById(R.id.imageView1);
					
					AlertDialog.Builder builder = new AlertDialog.Builder(ctx); 
			        builder.setView(Pop_view); 
			        builder.setNegativeButton("", new DialogInterface.OnClickListener(){
						
						@Override
						public void onClick(DialogInterface dialog,
								int which) {				
						}
			        });
			        
			        final AlertDialog dialog = builder.create();
			        dialog.show();
			        
			        // Save sends only the non-blank fields; if all eight are blank it shows an
			        // error and keeps the dialog open.
			        Save_Button.setOnClickListener(new OnClickListener(){
			        	private String weight_Data,bodyfat_Data,bonedensity_Data,musclecontent_Data,visceralfat_Data,moisturecontent_Data,BMR_Data,BMI_Data;
						
						@Override
						public void onClick(View V) {
							weight_Data = weight_ET.getText().toString();
							bodyfat_Data = bodyfat_ET.getText().toString();
							bonedensity_Data = bonedensity_ET.getText().toString();
							musclecontent_Data = musclecontent_ET.getText().toString();
							visceralfat_Data = visceralfat_ET.getText().toString();
							moisturecontent_Data = moisturecontent_ET.getText().toString();
							BMR_Data = BMR_ET.getText().toString();
							BMI_Data = BMI_ET.getText().toString();
							
							if(weight_Data.equals("")&&bodyfat_Data.equals("")&&bonedensity_Data.equals("")&&musclecontent_Data.equals("")
									&&visceralfat_Data.equals("")&&moisturecontent_Data.equals("")&&BMR_Data.equals("")&&BMI_Data.equals(""))
							{
								Toast.makeText(Record_Weight.this, 
										getResources().getString(R.string.HealthRecord_error2), Toast.LENGTH_LONG).show();
							}	
							else
							{
								// Upload runs asynchronously, so stopping the poller and
								// dismissing the dialog do not wait for the server.
								Upload(weight_Data,bodyfat_Data,bonedensity_Data,musclecontent_Data,visceralfat_Data,moisturecontent_Data,BMR_Data,BMI_Data);
								RUN_THREAD = false;
								dialog.dismiss();
								// Reloads the selected type's history for the last 60 days once the
								// upload is queued.
								getJsonData(Type);
							}
						}
			        });
			        
			        // Starts a scale connection: with no adapter it reports and stops, with
			        // Bluetooth off it asks the system to enable it, otherwise it searches bonded
			        // devices on a background thread.
			        BT_Button.setOnClickListener(new OnClickListener(){
			        	private BluetoothAdapter mAdapter;
			        	private Set<BluetoothDevice> pairedDevices;

						@SuppressLint("NewApi")
						@Override
						public void onClick(View V) {
							if(!UserHeight.equals("0"))
							{
								BluetoothAdapter myBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
								
								// The wait dialog is shown before the checks, so the branches that
								// end here dismiss it, and the background thread dismisses it on
								// its own outcomes.
								Show_BTConnect_ProgressDialog();
								
								if (myBluetoothAdapter == null) {
							        // Device does not support Bluetooth
							    	Toast.makeText(Record_Weight.this, getResources().getString(R.string.title_bluetooth),Toast.LENGTH_LONG ).show();
							    	Dismiss_BTConnect_ProgressDialog();
							    	return;
							    }
								
								if (!myBluetoothAdapter.isEnabled()) 
								{	
							        // The enable result is not awaited here; after turning
							        // Bluetooth on the user presses the scale button again.
							        Intent turnOnIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
							        startActivityForResult(turnOnIntent, REQUEST_ENABLE_BT);
							        Dismiss_BTConnect_ProgressDialog();
							    }
								else
								{
									mAdapter = BluetoothAdapter.getDefaultAdapter();
										
									// Only devices already paired are searched; no discovery of
									// new devices is started.
									pairedDevices = BluetoothAdapter.getDefaultAdapter().getBondedDevices();
									mBluetoothConnectedThread = new BluetoothConnectedThread(mAdapter, pairedDevices);
									mBluetoothConnectedThread.start();
								}
								
							}
							else
							{
								Toast.makeText(Record_Weight.this, getResources().getString(R.string.HealthRecord_error3), Toast.LENGTH_LONG).show();
							}
						}
			        });
			        
			        // Recomputes the BMI from the entered weight every 500 ms while the dialog is open
			        new Thread(new Runnable() {
			        	
						@Override
						public void run() {
							
							// Loops until RUN_THREAD goes false; a parse error from half-typed
							// input is caught and the loop continues.
							while(RUN_THREAD)
							{
								try
								{
									String Weight_BMI =weight_ET.getText().toString();
							   		
							   		if(!Weight_BMI.equals("")&&!UserHeight.equals(""))
							   		{
							   			// Height is divided by 100 before squaring: weight 70 and
							   			// height 175 give 70 / (1.75 * 1.75) = 22.857..., which
							   			// message 2 shows as 22.9.
							   			String Height_BMI = String.valueOf(Double.parseDouble(UserHeight)/100);
							   			BMI_number = Double.parseDouble(Weight_BMI)/(Double.parseDouble(Height_BMI)*Double.parseDouble(Height_BMI));
							   			Message msg = new Message();
									    msg.what = 2;
									    mHandler.sendMessage(msg);
							   		}
							   		
							   		Thread.sleep(500);
								} 
								catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}).start();
			        
			        
			        // Created on the main thread, so the handler runs there, and the background
			        // threads change the dialog only through these messages. Each opening of the
			        // add dialog replaces it.
			        mHandler = new Handler() {  
			        	int i = 0;
			            @Override  
			            public void handleMessage(Message msg) {   
			 
			            	//  处理从子线程发来的消息；    
			                //  通过 msg 的 what 来区分不同的消息，以便根据不同的消息进行不同的处理；     
			                switch (msg.what) {
			                    // Message 1: a full frame was decoded; the seven strings fill the
			                    // form, leaving BMI to the polling thread.
			                    case 1:
			                    	weight_ET.setText(Weight);
			                    	bodyfat_ET.setText(Fat);
			                    	bonedensity_ET.setText(Skeleton);
			                    	musclecontent_ET.setText(Muscle);
			                    	visceralfat_ET.setText(Visceral);
			                    	moisturecontent_ET.setText(Water);
			                    	BMR_ET.setText(Heat);
			                        
			                        DataSource = "Device";
			                        
			                        Dismiss_BTConnect_ProgressDialog();
			                    	break;
			                    case 2:
			                    	// The pattern keeps one decimal and has no required integer
			                    	// digit, so 0.5 would show as .5.
			                    	DecimalFormat df = new DecimalFormat("##.0");
			                    	BMI_ET.setText(df.format(BMI_number));
			                    	break;
					            // Message 4 means the socket connect failed, 5 that no paired
					            // device has the scale's name, and 6 that the frame's status byte
					            // flagged an error.
					            case 4:
					            	showBTAlertDialog(getResources()
													.getString(R.string.title_nobluetooth));
					            	break;
					            case 5:
					            	showBTAlertDialog(getResources()
													.getString(R.string.title_pairbluetooth));
					            	break;
					            case 6:
					            	Dismiss_BTConnect_ProgressDialog();
					            	showBTAlertDialog(getResources()
													.getString(R.string.title_dataerror));
					            	break;
			                }  
			            	super.handleMessage(msg);  } 
			            };
				}
			}
			});
		
		// The first fetch asks for weight, but DisplayView filters on the field Type, which is
		// still null here, so rows appear only after a spinner selection sets it and fetches
		// again.
		getJsonData("M03");
		
		ProcEvent();
		
		// Screen size is read after the first fetch starts; the table and chart use it when the
		// response arrives later on the main thread.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		Screen_Height = metrics.heightPixels;
		Screen_Width = metrics.widthPixels;
	}
	
	/**
	 * Requests one measure id for RelativeNO over the last 60 days and hands the response to
	 * parseResults through GetUserDataAPI. The parameter Type shadows the field, and the field,
	 * not this argument, decides which rows DisplayView keeps.
	 */
	private void getJsonData(String Type){
		
		Calendar rightNow = Calendar.getInstance();
		java.util.Date dt1 = rightNow.getTime();
		endTime = Dateformatter.format(dt1);
		// The fetch window is 60 days whatever toggle is set, so the shorter windows are cut from
		// this data locally.
		rightNow.add(Calendar.DATE, -60);
		java.util.Date dt2 = rightNow.getTime();
		beginTime = Dateformatter.format(dt2);
		
		JsonUtil jsonData = new JsonUtil();
		JSONObject jsonObj_type = new JSONObject();
		JSONArray StringList = new JSONArray();
		
		try {
			jsonObj_type.put("MeasureId", Type);
			StringList.put(jsonObj_type);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		String jsonString = jsonData.QueryMeasureData(RelativeNO, beginTime, endTime,StringList);
		
		new GetUserDataAPI().execute(Common.WEB_API_URL, jsonString);
	}

	/**
	 * Turns a hex string into bytes, two characters per byte, most significant first: "aa" gives
	 * {(byte)0xAA} and "01f4" gives {0x01, (byte)0xF4}. An odd count is padded with a leading 0, so
	 * "e" (an age of 14) gives {0x0E}. Null or "" yields null, not an empty array.
	 */
	public static byte[] hexToByteArray(String hex){
	    byte[] ba;
	    if (hex == null || hex.length() == 0){
	        ba = null;
	    }
	    else{
	        if (hex.length() % 2 == 1){
	            hex = "0" + hex;
	        }
	        ba = new byte[hex.length() / 2];
	        for(int i = 0; i < ba.length; i++){
	            // parseInt reads up to ff, and the cast keeps the low eight bits, so ff becomes -1
	            // as a signed byte.
	            ba[i] = (byte)Integer.parseInt(hex.substring(2*i, 2*i+2), 16);
	        }
	    }
	    return ba;

	}
	
	/**
	 * Binds the views used later and attaches one shared listener to all four day toggles. The
	 * spinner's choices come from the Weight string array, whose order must match the positions
	 * handled in ProcEvent.
	 */
	private void Init(){
		
		Quest = (ImageView)findViewById(R.id.imageView2);
		
		Prepage=(TextView)findViewById(R.id.Prepage);
		
		Main_Layout=(LinearLayout)findViewById(R.id.layout02);
		
		ValueLayout = (TableLayout)findViewById(R.id.ValueLayout);
		
		TypeSpinner=(Spinner)findViewById(R.id.spinner1);
		typeList=new ArrayAdapter<String>(this,R.layout.spinner_item,getResources().getStringArray(R.array.Weight));
		TypeSpinner.setAdapter(typeList);
		
		Day7_TB = (ToggleButton)findViewById(R.id.toggleButton_7day);
		Day7_TB.setOnCheckedChangeListener(tbCheckedChangeListener);
		Day14_TB = (ToggleButton)findViewById(R.id.toggleButton_14day);
		Day14_TB.setOnCheckedChangeListener(tbCheckedChangeListener);
		Day30_TB = (ToggleButton)findViewById(R.id.toggleButton_30day);
		Day30_TB.setOnCheckedChangeListener(tbCheckedChangeListener);
		Day60_TB = (ToggleButton)findViewById(R.id.toggleButton_60day);
		Day60_TB.setOnCheckedChangeListener(tbCheckedChangeListener);

	}
	
	/**
	 * Attaches the back link, the help dialog and the measure-type spinner handlers.
	 */
	private void ProcEvent(){
		
		Prepage.setOnClickListener(new OnClickListener(){
			
			@Override
			public void onClick(View arg0) {
				// Returns RESULT_OK with an empty bundle, then stops the BMI poller.
				Intent intent_return = new Intent();
            	Bundle bundle = new Bundle();
            	intent_return.putExtras(bundle); 
            	setResult(RESULT_OK, intent_return);
            	finish();
            	RUN_THREAD = false;
			}
		});	
		
		Quest.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// The help dialog shows each reference range as lower~upper from StandardSP; a
				// missing key leaves that side empty, so two missing keys show just "~".
				LayoutInflater inflater = LayoutInflater.from(ctx);
				
				String Standard_BodyFat_YoungMan_H = StandardSP.getString("M2001ValueULimit", "");
				String Standard_BodyFat_YoungMan_L = StandardSP.getString("M2001ValueLLimit", "");
				String Standard_BodyFat_OldMan_H = StandardSP.getString("M2002ValueULimit", "");
				String Standard_BodyFat_OldMan_L = StandardSP.getString("M2002ValueLLimit", "");
				String Standard_BodyFat_YoungWomen_H = StandardSP.getString("M2003ValueULimit", "");
				String Standard_BodyFat_YoungWomen_L = StandardSP.getString("M2003ValueLLimit", "");
				String Standard_BodyFat_OldWomen_H = StandardSP.getString("M2004ValueULimit", "");
				String Standard_BodyFat_OldWomen_L = StandardSP.getString("M2004ValueLLimit", "");
				String Standard_BMI_Normal_H = StandardSP.getString("M2206ValueULimit", "");
				String Standard_BMI_Normal_L = StandardSP.getString("M2206ValueLLimit", "");
				String Standard_BMI_Mildly_H = StandardSP.getString("M2203ValueULimit", "");
				String Standard_BMI_Mildly_L = StandardSP.getString("M2203ValueLLimit", "");
				String Standard_BMI_Moderate_H = StandardSP.getString("M2204ValueULimit", "");
				String Standard_BMI_Moderate_L = StandardSP.getString("M2204ValueLLimit", "");
				String Standard_BMI_Severe_H = StandardSP.getString("M2205ValueULimit", "");
				String Standard_BMI_Severe_L = StandardSP.getString("M2205ValueLLimit", "");
				
				View Icon_view = inflater.inflate(R.layout.recordweight_dialog_form, null);
				
				TextView Standard_BodyFat_YoungMan = (TextView) Icon_view
						.findViewById(R.id.textView54);
				Standard_BodyFat_YoungMan.setText(Standard_BodyFat_YoungMan_L+"~"+Standard_BodyFat_YoungMan_H);
				
				TextView Standard_BodyFat_OldMan = (TextView) Icon_view
						.findViewById(R.id.textView56);
				Standard_BodyFat_OldMan.setText(Standard_BodyFat_OldMan_L+"~"+Standard_BodyFat_OldMan_H);
				
				TextView Standard_BodyFat_YoungWomen = (TextView) Icon_view
						.findViewById(R.id.textView58);
				Standard_BodyFat_YoungWomen.setText(Standard_BodyFat_YoungWomen_L+"~"+Standard_BodyFat_YoungWomen_H);
				
				TextView Standard_BodyFat_OldWomen = (TextView) Icon_view
						.findViewById(R.id.textView60);
				Standard_BodyFat_OldWomen.setText(Standard_BodyFat_OldWomen_L+"~"+Standard_BodyFat_OldWomen_H);
				
				TextView Standard_BMI_Normal = (TextView) Icon_view
						.findViewById(R.id.textView66);
				Standard_BMI_Normal.setText(Standard_BMI_Normal_L+"~"+Standard_BMI_Normal_H);
				
				TextView Standard_BMI_Mildly = (TextView) Icon_view
						.findViewById(R.id.textView67);
				Standard_BMI_Mildly.setText(Standard_BMI_Mildly_L+"~"+Standard_BMI_Mildly_H);
				
				TextView Standard_BMI_Moderate = (TextView) Icon_view
						.findViewById(R.id.textView69);
				Standard_BMI_Moderate.setText(Standard_BMI_Moderate_L+"~"+Standard_BMI_Moderate_H);
				
				TextView Standard_BMI_Severe = (TextView) Icon_view
						.findViewById(R.id.textView71);
				Standard_BMI_Severe.setText(Standard_BMI_Severe_L+"~"+Standard_BMI_Severe_H);
				
				
				AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
				builder.setView(Icon_view);
		
				builder.setNegativeButton(getResources().getString(R.string.close),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						});
				AlertDialog Guide_Dialog = builder.create();
				Guide_Dialog.show();
			}
		});
		
		TypeSpinner.setOnItemSelectedListener(new OnItemSelectedListener()
		{
			@Override  
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Each position sets the measure id, its label and the chart's y range, then
				// refetches. Positions 0 to 7 map to M03, M20, M23, M24, M25, M21, M26 and M22,
				// the same order as Upload's eight arguments.
				if(position==0)
				{
					Type="M03";
					TypeStr = getResources().getString(R.string.HealthRecordWeight_weight);
					MinValue = 20;
					MaxValue = 120;
					getJsonData(Type);
					
				}
				else if(position==1)
				{
					Type="M20";
					TypeStr = getResources().getString(R.string.HealthRecordWeight_bodyfat);
					MinValue = 0;
					MaxValue = 70;
					getJsonData(Type);
				}
				else if(position==2)
				{
					Type="M23";
					TypeStr = getResources().getString(R.string.HealthRecordWeight_bonedensity);
					MinValue = 1;
					MaxValue = 10;
					getJsonData(Type);
				}
				else if(position==3)
				{
					Type="M24";
					TypeStr = getResources().getString(R.string.HealthRecordWeight_musclecontent);
					MinValue = 15;
					MaxValue = 70;
					getJsonData(Type);
				}
				else if(position==4)
				{
					Type="M25";
					TypeStr = getResources().getString(R.string.HealthRecordWeight_visceralfatrating);
					MinValue = 1;
					MaxValue = 16;
					getJsonData(Type);
				}
				else if(position==5)
				{
					Type="M21";
					TypeStr = getResources().getString(R.string.HealthRecordWeight_moisturecontent);
					MinValue = 1;
					MaxValue = 80;
					getJsonData(Type);
				}
				else if(position==6)
				{
					Type="M26";
					TypeStr = getResources().getString(R.string.HealthRecordWeight_BMR);
					MinValue = 1000;
					MaxValue = 2600;
					getJsonData(Type);
				}
				else if(position==7)
				{
					Type="M22";
					TypeStr = getResources().getString(R.string.HealthRecordWeight_BMI);
					MinValue = 10;
					MaxValue = 40;
					getJsonData(Type);
				}
			}
	        @Override
	        public void onNothingSelected(AdapterView<?> arg0) {

	        }
		});
	}
	
	/**
	 * Makes the four day toggles act as a radio group: checking one sets Limits, redraws, then
	 * unchecks the others. Those setChecked(false) calls re-enter this listener with isChecked
	 * false, which does nothing, and unchecking a button by hand keeps the last Limits.
	 */
	private OnCheckedChangeListener tbCheckedChangeListener = new OnCheckedChangeListener(){
        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                boolean isChecked) {
        	 switch (buttonView.getId()) {  
             case R.id.toggleButton_7day:  
            	 if(isChecked){
            		 Limits = 8;
            		 DisplayView(Limits);
	            	 Day14_TB.setChecked(false);
	            	 Day30_TB.setChecked(false);
	            	 Day60_TB.setChecked(false);
            	 }
                
                 break;
             case R.id.toggleButton_14day:
                 if(isChecked){
                	 Limits = 15;
                	 DisplayView(Limits);
	            	 Day7_TB.setChecked(false);
	            	 Day30_TB.setChecked(false);
	            	 Day60_TB.setChecked(false);
            	 }
                 break;
             case R.id.toggleButton_30day:
                 if(isChecked){
                	 Limits = 31;
                	 DisplayView(Limits);
	            	 Day7_TB.setChecked(false);
	            	 Day14_TB.setChecked(false);
	            	 Day60_TB.setChecked(false);
            	 }
                 break;
             case R.id.toggleButton_60day:
                 if(isChecked){
                	 Limits = 61;
                	 DisplayView(Limits);
	            	 Day7_TB.setChecked(false);
	            	 Day14_TB.setChecked(false);
	            	 Day30_TB.setChecked(false);
            	 }
                 break;
             default: break;
        	 }
        }
    };
	
    /**
     * Stops the poller and closes the scale socket, which makes the reading loop's blocked read
     * throw and end.
     */
    @Override
	protected void onDestroy() {
		
		RUN_THREAD = false;
		
		if (mConnectedThread != null) {
			mConnectedThread.cancel();
		}
		super.onDestroy();
	}
    
    /**
     * Finds the scale among the bonded devices, connects, sends the user setup frame and starts
     * ConnectedThread to read results; failures reach mHandler as message 4 or 5.
     */
    private class BluetoothConnectedThread extends Thread {
		private BluetoothSocket btSocket;
		BluetoothAdapter mAdapterThread;
		Set<BluetoothDevice> pairedDevicesThread;
		private boolean exist = false;

		public BluetoothConnectedThread(BluetoothAdapter mAdapter, Set<BluetoothDevice> pairedDevices) {
			mAdapterThread = mAdapter;
			pairedDevicesThread = pairedDevices;
		}

		public void run() {

			if (pairedDevicesThread == null)
				return;
			exist = false;
			// Every bonded device with the fixed name is tried in turn, and each successful
			// connect replaces mConnectedThread.
			for (BluetoothDevice d : pairedDevicesThread) {
				if (d.getName().equals("Electronic Scale")) {
					exist = true;
					try {
						Message msg = new Message();
						msg.what = 3;
						mHandler.sendMessage(msg);
						
						BluetoothSocket btSocket = d
								.createRfcommSocketToServiceRecord(UUID
										.fromString("00001101-0000-1000-8000-00805F9B34FB"));
						// connect blocks until the link is up or fails, which is why this runs off
						// the main thread.
						btSocket.connect();
						
						mConnectedThread = new ConnectedThread(btSocket, "1");
						
						
						// Height and age travel as one byte each, taken from the first byte of
						// their hex form; a value of 255 or less fits, so height 170 is sent as
						// 0xAA.
						byte[] bytes_height = hexToByteArray(Integer.toHexString((new Double(UserHeight).intValue())));
						MyLog.v("AViTA","bytes_height "+ bytes_height.toString());
						String UserAge_Hex = Integer.toHexString((Integer.valueOf(UserAge)));
						byte[] bytes_age = hexToByteArray(UserAge_Hex);
						
						byte sex = 0;
						byte group_ID = 1;	
						byte weight_demand = 1;
						byte intelligence_demand = 0;
							
						if(UserSex.equals("M"))
						{
							sex = 0x01;//男
						}
						else
						{
							sex = 0x00;//女
						}	
						byte bytes_height_trans = (byte)(bytes_height[0] & 0xFF);
						byte bytes_age_trans = (byte)(bytes_age[0] & 0xFF);

						// The check byte XORs the six payload bytes that vary with the user and
						// leaves out the 0xFE, 0x01 header and the fixed 0x00. Male, height 170,
						// age 30: 0x01^0x01^0x00^0xAA^0x1E^0x01 = 0xB5, so the frame is FE 01 01
						// 00 AA 1E 01 B5.
						byte verification = (byte)(sex ^ weight_demand ^ intelligence_demand ^ bytes_height_trans ^ bytes_age_trans ^ group_ID);
						
						byte[] byteArray = new byte[]{(byte)0xFE,(byte)0x01,sex,(byte)0x00,bytes_height_trans,bytes_age_trans,group_ID,verification};
						
						// The setup frame is written before the reading thread starts.
						mConnectedThread.write(byteArray);
						
						mConnectedThread.start();

					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
						Dismiss_BTConnect_ProgressDialog();
						
						Message msg = new Message();
						msg.what = 4;
						mHandler.sendMessage(msg);
					}
				}
			}
			// No bonded device had the name; message 5 leads to a dialog whose button opens the
			// Bluetooth settings for pairing.
			if(exist == false)
			{
				Dismiss_BTConnect_ProgressDialog();
				
				Message msg = new Message();
				msg.what = 5;
				mHandler.sendMessage(msg);
			}
		}

		/** Will cancel an in-progress connection, and close the socket */
		public void cancel() {
			try {
				btSocket.close();
			} catch (IOException e) {
			}
		}
	}
	
	/**
	 * Owns the scale's socket streams and decodes the start of each read as one 16-byte result
	 * frame into the activity's public reading strings.
	 */
	private class ConnectedThread extends Thread {
		private String TAG = "AViTA";
		private final BluetoothSocket mmSocket;
		private final InputStream mmInStream;
		private final OutputStream mmOutStream;
		private String temp;
		private String s;
		private boolean error;
		
		private double fat;
		private double Skeleton_double,Skeleton_Final;
		private double skeleton;
		private int heat;
		private double muscle;
		private int visceral;
		private double water;

		public ConnectedThread(BluetoothSocket socket, String socketType) {
			MyLog.d(TAG, "create ConnectedThread: " + socketType);
			mmSocket = socket;
			InputStream tmpIn = null;
			OutputStream tmpOut = null;

			// Get the BluetoothSocket input and output streams
			try {
				tmpIn = socket.getInputStream();
				tmpOut = socket.getOutputStream();
			} catch (IOException e) {
				MyLog.e(TAG, "temp sockets not created");
			}

			mmInStream = tmpIn;
			mmOutStream = tmpOut;
		}

		public void run() {
			MyLog.i(TAG, "BEGIN mConnectedThread");
			byte[] buffer = new byte[1024];
			int bytes;
			s = "";
			temp = "";
			// Keep listening to the InputStream while connected
			while (true) {
				try {

						// Each pass waits 5 seconds, then reads whatever is available, up to 1024
						// bytes.
						Thread.sleep(5000);
						bytes = mmInStream.read(buffer);
						
						// byteIndex restarts at 1 for each read, so decoding assumes a read begins
						// at a frame's first byte; fields sit at the exact positions 5 to 16, so
						// later bytes are only logged.
						int byteIndex = 1;
						error = false;
						for(int i = 0; i < bytes; i++)
						{
							// Each byte becomes two hex digits so pairs can be joined: 0x02 and
							// 0x0C give "02"+"0c" = 0x020C = 524, while the unpadded "2"+"c" would
							// read as 0x2C = 44.
							String Target = Integer.toHexString(buffer[i] & 0xFF);
							MyLog.i("AViTA","byteIndex:"+byteIndex+"buffer:"+buffer[i]+"target:"+Target);
							if((Target.length() % 2) == 1)
							{
								Target = '0'+Target;
							}
							
							if(byteIndex % 16 == 1)
							{
								MyLog.i("AViTA","CF:"+Target);
							}
							
							// The second byte is a status; 0x31 and 0x33 mark the frame as an
							// error, reported as message 6 at byte 16.
							if(byteIndex % 16 == 2)
							{
								if(Target.equals("31"))
								{
									error = true;
								}
								
								if(Target.equals("33"))
								{
									error = true;
								}
							}
							
							if(byteIndex == 5)
							{
								temp = Target;
							}
							
							// Bytes 5 and 6 are the weight in tenths, high byte first: 0x02, 0xBC
							// give 700, so 70.0 before SharedMethod formatting.
							if(byteIndex == 6)
							{
								temp = temp+Target;
								String weight_str = Integer.valueOf(temp,16).toString();
								double weight = Integer.parseInt(weight_str)*0.1;
								Weight = SharedMethod.Numberformat(weight);
								temp = "";
							}
							
							if(byteIndex == 7)
							{
								temp = Target;
							}
							
							// Bytes 7 and 8 are a value in tenths, decoded like the weight.
							if(byteIndex == 8)
							{
								temp = temp+Target;
								String Fat_str = Integer.valueOf(temp,16).toString();
								fat = Integer.parseInt(Fat_str)*0.1;
								Fat = SharedMethod.Numberformat(fat);
								temp = "";
							}
							
							// Byte 9 is a single-byte value in tenths, turned into a percentage of
							// the weight decoded at bytes 5 and 6 of the same read: 0x1C is 2.8,
							// and with weight 70.0 that gives 4.0.
							if(byteIndex == 9)
							{
								temp = Target;
																
								String Skeleton_str = Integer.valueOf(temp,16).toString();
								skeleton = Integer.parseInt(Skeleton_str)*0.1;
								
								String Skeleton_1 = SharedMethod.Numberformat(skeleton);
								Skeleton_double = Double.parseDouble(Skeleton_1);
								Skeleton_Final = ((Skeleton_double/Double.parseDouble(Weight))*100);
								Skeleton = SharedMethod.Numberformat(Skeleton_Final);
								temp = "";
							}
							
							if(byteIndex == 10)
							{
								temp = Target;
							}
							
							// Bytes 10 and 11 are a value in tenths, high byte first.
							if(byteIndex == 11)
							{
								temp = temp+Target;
								String muscle_str = Integer.valueOf(temp,16).toString();
								muscle = Integer.parseInt(muscle_str)*0.1;
								Muscle = SharedMethod.Numberformat(muscle);
								temp = "";
							}
							
							// Byte 12 is a whole number with no scaling.
							if(byteIndex == 12)
							{
								temp = Target;
								
								String visceral_str = Integer.valueOf(temp,16).toString();
								visceral = Integer.parseInt(visceral_str);
								Visceral = String.valueOf(visceral);
								temp = "";
							}
							
							if(byteIndex == 13)
							{
								temp = Target;
							}
							
							// Bytes 13 and 14 are a value in tenths, high byte first.
							if(byteIndex == 14)
							{
								temp = temp+Target;
								String water_str = Integer.valueOf(temp,16).toString();
								water = Integer.parseInt(water_str)*0.1;
								Water = SharedMethod.Numberformat(water);
								temp = "";
							}
							
							if(byteIndex == 15)
							{
								temp = Target;
							}
							
							// Bytes 15 and 16 end the frame and hold a whole number. Message 1 is
							// sent only here, so the dialog fields are filled after every field of
							// the frame is decoded. An error frame sends message 6 instead.
							if(byteIndex == 16)
							{
								temp = temp+Target;
								String heat_str = Integer.valueOf(temp,16).toString();
								heat = Integer.parseInt(heat_str);
								Heat = String.valueOf(heat);
								temp = "";
								
								Message msg = new Message();
								msg.what = error ? 6 : 1;
								mHandler.sendMessage(msg);
							}
							
							byteIndex++;
						}

				} catch (IOException e) {
					MyLog.e(TAG, "disconnected");
					break;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * Write to the connected OutStream.
		 * 
		 * @param buffer
		 *            The bytes to write
		 */
		public void write(byte[] buffer) {
			// Write errors are logged, not thrown, so the caller cannot tell whether the setup
			// frame was sent.
			try {
				mmOutStream.write(buffer);
			} catch (IOException e) {
				MyLog.e(TAG, "Exception during write");
			}
		}

		public void cancel() {
			try {
				// Closing the socket makes a blocked read in run throw IOException, which ends the
				// reading loop.
				mmSocket.close();
			} catch (IOException e) {
				MyLog.e(TAG, "close() of connect socket failed");
			}
		}
	}
    
    /**
     * Posts one timestamped record with an entry for each non-blank argument, ids M03, M20, M23,
     * M24, M25, M21, M26 and M22 in argument order, matching the dialog's eight fields. Values go
     * as the raw typed text; nothing is parsed here.
     */
    protected void Upload(String Data1,String Data2,String Data3,String Data4,String Data5,String Data6,String Data7,String Data8) {
		
        JsonUtil jsonData = new JsonUtil();
        JSONObject jsonObj_type = new JSONObject();
		JSONArray StringList = new JSONArray();
		
        // The record time is the moment of upload, not the date shown in the dialog.
        Date curDate = new Date(System.currentTimeMillis());
        DateNowstr = Dateformatter.format(curDate);
        
		try {
			if(!Data1.equals(""))
			{
				// The first entry reuses jsonObj_type; each later entry gets a new object so the
				// array holds distinct entries.
				jsonObj_type.put("MeasureId", "M03");
				jsonObj_type.put("i_value", Data1);
				StringList.put(jsonObj_type);
			}	
			
			if(!Data2.equals(""))
			{
				JSONObject jsonObj_type1 = new JSONObject();
				jsonObj_type1.put("MeasureId", "M20");
				jsonObj_type1.put("i_value", Data2);
				StringList.put(jsonObj_type1);
			}
			
			if(!Data3.equals(""))
			{
				JSONObject jsonObj_type1 = new JSONObject();
				jsonObj_type1.put("MeasureId", "M23");
				jsonObj_type1.put("i_value", Data3);
				StringList.put(jsonObj_type1);
			}
			
			if(!Data4.equals(""))
			{
				JSONObject jsonObj_type1 = new JSONObject();
				jsonObj_type1.put("MeasureId", "M24");
				jsonObj_type1.put("i_value", Data4);
				StringList.put(jsonObj_type1);
			}
			
			if(!Data5.equals(""))
			{
				JSONObject jsonObj_type1 = new JSONObject();
				jsonObj_type1.put("MeasureId", "M25");
				jsonObj_type1.put("i_value", Data5);
				StringList.put(jsonObj_type1);
			}
			
			if(!Data6.equals(""))
			{
				JSONObject jsonObj_type1 = new JSONObject();
				jsonObj_type1.put("MeasureId", "M21");
				jsonObj_type1.put("i_value", Data6);
				StringList.put(jsonObj_type1);
			}
			
			if(!Data7.equals(""))
			{
				JSONObject jsonObj_type1 = new JSONObject();
				jsonObj_type1.put("MeasureId", "M26");
				jsonObj_type1.put("i_value", Data7);
				StringList.put(jsonObj_type1);
			}
			
			if(!Data8.equals(""))
			{
				JSONObject jsonObj_type1 = new JSONObject();
				jsonObj_type1.put("MeasureId", "M22");
				jsonObj_type1.put("i_value", Data8);
				StringList.put(jsonObj_type1);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// The record is filed under personNo, which equals RelativeNO whenever the add button is
		// visible.
		String jsondataString = jsonData.InsMeasureData(personNo, DateNowstr, UserSex, UserAge, personNo, userRoleid, userDeptid, StringList);
		
		new toJSonDataAPI().execute(Common.WEB_API_URL, jsondataString);
		
	}
    
    /**
     * Rebuilds the table and chart for the current Type and window Limits from userWeightList. A
     * first pass counts chart points to size the arrays and a second fills them and adds table
     * rows, so both passes must apply the same rules or the arrays overrun or leave gaps.
     */
    private void DisplayView(int Limits)
	{
    	ValueLayout.removeAllViews();
    	
    	int Data = 0;
		
		int dt_temp = -1;
		for(int i=0;i<userWeightList.size();i++) 
		{
			if(userWeightList.get(i).dataType.equals(Type))
			{
				// A point is counted only when its day offset differs from the previous matching
				// entry's: offsets 0, 0, 2, 2, 5 count 3. Only adjacent repeats merge, so a
				// repeated day that is not adjacent counts again.
				int dt_temp1 = dt_temp;
				dt_temp = daysBetween(userWeightList.get(i).measureDate,Datestr);
				String TypeTemp = userWeightList.get(i).dataType;
				
				if(dt_temp1 != dt_temp&&dt_temp<Limits)
				{
					Data++;
				}
			}
		}
		
		dt = new int[Data];
		Weight_data = new double[Data];
		
		// With nothing in range, one placeholder point at x -1 with value 0 keeps the chart
		// non-empty; the second pass then adds nothing and Chart draws the same arrays again
		// below.
		if(Data == 0)
		{
			dt = new int[1];
			Weight_data = new double[1];
			dt[0] = -1;
			Weight_data[0] = 0.0;
			Chart();	
		}
		
		int a = 0;
		int j = 0;
	    dt_temp = -1; 
		
		for(int i=0;i<userWeightList.size();i++) 
		{
			if(userWeightList.get(i).dataType.equals(Type))
			{
				int dt_temp1 = dt_temp;
				dt_temp = daysBetween(userWeightList.get(i).measureDate,Datestr);
				String TypeTemp = userWeightList.get(i).dataType;
				j++;
				
				if(dt_temp<Limits)
				{
					// The chart takes the first entry of each day, while the table lists every
					// entry in range.
					if(dt_temp1 != dt_temp)
					{
						dt[a] = -dt_temp;
						Weight_data[a] = Double.parseDouble(userWeightList.get(i).bodyweight);
						a++;
					}
					
					// The measure date is reshown as MM/dd for the table's first column.
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");   
				    
			        Date DateMeasurestr = null;
					try {
						DateMeasurestr = formatter.parse(userWeightList.get(i).measureDate);
					} catch (ParseException e) {
						e.printStackTrace();
					}   
			        SimpleDateFormat formatter1 = new SimpleDateFormat("MM/dd");
			        Datecountstr = formatter1.format(DateMeasurestr);
					
					// M25 and M26 values are shown as received; the others go through
					// Numberformat.
					if(TypeTemp.equals("M25") || TypeTemp.equals("M26"))
					{
						userWeight = userWeightList.get(i).bodyweight;
					}
					else
					{
						userWeight = SharedMethod.Numberformat(Double.parseDouble(userWeightList.get(i).bodyweight));	
					}
					
					// overType picks the value cell's colour in setView: H red, L blue, anything
					// else plain.
					Abnormal = userWeightList.get(i).overType;
					
					if(j%2 == 0)
					{
						TableRow row = new TableRow(Record_Weight.this);
						setView(row, Datecountstr, Screen_Width/4, 0, Color.WHITE,"M");
						setView(row, userWeightList.get(i).measureTime, Screen_Width/4, 0, Color.WHITE,"M");
						setView(row, TypeStr, Screen_Width/4, 0, Color.WHITE,"M");
						setView(row, userWeight, Screen_Width/4, 0, Color.WHITE,Abnormal);
						ValueLayout.addView(row,new TableLayout.LayoutParams()); 
					}
					else
					{
						TableRow row = new TableRow(Record_Weight.this);
						setView(row, Datecountstr, Screen_Width/4, 0, Color.WHITE,"M");
						setView(row, userWeightList.get(i).measureTime, Screen_Width/4, 0, Color.WHITE,"M");
						setView(row, TypeStr, Screen_Width/4, 0, Color.WHITE,"M");
						setView(row, userWeight, Screen_Width/4, 0, Color.WHITE,Abnormal);
						ValueLayout.addView(row,new TableLayout.LayoutParams()); 
					}
				}
			}
		}
				
		Chart();		
	}
    
    private void AbnormalType(String Type,String UserSex,String UserAge,String Weight)
    {
    	if(Type.equals("M03"))
		{
			Abnormal = SharedMethod.getStandard(Standard_h, Standard_l, Weight);
		}
    	else if(Type.equals("M23"))
		{
    		Abnormal = "M";
		}
    	else if(Type.equals("M24"))
		{
    		Abnormal = "M";
		}
    	else if(Type.equals("M20"))
		{
    		int Age = Integer.parseInt(UserAge);
    		
    		if(UserSex.equals("M"))
			{	
    			if(Age>=18&&Age<30)
    			{
    				Abnormal = SharedMethod.getStandard(Standard_h, Standard_l, Weight);
    			}
    			else if(Age>=30&&Age<70)
    			{
    				Abnormal = SharedMethod.getStandard(Standard_h, Standard_l, Weight);
    			}
    			else if(Age<=17||Age>=70)
    			{
    				Abnormal = "M";
    			}
			}	
    		else
    		{
    			if(Age>=18&&Age<30)
    			{
    				Abnormal = SharedMethod.getStandard(Standard_h, Standard_l, Weight);
    			}
    			else if(Age>=30&&Age<70)
    			{
    				Abnormal = SharedMethod.getStandard(Standard_h, Standard_l, Weight);
    			}
    			else if(Age<=17||Age>=70)
    			{
    				Abnormal = "M";
    			}
    		}
		}
    	else if(Type.equals("M25"))
		{
			if(UserSex.equals("M"))
			{	
				Abnormal = SharedMethod.getStandard(Standard_h, Standard_l, Weight);	
			}	
			else
			{
				Abnormal = SharedMethod.getStandard(Standard_h, Standard_l, Weight);
			}
			
		}
    	else if(Type.equals("M21"))
		{
			Abnormal = SharedMethod.getStandard(Standard_h, Standard_l, Weight);
		}
    	else if(Type.equals("M26"))
		{
			Abnormal = SharedMethod.getStandard(Standard_h, Standard_l, Weight);
		}
    	else if(Type.equals("M22"))
		{
			Abnormal = SharedMethod.getStandard(Standard_h, Standard_l, Weight);
		}
    }
	
    /**
     * Adds one centred text cell of the given width to row with a one-pixel margin; H gives white
     * on red and L white on blue, other values keep the plain background.
     */
    private void setView(TableRow row, String strData, int iTextWith, int iPadding, int iColor, String Abnormal) {
		
		TextView tv_next = new TextView(this);
		tv_next.setPadding(iPadding, iPadding, iPadding, iPadding);
		tv_next.setWidth(iTextWith);
		
		tv_next.setText(strData);
		tv_next.setTextSize(20);
		tv_next.setGravity(Gravity.CENTER);
		tv_next.setBackgroundColor(iColor);
		
		TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT);
		lp.setMargins(1, 1, 1, 1);
		row.addView(tv_next,lp);
		
		if(Abnormal.equals("H"))
		{
			tv_next.setBackgroundColor(getResources().getColor(R.color.red));
			tv_next.setTextColor(getResources().getColor(R.color.white));
		}
		else if(Abnormal.equals("L"))
		{
			tv_next.setBackgroundColor(getResources().getColor(R.color.blue));
			tv_next.setTextColor(getResources().getColor(R.color.white));
		}
	}
	
	/**
	 * Plots dt against Weight_data as a single line on the day-offset axis and replaces whatever
	 * chart ChartLayout held; the two arrays must have equal length, as DisplayView ensures.
	 */
	private void Chart()
	{
		int color_blue = getResources().getColor(R.color.line_blue);
		
		List<int[]> x = new ArrayList<int[]>();
		List<double[]> value = new ArrayList<double[]>();
		
		TimeSeries WeightSeries = new TimeSeries("Weight");
		
		for(int i=0;i<dt.length;i++)
		{
			WeightSeries.add(dt[i], Weight_data[i]);
		}
		
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		dataset.addSeries(WeightSeries);

		int[] colors = new int[] {color_blue};//設定折線顏色
		PointStyle[] styles = new PointStyle[] {PointStyle.CIRCLE};
		XYMultipleSeriesRenderer renderer = buildRenderer(colors, styles, true);
		@SuppressWarnings("unused")
		XYMultipleSeriesRenderer renderer1 = new XYMultipleSeriesRenderer();
		// -16777216 is 0xFF000000, opaque black, used as the label colour.
		setChartSettings(renderer, "", getString(R.string.HealthRecordBP_Date), getString(R.string.HealthRecordBP_Value) , MinValue, MaxValue,
		getResources().getColor(R.color.orange),-16777216);
		final GraphicalView chart = ChartFactory.getLineChartView(this, dataset, renderer);

		ChartLayout = (LinearLayout)findViewById(R.id.ChartLayout);	
		ChartLayout.removeAllViews();
		// The chart's height is a third of the screen, from the metrics read in onCreate.
		ChartLayout.addView(chart, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Screen_Height/3));//塞入圖表
		
		// A tap near a point shows its value; setSelectableBuffer(20) in setChartSettings sets how
		// near the tap must be.
		chart.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SeriesSelection seriesSelection = chart.getCurrentSeriesAndPoint();
				if (seriesSelection != null) {
					Toast.makeText(Record_Weight.this, getString(R.string.HealthRecordBP_Value)+seriesSelection.getValue(),Toast.LENGTH_SHORT).show();
				}
			}
		});	
	}
	
	/**
	 * Whole days from smdate to bdate, both in yyyy/MM/dd: a reading seven days before today gives
	 * 7, and one dated after today gives a negative number, which still passes the below-Limits
	 * test. On a parse error the previous result in between_days is returned again.
	 */
	private int daysBetween(String smdate, String bdate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        Calendar cal = Calendar.getInstance();  
        try{
            cal.setTime(sdf.parse(smdate));    
            long time1 = cal.getTimeInMillis();                 
            cal.setTime(sdf.parse(bdate));    
            long time2 = cal.getTimeInMillis();         
            between_days = (time2 - time1) / (1000 * 3600 * 24);  
        }
        catch (ParseException e)
        {
        	e.printStackTrace();
        }
        return Integer.parseInt(String.valueOf(between_days));           
    }
	
    /**
     * Posts the AES-encrypted query under a wait dialog and, on HTTP 200 with a body, hands the
     * body to parseResults. Network errors are swallowed, leaving an empty result and a status of
     * 0, so nothing is redrawn.
     */
    private class GetUserDataAPI extends
			AsyncTask<String, String, String> {
		String strUrl,requestParams,encryptedParams;
		private String TAG = "Record_Weight";
		int httpStatusCode;
		private ProgressDialog dialog = new ProgressDialog(Record_Weight.this);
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
			MyLog.i(TAG, "requestParams: " + requestParams);
			
			try {
				encryptedParams = AES.encrypt(params[1],"AES_KEY_HERE_16B");
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			String strresultToDisplay = "";

			MyLog.i(TAG, "params[0]: " + params[0]);
			MyLog.i(TAG, "params[1]: " + params[1]);
			DefaultHttpClient httpClient = new DefaultHttpClient();
			try {
				String strUrl = this.strUrl;
				MyLog.i(TAG, "encryptedParams: " + encryptedParams);
				new DefaultHttpClient();

				// The request goes to Common.WEB_API_URL.
				String requestURL =Common.WEB_API_URL;
				MyLog.i("DisplayActivity", "requestURL: " + requestURL);

			    HttpPost httppost = new HttpPost(requestURL);

				// The request body is the encrypted text as a plain string entity.
				httppost.setEntity(new StringEntity(encryptedParams));
				
				HttpResponse httpResponse = httpClient.execute(httppost);

				httpStatusCode = httpResponse.getStatusLine().getStatusCode();
				if (httpStatusCode == HttpStatus.SC_OK) {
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

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(String results) {
			dialog.dismiss();
			MyLog.i(TAG, "GetUserDataAPI onPostExecute");
			// onPostExecute runs on the main thread, so parseResults may change views.
			if (httpStatusCode == HttpStatus.SC_OK) {
				if (results.isEmpty()) {
					MyLog.i(TAG, "No results to display");
				} else {
						MyLog.i(TAG, "results: " + results);
						
						try {
							JSONObject json = new JSONObject(requestParams);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						parseResults(results);
				}
					
			}
		}
	}
    
    /**
     * Sends the encrypted insert to params[0] with no wait dialog; on HTTP 200 with a body it
     * redraws from the current list, otherwise it shows an upload failure toast. A network
     * exception leaves the status at 0 and so also shows the toast; the fresh history comes from
     * the getJsonData call made at Save.
     */
    private  class toJSonDataAPI extends
		AsyncTask<String, String, String> {
		String strUrl,requestParams,encryptedParams;
		private String TAG = "Record_Weight";
		int httpStatusCode;
		
		
		@Override
		protected String doInBackground(String... params) {
			
			MyLog.i(TAG, "GetUserDataAPI doInBackground");
			strUrl = params[0];
			requestParams = params[1];
			MyLog.i(TAG, "requestParams: " + requestParams);
			
			try {
				encryptedParams = AES.encrypt(params[1],"AES_KEY_HERE_16B");
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			String strresultToDisplay = "";

			MyLog.i(TAG, "params[0]: " + params[0]);
			MyLog.i(TAG, "params[1]: " + params[1]);
			DefaultHttpClient httpClient = new DefaultHttpClient();
			try {
				String requestURL =strUrl;
				MyLog.i(TAG, "requestURL: " + requestURL);

			    HttpPost httppost = new HttpPost(requestURL);

				httppost.setEntity(new StringEntity(encryptedParams));
				
				HttpResponse httpResponse = httpClient.execute(httppost);

				httpStatusCode = httpResponse.getStatusLine().getStatusCode();
				if (httpStatusCode == HttpStatus.SC_OK) {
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

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(String results) {
			MyLog.i(TAG, "GetUserDataAPI onPostExecute");
			if (httpStatusCode == HttpStatus.SC_OK) {
				if (results.isEmpty()) {
					MyLog.i(TAG, "No results to display");
				} else {
						MyLog.i(TAG, "results: " + results);
						
						try {
							JSONObject json = new JSONObject(requestParams);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						DisplayView(Limits);
				}
					
			} else {
				Toast.makeText(Record_Weight.this, "Upload failed", Toast.LENGTH_LONG).show();
			}
		}
	}
    
    /**
     * Rebuilds userWeightList from the array under a key named List in any letter case, then
     * redraws. Each item's MeasureTime, in Dateformatter's pattern, is split into a yyyy/MM/dd
     * date and an HH:mm time, and MeasureID, MeaValue and OverType are copied as strings. A JSON
     * error stops the parse and skips the redraw, leaving the list emptied or partly filled.
     */
    public void parseResults(String results) {
		try {
			jObject = new JSONObject(results);
			Iterator<?> iter = jObject.keys();
	        userWeightList = new ArrayList<UserDataContent.Weight>();

	        while (iter.hasNext()) {
	            String key = (String) iter.next();
	            if (key.equalsIgnoreCase("List")) {
	            	ListArray = jObject.getJSONArray(key);
	            
	            for (int i = 0; i < ListArray.length(); i++) {
	                JSONObject jsonObject = ListArray.getJSONObject(i);
	                iter = jsonObject.keys();
	                UserDataContent.Weight tmpUserWeight = new UserDataContent.Weight();
	                
	                while (iter.hasNext()) {
	                    key = (String) iter.next();
	                    tmpUserWeight.memberID = personNo; 
	                    
	                    if (key.equalsIgnoreCase("MeasureTime")) {
	                        String Weight_DATE = jsonObject.getString(key);	
	                        
	                        Date parseDate = null;
							try {
								parseDate = Dateformatter.parse(Weight_DATE);
							} catch (ParseException e) {
								e.printStackTrace();
							}
	                        
	                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd"); 
	                        tmpUserWeight.measureDate = formatter.format(parseDate);
	                        
	                        SimpleDateFormat formatterTime = new SimpleDateFormat("HH:mm"); 
	                        tmpUserWeight.measureTime = formatterTime.format(parseDate);
	                    } else if (key.equalsIgnoreCase("MeasureID")) {
	                        tmpUserWeight.dataType = jsonObject.getString(key);
	                    } else if (key.equalsIgnoreCase("MeaValue")) {
	                        tmpUserWeight.bodyweight = jsonObject.getString(key);
	                    } else if (key.equalsIgnoreCase("OverType")) {
	                        tmpUserWeight.overType = jsonObject.getString(key);
	                    }
	                }
	                userWeightList.add(tmpUserWeight);
	            }
	            }
	        }
	        DisplayView(Limits);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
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
	 * Adds one dashed, filled-point series renderer per colour, paired with styles by index, so
	 * styles needs at least as many entries; the shared settings give a white background, a grid,
	 * no legend and sizes scaled by Common.scale.
	 */
	@SuppressLint("ResourceAsColor") 
	protected XYMultipleSeriesRenderer buildRenderer(int[] colors,
			PointStyle[] styles, boolean fill) {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		int length = colors.length;

		for (int i = 0; i < length; i++) {
			XYSeriesRenderer r = new XYSeriesRenderer();
			r.setStroke(BasicStroke.DASHED);
			r.setLineWidth(4f);
			r.setColor(colors[i]);
			r.setPointStyle(styles[i]);
			r.setFillPoints(fill);
			renderer.addSeriesRenderer(r);
		}

		@SuppressWarnings("unused")
		XYSeriesRenderer r = new XYSeriesRenderer();

		renderer.setApplyBackgroundColor(true);
		renderer.setBackgroundColor(Color.WHITE);
		renderer.setMarginsColor(Color.WHITE);
		renderer.setLabelsTextSize(15*Common.scale);
		renderer.setAxisTitleTextSize(15*Common.scale);//设置轴标题的字体大小  
		renderer.setShowLegend(false);
		renderer.setLegendTextSize(18*Common.scale);
		renderer.setMargins(new int[] { 30, 70, 10, 30});//设置图表的外边框(上/左/下/右) 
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
	 * Sets axis titles, the y range and an x axis from -Limits to 0.5 with panning held between
	 * -Limits and 1. The automatic x labels are replaced by dates: for i from 0 to Limits, day
	 * days1 - i + 1 goes at x = 1 - i, so i = 1 puts today at 0.
	 */
	protected XYMultipleSeriesRenderer setChartSettings(XYMultipleSeriesRenderer renderer, String title, String xTitle, String yTitle,
			double yMin, double yMax, int axesColor, int labelsColor) {
		
		renderer.setPanLimits(new double[]{-Limits,  1, 0, 0});
		renderer.setXTitle(xTitle); 					//X軸下方字 
		renderer.setYTitle(yTitle);						//Y軸左方字
		renderer.setXLabels(7);	                     //设置X轴刻度的个数
		renderer.setYLabels(10);						 //顯示幾個中間灰色的Grid
		renderer.setXAxisMin(-Limits);                     
		renderer.setXAxisMax(.5);                      
		
		for(int i=0;i<Limits+1;i++)
		{
			// GregorianCalendar rolls day numbers of 0 or below back into earlier months, so on
			// the 3rd, i = 4 gives day 0, the last day of the month before.
			GregorianCalendar gc = new GregorianCalendar(curDate.getYear(), curDate.getMonth(), days1-i+1);
		    SimpleDateFormat formatter1 = new SimpleDateFormat("MM/dd");
			String str=formatter1.format(gc.getTime());
			
			// Label spacing by window: every day for 8, every second day for 15, every fourth for
			// 31, every tenth for 61, counted from today at x 0. For i = 0, (i - 1) % n is -1 in
			// Java, so the tomorrow label is added only in the 8-day window, where it lies past
			// the 0.5 axis end.
			if(Limits == 8)
			{
				renderer.addXTextLabel(-(i)+1, str);
			}
			else if(Limits == 15)
			{
				if((i-1)%2 == 0)
				{
					renderer.addXTextLabel(-(i)+1, str);
				}
			}
			else if(Limits == 31)
			{
				if((i-1)%4 == 0)
				{
					renderer.addXTextLabel(-(i)+1, str);
				}
			}
			else if(Limits == 61)
			{
				if((i-1)%10 == 0)
				{
					renderer.addXTextLabel(-(i)+1, str);
				}
			}
		}
		
		// Zero automatic labels leaves only the date labels added above.
		renderer.setXLabels(0);

		renderer.setYAxisMin(yMin);						//顯示最下方數字
		renderer.setYAxisMax(yMax);						//顯示最上方數字

		renderer.setYLabelsAlign(Paint.Align.RIGHT);
		renderer.setAxesColor(axesColor);
		renderer.setLabelsColor(labelsColor);//-16777216黑色
		renderer.setXLabelsColor(Color.BLACK);
		renderer.setYLabelsColor(0, Color.BLACK);

		renderer.setClickEnabled(true);
		renderer.setSelectableBuffer(20);
		
		return renderer;
	}
	
	/**
	 * Activity dialogs are cached by id, so dialog 0 is removed first to make onCreateDialog build
	 * it again with the new message.
	 */
	protected void showBTAlertDialog(String message) {
		alertDialogErrMsg = message;
		removeDialog(0);
		showDialog(0); 
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.warning))
				.setMessage(alertDialogErrMsg).setCancelable(false)
				.setNegativeButton(getResources().getString(R.string.yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								
								// Only the pairing message leads on: its button opens the system
								// Bluetooth settings screen.
								if (alertDialogErrMsg.equals(getResources()
										.getString(
												R.string.title_pairbluetooth))) {	
									Intent intent = new Intent("/");
									ComponentName cm = new ComponentName(
											"com.android.settings",
											"com.android.settings.bluetooth.BluetoothSettings");
									intent.setComponent(cm);
									intent.setAction("android.intent.action.VIEW");
									startActivityForResult(intent, 0);
								}
							}
						});
		AlertDialog alertDialog = builder.create();
		return alertDialog;
	}
	
	/**
	 * Dismiss_BTConnect_ProgressDialog dismisses the dialog stored here, so it expects this method
	 * to have run first.
	 */
	protected void Show_BTConnect_ProgressDialog() {
		BT_ProgressDialog = ProgressDialog.show(this,
				getResources().getString(R.string.title_bluetoothconnetct),
				getResources().getString(R.string.title_bluetoothwait), true);
	}

	protected void Dismiss_BTConnect_ProgressDialog() {
		BT_ProgressDialog.dismiss();
	}
	
	protected void Show_DataConnect_ProgressDialog() {
		Data_ProgressDialog = ProgressDialog.show(this,
				getResources().getString(R.string.title_datatoothconnetct),
				getResources().getString(R.string.title_bluetoothwait), true);
	}

	protected void Dismiss_DataConnect_ProgressDialog() {
		Data_ProgressDialog.dismiss();
	}
	
	/**
	 * Every layout set through these overrides is scaled by Common.scale before display, computing
	 * the scale first while it is still 0.
	 */
	@Override
    public void setContentView(int layoutResID) {
        View view = View.inflate(this, layoutResID, null);
        setContentView(view);
    }

    @Override
    public void setContentView(View view) {
        if (Common.scale == 0)
        	initScreenScale();
        RelayoutTool.relayoutViewHierarchy(view,Common.scale);
        super.setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (Common.scale == 0)
        	initScreenScale();
        RelayoutTool.relayoutViewHierarchy(view,Common.scale);
        RelayoutTool.scaleLayoutParams(params,Common.scale);
        super.setContentView(view, params);
    }
    /**
     * The scale is screen width over 720 pixels: a 1080-pixel wide screen gives 1.5.
     */
    private void initScreenScale() {
    	DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
 	    Common.scale = displayMetrics.widthPixels/720f;
    }
    
}
