/*
 * Shows one person's blood-pressure and pulse readings as a table and a line chart, and lets the
 * signed-in user add a reading by typing it or by filling it from a Bluetooth reading. onCreate
 * reads the stored login and selected-relative data, Init and Event wire the views, and
 * getJsonData asks the server for the last 60 days. The answer comes back through
 * updateJsonResult, which merges rows that share a measure time into BPHP objects and hands the
 * list to DisplayView. The day-range toggles redraw from that cached list without a new request. A
 * successful upload triggers a delayed re-query, and the static setBTValue pushes readings into
 * the open add dialog through a static Handler.
 */
package com.ixmezo.healthcare.record;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.DashPathEffect;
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
import com.ixmezo.healthcare.common.MyLog;
import com.ixmezo.healthcare.common.OnJsonResultListener;
import com.ixmezo.healthcare.connectionAPI.BluetoothConnectedThread;
import com.ixmezo.healthcare.connectionAPI.GetUserDataAPI;
import com.ixmezo.healthcare.data.BPHP;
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

/**
 * Implements OnJsonResultListener; updateJsonResult branches on the same action names that are
 * passed to GetUserDataAPI.execute in Upload and getJsonData.
 */
public class Record_BPHP extends AppCompatActivity implements OnJsonResultListener {

    /**
     * sp holds the login profile, sp_relative the person currently being viewed, and StandardSP
     * the reference ranges stored under a name built from the user's bucd.
     */
    private SharedPreferences sp, sp_relative, StandardSP;
    private String RelativeNO, RelativeName, RelativeBucd, User_PersonNo, User_Bucd,
            User_Sex, User_Age, User_Updid, User_RoleId, User_DeptId;

    private JSONObject jObject;
    private LineChart chart;
    private ImageView Standard_Button, Add_Button;

    private ToggleButton Day7_TB, Day14_TB, Day30_TB, Day60_TB;
    private LinearLayout ValueLayout;

    SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
    SimpleDateFormat MonthDateformatter = new SimpleDateFormat("MM/dd");
    SimpleDateFormat Time_formatter = new SimpleDateFormat("HH:mm");
    SimpleDateFormat Dateformatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");

    /**
     * MeasureTime_pre and MeasureTime_next hold the neighbouring rows' times while
     * updateJsonResult groups server rows into readings.
     */
    private String beginTime, endTime, DIAValue, PULValue, DataSource, SysValue,
            SystolicPressure_Value, SystolicPressure_Abnormal,
            Diastolic_Value, Diastolic_Abnormal, Pulse_Value, Pulse_Abnormal, DateStr, TimeStr, Datestr, MeasureTime_pre = "", MeasureTime_next = "", tempMeasureDate;

    /**
     * One BPHP per distinct measure time, in the order the server returned the rows; the table
     * shows every entry, while the chart takes only a filtered subset.
     */
    private ArrayList<BPHP> userBPHPList = new ArrayList<BPHP>();

    /**
     * Limits is the exclusive upper bound on "days ago" for charted points, so 61 charts days 0 to
     * 60; XAxisSetting maps the same value to the axis minimum.
     */
    private int Limits = 61, Screen_Width, Screen_Height;
    private Util util;
    /**
     * Static so that the static handler can write Bluetooth values into them; they are reassigned
     * each time the add dialog is built.
     */
    private static EditText systolicPressure_ET, diastolicPressure_ET, heartbeat_ET;
    private String systolicPressure_Data, diastolicPressure_Data, heartbeat_Data;
    private BPHP tmpbphp;
    /**
     * Rebuilt on every DisplayView call: at most one record per day within Limits, newest first as
     * taken from userBPHPList.
     */
    private ArrayList<BPHP> Chart_data = new ArrayList<BPHP>();
    /**
     * Source tag sent with each uploaded value: "H" when the add dialog opens, "D" after
     * setBTValue.
     */
    private static String mInputType = "H";
    /**
     * Last Bluetooth reading, kept between setBTValue and the handler that copies it into the
     * dialog's fields.
     */
    private static String sysBTValue, diaBTValue, pulBTValue;

