/*
 * Shows and records blood-lipid readings for one person. Picking an item in the spinner sets a
 * measure code and fetches the last 60 days from the server. The reply fills a list, which the
 * day-range toggles filter into a value table and a line chart. The activity is the
 * OnJsonResultListener for every GetUserDataAPI call it starts, so query and upload replies both
 * come back through updateJsonResult and are told apart by service name. New readings are entered
 * in a dialog from the options menu and uploaded under the user's own number, while queries use
 * the relative number read from preferences.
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
import android.widget.AdapterView;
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
import com.ixmezo.healthcare.connectionAPI.GetUserDataAPI;
import com.ixmezo.healthcare.data.BloodLipid;
import com.ixmezo.healthcare.util.JsonUtil;
import com.ixmezo.healthcare.util.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Record_BloodLipid extends AppCompatActivity implements OnJsonResultListener {

	/**
	 * The "DATA" preferences file, read once in onCreate for the user fields below. Those fields
	 * are sent with every upload.
	 */
	private SharedPreferences sp;
	private String User_PersonNo;
	private String User_Bucd;
	private String User_Sex;
	private String User_Age;
	private String User_DeptId;
	private String User_RoleId;
	private String User_Updid;

	/**
	 * Person whose readings are queried; onCreate defaults it to User_PersonNo when no relative is
	 * stored.
	 */
	private String RelativeNO = null;
	private String RelativeName = null;
	private String RelativeBucd = null;

	/**
	 * Scratch object filled for each list item while a query reply is parsed, then added to
	 * userBloodLipidList.
	 */
	private BloodLipid tmpBloodLipid;

	/**
	 * formatter gives the "yyyy/MM/dd" day string that DisplayView compares against Datestr. The
	 * other two give the table's date and time columns.
	 */
	SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
	SimpleDateFormat MonthDateformatter = new SimpleDateFormat("MM/dd");
	SimpleDateFormat Time_formatter = new SimpleDateFormat("HH:mm");
	/**
	 * Today's date as "yyyy/MM/dd", set once in onCreate, so day offsets stay relative to the day
	 * the screen was opened.
	 */
	private String Datestr;
	private ToggleButton Day7_TB, Day14_TB, Day30_TB, Day60_TB;
	/**
	 * Y-axis range, reset by the spinner for each measure code and applied the next time
	 * ChartSetting runs.
	 */
	private float MaxValue = 12, MinValue = 0;

	private int Screen_Width;
	private int Screen_Height;

	private LineChart chart;
	private LineDataSet BloodLipidSet;
	private JSONObject jObject;

	/**
	 * Per-row temporaries that DisplayView overwrites on each loop pass.
	 */
	private String MeasureMonthDate;
	private String MeasureTime;
	private String MeasureValue;
	private String MeasureOverType;

	/**
	 * Every reading from the last query reply, unfiltered; cleared at the start of each
	 * QueryMeasureData reply.
	 */
	private ArrayList<BloodLipid> userBloodLipidList = new ArrayList<BloodLipid>();
	/**
	 * Readings inside the current day range with a non-zero value; rebuilt by each DisplayView
	 * call.
	 */
	private ArrayList<BloodLipid> Chart_data = new ArrayList<BloodLipid>();
	/**
	 * Day-range size plus one (8, 15, 31 or 61). DisplayView keeps readings fewer than this many
	 * days old, and XAxisSetting maps it to an axis minimum.
	 */
	private int Limits = 61;
	private String beginTime;
	private String endTime;
	/**
	 * Format of the query window bounds and upload timestamps, and also the format expected for
	 * MeasureTime in replies.
	 */
	SimpleDateFormat Dateformatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");

	private ImageView Standard_Button, Add_Button;
	/**
	 * Current measure code and its display title. Both stay null until the spinner reports its
	 * first selection.
	 */
	private String BloodLipidType, BloodLipidTypeStr;
	/**
	 * Reference limits, stored per business code in a "Standard_" + User_Bucd preferences file and
	 * read by the standards dialog.
	 */
	private SharedPreferences StandardSP;
	private LinearLayout ValueLayout;

	// 血脂項目：總膽固醇(Cholesterol)、三酸甘油酯(Triglyceride)、高密度蛋白
	// (High-density lipoprotein)、低密度蛋白(Low-density lipoprotein)、尿酮(Ketone)
	private Spinner TypeSpinner;

	/**
	 * The most recent add-reading dialog; a successful upload dismisses it.
	 */
	private AlertDialog dialog;
	private Util util;

	/**
	 * Reads the user and relative identity from preferences, records today's date and the screen
	 * size, then builds the views. Init must run before Event, because Event registers listeners
	 * on the views Init looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_bloodlipid);

		sp = getSharedPreferences("DATA", MODE_PRIVATE);
		User_PersonNo = sp.getString("userId", "");
		User_Bucd = sp.getString("bucd", "");
		User_Sex = sp.getString("Sex", "");
		User_Age = sp.getString("Age", "");
		User_Updid = sp.getString("Updid", "");
		User_RoleId = sp.getString("RoleId", "");
		User_DeptId = sp.getString("deptId", "");
		// A separate limits file per business code, so users from different codes read different
		// reference ranges.
		StandardSP = getSharedPreferences("Standard_" + User_Bucd,
				MODE_PRIVATE);

		SharedPreferences spNOName = getSharedPreferences("RelativeDATA",
				MODE_PRIVATE);
		// Without a stored relative, queries fall back to the logged-in user's own number.
		RelativeNO = spNOName.getString("RelativeNO", User_PersonNo);
		RelativeName = spNOName.getString("RelativeName", "");

		// Expects RelativeNO to have at least four characters; a shorter value makes substring
		// throw here.
		RelativeBucd = RelativeNO.substring(0, 4);

		Date curDate = new Date(System.currentTimeMillis());// 獲取當前時間
		Datestr = formatter.format(curDate);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// Screen_Width is later split into thirds for the three table columns.
		Screen_Height = metric.heightPixels; // 螢幕高度（像素）
		Screen_Width = metric.widthPixels; // 螢幕寬度（像素）

		util = new Util(this);

		Init();
		Event();

	}

	/**
	 * Looks up the toolbar, toggles, spinner, chart and containers, then applies the chart's
	 * initial look using the starting Limits of 61.
	 */
	private void Init() {
		Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
		TextView mTitle = (TextView) findViewById(R.id.toolbar_title);
		mTitle.setText(" ");

		setSupportActionBar(mToolbar);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true); // 左上角的圖標是否顯示
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		// All four toggles share one listener, which tells them apart by view id.
		Day7_TB = (ToggleButton) findViewById(R.id.toggleButton_7day);
		Day7_TB.setOnCheckedChangeListener(tbCheckedChangeListener);

		Day14_TB = (ToggleButton) findViewById(R.id.toggleButton_14day);
		Day14_TB.setOnCheckedChangeListener(tbCheckedChangeListener);

		Day30_TB = (ToggleButton) findViewById(R.id.toggleButton_30day);
		Day30_TB.setOnCheckedChangeListener(tbCheckedChangeListener);

		Day60_TB = (ToggleButton) findViewById(R.id.toggleButton_60day);
		Day60_TB.setOnCheckedChangeListener(tbCheckedChangeListener);

		// The spinner position decides the measure code in Event: positions 0 to 4 map to M30,
		// M31, M32, M45 and M33.
		TypeSpinner = (Spinner) findViewById(R.id.spinner1); // 血脂項目選單
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item,
                 getResources().getStringArray(R.array.BloodLipid));

		TypeSpinner.setAdapter(adapter);

		chart = (LineChart) findViewById(R.id.chart);
		ValueLayout = (LinearLayout) findViewById(R.id.ValueLayout);
		Standard_Button = (ImageView) findViewById(R.id.standard);
		Add_Button = (ImageView) findViewById(R.id.record_add);
		// Runs last, because ChartSetting needs chart to be assigned.
		ChartSetting();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Home closes the screen. The add item opens an entry dialog, and every path still returns the
	 * superclass result.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		case android.R.id.home:
			finish();
			break;
		case R.id.add:

			// Each tap inflates a fresh form and replaces the dialog field, so only the latest
			// dialog is dismissed after a successful upload.
			LayoutInflater vf = LayoutInflater.from(this);
			View view_DF = vf.inflate(R.layout.record_bloodlipid_add, null);
			((TextView) view_DF.findViewById(R.id.textdate1)).setText(Datestr);

			final LinearLayout Save = (LinearLayout) view_DF
					.findViewById(R.id.Save);
			final EditText triglyceride_ET = (EditText) view_DF
					.findViewById(R.id.triglyceride_et);
			final EditText cholesterol_ET = (EditText) view_DF
					.findViewById(R.id.cholesterol_et);
			final EditText highdensitylipoprotein_ET = (EditText) view_DF
					.findViewById(R.id.highdensitylipoprotein_et);
			final EditText lowdensitylipoprotein_ET = (EditText) view_DF
					.findViewById(R.id.lowdensitylipoprotein_et);
			final EditText ketone_ET = (EditText) view_DF
					.findViewById(R.id.ketone_et);

			ImageView cancel = (ImageView) view_DF.findViewById(R.id.imageView1);

			AlertDialog.Builder builder = new AlertDialog.Builder(Record_BloodLipid.this);
			builder.setView(view_DF);
			dialog = builder.create();
			dialog.show();

			// Empty fields are allowed individually; only a form with all five empty is rejected
			// with a toast.
			Save.setOnClickListener(new View.OnClickListener() {
				private String triglyceride_Data;
				private String bodyfat_Data;
				private String highdensitylipoprotein_Data;
				private String lowdensitylipoprotein_Data;
				private String ketone_Data;

				@Override
				public void onClick(View arg0) {

					triglyceride_Data = triglyceride_ET.getText().toString();
					// Holds the cholesterol field's text, passed to Upload in the Cholesterol_Data
					// position.
					bodyfat_Data = cholesterol_ET.getText().toString();
					highdensitylipoprotein_Data = highdensitylipoprotein_ET
							.getText().toString();
					lowdensitylipoprotein_Data = lowdensitylipoprotein_ET
							.getText().toString();
					ketone_Data = ketone_ET.getText().toString();

					if (triglyceride_Data.equals("")
							&& bodyfat_Data.equals("")
							&& highdensitylipoprotein_Data.equals("")
							&& lowdensitylipoprotein_Data.equals("")
							&& ketone_Data.equals("")) {
						Toast.makeText(
								Record_BloodLipid.this,
								getResources().getString(
										R.string.HealthRecord_error2),
								Toast.LENGTH_LONG).show();
					} else {
						// The progress dialog opened here is closed only in updateJsonResult's
						// upload branch, whether the upload succeeds or fails.
						util.Show_UploadProgressDialog();
						Upload(triglyceride_Data, bodyfat_Data,
								highdensitylipoprotein_Data,
								lowdensitylipoprotein_Data, ketone_Data);

					}
				}
			});

			break;
			
		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Applies legend, axis and Y-range settings to the chart. DisplayView calls it again on every
	 * redraw, so a new MinValue/MaxValue or Limits takes effect then. Touch is disabled, so the
	 * chart is display only.
	 */
	private void ChartSetting() {

		chart.setNoDataText("无量测资料");
		chart.setNoDataTextColor(getResources().getColor(R.color.black));
		chart.getDescription().setEnabled(false);
		chart.setEnabled(false);
		chart.setTouchEnabled(false);

		Legend legend = chart.getLegend();
		legend.setTextSize(16f);
		legend.setFormSize(15f);
		legend.setXEntrySpace(50f);

		// Uses the field Limits, so the X range follows the last toggle that was checked.
		XAxisSetting(Limits);

		YAxis leftAxis = chart.getAxisLeft();
		leftAxis.removeAllLimitLines();
		// Left-axis bounds come from the fields the spinner last set; the right axis is hidden.
		leftAxis.setAxisMaximum(MaxValue);
		leftAxis.setAxisMinimum(MinValue);
		leftAxis.enableGridDashedLine(10f, 10f, 0f);
		leftAxis.setDrawZeroLine(false);

		YAxis rightAxis = chart.getAxisRight();
		rightAxis.setEnabled(false);

	}

	/**
	 * X values are negative day offsets, with today at 0. Limits 61 → −60..0, 31 → −30..0, 15 →
	 * −14..0 and 8 → −7..0; any other value keeps the previous minimum.
	 */
	private void XAxisSetting(int Limits) {
		NameAxisValueFormatter xAxisFormatter = new NameAxisValueFormatter(chart,
				"BPHP");

		XAxis xAxis = chart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setDrawAxisLine(false);
		xAxis.setDrawGridLines(false);
		xAxis.setTextSize(10);
		xAxis.setValueFormatter(xAxisFormatter);
		// Forces exactly seven labels across whichever range is set.
		xAxis.setLabelCount(7, true);
		xAxis.setAxisMaximum(0f);
		if (Limits == 61) {
			xAxis.setAxisMinimum(-60f);
		} else if (Limits == 31) {
			xAxis.setAxisMinimum(-30f);
		} else if (Limits == 15) {
			xAxis.setAxisMinimum(-14f);
		} else if (Limits == 8) {
			xAxis.setAxisMinimum(-7f);
		}

	}

	/**
	 * Wires the standards dialog and the spinner. Changing the spinner is what triggers each data
	 * fetch.
	 */
	private void Event() {
		// Builds a reference-range table for the current code from StandardSP. Keys are the Common
		// prefix plus the code plus a two-digit band suffix, for example ValueULimit + "M3103" for
		// the third M31 band. Missing keys read as "", so a band shows just "~". BloodLipidType
		// must be set before this runs, since equals is called on it.
		Standard_Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView type, BloodLipid_Low, BloodLipid_LittleLow, BloodLipid_Normal, BloodLipid_LittleHigh, BloodLipid_High, BloodLipid_TooHigh;
				LayoutInflater vf = LayoutInflater
						.from(Record_BloodLipid.this);
				View view_DF = vf.inflate(
						R.layout.recordbloodlipid_dialog_form, null);
				type = (TextView) view_DF.findViewById(R.id.type);
				BloodLipid_Low = (TextView) view_DF
						.findViewById(R.id.BloodLipid_Low);
				BloodLipid_LittleLow = (TextView) view_DF
						.findViewById(R.id.BloodLipid_LittleLow);
				BloodLipid_Normal = (TextView) view_DF
						.findViewById(R.id.BloodLipid_Normal);
				BloodLipid_LittleHigh = (TextView) view_DF
						.findViewById(R.id.BloodLipid_LittleHigh);
				BloodLipid_High = (TextView) view_DF
						.findViewById(R.id.BloodLipid_High);
				TableRow tableRow8 = (TableRow) view_DF
						.findViewById(R.id.tableRow8);
				BloodLipid_TooHigh = (TextView) view_DF
						.findViewById(R.id.BloodLipid_TooHigh);

				// Each band row shows "lower~upper". The five-band codes differ only in which
				// value the ">" row uses.
				if (BloodLipidType.equals("M30")) {

					type.setText(BloodLipidTypeStr);
					String SValueULimit, SValueLLimit, BValueULimit, BValueLLimit, CValueULimit, CValueLLimit, DValueULimit, DValueLLimit, EValueULimit, EValueLLimit, FValueULimit;
					SValueULimit = StandardSP.getString(
							Common.KEY_Standard_ValueULimit + "M3001", "");
					SValueLLimit = StandardSP.getString(
							Common.KEY_Standard_ValueLLimit + "M3001", "");
					BValueULimit = StandardSP.getString(
							Common.KEY_Standard_ValueULimit + "M3002", "");
					BValueLLimit = StandardSP.getString(
							Common.KEY_Standard_ValueLLimit + "M3002", "");
					CValueULimit = StandardSP.getString(
							Common.KEY_Standard_ValueULimit + "M3003", "");
					CValueLLimit = StandardSP.getString(
							Common.KEY_Standard_ValueLLimit + "M3003", "");
					DValueULimit = StandardSP.getString(
							Common.KEY_Standard_ValueULimit + "M3004", "");
					DValueLLimit = StandardSP.getString(
							Common.KEY_Standard_ValueLLimit + "M3004", "");
					EValueULimit = StandardSP.getString(
							Common.KEY_Standard_ValueULimit + "M3005", "");
					EValueLLimit = StandardSP.getString(
							Common.KEY_Standard_ValueLLimit + "M3005", "");
					FValueULimit = StandardSP.getString(
							Common.KEY_Standard_ValueULimit + "M3006", "");

					BloodLipid_Low.setText(SValueLLimit + "~" + SValueULimit);
					BloodLipid_LittleLow
							.setText(BValueLLimit + "~" + BValueULimit);
					BloodLipid_Normal
							.setText(CValueLLimit + "~" + CValueULimit);
					BloodLipid_LittleHigh.setText(DValueLLimit + "~"
							+ DValueULimit);
					BloodLipid_High.setText(EValueLLimit + "~" + EValueULimit);
					// For M30 the last row shows the upper limit of band 06. M31, M32 and M45 use
					// band 06's lower limit instead.
					BloodLipid_TooHigh.setText(">" + FValueULimit);
					tableRow8.setVisibility(View.VISIBLE);

				} else if (BloodLipidType.equals("M31")) {

					type.setText(BloodLipidTypeStr);
					String SValueULimit, SValueLLimit, BValueULimit, BValueLLimit, CValueULimit, CValueLLimit, DValueULimit, DValueLLimit, EValueULimit, EValueLLimit, FValueULimit, FValueLLimit;

					SValueULimit = StandardSP.getString(
							Common.KEY_Standard_ValueULimit + "M3101", "");
					SValueLLimit = StandardSP.getString(
							Common.KEY_Standard_ValueLLimit + "M3101", "");
					BValueULimit = StandardSP.getString(
							Common.KEY_Standard_ValueULimit + "M3102", "");
					BValueLLimit = StandardSP.getString(
							Common.KEY_Standard_ValueLLimit + "M3102", "");
					CValueULimit = StandardSP.getString(
							Common.KEY_Standard_ValueULimit + "M3103", "");
					CValueLLimit = StandardSP.getString(
							Common.KEY_Standard_ValueLLimit + "M3103", "");
					DValueULimit = StandardSP.getString(
							Common.KEY_Standard_ValueULimit + "M3104", "");
					DValueLLimit = StandardSP.getString(
							Common.KEY_Standard_ValueLLimit + "M3104", "");
					EValueULimit = StandardSP.getString(
							Common.KEY_Standard_ValueULimit + "M3105", "");
					EValueLLimit = StandardSP.getString(
							Common.KEY_Standard_ValueLLimit + "M3105", "");
					FValueULimit = StandardSP.getString(
							Common.KEY_Standard_ValueULimit + "M3106", "");
					FValueLLimit = StandardSP.getString(
							Common.KEY_Standard_ValueLLimit + "M3106", "");

					BloodLipid_Low.setText(SValueLLimit + "~" + SValueULimit);
					BloodLipid_LittleLow
							.setText(BValueLLimit + "~" + BValueULimit);
					BloodLipid_Normal
							.setText(CValueLLimit + "~" + CValueULimit);
					BloodLipid_LittleHigh.setText(DValueLLimit + "~"
							+ DValueULimit);
					BloodLipid_High.setText(EValueLLimit + "~" + EValueULimit);
					BloodLipid_TooHigh.setText(">" + FValueLLimit);
					tableRow8.setVisibility(View.VISIBLE);

				} else if (BloodLipidType.equals("M32")) {

					type.setText(BloodLipidTypeStr);
					String SValueULimit, SValueLLimit, BValueULimit, BValueLLimit, CValueULimit, CValueLLimit, DValueULimit, DValueLLimit, EValueULimit, EValueLLimit, FValueULimit, FValueLLimit;

					SValueULimit = StandardSP.getString(
							Common.KEY_Standard_ValueULimit + "M3201", "");
					SValueLLimit = StandardSP.getString(
							Common.KEY_Standard_ValueLLimit + "M3201", "");
					BValueULimit = StandardSP.getString(
							Common.KEY_Standard_ValueULimit + "M3202", "");
					BValueLLimit = StandardSP.getString(
							Common.KEY_Standard_ValueLLimit + "M3202", "");
					CValueULimit = StandardSP.getString(
							Common.KEY_Standard_ValueULimit + "M3203", "");
					CValueLLimit = StandardSP.getString(
							Common.KEY_Standard_ValueLLimit + "M3203", "");
					DValueULimit = StandardSP.getString(
							Common.KEY_Standard_ValueULimit + "M3204", "");
					DValueLLimit = StandardSP.getString(
							Common.KEY_Standard_ValueLLimit + "M3204", "");
					EValueULimit = StandardSP.getString(
							Common.KEY_Standard_ValueULimit + "M3205", "");
					EValueLLimit = StandardSP.getString(
							Common.KEY_Standard_ValueLLimit + "M3205", "");
					FValueULimit = StandardSP.getString(
							Common.KEY_Standard_ValueULimit + "M3206", "");
					FValueLLimit = StandardSP.getString(
							Common.KEY_Standard_ValueLLimit + "M3206", "");

					BloodLipid_Low.setText(SValueLLimit + "~" + SValueULimit);
					BloodLipid_LittleLow
							.setText(BValueLLimit + "~" + BValueULimit);
					BloodLipid_Normal
							.setText(CValueLLimit + "~" + CValueULimit);
					BloodLipid_LittleHigh.setText(DValueLLimit + "~"
							+ DValueULimit);
					BloodLipid_High.setText(EValueLLimit + "~" + EValueULimit);
					BloodLipid_TooHigh.setText(">" + FValueLLimit);
					tableRow8.setVisibility(View.VISIBLE);

				} else if (BloodLipidType.equals("M45")) {

					type.setText(BloodLipidTypeStr);
					String SValueULimit, SValueLLimit, BValueULimit, BValueLLimit, CValueULimit, CValueLLimit, DValueULimit, DValueLLimit, EValueULimit, EValueLLimit, FValueULimit, FValueLLimit;

					SValueULimit = StandardSP.getString(
							Common.KEY_Standard_ValueULimit + "M4501", "");
					SValueLLimit = StandardSP.getString(
							Common.KEY_Standard_ValueLLimit + "M4501", "");
					BValueULimit = StandardSP.getString(
							Common.KEY_Standard_ValueULimit + "M4502", "");
					BValueLLimit = StandardSP.getString(
							Common.KEY_Standard_ValueLLimit + "M4502", "");
					CValueULimit = StandardSP.getString(
							Common.KEY_Standard_ValueULimit + "M4503", "");
					CValueLLimit = StandardSP.getString(
							Common.KEY_Standard_ValueLLimit + "M4503", "");
					DValueULimit = StandardSP.getString(
							Common.KEY_Standard_ValueULimit + "M4504", "");
					DValueLLimit = StandardSP.getString(
							Common.KEY_Standard_ValueLLimit + "M4504", "");
					EValueULimit = StandardSP.getString(
							Common.KEY_Standard_ValueULimit + "M4505", "");
					EValueLLimit = StandardSP.getString(
							Common.KEY_Standard_ValueLLimit + "M4505", "");
					FValueULimit = StandardSP.getString(
							Common.KEY_Standard_ValueULimit + "M4506", "");
					FValueLLimit = StandardSP.getString(
							Common.KEY_Standard_ValueLLimit + "M4506", "");

					BloodLipid_Low.setText(SValueLLimit + "~" + SValueULimit);
					BloodLipid_LittleLow
							.setText(BValueLLimit + "~" + BValueULimit);
					BloodLipid_Normal
							.setText(CValueLLimit + "~" + CValueULimit);
					BloodLipid_LittleHigh.setText(DValueLLimit + "~"
							+ DValueULimit);
					BloodLipid_High.setText(EValueLLimit + "~" + EValueULimit);
					BloodLipid_TooHigh.setText(">" + FValueLLimit);
					tableRow8.setVisibility(View.VISIBLE);

				} else if (BloodLipidType.equals("M33")) {

					type.setText(BloodLipidTypeStr);
					// M33 reads only five bands, so its last band goes in the High row as ">" +
					// upper limit.
					String SValueULimit, SValueLLimit, BValueULimit, BValueLLimit, CValueULimit, CValueLLimit, DValueULimit, DValueLLimit, EValueULimit, EValueLLimit;

					SValueULimit = StandardSP.getString(
							Common.KEY_Standard_ValueULimit + "M3301", "");
					SValueLLimit = StandardSP.getString(
							Common.KEY_Standard_ValueLLimit + "M3301", "");
					BValueULimit = StandardSP.getString(
							Common.KEY_Standard_ValueULimit + "M3302", "");
					BValueLLimit = StandardSP.getString(
							Common.KEY_Standard_ValueLLimit + "M3302", "");
					CValueULimit = StandardSP.getString(
							Common.KEY_Standard_ValueULimit + "M3303", "");
					CValueLLimit = StandardSP.getString(
							Common.KEY_Standard_ValueLLimit + "M3303", "");
					DValueULimit = StandardSP.getString(
							Common.KEY_Standard_ValueULimit + "M3304", "");
					DValueLLimit = StandardSP.getString(
							Common.KEY_Standard_ValueLLimit + "M3304", "");
					EValueULimit = StandardSP.getString(
							Common.KEY_Standard_ValueULimit + "M3305", "");
					EValueLLimit = StandardSP.getString(
							Common.KEY_Standard_ValueLLimit + "M3305", "");

					BloodLipid_Low.setText(SValueLLimit + "~" + SValueULimit);
					BloodLipid_LittleLow
							.setText(BValueLLimit + "~" + BValueULimit);
					BloodLipid_Normal
							.setText(CValueLLimit + "~" + CValueULimit);
					BloodLipid_LittleHigh.setText(DValueLLimit + "~"
							+ DValueULimit);
					BloodLipid_High.setText(">" + EValueULimit);
					// INVISIBLE hides the sixth row but keeps its space in the layout.
					tableRow8.setVisibility(View.INVISIBLE);

				}

				AlertDialog.Builder builder = new AlertDialog.Builder(
						Record_BloodLipid.this);
				builder.setView(view_DF);
				builder.create().show();

			}
		});

		// Android reports the initial selection once the spinner is laid out, which sets the first
		// code and starts the first query. Each later pick resets the Y range before fetching, and
		// the reply redraws the chart with that range.
		TypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {

				// Y ranges per position: 0..12 for M30 and M32, 0..14 for M31 and M45, 0..1 for
				// M33.
				if (position == 0) {
					BloodLipidType = "M30";
					BloodLipidTypeStr = getResources().getString(
							R.string.HealthRecordBloodLipid_Triglyceride);

					MinValue = 0;
					MaxValue = 12;
					getJsonData(BloodLipidType);

				} else if (position == 1) {
					BloodLipidType = "M31";
					BloodLipidTypeStr = getResources().getString(
							R.string.HealthRecordBloodLipid_Cholesterol);

					MinValue = 0;
					MaxValue = 14;
					getJsonData(BloodLipidType);

				} else if (position == 2) {
					BloodLipidType = "M32";
					BloodLipidTypeStr = getResources().getString(
							R.string.HealthRecordBloodLipid_Highdensitylipoprotein);

					MinValue = 0;
					MaxValue = 12;
					getJsonData(BloodLipidType);

				} else if (position == 3) {
					BloodLipidType = "M45";
					BloodLipidTypeStr = getResources().getString(
							R.string.HealthRecordBloodLipid_Lowdensitylipoprotein);
					MinValue = 0;
					MaxValue = 14;
					getJsonData(BloodLipidType);

				} else if (position == 4) {
					BloodLipidType = "M33";
					BloodLipidTypeStr = getResources().getString(
							R.string.HealthRecordBloodLipid_Ketone);

					MinValue = 0;
					MaxValue = 1;
					getJsonData(BloodLipidType);

				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		Add_Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

	}

	/**
	 * Builds one request with a row for each non-empty field and sends it as InsMeasureData. The
	 * reply arrives in updateJsonResult's non-query branch.
	 */
	private void Upload(String Triglyceride_Data, String Cholesterol_Data,
			String Highdensitylipoprotein_Data,
			String Lowdensitylipoprotein_Data, String Ketone_Data) {

		// Every value in one save shares a single "yyyy/MM/dd HH:mm" timestamp taken at upload
		// time.
		Date curDate = new Date(System.currentTimeMillis());// 獲取當前時間
		String measurealldatatime = Dateformatter.format(curDate);
        JsonUtil myJson = new JsonUtil();
		JSONObject jobjectItem = new JSONObject();
		JSONArray jArray = new JSONArray();
		try {

			// Only this first block reuses the object made above; each later block makes a new
			// one, so rows never share an object. Row order is always M30, M31, M32, M45, M33,
			// with empty fields skipped.
			if (!Triglyceride_Data.equals("")) {
				jobjectItem.put("MeasureId", "M30");
				jobjectItem.put("i_value", Triglyceride_Data);
				jArray.put(jobjectItem);
			}
			if (!Cholesterol_Data.equals("")) {
				jobjectItem = new JSONObject();
				jobjectItem.put("MeasureId", "M31");
				jobjectItem.put("i_value", Cholesterol_Data);
				jArray.put(jobjectItem);
			}

			if (!Highdensitylipoprotein_Data.equals("")) {
				jobjectItem = new JSONObject();
				jobjectItem.put("MeasureId", "M32");
				jobjectItem.put("i_value", Highdensitylipoprotein_Data);
				jArray.put(jobjectItem);
			}

			if (!Lowdensitylipoprotein_Data.equals("")) {
				jobjectItem = new JSONObject();
				jobjectItem.put("MeasureId", "M45");
				jobjectItem.put("i_value", Lowdensitylipoprotein_Data);
				jArray.put(jobjectItem);
			}

			if (!Ketone_Data.equals("")) {
				jobjectItem = new JSONObject();
				jobjectItem.put("MeasureId", "M33");
				jobjectItem.put("i_value", Ketone_Data);
				jArray.put(jobjectItem);
			}

		} catch (JSONException e) {
			// On a JSON error the request is still sent with whatever rows were added before it.
			e.printStackTrace();
		}
		// Uploads go under User_PersonNo, not RelativeNO, so they are stored for the logged-in
		// user even when a relative's data is on screen.
		String jsoninput = myJson.InsMeasureData(User_PersonNo,
				measurealldatatime, User_Sex, User_Age, User_Updid,
				User_RoleId, User_DeptId, jArray);

		new GetUserDataAPI(this).execute("InsMeasureData", jsoninput);

	}

	/**
	 * Always asks for the full 60 days before now for one code, whatever toggle is checked. The
	 * toggles then filter that list locally without another request.
	 */
	private void getJsonData(String MeasureId) {

		// 結束時間 = 現在時間
		Calendar now = Calendar.getInstance();
		Date endtime = now.getTime();
		endTime = Dateformatter.format(endtime);
		// 開始時間 = 現在時間 - 60天
		now.add(Calendar.DAY_OF_MONTH, -60);
		Date begintime = now.getTime();
		beginTime = Dateformatter.format(begintime);

        JsonUtil myJson = new JsonUtil();
		JSONObject InputDetailjObject = new JSONObject();
		JSONArray InArrayObj = new JSONArray();
		try {

			// The request names a single code in a one-element array.
			InputDetailjObject.put("MeasureId", MeasureId);
			InArrayObj.put(InputDetailjObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String jsonInputlist = myJson.QueryMeasureData(RelativeNO, beginTime,
				endTime, InArrayObj);

		// The reply is handled by updateJsonResult under "QueryMeasureData".
		new GetUserDataAPI(this).execute("QueryMeasureData", jsonInputlist);

	}

	/**
	 * Rebuilds the table and chart from userBloodLipidList for readings fewer than QueryDay days
	 * old. For example, QueryDay 8 keeps offsets 0..7, which matches the −7..0 axis.
	 */
	private void DisplayView(int QueryDay) {
		Chart_data.clear();

		// Old rows are removed first, so repeated calls never stack tables.
		ValueLayout.removeAllViews();
		List<Entry> yVals = new ArrayList<Entry>();
		int Time = -1, NowTime;
		Util try2 = new Util();
		for (int i = 0; i < userBloodLipidList.size(); i++) {

			// Day offset from the reading's date to Datestr; 0 means the reading is from the day
			// the screen opened.
			NowTime = try2.daysBetween(
					userBloodLipidList.get(i).getMeasureDate(), Datestr);

			MeasureMonthDate = userBloodLipidList.get(i).getMeasureMonthDate();
			MeasureTime = userBloodLipidList.get(i).getMeasureTime();
			MeasureValue = userBloodLipidList.get(i).getValue();
			MeasureOverType = userBloodLipidList.get(i).getOverType();
			if (NowTime < QueryDay) {
				// MeasureValue must parse as a number. A value of 0 still gets a table row but is
				// kept off the chart.
				if(Double.parseDouble(MeasureValue) != 0){
					Chart_data.add(userBloodLipidList.get(i));
				}

				// 表格處理
				TableRow row = new TableRow(this);
				// Three equal columns: month/day, time, and the value, coloured by its OverType.
				try2.setView(this, row, MeasureMonthDate, Screen_Width / 3, 0,
						Color.WHITE, "M");
				try2.setView(this, row, MeasureTime, Screen_Width / 3, 0,
						Color.WHITE, "M");
				try2.setView(this, row, MeasureValue, Screen_Width / 3, 0,
						Color.WHITE, MeasureOverType);
				ValueLayout.addView(row, new TableLayout.LayoutParams());

			}

		}
		// 由後往前，每天只取一筆資料加入圖表
		for (int i = Chart_data.size(); i > 0; i--) {

			// Walks Chart_data from the end and adds a point only when the day differs from the
			// previous point's day. Runs of same-day readings therefore collapse to the one
			// nearest the end of the list.
			NowTime = try2.daysBetween(
					Chart_data.get(i - 1).getMeasureDate(), Datestr);
			if (Time != NowTime) {
				float GetValue = Float.parseFloat(Chart_data.get(i - 1)
						.getValue());

				// The offset is negated for the axis, so a reading 3 days old is plotted at x = −3
				// with its parsed value.
				yVals.add(new Entry(-1 * NowTime, GetValue));
				Time = NowTime;
			}
		}

		// Reapplies axis settings so the Y range for the current code and the X range for Limits
		// both take effect.
		ChartSetting();

		ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
		// With no points, the chart gets a LineData with no data sets, so an earlier line is not
		// left on screen.
		if (yVals.size() > 0) {
			BloodLipidSet = new LineDataSet(yVals, BloodLipidTypeStr);
			try2.settingLineDataSet(BloodLipidSet,
					getResources().getColor(R.color.line_blue));

			dataSets.add(BloodLipidSet);
		}
		LineData data = new LineData(dataSets);
		chart.setData(data);
		chart.invalidate();

	}

	/**
	 * Receives every GetUserDataAPI reply from this activity. "QueryMeasureData" refreshes the
	 * list and view; any other service name is treated as an upload reply.
	 */
	@Override
	public void updateJsonResult(String serviceName, String jsonResult) {

		if (serviceName.equals("QueryMeasureData")) {
			// Cleared before parsing, so a reply with a Result other than "A01" redraws an empty
			// table and chart.
			userBloodLipidList.clear();
			try {

				jObject = new JSONObject(jsonResult);
				String result = jObject.getString("Result");
				if (result.equals("A01")) {
					JSONObject jsonObject = null;
					JSONArray jsonArray = jObject.getJSONArray("List");
					// Each item's MeasureTime is parsed with Dateformatter and split into a full
					// date for day offsets, a time and a month/day for the table.
					for (int i = 0; i < jsonArray.length(); i++) {

						jsonObject = jsonArray.getJSONObject(i);
						String measureId = jsonObject.getString("MeasureID");
						String measureTime = jsonObject
								.getString("MeasureTime");
						String meaValue = jsonObject.getString("MeaValue");
						String overType = jsonObject.getString("OverType");

						Date date = null;
						try {

							date = Dateformatter.parse(measureTime);

						} catch (ParseException e) {
							e.printStackTrace();
						}
						String datestr = formatter.format(date);

						tmpBloodLipid = new BloodLipid();
						tmpBloodLipid.setMeasureDate(datestr);

						tmpBloodLipid.setMeasureTime(Time_formatter
								.format(date));
						tmpBloodLipid.setMeasureMonthDate(MonthDateformatter
								.format(date));
						tmpBloodLipid.setValue(meaValue);
						tmpBloodLipid.setOverType(overType);

						userBloodLipidList.add(tmpBloodLipid);

					}

				}

				// Redraws using the current toggle's range. A JSON error skips this call and
				// leaves the old view even though the list is already cleared.
				DisplayView(Limits);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			try {
				// A reply that is not valid JSON, or that has no Result, is caught below and only
				// closes the progress dialog.
				jObject = new JSONObject(jsonResult);
				String result = jObject.getString("Result");
				if (result.equals("A01")) {
					// On A01, a separate thread waits 10500 ms, then closes the progress dialog,
					// queries the selected type again and dismisses the add dialog, in that order.
					// Any other Result closes only the progress dialog and leaves the add dialog open.
					Thread thread = new Thread() {
						@Override
						public void run() {
							try {
								Thread.sleep(10500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							// A screen destroyed during the wait (rotated or closed) is left alone; its windows are gone.
							if (Record_BloodLipid.this.isDestroyed()) return;
							util.Dismiss_UploadProgressDialog();
							getJsonData(BloodLipidType);
							dialog.dismiss();
						}
					};
					thread.start();
				} else {
					util.Dismiss_UploadProgressDialog();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				util.Dismiss_UploadProgressDialog();
			}
		}
	}

	/**
	 * Checking a toggle sets Limits, redraws, and unchecks the others. Those unchecks call back
	 * here with isChecked false and are ignored. Unchecking the active toggle by hand leaves
	 * Limits and the chart unchanged.
	 */
	private CompoundButton.OnCheckedChangeListener tbCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			switch (buttonView.getId()) {
			case R.id.toggleButton_7day:
				// 8 keeps offsets 0..7, which is eight calendar days including today, on a −7..0
				// axis.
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
			default:
				break;
			}
		}
	};
}
