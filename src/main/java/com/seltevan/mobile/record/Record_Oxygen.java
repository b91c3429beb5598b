/*
 * Shows a member's blood-oxygen readings for the last 60 days as a table and a line chart, and
 * lets the member add a new reading. onCreate reads login and profile fields from shared
 * preferences and calls getJsonData, which posts an AES-encrypted query through GetUserDataAPI.
 * Its result goes to parseResults, which fills userOxygenList, then to DisplayView, which fills
 * the table and the chart arrays for the window in Limits and then calls Chart. The toggle buttons
 * change Limits and redraw from the same list. A new value is typed, or read from a paired
 * Bluetooth device by BluetoothConnectedThread and ConnectedThread, which report to mHandler; Save
 * uploads it through toJSonDataAPI and fetches the list again.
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
import com.seltevan.util.UserDataContent;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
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
 * Activity whose fields are shared by the UI thread, the two AsyncTasks and the Bluetooth threads:
 * query results land in userOxygenList, the chart reads dt and Oxygen_data, and the reader thread
 * writes blood_oxy for mHandler to show.
 */
public class Record_Oxygen extends Activity {

    private TextView Prepage;

    // Layout
    private LinearLayout Main_Layout,ChartLayout;
    private TableLayout ValueLayout;

    // SharedPreferences
    private SharedPreferences sp,sp_relative;

    // images
    private ImageView Quest,add_button;

    // Send HttpRequest to Server
    private String Datecountstr, Datestr, DateNowstr, personNo, RelativeNO, account, password, beginTime, endTime;
    /**
     * Set by daysBetween; if a parse fails there, the value from the previous call is returned
     * again.
     */
    private long between_days;
    /**
     * Day of month of curDate, used by setChartSettings to count back the date labels.
     */
    private int date;
    private String userSex, userAge, userBucd, userRoleid, userDeptid;

    // Time
    SimpleDateFormat Dateformatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");

    /**
     * Whole parsed response from the last query, kept until the next one replaces it.
     */
    private JSONObject jObject;
    /**
     * The "List" array of that response; each element becomes one entry in userOxygenList.
     */
    private JSONArray ListArray;
    /**
     * Readings in the order the server sends them; parseResults replaces the whole list on every
     * response.
     */
    private ArrayList<UserDataContent.Oxygen> userOxygenList = new ArrayList<UserDataContent.Oxygen>();
    private Context ctx = this;

    // ToggleButton
    private ToggleButton Day7_TB, Day14_TB, Day30_TB, Day60_TB;

    // Chart
    private double[] Oxygen_data;
    /**
     * X positions for the chart, as zero or negative day offsets from today, paired by index with
     * Oxygen_data.
     */
    private int[] dt;
    /**
     * Window size in days plus one; DisplayView keeps offsets below it, so 61 means offsets 0 to
     * 60. The default matches the 60-day toggle.
     */
    protected int Limits = 61;

    /**
     * Captured once in onCreate; the chart's date labels count back from it even if the screen
     * stays open past midnight.
     */
    private Date curDate;
    private long time;
    private int Screen_Height, Screen_Width;

    // Bluetooth
    private ProgressDialog BT_ProgressDialog;
    /**
     * Recreated on each Bluetooth button tap; both Bluetooth threads post their status codes to
     * it.
     */
    private Handler mHandler;
    private BluetoothConnectedThread mBluetoothConnectedThread;
    /**
     * Reader for the open device socket; closed in onDestroy and before a new connection is made.
     */
    private ConnectedThread mConnectedThread;
    /**
     * Latest decoded reading as a decimal string, written by ConnectedThread and read by the
     * handler on the UI thread.
     */
    private String blood_oxy;
    /**
     * Switches to "Device" once a Bluetooth reading is shown in the input dialog.
     */
    private String DataSource = "Person";
    /**
     * Message for the dialog built in onCreateDialog; set before showDialog is called.
     */
    private String alertDialogErrMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, which the window-feature API requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Goes through the overridden setContentView below, so the layout is scaled to the screen
        // width.
        this.setContentView(R.layout.mrecord_oxygen);
        this.getWindow().setWindowAnimations(0); // disable default activity window animation

        sp = getSharedPreferences("DATA", MODE_PRIVATE);
        account = sp.getString("loginId", "");
        password = sp.getString("password", "");
        personNo = sp.getString("userId", "");

        userSex = sp.getString("sex","");
        userAge = sp.getString("age","");
        userBucd = sp.getString("bucd","");
        userRoleid = sp.getString("roleid","");
        userDeptid = sp.getString("deptid","");

        // 親友身份識別
        sp_relative = getSharedPreferences("RelativeDATA", MODE_PRIVATE);
        // The ID whose records are queried; when it equals the logged-in user's ID, the person is
        // viewing their own record.
        RelativeNO = sp_relative.getString("RelativeNO", "");
        // Binds the views and toggle listeners; Main_Layout must be set before the add button is
        // attached below.
        Init();

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
        SimpleDateFormat dateformatter = new SimpleDateFormat("MM-dd");
        SimpleDateFormat timeformatter = new SimpleDateFormat("HH:mm");
        curDate = new Date(System.currentTimeMillis()); // 取出系統當前時間
        // Day of month from the deprecated Date getter, used later when building chart labels.
        date = curDate.getDate();
        time = curDate.getTime();
        Datestr = formatter.format(curDate);
        Datecountstr = dateformatter.format(curDate);
        // Stores only the hour and minute of the moment the screen opened.
        time_formatter = timeformatter.format(time);

