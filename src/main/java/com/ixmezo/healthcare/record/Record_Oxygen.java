/*
 * Shows blood-oxygen readings from the last 60 days, for the signed-in user or a chosen relative,
 * as a line chart and a three-column table, and lets the signed-in user add a reading. onCreate
 * reads identity from shared preferences, builds the views and starts a server query.
 * GetUserDataAPI then reports back through updateJsonResult, which parses the readings into
 * userOxygenList and draws them with DisplayView for the current Limits. The day-range toggles
 * change Limits, reset the x axis and redraw from the same list without querying again. Saving a
 * value uploads it, and when the upload succeeds the screen waits and queries again.
 */
package com.ixmezo.healthcare.record;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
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
import com.ixmezo.healthcare.common.OnJsonResultListener;
import com.ixmezo.healthcare.connectionAPI.GetUserDataAPI;
import com.ixmezo.healthcare.data.Oxygen;
import com.ixmezo.healthcare.util.JsonUtil;
import com.ixmezo.healthcare.util.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both the query and the upload report back through updateJsonResult, which tells them apart by
 * the action name passed to GetUserDataAPI.
 */
public class Record_Oxygen extends AppCompatActivity implements OnJsonResultListener {

	private int Screen_Height, Screen_Width;
	private String User_PersonNo, User_Bucd, User_Sex, User_Age, User_Updid, User_RoleId, User_DeptId;
	private AlertDialog dialog;
	private EditText oxygen_ET;
	private LineChart chart;
	private SharedPreferences sp, sp_relative;
	private SharedPreferences StandardSP;
	private String RelativeNO, RelativeName, RelativeBucd;
	private ToggleButton Day7_TB, Day14_TB, Day30_TB, Day60_TB;

	private ImageView Standard_Button, Add_Button;
	/**
	 * Sent as i_InputType with every upload, and shared by all instances because it is static.
	 */
	private static String mInputType = "H";
	private Util util;

	private JSONObject jObject;
	/**
	 * Gives the yyyy/MM/dd day keys, such as Datestr and each reading's MeasureDate, that
	 * daysBetween compares.
	 */
	SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd"); // 设置时间格式
	SimpleDateFormat MonthDateformatter = new SimpleDateFormat("MM/dd"); // 设置时间格式
	SimpleDateFormat Time_formatter = new SimpleDateFormat("HH:mm");// 设置时间格式
	/**
	 * Parses the server's MeasureTime strings and also formats the query range and the upload
	 * timestamp, so server times must follow the yyyy/MM/dd HH:mm pattern.
	 */
	SimpleDateFormat Dateformatter = new SimpleDateFormat(
			"yyyy/MM/dd HH:mm");// 设置时间格式

	/**
	 * Datestr is today's date, fixed once in onCreate, and every day offset in DisplayView is
	 * measured from it.
	 */
	private String beginTime, endTime, Datestr;

	private Oxygen tmpOxygen;
	private String MeasureMonthDate, MeasureTime, MeasureValue, MeasureOverType;

	private LinearLayout ValueLayout;
	private LineDataSet OxygenSet;
	/**
	 * Holds the day count plus one, because DisplayView keeps rows with days < Limits; the
	 * starting value 61 covers today and the 60 earlier days that getJsonData asks for.
	 */
	private int Limits = 61;

	/**
	 * userOxygenList holds every parsed reading in server order; Chart_data is rebuilt by each
	 * DisplayView call and holds only in-range, non-zero readings.
	 */
	private ArrayList<Oxygen> userOxygenList = new ArrayList<Oxygen>();
	private ArrayList<Oxygen> Chart_data = new ArrayList<Oxygen>();

