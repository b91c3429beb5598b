/*
 * Shows the blood sugar records of the chosen relative, or of the user when no relative is chosen,
 * for up to the last 60 days as a table and a line chart, and lets the user add a reading by hand
 * or from a Bluetooth meter. onCreate reads the user's identity from SharedPreferences, builds the
 * views and chart, then getJsonData sends a QueryMeasureData request through GetUserDataAPI.
 * updateJsonResult handles each reply by API name: a query reply fills userBSList and calls
 * DisplayView(Limits), which rebuilds the rows and chart series for the window chosen with the
 * toggle buttons. The add dialog from the menu calls Upload, whose InsMeasureData reply leads to a
 * delayed new query. Bluetooth values enter through static setBTValue, which posts to the static
 * handler that fills the static bs_ET of the open add dialog.
 */
package com.ixmezo.healthcare.record;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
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
import com.ixmezo.healthcare.common.MyLog;
import com.ixmezo.healthcare.common.OnJsonResultListener;
import com.ixmezo.healthcare.connectionAPI.BluetoothConnectedThread;
import com.ixmezo.healthcare.connectionAPI.GetUserDataAPI;
import com.ixmezo.healthcare.data.BS;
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
 * Implements OnJsonResultListener so GetUserDataAPI, built with this activity, has a listener for
 * its replies; updateJsonResult branches on the API name passed to execute.
 */
public class Record_BS extends AppCompatActivity implements OnJsonResultListener{
    private LineChart chart;
    private JSONObject jObject;
    private BS tmpbs;
    /**
     * Profile values read from the "DATA" preferences in onCreate; User_PersonNo is both the owner
     * of uploaded readings and the default relative, and the other values are sent with every
     * upload.
     */
    private String User_PersonNo,User_Bucd,User_Sex,User_Age,User_Updid,User_RoleId,User_DeptId;
    /**
     * RelativeNO selects whose records are queried; RelativeBucd is its first four characters.
     */
    private String RelativeNO,RelativeName,RelativeBucd;
    private SharedPreferences sp,StandardSP,sp_relative;
    private int Screen_Height,Screen_Width;
    /**
     * Datestr is the reference day for every daysBetween call; the other Measure fields are
     * scratch values overwritten for each record in DisplayView.
     */
    private String Datestr,MeasureTime,MeasureValue,MeasureDataType,MeasureOverType,TypeStr,MeasureMonthDate;
    /**
     * formatter gives the day key compared by daysBetween, MonthDateformatter and Time_formatter
     * give the date and time table columns, and Dateformatter is the format of the query range,
     * the upload timestamp and the server's MeasureTime.
     */
    SimpleDateFormat formatter = new SimpleDateFormat ("yyyy/MM/dd");
    SimpleDateFormat MonthDateformatter = new SimpleDateFormat ("MM/dd");
    SimpleDateFormat Time_formatter = new SimpleDateFormat ("HH:mm");
    SimpleDateFormat Dateformatter = new SimpleDateFormat ("yyyy/MM/dd HH:mm");
    private String beginTime,endTime;
    private String MeasureTime_pre;
    private ToggleButton Day7_TB,Day14_TB,Day30_TB,Day60_TB;
    private Util util;
    /**
     * Number of days kept, counting today: a record is kept when its daycount is below Limits, so
     * 61 keeps today and the 60 days before, matching the 60-day toggle and the 60-day query.
     */
    private int Limits=61;
    /**
     * userBSList holds every record of the last query reply; Chart_data holds the subset inside
     * the current window with nonzero values.
     */
    private ArrayList<BS> userBSList = new ArrayList<BS>();
    private ArrayList<BS> Chart_data = new ArrayList<BS>();
    private String tempMeasureDate;
    private LinearLayout ValueLayout;
    private ImageView Standard_Button,Add_Button;
    private ProgressDialog Data_ProgressDialog,BT_ProgressDialog;
    private AlertDialog dialog;
    /**
     * Rebuilt on each DisplayView call for the types that have points.
     */
    private LineDataSet FastingSet,BeforeBreakfastSet,AfterBreakfastSet,BeforeLunchSet,AfterLunchSet,BeforeDinnerSet, AfterDinnerSet,BeforeSleepSet,RandomSet;