        add_button = new ImageView(this);
        add_button.setImageResource(R.drawable.add);
        // Top padding is scaled by the same factor as the rest of the layout.
        add_button.setPadding(15, (int) (35 * Common.scale), 0, 0);

        // Only users viewing their own record get the add button.
        if (personNo.equals(RelativeNO))
            Main_Layout.addView(add_button);

        add_button.setOnClickListener(new View.OnClickListener() {

            private TextView Measure_Date;
            private EditText oxygen_ET;
            private ImageView BT_Button;
            private LinearLayout Save_Button;
            private View Pop_view;

            private Context ctx = Record_Oxygen.this;

            @Override
            public void onClick(View arg0) {
                // A fresh dialog view is inflated on each tap, so fields from an earlier dialog
                // are not reused.
                Pop_view = LayoutInflater.from(Record_Oxygen.this).inflate(R.layout.record_oxygen_add, null);

                // Scaled by hand because this view does not pass through the overridden
                // setContentView.
                RelayoutTool.relayoutViewHierarchy(Pop_view, Common.scale);

                Measure_Date = (TextView) Pop_view.findViewById(R.id.textdate1);
                // Shows the date taken when the activity was created, not when the dialog opens.
                Measure_Date.setText(Datestr);
                Save_Button = (LinearLayout) Pop_view.findViewById(R.id.Save);

                oxygen_ET = (EditText) Pop_view.findViewById(R.id.editText1);
                BT_Button = (ImageView) Pop_view.findViewById(R.id.imageView1);

                final AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                builder.setView(Pop_view);
                // A negative button with an empty label whose handler does nothing, so tapping it
                // just closes the dialog.
                builder.setNegativeButton("", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.show();

                BT_Button.setOnClickListener(new View.OnClickListener() {
                    private static final int REQUEST_ENABLE_BT = 1;
                    private UUID MY_UUID;
                    private BluetoothSocket btSocket;
                    private InputStream inputStream;
                    private BluetoothAdapter mAdapter;
                    private BluetoothAdapter myBluetoothAdapter;
                    private Set<BluetoothDevice> pairedDevices;

                    @Override
                    public void onClick(View arg0) {
                        // The progress dialog is shown first; every branch below, or the
                        // connection thread, dismisses it.
                        Show_BTConnect_ProgressDialog();

                        myBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                        // A null default adapter means the device has no Bluetooth, so the user is
                        // told and nothing else runs.
                        if (myBluetoothAdapter == null) {
                            showBTAlertDialog(getResources().getString(R.string.title_bluetooth));
                            Dismiss_BTConnect_ProgressDialog();
                            return;
                        }

                        // 如果尚未開啟藍芽，則要求使用者開啟藍芽
                        if (!myBluetoothAdapter.isEnabled()) {
                            // 詢問使用者開啟藍芽的 Activity
                            Intent turnOnIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            // 使用 startActivityForResult 啟動用戶同意執行的 Activity
                            startActivityForResult(turnOnIntent, REQUEST_ENABLE_BT);
                            // The thread is not started in this branch; once Bluetooth is enabled
                            // the user must tap the button again.
                            Dismiss_BTConnect_ProgressDialog();
                        } else {
                            mAdapter = BluetoothAdapter.getDefaultAdapter();
                            // Only devices already bonded are searched; nothing here starts
                            // discovery.
                            pairedDevices = mAdapter.getDefaultAdapter().getBondedDevices();
                            // Created here but started only after mHandler exists, since the
                            // thread posts to it.
                            mBluetoothConnectedThread = new BluetoothConnectedThread(mAdapter, pairedDevices);
                        }

                        // Built on the UI thread, so handleMessage runs there and may touch the
                        // dialog's views.
                        mHandler = new Handler() {
                            int i = 0;

                            public void handleMessage(Message msg) {
                                switch (msg.what) {
                                // Copies whatever blood_oxy holds at delivery time, so several
                                // queued messages all show the latest value.
                                case 1: // Display oxygen value
                                    oxygen_ET.setText(blood_oxy);
                                    DataSource = "Device";
                                    break;
                                // Sent when connecting to a matching device throws an IOException.
                                case 2:
                                    showBTAlertDialog(getResources().getString(R.string.title_nobluetooth));
                                    break;
                                // Sent when no bonded device has a matching name; this dialog's OK
                                // button opens the system Bluetooth settings.
                                case 3:
                                    showBTAlertDialog(getResources().getString(R.string.title_pairbluetooth));
                                    break;
                                case 5:
                                    showBTAlertDialog(getResources().getString(R.string.title_dataerror));
                                    break;
                                }
                                super.handleMessage(msg);
                            }
                        };
                        // The thread reports through mHandler, so it starts only once mHandler is set.
                        if (myBluetoothAdapter.isEnabled())
                            mBluetoothConnectedThread.start();
                    }
                });

                Save_Button.setOnClickListener(new View.OnClickListener() {
                    private String oxygen_Data;

                    @Override
                    public void onClick(View V) {
                        oxygen_Data = oxygen_ET.getText().toString();
                        // Any non-empty text is uploaded as typed; empty text only shows a toast
                        // and keeps the dialog open.
                        if (!oxygen_Data.equals("")) {
                            Upload(oxygen_Data);
                            dialog.dismiss();		// 才會執行關閉Alert dialog
                            // Starts a new 60-day query so the table and chart are rebuilt from
                            // the server list.
                            getJsonData();
                        } else {
                            Toast.makeText(Record_Oxygen.this, getResources().getString(R.string.HealthRecord_error1), Toast.LENGTH_LONG).show();
                        }
                    }
                });

            }

        });
        // Initial load; the result arrives asynchronously and is drawn by parseResults.
        getJsonData();
        // Wires the back link and the help icon.
        ProcEvent();
        

        // Screen size is read here; the query's onPostExecute runs on the UI thread after onCreate
        // returns, so DisplayView sees these values.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        Screen_Height = dm.heightPixels;
        Screen_Width = dm.widthPixels;
    }

