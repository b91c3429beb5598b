/*
 * Shows one person's blood pressure and pulse readings from the last 60 days as a colour-coded
 * table and a line chart, and lets users add their own reading by typing it or by reading it from
 * a paired Bluetooth meter. onCreate reads the user from preferences and binds views, then
 * getJsonData posts a query through GetUserDataAPI. parseResults merges the returned per-measure
 * entries into BPHB records, DisplayView filters them by the selected day window into the table
 * and the parallel chart arrays, and Chart draws those arrays. Saving calls Upload and then
 * queries again. The Bluetooth path runs BluetoothConnectedThread and then ConnectedThread, which
 * report back through mHandler using what codes 1 to 6 and share SysValue, DIAValue, PULValue and
 * the started and ended flags.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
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
import com.seltevan.mobile.common.UserDBHelper;
import com.seltevan.util.JsonUtil;
import com.ixmezo.healthcare.common.MyLog;
import com.seltevan.util.UserDataContent.BPHB;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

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

/**
 * Most state sits in fields that several paths share: the UI thread, the AsyncTask callbacks and
 * the two Bluetooth threads. Each field is rewritten in place, so changing one affects every path
 * that reads it.
 */
public class Record_BPHP extends Activity {

	private static final String TAG = Record_BPHP.class.getSimpleName();

	private ImageView add_button;
	private int Screen_Height, Screen_Width;
	private TextView Prepage;
	private LinearLayout Main_Layout;

	/**
	 * Day of the month taken in onCreate. setChartSettings counts back from it to build the axis
	 * dates; GregorianCalendar is lenient, so values below 1 roll into earlier months.
	 */
	private int days1;
	private TableLayout ValueLayout;

	private ToggleButton Day7_TB, Day14_TB, Day30_TB, Day60_TB;
	private LinearLayout ChartLayout;

	/**
	 * dt holds chart x positions as negative day offsets, so 0 is today and -3 is three days ago.
	 * The three double arrays run parallel to it with the same length, and DisplayView rebuilds
	 * all four on every redraw.
	 */
	private int dt[];
	private double Systolic_data[], Diastolic_data[], Pulse_data[];
	private LayoutInflater layoutInflater;

	private String account, password;
	private String personNO;
	private String userBucd;
	private String userSex, userAge;
	private String userDeptid;
	private String userRoleid;
	private String RelativeNO;
	private String RelativeName;

	private String endTime;
	private String beginTime;

	private SQLiteDatabase db;

	private ProgressDialog BT_ProgressDialog = null;
	private static final int REQUEST_ENABLE_BT = 1;

	/**
	 * Written by ConnectedThread on its own thread and read by the handler's what == 1 case. Each
	 * value is set before the message is sent, so the values are in place when the handler runs.
	 */
	private String DIAValue, SysValue, PULValue;
	/**
	 * Created only when the add dialog opens. Both Bluetooth threads can only be started from a
	 * button inside that dialog, so the handler exists before either thread posts to it.
	 */
	private Handler mHandler;
	private BluetoothConnectedThread mBluetoothConnectedThread;
	private ConnectedThread mConnectedThread;
	/**
	 * Holds the text that onCreateDialog shows. The pairing case is detected by comparing this
	 * text with the R.string.title_pairbluetooth string.
	 */
	private String alertDialogErrMsg;

	private SharedPreferences sp, sp_relative, StandardSP;
	private JSONObject jObject;
	private JSONArray ListArray;
	/**
	 * Replaced as a whole on each parseResults call. It holds one entry per distinct MeasureTime,
	 * in the order the server listed them.
	 */
	private ArrayList<BPHB> userBPHPList = new ArrayList<BPHB>();
	/**
	 * The record being built across consecutive list entries that share one MeasureTime. It lives
	 * in a field so that it survives between loop iterations.
	 */
	private BPHB tmpUserBPHP;
	private String Abnormal_BHP;
	private String Abnormal_BLP;
	private String Abnormal_Pulse;
	/**
	 * Datestr is today as "yyyy/MM/dd", set once in onCreate, and daysBetween measures every
	 * reading against it. Datecountstr is overwritten with each row's "MM/dd" label in
	 * DisplayView.
	 */
	private String DateNowstr, Datestr, Datecountstr;
	private String SystolicPressure, Diastolic, Pulse, TimeStr;
	private String MeasureTime_pre;
	private String MeasureTime_next = "";
	private String tempMeasureDate = "";
	/**
	 * parseResults uses formatter and Time_formatter to split a parsed MeasureTime into its date
	 * part and its time part.
	 */
	SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
	SimpleDateFormat Time_formatter = new SimpleDateFormat("HH:mm");
	UserDBHelper userDBHelper = new UserDBHelper(this);
	/**
	 * Matches the server's MeasureTime format, "yyyy/MM/dd HH:mm". It also formats the query
	 * window and the upload timestamp.
	 */
	SimpleDateFormat Dateformatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");
	private Date curDate;
	/**
	 * Switched to "Device" when a Bluetooth reading fills the form. It starts as "Person".
	 */
	private String DataSource = "Person";
	private String time_formatter;
	private long time;
	private String Standard_bhp_h, Standard_bhp_l, Standard_blp_h,
			Standard_blp_l;
	private String Standard_pulse_h, Standard_pulse_l;
	/**
	 * Kept as a field, so a date that fails to parse in daysBetween returns the previous result,
	 * or 0 on the first call.
	 */
	private long between_days;
	private Context ctx = this;
	private ImageView Quest;
	/**
	 * The day window plus one: 8, 15, 31 or 61 for the 7, 14, 30 and 60-day buttons. DisplayView
	 * keeps readings whose day offset is below this value, so 61 covers today and the 60 days
	 * before it. The value also sets the chart's x range and how often axis labels appear.
	 */
	protected int Limits = 61;
	protected View Pop_view;
	private ProgressDialog Data_ProgressDialog = null;
	/**
	 * started decides whether the command bytes are written after connecting; ConnectedThread
	 * clears it when a reply marker arrives and sets it again when a session ends. ended marks
	 * that a result or an error has been handled, so that closing the socket ends the read loop
	 * without reporting a lost link.
	 */
	boolean started = true, ended = false;

	/**
	 * Runs the setup in order: preferences, layout, Init, the date strings, the add button and its
	 * dialog, the first query, the back and help listeners, and finally the screen size.
	 */
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// "DATA" holds the logged-in user; "RelativeDATA" holds the person whose record is on
		// screen. The two ids differ when the user views someone else's record.
		sp = getSharedPreferences("DATA", 0);
		account = sp.getString("loginId", "");
		password = sp.getString("password", "");
		personNO = sp.getString("userId", "");
		userSex = sp.getString("sex", "");
		userAge = sp.getString("age", "");
		userBucd = sp.getString("bucd", "");
		userRoleid = sp.getString("roleid", "");
		userDeptid = sp.getString("deptid", "");

		sp_relative = getSharedPreferences("RelativeDATA", 0);
		RelativeNO = sp_relative.getString("RelativeNO", "");
		RelativeName = sp_relative.getString("RelativeName", "");

		// The preferences file name includes userBucd, so each bucd value has its own set of range
		// limits for the help dialog.
		StandardSP = getSharedPreferences(userBucd + "Standard", 0);