	/**
	 * Acts only when a button becomes checked; the setChecked(false) calls on the other three fire
	 * this listener again with isChecked false, which does nothing. Unchecking the active button
	 * leaves Limits unchanged, so the last view stays on screen. For example, checking the 14-day
	 * button sets Limits to 15, sets the axis to -14..0 and shows rows with days 0 to 14.
	 */
	private CompoundButton.OnCheckedChangeListener tbCheckedChangeListener = new CompoundButton.OnCheckedChangeListener()
	{
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		{
			switch (buttonView.getId())
			{
				case R.id.toggleButton_7day:
					if (isChecked)
					{
						Limits = 8;
						XAxisSetting(Limits);
						DisplayView(Limits);
						Day14_TB.setChecked(false);
						Day30_TB.setChecked(false);
						Day60_TB.setChecked(false);
					}
					break;
				case R.id.toggleButton_14day:
					if (isChecked)
					{
						Limits = 15;
						XAxisSetting(Limits);
						DisplayView(Limits);
						Day7_TB.setChecked(false);
						Day30_TB.setChecked(false);
						Day60_TB.setChecked(false);
					}
					break;
				case R.id.toggleButton_30day:
					if (isChecked)
					{
						Limits = 31;
						XAxisSetting(Limits);
						DisplayView(Limits);
						Day7_TB.setChecked(false);
						Day14_TB.setChecked(false);
						Day60_TB.setChecked(false);
					}
					break;
				case R.id.toggleButton_60day:
					if (isChecked)
					{
						Limits = 61;
						XAxisSetting(Limits);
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

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_oxygen);

		sp = getSharedPreferences("DATA", 0);
		// Identity values come from the "DATA" preferences and fall back to empty strings when
		// missing.
		User_PersonNo = sp.getString("userId", "");
		User_Bucd = sp.getString("bucd", "");
		User_Sex = sp.getString("Sex", "");
		User_Age = sp.getString("Age", "");
		User_Updid = sp.getString("Updid", "");
		User_RoleId = sp.getString("RoleId", "");
		User_DeptId = sp.getString("deptId", "");

		StandardSP = getSharedPreferences("Standard_" + User_Bucd, 0);

		sp_relative = getSharedPreferences("RelativeDATA", 0);
		// Falls back to the user's own number, so with no relative chosen the screen queries the
		// user's own readings.
		RelativeNO = sp_relative.getString("RelativeNO", User_PersonNo);
		RelativeName = sp_relative.getString("RelativeName", "");
		// Requires RelativeNO to have at least four characters; a shorter value makes substring
		// throw StringIndexOutOfBoundsException.
		RelativeBucd = RelativeNO.substring(0, 4);

		Date date = new Date(System.currentTimeMillis());
		Datestr = formatter.format(date);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		Screen_Height = dm.heightPixels;
		Screen_Width = dm.widthPixels;

		util = new Util(this);
		// Init must come before Event, which sets listeners on buttons that Init looks up.
		// getJsonData comes last so the chart and table exist before its callback draws.
		Init();
		Event();
		getJsonData();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	private void Init()
	{
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		TextView toolbar_Title = (TextView) findViewById(R.id.toolbar_title);
		toolbar_Title.setText(" ");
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

		chart = (LineChart) findViewById(R.id.chart);

		ValueLayout = (LinearLayout) findViewById(R.id.ValueLayout);

		Standard_Button = (ImageView) findViewById(R.id.standard);
		Add_Button = (ImageView) findViewById(R.id.record_add);
		// The add button is hidden while a relative is shown, because Upload always files readings
		// under User_PersonNo.
		if (!User_PersonNo.equals(RelativeNO))
		{
			Add_Button.setVisibility(View.INVISIBLE);
		}

		ChartSetting();
	}

	private void ChartSetting()
	{
		chart.setNoDataText("无量测资料");
		chart.setNoDataTextColor(getResources().getColor(R.color.black));
		chart.getDescription().setEnabled(false);
		// The chart only displays data; turning off touch removes zoom, drag and highlight.
		chart.setEnabled(false);
		chart.setTouchEnabled(false);

		Legend l = chart.getLegend();
		// 字体的大小
		l.setTextSize(16);
		l.setFormSize(15);
		// 图例项之间的水平间距
		l.setXEntrySpace(50);

		XAxisSetting(Limits);

		YAxis leftAxis = chart.getAxisLeft();
		leftAxis.removeAllLimitLines(); // 移除所有限制线
		// The y axis is fixed at 60 to 100 whatever values come back.
		leftAxis.setAxisMaximum(100f);// 设置最大值
		leftAxis.setAxisMinimum(60f);// 设置最小值
		leftAxis.enableGridDashedLine(10f, 10f, 0f);// 网格线使用虚线
		leftAxis.setDrawZeroLine(false);

		YAxis rightAxis = chart.getAxisRight();
		rightAxis.setEnabled(false);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case android.R.id.home:
			finish();
			break;
		// Each tap builds a new dialog and overwrites the oxygen_ET and dialog fields, so later
		// code refers to the most recent dialog.
		case R.id.add:
			View outerView = LayoutInflater.from(this).inflate(R.layout.record_oxygen_add,
					null);
			TextView Date1 = (TextView) outerView.findViewById(R.id.textdate1);
			Date1.setText(Datestr);
			LinearLayout Save = (LinearLayout) outerView.findViewById(R.id.Save);

			oxygen_ET = (EditText) outerView.findViewById(R.id.editText1);
			ImageView btn1 = (ImageView) outerView.findViewById(R.id.imageView1);

			AlertDialog.Builder builder = new AlertDialog.Builder(
					Record_Oxygen.this);
			builder.setView(outerView);
			dialog = builder.create();
			dialog.show();

			Save.setOnClickListener(new View.OnClickListener()
			{
				private String oxygen_Data;

				@Override
				public void onClick(View v)
				{
					oxygen_Data = oxygen_ET.getText().toString();
					// Only an empty field is rejected; any other text is uploaded as typed.
					if (!oxygen_Data.equals(""))
					{
						util.Show_UploadProgressDialog();
						Upload(oxygen_Data);
						// The input dialog closes at once, while the progress dialog stays open
						// until updateJsonResult handles the upload reply.
						dialog.dismiss();
					}
					else
						Toast.makeText(Record_Oxygen.this, "栏位不能为空", Toast.LENGTH_LONG)
								.show();
				}
			});
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	private void Event()
	{
		Standard_Button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				View outerView = LayoutInflater.from(Record_Oxygen.this).inflate(
						R.layout.recordoxy_dialog_form, null);
				AlertDialog.Builder builder = new AlertDialog.Builder(
						Record_Oxygen.this);
				builder.setView(outerView);
				builder.create().show();
			}
		});

		Add_Button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

			}
		});
	}

	/**
	 * Wraps the value in a one-item measurement list under code M16, stamps it with the current
	 * time and the user's profile fields, and posts it as InsMeasureData.
	 */
	private void Upload(String Value)
	{
		Date date = new Date(System.currentTimeMillis());
		String RegDate = Dateformatter.format(date); // 取得目前日期時間

		JsonUtil jUtil = new JsonUtil();
		JSONObject obj = new JSONObject();
		String myJsonString = "";
		JSONArray MeaList = new JSONArray();

		try
		{
			obj.put("MeasureId", "M16");
			obj.put("i_value", Value);
			obj.put("i_RLHand", "");
			obj.put("i_InputType", mInputType);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		MeaList.put(obj);
		myJsonString = jUtil.InsMeasureData(User_PersonNo, RegDate, User_Sex,
				User_Age, User_Updid, User_RoleId, User_DeptId, MeaList);
		new GetUserDataAPI(this).execute("InsMeasureData", myJsonString);
	}

	private void XAxisSetting(int limits)
	{
		// Axis labels are produced by NameAxisValueFormatter from the negative day offsets used as
		// x values.
		NameAxisValueFormatter formatter = new NameAxisValueFormatter(chart, "BPHP");

		XAxis xAxis = chart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setDrawAxisLine(false);
		xAxis.setDrawGridLines(false); // 格線
		xAxis.setTextSize(10);
		xAxis.setValueFormatter(formatter);
		// Forces exactly seven evenly spaced labels. The maximum is 0 because today has offset 0
		// and earlier days are negative.
		xAxis.setLabelCount(7, true);// 顯示出的標籤數量
		xAxis.setAxisMaximum(0f);

		// The minimum is -(limits - 1), so the axis spans limits days inclusive; 31 gives -30..0.
		// Any other value keeps the previous minimum.
		if (limits == 61)
		{
			xAxis.setAxisMinimum(-60f); // 曲線顯示範圍(用整數數字計算)
		}
		else if (limits == 31)
		{
			xAxis.setAxisMinimum(-30f);
		}
		else if (limits == 15)
		{
			xAxis.setAxisMinimum(-14f);
		}
		else if (limits == 8)
		{
			xAxis.setAxisMinimum(-7f);
		}
	}

	/**
	 * Rebuilds the table and the chart from userOxygenList, keeping readings fewer than limits
	 * days old.
	 */
	private void DisplayView(int limits)
	{
		Chart_data.clear();
		ValueLayout.removeAllViews(); // 清除PanelView
		ArrayList<Entry> DataValues = new ArrayList<Entry>();
		Util myutil = new Util();

		for (int i = 0; i < userOxygenList.size(); i++)
		{
			int days = myutil.daysBetween(userOxygenList.get(i).getMeasureDate(),
					Datestr); // 日期差距

			MeasureMonthDate = userOxygenList.get(i).getMeasureMonthDate();
			MeasureTime = userOxygenList.get(i).getMeasureTime();
			MeasureValue = userOxygenList.get(i).getOxygenValue();
			MeasureOverType = userOxygenList.get(i).getOxygenOverType();

			// With limits 8, readings 0 to 7 days old pass and an 8-day-old one is skipped.
			if (days < limits)
			{
				// Zero readings still get a table row but are kept off the chart. A non-numeric
				// value makes parseDouble throw NumberFormatException.
				if (Double.parseDouble(MeasureValue) != 0)
					Chart_data.add(userOxygenList.get(i));

				TableRow DataTR = new TableRow(this);
				// Each of the three cells takes a third of the screen width, and the value cell is
				// styled by its OverType instead of "M".
				myutil.setView(this, DataTR, MeasureMonthDate, Screen_Width / 3, 0,
						Color.WHITE, "M");
				myutil.setView(this, DataTR, MeasureTime, Screen_Width / 3, 0,
						Color.WHITE, "M");
				myutil.setView(this, DataTR, MeasureValue, Screen_Width / 3, 0,
						Color.WHITE, MeasureOverType);
				ValueLayout.addView(DataTR, new TableLayout.LayoutParams());
			}
		}

		// 曲線圖給值
		int oldday = -1;
		// Walks Chart_data from the end and adds a point only when the day differs from the one
		// just added, so the chart has one point per day, taken from the last reading of that day
		// in list order. Only adjacent readings are compared. For example, [day 3 a, day 3 b, day
		// 1 c] gives c at -1 and b at -3, and a is skipped.
		int Chartsize = Chart_data.size();
		while (Chartsize > 0)
		{
			// 日期差距
			int days = myutil.daysBetween(
					Chart_data.get(Chartsize - 1).getMeasureDate(), Datestr);

			if (oldday != days)
			{
				float DataValue = Float.parseFloat(Chart_data.get(Chartsize - 1)
						.getOxygenValue());
				DataValues.add(new Entry((float) -days, DataValue));
				oldday = days;
			}
			Chartsize--;
		}

		// An existing data set is updated in place. When no points are in range, its old values
		// are left as they were.
		if (chart.getData() != null && chart.getData().getDataSetCount() > 0)
		{
			if (DataValues.size() > 0)
			{
				OxygenSet = (LineDataSet) chart.getData().getDataSetByIndex(0);
				OxygenSet.setValues(DataValues);
			}

			chart.getData().notifyDataChanged();
			chart.notifyDataSetChanged();
			chart.invalidate();
		}
		else
		{
			ArrayList<ILineDataSet> DataSets = new ArrayList<ILineDataSet>();

			// With no points, the LineData has no data sets, so the next call again takes this
			// branch and builds a new data object.
			if (DataValues.size() > 0)
			{
				OxygenSet = new LineDataSet(DataValues, "血氧");
				myutil.settingLineDataSet(OxygenSet,
						getResources().getColor(R.color.line_blue));
				DataSets.add(OxygenSet); // add the datasets
			}

			// create a data object with the datasets
			LineData data = new LineData(DataSets);
			chart.setData(data);
			chart.invalidate();
		}

	}

	/**
	 * Asks for M16 readings of RelativeNO, the person being viewed, from exactly 60 days before
	 * now up to now.
	 */
	private void getJsonData()
	{
		Calendar calendar = Calendar.getInstance();
		Date curDate = calendar.getTime();
		endTime = Dateformatter.format(curDate);
		calendar.add(Calendar.DATE, -60);
		Date preDate = calendar.getTime();
		beginTime = Dateformatter.format(preDate);

		JsonUtil jUtil = new JsonUtil();
		JSONObject obj = new JSONObject();
		String myJsonString = "";
		JSONArray MeaList = new JSONArray();
		try
		{
			obj.put("MeasureId", "M16");
			MeaList.put(obj);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		myJsonString = jUtil.QueryMeasureData(RelativeNO, beginTime, endTime,
				MeaList);
		new GetUserDataAPI(this).execute("QueryMeasureData", myJsonString);
	}

	@Override
	public void updateJsonResult(String Action, String jsondata)
	{
		if (Action.equals("QueryMeasureData"))
		{
			// Cleared before parsing so a repeat query replaces the readings rather than adding to
			// them.
			userOxygenList.clear();
			String MeasureID, MeasureTime, MeaValue, OverType;
			Date date;
			String MeasureDate;
			try
			{
				jObject = new JSONObject(jsondata);
				String Result = jObject.getString("Result");
				// Only "A01" counts as success. Any other result leaves the list empty, and the
				// DisplayView call below then clears the table.
				if (Result.equals("A01"))
				{
					JSONArray JsonArrayADL = jObject.getJSONArray("List");
					for (int i = 0; i < JsonArrayADL.length(); i++)
					{
						JSONObject Json = JsonArrayADL.getJSONObject(i);
						MeasureID = Json.getString("MeasureID");
						MeasureTime = Json.getString("MeasureTime");
						MeaValue = Json.getString("MeaValue");
						OverType = Json.getString("OverType");
						try
						{
							// Each timestamp is split into a day key for daysBetween, an HH:mm
							// time and an MM/dd label for the table.
							date = Dateformatter.parse(MeasureTime);
						}
						catch (ParseException e)
						{
							e.printStackTrace();
							date = null;
						}
						MeasureDate = formatter.format(date);

						tmpOxygen = new Oxygen();
						tmpOxygen.setMeasureDate(MeasureDate);
						tmpOxygen.setMeasureTime(Time_formatter.format(date));
						tmpOxygen.setMeasureMonthDate(MonthDateformatter.format(date));
						tmpOxygen.setOxygenValue(MeaValue);
						tmpOxygen.setOxygenOverType(OverType);
						userOxygenList.add(tmpOxygen);
					}
				}
				DisplayView(Limits);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			try
			{
				jObject = new JSONObject(jsondata);
				String Result = jObject.getString("Result");
				if (Result.equals("A01"))
				{
					// Runs the wait on a separate thread so the sleep does not block the screen.
					// After it, the progress dialog closes and getJsonData reloads the data.
					Thread thread = new Thread()
					{
						@Override
						public void run()
						{
							try
							{
								Thread.sleep(10500); // 等待後再重新讀取資料
							}
							catch (InterruptedException e)
							{
								e.printStackTrace();
							}
							// A screen destroyed during the wait (rotated or closed) is left alone; its windows are gone.
							if (Record_Oxygen.this.isDestroyed()) return;
							util.Dismiss_UploadProgressDialog();
							dialog.dismiss();
							getJsonData();
						}
					};
					thread.start();
				}
				else
				{
					// An upload reply other than "A01" only closes the progress dialog; nothing is
					// shown and no query follows.
					util.Dismiss_UploadProgressDialog();
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				// An unparseable upload reply is handled the same way, closing the progress dialog
				// without querying again.
				util.Dismiss_UploadProgressDialog();
			}
		}
	}
}