    // Activity Destroy
    protected void onDestroy() {
        // Closing the socket makes the reader's blocking read throw, which ends its loop.
        if (mConnectedThread != null) mConnectedThread.cancel();
        super.onDestroy();
    }

    /**
     * Builds a query for the window from 60 days ago to now, both as yyyy/MM/dd HH:mm; at 14:05
     * today, beginTime is 14:05 sixty days earlier.
     */
    private void getJsonData() {
        Calendar rightNow = Calendar.getInstance();
        Date dt1 = rightNow.getTime();
        endTime = Dateformatter.format(dt1);
        rightNow.add(Calendar.DATE, -60);
        Date dt2 = rightNow.getTime();
        beginTime = Dateformatter.format(dt2);

        JsonUtil jsonData = new JsonUtil();
        JSONObject jsonObj_type = new JSONObject();
        JSONArray StringList = new JSONArray();
        try {
            // The same measure ID is used for queries and uploads, so an uploaded value shows up
            // in the next query.
            jsonObj_type.put("MeasureId","M16");
            StringList.put(jsonObj_type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Queries the records of RelativeNO, the person being viewed.
        String jsonString = jsonData.QueryMeasureData(RelativeNO,beginTime,endTime,StringList);

        // The URL is passed along, but GetUserDataAPI posts to Common.WEB_API_URL whatever it
        // receives.
        new GetUserDataAPI().execute(Common.WEB_API_URL, jsonString);
    }
    

    /**
     * Looks up views by ID; all four toggles share one listener, which tells them apart by view
     * ID.
     */
    private void Init() {
        Quest = (ImageView) findViewById(R.id.imageView2);
        Prepage = (TextView) findViewById(R.id.Prepage);

        Main_Layout = (LinearLayout) findViewById(R.id.layout02);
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
    /**
     * Sets the click handlers that do not depend on loaded data.
     */
    private void ProcEvent() {

        // Back to previous page
        Prepage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Returns RESULT_OK with an empty bundle to the calling screen.
                Intent intent_return = new Intent();
                Bundle bundle = new Bundle();
                intent_return.putExtras(bundle);
                setResult(RESULT_OK, intent_return);
                finish();
            }
        });
        Quest.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Help dialog with a single close button.
                View Icon_view = LayoutInflater.from(ctx).inflate(R.layout.recordoxy_dialog_form, null);

                final AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                builder.setView(Icon_view);

                builder.setNegativeButton(getResources().getString(R.string.close), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        dialog.dismiss();
                    }
                });

                final Dialog dialog = builder.create();
                dialog.show();
            }
        });

    }

    /**
     * Fills the table with every reading whose day offset is below count and collects one chart
     * point per run of same-day readings. The first pass counts those runs to size the arrays; the
     * second fills them. Same-day readings count as one run only if they sit next to each other in
     * the list.
     */
    private void DisplayView(int count) {
        String Abnormal_Oxygen;
        SimpleDateFormat DateMeasureformatter;
        int daycount = -1, j = 0;
        ValueLayout.removeAllViews();
        int index = 0;

        int t = 0;
        for (int i = 0; i < userOxygenList.size(); i++) {
            int daycountbefore = daycount;
            daycount = daysBetween(userOxygenList.get(i).measureDate, Datestr);
            // Example with count 8 and offsets 0, 0, 3, 5, 9: runs 0, 3 and 5 count and 9 is
            // outside, so t is 3.
            if (daycountbefore != daycount && daycount < count) t++;
        }

        dt = new int[t];
        Oxygen_data = new double[t];
        // With no readings in the window the chart gets one point at x -1, y 0, below the fixed 80
        // to 110 y range, so only the axes show.
        if (t == 0) {
            dt = new int[1];
            Oxygen_data = new double[1];
            dt[0] = -1;
            Oxygen_data[0] = 0;
            Chart();
        }

        // Reset so the first entry always starts a new run, as in the counting pass.
        daycount = -1;
        for (int i = 0; i < userOxygenList.size(); i++) {
            int daycountbefore = daycount;
            daycount = daysBetween(userOxygenList.get(i).measureDate, Datestr);
            j++;
            // An offset of count or more is outside the window; count 8 keeps offsets 0 to 7.
            if (daycount < count) {
                if (daycountbefore != daycount) {
                    // Negated so older days plot left of today, which sits at x 0.
                    dt[index] = -daycount;
                    // Only the first reading of each run is charted; a non-numeric value throws
                    // NumberFormatException here.
                    Oxygen_data[index] = Double.parseDouble(userOxygenList.get(i).bloodoxygen);
                    index++;
                }

                DateMeasureformatter = new SimpleDateFormat("yyyy/MM/dd");
                Date DateMeasurestr = null;
                try {
                    DateMeasurestr = DateMeasureformatter.parse(userOxygenList.get(i).measureDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // This local name hides the field of the same name; the table shows the date as
                // MM/dd.
                String Datecountstr = new SimpleDateFormat("MM/dd").format(DateMeasurestr);
                // OverType decides the colour of the value cell in setView.
                Abnormal_Oxygen = userOxygenList.get(i).overType;
                if (j % 2 == 0) {
                    TableRow row = new TableRow(this);

                    setView(row, Datecountstr, Screen_Width / 3, 0, Color.WHITE, "M");
                    setView(row, userOxygenList.get(i).measureTime, Screen_Width / 3, 0, Color.WHITE, "M");
                    setView(row, userOxygenList.get(i).bloodoxygen, Screen_Width / 3, 0, Color.WHITE, Abnormal_Oxygen);
                    ValueLayout.addView(row, new TableLayout.LayoutParams());
                } else {

                    TableRow row = new TableRow(this);
                    setView(row, Datecountstr, Screen_Width / 3, 0, Color.WHITE, "M");
                    setView(row, userOxygenList.get(i).measureTime, Screen_Width / 3, 0, Color.WHITE, "M");
                    setView(row, userOxygenList.get(i).bloodoxygen, Screen_Width / 3, 0, Color.WHITE, Abnormal_Oxygen);
                    ValueLayout.addView(row, new TableLayout.LayoutParams());
                }
            }
        }
        Chart();
    }

    /**
     * Adds one fixed-width text cell to row; Abnormal "H" turns the cell red and "L" turns it
     * blue, and any other code, such as the "M" passed for date and time cells, keeps iColor.
     */
    private void setView(TableRow row, String strData, int iTextWith, int iPadding, int iColor, String Abnormal) {
        TextView tv_next = new TextView(this);
        tv_next.setPadding(iPadding, iPadding, iPadding, iPadding);
        tv_next.setWidth(iTextWith);
        tv_next.setText(strData);
        tv_next.setTextSize(23);

        tv_next.setGravity(Gravity.CENTER);
        tv_next.setBackgroundColor(iColor);

        TableRow.LayoutParams lp = new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT);
        // One-pixel margins let the row background show between cells as grid lines.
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

    /**
     * Sends one reading stamped with the current time as yyyy/MM/dd HH:mm.
     */
    protected void Upload(String data ) {

        Date curDate = new Date(System.currentTimeMillis());
        DateNowstr = Dateformatter.format(curDate);
        
        JsonUtil jsonData = new JsonUtil();
        JSONObject jsonObj_type = new JSONObject();
        JSONArray StringList = new JSONArray();
        
        try {
            jsonObj_type.put("MeasureId", "M16");
            jsonObj_type.put("i_value", data);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringList.put(jsonObj_type);
        
        // The reading is stored under the logged-in user's ID, together with the profile fields
        // read in onCreate.
        String jsondataString = jsonData.InsMeasureData(personNo, DateNowstr, userSex, userAge, personNo, userRoleid, userDeptid, StringList);

        // Posts in the background; toJSonDataAPI only redraws and does not reload the list.
        new toJSonDataAPI().execute(Common.WEB_API_URL, jsondataString);
    }
    /**
     * Turns the query response into userOxygenList and redraws. Only the top-level "List" key,
     * matched without regard to case, is read. In each element, MeasureTime in yyyy/MM/dd HH:mm
     * form is split into measureDate and measureTime, and MeaValue and OverType are copied.
     */
    public void parseResults(String results) {
        String key, Oxygen_DATE;

        try {
            jObject = new JSONObject(results);
            Iterator<?> iter = jObject.keys();
            // Replaced before the keys are read, so a response with no "List" array clears the
            // readings.
            userOxygenList = new ArrayList<UserDataContent.Oxygen>();
            while (iter.hasNext()) {
                key = (String) iter.next();
                if (key.equalsIgnoreCase("List")) {
                    ListArray = jObject.getJSONArray(key);
                    for (int i = 0; i < ListArray.length(); i++) {
                        JSONObject jsonObject = ListArray.getJSONObject(i);
                        // Reusing iter means that once a non-empty List has been read, the outer
                        // loop ends, because iter then points at an inner iterator that is used
                        // up.
                        iter = jsonObject.keys();
                        UserDataContent.Oxygen tmpUserOxygen = new UserDataContent.Oxygen();
                        while (iter.hasNext()) {
                            String key1 = (String) iter.next();
                            // Every entry is tagged with the logged-in user's ID, not the queried
                            // one.
                            tmpUserOxygen.memberID = personNo;
                            if (key1.equalsIgnoreCase("MeasureTime")) {

                                Oxygen_DATE = jsonObject.getString(key1);
                                Date parseDate = null;
                                try {
                                    // A time the formatter cannot parse leaves parseDate null, and
                                    // the format calls below then throw.
                                    parseDate = Dateformatter.parse(Oxygen_DATE);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
                                tmpUserOxygen.measureDate = formatter.format(parseDate);
                                SimpleDateFormat formatterTime = new SimpleDateFormat("HH:mm");
                                tmpUserOxygen.measureTime = formatterTime.format(parseDate);
                            } else if (key1.equalsIgnoreCase("MeaValue")) {
                                tmpUserOxygen.bloodoxygen = jsonObject.getString(key1);
                            } else if (key1.equalsIgnoreCase("OverType")) {
                                tmpUserOxygen.overType = jsonObject.getString(key1);
                            }
                        }
                        userOxygenList.add(tmpUserOxygen);
                    }
                    MyLog.i("Record_Weight", "received Weight len: " + userOxygenList.size());
                }
            }
            // Redraws with the current Limits, so the chosen window stays in place after a reload.
            DisplayView(Limits);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Draws one line series from dt and Oxygen_data, which DisplayView always allocates with the
     * same length, and replaces any earlier chart in ChartLayout.
     */
    private void Chart() {

        int color_blue = getResources().getColor(R.color.line_blue);
        List<double[]> x = new ArrayList<double[]>();
        List<double[]> values = new ArrayList<double[]>();
        TimeSeries WeightSeries = new TimeSeries("Weight");

        for (int i = 0; i < dt.length; i++) {
            WeightSeries.add(dt[i], (double) Oxygen_data[i]);
        }
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        dataset.addSeries(WeightSeries);

        int[] colors = new int[] { color_blue };
        PointStyle[] styles = new PointStyle[] { PointStyle.CIRCLE };
        XYMultipleSeriesRenderer renderer = buildRenderer(colors, styles, true);
        XYMultipleSeriesRenderer titles = new XYMultipleSeriesRenderer();

        // The y axis is fixed from 80 to 110 whatever the data; values outside it fall off the
        // chart.
        setChartSettings(renderer, "", getString(R.string.HealthRecordBP_Date),
                getString(R.string.HealthRecordBP_Value), 80, 110, getResources().getColor(R.color.orange), Color.BLACK);

        final GraphicalView chart = ChartFactory.getLineChartView(this, dataset, renderer);

        ChartLayout = (LinearLayout) findViewById(R.id.ChartLayout);
        // Cleared first, so each redraw replaces the chart rather than stacking another one.
        ChartLayout.removeAllViews();
        // Chart height is a third of the screen height read in onCreate.
        ChartLayout.addView(chart, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (Screen_Height / 3)));

        chart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finds the point nearest the tap, within the buffer set in setChartSettings, and
                // shows its y value.
                SeriesSelection seriesSelection = chart.getCurrentSeriesAndPoint();
                if (seriesSelection != null) {
                    Toast.makeText(Record_Oxygen.this, getString(R.string.HealthRecordBP_Value) + seriesSelection.getValue(), Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });

    }
    /**
     * Builds one dashed series renderer per colour, so styles needs at least as many entries as
     * colors. Text and point sizes are multiplied by Common.scale.
     */
    @SuppressLint("ResourceAsColor")
	protected XYMultipleSeriesRenderer buildRenderer(int[] colors, PointStyle[] styles, boolean fill) {
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        int length = colors.length;
        for (int i = 0; i < length; i++) {
            XYSeriesRenderer r = new XYSeriesRenderer();
            r.setStroke(BasicStroke.DASHED);
            r.setLineWidth(4.0f);
            r.setColor(colors[i]);
            r.setPointStyle(styles[i]);
            r.setFillPoints(fill);
            renderer.addSeriesRenderer(r);
        }

        XYSeriesRenderer Chartweight = new XYSeriesRenderer();

        renderer.setApplyBackgroundColor(true);
        renderer.setBackgroundColor(Color.WHITE);
        renderer.setMarginsColor(Color.WHITE);

        renderer.setLabelsTextSize((float) (15 * Common.scale));
        renderer.setAxisTitleTextSize((float) (15 * Common.scale));
        renderer.setShowLegend(false);
        renderer.setLegendTextSize((float) (18 * Common.scale));
        // Chart margins in pixels, ordered top, left, bottom, right as achartengine expects.
        renderer.setMargins(new int[] { 30, 70, 10, 30 });
        renderer.setZoomButtonsVisible(false);
        renderer.setChartTitleTextSize(20);
        renderer.setBarSpacing(1);
        renderer.setShowGrid(true);
        renderer.setGridColor(Color.GRAY);

        renderer.setPointSize((float) (5 * Common.scale));
        renderer.setChartValuesTextSize((float) (30 * Common.scale));

        return renderer;
    }
    /**
     * Sets the axis range from -Limits to 0.5 and labels the x axis with MM/dd dates counted back
     * from curDate. Limits 8 labels every day, 15 every second day, 31 every fourth and 61 every
     * tenth.
     */
    protected XYMultipleSeriesRenderer setChartSettings(XYMultipleSeriesRenderer renderer, String title, String xTitle, String yTitle, double yMin,
                                                        double yMax, int axesColor, int labelsColor) {
        // Panning is held to the x range from -Limits to 1.
        renderer.setPanLimits(new double[] { -Limits, 1, 0, 0 });

        renderer.setXTitle(xTitle);
        renderer.setYTitle(yTitle);
        renderer.setXLabels(7);
        renderer.setYLabels(10);
        renderer.setXAxisMin(-Limits);
        renderer.setXAxisMax(0.5);

        for (int i = 0; i < Limits + 1; i++) {
            // Label i names the date i-1 days back and sits at x 1-i; with Limits 61, i = 1, 11,
            // ..., 61 puts labels at 0, -10, ..., -60. A zero or negative day rolls back into
            // earlier months, because GregorianCalendar is lenient by default.
            GregorianCalendar gc = new GregorianCalendar(curDate.getYear(), curDate.getMonth(), date - i + 1);
            SimpleDateFormat formatter = new SimpleDateFormat("MM/dd");
            String str = formatter.format(gc.getTime());
            if (Limits == 8) renderer.addXTextLabel(-i + 1, str);
            else if (Limits == 15) {
                if ((i - 1) % 2 == 0) renderer.addXTextLabel(-i + 1, str);
            } else if (Limits == 31) {
                if ((i - 1) % 4 == 0) renderer.addXTextLabel(-i + 1, str);
            } else if (Limits == 61) {
                if ((i - 1) % 10 == 0) renderer.addXTextLabel(-i + 1, str);
            }
        }

        // Turns off achartengine's numeric x labels, so only the date labels added above show.
        renderer.setXLabels(0);
        renderer.setYAxisMin(yMin);
        renderer.setYAxisMax(yMax);
        renderer.setYLabelsAlign(Paint.Align.RIGHT);
        renderer.setAxesColor(axesColor);

        renderer.setLabelsColor(labelsColor);
        renderer.setXLabelsColor(Color.BLACK);
        renderer.setYLabelsColor(0, Color.BLACK);
        renderer.setClickEnabled(true);
        // A tap within 20 pixels of a point selects it for the click toast.
        renderer.setSelectableBuffer(20);

        return renderer;
    }

    /**
     * Whole days from smdate to bdate, both yyyy/MM/dd read as local midnight; the millisecond
     * difference is divided by 86,400,000 and truncated. A reading two days before today gives 2,
     * and a future date gives a negative number.
     */
    private int daysBetween(String smdate, String bdate) {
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
        return Integer.parseInt(String.valueOf(between_days));
    }
    // 子類實現異步接口
    private class toJSonDataAPI extends AsyncTask<String, String, String> {
        /**
         * Log tag shared with GetUserDataAPI.
         */
        private String TAG = "Record_Weight";
        int httpStatusCode;
        String encryptedParams,strUrl,requestParams;

        /**
         * Encrypts params[1] with the AES helper and posts the result as the request body to
         * params[0]; returns the body only for HTTP 200 and an empty string otherwise.
         */
        @Override
        protected String doInBackground(String... params) {
            MyLog.i(TAG, "GetUserDataAPI doInBackground");
            strUrl = params[0];
            requestParams = params[1];
            
            MyLog.i(TAG, "requestParams: " + params[1]);
            try {
                // Both tasks encrypt with the same fixed key string, which the server must share.
                encryptedParams = AES.encrypt(params[1], "AES_KEY_16_BYTES");
            } catch (Exception e) {
                e.printStackTrace();
            }
            String strresultToDisplay = "";
            MyLog.i(TAG, "params[0]: " + params[0]);
            MyLog.i(TAG, "params[1]: " + params[1]);
            DefaultHttpClient httpClient = new DefaultHttpClient();
            try {
                String requestURL = strUrl;
                MyLog.i(TAG, "encryptedParams: " + encryptedParams);

                HttpPost httppost = new HttpPost(requestURL);

                httppost.setEntity(new StringEntity(encryptedParams));
                HttpResponse httpResponse = httpClient.execute(httppost);

                // httpStatusCode stays 0 when the request throws, so onPostExecute then reports
                // the failure.
                httpStatusCode = httpResponse.getStatusLine().getStatusCode();
                if (httpStatusCode == HttpStatus.SC_OK) {
                    HttpEntity httpEntity = httpResponse.getEntity();
                    if (httpEntity != null) {
                        MyLog.i(TAG, "get httpEntity");
                        strresultToDisplay += EntityUtils.toString(httpEntity);
                    } else MyLog.e(TAG, "httpEntity is null");
                } else MyLog.e(TAG, "HttpStatus: " + httpStatusCode);
            } catch (ClientProtocolException e) {
            } catch (IOException e) {
            } finally {
                // Runs on every path, so the client's connections are released even after an
                // exception.
                httpClient.getConnectionManager().shutdown();
            }
            return strresultToDisplay;
        }

        /**
         * Runs on the UI thread with the string from doInBackground.
         */
        @SuppressLint("NewApi")
		@Override
        protected void onPostExecute(String results) {
            MyLog.i(TAG, "GetUserDataAPI onPostExecute");
            // A 200 with a non-empty body only redraws from the list already loaded; the new
            // reading shows once the separate query started by Save returns.
            if (httpStatusCode == HttpStatus.SC_OK) {
                if (results.isEmpty()) {
                    MyLog.i(TAG, "No results to display");
                } else {
                    MyLog.i(TAG, "results: " + results);
                   
					try {
						new JSONObject(requestParams);
					} catch (JSONException e) {
						e.printStackTrace();
					}
                    
                    DisplayView(Limits);
                } // END if (results.isEmpty())
            } else {
                // Any status other than 200, including the 0 left by a failed request, reports the
                // upload as failed.
                Toast.makeText(Record_Oxygen.this, "Upload failed", Toast.LENGTH_LONG).show();
            } // END if (httpStatusCode == HttpStatus.SC_OK)
        } // END onPostExecute
    }
    /**
     * Posts the encrypted query to Common.WEB_API_URL behind a progress dialog and passes any 200
     * response body to parseResults.
     */
    private class GetUserDataAPI extends AsyncTask<String, String, String> {
        /**
         * Shown in onPreExecute and dismissed at the start of onPostExecute, whatever the outcome.
         */
        private ProgressDialog dialog = new ProgressDialog(Record_Oxygen.this);
        private String TAG = "Record_Weight";
        Context mContext;
        int httpStatusCode;
        String encryptedParams,strUrl,requestParams;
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
            
            MyLog.i(TAG, "requestParams: " + params[1]);
            try {
                encryptedParams = AES.encrypt(params[1], "AES_KEY_16_BYTES");
            } catch (Exception e) {
                e.printStackTrace();
            }
            String strresultToDisplay = "";
            MyLog.i(TAG, "params[0]: " + params[0]);
            MyLog.i(TAG, "params[1]: " + params[1]);
            DefaultHttpClient httpClient = new DefaultHttpClient();
            try {
                    String requestURL = strUrl;
                    MyLog.i(TAG, "requestURL: " + requestURL);
                    new DefaultHttpClient();
                    // The URL passed in is replaced here, so params[0] is only logged.
                    requestURL = Common.WEB_API_URL;
                    MyLog.i("DisplayActivity", "requestURL: " + requestURL);
                    HttpPost httppost = new HttpPost(requestURL);
                                        
                    httppost.setEntity(new StringEntity(encryptedParams));
                    HttpResponse httpResponse = httpClient.execute(httppost);
                    httpStatusCode = httpResponse.getStatusLine().getStatusCode();
                    if (httpStatusCode == HttpStatus.SC_OK) {
                        HttpEntity httpEntity = httpResponse.getEntity();
                        if (httpEntity != null) {
                            MyLog.i(TAG, "get httpEntity");
                            strresultToDisplay += EntityUtils.toString(httpEntity);
                        } else MyLog.e(TAG, "httpEntity is null");
                    } else MyLog.e(TAG, "HttpStatus: " + httpStatusCode);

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
            // Any other status leaves the table and chart as they were, with no message to the
            // user.
            if (httpStatusCode == HttpStatus.SC_OK) {
                if (results.isEmpty()) {
                    MyLog.i(TAG, "No results to display");
                } else {
                    MyLog.i(TAG, "results: " + results);
                   
					try {
						new JSONObject(requestParams);
					} catch (JSONException e) {
						e.printStackTrace();
					}
                    // Parsed on the UI thread, since onPostExecute runs there and parseResults
                    // rebuilds views.
                    Record_Oxygen.this.parseResults(results);
                } // END if (results.isEmpty())
            } // END if (httpStatusCode == HttpStatus.SC_OK)
        } // END onPostExecute
    }

    // Modify setContentView for screen adjustment
    @Override
    public void setContentView(int layoutResID) {
        // Inflated and passed to the View overload so the scaling step is applied.
        View view = View.inflate(this, layoutResID, null);
        setContentView(view);
    }

    @Override
    public void setContentView(View view) {
        // The scale factor is computed once and shared through Common by any screen that reads it.
        if (Common.scale == 0) initScreenScale();
        RelayoutTool.relayoutViewHierarchy(view, Common.scale);
        super.setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (Common.scale == 0) { initScreenScale(); }
        RelayoutTool.relayoutViewHierarchy(view, Common.scale);
        // Explicit layout params are scaled along with the view tree.
        RelayoutTool.scaleLayoutParams(params, Common.scale);
        super.setContentView(view, params);
    }

    // Set XML scale according to screen size
    private void initScreenScale() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Layouts are designed for a width of 720 px; a 1080 px wide screen gives a scale of 1.5.
        Common.scale = displayMetrics.widthPixels / 720.0f;
    }

    /**
     * Current time as HH:mm, set in onCreate.
     */
    private String time_formatter;

    /**
     * removeDialog drops the cached dialog for ID 0, so onCreateDialog runs again and shows the
     * new message rather than the old one.
     */
    protected void showBTAlertDialog(String str) {
        alertDialogErrMsg = str;
        removeDialog(0);
        showDialog(0);
    }

    /**
     * Builds the one warning dialog, for any ID, from alertDialogErrMsg; it cannot be cancelled
     * with the back key.
     */
    protected Dialog onCreateDialog(int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.warning)).setMessage(alertDialogErrMsg).setCancelable(false)
                .setNegativeButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // Only the pairing message leads on to the system Bluetooth settings
                        // screen; other messages just close.
                        if (alertDialogErrMsg.equals(getResources().getString(R.string.title_pairbluetooth))) { // 配對藍芽裝置
                            Intent intent = new Intent("/");
                            ComponentName cm = new ComponentName("com.android.settings",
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
     * Indeterminate progress dialog; its reference is kept so the threads and click handlers can
     * dismiss it.
     */
    protected void Show_BTConnect_ProgressDialog() {
        BT_ProgressDialog = ProgressDialog.show(this, getResources().getString(R.string.title_bluetoothconnetct),
                getResources().getString(R.string.title_bluetoothwait), true);
    }
    protected void Dismiss_BTConnect_ProgressDialog() {
        BT_ProgressDialog.dismiss();
    }

    /**
     * Looks through the bonded devices for one of two fixed names, opens an RFCOMM socket to each
     * match and hands it to a new ConnectedThread. Results go to mHandler as codes: 2 if the
     * connection fails, 3 if there is no match.
     */
    private class BluetoothConnectedThread extends Thread {
        BluetoothAdapter mAdapterThread;
        Set<BluetoothDevice> pairedDevicesThread;
        private BluetoothSocket btSocket;
        private boolean exist;

        public BluetoothConnectedThread(BluetoothAdapter mAdapter, Set<BluetoothDevice> pairedDevices) {
            mAdapterThread = mAdapter;
            pairedDevicesThread = pairedDevices;
        }

        public void run() {
            // With a null device set nothing is sent and the progress dialog stays up.
            if (pairedDevicesThread != null) {
                if (pairedDevicesThread.size() > 0) {
                    Dismiss_BTConnect_ProgressDialog();
                    exist = false;
                    for (BluetoothDevice device : pairedDevicesThread) {
                        // Names must match exactly; each match is tried in turn, and a later one
                        // replaces an earlier reader.
                        if (device.getName().equals("techtion BT") || device.getName().equals("SpO2010473")) {
                            exist = true;
                            try {
                                Dismiss_BTConnect_ProgressDialog();

                                Message msg = new Message();
                                // Code 4 has no case in the handler's switch, so only the default
                                // handling runs.
                                msg.what = 4;
                                mHandler.sendMessage(msg);

                                // Any earlier reader is closed before a new socket is opened, so
                                // only one reader thread stays active.
                                if (mConnectedThread != null) mConnectedThread.cancel();
                                // Connects to a fixed service UUID on the device.
                                btSocket = device.createRfcommSocketToServiceRecord(UUID
                                        .fromString("00001101-0000-1000-8000-00805F9B34FB"));
                                // Blocks this worker thread until the link is up or an IOException
                                // is thrown.
                                btSocket.connect();
                                // The second argument is only logged.
                                mConnectedThread = new ConnectedThread(btSocket, "2");
                                MyLog.v("AViTA", "btSocket connected.");
                                mConnectedThread.start();
                            } catch (java.lang.IllegalArgumentException e1) {
                                e1.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                                Dismiss_BTConnect_ProgressDialog();
                                Message msg = new Message();
                                msg.what = 2;
                                mHandler.sendMessage(msg);
                            }
                        }
                    }
                    // No bonded device had a matching name, so the pairing warning is shown.
                    if (exist == false) {
                        Dismiss_BTConnect_ProgressDialog();
                        Message msg = new Message();
                        msg.what = 3;
                        mHandler.sendMessage(msg);
                    }
                } else {
                    // No bonded devices at all gives the same pairing warning.
                    Dismiss_BTConnect_ProgressDialog();
                    Message msg = new Message();
                    msg.what = 3;
                    mHandler.sendMessage(msg);
                }
            }
        }

    }

    /**
     * Owns the connected socket and reads readings from it until the socket closes.
     */
    private class ConnectedThread extends Thread {
        private final BluetoothSocket mmSocket;
        private final InputStream mmInStream;
        private final OutputStream mmOutStream;
        private String TAG = "AViTA";
        private String temp;

        public ConnectedThread(BluetoothSocket socket, String socketType) {
            MyLog.d(TAG, "create ConnectedThread: " + socketType);
            mmSocket = socket;
            InputStream tmpIn = null;
            OutputStream tmpOut = null;

            // Get the BluetoothSocket input and output streams
            try {
                // If either call throws, that stream stays null.
                tmpIn = socket.getInputStream();
                tmpOut = socket.getOutputStream();
            } catch (IOException e) {
                MyLog.e(TAG, "temp sockets not created");
            }

            mmInStream = tmpIn;
            mmOutStream = tmpOut;
        }

        /**
         * Reads bytes and keeps a counter that a zero byte resets. The byte at counter position 2,
         * and every fourth one after it, becomes blood_oxy in decimal. For bytes 00 62, the zero
         * sets the counter to 2, so 0x62 gives "98". After each byte the handler is told to show
         * the value unless it is "255".
         */
        public void run() {
            MyLog.i(TAG, "BEGIN mConnectedThread");
            byte[] buffer = new byte[1024];
            int bytes = 0, byteIndex = 1;
            String target = "";
            blood_oxy = "";

            // Keep listening to the InputStream while connected
            while (true) {
                try {
                    // Blocks until data arrives; closing the socket makes it throw and ends the
                    // loop.
                    bytes = mmInStream.read(buffer);
                    for (int i = 0; i < bytes; i++) {
                        // Masked to 0 to 255 first, so negative Java bytes give two-digit hex
                        // rather than a sign-extended value.
                        target = Integer.toHexString(buffer[i] & 0xFF);

                        MyLog.i("AViTA", "byteIndex:" + byteIndex + "buffer:" + buffer[i] + "target:" + target);
                        if (byteIndex % 4 == 2) {
                            temp = target;
                            blood_oxy = Integer.valueOf(temp, 16).toString();
                            MyLog.i("AViTA", "blood_oxy:" + blood_oxy);
                        }
                        // Only a zero byte gives the hex string "0", so each zero starts a new
                        // count.
                        if (target.equals("0")) byteIndex = 1;
                        byteIndex++;

                        // Also true while blood_oxy is still empty, so the field can be sent an
                        // empty string.
                        if (!(blood_oxy.equals("255"))) {
                            Message msg = new Message();
                            msg.what = 1;
                            mHandler.sendMessage(msg);
                        }
                    }
                } catch (IOException e) {
                    // An IOException, such as the one raised when cancel closes the socket, ends
                    // the thread.
                    MyLog.e(TAG, "disconnected");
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
         * Closes the socket, which also ends run by making its read throw.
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
     * Makes the four toggles behave like radio buttons: checking one sets Limits to its day count
     * plus one, redraws, and unchecks the others. Those unchecks call back here with isChecked
     * false, which does nothing, so the calls do not loop. Unchecking the active toggle leaves
     * Limits as it is.
     */
    private CompoundButton.OnCheckedChangeListener tbCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
            case R.id.toggleButton_7day:
                if (isChecked) {
                    // 7 days plus today: offsets 0 to 7 are kept and each day gets a chart label.
                    Limits = 8;
                    DisplayView(Limits);
                    Day14_TB.setChecked(false);
                    Day30_TB.setChecked(false);
                    Day60_TB.setChecked(false);
                }
                break;
            case R.id.toggleButton_14day:
                if (isChecked) {
                    // Offsets 0 to 14; labels on every second day.
                    Limits = 15;
                    DisplayView(Limits);
                    Day7_TB.setChecked(false);
                    Day30_TB.setChecked(false);
                    Day60_TB.setChecked(false);
                }
                break;
            case R.id.toggleButton_30day:
                if (isChecked) {
                    // Offsets 0 to 30; labels on every fourth day.
                    Limits = 31;
                    DisplayView(Limits);
                    Day7_TB.setChecked(false);
                    Day14_TB.setChecked(false);
                    Day60_TB.setChecked(false);
                }
                break;
            case R.id.toggleButton_60day:
                if (isChecked) {
                    // Offsets 0 to 60, the full span the query fetches; labels on every tenth day.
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
}