    private static final int REQUEST_ENABLE_BT = 1;
    /**
     * Measure id picked in the add dialog's spinner and sent by Upload.
     */
    private String BT_Type;
    private String alertDialogErrMsg;
    /**
     * bs_ET, bs_BTsugar and handler are static so static setBTValue can reach them without an
     * instance.
     */
    private static EditText bs_ET;
    private static String bs_BTsugar;
    private static Handler handler;
    // "H" for manual input, "D" once a value came from the Bluetooth device
    private static String mInputType = "H";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.record_bs);

        // Empty strings are the fallback for any missing profile value.
        sp = getSharedPreferences("DATA", Context.MODE_PRIVATE);
        User_PersonNo = sp.getString("userId", "");
        User_Bucd = sp.getString("bucd", "");
        User_Sex = sp.getString("Sex", "");
        User_Age = sp.getString("Age", "");
        User_Updid = sp.getString("Updid", "");
        User_RoleId = sp.getString("RoleId", "");
        User_DeptId = sp.getString("deptId", "");
        // Reference ranges are stored per bucd, keyed by a limit key plus measure id plus "01",
        // and read by the standard button.
        StandardSP = getSharedPreferences("Standard_"+User_Bucd, Context.MODE_PRIVATE);
        sp_relative = getSharedPreferences("RelativeDATA", Context.MODE_PRIVATE);
        // Falls back to the user's own id, so without a saved relative the screen shows the user's
        // records.
        RelativeNO = sp_relative.getString("RelativeNO", User_PersonNo);
        RelativeName = sp_relative.getString("RelativeName", "");
        // Needs RelativeNO to have at least four characters; a shorter value, such as an empty
        // fallback, throws StringIndexOutOfBoundsException.
        RelativeBucd = RelativeNO.substring(0,4);
        Date date = new Date(System.currentTimeMillis());
        // Computed once per creation and used as the day shown in the add dialog and as "today"
        // for every window check.
        Datestr = formatter.format(date);
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        Screen_Height= dm.heightPixels;
        // Screen_Width is split into four equal table columns in DisplayView.
        Screen_Width = dm.widthPixels;
        util = new Util(Record_BS.this);
        // Init must run before Event and before any reply arrives, since Event uses the buttons
        // and DisplayView uses chart and ValueLayout found in Init.
        Init();
        Event();
        getJsonData(); // Get JsonData("Data from DataBase(For Display)")
        // The no-argument Handler binds to the looper of the creating thread, here the main
        // thread, so handleMessage can touch bs_ET even when setBTValue is called from another
        // thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Shows the latest value stored by setBTValue; only the newest value matters
                // because each message carries no data.
                bs_ET.setText(bs_BTsugar);
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping pending messages and clearing handler makes a later setBTValue skip sending,
        // and clearing bs_ET stops the static field holding a view of this destroyed screen.
        if (handler != null) handler.removeCallbacksAndMessages(null);
        handler = null;
        bs_ET = null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu supplies the R.id.add item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    private void Init()
    {

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        final TextView title = (TextView)findViewById(R.id.toolbar_title);
        // A single space keeps the custom title empty while the action bar title is also hidden
        // below.
        title.setText(" ");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        Day7_TB =(ToggleButton)findViewById(R.id.toggleButton_7day);
        // All four toggles share one listener that switches on the button id.
        Day7_TB.setOnCheckedChangeListener(tbCheckedChangeListener);
        Day14_TB =(ToggleButton)findViewById(R.id.toggleButton_14day);
        Day14_TB.setOnCheckedChangeListener(tbCheckedChangeListener);
        Day30_TB =(ToggleButton)findViewById(R.id.toggleButton_30day);
        Day30_TB.setOnCheckedChangeListener(tbCheckedChangeListener);
        Day60_TB =(ToggleButton)findViewById(R.id.toggleButton_60day);
        Day60_TB.setOnCheckedChangeListener(tbCheckedChangeListener);

        chart = (LineChart)findViewById(R.id.chart);
        ValueLayout = (LinearLayout)findViewById(R.id.ValueLayout);
        Standard_Button = (ImageView)findViewById(R.id.standard);
        Add_Button = (ImageView)findViewById(R.id.record_add);
        // Uploads are filed under User_PersonNo, so the add button is hidden while another
        // person's records are shown.
        if(!User_PersonNo.equals(RelativeNO))Add_Button.setVisibility(View.INVISIBLE);
        // Must follow the findViewById of chart, since ChartSetting configures it.
        ChartSetting();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        int itemId = item.getItemId();
        switch(itemId)
        {
            case android.R.id.home:
                finish();
                return super.onOptionsItemSelected(item);
            // Builds the add dialog: date label, value field, measure type spinner, save button
            // and Bluetooth button.
            case R.id.add:
                LayoutInflater inflater = LayoutInflater.from(Record_BS.this);
                View v = inflater.inflate(R.layout.record_bs_add, null);
                final TextView DateTV = (TextView)v.findViewById(R.id.textdate1);
                // Shows the day the screen was created, while Upload stamps the actual save time.
                DateTV.setText(Datestr);
                LinearLayout Save_Layout = (LinearLayout)v.findViewById(R.id.Save);
                // Rebound on every opening so Bluetooth values are written to the newest dialog's
                // field.
                bs_ET = (EditText)v.findViewById(R.id.editText1);
                // Each new dialog starts as manual input until setBTValue marks it as device
                // input.
                mInputType = "H";
                Spinner spinner = (Spinner) v.findViewById(R.id.spinner1);
                // Spinner positions come from R.array.BS and are mapped to measure ids in
                // onItemSelected.
                ArrayAdapter<String> organizationArray = new ArrayAdapter<String>(this, R.layout.spinner_item, getResources().getStringArray(R.array.BS));
                spinner.setAdapter(organizationArray);
                final ImageView bluetooth_Button = (ImageView) v.findViewById(R.id.imageView1);
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int index, long id) {
                        // Position to id: 0 M02, 1 M09, 2 M10, 3 M11, 4 M12, 5 M13, 6 M14, 7 M08,
                        // 8 M15; any other index leaves BT_Type unchanged.
                        if (index == 0) {
                            BT_Type = "M02";
                        } else if (index == 1) {
                            BT_Type = "M09";
                        } else if (index == 2) {
                            BT_Type = "M10";
                        } else if (index == 3) {
                            BT_Type = "M11";
                        } else if (index == 4) {
                            BT_Type = "M12";
                        } else if (index == 5) {
                            BT_Type = "M13";
                        } else if (index == 6) {
                            BT_Type = "M14";
                        } else if (index == 7) {
                            BT_Type = "M08";
                        } else if (index == 8) {
                            BT_Type = "M15";
                        }
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });

                AlertDialog.Builder dialog = new AlertDialog.Builder(Record_BS.this);
                dialog.setView(v);
                // Stored in the dialog field so a successful insert reply can dismiss it; the
                // local Builder named dialog hides that field, hence this.dialog.
                this.dialog=dialog.create();
                this.dialog.show();

                Save_Layout.setOnClickListener(new View.OnClickListener() {
                    private String bs_Data;

                    @Override
                    public void onClick(View view)
                    {
                        // Only an empty field is refused; any other text, numeric or not, is sent
                        // unchanged as i_value.
                        bs_Data = bs_ET.getText().toString();
                        if(!bs_Data.equals("")){
                            // The upload progress opened here is closed in updateJsonResult on
                            // success, on failure or on a parse error.
                            util.Show_UploadProgressDialog();
                            Upload(bs_Data,BT_Type);
                        }
                        else
                        {
                            Toast.makeText(Record_BS.this, "栏位不能为空", Toast.LENGTH_LONG).show();
                        }
                    }
                });
                // A separate Util for the connect progress; it is dismissed here only on the two
                // early returns, and stays up when the connection thread starts.
                final Util util = new Util(this);
                bluetooth_Button.setOnClickListener(new View.OnClickListener() {
                    private BluetoothAdapter myBluetoothAdapter,mAdapter;
                    private Set<BluetoothDevice> pairedDevices;

                    @Override
                    public void onClick(View view) {
                        util.Show_BTConnect_ProgressDialog();
                        myBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                        // No default adapter means the device has no Bluetooth, so a warning
                        // dialog is shown instead.
                        if(myBluetoothAdapter==null){
                            showBTAlertDialog(getResources().getString(R.string.title_bluetooth));
                            util.Dismiss_BTConnect_ProgressDialog();
                            return;
                        }
                        // When Bluetooth is off the system is asked to enable it and the handler
                        // returns; a connection is only started by a later tap with Bluetooth
                        // already on.
                        if (!myBluetoothAdapter.isEnabled()) {
                            Intent enableBT = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            startActivityForResult(enableBT, REQUEST_ENABLE_BT);
                            util.Dismiss_BTConnect_ProgressDialog();
                        }
                        else{
                            mAdapter = BluetoothAdapter.getDefaultAdapter();
                            pairedDevices = BluetoothAdapter.getDefaultAdapter().getBondedDevices();
                            // The thread receives this activity, the adapter and the bonded
                            // devices; only already paired meters are offered to it.
                            BluetoothConnectedThread thread = new BluetoothConnectedThread(Record_BS.this,mAdapter,pairedDevices);
                            thread.start();
                        }
                    }
                });
                return super.onOptionsItemSelected(item);
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Makes the four toggles act as a single choice: checking one sets Limits, redraws axis and
     * data, then unchecks the others, whose callbacks do nothing because isChecked is false;
     * unchecking the active toggle leaves Limits as it was.
     */
    private CompoundButton.OnCheckedChangeListener tbCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            switch (button.getId()) {
                case R.id.toggleButton_7day:
                    if (isChecked) {
                        // 8 keeps daycount 0 to 7, today plus seven earlier days, matching the
                        // axis range -7 to 0 set in XAxisSetting.
                        Limits=8;
                        XAxisSetting(Limits);
                        DisplayView(Limits);
                        Day14_TB.setChecked(false);
                        Day30_TB.setChecked(false);
                        Day60_TB.setChecked(false);
                    }
                    break;
                case R.id.toggleButton_14day:
                    if (isChecked) {
                        // 15 keeps daycount 0 to 14, matching the axis range -14 to 0.
                        Limits=15;
                        XAxisSetting(Limits);
                        DisplayView(Limits);
                        Day7_TB.setChecked(false);
                        Day30_TB.setChecked(false);
                        Day60_TB.setChecked(false);
                    }
                    break;
                case R.id.toggleButton_30day:
                    if (isChecked) {
                        // 31 keeps daycount 0 to 30, matching the axis range -30 to 0.
                        Limits=31;
                        XAxisSetting(Limits);
                        DisplayView(Limits);
                        Day7_TB.setChecked(false);
                        Day14_TB.setChecked(false);
                        Day60_TB.setChecked(false);
                    }
                    break;
                case R.id.toggleButton_60day:
                    if (isChecked) {
                        // 61 keeps daycount 0 to 60, matching the axis range -60 to 0.
                        Limits=61;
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

    private void ChartSetting(){

        // Shown while the chart has no data.
        chart.setNoDataText("无量测资料");
        chart.setNoDataTextColor(getResources().getColor(R.color.black));
        chart.getDescription().setEnabled(false);
        // The chart is display only; touch gestures are off.
        chart.setEnabled(false);
        chart.setTouchEnabled(false);

        Legend ChartL=chart.getLegend();
        ChartL.setTextSize(16);
        ChartL.setFormSize(15f);
        ChartL.setXEntrySpace(50);

        // Uses the starting Limits of 61, so the first drawing covers 60 days.
        XAxisSetting(Limits);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.removeAllLimitLines();
        // The left axis is fixed at 0 to 20 whatever the data range.
        leftAxis.setAxisMaximum(20f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setDrawZeroLine(false);

        YAxis rightAxis = chart.getAxisRight();
        // Only the left axis is drawn.
        rightAxis.setEnabled(false);
    }

    private void Event()
    {
        Standard_Button.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                LayoutInflater inflater = LayoutInflater.from(Record_BS.this);
                // Each reference value is read as a string with "" as fallback, so a type with no
                // stored limits is shown as just "~".
                String limit_M0201 = StandardSP.getString(Common.KEY_Standard_ValueULimit+"M0201","");
                String min_M0201 = StandardSP.getString(Common.KEY_Standard_ValueLLimit+"M0201","");
                String limit_M0901 = StandardSP.getString(Common.KEY_Standard_ValueULimit+"M0901","");
                String min_M0901 = StandardSP.getString(Common.KEY_Standard_ValueLLimit+"M0901","");
                String limit_M1001 = StandardSP.getString(Common.KEY_Standard_ValueULimit+"M1001","");
                String min_M1001 = StandardSP.getString(Common.KEY_Standard_ValueLLimit+"M1001","");
                String limit_M1101 = StandardSP.getString(Common.KEY_Standard_ValueULimit+"M1101","");
                String min_M1101 = StandardSP.getString(Common.KEY_Standard_ValueLLimit+"M1101","");
                String limit_M1201 = StandardSP.getString(Common.KEY_Standard_ValueULimit+"M1201","");
                String min_M1201 = StandardSP.getString(Common.KEY_Standard_ValueLLimit+"M1201","");
                String limit_M1301 = StandardSP.getString(Common.KEY_Standard_ValueULimit+"M1301","");
                String min_M1301 = StandardSP.getString(Common.KEY_Standard_ValueLLimit+"M1301","");
                String limit_M1401 = StandardSP.getString(Common.KEY_Standard_ValueULimit+"M1401","");
                String min_M1401 = StandardSP.getString(Common.KEY_Standard_ValueLLimit+"M1401","");
                String limit_M0801 = StandardSP.getString(Common.KEY_Standard_ValueULimit+"M0801","");
                String min_M0801 = StandardSP.getString(Common.KEY_Standard_ValueLLimit+"M0801","");
                String limit_M1501 = StandardSP.getString(Common.KEY_Standard_ValueULimit+"M1501","");
                String min_M1501 = StandardSP.getString(Common.KEY_Standard_ValueLLimit+"M1501","");
                View v = inflater.inflate(R.layout.recordbs_dialog_form, null);
                TextView M0201 = (TextView)v.findViewById(R.id.textView5);
                // Each label shows "lower~upper"; stored strings "70" and "100" give "70~100".
                M0201.setText(min_M0201+"~"+limit_M0201);
                TextView M1001 = (TextView)v.findViewById(R.id.textView12);
                M1001.setText(min_M1001+"~"+limit_M1001);
                TextView M1101 = (TextView)v.findViewById(R.id.textView14);
                M1101.setText(min_M1101+"~"+limit_M1101);
                TextView M1201 = (TextView)v.findViewById(R.id.textView8);
                M1201.setText(min_M1201+"~"+limit_M1201);
                TextView M1301 = (TextView)v.findViewById(R.id.textView42);
                M1301.setText(min_M1301+"~"+limit_M1301);
                TextView M1401 = (TextView)v.findViewById(R.id.textView44);
                M1401.setText(min_M1401+"~"+limit_M1401);
                TextView M0801 = (TextView)v.findViewById(R.id.textView46);
                M0801.setText(min_M0801+"~"+limit_M0801);
                TextView M1501 = (TextView)v.findViewById(R.id.textView48);
                M1501.setText(min_M1501+"~"+limit_M1501);
                AlertDialog.Builder dialog = new AlertDialog.Builder(Record_BS.this);
                dialog.setView(v);
                dialog.create().show();
            }
        });
        Add_Button.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * Rebuilds the table and chart from userBSList for the last limit days counting today: a first
     * pass adds a table row for every record in the window and collects nonzero ones in
     * Chart_data, and a second pass walks Chart_data backwards to build up to nine series with x =
     * -daycount.
     */
    private void DisplayView(int limit) {

        // Cleared first, since DisplayView runs again on each toggle and each query reply and
        // would otherwise add duplicate rows and points.
        Chart_data.clear();
        ValueLayout.removeAllViews();

        ArrayList<Entry> Fasting = new ArrayList<Entry>();
        ArrayList<Entry> BeforeBreakfast = new ArrayList<Entry>();
        ArrayList<Entry> AfterBreakfast = new ArrayList<Entry>();
        ArrayList<Entry> BeforeLunch = new ArrayList<Entry>();
        ArrayList<Entry> AfterLunch = new ArrayList<Entry>();
        ArrayList<Entry> BeforeDinner = new ArrayList<Entry>();
        ArrayList<Entry> AfterDinner = new ArrayList<Entry>();
        ArrayList<Entry> BeforeSleep = new ArrayList<Entry>();
        ArrayList<Entry> Random = new ArrayList<Entry>();
        Util util = new Util();
        for(int i = 0;i<userBSList.size();i++)
        {
             // Days between the record's day and Datestr; since the chart places the point at x =
             // -daycount, a record from two days ago gives 2 and is kept by the 7-day window,
             // whose limit is 8.
             int daycount = util.daysBetween(userBSList.get(i).getMeasureDate(),Datestr);
             MeasureMonthDate = userBSList.get(i).getMeasureMonthDate();
             MeasureTime = userBSList.get(i).getMeasureTime();
             MeasureDataType = userBSList.get(i).getDataType();
             MeasureValue = userBSList.get(i).getMeasureValue();
             MeasureOverType = userBSList.get(i).getMeasureOverType();

            if(daycount<limit){
                // Zero readings still get a table row but are left out of the chart; a non-numeric
                // value throws NumberFormatException here.
                if(Double.parseDouble(MeasureValue)!=0.0){
                    Chart_data.add(userBSList.get(i));
                }
                TableRow row = new TableRow(this);
                // Converts the measure id into the label for the third column.
                TypeStr = util.MeasureIDtoStr(MeasureDataType);
                // Four quarter-width columns: month/day, time, type label, value; only the value
                // cell is styled with the record's OverType, the others all pass "M".
                util.setView(Record_BS.this, row, MeasureMonthDate, Screen_Width / 4, 0, -1,"M");
                util.setView(Record_BS.this, row, MeasureTime, Screen_Width / 4, 0, -1,"M");
                util.setView(Record_BS.this, row,TypeStr, Screen_Width / 4, 0, -1,"M");
                util.setView(Record_BS.this, row, MeasureValue, Screen_Width / 4, 0, -1,MeasureOverType);
                ValueLayout.addView(row, new TableLayout.LayoutParams());
            }
        }

        int count = Chart_data.size();
        // Last day plotted per measure type, so only one point per day is drawn
        int FastingXCount,BeforeSleepXCount,BeforeBreakfastXCount,AfterBreakfastXCount,BeforeLunchXCount,AfterLunchXCount,BeforeDinnerXCount,AfterDinnerXCount,RandomXCount;
        // -1 never equals a real daycount of 0 or more, so the first record of each type met is
        // always plotted.
        FastingXCount=BeforeBreakfastXCount=AfterBreakfastXCount=BeforeLunchXCount=AfterLunchXCount=BeforeDinnerXCount=AfterDinnerXCount=BeforeSleepXCount=RandomXCount=-1;
        // Backwards walk: the first record met for a day and type is plotted and any adjacent
        // same-day records of that type are skipped; with two M02 entries at indexes 5 and 3 on
        // the same day, index 5 is plotted and index 3 skipped.
        for (int i = count; i > 0; i--)
        {
            int daycount = util.daysBetween(Chart_data.get(i-1).getMeasureDate(),Datestr);
            MyLog.i("Display","Chart_data daycount "+daycount);
            MeasureDataType = Chart_data.get(i-1).getDataType();

            // Ids outside these nine cases get no point, though they still got a table row in the
            // first pass.
            switch(MeasureDataType){
                case "M02":
                    if (FastingXCount != daycount)
                    {
                        float foo = Float.parseFloat(Chart_data.get(i-1).getMeasureValue());
                        Fasting.add(new Entry( -daycount, foo));
                        FastingXCount = daycount;
                    }
                    break;
                case "M09":
                    if (BeforeBreakfastXCount != daycount)
                    {
                        float foo = Float.parseFloat(Chart_data.get(i-1).getMeasureValue());
                        BeforeBreakfast.add(new Entry(-daycount, foo));
                        BeforeBreakfastXCount = daycount;
                    }
                    break;
                case "M10":
                    if (AfterBreakfastXCount != daycount)
                    {
                        float foo = Float.parseFloat(Chart_data.get(i-1).getMeasureValue());
                        MyLog.i("Display","AfterBreakfastValue "+foo);
                        AfterBreakfast.add(new Entry(-daycount, foo));
                        AfterBreakfastXCount = daycount;
                    }
                    break;
                case "M11":
                    if (BeforeLunchXCount != daycount)
                    {
                        float foo = Float.parseFloat(Chart_data.get(i-1).getMeasureValue());
                        BeforeLunch.add(new Entry(-daycount, foo));
                        BeforeLunchXCount = daycount;
                    }
                    break;
                case "M12":
                    if (AfterLunchXCount != daycount)
                    {
                        float foo = Float.parseFloat(Chart_data.get(i-1).getMeasureValue());
                        AfterLunch.add(new Entry(-daycount, foo));
                        AfterLunchXCount = daycount;
                    }
                    break;
                case "M13":
                    if (BeforeDinnerXCount != daycount)
                    {
                        float foo = Float.parseFloat(Chart_data.get(i-1).getMeasureValue());
                        BeforeDinner.add(new Entry(-daycount, foo));
                        BeforeDinnerXCount = daycount;
                    }
                    break;
                case "M14":
                    if (AfterDinnerXCount != daycount)
                    {
                        float foo = Float.parseFloat(Chart_data.get(i-1).getMeasureValue());
                        AfterDinner.add(new Entry(-daycount, foo));
                        AfterDinnerXCount = daycount;
                    }
                    break;
                case "M08":
                    if (BeforeSleepXCount != daycount)
                    {
                        float foo = Float.parseFloat(Chart_data.get(i-1).getMeasureValue());
                        BeforeSleep.add(new Entry(-daycount, foo));
                        BeforeSleepXCount = daycount;
                    }
                    break;
                case "M15":
                    if (RandomXCount != daycount)
                    {
                        float foo = Float.parseFloat(Chart_data.get(i-1).getMeasureValue());
                        Random.add(new Entry( -daycount, foo));
                        RandomXCount = daycount;
                    }
                    break;
            }
        }

        // Only types with at least one point become a series, so the legend lists just the types
        // present.
        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        if(Fasting.size()>0){
            FastingSet = new LineDataSet(Fasting,"空腹");
            // settingLineDataSet applies the shared line styling with this series' color.
            util.settingLineDataSet(FastingSet,getResources().getColor(R.color.line_hottrack));
            dataSets.add(FastingSet);
        }
        if(BeforeBreakfast.size()>0){
            BeforeBreakfastSet = new LineDataSet(BeforeBreakfast,"早餐前");
            util.settingLineDataSet(BeforeBreakfastSet,getResources().getColor(R.color.line_gradientactivecaption));
            dataSets.add(BeforeBreakfastSet);
        }
        if(AfterBreakfast.size()>0){
            AfterBreakfastSet = new LineDataSet(AfterBreakfast,"早餐后");
            util.settingLineDataSet(AfterBreakfastSet,getResources().getColor(R.color.line_pink));
            dataSets.add(AfterBreakfastSet);
        }
        if(BeforeLunch.size()>0){
            BeforeLunchSet = new LineDataSet(BeforeLunch,"午餐前");
            util.settingLineDataSet(BeforeLunchSet,getResources().getColor(R.color.line_purple));
            dataSets.add(BeforeLunchSet);
        }
        if(AfterLunch.size()>0){
            AfterLunchSet = new LineDataSet(AfterLunch,"午餐后");
            util.settingLineDataSet(AfterLunchSet,getResources().getColor(R.color.line_lightgreen));
            dataSets.add(AfterLunchSet);
        }
        if(BeforeDinner.size()>0){
            BeforeDinnerSet = new LineDataSet(BeforeDinner,"晚餐前");
            util.settingLineDataSet(BeforeDinnerSet,getResources().getColor(R.color.line_orange));
            dataSets.add(BeforeDinnerSet);
        }
        if(AfterDinner.size()>0){
            AfterDinnerSet = new LineDataSet(AfterDinner,"晚餐后");
            util.settingLineDataSet(AfterDinnerSet,getResources().getColor(R.color.line_coffee));
            dataSets.add(AfterDinnerSet);
        }
        if(BeforeSleep.size()>0){
            BeforeSleepSet = new LineDataSet(BeforeSleep,"睡前");
            util.settingLineDataSet(BeforeSleepSet,getResources().getColor(R.color.line_darkgreen));
            dataSets.add(BeforeSleepSet);
        }
        if(Random.size()>0){
            RandomSet = new LineDataSet(Random,"随机");
            util.settingLineDataSet(RandomSet,getResources().getColor(R.color.line_silver));
            dataSets.add(RandomSet);
        }
        // Replacing the chart data and invalidating redraws it with the new window.
        LineData LineData = new LineData(dataSets);
        chart.setData(LineData);
        chart.invalidate();
    }

    /**
     * Asks the server for the relative's readings of all nine measure types between now and the
     * same clock time 60 days earlier; the reply arrives in updateJsonResult under the name
     * "QueryMeasureData".
     */
    private void getJsonData() {

        Calendar cal = Calendar.getInstance();
        Date dateNow = cal.getTime();
        endTime = Dateformatter.format(dateNow);
        // Moves the same Calendar back 60 days after endTime was formatted, so the range spans
        // exactly 60 days.
        cal.add(Calendar.DATE, -60);
        Date date60before = cal.getTime();
        beginTime = Dateformatter.format(date60before);

        JsonUtil jsonUtil = new JsonUtil();
        final JSONObject m02_object = new JSONObject();
        // Collects nine objects of the form {"MeasureId": id}, one per measure type, sent together
        // in one request.
        final JSONArray m02_jsonArray = new JSONArray();
        try {
            m02_object.put("MeasureId", "M02");
            m02_jsonArray.put(m02_object);
            JSONObject m08_object = new JSONObject();
            m08_object.put("MeasureId", "M08");
            m02_jsonArray.put(m08_object);
            JSONObject m09_object = new JSONObject();
            m09_object.put("MeasureId", "M09");
            m02_jsonArray.put(m09_object);
            JSONObject m10_object = new JSONObject();
            m10_object.put("MeasureId", "M10");
            m02_jsonArray.put(m10_object);
            JSONObject m11_object = new JSONObject();
            m11_object.put("MeasureId", "M11");
            m02_jsonArray.put(m11_object);
            JSONObject m12_object = new JSONObject();
            m12_object.put("MeasureId", "M12");
            m02_jsonArray.put(m12_object);
            JSONObject m13_object = new JSONObject();
            m13_object.put("MeasureId", "M13");
            m02_jsonArray.put(m13_object);
            JSONObject m14_object = new JSONObject();
            m14_object.put("MeasureId", "M14");
            m02_jsonArray.put(m14_object);
            JSONObject m15_object = new JSONObject();
            m15_object.put("MeasureId", "M15");
            m02_jsonArray.put(m15_object);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // JsonUtil builds the request body from the relative id, the time range and the id array.
        String data = jsonUtil.QueryMeasureData(RelativeNO, beginTime, endTime, m02_jsonArray);

        // The name passed here is the one updateJsonResult compares to choose the query branch.
        new GetUserDataAPI(Record_BS.this).execute("QueryMeasureData", data);
    }

    /**
     * Sets the X axis for a window: labels at the bottom, no axis or grid lines, maximum 0 for
     * today and minimum at minus the number of past days; a limit other than 8, 15, 31 or 61 keeps
     * the previous minimum.
     */
    private void XAxisSetting(int limit){

        NameAxisValueFormatter ValueFormatter= new NameAxisValueFormatter(chart,"BPHP");

        final XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        xAxis.setTextSize(10f);

        xAxis.setValueFormatter(ValueFormatter);
        // Forces exactly seven evenly spaced labels; for -60 to 0 they fall at -60, -50, ..., 0,
        // while for -7 to 0 the spacing is 7/6 of a day.
        xAxis.setLabelCount(7, true);
        xAxis.setAxisMaximum(0.0f);
        if (limit==61)
            xAxis.setAxisMinimum(-60.0f);
        else if (limit==31)
            xAxis.setAxisMinimum(-30.0f);
        else if (limit==15)
            xAxis.setAxisMinimum(-14.0f);
        else if (limit==8)
            xAxis.setAxisMinimum(-7.0f);
    }

    /**
     * Handles every API reply: "QueryMeasureData" replaces the data set and redraws, and any other
     * name is treated as the reply to an insert.
     */
    @Override
    public void updateJsonResult(String apiName,final String jsonResult) {

        // The list is cleared before parsing, so a reply whose Result is not "A01" redraws an
        // empty table and chart.
        if(apiName.equals("QueryMeasureData")){userBSList.clear();
            try {
                jObject = new JSONObject(jsonResult);
                // "A01" is the only Result treated as success.
                if(jObject.getString("Result").equals("A01")){
                    JSONArray jsonArray = jObject.getJSONArray("List");
                    for(int i = 0;i<jsonArray.length();i++){

                        JSONObject temp_jobject = jsonArray.getJSONObject(i);

                        // The reply uses the keys "MeasureID" and "MeaValue", unlike the
                        // "MeasureId" key used in requests.
                        String measureId = temp_jobject.getString("MeasureID");
                        String measureTime = temp_jobject.getString("MeasureTime");
                        String measureValue = temp_jobject.getString("MeaValue");
                        String overType = temp_jobject.getString("OverType");

                        Date tempdate = null;
                        try {
                            // MeasureTime must follow "yyyy/MM/dd HH:mm", the same format as
                            // Dateformatter.
                            tempdate = Dateformatter.parse(measureTime);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // One parsed time gives three strings: the day key for daysBetween, the
                        // "MM/dd" column and the "HH:mm" column.
                        tempMeasureDate = formatter.format(tempdate);

                        tmpbs = new BS();
                        tmpbs.setMeasureDate(tempMeasureDate);
                        tmpbs.setMeasureTime(Time_formatter.format(tempdate));
                        tmpbs.setMeasureMonthDate(MonthDateformatter.format(tempdate));
                        tmpbs.setDataType(measureId);
                        tmpbs.setMeasureValue(measureValue);
                        tmpbs.setMeasureOverType(overType);
                        userBSList.add(tmpbs);
                    }
                }
                // Redraws with the current Limits so a reload keeps the window the user picked.
                DisplayView(Limits);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            try {
                jObject = new JSONObject(jsonResult);
                if(jObject.getString("Result").equals("A01")){
                    new Thread(){
                        @Override
                        public void run() {
                            try{
                                // After a successful insert, a background thread waits 10.5
                                // seconds, then closes the upload progress and the add dialog and
                                // queries again. Any other insert result closes only the upload progress.
                                Thread.sleep(10500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // A screen destroyed during the wait (rotated or closed) is left alone; its windows are gone.
                            if (Record_BS.this.isDestroyed()) return;
                            util.Dismiss_UploadProgressDialog();
                            dialog.dismiss();
                            getJsonData();
                        }

                    }.start();
                }
                else
                {
                    // Any Result other than "A01" closes the progress and reports the failure
                    // while leaving the add dialog open for another try.
                    util.Dismiss_UploadProgressDialog();
                    Toast.makeText(Record_BS.this, "上传失败", Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Unparseable insert replies are reported the same way as a failed Result.
                util.Dismiss_UploadProgressDialog();
                Toast.makeText(Record_BS.this, "上传失败", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Sends one reading: the current time, one object with the measure id, the typed value, an
     * empty i_RLHand and the input type, plus the user's profile values; the reply comes back to
     * updateJsonResult as "InsMeasureData".
     */
    protected void Upload(final String Bs_data,final String measureID) {

        Date date = new Date(System.currentTimeMillis());
        String DateTimeStr = Dateformatter.format(date);

        JsonUtil jsonUtil = new JsonUtil();
        final JSONObject object = new JSONObject();
        final JSONArray jsonArray = new JSONArray();
        try {
            object.put("MeasureId", measureID);
            object.put("i_value", Bs_data);
            object.put("i_RLHand", "");
            // "D" when setBTValue ran since the dialog was opened, otherwise "H".
            object.put("i_InputType", mInputType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonArray.put(object);
        // Filed under User_PersonNo, not RelativeNO.
        String data = jsonUtil.InsMeasureData(User_PersonNo,DateTimeStr,User_Sex,User_Age,User_Updid,User_RoleId,User_DeptId,jsonArray);
        new GetUserDataAPI(Record_BS.this).execute("InsMeasureData", data);
    }

    protected void showBTAlertDialog(String alertMsg) {
        // The message is stored before showDialog because onCreateDialog reads it from this field.
        alertDialogErrMsg = alertMsg;
        showDialog(0); // 顯示DIALOG
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog.Builder myDialog = new AlertDialog.Builder(Record_BS.this);
        myDialog.setTitle(getResources().getString(R.string.warning))
                .setMessage(alertDialogErrMsg)
                .setCancelable(false)
                .setNegativeButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.cancel();
                        // Only the "pair Bluetooth" message leads on to the system Bluetooth
                        // settings so the user can pair a meter.
                        if (alertDialogErrMsg.equals(getResources().getString(R.string.title_pairbluetooth))) {
                            /*開啟藍芽配對畫面*/
                            Intent intent = new Intent("/");
                            // Targets the Settings app's Bluetooth screen by explicit package and
                            // class name.
                            ComponentName cm = new ComponentName("com.android.settings","com.android.settings.bluetooth.BluetoothSettings");
                            intent.setComponent(cm);
                            intent.setAction("android.intent.action.VIEW");
                            startActivityForResult(intent, 0);
                        }
                    }
                });
        return myDialog.create();
    }

    /**
     * Static entry point for a value from the Bluetooth side. The value is stored before the
     * message is sent so handleMessage reads the new value. mInputType keeps "D" until the add
     * dialog is opened again.
     */
    public static void setBTValue(String Value) {
        /*設定血糖値*/
        bs_BTsugar = Value;
        // Sending only when handler exists drops values that arrive before onCreate or after
        // onDestroy.
        if (handler != null) handler.sendEmptyMessage(0);
        mInputType = "D";
    }

}
