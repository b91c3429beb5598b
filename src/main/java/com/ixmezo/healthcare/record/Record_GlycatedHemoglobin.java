/*
 * Shows glycated hemoglobin readings for the logged-in user or a chosen relative, as a line chart
 * and a three-column table over the last 7, 14, 30 or 60 days, and adds new readings through an
 * options-menu dialog. onCreate loads identity fields from shared preferences, wires the views and
 * sends one query for the whole 60-day window. Replies arrive in updateJsonResult, which refills
 * userGlycatedHemoglobinList and calls DisplayView. The range toggles only change Limits, reset
 * the x axis and redraw from that cached list. Upload sends new readings, and an upload reply with
 * Result "A01" leads to a delayed re-query.
 */
package com.ixmezo.healthcare.record;

import android.app.AlertDialog;
import android.content.SharedPreferences;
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
import com.ixmezo.healthcare.common.Common;
import com.ixmezo.healthcare.common.OnJsonResultListener;
import com.ixmezo.healthcare.connectionAPI.GetUserDataAPI;
import com.ixmezo.healthcare.data.GlycatedHemoglobin;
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

public class Record_GlycatedHemoglobin extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener
        ,OnJsonResultListener {

    /*
     *   DATA
     */
    private static String mInputType = "H";

    /*
    *   UI
    */
    private ToggleButton Day7_TB,Day14_TB,Day30_TB,Day60_TB;
    private LineChart chart;
    private ImageView Add_Button,Standard_Button;
    private LinearLayout ValueLayout;
    private AlertDialog dialog;

    /*
    *   Utility
    */
    private GlycatedHemoglobin tmpGlycatedHemoglobin;
    private Util util;

    /*
    *   Parameter
    */
    private String MeasureTime;
    private String MeasureValue;
    private String MeasureOverType;
    private String RelativeNO;
    private String RelativeBucd;
    private String RelativeName;
    private String User_PersonNo,User_Bucd,User_Sex,User_Age,User_Updid,User_RoleId,User_DeptId;
    private SharedPreferences sp,StandardSP;


    private int Screen_Height,Screen_Width;
    /**
     * Dateformatter has to match the server's MeasureTime text, because updateJsonResult parses
     * with it and getJsonData formats the query bounds with it. The other three split a parsed
     * time into date, month/day and time fields.
     */
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
    SimpleDateFormat MonthDateformatter = new SimpleDateFormat("MM/dd");
    SimpleDateFormat Time_formatter = new SimpleDateFormat("HH:mm");
    SimpleDateFormat Dateformatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    private SharedPreferences sp_relative;
    /**
     * Today's date as yyyy/MM/dd, captured once in onCreate; every day difference in DisplayView
     * and the add dialog's date label are measured from this value.
     */
    private String Datestr;
    private String beginTime, endTime,MeasureMonthDate;
    /**
     * The toggles set 8, 15, 31 or 61, the only values XAxisSetting maps to an axis range;
     * DisplayView keeps readings whose day difference is below it.
     */
    private int Limits = 61;                                    //顯示日期資料總數(count+1) , 預設為60天
    private JSONObject jObject;
    private LineDataSet GlycatedHemoglobinSet;

    /**
     * Every reading from the latest query reply, in reply order; changing the range filters this
     * list again instead of querying.
     */
    private ArrayList<GlycatedHemoglobin> userGlycatedHemoglobinList = new ArrayList<>();
    /**
     * The nonzero readings inside the current range, rebuilt on each DisplayView call and walked
     * backwards to pick chart points.
     */
    private ArrayList<GlycatedHemoglobin> Chart_data = new ArrayList<>();




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.record_glycatedhemoglobin);

        sp = getSharedPreferences("DATA",MODE_PRIVATE);
        User_PersonNo = sp.getString("userId", "");
        User_Bucd= sp.getString("bucd", "");
        User_Sex = sp.getString("Sex", "");
        User_Age = sp.getString("Age", "");
        User_Updid = sp.getString("Updid", "");
        User_RoleId = sp.getString("RoleId", "");
        User_DeptId = sp.getString("deptId", "");
        // Per-bucd preferences that supply the limit strings shown by the standard dialog in
        // Event.
        StandardSP = getSharedPreferences("Standard_" + User_Bucd, MODE_PRIVATE);

        sp_relative = this.getSharedPreferences("RelativeDATA", MODE_PRIVATE);
        // With no relative stored, RelativeNO falls back to the user's own id, so the query and
        // the add-button check then refer to the user.
        RelativeNO = sp_relative.getString("RelativeNO", User_PersonNo);
        RelativeName = sp_relative.getString("RelativeName", "");
        // The first four characters of the relative's number; the id needs at least four
        // characters or substring throws.
        RelativeBucd = RelativeNO.substring(0, 4);



        // 取得今天日期
        Date now = new Date(System.currentTimeMillis());
        Datestr = formatter.format(now);

        //取得螢幕尺寸
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        Screen_Height = metric.heightPixels; // 屏幕高度（像素）
        Screen_Width = metric.widthPixels;   // 屏幕宽度（像素）

        util = new Util(this);

        // Order matters: Event needs the buttons found in Init, and the reply to getJsonData draws
        // into the chart and ValueLayout that Init looks up.
        Init();
        Event();
        getJsonData();
    }

    private void Init() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView textView = (TextView)findViewById(R.id.toolbar_title);
        textView.setText(" ");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        Day7_TB = (ToggleButton)findViewById(R.id.toggleButton_7day);
        Day7_TB.setOnCheckedChangeListener(this);

        Day14_TB = (ToggleButton)findViewById(R.id.toggleButton_14day);
        Day14_TB.setOnCheckedChangeListener(this);

        Day30_TB = (ToggleButton)findViewById(R.id.toggleButton_30day);
        Day30_TB.setOnCheckedChangeListener(this);

        Day60_TB = (ToggleButton)findViewById(R.id.toggleButton_60day);
        Day60_TB.setOnCheckedChangeListener(this);

        chart = (LineChart) findViewById(R.id.chart);
        ValueLayout = (LinearLayout) findViewById(R.id.ValueLayout);


        Standard_Button = (ImageView)findViewById(R.id.standard);
        Add_Button = (ImageView)findViewById(R.id.record_add);

        // The add button is hidden whenever the records shown belong to someone other than the
        // logged-in user.
        if (!User_PersonNo.equals(RelativeNO))
        {
            Add_Button.setVisibility(View.INVISIBLE);
        }

        // Runs last in Init because it works on the chart found just above.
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
            // The dialog is kept in a field so the upload reply handler can dismiss it later.
            case R.id.add:
                LayoutInflater inflater = LayoutInflater.from(this);
                final View add_layout = inflater.inflate(R.layout.record_glycatedhemoglobin_add, null);
                TextView Date = (TextView) add_layout.findViewById(R.id.textdate1);
                LinearLayout Save = (LinearLayout) add_layout.findViewById(R.id.Save);
                final EditText glycatedhemoglobin_ET = (EditText) add_layout.findViewById(R.id.glycatedhemoglobin_editText);

                // The label shows Datestr, but Upload stamps the reading with the time Save is
                // pressed.
                Date.setText(Datestr);

                AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
                mBuilder.setView(add_layout);
                dialog = mBuilder.create();
                dialog.show();

                Save.setOnClickListener(new View.OnClickListener() {
                    private String glycatedhemoglobin_Data;

                    @Override
                    public void onClick(View v) {
                        glycatedhemoglobin_Data = glycatedhemoglobin_ET.getText().toString();
                        {
                            // Only an empty field is rejected; any other text is passed to Upload
                            // unchanged.
                            if (!glycatedhemoglobin_Data.equals("")) {

                                // The progress dialog opened here is closed in updateJsonResult
                                // when the upload reply is handled.
                                util.Show_UploadProgressDialog();
                                Upload(glycatedhemoglobin_Data);
                                dialog.dismiss();
                            } else {
                                toast("栏位不能为空");

                            }
                        }

                    }
                });
                break;
            case android.R.id.home:
                Record_GlycatedHemoglobin.this.finish();
                break;
        }
        // Both handled ids still fall through to the superclass call.
        return super.onOptionsItemSelected(item);
    }

    private void toast(String text)
    {
        Toast.makeText(Record_GlycatedHemoglobin.this, text, Toast.LENGTH_LONG).show();
    }

    private void ChartSetting()
    {
        //表格沒有資料時
        chart.setNoDataText("无量测资料");

        //表格無資料狀態字體顏色
        chart.setNoDataTextColor(getResources().getColor(R.color.black));

        //沒有左下角描述文字
        chart.getDescription().setEnabled(false);

        //圖表不能拖動
        chart.setEnabled(false);

        //圖表不能觸碰
        chart.setTouchEnabled(false);

        //設置圖例
        Legend l = chart.getLegend();
        l.setTextSize(16f);
        l.setFormSize(15f);                         //設定線條長度
        l.setXEntrySpace(50f);

        // Starts with the default Limits of 61, the 60-day axis, before any toggle is pressed.
        XAxisSetting(Limits);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.removeAllLimitLines();
        // The left axis is fixed to 0–10 whatever the data, so every time window is drawn against
        // the same vertical range.
        leftAxis.setAxisMaximum(10f);
        leftAxis.setAxisMinimum(0f);

        //虛線
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        //畫不穿過圖表數據的圖表線的線
        leftAxis.setDrawZeroLine(false);

        //隱藏右邊的Y軸
        chart.getAxisRight().setEnabled(false);
    }

    /**
     * X values are day offsets: 0 is today and -n is n days ago, matching the Entry x of
     * -Difference in DisplayView. The axis ends at 0 and its start comes from Limits, with seven
     * labels forced at even steps. For Limits 15 the range is -14 to 0, so labels sit about 2.33
     * days apart and the formatter truncates -2.33 to two days before today. A Limits value
     * outside the four cases leaves the previous minimum in place.
     */
    private void XAxisSetting(int Limits) {

        // "BPHP" is not "Pedometer", so the formatter uses its day-offset branch.
        NameAxisValueFormatter formatter = new NameAxisValueFormatter(this.chart, "BPHP");

        XAxis xAxis = chart.getXAxis();

        //x軸位置
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //隱藏X軸
        xAxis.setDrawAxisLine(false);
        //不繪製直線網格
        xAxis.setDrawGridLines(false);
        //字體大小
        xAxis.setTextSize(10f);
        //顯示格式
        xAxis.setValueFormatter(formatter);
        //顯示x軸目標
        xAxis.setLabelCount(7,true);

        xAxis.setAxisMaximum(0f);

        if (Limits == 61)
        {
            xAxis.setAxisMinimum(-60f);
        }else if (Limits == 31)
        {
            xAxis.setAxisMinimum(-30f);
        }else if (Limits == 15)
        {
            xAxis.setAxisMinimum(-14f);
        }else if (Limits == 8)
        {
            xAxis.setAxisMinimum(-7f);
        }
    }

    private void Event()
    {

        Standard_Button.setOnClickListener(new View.OnClickListener() {
            private String M4601_ULimits;
            private String M4601_LLimits;
            private String M4602_ULimits;
            private String M4602_LLimits;
            private String M4603_ULimits;
            private String M4603_LLimits;
            private String M4604_ULimits;
            private String M4604_LLimits;
            private String M4605_ULimits;
            private String M4605_LLimits;
            private String M4606_ULimits;
            private String M4606_LLimits;

            @Override
            public void onClick(View v) {

                LayoutInflater inflater1 = LayoutInflater.from(Record_GlycatedHemoglobin.this);
                // The twelve limit strings are reread on each click, so changes to StandardSP show
                // the next time the dialog opens; a missing key gives an empty string, leaving a
                // bare "~" in that row.
                M4601_ULimits = StandardSP.getString(Common.KEY_Standard_ValueULimit + "M4601", "");
                M4601_LLimits = StandardSP.getString(Common.KEY_Standard_ValueLLimit + "M4601", "");
                M4602_ULimits = StandardSP.getString(Common.KEY_Standard_ValueULimit + "M4602", "");
                M4602_LLimits = StandardSP.getString(Common.KEY_Standard_ValueLLimit + "M4602", "");
                M4603_ULimits = StandardSP.getString(Common.KEY_Standard_ValueULimit + "M4603", "");
                M4603_LLimits = StandardSP.getString(Common.KEY_Standard_ValueLLimit + "M4603", "");
                M4604_ULimits = StandardSP.getString(Common.KEY_Standard_ValueULimit + "M4604", "");
                M4604_LLimits = StandardSP.getString(Common.KEY_Standard_ValueLLimit + "M4604", "");
                M4605_ULimits = StandardSP.getString(Common.KEY_Standard_ValueULimit + "M4605", "");
                M4605_LLimits = StandardSP.getString(Common.KEY_Standard_ValueLLimit + "M4605", "");
                M4606_ULimits = StandardSP.getString(Common.KEY_Standard_ValueULimit + "M4606", "");
                M4606_LLimits = StandardSP.getString(Common.KEY_Standard_ValueLLimit + "M4606", "");


                View v1 = inflater1.inflate(R.layout.recordglycatedhemoglobin_dialog_form, null);  //自訂dialog fragment


                TextView m4601 = (TextView)v1.findViewById(R.id.textView5);
                m4601.setText(M4601_LLimits+"~"+M4601_ULimits);

                TextView m4602 = (TextView)v1.findViewById(R.id.textView12);
                m4602.setText(M4602_LLimits+"~"+M4602_ULimits);

                TextView m4603 = (TextView)v1.findViewById(R.id.textView14);
                m4603.setText(M4603_LLimits+"~"+M4603_ULimits);

                TextView m4604 = (TextView)v1.findViewById(R.id.textView8);
                m4604.setText(M4604_LLimits+"~"+M4604_ULimits);

                TextView m4605 = (TextView)v1.findViewById(R.id.textView42);
                // This row shows only the upper limit, prefixed with ">".
                m4605.setText(">"+M4605_ULimits);

                TextView m4606 = (TextView)v1.findViewById(R.id.textView44);
                m4606.setText(M4606_LLimits+"~"+M4606_ULimits);



                AlertDialog.Builder mBuilder = new AlertDialog.Builder(Record_GlycatedHemoglobin.this);   //AlertDialog創建者
                mBuilder.setView(v1);
                AlertDialog standard_form_dialog = mBuilder.create();
                standard_form_dialog.show();
            }
        });

        Add_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Sends one reading as a single-element array carrying measure id "M46", the entered value, an
     * empty i_RLHand and mInputType. JsonUtil.InsMeasureData wraps it with the user's profile
     * fields and the current time.
     */
    private void Upload(String value) {

        Date now = new Date(System.currentTimeMillis());
        String DateandTime = Dateformatter.format(now);

        JsonUtil uploadjsonUtil = new JsonUtil();               //建立json物件
        JSONObject object = new JSONObject();
        JSONArray list = new JSONArray();

        try {

            object.put("MeasureId","M46");
            object.put("i_value",value);
            object.put("i_RLHand","");
            object.put("i_InputType",mInputType);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        list.put(object);

        // The reading is filed under User_PersonNo, the logged-in user, not under RelativeNO.
        String jsonStr = uploadjsonUtil.InsMeasureData(User_PersonNo, DateandTime, User_Sex, User_Age, User_Updid,
                User_RoleId, User_DeptId, list);
        new GetUserDataAPI(this).execute(new String[]{"InsMeasureData", jsonStr});
    }

    /**
     * Always asks for the full 60 days before now, whatever Limits is, so the range toggles can
     * filter locally without a new request.
     */
    private void getJsonData() {
        //算出時間區間
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        endTime = Dateformatter.format(date);               //取得今天日期作為資料範圍結束日期
        // Both bounds keep the time of day; a request at 09:30 spans from 09:30 sixty days ago to
        // 09:30 now.
        calendar.add(Calendar.DATE, -60);                   //從今天的日期往前取60天，作為資料範圍起始日期
        date = calendar.getTime();
        beginTime = Dateformatter.format(date);

        JsonUtil  jsonUtil = new JsonUtil();                    //建立 Json物件
        // This local shadows the jObject field, which only updateJsonResult assigns.
        JSONObject jObject = new JSONObject();
        JSONArray jArray = new JSONArray();
        try {
            jObject.put("MeasureId","M46");
            jArray.put(jObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Queries RelativeNO, so a selected relative's readings are fetched rather than the user's
        // own.
        String sJsonStr=jsonUtil.QueryMeasureData(RelativeNO, beginTime, endTime,jArray);
        new GetUserDataAPI(this).execute(new String[]{"QueryMeasureData", sJsonStr});
    }

    /**
     * Only a button turning on acts. Turning one on sets Limits, resets the axis and redraws, then
     * turns the other three off; those calls re-enter this method with isChecked false and do
     * nothing. Turning the active button off directly leaves all four off and the chart as it was.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        switch (buttonView.getId()){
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
        }
    }

    /**
     * First pass: the days between each reading's date and Datestr decide whether the reading is
     * in range. With limtis 8, differences 0 to 7 pass, which covers today and the seven days
     * before. Every reading in range gets a table row, but only nonzero values enter Chart_data.
     */
    private void DisplayView(int limtis) {

        Chart_data.clear();
        ValueLayout.removeAllViews();
        ArrayList<Entry> values = new ArrayList<Entry>();
        int date_Comparison = -1;
        int Difference;

        // A separate Util built with the no-argument constructor, shadowing the field that was
        // created with this activity.
        Util util = new Util();

        for (int i = 0; i < userGlycatedHemoglobinList.size(); i++){

            Difference  = util.daysBetween(userGlycatedHemoglobinList.get(i).getMeasureDate(),Datestr);
            MeasureMonthDate = userGlycatedHemoglobinList.get(i).getMeasureMonthDate();
            MeasureTime = userGlycatedHemoglobinList.get(i).getMeasureTime();
            MeasureValue = userGlycatedHemoglobinList.get(i).getValue();
            MeasureOverType = userGlycatedHemoglobinList.get(i).getOverType();

            if (Difference < limtis) {

                // A value that is not a number makes parseDouble throw here.
                if(Double.parseDouble(MeasureValue) != 0)
                {
                    Chart_data.add(userGlycatedHemoglobinList.get(i));
                }


                TableRow row = new TableRow(this);

                // Three columns each take a third of the screen width: month/day, time, then the
                // value. The value column passes its OverType where the other two pass "M".
                util.setView(this,row, MeasureMonthDate, Screen_Width / 3,0,-1,"M");
                util.setView(this,row, MeasureTime, Screen_Width / 3,0,-1,"M");
                util.setView(this,row, MeasureValue, Screen_Width / 3,0,-1,MeasureOverType);

                ValueLayout.addView(row, new TableLayout.LayoutParams());
            }

        }

        // 每天只取一筆資料畫到圖表上
        for (int i = Chart_data.size() ; i > 0; i--){

            Difference  = util.daysBetween(Chart_data.get(i-1).getMeasureDate(),Datestr);
            // Walking backwards through Chart_data, a point is added only when its day differs
            // from that of the previously visited reading, so among adjacent same-day readings the
            // one latest in reply order is plotted. For [day 0 5.6, day 0 6.1, day 2 7.0] the walk
            // plots 7.0 at x -2, then 6.1 at x 0, and skips 5.6. Same-day readings that are not
            // adjacent each get a point.
            if(date_Comparison != Difference)
            {
                float GlycatedHemoglobinY = Float.parseFloat(Chart_data.get(i-1).getValue());
                values.add(new Entry(-Difference, GlycatedHemoglobinY));

            }
            date_Comparison = Difference;
        }

        // An existing data set is reused: its values are replaced only when there is at least one
        // point, and the chart is then told the data changed.
        if (chart.getData() != null && chart.getData().getDataSetCount() > 0){   //有資料
            if (values.size() > 0)
            {
                GlycatedHemoglobinSet = (LineDataSet) chart.getData().getDataSetByIndex(0);
                GlycatedHemoglobinSet.setValues(values);
            }
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
            chart.invalidate();
        }
        else{                                                               //無資料
            // First draw. With no points the LineData holds no set, so getDataSetCount stays 0 and
            // the next call builds a new set here.
            ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
            if(values.size() > 0) {
                GlycatedHemoglobinSet = new LineDataSet(values, getResources().getString(R.string.HealthRecord_glycatedhemoglobin));
                util.settingLineDataSet(GlycatedHemoglobinSet,getResources().getColor(R.color.line_blue));
                dataSets.add(GlycatedHemoglobinSet); // add the data sets
            }
            LineData _data = new LineData(dataSets);
            chart.setData(_data);
            chart.invalidate();
        }

    }

    /**
     * For "QueryMeasureData" the cached list is cleared before parsing, so a reply whose Result is
     * not "A01" still redraws with an empty table. A JSONException during parsing skips the redraw
     * and keeps whatever rows were already added.
     */
    @Override
    public void updateJsonResult(String mMeasureID,String result) {
        JSONArray jResult;

        if (mMeasureID.equals("QueryMeasureData")) {
            userGlycatedHemoglobinList.clear();
            try {
                jObject = new JSONObject(result);
                if (jObject.getString("Result").equals("A01")) {

                    jResult = jObject.getJSONArray("List");

                    for (int j = 0; j < jResult.length(); j++){
                        JSONObject j_data = jResult.getJSONObject(j);
                        String MeasureID = j_data.getString("MeasureID");
                        String MeasureTime = j_data.getString("MeasureTime");
                        String value = j_data.getString("MeaValue");
                        String overType = j_data.getString("OverType");
                        Date TimeJson = null;
                        try {
                            TimeJson = Dateformatter.parse(MeasureTime);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // One server timestamp yields three stored strings: a MeasureTime of the
                        // form yyyy/MM/dd HH:mm gives yyyy/MM/dd, HH:mm and MM/dd.
                        String date = formatter.format(TimeJson);

                        // A new object is built for each row; the field keeps only the last one.
                        tmpGlycatedHemoglobin = new GlycatedHemoglobin();
                        tmpGlycatedHemoglobin.setMeasureDate(date);             //年月日

                        tmpGlycatedHemoglobin.setMeasureTime(Time_formatter.format(TimeJson));  //時間

                        tmpGlycatedHemoglobin.setMeasureMonthDate(MonthDateformatter.format(TimeJson));

                        tmpGlycatedHemoglobin.setValue(value);
                        tmpGlycatedHemoglobin.setOverType(overType);

                        userGlycatedHemoglobinList.add(tmpGlycatedHemoglobin);
                    }
                }

                // Redraws with the current Limits, so the selected range survives a reload.
                DisplayView(Limits);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            // Any other id is treated as the reply to an upload.
            try {

                jObject = new JSONObject(result);
                if (jObject.getString("Result").equals("A01"))
                {

                    // The progress and add dialogs are closed, and the list queried again, only
                    // after this 10.5-second wait, which runs off the main thread.
                    new Thread() {
                        public void run() {
                            try {
                                sleep(10500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // A screen destroyed during the wait (rotated or closed) is left alone; its windows are gone.
                            if (Record_GlycatedHemoglobin.this.isDestroyed()) return;
                            util.Dismiss_UploadProgressDialog();
                            dialog.dismiss();

                            getJsonData();

                        }
                    }.start();

                } else {
                    // When Result is not "A01", only the progress dialog closes; no re-query is
                    // made, so the chart and table keep their earlier data.
                    util.Dismiss_UploadProgressDialog();
                }
            } catch (JSONException e) {
                util.Dismiss_UploadProgressDialog();
                e.printStackTrace();
            }

        }

    }

}
