/*
 * Shows one kind of body measurement for the last 60 days, for the user or a chosen relative, as a
 * line chart and a table, and lets the user add readings by hand or from a Bluetooth scale.
 * Picking a spinner item sets the measure code, label and Y range, then getJsonData asks the
 * server for 60 days of data. updateJsonResult turns the answer into userWeightList, and
 * DisplayView filters that list by the day window picked with the toggles. The add dialog's input
 * fields live in static fields so the static setBTValue and BMIDisplay can fill them, while a
 * polling thread guarded by BMIRUN_THREAD works out BMI from the typed weight. Saving goes through
 * Upload, and a successful answer closes both dialogs after a delay and reloads the current type.
 */
package com.ixmezo.healthcare.record;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import com.ixmezo.healthcare.common.OnJsonResultListener;
import com.ixmezo.healthcare.connectionAPI.BluetoothConnectedThread;
import com.ixmezo.healthcare.connectionAPI.GetUserDataAPI;
import com.ixmezo.healthcare.connectionAPI.MainHandler;
import com.ixmezo.healthcare.data.Weight;
import com.ixmezo.healthcare.util.JsonUtil;
import com.ixmezo.healthcare.util.Util;

import java.text.DecimalFormat;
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
 * Both server answers come back through updateJsonResult, told apart by the request name given to
 * GetUserDataAPI.execute.
 */
public class Record_Weight extends AppCompatActivity implements OnJsonResultListener {

    /**
     * Day window toggles. Checking one unchecks the other three, so at most one stays checked. If
     * the user unchecks the checked one, none is checked and Limits keeps its value.
     */
    private ToggleButton Day7_TB, Day14_TB, Day30_TB, Day60_TB;
    private Spinner TypeSpinner;
    private ArrayAdapter<String> typeList;
    private LinearLayout ValueLayout;