    private BluetoothConnectedThread mBluetoothConnectedThread;
    private Set<BluetoothDevice> pairedDevices;
    private ProgressDialog Data_ProgressDialog, BT_ProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.record_bphp);
        sp = this.getSharedPreferences("DATA", MODE_PRIVATE);
        User_PersonNo = sp.getString("userId", "");
        User_Bucd = sp.getString("bucd", "");
        User_Sex = sp.getString("Sex", "");
        User_Age = sp.getString("Age", "");
        User_Updid = sp.getString("Updid", "");
        User_RoleId = sp.getString("RoleId", "");
        User_DeptId = sp.getString("deptId", "");

        StandardSP = this.getSharedPreferences("Standard_" + User_Bucd, MODE_PRIVATE);

        sp_relative = this.getSharedPreferences("RelativeDATA", MODE_PRIVATE);
        sp_relative = this.getSharedPreferences("RelativeDATA", MODE_PRIVATE);
        // RelativeNO falls back to the user's own id, so with no relative selected the screen
        // queries the user's own readings.
        RelativeNO = sp_relative.getString("RelativeNO", User_PersonNo);
        RelativeName = sp_relative.getString("RelativeName", "");
        // Requires RelativeNO to have at least four characters; substring throws
        // StringIndexOutOfBoundsException otherwise.
        RelativeBucd = (RelativeNO.substring(0, 4));

        Date curDate = new Date(System.currentTimeMillis());
        // Today's date, used as the reference day for every daysBetween call in DisplayView and
        // shown as the date in the add dialog.
        Datestr = formatter.format(curDate); //目前時間

        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        Screen_Height = dm.heightPixels;
        Screen_Width = dm.widthPixels;

        util = new Util(this);

        // Init must run before Event because Event attaches listeners to the image views that Init
        // looks up; getJsonData goes last, once the chart exists to receive the data.
        Init();
        Event();
        getJsonData();

        // Created on the main thread, so handleMessage runs there even when setBTValue is called
        // from another thread. Because the field is static, the most recently created activity is
        // the one that receives the readings.
        handler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                systolicPressure_ET.setText(sysBTValue);
                diastolicPressure_ET.setText(diaBTValue);
                heartbeat_ET.setText(pulBTValue);
            }
        };
    }

    /**
     * Sets up the toolbar, attaches the shared toggle listener to the four range buttons, and
     * finds the chart and table views before ChartSetting configures the chart.
     */
    private void Init() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText(" ");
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

        // The add image is hidden whenever the screen shows someone other than the signed-in user,
        // whose id is the only one Upload sends.
        if (!User_PersonNo.equals(RelativeNO))
            Add_Button.setVisibility(View.INVISIBLE);

        // ChartSetting dereferences chart, so it must stay after the findViewById above.
        ChartSetting();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                this.finish();
                break;
            // Opening the add dialog resets the source tag to "H", so only a Bluetooth reading
            // received while this dialog is open marks the upload as "D".
            case R.id.add:
                mInputType = "H";
                LayoutInflater inflater = LayoutInflater.from(Record_BPHP.this);
                View DIY_QA_View = inflater.inflate(
                        R.layout.record_bp_add, null);

                TextView MeasureDate_TV = (TextView) DIY_QA_View.findViewById(R.id.textdate1);
                LinearLayout Save = (LinearLayout) DIY_QA_View
                        .findViewById(R.id.Save);

                // Overwrites the static field references so that setBTValue fills the newest
                // dialog rather than an earlier one.
                systolicPressure_ET = (EditText) DIY_QA_View.findViewById(R.id.editText1);
                diastolicPressure_ET = (EditText) DIY_QA_View.findViewById(R.id.editText2);
                heartbeat_ET = (EditText) DIY_QA_View.findViewById(R.id.editText3);

                ImageView btButton = (ImageView) DIY_QA_View.findViewById(R.id.imageView1);

                MeasureDate_TV.setText(Datestr);

                AlertDialog.Builder DIY_QA_builder = new AlertDialog.Builder(
                        Record_BPHP.this);
                DIY_QA_builder.setView(DIY_QA_View);

                // Kept in the dialog field so that a successful upload in updateJsonResult can
                // close it.
                dialog = DIY_QA_builder.create();
                dialog.show();


                Save.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        systolicPressure_Data = systolicPressure_ET.getText().toString();
                        diastolicPressure_Data = diastolicPressure_ET.getText().toString();
                        heartbeat_Data = heartbeat_ET.getText().toString();

                        // Only checks that all three fields are non-empty; the text is sent as
                        // typed, and the progress dialog is shown before the request starts.
                        if (!systolicPressure_Data.equals("") && !diastolicPressure_Data.equals("") && !heartbeat_Data.equals("")) {
                            util.Show_UploadProgressDialog();
                            Upload(systolicPressure_Data, diastolicPressure_Data, heartbeat_Data);
                        } else {
                            Toast.makeText(Record_BPHP.this, "栏位不能为空", Toast.LENGTH_LONG).show();
                        }

                    }
                });

                btButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The progress dialog is dismissed here only on the two early exits; when
                        // a connection thread is started, it is left showing.
                        util.Show_BTConnect_ProgressDialog();
                        BluetoothAdapter mBTAdapter = BluetoothAdapter.getDefaultAdapter();

                        if (mBTAdapter == null) { // 若装置不支持蓝芽，出现提示框
                            showBTAlertDialog(getResources()
                                    .getString(R.string.title_bluetooth));
                            util.Dismiss_BTConnect_ProgressDialog();
                            return;
                        }
                        if (!mBTAdapter.isEnabled()) { // 判斷手机状态是否开启BlueTooth
                            Intent ena_btIntent = new Intent(
                                    BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            // The user is asked to turn Bluetooth on, and no connection thread is
                            // started in this branch.
                            startActivityForResult(ena_btIntent, REQUEST_ENABLE_BT);
                            util.Dismiss_BTConnect_ProgressDialog();
                        } else {
                            mBTAdapter = BluetoothAdapter.getDefaultAdapter();
                            pairedDevices = BluetoothAdapter.getDefaultAdapter()
                                    .getBondedDevices();
                            // The connection thread receives the adapter and the set of
                            // already-bonded devices, so only paired meters are candidates.
                            mBluetoothConnectedThread = new BluetoothConnectedThread(
                                    Record_BPHP.this, mBTAdapter, pairedDevices);
                            mBluetoothConnectedThread.start();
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
     * Fixes the Y axis at 0 to 280 so the scale does not jump between ranges, hides the right
     * axis, and disables touch, so the chart is display-only.
     */
    private void ChartSetting() {

        chart.setNoDataText("无量测资料");
        chart.getDescription().setEnabled(false);

        chart.setEnabled(false);
        chart.setTouchEnabled(false);

        Legend l = chart.getLegend();
        l.setTextSize(16f);
        l.setFormSize(15f);
        l.setXEntrySpace(50f);

        // Uses the initial Limits of 61, matching the 60-day window getJsonData requests.
        XAxisSetting(Limits);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.removeAllLimitLines();
        leftAxis.setAxisMaximum(280f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setDrawZeroLine(false);

        chart.getAxisRight().setEnabled(false);

    }

    /**
     * Sets the click handler that shows the stored reference ranges.
     */
    private void Event() {
        Standard_Button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Locals default to "", so a range with no stored limits shows as "~", and a
                // one-sided limit with no value shows as a bare ">" or "<".
                String ValueULimit1_CD0101 = "", ValueLLimit1_CD0101 = "";
                String ValueULimit1_CD0102 = "", ValueLLimit1_CD0102 = "";
                String ValueULimit1_CD0103 = "", ValueLLimit1_CD0103 = "";
                String ValueULimit1_CD0104 = "", ValueLLimit1_CD0104 = "";
                String ValueULimit1_CD0105 = "", ValueLLimit1_CD0105 = "";
                String ValueULimit1_CD0106 = "";

                String ValueULimit2_CD0201 = "", ValueLLimit2_CD0201 = "";
                String ValueULimit2_CD0202 = "", ValueLLimit2_CD0202 = "";
                String ValueULimit2_CD0203 = "", ValueLLimit2_CD0203 = "";
                String ValueULimit2_CD0204 = "", ValueLLimit2_CD0204 = "";
                String ValueULimit2_CD0205 = "", ValueLLimit2_CD0205 = "";
                String ValueULimit2_CD0206 = "";

                String ValueULimit3_CD0301 = "", ValueLLimit3_CD0301 = "";

                LayoutInflater inflater = LayoutInflater
                        .from(Record_BPHP.this);
                // The first two groups build keys from the literal prefix
                // "ValueULimit_"/"ValueLLimit_", while the later ones use the Common constants;
                // each must match the key used when the ranges were saved.
                ValueULimit1_CD0101 = StandardSP.getString("ValueULimit_G0010101", "");
                ValueLLimit1_CD0101 = StandardSP.getString("ValueLLimit_G0010101", "");

                ValueULimit1_CD0102 = StandardSP.getString("ValueULimit_G0010102", "");
                ValueLLimit1_CD0102 = StandardSP.getString("ValueLLimit_G0010102", "");

                ValueULimit1_CD0103 = StandardSP.getString("ValueULimit_G0010103", "");
                ValueLLimit1_CD0103 = StandardSP.getString("ValueLLimit_G0010103", "");

                ValueULimit1_CD0104 = StandardSP.getString("ValueULimit_G0010104", "");
                ValueLLimit1_CD0104 = StandardSP.getString("ValueLLimit_G0010104", "");
                ValueULimit1_CD0106 = StandardSP.getString("ValueULimit_G0010106", "");
                ValueULimit1_CD0105 = StandardSP.getString("ValueULimit_G0010105", "");
                ValueLLimit1_CD0105 = StandardSP.getString("ValueLLimit_G0010105", "");

                ValueULimit2_CD0201 = StandardSP.getString("ValueULimit_G0010201", "");
                ValueLLimit2_CD0201 = StandardSP.getString("ValueLLimit_G0010201", "");

                ValueULimit2_CD0202 = StandardSP.getString("ValueULimit_G0010202", "");
                ValueLLimit2_CD0202 = StandardSP.getString("ValueLLimit_G0010202", "");

                ValueULimit2_CD0203 = StandardSP.getString(Common.KEY_Standard_ValueULimit + "G0010203", "");
                ValueLLimit2_CD0203 = StandardSP.getString(Common.KEY_Standard_ValueLLimit + "G0010203", "");

                ValueULimit2_CD0204 = StandardSP.getString(Common.KEY_Standard_ValueULimit + "G0010204", "");
                ValueLLimit2_CD0204 = StandardSP.getString(Common.KEY_Standard_ValueLLimit + "G0010204", "");
                ValueULimit2_CD0206 = StandardSP.getString(Common.KEY_Standard_ValueULimit + "G0010206", "");
                ValueULimit2_CD0205 = StandardSP.getString(Common.KEY_Standard_ValueULimit + "G0010205", "");
                ValueLLimit2_CD0205 = StandardSP.getString(Common.KEY_Standard_ValueLLimit + "G0010205", "");

                ValueULimit3_CD0301 = StandardSP.getString(Common.KEY_Standard_ValueULimit + "G0010301", "");
                ValueLLimit3_CD0301 = StandardSP.getString(Common.KEY_Standard_ValueLLimit + "G0010301", "");

                View DIY_QA_View = inflater.inflate(
                        R.layout.recordbp_dialog_form, null);

                TextView sysBlood_Range = (TextView) DIY_QA_View.findViewById(R.id.textView5);
                TextView diaBlood_Range = (TextView) DIY_QA_View
                        .findViewById(R.id.textView6);
                TextView sysBlood_late_Range = (TextView) DIY_QA_View
                        .findViewById(R.id.textView21);
                TextView diaBlood_late_Range = (TextView) DIY_QA_View
                        .findViewById(R.id.textView22);

                TextView sysBlood_Sleep_Range = (TextView) DIY_QA_View
                        .findViewById(R.id.textView24);
                TextView diaBlood_Sleep_Range = (TextView) DIY_QA_View
                        .findViewById(R.id.textView25);
                TextView Not_Sleep_hr_TV = (TextView) DIY_QA_View
                        .findViewById(R.id.textView28);
                TextView Endure_Hand_Range = (TextView) DIY_QA_View
                        .findViewById(R.id.textView29);

                TextView Limit_Hand_Range1 = (TextView) DIY_QA_View
                        .findViewById(R.id.textView31);

                TextView Limit_Hand_Range2 = (TextView) DIY_QA_View
                        .findViewById(R.id.textView32);

                TextView Not_Sleep_hr = (TextView) DIY_QA_View
                        .findViewById(R.id.textView8);

                TextView Standard_DIP = (TextView) DIY_QA_View
                        .findViewById(R.id.textView9);

                TextView Standard_Pulse = (TextView) DIY_QA_View
                        .findViewById(R.id.textView2);

                TextView Low_Level = (TextView) DIY_QA_View
                        .findViewById(R.id.textView37);

                // Two-sided ranges print as lower~upper, for example stored limits 90 and 140
                // print as "90~140".
                sysBlood_Range.setText(ValueLLimit1_CD0101 + "~" + ValueULimit1_CD0101);
                diaBlood_Range.setText(ValueLLimit2_CD0201 + "~" + ValueULimit2_CD0201);
                sysBlood_late_Range.setText(ValueLLimit1_CD0102 + "~" + ValueULimit1_CD0102);
                diaBlood_late_Range.setText(ValueLLimit2_CD0202 + "~" + ValueULimit2_CD0202);
                sysBlood_Sleep_Range.setText(ValueLLimit1_CD0103 + "~" + ValueULimit1_CD0103);
                diaBlood_Sleep_Range.setText(ValueLLimit2_CD0203 + "~" + ValueULimit2_CD0203);
                Not_Sleep_hr_TV.setText(ValueLLimit1_CD0104 + "~" + ValueULimit1_CD0104);
                // These rows have only an upper (or, for Low_Level, a lower) limit, so they print
                // with a comparison sign instead of a range.
                Limit_Hand_Range1.setText(">" + ValueULimit1_CD0106);
                Limit_Hand_Range2.setText(">" + ValueULimit2_CD0206);
                Not_Sleep_hr.setText(ValueLLimit1_CD0105 + "~" + ValueULimit1_CD0105);
                Standard_DIP.setText(ValueLLimit2_CD0205 + "~" + ValueULimit2_CD0205);
                Standard_Pulse.setText(">" + ValueULimit3_CD0301);
                Low_Level.setText("<" + ValueLLimit3_CD0301);

                AlertDialog.Builder builder = new AlertDialog.Builder(
                        Record_BPHP.this);
                builder.setView(DIY_QA_View);
                // The dialog's only button has a whitespace label and simply closes it.
                builder.setNegativeButton("  ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.create().show();
            }

        });

        Add_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });

    }

    /**
     * Sends one reading as three items keyed G00101, G00102 and G00103, the same ids
     * updateJsonResult maps to systolic, diastolic and pulse. The timestamp is the current time to
     * the minute, and the reading is always filed under User_PersonNo.
     */
    private void Upload(String systolicPressure_Data, String diastolicPressure_Data, String heartbeat_Data) {
        Date curDate = new Date(System.currentTimeMillis());
        String InputDate = Dateformatter.format(curDate);

        JsonUtil jsonUtil = new JsonUtil();
        JSONObject item1 = new JSONObject();
        JSONObject item2 = new JSONObject();
        JSONObject item3 = new JSONObject();

        // Order of the array is systolic, diastolic, pulse; a JSONException stops adding items, so
        // fewer than three may be sent.
        JSONArray InputArray = new JSONArray();
        try {
            item1.put("MeasureId", "G00101");
            item1.put("i_value", systolicPressure_Data);
            item1.put("i_RLHand", "");
            item1.put("i_InputType", mInputType); //資料來源
            InputArray.put(item1);

            item2.put("MeasureId", "G00102");
            item2.put("i_value", diastolicPressure_Data);
            item1.put("i_RLHand", "");
            item2.put("i_InputType", mInputType);  //資料來源
            InputArray.put(item2);

            item3.put("MeasureId", "G00103");
            item3.put("i_value", heartbeat_Data);
            item1.put("i_RLHand", "");
            item3.put("i_InputType", mInputType);  //資料來源
            InputArray.put(item3);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The request is asynchronous; its outcome arrives in the else-branch of updateJsonResult,
        // which is where the progress dialog is dismissed.
        String Sended_json = jsonUtil.InsMeasureData(User_PersonNo, InputDate, User_Sex,
                User_Age, User_Updid, User_RoleId, User_DeptId,
                InputArray);
        GetUserDataAPI API = new GetUserDataAPI(Record_BPHP.this);
        API.execute("InsMeasureData", Sended_json);

    }

    /**
     * Queries the three measure ids for RelativeNO over the window from 60 days ago to now, both
     * ends formatted to the minute.
     */
    private void getJsonData() {

        Calendar curCalendar = Calendar.getInstance();
        Date curDatetmp = curCalendar.getTime();
        endTime = Dateformatter.format(curDatetmp);

        // Calendar.add carries across month and year boundaries, so the start is exactly 60 days
        // before now at the same clock time.
        curCalendar.add(Calendar.DATE, -60); //向前回朔60天
        Date curDatetmp1 = curCalendar.getTime();
        beginTime = Dateformatter.format(curDatetmp1);

        JsonUtil jsonUtil = new JsonUtil();
        JSONObject item1 = new JSONObject();
        JSONObject item2 = new JSONObject();
        JSONObject item3 = new JSONObject();
        JSONArray InputArray = new JSONArray();
        try {
            item1.put("MeasureId", "G00101");
            InputArray.put(item1);

            item2.put("MeasureId", "G00102");
            InputArray.put(item2);

            item3.put("MeasureId", "G00103");
            InputArray.put(item3);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String Sended_json = jsonUtil.QueryMeasureData(RelativeNO, beginTime, endTime, InputArray);
        GetUserDataAPI API = new GetUserDataAPI(Record_BPHP.this);
        API.execute("QueryMeasureData", Sended_json);

    }

    /**
     * Rebuilds both the table and the chart from userBPHPList; the table lists every record
     * regardless of Limits, while the chart is filtered by day and by Limits.
     */
    private void DisplayView(int Limits) {
        Chart_data.clear();

        ValueLayout.removeAllViews();

        ArrayList<Entry> S_Pressure_Value = new ArrayList<>();
        ArrayList<Entry> D_Pressure_Value = new ArrayList<>();
        ArrayList<Entry> H_Beat_Value = new ArrayList<>();
        // A local Util, built without a context, shadows the field for daysBetween and setView.
        Util util = new Util();
        // Starting at -1 lets the first record through, since no day count is negative. After
        // that, a record is charted only when its day differs from the previous record's day.
        // Example with Limits 8 and days 0, 0, 3, 9: the first day-0 record and the day-3 record
        // are charted, the second day-0 record is skipped, and day 9 is excluded, yet all four
        // rows appear in the table.
        int count60 = -1;
        for (int i = 0; i < userBPHPList.size(); i++) {

            // The result is treated as days before today; the chart plots it negated, so today is
            // at x = 0.
            int daycount = util.daysBetween(userBPHPList.get(i).getMeasureDate(), Datestr);
            if (count60 != daycount && daycount < Limits) {
                MyLog.i("Display", "userBPHPList.get(i).measureDate " +userBPHPList.get(i).getMeasureDate());
                Chart_data.add(userBPHPList.get(i));
            }

            SystolicPressure_Value = userBPHPList.get(i).getSystolicPressure();
            SystolicPressure_Abnormal = userBPHPList.get(i).getSystolicPressureOverType();
            Diastolic_Value = userBPHPList.get(i).getDiastolicPressure();
            Diastolic_Abnormal = userBPHPList.get(i).getDiastolicPressureOverType();
            Pulse_Value = userBPHPList.get(i).getPulse();
            Pulse_Abnormal = userBPHPList.get(i).getPulseOverType();
            DateStr = userBPHPList.get(i).getMeasureMonthDate();
            TimeStr = userBPHPList.get(i).getMeasureTime();

            TableRow tr = new TableRow(this);

            // Five equal columns of a fifth of the screen width; value cells pass their OverType
            // so setView can style abnormal readings, while date and time pass "M".
            util.setView(this, tr, DateStr, Screen_Width / 5, 0, Color.WHITE, "M");
            util.setView(this, tr, TimeStr, Screen_Width / 5, 0, Color.WHITE, "M");
            util.setView(this, tr, SystolicPressure_Value, Screen_Width / 5, 0, Color.WHITE, SystolicPressure_Abnormal);
            util.setView(this, tr, Diastolic_Value, Screen_Width / 5, 0, Color.WHITE, Diastolic_Abnormal);
            util.setView(this, tr, Pulse_Value, Screen_Width / 5, 0, Color.WHITE, Pulse_Abnormal);

            ValueLayout.addView(tr, new TableLayout.LayoutParams());

            // Updated for every record, not just charted ones, so the same-day test always
            // compares with the immediately preceding record.
            count60 = daycount;

        }

        // 由舊到新加入圖表資料，X 軸為距今天數的負值
        for (int i = Chart_data.size(); i > 0; i--) {
            int daycount = util.daysBetween(Chart_data.get(i - 1).getMeasureDate(), Datestr);
            MyLog.i("Display", "Chart_data daycount " + daycount);
            // Every charted record must carry all three values as numeric strings; parseFloat
            // throws on null, empty or non-numeric text, and nothing in this method catches it.
            float f_S_Value = Float.parseFloat(Chart_data.get(i - 1).getSystolicPressure());
            S_Pressure_Value.add(new Entry(-daycount, f_S_Value));

            float f_D_Value = Float.parseFloat(Chart_data.get(i - 1).getDiastolicPressure());
            D_Pressure_Value.add(new Entry(-daycount, f_D_Value));

            float f_H_Value = Float.parseFloat(Chart_data.get(i - 1).getPulse());
            H_Beat_Value.add(new Entry(-daycount, f_H_Value));

        }

        // A series is added only when it has points, so with nothing in range the chart gets empty
        // data and shows its no-data text.
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        if (S_Pressure_Value.size() > 0) {
            set1 = new LineDataSet(S_Pressure_Value, "收缩压");
            set1.setDrawIcons(false);

            set1.setColor(getResources().getColor(R.color.line_blue));
            set1.setCircleColor(getResources().getColor(R.color.line_blue));
            set1.setLineWidth(2f);
            set1.setCircleRadius(4f);
            set1.setDrawCircleHole(false);
            // A value text size of zero hides the per-point number labels; the three series differ
            // only in label and colour.
            set1.setValueTextSize(0f);
            set1.setDrawFilled(false);
            set1.setFormLineWidth(1f);
            set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            set1.setFormSize(15f);
            dataSets.add(set1);
        }
        if (D_Pressure_Value.size() > 0) {
            set2 = new LineDataSet(D_Pressure_Value, "舒张压");
            set2.setDrawIcons(false);

            set2.setColor(getResources().getColor(R.color.line_orange));
            set2.setCircleColor(getResources().getColor(R.color.line_orange));
            set2.setLineWidth(2f);
            set2.setCircleRadius(4f);
            set2.setDrawCircleHole(false);
            set2.setValueTextSize(0f);
            set2.setDrawFilled(false);
            set2.setFormLineWidth(1f);
            set2.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            set2.setFormSize(15f);
            dataSets.add(set2);
        }
        if (H_Beat_Value.size() > 0) {
            set3 = new LineDataSet(H_Beat_Value, "脉搏");
            set3.setDrawIcons(false);

            set3.setColor(getResources().getColor(R.color.line_green));
            set3.setCircleColor(getResources().getColor(R.color.line_green));
            set3.setLineWidth(2f);
            set3.setCircleRadius(4f);
            set3.setDrawCircleHole(false);
            set3.setValueTextSize(0f);
            set3.setDrawFilled(false);
            set3.setFormLineWidth(1f);
            set3.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            set3.setFormSize(15f);
            dataSets.add(set3);
        }
        LineData data = new LineData(dataSets);
        chart.setData(data);
        // invalidate makes the chart redraw with the new data and with any axis change
        // XAxisSetting made just before.
        chart.invalidate();
    }

    /**
     * Handles the query response by rebuilding the readings and redrawing; any other action name
     * is treated as the result of an upload.
     */
    @Override
    public void updateJsonResult(String actName, String response) {
        if (actName.equals("QueryMeasureData")) {
            // Cleared before parsing, so a non-A01 result or a JSON error leaves the screen with
            // no readings.
            userBPHPList.clear();
            try {
                jObject = new JSONObject(response);
                String Result_str = jObject.getString("Result");
                // Only an "A01" result is read; for any other result, DisplayView still runs and
                // empties the table and chart.
                if (Result_str.equals("A01")) {
                    JSONArray listObject = jObject.getJSONArray("List");
                    for (int i = 0; i < listObject.length(); i++) {
                        JSONObject singlerecord = listObject.getJSONObject(i);
                        // The server sends one row per measure id. Adjacent rows with the same
                        // MeasureTime are merged into one BPHP, which is started when the time
                        // differs from the previous row and stored when the next row's time
                        // differs or the list ends. For example, (t1,G00101), (t1,G00102),
                        // (t1,G00103), (t2,G00101) yields t1 with all three values and t2 with
                        // only systolic.
                        String MeasureID = singlerecord.getString("MeasureID"); //量测代码
                        String tmpMeasureTime = singlerecord.getString("MeasureTime"); //量测时间
                        String MeaValue = singlerecord.getString("MeaValue"); //量测数值
                        String Abnormal = singlerecord.getString("OverType"); //异常
                        Date str2Date = null;
                        try {
                            // If the time does not parse, str2Date stays null, and the format
                            // calls below then throw a NullPointerException, which the
                            // JSONException handler does not catch.
                            str2Date = Dateformatter.parse(tmpMeasureTime);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        if (i != 0) {
                            JSONObject singlerecord_pre = listObject.getJSONObject(i - 1);
                            MeasureTime_pre = singlerecord_pre.getString("MeasureTime");

                        } else {
                            JSONObject singlerecord_pre = listObject.getJSONObject(0);
                            MeasureTime_pre = "";
                        }

                        if (!MeasureTime_pre.equals(tmpMeasureTime)) {

                            tempMeasureDate = formatter.format(str2Date);

                            tmpbphp = new BPHP();

                            tmpbphp.setMeasureDate(tempMeasureDate);
                            tmpbphp.setMeasureTime(Time_formatter.format(str2Date));
                            tmpbphp.setMeasureMonthDate(MonthDateformatter.format(str2Date));
                        }
                        // Rows with any other MeasureID leave the current BPHP unchanged but still
                        // take part in the grouping.
                        if (MeasureID.equals("G00101")) {
                            tmpbphp.setSystolicPressure(MeaValue);
                            tmpbphp.setSystolicPressureOverType(Abnormal);

                        } else if (MeasureID.equals("G00102")) {
                            tmpbphp.setDiastolicPressure(MeaValue);
                            tmpbphp.setDiastolicPressureOverType(Abnormal);

                        } else if (MeasureID.equals("G00103")) {
                            tmpbphp.setPulse(MeaValue);
                            tmpbphp.setPulseOverType(Abnormal);
                        }

                        // Merging relies on rows of the same reading being adjacent in the list; a
                        // repeated time that is separated by another time starts a second BPHP.
                        if (i < (listObject.length() - 1)) {
                            JSONObject singlerecord_next = (JSONObject) listObject.getJSONObject(i + 1);
                            MeasureTime_next = singlerecord_next.getString("MeasureTime");
                            if (!MeasureTime_next.equals(tmpMeasureTime)) {
                                userBPHPList.add(tmpbphp);
                            }
                        } else {
                            userBPHPList.add(tmpbphp);
                        }
                    }
                }

                // Uses the current Limits, so the range the user picked survives a refresh.
                DisplayView(Limits);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                jObject = new JSONObject(response);
                String Result_str = jObject.getString("Result");
                if (Result_str.equals("A01")) {
                    // On a successful upload, a background thread waits 10500 ms, then closes the
                    // progress and add dialogs and queries again, so the new reading appears after
                    // that delay.
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(10500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // A screen destroyed during the wait (rotated or closed) is left alone; its windows are gone.
                            if (Record_BPHP.this.isDestroyed()) return;
                            util.Dismiss_UploadProgressDialog();
                            dialog.dismiss();
                            getJsonData();
                        }
                    }.start();
                } else {
                    // On any other result, only the progress dialog closes; the add dialog stays
                    // open with its entries so the user can try again.
                    util.Dismiss_UploadProgressDialog();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                util.Dismiss_UploadProgressDialog();
            }
        }
    }

    /**
     * Today is fixed at x = 0, and the minimum is picked from Limits, one below it: 61→-60,
     * 31→-30, 15→-14, 8→-7. Any other value leaves the previous minimum in place. With seven
     * forced, evenly spaced labels, the 60-day range gets a label every 10 days, while the 7-day
     * range gets one about every 1.17 days, so the formatter receives fractional values.
     */
    private void XAxisSetting(int limits) {
        NameAxisValueFormatter XValueFormat = new NameAxisValueFormatter(chart,
                "BPHP");

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        xAxis.setTextSize(10f);
        xAxis.setValueFormatter(XValueFormat);
        xAxis.setLabelCount(7, true);
        xAxis.setAxisMaximum(0f);
        if (limits == 61)
            xAxis.setAxisMinimum(-60f);
        else if (limits == 31)
            xAxis.setAxisMinimum(-30f);
        else if (limits == 15)
            xAxis.setAxisMinimum(-14f);
        else if (limits == 8)
            xAxis.setAxisMinimum(-7f);
    }

    /**
     * Hold the series from the last DisplayView call; each call replaces them.
     */
    LineDataSet set1;
    private LineDataSet set2;
    private LineDataSet set3;

    /**
     * Request code passed when asking the system to enable Bluetooth.
     */
    private static final int REQUEST_ENABLE_BT = 1;
    private Handler mHandler;
    /**
     * Message shown by onCreateDialog; the settings shortcut compares against it when the button
     * is pressed.
     */
    private String alertDialogErrMsg;
    private AlertDialog dialog;
    /**
     * Static so that the static setBTValue can reach the activity; it is assigned at the end of
     * onCreate.
     */
    private static Handler handler;

    /**
     * Uses the activity-managed dialog id 0, whose dialog the activity builds in onCreateDialog
     * the first time and then reuses, so the message text is taken when it is first created.
     */
    protected void showBTAlertDialog(String AlertDialog_String) {
        alertDialogErrMsg = AlertDialog_String;
        showDialog(0);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Not cancelable, so the button is the only way to close it; only the pairing message adds
        // the jump to the system Bluetooth settings screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(Record_BPHP.this);
        builder.setTitle(getResources().getString(R.string.warning))
                .setMessage(alertDialogErrMsg)
                .setCancelable(false)
                .setNegativeButton(getResources().getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                if (alertDialogErrMsg
                                        .equals(getResources()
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

    /**
     * Static entry point for a Bluetooth reading: it stores the values, marks the source, and
     * posts to the handler, which copies them into the dialog's fields on the main thread. This
     * requires onCreate to have assigned handler and the add dialog to have been opened at least
     * once, so that the static EditTexts are set.
     */
    public static void setBTValue(String systolicPressure, String diastolicPressure, String heartbeatValue) {
        sysBTValue = systolicPressure;
        diaBTValue = diastolicPressure;
        pulBTValue = heartbeatValue;
        // Switches the source tag sent with each uploaded value from "H" to "D" until the add dialog
        // is opened again, which sets it back.
        mInputType = "D";
        handler.sendEmptyMessage(0);
    }

    /**
     * Makes the four toggles behave like one choice: checking one sets Limits, resets the axis,
     * and redraws from the cached list without a server call, then unchecks the others. Those
     * uncheck events arrive here with isChecked false and do nothing, and unchecking the active
     * button leaves the view as it was.
     */
    private CompoundButton.OnCheckedChangeListener tbCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.toggleButton_7day:
                    if (isChecked) {
                        // 8 charts days 0 to 7, matching the axis minimum of -7 set in
                        // XAxisSetting.
                        Limits = 8;
                        XAxisSetting(Limits);
                        DisplayView(Limits);
                        Day14_TB.setChecked(false);
                        Day30_TB.setChecked(false);
                        Day60_TB.setChecked(false);
                    }
                    break;
                case R.id.toggleButton_14day:
                    if (isChecked) {
                        Limits = 15;
                        XAxisSetting(Limits);
                        DisplayView(Limits);
                        Day7_TB.setChecked(false);
                        Day30_TB.setChecked(false);
                        Day60_TB.setChecked(false);
                    }
                    break;
                case R.id.toggleButton_30day:
                    if (isChecked) {
                        Limits = 31;
                        XAxisSetting(Limits);
                        DisplayView(Limits);
                        Day7_TB.setChecked(false);
                        Day14_TB.setChecked(false);
                        Day60_TB.setChecked(false);
                    }
                    break;
                case R.id.toggleButton_60day:
                    if (isChecked) {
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
