/*
 * Shows blood-sugar readings from the last sixty days for the record subject stored as RelativeNO,
 * as a table and a line chart, and lets the user add a reading typed in or read from a paired
 * Bluetooth meter. getJsonData posts a query through GetUserDataAPI, whose reply goes to
 * parseResults, which fills userGlucoseList and calls DisplayView; DisplayView fills the table and
 * hands per-type arrays to Chart. The day toggles change the shared Limits field and redraw from
 * the same list without a new request. Saving goes through Upload and toJSonDataAPI and then
 * refetches. Bluetooth work runs on BluetoothConnectedThread and ConnectedThread, which report to
 * mHandler on the main thread with numbered messages.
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
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint.Align;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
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
import com.seltevan.mobile.common.UserDBHelper;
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

@SuppressLint("SimpleDateFormat")
public class Record_BS extends Activity {

	private static final String TAG = Record_BS.class.getSimpleName();
	/**
	 * Created as a field initializer with this activity as its context; onCreate opens its
	 * readable database into db.
	 */
	UserDBHelper userDBHelper = new UserDBHelper(this);
	private SharedPreferences sp;
	private ProgressDialog BT_ProgressDialog;
	private ProgressDialog Data_ProgressDialog;
	private ImageView Quest;
	private Date curDate;
	private SQLiteDatabase db;
	private TextView Prepage;
	private BluetoothConnectedThread mBluetoothConnectedThread;
	private ConnectedThread mConnectedThread;
	private int Screen_Width, Screen_Height;
	private String account, password;
	private String Abnormal;
	protected Handler mHandler;
	/**
	 * Limits is the day window plus one, because DisplayView keeps a reading only when its day
	 * distance from today is below Limits; the default 61 keeps distances 0 through 60. days1
	 * holds today's day of the month, which setChartSettings uses for its date labels.
	 */
	private int Limits = 61, days1;
	private SharedPreferences sp_relative;
	private String RelativeName, RelativeNO, personNo;
	private JSONObject jObject;
	private JSONArray ListArray;
	private String alertDialogErrMsg;
	private Context ctx = this;
	private ImageView add_button;
	private LinearLayout ChartLayout, Main_Layout, SpinnerLayout;
	private TableLayout ValueLayout;
	private ToggleButton Day7_TB, Day14_TB, Day30_TB, Day60_TB;
	private final static int REQUEST_ENABLE_BT = 1;
	/**
	 * Filled only by parseResults, which replaces the whole list; DisplayView reads it on every
	 * redraw, so the toggles and an upload redraw from the last fetched data.
	 */
	private ArrayList<UserDataContent.Glucose> userGlucoseList = new ArrayList<UserDataContent.Glucose>();
	/**
	 * Shared pattern for request timestamps and for parsing MeasureTime in the server reply, so a
	 * reply's MeasureTime must use this yyyy/MM/dd HH:mm layout.
	 */
	SimpleDateFormat Dateformatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");
	private String DataSource = "Person";
	private String endTime;
	private String beginTime;
	private String userSex;
	private String userAge;
	private String userBucd;
	private String userRoleid;
	private String userDeptid;
	private String Type;
	private long between_days;
	private String time_formatter;
	private String Datecountstr;
	private String DateNowstr;
	private long time;
	private String TypeStr;
	/**
	 * Reference-range store whose file name is the user's bucd followed by "Standard"; the help
	 * dialog in ProcEvent reads its limits.
	 */
	private SharedPreferences StandardSP;
	private String Standard_glu_beforeslp_l, Standard_glu_beforeslp_h,
			Standard_glu_l, Standard_glu_h, Standard_aglu_l, Standard_aglu_h,
			Standard_glu_random_l, Standard_glu_random_h, Standard_glu_empty_l,
			Standard_glu_empty_h;
	protected View Pop_view;
	/**
	 * Per-type y values for the chart, rebuilt on each DisplayView call and paired index by index
	 * with the int arrays declared below.
	 */
	private double[] Wake_data, BeforeBreakfast_data, AfterBreakfast_data,
			BeforeLunch_data, AfterLunch_data, BeforeDinner_data,
			AfterDinner_data, BedTime_data, Random_data;
	/**
	 * Written by ConnectedThread on its own thread just before it sends message 1; the handler
	 * then copies it into the input box on the main thread.
	 */
	public String Sugar;
	private int label;
	/**
	 * Per-type x positions for the chart, each holding minus the day distance from today, so a
	 * reading from three days ago sits at -3 and today at 0; da goes with Wake_data, dk with
	 * BeforeBreakfast_data, and so on in declaration order.
	 */
	private int[] da, dk, dc, dd, de, df, dg, dh, dj;
	/**
	 * One listener serves all four day toggles and makes them act as a radio group: checking one
	 * sets Limits, redraws, and unchecks the other three.
	 */
	private ToggleButton.OnCheckedChangeListener tbCheckedChangeListener = new ToggleButton.OnCheckedChangeListener() {
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			switch (buttonView.getId()) {
			case R.id.toggleButton_7day:
				if (isChecked == true) {
					MyLog.i("Test", "TAB1");
					// 7 + 1 keeps day distances 0 through 7, today plus the seven days before it,
					// because DisplayView tests daycount < limits.
					Limits = 7 + 1;
					DisplayView(Limits);
					// Unchecking the others calls this listener again with isChecked false, which
					// every case ignores, so no extra redraw happens.
					Day14_TB.setChecked(false);
					Day30_TB.setChecked(false);
					Day60_TB.setChecked(false);
				}
				break;

			case R.id.toggleButton_14day:
				if (isChecked == true) {
					Limits = 14 + 1;
					DisplayView(Limits);
					Day7_TB.setChecked(false);
					Day30_TB.setChecked(false);
					Day60_TB.setChecked(false);
				}
				break;

			case R.id.toggleButton_30day:
				if (isChecked == true) {
					Limits = 30 + 1;
					DisplayView(Limits);
					Day7_TB.setChecked(false);
					Day14_TB.setChecked(false);
					Day60_TB.setChecked(false);
				}
				break;
			case R.id.toggleButton_60day:
				if (isChecked == true) {
					Limits = 60 + 1;
					DisplayView(Limits);
					Day7_TB.setChecked(false);
					Day14_TB.setChecked(false);
					Day30_TB.setChecked(false);
				}
				break;
			}

		}
	};

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Login identity and user fields from the DATA store; sex, age, role and department go
		// into every upload that Upload builds.
		sp = getSharedPreferences("DATA", 0);
		account = sp.getString("loginId", "");
		password = sp.getString("password", "");
		personNo = sp.getString("userId", "");
		userBucd = sp.getString("bucd", "");
		userSex = sp.getString("sex", "");
		userAge = sp.getString("age", "");
		userBucd = sp.getString("bucd", "");
		userRoleid = sp.getString("roleid", "");
		userDeptid = sp.getString("deptid", "");

		// 取得儲存之紀錄對象
		sp_relative = getSharedPreferences("RelativeDATA", 0);
		RelativeName = sp_relative.getString("RelativeName", "");
		RelativeNO = sp_relative.getString("RelativeNO", "");
		// Must follow the bucd read above, since the store's name is built from it.
		StandardSP = getSharedPreferences(userBucd + "Standard", 0);

		// Goes through the setContentView overrides below, which scale the inflated layout by
		// Common.scale before it is attached.
		setContentView(R.layout.mrecord_bs);
		getWindow().setWindowAnimations(0);

		// Init must run before ProcEvent, which attaches click handlers to the Prepage and Quest
		// views that Init looks up.
		Init();

		db = userDBHelper.getReadableDatabase();

		ProcEvent();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
		SimpleDateFormat timeformatter = new SimpleDateFormat("HH:mm");
		// curDate, days1 and Datecountstr are fixed when the screen opens; DisplayView measures
		// day distances against Datecountstr, and getJsonData later refreshes curDate only.
		curDate = new Date(System.currentTimeMillis());
		days1 = curDate.getDate();
		time = curDate.getTime();
		Datecountstr = formatter.format(curDate);
		time_formatter = timeformatter.format(time);

		add_button = new ImageView(this);
		add_button.setImageResource(R.drawable.add);
		add_button.setPadding(15, (int) (35 * Common.scale), 0, 0);
		// The add button is placed only when the logged-in user is also the record subject;
		// uploads are filed under personNo.
		if (personNo.equals(RelativeNO)) {
			Main_Layout.addView(add_button);
		}
		add_button.setOnClickListener(new ImageView.OnClickListener() {
			private LinearLayout Save_Button;
			private ImageView BT_Button;
			private Spinner BS_Type;
			private View Pop_view;
			private EditText bs_ET;
			private TextView Measure_Date;

			@Override
			public void onClick(View v) {
				// A fresh form is inflated on every tap, so the fields captured by the listeners
				// below belong to the dialog currently shown.
				Pop_view = LayoutInflater.from(Record_BS.this).inflate(
						R.layout.record_bs_add, null);

				RelayoutTool.relayoutViewHierarchy(Pop_view, Common.scale);

				Measure_Date = (TextView) Pop_view.findViewById(R.id.textdate1);
				Measure_Date.setText(Datecountstr);
				Save_Button = (LinearLayout) Pop_view.findViewById(R.id.Save);
				bs_ET = (EditText) Pop_view.findViewById(R.id.editText1);
				BS_Type = (Spinner) Pop_view.findViewById(R.id.spinner1);
				ArrayAdapter<String> SpinnerList = new ArrayAdapter<String>(
						Record_BS.this,
						R.layout.spinner_item,
						Record_BS.this.getResources().getStringArray(
								R.array.BS));

				BS_Type.setAdapter(SpinnerList);
				BT_Button = (ImageView) Pop_view.findViewById(R.id.imageView1);
				// Maps the spinner position to a measurement code, so the order must match the
				// R.array.BS entries: for example position 7 gives M08 and position 8 gives M15.
				// Type is an activity field, so it keeps the last chosen code between dialogs.
				BS_Type.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						if (position == 0) {
							Type = "M02";
						}
						
						else if (position == 1) {
							Type = "M09";
						} 
						else if (position == 2) {
							Type = "M10";
						} 
						else if (position == 3) {
							Type = "M11";
						} 
						else if (position == 4) {
							Type = "M12";
						} 
						else if (position == 5) {
							Type = "M13";
						} 
						else if (position == 6) {
							Type = "M14";
						} 
						else if (position == 7) {
							Type = "M08";
						} 
						else if (position == 8) {
							Type = "M15";
						} 
						
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

				AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
				builder.setView(Pop_view);
				builder.setNegativeButton("",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {

							}

						});

				// Declared final so the Save handler below can dismiss it.
				final AlertDialog dialog = builder.create();
				dialog.show();

				BT_Button.setOnClickListener(new ImageView.OnClickListener() {
					private UUID MY_UUID;
					private BluetoothAdapter myBluetoothAdapter;
					private Set<BluetoothDevice> pairedDevices;
					private BluetoothAdapter mAdapter;
					private BluetoothSocket btSocket;
					private ConnectedThread mConnectedThread;

					@Override
					public void onClick(View V) {
						// The progress dialog is shown before any check, so each early exit below
						// dismisses it, and BluetoothConnectedThread dismisses it on its own path.
						Show_BTConnect_ProgressDialog();

						myBluetoothAdapter = BluetoothAdapter
								.getDefaultAdapter();

						if (myBluetoothAdapter == null) {
							showBTAlertDialog(getResources().getString(
									R.string.title_bluetooth));
							Dismiss_BTConnect_ProgressDialog();
							return;
						}

						// When Bluetooth is off, the system is asked to turn it on and this tap
						// ends; the user taps again once it is on.
						if (!myBluetoothAdapter.isEnabled()) {
							Intent turnOnIntent = new Intent(
									BluetoothAdapter.ACTION_REQUEST_ENABLE);
							startActivityForResult(turnOnIntent,
									REQUEST_ENABLE_BT);
							Dismiss_BTConnect_ProgressDialog();
						} else {
							// The bonded-device set is handed to a new thread because connecting a
							// socket blocks; the thread replaces any earlier one in
							// mBluetoothConnectedThread.
							mAdapter = BluetoothAdapter.getDefaultAdapter();
							pairedDevices = BluetoothAdapter
									.getDefaultAdapter().getBondedDevices();
							mBluetoothConnectedThread = new BluetoothConnectedThread(
									mAdapter, pairedDevices);
							mBluetoothConnectedThread.start();

						}

					}
				});

				// Created on the main thread each time the add dialog opens, so handleMessage runs
				// there and may touch views, which is why both Bluetooth threads post here
				// instead. Message 1 puts the reading into this dialog's bs_ET, 4 shows the data
				// progress dialog, and 2, 3 and 5 show alert strings.
				mHandler = new Handler() {
					int i = 0;

					public void handleMessage(Message msg) {
						switch (msg.what) {

						case 1:
							bs_ET.setText(Sugar);
							// Marks the value as coming from the meter; typing in the box
							// afterwards does not reset this.
							DataSource = "Device";
							Dismiss_BTConnect_ProgressDialog();
							break;
						case 2:
							showBTAlertDialog(getResources().getString(
									R.string.title_nobluetooth));
							break;
						case 3:
							showBTAlertDialog(getResources().getString(
									R.string.title_pairbluetooth));
							break;
						case 4:
							Show_DataConnect_ProgressDialog();
							break;
						case 5:
							showBTAlertDialog(getResources().getString(
									R.string.title_dataerror));
							break;
						}
						super.handleMessage(msg);
					}
				};

				Save_Button.setOnClickListener(new LinearLayout.OnClickListener() {
					private String bs_Data;

					@Override
					public void onClick(View V) {
						bs_Data = bs_ET.getText().toString();
						// An empty box only shows a toast and keeps the dialog open; otherwise the
						// upload starts, the dialog closes and getJsonData starts a fresh query.
						if (!bs_Data.equals("")) {
							Upload(bs_Data, Type);
							dialog.dismiss();
							getJsonData();
						} else {
							Toast.makeText(
									Record_BS.this,
									getResources().getString(
											R.string.HealthRecord_error1),
									Toast.LENGTH_LONG).show();
						}

					}
				});

			}

		});

		// First fetch; its result reaches GetUserDataAPI.onPostExecute on the main thread after
		// onCreate returns, so the screen size read below is set before DisplayView sizes the
		// table columns.
		getJsonData();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

        Screen_Height = dm.heightPixels;
		Screen_Width = dm.widthPixels;

		formatter.format(curDate);
	}

	/**
	 * Times are formatted with Dateformatter, so begin and end are minute-precision strings; the
	 * request is built by JsonUtil.QueryMeasureData for RelativeNO, the record subject, not for
	 * personNo.
	 */
	private void getJsonData() {
		curDate = new Date(System.currentTimeMillis());
		Calendar ca = Calendar.getInstance();
		Date dt1 = ca.getTime();
		endTime = Dateformatter.format(dt1);

		// The server query always spans the last 60 days, whichever view is selected.
		ca.add(Calendar.DAY_OF_MONTH, -60); // before
		Date dt2 = ca.getTime();
		beginTime = Dateformatter.format(dt2);
		JsonUtil jsonData = new JsonUtil();
		// One {MeasureId: code} object per code, the same nine codes that DisplayView and the
		// spinner recognise; a JSONException only prints a trace, and the list sent may then be
		// partial.
		JSONObject jsonObj_type = new JSONObject();
		JSONArray StringList = new JSONArray();
		try {
			jsonObj_type.put("MeasureId", "M02");
			StringList.put(jsonObj_type);
			jsonObj_type = new JSONObject();
			jsonObj_type.put("MeasureId", "M08");
			StringList.put(jsonObj_type);
			jsonObj_type = new JSONObject();
			jsonObj_type.put("MeasureId", "M09");
			StringList.put(jsonObj_type);
			jsonObj_type = new JSONObject();
			jsonObj_type.put("MeasureId", "M10");
			StringList.put(jsonObj_type);
			jsonObj_type = new JSONObject();
			jsonObj_type.put("MeasureId", "M11");
			StringList.put(jsonObj_type);
			jsonObj_type = new JSONObject();
			jsonObj_type.put("MeasureId", "M12");
			StringList.put(jsonObj_type);
			jsonObj_type = new JSONObject();
			jsonObj_type.put("MeasureId", "M13");
			StringList.put(jsonObj_type);
			jsonObj_type = new JSONObject();
			jsonObj_type.put("MeasureId", "M14");
			StringList.put(jsonObj_type);
			jsonObj_type = new JSONObject();
			jsonObj_type.put("MeasureId", "M15");
			StringList.put(jsonObj_type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonString = jsonData.QueryMeasureData(RelativeNO, beginTime,
				endTime, StringList);
		// The URL given here is only logged by GetUserDataAPI, which posts to Common.WEB_API_URL
		// itself.
		new GetUserDataAPI().execute(Common.WEB_API_URL, jsonString);

	}

	/**
	 * Rebuilds the table and chart from userGlucoseList for readings whose day distance from
	 * Datecountstr is below limits. A first pass counts, per type, the days that have a reading so
	 * the chart arrays can be sized; a second pass fills those arrays and adds one table row per
	 * reading, then Chart draws. A day counts only when it differs from the last day counted for
	 * that type, so same-day readings of one type are treated as one day only when they sit next
	 * to each other in that type's order in the list.
	 */
	protected void DisplayView(int limits) {
		ValueLayout.removeAllViews();
		int a = 0, b = 0, c = 0, d = 0, e = 0, f = 0, g = 0, h = 0, l = 0;
		int j = 0;
		int ra = 0, rb = 0, rc = 0, rd = 0, re = 0, rf = 0, rg = 0, rh = 0, rj = 0;
		int daycount;
		// -1 is a sentinel that a past or same-day reading never produces, so the first reading of
		// each type always counts.
		int daycountWake = -1;
		int daycountBeforeBreakfast = -1;
		int daycountAfterBreakfast = -1;
		int daycountBeforeLunch = -1;
		int daycountAfterLunch = -1;
		int daycountBeforeDinner = -1;
		int daycountAfterDinner = -1;
		int daycountBedTime = -1;
		int daycountRandom = -1;

		for (int i = 0; i < userGlucoseList.size(); i++) {
			daycount = daysBetween(
					userGlucoseList.get(i).measureDate,
					Datecountstr);
			String dataType = userGlucoseList.get(i).dataType;

			// A reading dated after today gives a negative distance and also passes this test.
			if (daycount < limits) {
				if (userGlucoseList.get(i).dataType.equals("M02")) {
					// Three M02 readings at distances 0, 0 and 2, in that order, give a = 2.
					if (daycountWake != daycount) {
						daycountWake = daycount;
						a++;
					}
				}
				if (userGlucoseList.get(i).dataType.equals("M09")) {
					if (daycountBeforeBreakfast != daycount) {
						daycountBeforeBreakfast = daycount;
						b++;
					}
				}
				if (userGlucoseList.get(i).dataType.equals("M10")) {
					if (daycountAfterBreakfast != daycount) {
						daycountAfterBreakfast = daycount;
						c++;
					}
				}
				if (userGlucoseList.get(i).dataType.equals("M11")) {
					if (daycountBeforeLunch != daycount) {
						daycountBeforeLunch = daycount;
						d++;
					}
				}
				if (userGlucoseList.get(i).dataType.equals("M12")) {
					if (daycountAfterLunch != daycount) {
						daycountAfterLunch = daycount;
						e++;
					}
				}
				if (userGlucoseList.get(i).dataType.equals("M13")) {
					if ((daycountBeforeDinner != daycount)) {
						daycountBeforeDinner = daycount;
						f++;
					}
				}
				if (userGlucoseList.get(i).dataType.equals("M14")) {
					if ((daycountAfterDinner != daycount)) {
						daycountAfterDinner = daycount;
						g++;
					}
				}
				if (userGlucoseList.get(i).dataType.equals("M08")) {
					if ((daycountBedTime != daycount)) {
						daycountBedTime = daycount;
						h++;
					}
				}
				if (userGlucoseList.get(i).dataType.equals("M15")) {
					if ((daycountRandom != daycount)) {
						daycountRandom = daycount;
						l++;
					}
				}
			}
		}
		// The counts become array sizes; an empty list, or one with every reading outside the
		// window, gives zero-length arrays and an empty chart.
		da = new int[a];
		dk = new int[b];
		dc = new int[c];
		dd = new int[d];
		de = new int[e];
		df = new int[f];
		dg = new int[g];
		dh = new int[h];
		dj = new int[l];

		Wake_data = new double[a];
		BeforeBreakfast_data = new double[b];
		AfterBreakfast_data = new double[c];
		BeforeLunch_data = new double[d];
		AfterLunch_data = new double[e];
		BeforeDinner_data = new double[f];
		AfterDinner_data = new double[g];
		BedTime_data = new double[h];
		Random_data = new double[l];

		// The sentinels are reset so the second pass sees the same day changes as the first.
		daycountWake = -1;
		daycountBeforeBreakfast = -1;
		daycountAfterBreakfast = -1;
		daycountBeforeLunch = -1;
		daycountAfterLunch = -1;
		daycountBeforeDinner = -1;
		daycountAfterDinner = -1;
		daycountBedTime = -1;
		daycountRandom = -1;

		for (int i = 0; i < userGlucoseList.size(); i++) {
			TypeStr = "";
			Abnormal = "";
			daycount = daysBetween(
					userGlucoseList.get(i).measureDate,
					Datecountstr);
			String dataType = userGlucoseList.get(i).dataType;
			// j counts every list entry, including ones outside the window, and only chooses
			// between the two row branches below.
			j++;
			if (daycount < limits) {
				if (userGlucoseList.get(i).dataType.equals("M02")) {
					if (daycountWake != daycount) {
						// A zero reading is neither plotted nor marks its day as taken, so the
						// number of slots filled here can stay below the size from the first pass;
						// those sizes are upper bounds.
						if (Double.parseDouble(userGlucoseList.get(i).data) != 0) {
							daycountWake = daycount;
							// ra indexes both da and Wake_data, keeping each x and y pair at the
							// same index.
							da[ra] = -daycountWake;
							Wake_data[ra] = Double
									.parseDouble(userGlucoseList.get(i).data);
							TypeStr = getResources().getString(
									R.string.HealthRecordBS_Wake);
							ra++;
						}
					}
				}
				if (userGlucoseList.get(i).dataType.equals("M09")) {
					if (daycountBeforeBreakfast != daycount) {
						if (Double.parseDouble(userGlucoseList.get(i).data) != 0) {
							daycountBeforeBreakfast = daycount;
							dk[rb] = -daycountBeforeBreakfast;
							BeforeBreakfast_data[rb] = Double
									.parseDouble(userGlucoseList.get(i).data);
							TypeStr = getResources().getString(
									R.string.HealthRecordBS_BeforeBreakfast);
							rb++;
						}
					}
				}
				if (userGlucoseList.get(i).dataType.equals("M10")) {
					if (daycountAfterBreakfast != daycount) {
						if (Double.parseDouble(userGlucoseList.get(i).data) != 0) {
							daycountAfterBreakfast = daycount;
							dc[rc] = -daycountAfterBreakfast;
							AfterBreakfast_data[rc] = Double
									.parseDouble(userGlucoseList.get(i).data);
							TypeStr = getResources().getString(
									R.string.HealthRecordBS_AfterBreakfast);
							rc++;
						}
					}
				}
				if (userGlucoseList.get(i).dataType.equals("M11")) {
					if (daycountBeforeLunch != daycount) {
						if (Double.parseDouble(userGlucoseList.get(i).data) != 0) {
							daycountBeforeLunch = daycount;
							dd[rd] = -daycountBeforeLunch;
							BeforeLunch_data[rd] = Double
									.parseDouble(userGlucoseList.get(i).data);
							TypeStr = getResources().getString(
									R.string.HealthRecordBS_BeforeLunch);
							rd++;
						}
					}
				}
				if (userGlucoseList.get(i).dataType.equals("M12")) {
					if (daycountAfterLunch != daycount) {
						if (Double.parseDouble(userGlucoseList.get(i).data) != 0) {
							daycountAfterLunch = daycount;
							de[re] = -daycountAfterLunch;
							AfterLunch_data[re] = Double
									.parseDouble(userGlucoseList.get(i).data);
							TypeStr = getResources().getString(
									R.string.HealthRecordBS_AfterLunch);
							re++;
						}
					}
				}
				if (userGlucoseList.get(i).dataType.equals("M13")) {
					if (daycountBeforeDinner != daycount) {
						if (Double.parseDouble(userGlucoseList.get(i).data) != 0) {
							daycountBeforeDinner = daycount;
							df[rf] = -daycountBeforeDinner;
							BeforeDinner_data[rf] = Double
									.parseDouble(userGlucoseList.get(i).data);
							TypeStr = getResources().getString(
									R.string.HealthRecordBS_BeforeDinner);
							rf++;
						}
					}
				}
				if (userGlucoseList.get(i).dataType.equals("M14")) {
					if (daycountAfterDinner != daycount) {
						if (Double.parseDouble(userGlucoseList.get(i).data) != 0) {
							daycountAfterDinner = daycount;
							dg[rg] = -daycountAfterDinner;
							AfterDinner_data[rg] = Double
									.parseDouble(userGlucoseList.get(i).data);
							TypeStr = getResources().getString(
									R.string.HealthRecordBS_AfterDinner);
							rg++;
						}
					}
				}
				if (userGlucoseList.get(i).dataType.equals("M08")) {
					if (daycountBedTime != daycount) {
						if (Double.parseDouble(userGlucoseList.get(i).data) != 0) {
							daycountBedTime = daycount;
							dh[rh] = -daycountBedTime;
							BedTime_data[rh] = Double
									.parseDouble(userGlucoseList.get(i).data);
							TypeStr = getResources().getString(
									R.string.HealthRecordBS_Bedtime);
							rh++;
						}
					}
				}
				if (userGlucoseList.get(i).dataType.equals("M15")) {
					if (daycountRandom != daycount) {
						if (Double.parseDouble(userGlucoseList.get(i).data) != 0) {
							daycountRandom = daycount;
							dj[rj] = -daycountRandom;
							Random_data[rj] = Double
									.parseDouble(userGlucoseList.get(i).data);
							TypeStr = getResources().getString(
									R.string.HealthRecordBS_Random);
							rj++;
						}
					}
				}
				// Table rows show the stored yyyy/MM/dd date as MM/dd; the local Datecountstr
				// below hides the field only inside this block.
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
				Date DateMeasurestr = null;
				try {
					DateMeasurestr = formatter
							.parse((userGlucoseList
									.get(i).measureDate));
				} catch (ParseException f1) {
					f1.printStackTrace();
				}
				SimpleDateFormat dateformatter = new SimpleDateFormat("MM/dd");
				String Datecountstr = dateformatter.format(DateMeasurestr);

				// TypeStr is set again for every reading in the window, because the chart branch
				// above sets it only when the reading is plotted; a second reading of the same
				// type and day still gets its label.
				if (userGlucoseList.get(i).dataType.equals("M02")) {

					TypeStr = getResources()
							.getString(R.string.HealthRecordBS_Wake);
				}
				if (userGlucoseList.get(i).dataType.equals("M09")) {
					TypeStr = getResources().getString(
							R.string.HealthRecordBS_BeforeBreakfast);
				}
				if (userGlucoseList.get(i).dataType.equals("M10")) {
					TypeStr = getResources().getString(
							R.string.HealthRecordBS_AfterBreakfast);
				}
				if (userGlucoseList.get(i).dataType.equals("M11")) {
					TypeStr = getResources().getString(
							R.string.HealthRecordBS_BeforeLunch);
				}
				if (userGlucoseList.get(i).dataType.equals("M12")) {
					TypeStr = getResources().getString(
							R.string.HealthRecordBS_AfterLunch);
				}
				if (userGlucoseList.get(i).dataType.equals("M13")) {
					TypeStr = getResources().getString(
							R.string.HealthRecordBS_BeforeDinner);
				}
				if (userGlucoseList.get(i).dataType.equals("M14")) {
					TypeStr = getResources().getString(
							R.string.HealthRecordBS_AfterDinner);
				}
				if (userGlucoseList.get(i).dataType.equals("M08")) {
					TypeStr = getResources().getString(
							R.string.HealthRecordBS_Bedtime);
				}
				if (userGlucoseList.get(i).dataType.equals("M15")) {
					TypeStr = getResources().getString(
							R.string.HealthRecordBS_Random);
				}

				// OverType becomes the abnormal flag for the value cell only; the other three
				// cells pass "M", which setView leaves white.
				Abnormal = userGlucoseList.get(i).overType;
				String GlucoseValue = SharedMethod.Numberformat(Double
						.parseDouble(userGlucoseList.get(i).data));

				if (j % 2 == 0) {
					TableRow row = new TableRow(this);
					setView(row, Datecountstr, Screen_Width / 4, 0, Color.WHITE,
							"M");
					setView(row, userGlucoseList.get(i).measureTime,
							Screen_Width / 4, 0, Color.WHITE, "M");
					setView(row, TypeStr, Screen_Width / 4, 0, Color.WHITE, "M");
					setView(row, GlucoseValue, Screen_Width / 4, 0, Color.WHITE,
							Abnormal);
					ValueLayout.addView(row, new TableLayout.LayoutParams());
				} else {
					TableRow row = new TableRow(this);
					setView(row, Datecountstr, Screen_Width / 4, 0, Color.WHITE,
							"M");
					setView(row, userGlucoseList.get(i).measureTime,
							Screen_Width / 4, 0, Color.WHITE, "M");
					setView(row, TypeStr, Screen_Width / 4, 0, Color.WHITE, "M");
					setView(row, GlucoseValue, Screen_Width / 4, 0, Color.WHITE,
							Abnormal);
					ValueLayout.addView(row, new TableLayout.LayoutParams());
				}
			}
		}
		// Chart reads the arrays just filled, so it must run after both passes.
		Chart(limits);
	}

	/**
	 * Adds one centred, fixed-width cell to row; callers pass a quarter of the screen width so
	 * four cells span the row. Abnormal "H" turns the cell red and "L" blue, each with white text;
	 * any other value keeps iBackGroundColor.
	 */
	private void setView(TableRow row, String strData, int iTextWith,
			int iPadding, int iBackGroundColor, String Abnormal) {
		TextView tv_next = new TextView(this);
		tv_next.setPadding(iPadding, iPadding, iPadding, iPadding);
		tv_next.setWidth(iTextWith);
		tv_next.setText(strData);
		tv_next.setTextSize(23f);
		tv_next.setGravity(Gravity.CENTER);
		tv_next.setBackgroundColor(iBackGroundColor);
		TableRow.LayoutParams lp = new TableRow.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(1, 1, 1, 1);
		row.addView(tv_next, lp);
		if (Abnormal.equals("H")) {
			tv_next.setBackgroundColor(getResources().getColor(R.color.red));
			tv_next.setTextColor(getResources().getColor(R.color.white));
		} else if (Abnormal.equals("L")) {
			tv_next.setBackgroundColor(getResources().getColor(R.color.blue));
			tv_next.setTextColor(getResources().getColor(R.color.white));
		}
	}

	// 計算兩個日期之間相差的天數
	private int daysBetween(String smdate, String bdate) {
		// Counts whole days from smdate to bdate, both yyyy/MM/dd. Both parse to midnight, so the
		// millisecond difference divided by 86,400,000 gives the count: a smdate three days before
		// bdate returns 3, and a later smdate returns a negative number. If either string fails to
		// parse, the value left in between_days by the previous call is returned.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		Calendar cal = Calendar.getInstance();
		try {

			cal.setTime(sdf.parse(smdate));
			long time1 = cal.getTimeInMillis();
			cal.setTime(sdf.parse(bdate));
			long time2 = cal.getTimeInMillis();
			between_days = (time2 - time1) / (1000 * 3600 * 24);

		} catch (ParseException e) {
			e.printStackTrace();
		}

		// between_days is a long; the string round trip narrows it to int, and a count outside int
		// range would throw NumberFormatException.
		return Integer.parseInt(String.valueOf(between_days));

	}

	/**
	 * Looks up the views later methods use and attaches the shared toggle listener; it must run
	 * after setContentView has attached the layout these ids come from.
	 */
	private void Init() {
		Quest = (ImageView) findViewById(R.id.imageView2);
		Prepage = (TextView) findViewById(R.id.Prepage);
		Main_Layout = (LinearLayout) findViewById(R.id.layout02);
		SpinnerLayout = (LinearLayout) findViewById(R.id.SpinnerLayout);

		ValueLayout = (TableLayout) findViewById(R.id.ValueLayout);

		Day7_TB = (ToggleButton) findViewById(R.id.toggleButton_7day);
		Day7_TB.setOnCheckedChangeListener(tbCheckedChangeListener);
		Day14_TB = (ToggleButton) findViewById(R.id.toggleButton_14day);
		Day14_TB.setOnCheckedChangeListener(tbCheckedChangeListener);
		Day30_TB = (ToggleButton) findViewById(R.id.toggleButton_30day);
		Day30_TB.setOnCheckedChangeListener(tbCheckedChangeListener);
		Day60_TB = (ToggleButton) findViewById(R.id.toggleButton_60day);
		Day60_TB.setOnCheckedChangeListener(tbCheckedChangeListener);

	}

	private void ProcEvent() {
		Prepage.setOnClickListener(new TextView.OnClickListener() {
			private int Fraction = 0;

			// Returns RESULT_OK with an empty bundle to the caller and closes this screen.
			public void onClick(View v) {
				Intent intent_return = new Intent();
				Bundle bundle = new Bundle();
				intent_return.putExtras(bundle);
				// 將結果傳回
				setResult(RESULT_OK, intent_return);
				// 結束這個Activity
				finish();
			}
		});

		Quest.setOnClickListener(new ImageView.OnClickListener() {
			@Override
			public void onClick(View v) {
				LayoutInflater inflater = LayoutInflater.from(ctx);
				// Each slot's upper and lower limit is read by key from StandardSP; a missing key
				// yields an empty string, so that range shows as just "~". Values are shown as
				// stored, low first, in low~high form.
				String Standard_BS_fasting_h = StandardSP.getString("M0201ValueULimit", "");
				String Standard_BS_fasting_l = StandardSP.getString("M0201ValueLLimit", "");
				String Standard_BS_bedtime_h = StandardSP.getString("M0901ValueULimit", "");
				String Standard_BS_bedtime_l = StandardSP.getString("M0901ValueLLimit", "");
				String Standard_BS_AfterBreakfast_h = StandardSP.getString("M1001ValueULimit", "");
				String Standard_BS_AfterBreakfast_l = StandardSP.getString("M1001ValueLLimit", "");
				String Standard_BS_BeforeLunch_h = StandardSP.getString("M1101ValueULimit", "");
				String Standard_BS_BeforeLunch_l = StandardSP.getString("M1101ValueLLimit", "");
				String Standard_BS_AfterLunch_h = StandardSP.getString("M1201ValueULimit", "");
				String Standard_BS_AfterLunch_l = StandardSP.getString("M1201ValueLLimit", "");
				String Standard_BS_BeforeDinner_h = StandardSP.getString("M1301ValueULimit", "");
				String Standard_BS_BeforeDinner_l = StandardSP.getString("M1301ValueLLimit", "");
				String Standard_BS_AfterDinner_h = StandardSP.getString("M1401ValueULimit", "");
				String Standard_BS_AfterDinner_l = StandardSP.getString("M1401ValueLLimit", "");
				String Standard_BS_Sleep_h = StandardSP.getString("M0801ValueULimit", "");
				String Standard_BS_Sleep_l = StandardSP.getString("M0801ValueLLimit", "");
				String Standard_BS_Ramdom_h = StandardSP.getString("M1501ValueULimit", "");
				String Standard_BS_Ramdom_l = StandardSP.getString("M1501ValueLLimit", "");
			
				View Icon_view = inflater.inflate(
						R.layout.recordbs_dialog_form, null);
				TextView Standard_BS_fasting = (TextView) Icon_view
						.findViewById(R.id.textView5);
				Standard_BS_fasting.setText(Standard_BS_fasting_l + "~"
						+ Standard_BS_fasting_h);
				TextView Standard_BS_AfterBreakfas = (TextView) Icon_view
						.findViewById(R.id.textView12);
				Standard_BS_AfterBreakfas.setText(Standard_BS_AfterBreakfast_l
						+ "~" + Standard_BS_AfterBreakfast_h);
				TextView Standard_BS_BeforeLunch = (TextView) Icon_view
						.findViewById(R.id.textView14);
				Standard_BS_BeforeLunch.setText(Standard_BS_BeforeLunch_l + "~"
						+ Standard_BS_BeforeLunch_h);
				TextView Standard_BS_AfterLunch = (TextView) Icon_view
						.findViewById(R.id.textView8);
				Standard_BS_AfterLunch.setText(Standard_BS_AfterLunch_l + "~"
						+ Standard_BS_AfterLunch_h);
				TextView Standard_BS_BeforeDinner = (TextView) Icon_view
						.findViewById(R.id.textView42);
				Standard_BS_BeforeDinner.setText(Standard_BS_BeforeDinner_l
						+ "~" + Standard_BS_BeforeDinner_h);
				TextView Standard_BS_AfterDinner = (TextView) Icon_view
						.findViewById(R.id.textView44);
				Standard_BS_AfterDinner.setText(Standard_BS_AfterDinner_l + "~"
						+ Standard_BS_AfterDinner_h);
				TextView Standard_BS_Sleep = (TextView) Icon_view
						.findViewById(R.id.textView46);
				Standard_BS_Sleep.setText(Standard_BS_Sleep_l + "~"
						+ Standard_BS_Sleep_h);
				TextView Standard_BS_Ramdom = (TextView) Icon_view
						.findViewById(R.id.textView48);
				Standard_BS_Ramdom.setText(Standard_BS_Ramdom_l + "~"
						+ Standard_BS_Ramdom_h);

				// Each tap builds and shows a new dialog; its Close button dismisses it.
				AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
				builder.setView(Icon_view);
				builder.setNegativeButton(getResources().getString(R.string.close),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();

			}
		});

	}

	/**
	 * Sends one reading as a single {MeasureId, i_value} entry stamped with the current time to
	 * the minute. The value goes out as typed or as filled from the meter, with no numeric check
	 * here, and personNo fills two argument positions of InsMeasureData. toJSonDataAPI handles the
	 * reply and only redraws from the current list; the caller refetches.
	 */
	protected void Upload(String data, String type) {
		curDate = new Date(System.currentTimeMillis());
		DateNowstr = Dateformatter.format(curDate);
		JsonUtil jsonData = new JsonUtil();
		JSONObject jsonObj_type = new JSONObject();
		JSONArray StringList = new JSONArray();
		try {
			jsonObj_type.put("MeasureId", type);
			jsonObj_type.put("i_value", data);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		StringList.put(jsonObj_type);
		String jsondataString = jsonData.InsMeasureData(personNo, DateNowstr,
				userSex, userAge, personNo, userRoleid, userDeptid, StringList);

		MyLog.i(TAG, "json" + jsondataString);
		new toJSonDataAPI().execute(Common.WEB_API_URL, jsondataString);

	}

	/**
	 * Draws the nine per-type series as a line chart in ChartLayout, replacing any previous chart.
	 * Series, colours and point styles are matched by position, so the addSeries order must stay
	 * the same as the colors array, Wake first and Random last.
	 */
	private void Chart(int limits) {
		int color_hottrack = getResources().getColor(R.color.line_hottrack);
		int color_gradientactivecaption = getResources().getColor(
				R.color.line_gradientactivecaption);
		int color_pink = getResources().getColor(R.color.line_pink);
		int color_purple = getResources().getColor(R.color.line_purple);
		int color_lightgreen = getResources().getColor(R.color.line_lightgreen);
		int color_orange = getResources().getColor(R.color.line_orange);
		int color_lightred = getResources().getColor(R.color.line_coffee);
		int color_darkgreen = getResources().getColor(R.color.line_darkgreen);
		int color_silver = getResources().getColor(R.color.line_silver);

		List<double[]> x = new ArrayList<double[]>();
		List<double[]> y = new ArrayList<double[]>();

		TimeSeries WakeSeries = new TimeSeries("Wake");
		TimeSeries BeforeBreakfastSeries = new TimeSeries("BeforeBreakfast");
		TimeSeries AfterBreakfastSeries = new TimeSeries("AfterBreakfast");
		TimeSeries BeforeLunchSeries = new TimeSeries("BeforeLunch");
		TimeSeries AfterLunchSeries = new TimeSeries("AfterLunch");
		TimeSeries BeforeDinnerSeries = new TimeSeries("BeforeDinner");
		TimeSeries AfterDinnerSeries = new TimeSeries("AfterDinner");
		TimeSeries BedTimeSeries = new TimeSeries("BedTime");
		TimeSeries RandomSeries = new TimeSeries("Random");
		// Each loop pairs an x and a y array by index; da and Wake_data always have the same
		// length because DisplayView sizes both from one count, and the same holds for each other
		// pair.
		for (int a = 0; a < da.length; a++) {
			WakeSeries.add(da[a], Wake_data[a]);
			
		}
		for (int a = 0; a < dk.length; a++) {
			BeforeBreakfastSeries.add(dk[a], BeforeBreakfast_data[a]);
			
		}
		for (int a = 0; a < dc.length; a++) {
			AfterBreakfastSeries.add(dc[a], AfterBreakfast_data[a]);
			
		}
		for (int a = 0; a < dd.length; a++) {
			BeforeLunchSeries.add(dd[a], BeforeLunch_data[a]);
			
		}
		for (int a = 0; a < de.length; a++) {
			AfterLunchSeries.add(de[a], AfterLunch_data[a]);
			
		}
		for (int a = 0; a < df.length; a++) {
			BeforeDinnerSeries.add(df[a], BeforeDinner_data[a]);
			
		}
		for (int a = 0; a < dg.length; a++) {
			AfterDinnerSeries.add(dg[a], AfterDinner_data[a]);
			MyLog.i("Record_BS", "AfterDinnerSeries : " +  dg[a] + "  " + AfterDinner_data[a]);
		}
		for (int a = 0; a < dh.length; a++) {
			BedTimeSeries.add(dh[a], BedTime_data[a]);
			
		}
		for (int a = 0; a < dj.length; a++) {
			RandomSeries.add(dj[a], Random_data[a]);
			
		}

		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		dataset.addSeries(WakeSeries);
		dataset.addSeries(BeforeBreakfastSeries);
		dataset.addSeries(AfterBreakfastSeries);
		dataset.addSeries(BeforeLunchSeries);
		dataset.addSeries(AfterLunchSeries);
		dataset.addSeries(BeforeDinnerSeries);
		dataset.addSeries(AfterDinnerSeries);
		dataset.addSeries(BedTimeSeries);
		dataset.addSeries(RandomSeries);

		// Nine colours, one per series in the dataset order above; buildRenderer makes one series
		// renderer per colour.
		int[] colors = new int[] { color_hottrack,
				color_gradientactivecaption, color_pink, color_purple,
				color_lightgreen, color_orange, color_lightred,
				color_darkgreen, color_silver };

		PointStyle[] styles = new PointStyle[] { PointStyle.CIRCLE,
				PointStyle.CIRCLE, PointStyle.CIRCLE, PointStyle.CIRCLE,
				PointStyle.CIRCLE, PointStyle.CIRCLE, PointStyle.CIRCLE,
				PointStyle.CIRCLE, PointStyle.CIRCLE, };

		XYMultipleSeriesRenderer renderer = buildRenderer(colors, styles, true);
		XYMultipleSeriesRenderer rendererv2 = new XYMultipleSeriesRenderer();
		// The y axis is fixed from 1 to 15, and setChartSettings sets the x range and date labels.
		setChartSettings(renderer, "", getString(R.string.HealthRecordBP_Date),
				getString(R.string.HealthRecordBP_Value), 1, 15,
				getResources().getColor(R.color.orange), Color.BLACK, limits);
		
		final GraphicalView chart = ChartFactory.getLineChartView(this, dataset,
				renderer);

		ChartLayout = (LinearLayout) findViewById(R.id.ChartLayout);
		
		// Removing the old views first keeps a single chart when DisplayView runs again after a
		// toggle or a refetch; the chart's height is a third of the screen height read in
		// onCreate.
		ChartLayout.removeAllViews();
		ChartLayout
			.addView(chart, new LayoutParams(LayoutParams.WRAP_CONTENT, Screen_Height/ 3));
		
		// A tap shows the value of the point under it; setChartSettings enables clicks with a
		// 20-pixel selectable buffer, and getCurrentSeriesAndPoint returns null when no point is
		// near.
		chart.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View v) {
				SeriesSelection seriesSelection = chart
						.getCurrentSeriesAndPoint();
				if (seriesSelection != null) {
					Toast.makeText(
							Record_BS.this,
							getString(R.string.HealthRecordBP_Value)
									+ seriesSelection.getValue(),
							Toast.LENGTH_SHORT).show();

				}
			}
			
		});
	}

	/**
	 * Turns a server reply into userGlucoseList and redraws. The reply must be a JSON object whose
	 * List key, matched without case, holds an array of readings; each reading's MeasureTime,
	 * MeasureID, MeaValue and OverType keys, also matched without case, fill one Glucose entry. A
	 * reply that fails to parse at the top leaves the old list; a failure inside the array leaves
	 * a partly filled list and skips the redraw.
	 */
	public void parseResults(String results) {
        // 將讀取到的 JSON 資料轉換成欄位資料
		try {
            jObject = new JSONObject(results);
            Iterator<?> iter = jObject.keys();
            UserDataContent.Glucose tmpUserGlucose = null;
            // The list is replaced, not appended to, so each fetch shows only the readings in its
            // own reply.
            userGlucoseList = new ArrayList<UserDataContent.Glucose>();

            while (iter.hasNext()) {
                String key = (String) iter.next();

                if(key.equalsIgnoreCase("List")) {
                    ListArray = jObject.getJSONArray(key);
                    // 一組一組資料進行轉換
                    for (int i = 0; i < ListArray.length(); i++) {
                        JSONObject jsonObject = ListArray.getJSONObject(i);
                        iter = jsonObject.keys();

                        tmpUserGlucose = new UserDataContent.Glucose();

                        while (iter.hasNext()) {
                            String key1 = (String) iter.next();

                            // memberID is set to the logged-in personNo, not to the RelativeNO the
                            // query was made for.
                            tmpUserGlucose.memberID = personNo;
	                            if (key1
	                                    .equalsIgnoreCase("MeasureTime"))
	                            {
	                                // MeasureTime is split into a yyyy/MM/dd date, used for day
	                                // distances, and an HH:mm time, shown in the table; a
	                                // MeasureTime ending in 07:45 gives measureTime "07:45".
	                                String GLUCOSE_DATE = jsonObject
	                                        .getString(key1);
	                                Date date = null;
									try {
										date = Dateformatter.parse(GLUCOSE_DATE);
									} catch (ParseException e) {
										e.printStackTrace();
									}
	                                SimpleDateFormat formatter = new SimpleDateFormat(
	                                        "yyyy/MM/dd");
	                                tmpUserGlucose.measureDate = formatter
	                                        .format(date);
	                                formatter = new SimpleDateFormat(
	                                        "HH:mm");
	                                tmpUserGlucose.measureTime = formatter
	                                        .format(date);
	                            } else if (key1
	                                    .equalsIgnoreCase("MeasureID"))
	                            {
	                            	tmpUserGlucose.dataType = jsonObject
	                                        .getString(key1);
	                            } else if (key1
	                                    .equalsIgnoreCase("MeaValue"))
	                            {
	                            	tmpUserGlucose.data = jsonObject
	                                        .getString(key1);
	                            } else if (key1
	                                    .equalsIgnoreCase("OverType"))
	                            {
	                            	tmpUserGlucose.overType = jsonObject
	                                        .getString(key1);
	                            }
                        }

                        // Keys other than the four above are ignored; a reading that lacks one
                        // keeps that field as Glucose initialises it.
                        userGlucoseList.add(tmpUserGlucose);
                    }
                }
            }

            // Redraws with the window currently chosen by the toggles.
            DisplayView(Limits);

        } catch (JSONException e) {
            e.printStackTrace();
        }
	}

	/**
	 * Builds an XY multiple dataset using the provided values.
	 * 
	 * @param titles
	 *            the series titles
	 * @param xValues
	 *            the x values
	 * @param yValues
	 *            the y values
	 * @return the XY multiple dataset
	 */
	@SuppressWarnings("rawtypes")
	protected XYMultipleSeriesDataset buildDataset(String[] titles,
			List xValues, List yValues) {
		// Builds one XYSeries per title, taking the x and y arrays at the same index from xValues
		// and yValues; each list needs at least titles.length entries, and each y array needs at
		// least as many values as its x array.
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
	 * Builds an XY multiple series renderer.
	 * 
	 * @param colors
	 *            the series rendering colors
	 * @param styles
	 *            the series point styles
	 * @return the XY multiple series renderers
	 */
	@SuppressLint("ResourceAsColor")
	protected XYMultipleSeriesRenderer buildRenderer(int[] colors,
			PointStyle[] styles, boolean fill) {
		// Makes one dashed, 4-pixel-wide series renderer per colour with the matching point style,
		// so styles needs at least as many entries as colors. Text and point sizes are multiplied
		// by Common.scale, so with scale 1.5 the labels are 22.5 units.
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
		renderer.setApplyBackgroundColor(true);
		renderer.setBackgroundColor(Color.WHITE);
		renderer.setMarginsColor(Color.WHITE);
		renderer.setLabelsTextSize(15*Common.scale);

		renderer.setAxisTitleTextSize(15*Common.scale);
		renderer.setShowLegend(false);
		renderer.setLegendTextSize(18*Common.scale);
		// Margins are top, left, bottom and right, and unlike the text sizes they are not scaled.
		renderer.setMargins((new int[] { 30, 70, 10, 30 }));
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
	 * Sets a few of the series renderer settings.
	 * 
	 * @param renderer
	 *            the renderer to set the properties to
	 * @param title
	 *            the chart title
	 * @param xTitle
	 *            the title for the X axis
	 * @param yTitle
	 *            the title for the Y axis
	 * @param yMin
	 *            the minimum value on the Y axis
	 * @param yMax
	 *            the maximum value on the Y axis
	 * @param axesColor
	 *            the axes color
	 * @param labelsColor
	 *            the labels color
	 * @param limits
	 *            the number of days shown
	 */

	protected XYMultipleSeriesRenderer setChartSettings(
			XYMultipleSeriesRenderer renderer, String title, String xTitle,
			String yTitle, double yMin, double yMax,
			int axesColor, int labelsColor, int limits) {
		// Sets the axis ranges and writes MM/dd text labels under the day positions. The x range
		// and the label spacing come from the Limits field, so they follow the last toggle; label
		// is reset to 0 on each call.
		label = 0;
		// Pan limits are minimum x, maximum x, minimum y and maximum y; the x part lets the user
		// pan from -Limits to 1.
		renderer.setPanLimits(new double[] { -Limits, 1, 0, 0 });
		renderer.setZoomRate(0.5f);

		renderer.setXTitle(xTitle);
		renderer.setYTitle(yTitle);
		renderer.setXLabels(7);
		renderer.setYLabels((int) 10);
		// Half a day of padding on each side keeps today's points at 0 and the window's ends off
		// the chart edge; with the default 61 the axis runs from -61.5 to 0.5.
		renderer.setXAxisMin(-Limits + -.5);
		renderer.setXAxisMax(.5);
		// i runs from 0 to Limits and labels x position 1 - i with the date of day days1 - i + 1,
		// so i = 1 puts today's date at x = 0 and i = 0 gives x = 1, beyond the axis end.
		for (int i = 0; i < (Limits + 1); i++) {

			// GregorianCalendar is lenient by default, so a day number at or below zero rolls back
			// into earlier months; with days1 = 3 and i = 5 the day is -1, which becomes the
			// second-to-last day of the previous month.
			GregorianCalendar gc = new GregorianCalendar(curDate.getYear(), curDate.getMonth(), days1 
					- i + 1);
			SimpleDateFormat formatter = new SimpleDateFormat(
					"MM/dd");
			String str = formatter.format(gc.getTime());
			// Label spacing by window: every day for 8, every second day for 15, every fourth for
			// 31 and every tenth for 61, which gives x = 0, -10, ... -60. Java's % keeps the sign,
			// so at i = 0 the test (i - 1) % n sees -1 and skips that position, except for 8,
			// which labels every i.
			if (Limits == 7 + 1) {
				renderer.addXTextLabel(-i + 1, str);
			} else if (Limits == 14 + 1) {
				if (((i - 1) % 2 == 0)) {
					renderer.addXTextLabel(-i + 1, str);
				}
			} else if (Limits == 30 + 1) {
				if (((i - 1) % 4 == 0)) {
					renderer.addXTextLabel(-i + 1, str);
				}
			} else if (Limits == 60 + 1) {
				if (((i - 1) % 10 == 0)) {
					renderer.addXTextLabel(-i + 1, str);

				}
			}

		}
		// Zero automatic x labels leaves only the text labels added above.
		renderer.setXLabels(0);
		renderer.setYAxisMin(yMin);
		renderer.setYAxisMax(yMax);
		renderer.setYLabelsAlign(Align.RIGHT);
		renderer.setAxesColor(axesColor);
		renderer.setLabelsColor(labelsColor);
		renderer.setXLabelsColor(Color.BLACK);
		renderer.setYLabelsColor(0, Color.BLACK);
		renderer.setClickEnabled(true);
		renderer.setSelectableBuffer(20);
		return renderer;

	}

	/**
	 * Formats with at most one decimal digit in the default locale and drops a zero fraction: 30.0
	 * gives "30" and 26.1 gives "26.1". The one-digit limit also hides floating-point residue,
	 * such as 300 * 0.1 being slightly above 30.
	 */
	public String Numberformat(double sugar) {
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(1);
		String NumberStr = nf.format(sugar);

		return NumberStr;
	}

	// Bluetooth Part
	private class BluetoothConnectedThread extends Thread {
		/**
		 * Searches the bonded devices for the meter by name, opens an RFCOMM socket to it and
		 * hands the socket to a ConnectedThread; since this runs off the main thread, every
		 * outcome reaches the screen as a message code to mHandler.
		 */
		BluetoothAdapter mAdapterThread;
		Set<BluetoothDevice> pairedDevicesThread;
		private BluetoothSocket btSocket;
		private boolean exist;

		public BluetoothConnectedThread(BluetoothAdapter mAdapter,
				Set<BluetoothDevice> pairedDevices) {
			mAdapterThread = mAdapter;
			pairedDevicesThread = pairedDevices;

		}

		public void run() {

			// With no paired device, the loop finds none and the pairing alert is shown
			if (pairedDevicesThread != null) {
				// Loop through paired devices
				Dismiss_BTConnect_ProgressDialog();
				// exist records whether any bonded device had the expected name, so message 3 is
				// sent only when none did.
				exist = false;
				for (BluetoothDevice device : pairedDevicesThread) {
					// Matching is by exact device name, and each bonded device with that name is
					// tried in turn.
					if (device.getName().equals("Sinocare")) {
						exist = true;
						try {
							Dismiss_BTConnect_ProgressDialog();
							// Message 4 asks the main thread to show the data progress dialog
							// before the blocking connect.
							Message msg = new Message();
							msg.what = 4;
							mHandler.sendMessage(msg);

							// The fixed UUID chooses the service to open on the device; connect
							// blocks until it succeeds or throws IOException.
							btSocket = device
									.createRfcommSocketToServiceRecord(UUID
											.fromString("00001101-0000-1000-8000-00805F9B34FB"));
							btSocket.connect();
							mConnectedThread = new ConnectedThread(btSocket,
									"2");
							MyLog.v("AViTA", "btSocket connected.");
							mConnectedThread.start();

						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
							Dismiss_BTConnect_ProgressDialog();
							Dismiss_DataConnect_ProgressDialog();
							Message msg = new Message();
							msg.what = 2;
							mHandler.sendMessage(msg);
						}

					}

				}

				if (exist == false) {
					Dismiss_BTConnect_ProgressDialog();
					Message msg = new Message();
					msg.what = 3;
					mHandler.sendMessage(msg);
				}

			}
		}
	}

	/**
	 * Owns one connected socket and reads from it until a read throws, decoding each read that
	 * carries a reading into Sugar and message 1.
	 */
	private class ConnectedThread extends Thread {
		private String TAG = "Record_BS";
		private final BluetoothSocket mmSocket;
		private final InputStream mmInStream;
		private final OutputStream mmOutStream;
		private double blood_sugar, fat, muscle, water, Skeleton_Final;
		private String temp;
		private int visceral, heat;
		private double Skeleton_double, skeleton;
		private boolean start;

		/**
		 * If either stream cannot be obtained, the failure is only logged and that stream stays
		 * null.
		 */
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
			// Each read is decoded on its own, so a reading has to arrive whole within one read of
			// at most 1024 bytes.
			byte[] buffer = new byte[1024];
			int bytes;

			temp = "";
			// Keep listening to the InputStream while connected
			while (true) {
				try {
					// Read from the InputStream
					bytes = mmInStream.read(buffer);
					// byteIndex is 1-based and restarts at every read, so positions 6, 12 and 13
					// count from the first byte of each read.
					int byteIndex = 1;
					start = false;
					for (int i = 0; i < bytes; i++) {
						// Masking with 0xFF gives the unsigned 0 to 255 value; toHexString then
						// yields lower-case hex without leading zeros, which is why byte 6 is
						// compared with "4".
						int asciiNum = buffer[i] & 0xFF;
						String target = Integer.toHexString(asciiNum);
						// Only a read whose byte 6 is 0x04 is decoded as a reading.
						if (byteIndex == 6) {
							if (target.equals("4"))
								start = true;
						}
						if (start) {
							if (byteIndex == 12) {
								temp = target;
								MyLog.i("AViTA", "byteIndex==12 " + temp);

							}
							// Byte 12's hex text is joined with byte 13's and parsed as base 16,
							// then scaled by 0.1. For example, 0x01 and 0x2C give "1" + "2c" =
							// "12c" = 300, which is 30.0. Byte 13 is padded to two digits, so
							// 0x01 and 0x05 give "105" = 261, which is 26.1.
							if (byteIndex == 13) {
								temp += target.length() == 1 ? "0" + target : target;
								MyLog.i("AViTA", "byteIndex==13 " + temp);
								String blood_sugarstr = Integer
										.valueOf(temp, 16).toString();
								blood_sugar = Integer.parseInt(blood_sugarstr)
										* 0.1;
								// Sugar is set before message 1 is sent, so the handler reads the
								// new value.
								Sugar = Numberformat(blood_sugar);
								temp = "";

								Message msg = new Message();
								msg.what = 1;
								mHandler.sendMessage(msg);
							}
						}
						byteIndex++;
					}
					// Runs after every read, including reads with no reading in them, so the data
					// progress dialog must have been shown first.
					Dismiss_DataConnect_ProgressDialog();
				} catch (IOException e) {
					MyLog.e(TAG, "disconnected");
					break;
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
			// Writes the whole buffer to the socket; a failure is only logged.
			try {
				mmOutStream.write(buffer);
			} catch (IOException e) {
				MyLog.e(TAG, "Exception during write");
			}
		}

		public void cancel() {
			try {
				// Closing the socket makes a read blocked in run throw, which ends its loop.
				mmSocket.close();
			} catch (IOException e) {
				MyLog.e(TAG, "close() of connect socket failed");
			}
		}
	}

	protected void showBTAlertDialog(String msg) {
		alertDialogErrMsg = msg;
		// removeDialog drops the cached dialog 0 so that showDialog calls onCreateDialog again
		// with the new alertDialogErrMsg; without it the first message would be shown every time.
		removeDialog(0);
		showDialog(0);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Builds the non-cancelable warning for alertDialogErrMsg whatever id is asked for; its
		// single button closes it.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.warning))
				.setMessage(alertDialogErrMsg)
				.setCancelable(false)
				.setNegativeButton(getResources().getString(R.string.yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								// The test compares message text, so the settings screen opens
								// only when the caller passed exactly the title_pairbluetooth
								// string; it then starts the system Bluetooth settings activity.
								if (alertDialogErrMsg.equals(getResources()
										.getString(R.string.title_pairbluetooth))) {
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

		return builder.create();
	}

	protected void Show_BTConnect_ProgressDialog() {
		// Replaces BT_ProgressDialog with a new indeterminate dialog;
		// Dismiss_BTConnect_ProgressDialog needs this to have run first, as the field is only set
		// here.
		BT_ProgressDialog = ProgressDialog.show(
				this,
				getResources().getString(R.string.title_bluetoothconnetct),
				getResources().getString(R.string.title_bluetoothwait), true);

	}

	protected void Dismiss_BTConnect_ProgressDialog() {
		BT_ProgressDialog.dismiss();

	}

	protected void Show_DataConnect_ProgressDialog() {
		// Replaces Data_ProgressDialog the same way; Dismiss_DataConnect_ProgressDialog needs this
		// call first.
		Data_ProgressDialog = ProgressDialog.show(this,
				getResources().getString(R.string.title_datatoothconnetct),
				getResources().getString(R.string.title_bluetoothwait), true);
	}

	protected void Dismiss_DataConnect_ProgressDialog() {

		Data_ProgressDialog.dismiss();
	}

	/**
	 * Posts an upload off the main thread: params[0] is the URL and params[1] the plain JSON,
	 * which AES.encrypt turns into the request body. doInBackground returns the response body only
	 * on HTTP 200 with an entity, and an empty string otherwise.
	 */
	private class toJSonDataAPI extends AsyncTask<String, String, String> {
		int httpStatusCode;
		String strUrl;
		String encryptedParams;
		String requestParams;

		@Override
		protected String doInBackground(String... params) {
			MyLog.i(TAG, "GetUserDataAPI doInBackground");
			strUrl = params[0];
			requestParams = params[1];
			MyLog.i(TAG, "requestParams: " + params[1]);
			try {
				encryptedParams = AES.encrypt(params[1], "AES_KEY_16_CHARS");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			String strresultToDisplay = "";
			MyLog.i(TAG, "params[0]: " + params[0]);
			MyLog.i(TAG, "params[1]: " + encryptedParams);

			HttpClient httpClient = new DefaultHttpClient();
			try {
				String strUrl = params[0];
				HttpPost httppost = new HttpPost(strUrl);
				httppost.setEntity(new StringEntity(encryptedParams));
				MyLog.i(TAG, "encryptedParams: " + encryptedParams);
				HttpResponse httpResponse = httpClient.execute(httppost);
				httpStatusCode = httpResponse.getStatusLine().getStatusCode();
				// httpStatusCode stays 0 when execute throws, since the catch blocks only swallow
				// the exception, and onPostExecute then takes its failure branch.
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
		protected void onPostExecute(String results) {
			MyLog.i(TAG, "GetUserDataAPI onPostExecute");
			// On 200 with a body the screen is redrawn from the current list; the new reading
			// appears once the refetch started by the Save handler returns. Any other status,
			// including a network failure, shows the failure toast.
			if (httpStatusCode == HttpStatus.SC_OK) {
				if (results.isEmpty()) {
					MyLog.i(TAG, "No results to display");
				} else {
					MyLog.i(TAG, "results: " + results);
					try {
						JSONObject jsonObj = new JSONObject(requestParams);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					DisplayView(Limits);
				}
			} else {
				Toast.makeText(Record_BS.this, "Upload failed", Toast.LENGTH_LONG).show();
			}
		}

	}

	/**
	 * Posts a query the same way toJSonDataAPI posts an upload, but keeps a progress dialog up for
	 * the duration and passes a 200 body to parseResults; a failed request only dismisses the
	 * dialog.
	 */
	private class GetUserDataAPI extends AsyncTask<String, Integer, String> {
		int httpStatusCode;
		String strUrl;
		String encryptedParams;
		String requestParams;
		private ProgressDialog progressDialog;
		private Context mContext;
		private ProgressDialog dialog = new ProgressDialog(Record_BS.this);
		
		@Override
	    protected void onPreExecute() {
	        // onPreExecute runs on the main thread before doInBackground, so the dialog is up
	        // while the request runs; onPostExecute dismisses it on every outcome.
	        dialog.setMessage("Please wait");
	        dialog.show();            
	    }
		
		@Override
		protected String doInBackground(String... params) {
			MyLog.i(TAG, "GetUserDataAPI doInBackground");
			strUrl = params[0];
			requestParams = params[1];
			MyLog.i(TAG, "requestParams: " + params[1]);
			try {
				encryptedParams = AES.encrypt(params[1], "AES_KEY_16_CHARS");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			String strresultToDisplay = "";
			MyLog.i(TAG, "params[0]: " + params[0]);
			MyLog.i(TAG, "params[1]: " + params[1]);

			HttpClient httpClient = new DefaultHttpClient();
			try {
				String strUrl = params[0];
				
				HttpClient HttpClient2 = new DefaultHttpClient();
				// The request goes to Common.WEB_API_URL rather than params[0]; getJsonData passes
				// that same URL.
				String requestURL = Common.WEB_API_URL;
				MyLog.i("DisplayActivity", "requestURL: " + requestURL);
				HttpPost httppost = new HttpPost(requestURL);
				httppost.setEntity(new StringEntity(encryptedParams));
				MyLog.i("DisplayActivity", "encryptedParams: "
						+ encryptedParams);
				// The request runs on httpClient, whose connection manager the finally block shuts
				// down.
				HttpResponse httpResponse = httpClient.execute(httppost);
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

			} catch (IOException e) {

			} finally {
				httpClient.getConnectionManager().shutdown();
			}
			return strresultToDisplay;
		}

		@SuppressLint("NewApi")
		protected void onPostExecute(String results) {
			dialog.dismiss();
			MyLog.i(TAG, "GetUserDataAPI onPostExecute");
			if (httpStatusCode == HttpStatus.SC_OK) {
				if (results.isEmpty()) {
					MyLog.i(TAG, "No results to display");
				} else {
					MyLog.i(TAG, "results: " + results);
					try {
						JSONObject jsonObj = new JSONObject(requestParams);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					parseResults(results);
				}
			}
		}

	}

	@Override
	public void setContentView(int layoutResID) {
		// Inflates the layout and routes it through the View overload, so every layout set by id
		// is scaled once.
		View view = View.inflate(this, layoutResID, null);
		setContentView(view);
	}

	@Override
	public void setContentView(View view) {
		// Common.scale is shared and computed only while it is still 0; later screens reuse the
		// stored value.
		if (com.seltevan.mobile.common.Common.scale == 0) {
			initScreenScale();
		}
		RelayoutTool.relayoutViewHierarchy(view,
				com.seltevan.mobile.common.Common.scale);
		super.setContentView(view);
	}

	@Override
	public void setContentView(View view, LayoutParams params) {
		if (com.seltevan.mobile.common.Common.scale == 0) {
			initScreenScale();
		}
		RelayoutTool.relayoutViewHierarchy(view,
				com.seltevan.mobile.common.Common.scale);
		RelayoutTool.scaleLayoutParams(params,
				com.seltevan.mobile.common.Common.scale);
		super.setContentView(view, params);
	}

	private void initScreenScale() {
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		// Scale is the screen width over a 720-pixel design width, so a 1080-pixel-wide screen
		// gives 1.5 and a 480-pixel one about 0.667.
		com.seltevan.mobile.common.Common.scale = displayMetrics.widthPixels
				/ 720f;

	}

}