		// Goes through the setContentView override below, which scales the layout before attaching
		// it. Init must run after this call, or findViewById would return null.
		setContentView(R.layout.record_bp);
		curDate = new Date(System.currentTimeMillis());
		getWindow().setWindowAnimations(0);
		Init();

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
		SimpleDateFormat dateformatter = new SimpleDateFormat("MM/dd");
		SimpleDateFormat timeformatter = new SimpleDateFormat("HH:mm");

		// This local shadows the field of the same name. days1, time and the date strings come
		// from it, and the field was set a moment earlier.
		Date curDate = new Date(System.currentTimeMillis());
		days1 = curDate.getDate();

		time = curDate.getTime();

		DateNowstr = Dateformatter.format(curDate);
		Datestr = formatter.format(curDate);
		Datecountstr = dateformatter.format(curDate);
		time_formatter = timeformatter.format(time);

		db = userDBHelper.getReadableDatabase();

		add_button = new ImageView(this);
		add_button.setImageResource(R.drawable.add);
		// Common.scale has been set by now, because setContentView calls initScreenScale when the
		// scale is still 0.
		add_button.setPadding(15, (int) (35 * Common.scale), 0, 0);
		// The add button appears only when the user views their own record. Upload always sends
		// personNO, so readings are only added for the logged-in user.
		if (personNO.equals(RelativeNO))
			Main_Layout.addView(add_button);