    /**
     * WeightType is the measure code sent to the server for the selected spinner item, and
     * WeightTypeStr is its label for the table and the legend. MeasureValue, MeasureTime,
     * MeasureMonthDate and MeasureOverType are scratch values that DisplayView overwrites for each
     * row.
     */
    private String User_PersonNo, User_Bucd, User_Height, Datestr, RelativeBucd,
            beginTime, endTime, User_Age, User_Updid, RelativeName, RelativeNO, User_RoleId,
            User_DeptId, WeightTypeStr, WeightType, MeasureOverType, MeasureValue, MeasureTime,MeasureMonthDate;
    /**
     * Input source tag sent with each uploaded value. It is "H" when the add dialog opens and "D"
     * after setBTValue runs. It is static, so every instance shares it.
     */
    private static String mInputType = "H";
    private LineChart chart;
    /**
     * Number of days shown, today included. A record is kept when its age in days is below this
     * value, so 61 covers today and the 60 days before it, which matches the 60-day query window.
     */
    private int Limits = 61;
    private LineDataSet WeightSet;
    private Util util;
    /**
     * MinValue and MaxValue are the Y-axis bounds for the selected type. They stay 0 until the
     * spinner's first selection and take effect each time ChartSetting runs.
     */
    private int Screen_Height, Screen_Width, MaxValue, MinValue;
    private ImageView Add_Button, Standard_Button;
    private SharedPreferences sp, StandardSP;
    private SharedPreferences sp_relative;
    /**
     * formatter gives the yyyy/MM/dd date key that daysBetween compares. Dateformatter is the full
     * timestamp format, used both to parse answers and to build request times.
     */
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
    SimpleDateFormat MonthDateformatter = new SimpleDateFormat("MM/dd");
    SimpleDateFormat Time_formatter = new SimpleDateFormat("HH:mm");
    SimpleDateFormat Dateformatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    private JSONObject jObject;
    private Weight tmpWeight;
    /**
     * userWeightList holds every record of the selected type from the last query. Chart_data is
     * rebuilt by DisplayView as the part of that list inside the day window with a nonzero value.
     */
    private ArrayList<Weight> userWeightList = new ArrayList<Weight>();
    private ArrayList<Weight> Chart_data = new ArrayList<Weight>();
    //Bluetooth
    private static final int REQUEST_ENABLE_BT = 1;
    private BluetoothAdapter mAdapter;
    private BluetoothAdapter myBluetoothAdapter;
    private AlertDialog dialog;
    private Set<BluetoothDevice> pairedDevices;
    /**
     * Input fields of the add dialog that is open now, reassigned each time the dialog opens. They
     * are static so the static setBTValue and BMIDisplay can reach them without an instance.
     */
    private static EditText weight_ET, bodyfat_ET, bonedensity_ET, musclecontent_ET, visceralfat_ET,
            moisturecontent_ET, BMR_ET, BMI_ET;
    private static String weight_BTvalue, fat_BTvalue, skeleton_BTvalue,
            visceral_BTvalue, water_BTvalue, heat_BTvalue;
    /**
     * Filled from preferences in onCreate. Because they are static, the most recently created
     * instance sets the values everyone sees.
     */
    public static int User_AgeInt;
    public static String User_Sex;
    /**
     * Run flag of the BMI polling thread. It is volatile so the thread sees writes made on the UI
     * thread and by the upload answer.
     */
    private volatile boolean BMIRUN_THREAD = false;
    /**
     * BMI_number holds the last BMI the polling thread worked out, and BMIDisplay reads it.
     */
    public static double User_HeightDouble, BMI_number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.record_weight);
        //拿個人帳號
        sp = getSharedPreferences("DATA", MODE_PRIVATE);
        // The "DATA" preferences hold the signed-in user's profile. A missing Height reads as "0",
        // which this class takes as unknown, and that blocks the add dialog.
        User_PersonNo = sp.getString("userId", "");
        User_Bucd = sp.getString("bucd", "");
        User_Sex = sp.getString("Sex", "");
        User_Age = sp.getString("Age", "");
        User_Updid = sp.getString("Updid", "");
        User_RoleId = sp.getString("RoleId", "");
        User_DeptId = sp.getString("deptId", "");
        User_Height = sp.getString("Height", "0");
        StandardSP = getSharedPreferences("Standard_" + User_Bucd, MODE_PRIVATE);
        //拿個資
        sp_relative = getSharedPreferences("RelativeDATA", MODE_PRIVATE);
        // With no relative chosen, the user's own number is used, so queries show the user's own
        // data. Uploads always use User_PersonNo.
        RelativeNO = sp_relative.getString("RelativeNO", User_PersonNo);
        RelativeName = sp_relative.getString("RelativeName", "");
        // RelativeNO needs at least four characters here, because a shorter value makes substring
        // throw.
        RelativeBucd = RelativeNO.substring(0, 4); //取出部立代碼

        Date date = new Date(System.currentTimeMillis());
        // Today's date as yyyy/MM/dd, fixed when the activity is created. DisplayView measures
        // each record's age against it, so it does not move forward while the screen stays open.
        Datestr = formatter.format(date);

        //取出螢幕的寬度與高度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        Screen_Height = dm.heightPixels;  //螢幕高度
        Screen_Width = dm.widthPixels;    //螢幕寬度
        util = new Util(this);
        // User_HeightDouble is set only when the height is known. Otherwise the static keeps
        // whatever value it already had.
        if (!User_Height.equals("0")) {
            User_HeightDouble = Double.parseDouble(User_Height);
        }
        // Age must parse as an integer, because an empty or non-numeric Age makes parseInt throw.
        User_AgeInt = Integer.parseInt(User_Age);
        // Init has to run before Event, because Event attaches listeners to views that Init looks
        // up.
        Init();
        Event();
    }

    @Override
    protected void onDestroy() {
        // Clearing the flag lets the BMI polling thread leave its loop once the activity is gone.
        BMIRUN_THREAD = false;
        super.onDestroy();
    }

    /**
     * Looks up the views, links the four toggles to one shared listener, fills the spinner from
     * the Weight string array and applies the first chart style. No data is loaded here; the
     * spinner's first selection sends the first query.
     */
    private void Init() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        toolbar_title.setText(" ");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        Day7_TB = (ToggleButton) findViewById(R.id.toggleButton_7day);
        Day7_TB.setOnCheckedChangeListener(tbCheckedChangeListener);
        Day14_TB = (ToggleButton) findViewById(R.id.toggleButton_14day);
        Day14_TB.setOnCheckedChangeListener(tbCheckedChangeListener);
        Day30_TB = (ToggleButton) findViewById(R.id.toggleButton_30day);
        Day30_TB.setOnCheckedChangeListener(tbCheckedChangeListener);
        Day60_TB = (ToggleButton) findViewById(R.id.toggleButton_60day);//Default
        Day60_TB.setOnCheckedChangeListener(tbCheckedChangeListener);
        TypeSpinner = (Spinner) findViewById(R.id.spinner1);
        // The spinner's item order must match the positions handled in Event: 0 for weight through
        // 7 for BMI.
        typeList = new ArrayAdapter<String>(this, R.layout.spinner_item,
                getResources().getStringArray(R.array.Weight));
        TypeSpinner.setAdapter(typeList);
        chart = (LineChart) findViewById(R.id.chart);
        ValueLayout = (LinearLayout) findViewById(R.id.ValueLayout);
        Standard_Button = (ImageView) findViewById(R.id.standard);
        Add_Button = (ImageView) findViewById(R.id.record_add);
        // At this point MinValue and MaxValue are still 0. DisplayView calls ChartSetting again
        // once a type is chosen and its answer arrives.
        ChartSetting();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            // The add dialog needs a known height, because BMI is worked out from it. With the
            // default "0" only a toast is shown.
            case R.id.add:
                if (User_Height.equals("0")) {
                    Toast.makeText(this, getResources().getString(R.string.HealthRecord_error3), Toast.LENGTH_LONG).show();
                } else {
                    // The flag is set before the polling thread starts, or the thread would see
                    // false and exit at once.
                    BMIRUN_THREAD = true;
                    // Each opening starts as hand input; setBTValue switches to device input
                    // later.
                    mInputType = "H";
                    View AddDialog = LayoutInflater.from(this).inflate(R.layout.record_weight_add, null);
                    TextView textdate1 = (TextView) AddDialog.findViewById(R.id.textdate1);
                    textdate1.setText(Datestr);
                    LinearLayout Save = (LinearLayout) AddDialog.findViewById(R.id.Save);
                    // The static fields now point at this dialog's views, so setBTValue and
                    // BMIDisplay write into the dialog that was just opened.
                    weight_ET = (EditText) AddDialog.findViewById(R.id.editText1);
                    bodyfat_ET = (EditText) AddDialog.findViewById(R.id.editText2);
                    bonedensity_ET = (EditText) AddDialog.findViewById(R.id.editText3);
                    musclecontent_ET = (EditText) AddDialog.findViewById(R.id.editText4);
                    visceralfat_ET = (EditText) AddDialog.findViewById(R.id.editText5);
                    moisturecontent_ET = (EditText) AddDialog.findViewById(R.id.editText6);
                    BMR_ET = (EditText) AddDialog.findViewById(R.id.editText7);
                    BMI_ET = (EditText) AddDialog.findViewById(R.id.editText8);
                    ImageView imageView1 = (ImageView) AddDialog.findViewById(R.id.imageView1);
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setView(AddDialog);
                    dialog = builder.create();
                    dialog.show();
                    // Any dismissal stops the polling thread, including the dismiss after a
                    // successful upload.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface d) {
                            BMIRUN_THREAD = false;
                        }
                    });

                    Save.setOnClickListener(new View.OnClickListener() {
                        private String weight_Data, bodyfat_Data, bonedensity_Data, musclecontent_Data,
                                visceralfat_Data, moisturecontent_Data, BMR_Data, BMI_Data;

                        @Override
                        public void onClick(View view) {
                            weight_Data = weight_ET.getText().toString();
                            bodyfat_Data = bodyfat_ET.getText().toString();
                            bonedensity_Data = bonedensity_ET.getText().toString();
                            musclecontent_Data = musclecontent_ET.getText().toString();
                            visceralfat_Data = visceralfat_ET.getText().toString();
                            moisturecontent_Data = moisturecontent_ET.getText().toString();
                            BMR_Data = BMR_ET.getText().toString();
                            BMI_Data = BMI_ET.getText().toString();
                            // Saving is refused only when all eight fields are empty. One filled
                            // field is enough, and Upload leaves the empty ones out of the
                            // request.
                            if (weight_Data.equals("") && bodyfat_Data.equals("") && bonedensity_Data.equals("") &&
                                    musclecontent_Data.equals("") && visceralfat_Data.equals("") &&
                                    moisturecontent_Data.equals("") && BMR_Data.equals("") && BMI_Data.equals("")) {
                                Toast.makeText(Record_Weight.this, getResources().getString(R.string.HealthRecord_error2),
                                        Toast.LENGTH_LONG).show();
                            } else {
                                // The progress dialog is closed in updateJsonResult, whatever the
                                // answer.
                                util.Show_UploadProgressDialog();
                                Upload(weight_Data, bodyfat_Data, bonedensity_Data, musclecontent_Data,
                                        visceralfat_Data, moisturecontent_Data, BMR_Data, BMI_Data);
                            }
                        }
                    });
                    imageView1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Reading from the scale also needs a known height. With no Bluetooth
                            // adapter a toast is shown. If Bluetooth is off, the system enable
                            // request starts and this tap does not connect, so the user has to tap
                            // again once Bluetooth is on.
                            if (!User_Height.equals("0")) {
                                myBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                                if (myBluetoothAdapter == null) {
                                    Toast.makeText(Record_Weight.this, getResources().getString(R.string.title_bluetooth), Toast.LENGTH_LONG).show();
                                    return;
                                }
                                if (!myBluetoothAdapter.isEnabled()) {
                                    final Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                    startActivityForResult(intent, REQUEST_ENABLE_BT);
                                } else {
                                    // The bonded devices go to BluetoothConnectedThread, which is
                                    // started rather than run inline, so the UI thread is not held
                                    // while the scale is reached.
                                    util.Show_BTConnect_ProgressDialog();
                                    mAdapter = BluetoothAdapter.getDefaultAdapter();
                                    pairedDevices = BluetoothAdapter.getDefaultAdapter().getBondedDevices();
                                    BluetoothConnectedThread obj = new BluetoothConnectedThread(Record_Weight.this, mAdapter, pairedDevices);
                                    obj.start();
                                }

                            } else {
                                Toast.makeText(Record_Weight.this,
                                        getResources().getString(R.string.HealthRecord_error3),
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    // Polls the weight field while the dialog is open and works out BMI from it.
                    // Each opening of the dialog starts a new thread of this kind.
                    new Thread(new Runnable() {
                        MainHandler mMainHandler = new MainHandler(Record_Weight.this);

                        @Override
                        public void run() {
                            // The loop ends only when BMIRUN_THREAD is cleared. In this class that
                            // happens after an upload answers A01, when the add dialog is
                            // dismissed, or when the activity is destroyed.
                            while (BMIRUN_THREAD) {
                                try {
                                    String weight = weight_ET.getText().toString();
                                    if (!weight.equals("") && !User_Height.equals("")) {
                                        // Height is divided by 100 before squaring. With a stored
                                        // height of 170 and a weight of 65, 65 / (1.7 × 1.7) gives
                                        // about 22.49.
                                        String conversion_height = String.valueOf(Double.parseDouble(User_Height) / 100);
                                        BMI_number = Double.parseDouble(weight) /
                                                (Double.parseDouble(conversion_height) * Double.parseDouble(conversion_height));
                                        Message msg = new Message();
                                        // Message code 7 goes to MainHandler, which is built with
                                        // this activity. It is sent on every pass that has a
                                        // weight, even when the value has not changed.
                                        msg.what = 7;
                                        mMainHandler.sendMessage(msg);
                                    }
                                    // The 500 ms pause runs only when the pass raised no
                                    // exception, because the parsing and the sleep sit in the same
                                    // try block.
                                    Thread.sleep(500);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }).start();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Acts only on a check. When the code unchecks the other toggles, this listener is called with
     * false and does nothing. A check reapplies the X range and redraws from userWeightList
     * without a new query.
     */
    private ToggleButton.OnCheckedChangeListener tbCheckedChangeListener = new ToggleButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean buttonState) {
            switch (buttonView.getId()) {
                case R.id.toggleButton_7day:
                    if (buttonState) {
                        // An 8-day window keeps ages 0 to 7, because they pass Day < 8, and the X
                        // axis runs from -7 to 0.
                        Limits = 8;
                        XAxisSetting(Limits);
                        DisplayView(Limits);
                        Day14_TB.setChecked(false);
                        Day30_TB.setChecked(false);
                        Day60_TB.setChecked(false);
                    }
                    break;
                case R.id.toggleButton_14day:
                    if (buttonState) {
                        Limits = 15;
                        XAxisSetting(Limits);
                        DisplayView(Limits);
                        Day7_TB.setChecked(false);
                        Day30_TB.setChecked(false);
                        Day60_TB.setChecked(false);
                    }
                    break;
                case R.id.toggleButton_30day:
                    if (buttonState) {
                        Limits = 31;
                        XAxisSetting(Limits);
                        DisplayView(Limits);
                        Day7_TB.setChecked(false);
                        Day14_TB.setChecked(false);
                        Day60_TB.setChecked(false);
                    }
                    break;
                case R.id.toggleButton_60day:
                    if (buttonState) {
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

    /**
     * Restyles the chart. Init calls it, and so does every redraw, so the Y range follows the
     * current type. Touch is off, so the user cannot pan or zoom.
     */
    private void ChartSetting() {
        chart.setNoDataText("\u65e0\u91cf\u6d4b\u8d44\u6599");//設置空圖訊息
        chart.setNoDataTextColor(getResources().getColor(R.color.black));//字體顏色
        chart.getDescription().setEnabled(false);//這邊可以變成顯示不同的訊息
        chart.setEnabled(false);//不能隨意移動
        chart.setTouchEnabled(false);//沒辦法進行手動觸碰
        Legend legend = chart.getLegend();
        legend.setTextSize(16f);
        legend.setFormSize(15f);
        legend.setXEntrySpace(50f);

        // Reapplies the X range from the current Limits field.
        XAxisSetting(Limits);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines
        leftAxis.setAxisMaximum(MaxValue); //Y軸的最大值
        leftAxis.setAxisMinimum(MinValue); //Y軸的最小值
        leftAxis.enableGridDashedLine(10f, 10f, 0f);//setting Dashed
        leftAxis.setDrawZeroLine(false);  // no zero line

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
    }

    /**
     * Sets X from -(Limits - 1) to 0, so each point's X is minus its age in days; for example, 31
     * gives -30 to 0. A value other than 8, 15, 31 or 61 leaves the earlier minimum in place.
     */
    private void XAxisSetting(int Limits) {

        //setting X軸
        NameAxisValueFormatter xAxisFormatter = new NameAxisValueFormatter(chart, "BPHP");
        final XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        xAxis.setTextSize(10f);
        xAxis.setValueFormatter(xAxisFormatter);
        // Seven labels are forced and spread evenly over the range, whatever the window length.
        xAxis.setLabelCount(7, true);
        xAxis.setAxisMaximum(0);
        if (Limits == 61) {
            xAxis.setAxisMinimum(-(Limits - 1));
        } else if (Limits == 31) {
            xAxis.setAxisMinimum(-(Limits - 1));
        } else if (Limits == 15) {
            xAxis.setAxisMinimum(-(Limits - 1));
        } else if (Limits == 8) {
            xAxis.setAxisMinimum(-(Limits - 1));
        }

    }

    /**
     * Attaches the listeners for the standard-range button, the type spinner and the add button.
     * It must run after Init has found those views.
     */
    private void Event() {
        Standard_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater inflater = LayoutInflater.from(Record_Weight.this);
                // The bounds come from the preferences file "Standard_" plus the user's bucd, with
                // one key per bound and code. A missing key leaves its side of the tilde blank.
                String valueULimit_weight = StandardSP.getString(Common.KEY_Standard_ValueULimit+"M2001","");
                String valueLLimit_weight = StandardSP.getString(Common.KEY_Standard_ValueLLimit+"M2001","");
                String valueULimit_bodyfat = StandardSP.getString(Common.KEY_Standard_ValueULimit+"M2002","");
                String valueLLimit_bodyfat = StandardSP.getString(Common.KEY_Standard_ValueLLimit+"M2002","");
                String valueULimit_bonedensity = StandardSP.getString(Common.KEY_Standard_ValueULimit+"M2003","");
                String valueLLimit_bonedensity = StandardSP.getString(Common.KEY_Standard_ValueLLimit+"M2003","");
                String valueULimit_musclecontent = StandardSP.getString(Common.KEY_Standard_ValueULimit+"M2004","");
                String valueLLimit_musclecontent = StandardSP.getString(Common.KEY_Standard_ValueLLimit+"M2004","");
                String valueULimit_visceralfatrating = StandardSP.getString(Common.KEY_Standard_ValueULimit+"M2206","");
                String valueLLimit_visceralfatrating = StandardSP.getString(Common.KEY_Standard_ValueLLimit+"M2206","");
                String valueULimit_BMI = StandardSP.getString(Common.KEY_Standard_ValueULimit+"M2203","");
                String valueLLimit_BMI = StandardSP.getString(Common.KEY_Standard_ValueLLimit+"M2203","");
                String valueULimit_BMR = StandardSP.getString(Common.KEY_Standard_ValueULimit+"M2204","");
                String valueLLimit_BMR = StandardSP.getString(Common.KEY_Standard_ValueLLimit+"M2204","");
                String valueULimit_moisturecontent = StandardSP.getString(Common.KEY_Standard_ValueULimit+"M2205","");
                String valueLLimit_moisturecontent = StandardSP.getString(Common.KEY_Standard_ValueLLimit+"M2205","");

                View Standard = inflater.inflate(R.layout.recordweight_dialog_form, null);
                TextView weight_standardvalue = (TextView) Standard.findViewById(R.id.textView54);
                weight_standardvalue.setText(valueLLimit_weight + "~" + valueULimit_weight);
                TextView bodyfat_standardvalue = (TextView) Standard.findViewById(R.id.textView56);
                bodyfat_standardvalue.setText(valueLLimit_bodyfat + "~" + valueULimit_bodyfat);
                TextView bonedensity_standardvalue = (TextView) Standard.findViewById(R.id.textView58);
                bonedensity_standardvalue.setText(valueLLimit_bonedensity + "~" + valueULimit_bonedensity);
                TextView musclecontent_standardvalue = (TextView) Standard.findViewById(R.id.textView60);
                musclecontent_standardvalue.setText(valueLLimit_musclecontent + "~" + valueULimit_musclecontent);
                TextView visceralfatrating_standardvalue = (TextView) Standard.findViewById(R.id.textView66);
                visceralfatrating_standardvalue.setText(valueLLimit_visceralfatrating + "~" + valueULimit_visceralfatrating);
                TextView BMI_standardvalue = (TextView) Standard.findViewById(R.id.textView67);
                BMI_standardvalue.setText(valueLLimit_BMI + "~" + valueULimit_BMI);
                TextView BMR_standardvalue = (TextView) Standard.findViewById(R.id.textView69);
                BMR_standardvalue.setText(valueLLimit_BMR + "~" + valueULimit_BMR);
                TextView moisturecontent_standardvalue = (TextView) Standard.findViewById(R.id.textView71);
                moisturecontent_standardvalue.setText(valueLLimit_moisturecontent + "~" + valueULimit_moisturecontent);


                AlertDialog.Builder builder = new AlertDialog.Builder(Record_Weight.this);
                builder.setView(Standard);
                builder.setNegativeButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
        // Each position sets three things: the measure code sent to the server, the label used in
        // the table and legend, and the Y range. The range is set before getJsonData, so the
        // redraw that follows the answer uses it.
        TypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) { //weight
                    WeightType = "M03";
                    WeightTypeStr = getResources().getString(R.string.HealthRecordWeight_weight);
                    MinValue = 20;
                    MaxValue = 120;
                    getJsonData(WeightType);
                } else if (position == 1) {  //bodyfat
                    WeightType = "M20";
                    WeightTypeStr = getResources().getString(R.string.HealthRecordWeight_bodyfat);
                    MinValue = 0;
                    MaxValue = 70;
                    getJsonData(WeightType);
                } else if (position == 2) {  //bonedensity
                    WeightType = "M23";
                    WeightTypeStr = getResources().getString(R.string.HealthRecordWeight_bonedensity);
                    MinValue = 1;
                    MaxValue = 10;
                    getJsonData(WeightType);
                } else if (position == 3) {  //musclecontent
                    WeightType = "M24";
                    WeightTypeStr = getResources().getString(R.string.HealthRecordWeight_musclecontent);
                    MinValue = 15;
                    MaxValue = 70;
                    getJsonData(WeightType);
                } else if (position == 4) {  //visceralfatrating
                    WeightType = "M25";
                    WeightTypeStr = getResources().getString(R.string.HealthRecordWeight_visceralfatrating);
                    MinValue = 1;
                    MaxValue = 16;
                    getJsonData(WeightType);
                } else if (position == 5) { //moisturecontent
                    WeightType = "M21";
                    WeightTypeStr = getResources().getString(R.string.HealthRecordWeight_moisturecontent);
                    MinValue = 1;
                    MaxValue = 80;
                    getJsonData(WeightType);
                } else if (position == 6) { //BMR
                    WeightType = "M26";
                    WeightTypeStr = getResources().getString(R.string.HealthRecordWeight_BMR);
                    MinValue = 1000;
                    MaxValue = 2600;
                    getJsonData(WeightType);
                } else if (position == 7) { //BMI
                    WeightType = "M22";
                    WeightTypeStr = getResources().getString(R.string.HealthRecordWeight_BMI);
                    MinValue = 10;
                    MaxValue = 40;
                    getJsonData(WeightType);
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
     * Builds one entry for each non-empty value, tagged with its measure code and the current
     * mInputType, and sends them all with the user's profile in one InsMeasureData request. For
     * example, only weight 65 and BMI 22.5 give two entries, M03 and M22. The parameters are the
     * typed strings and hide the static EditText fields of the same names.
     */
    private void Upload(String weight_ET, String bodyfat_ET, String bonedensity_ET, String musclecontent_ET,
                        String visceralfat_ET, String moisturecontent_ET, String BMR_ET, String BMI_ET) {
        Date date = new Date(System.currentTimeMillis());
        // This local Datestr hides the field and includes the time of day, so the upload carries
        // the moment Save was pressed.
        String Datestr = Dateformatter.format(date);
        JsonUtil ju = new JsonUtil();
        JSONObject jMeasureId = new JSONObject();
        JSONArray jList = new JSONArray();
        try {
            // The first block fills the object created above. Every later block makes a new
            // object, so entries already in jList are not changed.
            if (!weight_ET.equals("")){
                jMeasureId.put("MeasureId", "M03");
                jMeasureId.put("i_value", weight_ET);
                jMeasureId.put("i_RLHand", "");
                jMeasureId.put("i_InputType", mInputType);
                jList.put(jMeasureId);
            }
            if (!bodyfat_ET.equals("")){
                jMeasureId = new JSONObject();
                jMeasureId.put("MeasureId", "M20");
                jMeasureId.put("i_value", bodyfat_ET);
                jMeasureId.put("i_RLHand", "");
                jMeasureId.put("i_InputType", mInputType);
                jList.put(jMeasureId);
            }
            if (!bonedensity_ET.equals("")){
                jMeasureId = new JSONObject();
                jMeasureId.put("MeasureId", "M23");
                jMeasureId.put("i_value", bonedensity_ET);
                jMeasureId.put("i_RLHand", "");
                jMeasureId.put("i_InputType", mInputType);
                jList.put(jMeasureId);
            }
            if (!musclecontent_ET.equals("")){
                jMeasureId = new JSONObject();
                jMeasureId.put("MeasureId", "M24");
                jMeasureId.put("i_value", musclecontent_ET);
                jMeasureId.put("i_RLHand", "");
                jMeasureId.put("i_InputType", mInputType);
                jList.put(jMeasureId);
            }
            if (!visceralfat_ET.equals("")){
                jMeasureId = new JSONObject();
                jMeasureId.put("MeasureId", "M25");
                jMeasureId.put("i_value", visceralfat_ET);
                jMeasureId.put("i_RLHand", "");
                jMeasureId.put("i_InputType", mInputType);
                jList.put(jMeasureId);
            }
            if (!moisturecontent_ET.equals("")){
                jMeasureId = new JSONObject();
                jMeasureId.put("MeasureId", "M21");
                jMeasureId.put("i_value", moisturecontent_ET);
                jMeasureId.put("i_RLHand", "");
                jMeasureId.put("i_InputType", mInputType);
                jList.put(jMeasureId);
            }
            if (!BMR_ET.equals("")){
                jMeasureId = new JSONObject();
                jMeasureId.put("MeasureId", "M26");
                jMeasureId.put("i_value", BMR_ET);
                jMeasureId.put("i_RLHand", "");
                jMeasureId.put("i_InputType", mInputType);
                jList.put(jMeasureId);
            }
            if (!BMI_ET.equals("")){
                jMeasureId = new JSONObject();
                jMeasureId.put("MeasureId", "M22");
                jMeasureId.put("i_value", BMI_ET);
                jMeasureId.put("i_RLHand", "");
                jMeasureId.put("i_InputType", mInputType);
                jList.put(jMeasureId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Uploads always go under User_PersonNo, even when the screen shows a relative's data. The
        // answer comes back in updateJsonResult.
        String jData = ju.InsMeasureData(User_PersonNo, Datestr, User_Sex, User_Age, User_Updid,
                User_RoleId, User_DeptId, jList);
        new GetUserDataAPI(this).execute("InsMeasureData", jData);
    }

    /**
     * Rebuilds the table and the chart from userWeightList. Every record younger than Limits days
     * gets a row, but only nonzero values become chart points.
     */
    private void DisplayView(int Limits) {
        Chart_data.clear();
        ValueLayout.removeAllViews();
        ArrayList<Entry> entries = new ArrayList<Entry>();
        Util util = new Util();
        for (int i = 0; i < userWeightList.size(); i++) {

            // Age in days from the record's date to Datestr. A record from three days ago gives 3,
            // so it is kept for any window above 3.
            int Day = util.daysBetween(userWeightList.get(i).getMeasureDate(), Datestr);
            MeasureMonthDate = userWeightList.get(i).getMeasureMonthDate();
            MeasureTime = userWeightList.get(i).getMeasureTime();
            MeasureValue = userWeightList.get(i).getWeightValue();
            MeasureOverType = userWeightList.get(i).getWeightOverType();

            if (Day < Limits) {
                // A zero value still gets a table row but no chart point. A non-numeric value
                // makes parseDouble throw.
                if (Double.parseDouble(MeasureValue) != 0) {
                    Chart_data.add(userWeightList.get(i));
                }
                TableRow tableRow = new TableRow(this);

                util.setView(this, tableRow, MeasureMonthDate, Screen_Width / 4, 0, -1, "M");
                util.setView(this, tableRow, MeasureTime, Screen_Width / 4, 0, -1, "M");
                // The label and value cells receive the record's over-type flag, while the date
                // and time cells always get "M".
                util.setView(this, tableRow, WeightTypeStr, Screen_Width / 4, 0, -1, MeasureOverType);
                util.setView(this, tableRow, MeasureValue, Screen_Width / 4, 0, -1, MeasureOverType);

                ValueLayout.addView(tableRow, new TableLayout.LayoutParams());

            }
        }
        // one chart point per day, oldest first
        int lastD = -1;
        // Walks Chart_data from its end and adds a point only when the day differs from the day of
        // the point just added. So same-day records collapse to the first one met in this walk,
        // but only when they sit next to each other. A record three days old lands at x = -3.
        for (int i = Chart_data.size(); i > 0; i--) {
            int Day = util.daysBetween(Chart_data.get(i - 1).getMeasureDate(), Datestr);
            if (lastD != Day) {
                float tmpValues = Float.parseFloat(Chart_data.get(i - 1).getWeightValue());
                entries.add(new Entry(-Day, tmpValues));
                lastD = Day;
            }
        }
        // ChartSetting runs before the data is set, so the current type's Y range applies.
        ChartSetting();
        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        // With no entries the chart gets empty LineData, because the data set is made only when
        // there are points.
        if (entries.size() > 0) {
            WeightSet = new LineDataSet(entries, WeightTypeStr);
            util.settingLineDataSet(WeightSet, getResources().getColor(R.color.line_blue));
            dataSets.add(WeightSet);
        }
        LineData data = new LineData(dataSets);
        chart.setData(data);
        chart.invalidate();
    }

    /**
     * Always asks for the 60 days up to now, whatever window is checked; the toggles only filter
     * the answer locally. The query uses RelativeNO, so a chosen relative's data is what appears.
     */
    private void getJsonData(String weightType) {
        Calendar cal = Calendar.getInstance();
        java.util.Date date = cal.getTime();
        endTime = Dateformatter.format(date);
        cal.add(Calendar.DATE, -60);
        date = cal.getTime();
        beginTime = Dateformatter.format(date);
        JsonUtil ju = new JsonUtil();
        JSONObject jMeasureId = new JSONObject();
        JSONArray jList = new JSONArray();
        try {
            jMeasureId.put("MeasureId", weightType);
            jList.put(jMeasureId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jData = ju.QueryMeasureData(RelativeNO, beginTime, endTime, jList);
        new GetUserDataAPI(this).execute("QueryMeasureData", jData);
    }

    @Override
    public void updateJsonResult(String key, String result) {

        // Query answer. The list is emptied first, so a result other than A01 redraws an empty
        // table and chart.
        if (key.equals("QueryMeasureData")) {
            userWeightList.clear();
            try {
                jObject = new JSONObject(result);
                String check = jObject.getString("Result");
                if (check.equals("A01")) {
                    userWeightList.clear();
                    JSONArray jsonArray = jObject.getJSONArray("List");
                    // Each item's timestamp is split into the yyyy/MM/dd key used for ages, the
                    // HH:mm time and the MM/dd label that DisplayView shows.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        java.util.Date date = null;
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        jsonObject.getString("MeasureID");
                        String MeasureTime = jsonObject.getString("MeasureTime");
                        String MeasureValue = jsonObject.getString("MeaValue");
                        String MeasureOverType = jsonObject.getString("OverType");
                        try {
                            date = Dateformatter.parse(MeasureTime);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        String dateStr = formatter.format(date);
                        tmpWeight = new Weight();
                        tmpWeight.setMeasureDate(dateStr);
                        tmpWeight.setMeasureTime(Time_formatter.format(date));
                        tmpWeight.setMeasureMonthDate(MonthDateformatter.format(date));
                        tmpWeight.setWeightValue(MeasureValue);
                        tmpWeight.setWeightOverType(MeasureOverType);
                        userWeightList.add(tmpWeight);
                    }
                }
                DisplayView(Limits);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            // Any other key is handled as the answer to InsMeasureData, the only other request
            // this class sends.
            try {
                jObject = new JSONObject(result);
                String check = jObject.getString("Result");
                if (check.equals("A01")) {
                    // stop the BMI thread, wait before closing the dialog and reloading the weight data
                    BMIRUN_THREAD = false;
                    // After a successful upload, waits 10.5 s, then closes the progress and add
                    // dialogs. It reloads the type the spinner shows.
                    new Thread(){
                        @Override
                        public void run() {
                            super.run();
                            try {
                                Thread.sleep(10500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // A screen destroyed during the wait (rotated or closed) is left alone; its windows are gone.
                            if (Record_Weight.this.isDestroyed()) return;
                            util.Dismiss_UploadProgressDialog();
                            dialog.dismiss();
                            getJsonData(WeightType);
                        }
                    }.start();
                } else {
                    // On a failure code the progress dialog closes at once, but the add dialog and
                    // its BMI thread stay open, so the user can try again.
                    util.Dismiss_UploadProgressDialog();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A reply that is not valid JSON also closes the progress dialog and leaves the
                // add dialog open.
                util.Dismiss_UploadProgressDialog();
            }
        }
    }
    /**
     * Writes BMI_number with one decimal, so 22.491 becomes "22.5". It changes a view, so it has
     * to run on the main thread, and BMI_ET must already point at an open dialog's field.
     */
    public static void BMIDisplay() {
        DecimalFormat df = new DecimalFormat("##.0");
        BMI_ET.setText(df.format(BMI_number));
    }
    /**
     * Copies readings from the scale into the open add dialog. Muscle content and BMI are not
     * filled here. Switches mInputType to "D", so later uploads are tagged as device input until
     * the add dialog is opened again, which sets it back to "H".
     */
    public static void setBTValue(String Weight, String Fat, String Skeleton, String Viscera, String Water, String Heat) {
        // The readings are kept in static fields because the posted Runnable reads them later, on
        // the main thread.
        weight_BTvalue = Weight;
        fat_BTvalue = Fat;
        skeleton_BTvalue = Skeleton;
        visceral_BTvalue = Viscera;
        water_BTvalue = Water;
        heat_BTvalue = Heat;
        // The scale's reader thread calls this, so the fields are set on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                weight_ET.setText(weight_BTvalue);
                bodyfat_ET.setText(fat_BTvalue);
                bonedensity_ET.setText(skeleton_BTvalue);
                visceralfat_ET.setText(visceral_BTvalue);
                moisturecontent_ET.setText(water_BTvalue);
                BMR_ET.setText(heat_BTvalue);
            }
        });
        // Set at once on the calling thread, before the posted field updates run.
        mInputType = "D";
    }
}