		// Each click inflates a new form and dialog. The fields of this anonymous class then point
		// at the newest form's views, and mHandler is replaced by one that writes into that form.
		add_button.setOnClickListener(new OnClickListener() {

			private EditText systolicPressure_ET, diastolicPressure_ET,
					heartbeat_ET;
			private String systolicPressure_Data, diastolicPressure_Data,
					heartbeat_Data;
			private ImageView BT_Button;
			private TextView Measure_Date;
			private LinearLayout Save_Button;

			@Override
			public void onClick(View arg0) {
				LayoutInflater inflater = LayoutInflater.from(Record_BPHP.this);

				Pop_view = inflater.inflate(R.layout.record_bp_add, null);
				// Scales the inflated form by the same factor as the main layout, so its sizes
				// match the rest of the screen.
				RelayoutTool.relayoutViewHierarchy(Pop_view, Common.scale);

				Measure_Date = (TextView) Pop_view.findViewById(R.id.textdate1);
				Measure_Date.setText(Datestr);
				Save_Button = (LinearLayout) Pop_view.findViewById(R.id.Save);

				systolicPressure_ET = (EditText) Pop_view
						.findViewById(R.id.editText1);
				diastolicPressure_ET = (EditText) Pop_view
						.findViewById(R.id.editText2);
				heartbeat_ET = (EditText) Pop_view
						.findViewById(R.id.editText3);

				BT_Button = (ImageView) Pop_view.findViewById(R.id.imageView1);

				AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
				final AlertDialog dialog;

				builder.setView(Pop_view);

				builder.setNegativeButton("",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});

				dialog = builder.create();

				dialog.show();

				// All three fields must be non-empty; their content is not checked here. Upload
				// and getJsonData each start an AsyncTask, and with AsyncTask's default serial
				// executor the upload runs before the refresh query.
				Save_Button.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View V) {
						systolicPressure_Data = systolicPressure_ET.getText()
								.toString();
						diastolicPressure_Data = diastolicPressure_ET.getText()
								.toString();
						heartbeat_Data = heartbeat_ET.getText().toString();

						if (!systolicPressure_Data.equals("")
								&& !diastolicPressure_Data.equals("")
								&& !heartbeat_Data.equals("")) {
							Upload(systolicPressure_Data,
									diastolicPressure_Data, heartbeat_Data);
							dialog.dismiss();
							getJsonData();
						} else {
							Toast.makeText(
									Record_BPHP.this,
									getResources().getString(
											R.string.HealthRecord_error1),
									Toast.LENGTH_LONG).show();
						}
					}
				});

				BT_Button.setOnClickListener(new OnClickListener() {

					private BluetoothAdapter myBluetoothAdapter;
					private Set<BluetoothDevice> pairedDevices;
					private BluetoothSocket btSocket;
					private InputStream inputStream;
					private BluetoothAdapter mAdapter;

					// Shows the wait dialog first. Each path that ends here dismisses it: no
					// adapter, Bluetooth off, or, in the connect case, BluetoothConnectedThread.
					@Override
					public void onClick(View V) {
						// 顯示等待
						Show_BTConnect_ProgressDialog();
						// 宣告藍芽裝置物件
						myBluetoothAdapter = BluetoothAdapter
								.getDefaultAdapter();
						// 檢查是否有藍芽裝置
						if (myBluetoothAdapter == null) {

							// 顯示沒有藍芽訊息
							showBTAlertDialog(getResources().getString(
									R.string.title_bluetooth));
							Dismiss_BTConnect_ProgressDialog();
							return;
						}
						// 檢查藍芽裝置是否啟用
						if (!myBluetoothAdapter.isEnabled()) {
							// 顯示與系統互動打開藍芽
							Intent turnOnIntent = new Intent(
									BluetoothAdapter.ACTION_REQUEST_ENABLE);
							// Asks the system to turn Bluetooth on and does nothing more, so the
							// user taps the button again once it is on.
							startActivityForResult(turnOnIntent,
									REQUEST_ENABLE_BT);
							Dismiss_BTConnect_ProgressDialog();

						} else {
							// The bonded device set is read on the UI thread. The blocking connect
							// is left to BluetoothConnectedThread so that it does not freeze the
							// screen.
							mAdapter = BluetoothAdapter.getDefaultAdapter();
							pairedDevices = BluetoothAdapter
									.getDefaultAdapter().getBondedDevices();

							mBluetoothConnectedThread = new BluetoothConnectedThread(
									mAdapter, pairedDevices);
							mBluetoothConnectedThread.start();
						}
					}
				});
				/**
				 * 透過Handler，處理藍芽量測的結果與各種錯誤訊息。
				 */
				mHandler = new Handler() {
					// 透過what得到訊息(藍芽斷線，收到量測的資料，量測錯誤等)
					public void handleMessage(Message msg) {

						// Codes and their senders: 1, a reading is ready (ConnectedThread); 2,
						// connect failed (BluetoothConnectedThread); 3, no paired device with the
						// expected name; 4, switch to the data wait dialog; 5, the meter sent an
						// error code; 6, the link dropped before a result arrived. Other codes are
						// ignored.
						switch (msg.what) {
						case 1:
							// Fills the form but does not save it; the user still presses Save to
							// upload.
							systolicPressure_ET.setText(SysValue);
							diastolicPressure_ET.setText(DIAValue);
							heartbeat_ET.setText(PULValue);
							DataSource = "Device";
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
						case 6:
							showBTAlertDialog(getResources().getString(
									R.string.title_bluetoothdisconnetct));
							break;
						default:
							break;
						}
						super.handleMessage(msg);
					}
				};
			}
		});

		// The query result comes back through onPostExecute, which runs on the UI thread after
		// onCreate returns. By then Screen_Height and Screen_Width below are set, and DisplayView
		// and Chart need them for cell widths and chart height.
		getJsonData();

		ProcEvent();
		DisplayMetrics dm = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(dm);

		Screen_Height = dm.heightPixels;
		Screen_Width = dm.widthPixels;

	}

	/**
	 * Builds a query for the three measure ids for RelativeNO, the person on screen, over now
	 * minus 60 days to now. GetUserDataAPI encrypts and posts it, and the result comes back in
	 * parseResults.
	 */
	private void getJsonData() {
		Calendar rightNow = Calendar.getInstance();
		Date dt1 = rightNow.getTime();
		endTime = Dateformatter.format(dt1);
		// Moving back exactly 60 days matches the largest window, Limits = 61, so the shorter
		// windows only filter this data set and never query again.
		rightNow.add(Calendar.DAY_OF_MONTH, -60);
		Date dt2 = rightNow.getTime();
		beginTime = Dateformatter.format(dt2);
		JsonUtil jsonData = new JsonUtil();
		JSONObject jsonObj_type = new JSONObject();
		JSONArray StringList = new JSONArray();
		try {
			jsonObj_type.put("MeasureId", "G00101");
			StringList.put(jsonObj_type);
			JSONObject jsonObj_type1 = new JSONObject();
			jsonObj_type1.put("MeasureId", "G00102");
			StringList.put(jsonObj_type1);

			JSONObject jsonObj_type2 = new JSONObject();
			jsonObj_type2.put("MeasureId", "G00103");
			StringList.put(jsonObj_type2);

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		String jsonString = jsonData.QueryMeasureData(RelativeNO, beginTime,
				endTime, StringList);
		new GetUserDataAPI().execute(Common.WEB_API_URL, jsonString);

	}

	/**
	 * Sends the three typed strings as they are, under the ids that parseResults maps to systolic,
	 * diastolic and pulse. The timestamp is the current time, not the date shown in the form.
	 * toJSonDataAPI handles the response.
	 */
	protected void Upload(String data1, String data2, String data3) {
		Date curDate = new Date(System.currentTimeMillis());
		DateNowstr = Dateformatter.format(curDate);
		JsonUtil jsonData = new JsonUtil();
		JSONObject jsonObj_type = new JSONObject();
		JSONObject jsonObj_type2 = new JSONObject();
		JSONObject jsonObj_type3 = new JSONObject();
		JSONArray StringList = new JSONArray();

		try {
			jsonObj_type.put("MeasureId", "G00101");
			jsonObj_type.put("i_value", data1);
			StringList.put(jsonObj_type);

			jsonObj_type2.put("MeasureId", "G00102");
			jsonObj_type2.put("i_value", data2);
			StringList.put(jsonObj_type2);

			jsonObj_type3.put("MeasureId", "G00103");
			jsonObj_type3.put("i_value", data3);
			StringList.put(jsonObj_type3);

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		String jsondataString = jsonData.InsMeasureData(personNO, DateNowstr,
				userSex, userAge, personNO, userRoleid, userDeptid, StringList);
		MyLog.i(TAG, "json" + jsondataString);
		new toJSonDataAPI().execute(Common.WEB_API_URL, jsondataString);

	}

	/**
	 * Works in two passes. The first pass counts t, the chart points: an entry counts when its day
	 * offset differs from the previous entry's and is below count. The second pass applies the
	 * same test to fill the arrays, so index never passes t. Every entry inside the window becomes
	 * a table row, but only the first entry of each run of one day becomes a chart point. Example:
	 * offsets 0, 0, 2, 70 with count 8 give t = 2, dt = {0, -2} and three rows.
	 */
	private void DisplayView(int count) {
		int j = 0, index = 0;
		ValueLayout.removeAllViews();

		int t = 0;
		int daycountbefore;
		int daycount = -1;
		for (int i = 0; i < userBPHPList.size(); i++) {
			MyLog.i("Display", "userBPHPList.get(i).measureDate "
					+ userBPHPList.get(i).measureDate);
			daycountbefore = daycount;
			daycount = daysBetween(userBPHPList.get(i).measureDate, Datestr);
			// daycountbefore follows every entry, including those outside the window, so same-day
			// readings count once only if they sit next to each other in the list.
			if (daycountbefore != daycount && daycount < count) {
				t++;
			}
		}
		dt = new int[t];
		Systolic_data = new double[t];
		Diastolic_data = new double[t];
		Pulse_data = new double[t];

		// With no readings in the window, a single zero point at x = -1 keeps the chart arrays
		// non-empty. The second pass adds nothing, and the final Chart call draws the same
		// placeholder again.
		if (t == 0) {
			dt = new int[1];
			Systolic_data = new double[1];
			Diastolic_data = new double[1];
			Pulse_data = new double[1];
			dt[0] = -1;
			Systolic_data[0] = 0;
			Diastolic_data[0] = 0;
			Pulse_data[0] = 0;
			Chart();
		}

		daycount = -1;

		for (int i = 0; i < userBPHPList.size(); i++) {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");

			Date DateMeasurestr = null;
			try {
				DateMeasurestr = formatter.parse(userBPHPList.get(i).measureDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			SimpleDateFormat dateformatter = new SimpleDateFormat("MM/dd");
			Datecountstr = dateformatter.format(DateMeasurestr);
			daycountbefore = daycount;
			daycount = daysBetween(userBPHPList.get(i).measureDate, Datestr);

			j++;

			if (daycount < count) {
				if (daycountbefore != daycount) {
					// Negating the offset puts older readings to the left of today at x = 0, which
					// matches the axis range set in setChartSettings.
					dt[index] = -daycount;

					// Systolic is parsed as a float, but diastolic and pulse go through
					// Integer.parseInt, so they must be whole-number strings.
					Systolic_data[index] = Float
							.parseFloat(userBPHPList.get(i).systolicPressure);
					Diastolic_data[index] = Integer
							.parseInt(userBPHPList.get(i).diastolicPressure);
					Pulse_data[index] = Integer.parseInt(userBPHPList.get(i).pulse);
					index++;
				}
				MyLog.i("Test ", "i" + i);
				SystolicPressure = userBPHPList.get(i).systolicPressure;
				Abnormal_BHP = userBPHPList.get(i).systolic_overType;
				Abnormal_BLP = userBPHPList.get(i).diastolic_overType;
				Diastolic = userBPHPList.get(i).diastolicPressure;
				Abnormal_Pulse = userBPHPList.get(i).pulse_overType;
				Pulse = userBPHPList.get(i).pulse;
				TimeStr = userBPHPList.get(i).measureTime;

				if (j % 2 == 0) {
					TableRow row = new TableRow(Record_BPHP.this);
					// Five columns of a fifth of the screen width each. -1 as an ARGB int is
					// opaque white, and "M" is neither "H" nor "L", so date and time cells keep
					// the default colours.
					setView(row, Datecountstr, Screen_Width / 5, 0, -1, "M");
					setView(row, TimeStr, Screen_Width / 5, 0, -1, "M");
					setView(row, SystolicPressure, Screen_Width / 5, 0, -1,
							Abnormal_BHP);
					setView(row, Diastolic, Screen_Width / 5, 0, -1,
							Abnormal_BLP);
					setView(row, Pulse, Screen_Width / 5, 0, -1,
							Abnormal_Pulse);
					ValueLayout.addView(row, new TableLayout.LayoutParams());
				} else {
					TableRow row = new TableRow(Record_BPHP.this);
					setView(row, Datecountstr, Screen_Width / 5, 0, -1, "M");
					setView(row, TimeStr, Screen_Width / 5, 0, -1, "M");
					setView(row, SystolicPressure, Screen_Width / 5, 0, -1,
							Abnormal_BHP);
					setView(row, Diastolic, Screen_Width / 5, 0, -1,
							Abnormal_BLP);
					setView(row, Pulse, Screen_Width / 5, 0, -1,
							Abnormal_Pulse);
					ValueLayout.addView(row, new TableLayout.LayoutParams());
				}
			}
		}

		Chart();
	}

	/**
	 * 設置表格內容
	 * 
	 * @param row
	 *            ：狀態列
	 * @param strData
	 *            ：資料內容
	 * @param iTextWith
	 *            ：文字寬度
	 * @param iPadding
	 *            ：內距
	 * @param iColor
	 *            ：顏色
	 */
	private void setView(TableRow row, String strData, int iTextWith,
			int iPadding, int iColor, String Abnormal) {

		// 建立TextView 元件
		TextView tv_next = new TextView(this);
		// Adds one table cell. iColor is the normal background; an Abnormal flag of "H" switches
		// the cell to red and "L" to blue, each with white text, and any other flag keeps iColor.
		tv_next.setPadding(iPadding, iPadding, iPadding, iPadding);
		tv_next.setWidth(iTextWith);
		tv_next.setText(strData);
		tv_next.setTextSize(23);
		tv_next.setGravity(Gravity.CENTER);
		tv_next.setBackgroundColor(iColor);

		TableRow.LayoutParams lp = new TableRow.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(1, 1, 1, 1);

		// 將TextView 元件加入參數row(TableRow)中
		row.addView(tv_next, lp);

		if (Abnormal.equals("H")) {
			tv_next.setBackgroundColor(getResources().getColor(R.color.red));
			tv_next.setTextColor(getResources().getColor(R.color.white));
		} else if (Abnormal.equals("L")) {
			tv_next.setBackgroundColor(getResources().getColor(R.color.blue));
			tv_next.setTextColor(getResources().getColor(R.color.white));
		}

	}

	// 获取日期相差的天数
	private int daysBetween(String smdate, String bdate) {
		// Parses both strings as "yyyy/MM/dd" and divides the millisecond difference by
		// 86,400,000, dropping the remainder. A reading three days before Datestr gives 3, and a
		// date after Datestr gives a negative number.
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
		// Converts the long result to int through its decimal string. On a parse failure it
		// returns the previous call's value, because between_days is a field.
		return Integer.parseInt(String.valueOf(between_days));
	}

	/**
	 * tbCheckedChangeListener is a field initialised when the object is created, so it already
	 * exists when these lines attach it.
	 */
	private void Init() {
		Quest = (ImageView) findViewById(R.id.imageView2);
		Prepage = (TextView) findViewById(R.id.Prepage);

		ValueLayout = (TableLayout) findViewById(R.id.ValueLayout);

		layoutInflater = getLayoutInflater();
		Main_Layout = (LinearLayout) findViewById(R.id.layout02);

		Day7_TB = (ToggleButton) findViewById(R.id.toggleButton_7day);
		Day7_TB.setOnCheckedChangeListener(tbCheckedChangeListener);

		Day14_TB = (ToggleButton) findViewById(R.id.toggleButton_14day);
		Day14_TB.setOnCheckedChangeListener(tbCheckedChangeListener);

		Day30_TB = (ToggleButton) findViewById(R.id.toggleButton_30day);
		Day30_TB.setOnCheckedChangeListener(tbCheckedChangeListener);

		Day60_TB = (ToggleButton) findViewById(R.id.toggleButton_60day);
		Day60_TB.setOnCheckedChangeListener(tbCheckedChangeListener);

	}

	/**
	 * 選擇日期，事件驅動
	 */
	private CompoundButton.OnCheckedChangeListener tbCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		// Checking a button sets Limits, redraws, and then unchecks the other three; their
		// callbacks see isChecked false and do nothing. Unchecking the active button leaves Limits
		// and the view as they are. Limits starts at 61 even though no button is checked in this
		// code.
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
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
			default:
				break;
			}

		}
	};

	/**
	 * Wires the back label, which returns RESULT_OK with an empty bundle, and the help icon.
	 */
	private void ProcEvent() {
		// 點選返回上一頁
		Prepage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent_return = new Intent();
				Bundle bundle = new Bundle();

				intent_return.putExtras(bundle);
				setResult(RESULT_OK, intent_return);
				finish();
			}
		});

		// Builds a new dialog on each click from range limits stored in StandardSP. Each
		// ...ValueLLimit and ...ValueULimit key pair is shown as "lower~upper". A missing key
		// reads as an empty string, so a row can show only "~" or ">".
		Quest.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				LayoutInflater inflater = LayoutInflater.from(ctx);

				String Standard_BP_normal_h = StandardSP.getString(
						"G0010101ValueULimit", "");
				String Standard_BP_normal_l = StandardSP.getString(
						"G0010101ValueLLimit", "");
				String Standard_BP_1_h = StandardSP.getString(
						"G0010102ValueULimit", "");
				String Standard_BP_1_l = StandardSP.getString(
						"G0010102ValueLLimit", "");
				String Standard_BP_2_h = StandardSP.getString(
						"G0010103ValueULimit", "");
				String Standard_BP_2_l = StandardSP.getString(
						"G0010103ValueLLimit", "");
				String Standard_BP_3_h = StandardSP.getString(
						"G0010104ValueULimit", "");
				String Standard_BP_3_l = StandardSP.getString(
						"G0010104ValueLLimit", "");
				String Standard_BP_h_h = StandardSP.getString(
						"G0010106ValueULimit", "");
				String Standard_BP_l_h = StandardSP.getString(
						"G0010105ValueULimit", "");
				String Standard_BP_l_l = StandardSP.getString(
						"G0010105ValueLLimit", "");

				String Standard_DP_normal_h = StandardSP.getString(
						"G0010201ValueULimit", "");
				String Standard_DP_normal_l = StandardSP.getString(
						"G0010201ValueLLimit", "");
				String Standard_DP_1_h = StandardSP.getString(
						"G0010202ValueULimit", "");
				String Standard_DP_1_l = StandardSP.getString(
						"G0010202ValueLLimit", "");
				String Standard_DP_2_h = StandardSP.getString(
						"G0010203ValueULimit", "");
				String Standard_DP_2_l = StandardSP.getString(
						"G0010203ValueLLimit", "");
				String Standard_DP_3_h = StandardSP.getString(
						"G0010204ValueULimit", "");
				String Standard_DP_3_l = StandardSP.getString(
						"G0010204ValueLLimit", "");
				String Standard_DP_h_h = StandardSP.getString(
						"G0010206ValueULimit", "");
				String Standard_DP_l_h = StandardSP.getString(
						"G0010205ValueULimit", "");
				String Standard_DP_l_l = StandardSP.getString(
						"G0010205ValueLLimit", "");

				String Standard_PULSE_normal_h = StandardSP.getString(
						"G0010301ValueULimit", "");
				String Standard_PULSE_normal_l = StandardSP.getString(
						"G0010301ValueLLimit", "");

				View Icon_view = inflater.inflate(R.layout.recordbp_dialog_form,
						null);

				TextView Standard_BP_normal = (TextView) Icon_view
						.findViewById(R.id.textView5);
				Standard_BP_normal.setText(Standard_BP_normal_l + "~"
						+ Standard_BP_normal_h);
				TextView Standard_DP_normal = (TextView) Icon_view
						.findViewById(R.id.textView6);
				Standard_DP_normal.setText(Standard_DP_normal_l + "~"
						+ Standard_DP_normal_h);

				TextView Standard_BP_1 = (TextView) Icon_view
						.findViewById(R.id.textView21);
				Standard_BP_1.setText(Standard_BP_1_l + "~" + Standard_BP_1_h);
				TextView Standard_DP_1 = (TextView) Icon_view
						.findViewById(R.id.textView22);
				Standard_DP_1.setText(Standard_DP_1_l + "~" + Standard_DP_1_h);

				TextView Standard_BP_2 = (TextView) Icon_view
						.findViewById(R.id.textView24);
				Standard_BP_2.setText(Standard_BP_2_l + "~" + Standard_BP_2_h);
				TextView Standard_DP_2 = (TextView) Icon_view
						.findViewById(R.id.textView25);
				Standard_DP_2.setText(Standard_DP_2_l + "~" + Standard_DP_2_h);

				TextView Standard_BP_3 = (TextView) Icon_view
						.findViewById(R.id.textView28);
				Standard_BP_3.setText(Standard_BP_3_l + "~" + Standard_BP_3_h);
				TextView Standard_DP_3 = (TextView) Icon_view
						.findViewById(R.id.textView29);
				Standard_DP_3.setText(Standard_DP_3_l + "~" + Standard_DP_3_h);

				TextView Standard_BP_H = (TextView) Icon_view
						.findViewById(R.id.textView31);
				Standard_BP_H.setText(">" + Standard_BP_h_h);
				TextView Standard_DP_H = (TextView) Icon_view
						.findViewById(R.id.textView32);
				Standard_DP_H.setText(">" + Standard_DP_h_h);

				TextView Standard_BP_L = (TextView) Icon_view
						.findViewById(R.id.textView8);
				Standard_BP_L.setText(Standard_BP_l_l + "~" + Standard_BP_l_h);
				TextView Standard_DP_L = (TextView) Icon_view
						.findViewById(R.id.textView9);
				Standard_DP_L.setText(Standard_DP_l_l + "~" + Standard_DP_l_h);

				TextView Standard_PULSE_H = (TextView) Icon_view
						.findViewById(R.id.textView2);
				Standard_PULSE_H.setText(">" + Standard_PULSE_normal_h);
				TextView Standard_PULSE_L = (TextView) Icon_view
						.findViewById(R.id.textView37);
				Standard_PULSE_L.setText("<" + Standard_PULSE_normal_l);

				AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
				final AlertDialog dialog;

				builder.setView(Icon_view);

				builder.setNegativeButton(
						getResources().getString(R.string.close),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});

				dialog = builder.create();

				dialog.show();
			}
		});
	}

	/**
	 * Parse results
	 */
	public void parseResults(String results) {

		// Expects a top-level "List" key, matched without regard to case, whose entries have
		// MeasureID, MeasureTime, MeaValue and OverType. Consecutive entries with the same
		// MeasureTime merge into one BPHB. Example: G00101/120, G00102/80 and G00103/70 all at one
		// time become one record with systolic, diastolic and pulse set.
		try {

			jObject = new JSONObject(results);
			Iterator<?> iter = jObject.keys();
			// Reset before parsing, so a refresh replaces the old records. A result without "List"
			// leaves the list empty, and DisplayView then draws the placeholder chart.
			userBPHPList = new ArrayList<BPHB>();
			while (iter.hasNext()) {
				String key = (String) iter.next();
				if (key.equalsIgnoreCase("List")) {
					ListArray = jObject.getJSONArray(key);
					for (int i = 0; i < ListArray.length(); i++) {
						JSONObject jsonObject = ListArray.getJSONObject(i);
						String MeasureID = jsonObject.getString("MeasureID");
						String MeasureTime = jsonObject
								.getString("MeasureTime");
						String MeaValue = jsonObject.getString("MeaValue");
						String OverType = jsonObject.getString("OverType");
						Date parseDate = null;
						try {
							parseDate = Dateformatter.parse(MeasureTime);
						} catch (ParseException e) {
							e.printStackTrace();
						}
						// A new record starts when this entry's MeasureTime differs from the
						// previous entry's, or at the first entry. Otherwise the entry's value is
						// added to the open record.
						if (i > 0) {
							MeasureTime_pre = ListArray.getJSONObject(i - 1)
									.getString("MeasureTime").toString();
							if (!MeasureTime_pre.equals(MeasureTime)) {

								tempMeasureDate = formatter.format(parseDate);
								tmpUserBPHP = new BPHB();
								tmpUserBPHP.memberID = personNO;

								tmpUserBPHP.measureDate = formatter
										.format(parseDate);
								tmpUserBPHP.measureTime = Time_formatter
										.format(parseDate);
							}
						} else {
							tempMeasureDate = formatter.format(parseDate);
							tmpUserBPHP = new BPHB();
							tmpUserBPHP.memberID = personNO;

							tmpUserBPHP.measureDate = formatter
									.format(parseDate);
							tmpUserBPHP.measureTime = Time_formatter
									.format(parseDate);
						}

						// Any MeasureID other than these three is skipped. A group that lacks one
						// of the ids leaves that field unset.
						if (MeasureID.equals("G00101")) {
							tmpUserBPHP.systolicPressure = MeaValue;
							tmpUserBPHP.systolic_overType = OverType;
						}

						if (MeasureID.equals("G00102")) {
							tmpUserBPHP.diastolicPressure = MeaValue;
							tmpUserBPHP.diastolic_overType = OverType;
						} else if (MeasureID.equals("G00103")) {
							tmpUserBPHP.pulse = MeaValue;
							tmpUserBPHP.pulse_overType = OverType;
						}

						// The open record is stored when the next entry has a different
						// MeasureTime, or at the last entry. So each group is added exactly once,
						// after its final entry.
						if (i < ListArray.length() - 1) {
							MeasureTime_next = ListArray.getJSONObject(i + 1)
									.getString("MeasureTime").toString();

							if (!MeasureTime_next.equals(MeasureTime)) {
								userBPHPList.add(tmpUserBPHP);
							}
						} else {

							userBPHPList.add(tmpUserBPHP);
						}

					}

				}
			}
			// Uses the current Limits, so the chosen window is kept after a refresh.
			DisplayView(Limits);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 表格畫面函式
	 */
	private void Chart() {

		// Draws one line each for systolic, diastolic and pulse, in the order of the colours
		// R.color.line_blue, R.color.orange and R.color.line_green, with x values taken from dt.
		int color_purple = getResources().getColor(R.color.line_blue);

		int color_orange = getResources().getColor(R.color.orange);

		int color_red = getResources().getColor(R.color.line_green);

		TimeSeries SystolicSeries = new TimeSeries(
				"Systolic");

		TimeSeries DiastolicSeries = new TimeSeries(
				"Diastolic");

		TimeSeries PulseSeries = new TimeSeries("Pulse");

		for (int i = 0; i < dt.length; i++) {

			SystolicSeries.add(dt[i], Systolic_data[i]);
			DiastolicSeries.add(dt[i], Diastolic_data[i]);
			PulseSeries.add(dt[i], Pulse_data[i]);

		}

		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		dataset.addSeries(SystolicSeries);
		dataset.addSeries(DiastolicSeries);
		dataset.addSeries(PulseSeries);

		int[] colors = new int[] {color_purple,color_orange, color_red};

		// buildRenderer reads one style per colour, so only the first three entries are used.
		PointStyle[] styles = new PointStyle[] { PointStyle.CIRCLE,
				(PointStyle.CIRCLE), PointStyle.CIRCLE, PointStyle.CIRCLE,
				PointStyle.CIRCLE, (PointStyle.CIRCLE) };

		XYMultipleSeriesRenderer renderer = buildRenderer(colors, styles, true);
		XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
		// The y axis is fixed at 40 to 200, so readings outside that band fall off the chart. The
		// x range comes from Limits inside setChartSettings.
		setChartSettings(renderer, "", getString(R.string.HealthRecordBP_Date),
				getString(R.string.HealthRecordBP_Value), 40, 200,
				getResources().getColor(R.color.orange), Color.BLACK);

		final GraphicalView chart = (GraphicalView) ChartFactory
				.getLineChartView(this, dataset, renderer);

		// Clearing the container first means each redraw replaces the chart instead of stacking a
		// new one. The chart is a third of the screen height.
		ChartLayout = (LinearLayout) findViewById(R.id.ChartLayout);
		ChartLayout.removeAllViews();
		LayoutParams params = new ViewGroup.LayoutParams(
				LayoutParams.WRAP_CONTENT, Screen_Height / 3);
		ChartLayout.addView(chart, params);

		// Shows the y value of the point under the tap. The hit area is the selectable buffer of
		// 20 set in setChartSettings.
		chart.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				SeriesSelection seriesSelection = chart
						.getCurrentSeriesAndPoint();
				if (seriesSelection != null) {
					Toast.makeText(Record_BPHP.this,
							getString(R.string.HealthRecordBP_Value)
									+ seriesSelection.getValue(),
							Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	/**
	 * For each index i, pairs titles[i] with the double[] arrays xValues.get(i) and
	 * yValues.get(i). The y array must be at least as long as the x array.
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
	 * Adds one dashed, 4-wide series renderer per colour, so styles needs at least as many entries
	 * as colors. Text and point sizes are multiplied by Common.scale; the legend is hidden and the
	 * background is white.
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
		XYSeriesRenderer mtempSeriesRenderer = new XYSeriesRenderer();
		renderer.setApplyBackgroundColor(true);
		renderer.setBackgroundColor(Color.WHITE);
		renderer.setMarginsColor(Color.WHITE);
		renderer.setLabelsTextSize(15 * Common.scale);
		renderer.setAxisTitleTextSize(15 * Common.scale);
		renderer.setShowLegend(false);
		renderer.setLegendTextSize((float) (18 * Common.scale));
		renderer.setMargins(new int[] { 30, 70, 10, 30 });

		renderer.setZoomButtonsVisible(false);
		renderer.setChartTitleTextSize(20);
		renderer.setBarSpacing(1);
		renderer.setShowGrid(true);
		renderer.setGridColor(Color.GRAY);

		renderer.setPointSize(5 * Common.scale);
		renderer.setChartValuesTextSize((float) (30 * Common.scale));

		return renderer;
	}

	/**
	 * Sets the x axis from -Limits - 0.5 to 0.5, so today sits at 0 and the oldest day at -Limits,
	 * each with half a day of padding. Loop step i labels x = 1 - i with the date days1 - i + 1,
	 * so i = 1 is today.
	 */
	protected XYMultipleSeriesRenderer setChartSettings(
			XYMultipleSeriesRenderer renderer, String title, String xTitle,
			String yTitle, double yMin, double yMax, int axesColor,
			int labelsColor) {

		
		renderer.setPanLimits(new double[] { -Limits, 1, 0, 0 });
		renderer.setXTitle(xTitle);
		renderer.setYTitle(yTitle);

		renderer.setXLabels(7);
		renderer.setYLabels(10);
		renderer.setXAxisMin((double) (-Limits + -0.5));
		renderer.setXAxisMax((double) ((double) 0.5));
	
		for (int i = 0; i < Limits + 1; i++) {
			GregorianCalendar gc = new GregorianCalendar(curDate.getYear(),
					curDate.getMonth(), days1 - i + 1);
			SimpleDateFormat formatter = new SimpleDateFormat("MM/dd");
			String str = formatter.format(gc.getTime());

			// The window sets the label spacing: every day for 8, every second day for 15, every
			// fourth for 31 and every tenth for 61, counted back from today. For 61 that gives
			// labels at 0, -10, and so on to -60. At i = 0, (i - 1) is -1, so only the 8-day case
			// labels x = 1, which lies beyond the axis maximum.
			if (Limits == 8)
				renderer.addXTextLabel(-i + 1, str);
			else if (Limits == 15) {
				if ((i - 1) % 2 == 0)
					renderer.addXTextLabel(-i + 1, str);
			} else if (Limits == 31) {
				if ((i - 1) % 4 == 0)
					renderer.addXTextLabel(-i + 1, str);
			} else if (Limits == 61) {
				if ((i - 1) % 10 == 0)
					renderer.addXTextLabel(-i + 1, str);
			}

		}

		// Setting zero numeric labels leaves only the date text labels added above, in place of
		// the count of 7 set earlier.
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
	 * removeDialog drops the dialog the Activity has cached for id 0, so showDialog calls
	 * onCreateDialog again and shows the new message.
	 */
	protected void showBTAlertDialog(String message) {
		this.alertDialogErrMsg = message;
		removeDialog(0);
		showDialog(0);
	}

	/**
	 * Builds the single managed dialog, which cannot be cancelled. Its button closes it and, only
	 * for the pairing message, opens the system Bluetooth settings screen through an explicit
	 * component with the VIEW action.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.warning))
				.setMessage(alertDialogErrMsg)
				.setCancelable(false)
				.setNegativeButton(getResources().getString(R.string.yes),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								if (alertDialogErrMsg
										.equals(getResources()
												.getString(
														R.string.title_pairbluetooth))) {
									// 未配對裝置跳到系統配對選單
									String intentAction = "/";
									Intent intent = new Intent(intentAction);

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

	/**
	 * An indeterminate wait dialog kept in BT_ProgressDialog. BluetoothConnectedThread dismisses
	 * it when it finds the device, fails, or finds no match.
	 */
	protected void Show_BTConnect_ProgressDialog() {

		BT_ProgressDialog = ProgressDialog.show(this,
				getResources().getString(R.string.title_bluetoothconnetct),
				getResources().getString(R.string.title_bluetoothwait), true);
	}

	protected void Dismiss_BTConnect_ProgressDialog() {
		BT_ProgressDialog.dismiss();
	}

	/**
	 * Data_ProgressDialog exists only after the handler has processed message 4.
	 */
	protected void Show_DataConnect_ProgressDialog() {

		Data_ProgressDialog = ProgressDialog.show(this,
				getResources().getString(R.string.title_datatoothconnetct),
				getResources().getString(R.string.title_bluetoothwait), true);
	}

	protected void Dismiss_DataConnect_ProgressDialog() {
		Data_ProgressDialog.dismiss();
	}
	
	/**
	 * Posts an upload body encrypted with AES.encrypt to params[0]. It returns the response text
	 * on HTTP 200 and an empty string otherwise.
	 */
	private class toJSonDataAPI extends AsyncTask<String, String, String> {
		String strUrl;
		String encryptedParams;
		String requestParams;
		int httpStatusCode;

		@Override
		protected String doInBackground(String... params) {
			MyLog.i(TAG, "GetUserDataAPI doInBackground");
			String resultToDisplay = "";
			strUrl = params[0];
			requestParams = params[1];
			MyLog.i(TAG, "requestParams: " + params[1]);
			try {
				encryptedParams = AES.encrypt(params[1], "YOUR_AES_KEY_16B");
			} catch (Exception e2) {
				e2.printStackTrace();
			}

			MyLog.i(TAG, "params[0]: " + params[0]);
			MyLog.i(TAG, "params[1]: " + encryptedParams);
			DefaultHttpClient httpClient = new DefaultHttpClient();
			try {
				String requestURL = strUrl;
				MyLog.i(TAG, "requestURL: " + requestURL);
				HttpPost httppost = new HttpPost(requestURL);
				// The encrypted text is the whole POST body; the server is expected to decrypt it
				// with the same key.
				httppost.setEntity(new StringEntity(encryptedParams));
				HttpResponse httpResponse = httpClient.execute(httppost);
				httpStatusCode = httpResponse.getStatusLine().getStatusCode();
				if (httpStatusCode == HttpStatus.SC_OK) {
					HttpEntity httpEntity = httpResponse.getEntity();
					if (httpEntity != null) {
						MyLog.i(TAG, "get httpEntity");

						resultToDisplay += EntityUtils.toString(httpEntity);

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
			return resultToDisplay;
		}

		/**
		 * On success with a body it only redraws the current list. The new reading appears through
		 * the getJsonData query started alongside the upload.
		 */
		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(String results) {
			MyLog.i(TAG, "GetUserDataAPI onPostExecute");
			// httpStatusCode stays 0 when the request threw before a response, so network failures
			// end in the failure message.
			if (httpStatusCode == HttpStatus.SC_OK) {
				if (results.isEmpty()) {
					MyLog.i(TAG, "No results to display");
				} else {
					MyLog.i(TAG, "results: " + results);
					DisplayView(Limits);
				}

			} else {
				Toast.makeText(Record_BPHP.this, "Upload failed", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Runs the query and hands a non-empty 200 body to parseResults. Any other outcome shows no
	 * message and leaves the list as it was.
	 */
	private class GetUserDataAPI extends AsyncTask<String, String, String> {
		String strUrl;
		String encryptedParams;
		String requestParams;
		int httpStatusCode;
		Context mContext;
		/**
		 * Created with the task, on the UI thread that calls execute. onPreExecute shows it and
		 * onPostExecute dismisses it.
		 */
		private ProgressDialog dialog = new ProgressDialog(Record_BPHP.this);

		@Override
		protected void onPreExecute() {
			dialog.setMessage("Please wait");
			dialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			MyLog.i(TAG, "GetUserDataAPI doInBackground");
			String resultToDisplay = "";
			strUrl = params[0];
			requestParams = params[1];
			MyLog.i(TAG, "requestParams: " + params[1]);
			try {
				encryptedParams = AES.encrypt(params[1], "YOUR_AES_KEY_16B");
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			MyLog.i(TAG, "params[0]: " + params[0]);
			MyLog.i(TAG, "params[1]: " + params[1]);
			DefaultHttpClient httpClient = new DefaultHttpClient();
			try {
				String requestURL = strUrl;
				MyLog.i(TAG, "requestURL: " + requestURL);
				DefaultHttpClient httpClient2 = new DefaultHttpClient();
				// The request always goes to Common.WEB_API_URL, which is also the value
				// getJsonData passes in params[0].
				requestURL = Common.WEB_API_URL;
				MyLog.i("DisplayActivity", "requestURL: " + requestURL);
				HttpPost httppost = new HttpPost(requestURL);
				// 設定加密後的請求內容
				httppost.setEntity(new StringEntity(encryptedParams));
				// 執行POST請求
				HttpResponse httpResponse = httpClient.execute(httppost);
				httpStatusCode = httpResponse.getStatusLine().getStatusCode();
				if (httpStatusCode == HttpStatus.SC_OK) {
					// 將返回值轉成String
					HttpEntity httpEntity = httpResponse.getEntity();
					if (httpEntity != null) {
						MyLog.i(TAG, "get httpEntity");

						resultToDisplay += EntityUtils.toString(httpEntity);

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
			return resultToDisplay;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(String results) {
			dialog.dismiss();
			MyLog.i(TAG, "GetUserDataAPI onPostExecute");
			if (httpStatusCode == HttpStatus.SC_OK) {
				if (results.isEmpty()) {
					MyLog.i(TAG, "No results to display");
				} else {
					MyLog.i(TAG, "results: " + results);
					parseResults(results);
				}

			}
		}
	}

	/**
	 * Searches the bonded devices for one named "Bluetooth BP". For each match it opens an RFCOMM
	 * socket, sends the start command and hands the socket to ConnectedThread. exist records
	 * whether any device matched.
	 */
	private class BluetoothConnectedThread extends Thread {
		private BluetoothSocket btSocket;
		BluetoothAdapter mAdapterThread;
		Set<BluetoothDevice> pairedDevicesThread;
		private boolean exist = false;

		public BluetoothConnectedThread(BluetoothAdapter mAdapter,
				Set<BluetoothDevice> pairedDevices) {
			mAdapterThread = mAdapter;
			pairedDevicesThread = pairedDevices;
		}

		@Override
		public void run() {
			// A null device set ends the thread without dismissing the wait dialog.
			if (pairedDevicesThread != null) {
				exist = false;

				for (BluetoothDevice device : pairedDevicesThread) {
					if (device.getName().equals("Bluetooth BP")) {
						exist = true;
						try {
							// Dismisses the connect dialog before message 4 shows the data dialog,
							// so only one wait dialog is visible.
							Dismiss_BTConnect_ProgressDialog();
							Message msg = new Message();
							msg.what = 4;
							mHandler.sendMessage(msg);

							// createRfcommSocket(int) is a hidden BluetoothDevice method, so it is
							// found by reflection and called with channel 1. Reflection failures
							// are only printed.
							Method m = device.getClass().getMethod(
									"createRfcommSocket",
									new Class[] { int.class });
							btSocket = (BluetoothSocket) m.invoke(device, 1);
							btSocket.connect();
							MyLog.v("BPMeter", "btSocket connected.");
							// The fixed command is written only while started is true, that is,
							// when no reply marker has arrived since the last finished session.
							if (started)
								btSocket.getOutputStream().write(
										new byte[] { (byte) 0xFD, (byte) 0xFD,
												(byte) 0xFA, (byte) 0x05,
												(byte) 0x0D, (byte) 0x0A });
							mConnectedThread = new ConnectedThread(btSocket,
									"1");
							mConnectedThread.start();
						} catch (InvocationTargetException e) {
							e.printStackTrace();
						} catch (NoSuchMethodException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						} catch (IOException e) {
							// A failed connect or write dismisses both wait dialogs and reports
							// message 2.
							e.printStackTrace();
							Dismiss_BTConnect_ProgressDialog();
							Dismiss_DataConnect_ProgressDialog();
							Message msg = new Message();
							msg.what = 2;
							mHandler.sendMessage(msg);
						}
					}
				}

				// No paired device had the expected name, so the user is asked to pair; message 3
				// leads to the settings link in onCreateDialog.
				if (exist == false) {
					Dismiss_BTConnect_ProgressDialog();
					Message msg = new Message();
					msg.what = 3;
					mHandler.sendMessage(msg);
				}
			}
		}

		/**
		 * Closing the socket makes the pending read in ConnectedThread throw, which ends that
		 * thread's loop.
		 */
		public void cancel() {
			try {
				btSocket.close();
			} catch (IOException e) {
				MyLog.e(TAG, "close() of connect socket failed");
			}
		}

	}

	/**
	 * Reads the meter's reply from the socket that BluetoothConnectedThread connected. It parses
	 * result and error frames byte by byte.
	 */
	private class ConnectedThread extends Thread {
		InputStream tmpIn = null;
		OutputStream tmpOut = null;

		public ConnectedThread(BluetoothSocket btSocket, String s) {
			// Get the input and output streams
			try {
				tmpIn = btSocket.getInputStream();
				tmpOut = btSocket.getOutputStream();
			} catch (IOException e) {
				MyLog.e(TAG, "temp sockets not created");

			}
		}

		/**
		 * Each byte becomes a two-digit lowercase hex string. iCount is the position after the
		 * last marker and persists across reads, so a frame split over two reads is still tracked.
		 * Example: bytes fc 78 50 46 give iCount 11 on fc, then 12, 13 and 14, so SYS is 120, DIA
		 * 80 and PUL 70, followed by message 1.
		 */
		public void run() {
			byte[] buffer = new byte[1024]; // buffer store for the stream
			String temp;
			int bytes, iCount = 0; // bytes returned from read()
			// Keep listening to the InputStream until an exception occurs
			ended = false;
			while (true) {
				try {
					// Read from the InputStream
					bytes = tmpIn.read(buffer);
					// End of stream leaves the loop quietly, without dismissing dialogs or posting
					// a message.
					if (bytes == -1) {
						break;
					}
					for (int i = 0; i < bytes; i++) {

						temp = Integer.toHexString(buffer[i] & 0x000000FF);
						if (temp.length() == 1)
							temp = "0" + temp;
						// "fc" sets iCount to 11; after the increment at the end of this step, the
						// next three bytes land at positions 12, 13 and 14.
						if ("fc".equals(temp)) {

							MyLog.i("BPMeter", "量測成功");
							started = false;
							iCount = 11;
						}
						// "fd" sets iCount to 0, so the next byte is checked at position 1 against
						// the listed error codes.
						if ("fd".equals(temp)) {

							MyLog.i("BPMeter", "量測成功");
							started = false;
							iCount = 0;
						}
						// One of these codes right after an "fd" marker is reported as message 5
						// and ends the session.
						if (iCount == 1) {
							if ("05".equals(temp) || "01".equals(temp)
									|| "02".equals(temp) || "03".equals(temp)
									|| "0c".equals(temp) || "0b".equals(temp)) {
								started = false;

								Message msg = new Message();
								msg.what = 5;
								mHandler.sendMessage(msg);
								ended = true;
							}
						}
						// Each value is a single byte, so each reading falls between 0 and 255.
						if (iCount == 12) {
							SysValue = String.valueOf(Long.parseLong(temp, 16));
							MyLog.i("BPMeter", "SYS:" + SysValue);

						}

						if (iCount == 13) {
							DIAValue = String.valueOf(Long.parseLong(temp, 16));
							MyLog.i("BPMeter", "DIA:" + DIAValue);

						}

						if (iCount == 14) {
							PULValue = String.valueOf(Long.parseLong(temp, 16));
							MyLog.i("BPMeter", "PUL:" + PULValue);

							Message msg = new Message();
							msg.what = 1;
							mHandler.sendMessage(msg);
							ended = true;

						}
						iCount++;
					}
					// After a result or an error, this resets the state for the next session and
					// closes the socket. The next read then throws, and the catch below sees ended
					// true and leaves the loop without reporting a lost link.
					if (ended == true) {
						Dismiss_DataConnect_ProgressDialog();
						iCount = 0;
						started = true;
						mBluetoothConnectedThread.cancel();

					}

				} catch (IOException e) {
					e.printStackTrace();
					// An exception before any result means the link dropped, so the user gets
					// message 6. The loop ends in every case.
					if (ended == false) {
						Dismiss_DataConnect_ProgressDialog();

						Message msg = new Message();
						msg.what = 6;
						mHandler.sendMessage(msg);
						started = true;
						mBluetoothConnectedThread.cancel();
					}
					break;

				}

			}

		}

		/**
		 * Closes only the input stream, which makes a pending read throw and so ends run.
		 */
		public void cancel() {
			try {
				tmpIn.close();
			} catch (IOException e) {
				MyLog.e(TAG, "close() of connect socket failed");
			}
		}
	}

	/**
	 * Inflates the layout and passes it to the View overload, so that resource layouts are scaled
	 * too.
	 */
	@Override
	public void setContentView(int layoutResID) {
		View view = View.inflate(this, layoutResID, null);
		setContentView(view);
	}

	/**
	 * Computes the scale on first use and then rescales the whole view tree before attaching it.
	 */
	@Override
	public void setContentView(View view) {
		if (Common.scale == 0) {
			initScreenScale();
		}
		RelayoutTool.relayoutViewHierarchy(view, Common.scale);

		super.setContentView(view);
	}

	/**
	 * Like the View overload, but also scales the supplied layout params.
	 */
	@Override
	public void setContentView(View view, LayoutParams params) {
		if (Common.scale == 0) {
			initScreenScale();
		}
		RelayoutTool.relayoutViewHierarchy(view, Common.scale);
		RelayoutTool.scaleLayoutParams(params, Common.scale);

		super.setContentView(view, params);
	}

	/**
	 * Scale is the screen width over 720 as a float: a 1080-pixel-wide screen gives 1.5, and a
	 * 720-pixel screen gives 1.0.
	 */
	private void initScreenScale() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		Common.scale = (float) metrics.widthPixels / 720;
	}

}
