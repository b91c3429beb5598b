/*
 * Shows today's walking progress: a progress arc against the saved step plan, calorie, time and
 * distance figures computed from MainActivity.mStepSum, and an hourly bar chart built from the
 * step records returned by MainActivity.iSportStepInterface. onCreate reads weight and plan from
 * the "DATA" preferences, finds the views, starts StepService and fixes today's date. It then
 * calls updateStepCount before ChartSetting, so the axis setup sees the first list of records. The
 * views and data live in static fields so the static updateStepCount can refresh the screen
 * without an activity reference; it does nothing until stepArcView has been set.
 */
package com.ixmezo.healthcare.treasurebox;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.ixmezo.healthcare.MainActivity;
import com.ixmezo.healthcare.R;
import com.ixmezo.healthcare.data.Step;
import com.ixmezo.healthcare.record.NameAxisValueFormatter;
import com.ixmezo.healthcare.service.StepService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PedometerActivity extends AppCompatActivity {
    /**
     * Static views set in Init; updateStepCount checks only stepArcView before using all of them.
     */
    private static StepArcView stepArcView;
    private static TextView Calorie_text,Time_tv,KM_tv;
    private TextView Setting_tv;
    private SharedPreferences sp;
    private String User_Weight;
    /**
     * Body weight parsed from the saved "Weight" string, default "60"; used only in the calorie
     * formula.
     */
    private static float Weight;
    /**
     * Raw JSON array text of today's records from the last successful remote call.
     */
    private static String stepArray;
    /**
     * Datestr is today's date as yyyy-MM-dd, fixed in onCreate; User_PlanWalk is the step target
     * as text and must parse as an int.
     */
    private static String Datestr,User_PlanWalk="0";
    SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");
    /**
     * Formats a record time as a two-digit hour, which becomes the bar's x value.
     */
    static SimpleDateFormat formatter_time = new SimpleDateFormat ("HH");
    /**
     * Per-record step deltas for today; cleared and rebuilt on every refresh.
     */
    private static ArrayList<Step> UserStepList = new ArrayList<>();
    private static BarChart chart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pedometer);
        sp = getSharedPreferences("DATA",MODE_PRIVATE);
        User_Weight=sp.getString("Weight","60");
        // Float.parseFloat throws if the saved weight is not a number, which would stop onCreate.
        Weight = Float.parseFloat(User_Weight);
        User_PlanWalk = sp.getString("planWalk_QTY","10000");

        Init();
        //启动计步服务
        setupService();
        Date date = new Date(System.currentTimeMillis());
        Datestr = formatter.format(date);
        // User_PlanWalk is read from the saved plan above, so this first refresh uses it.
        updateStepCount();
        ChartSetting();
        Event();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-reads the plan each time the activity becomes visible, such as after SetPlanActivity
        // closes; the new target is drawn at the next updateStepCount call.
        User_PlanWalk = sp.getString("planWalk_QTY","10000");
    }

    /**
     * Must run before updateStepCount and ChartSetting, which use the views found here.
     */
    private void Init() {
        //初始化Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // 去除toolbar默认的title
        actionBar.setDisplayShowTitleEnabled(false);
        stepArcView = (StepArcView) findViewById(R.id.stepArcView);
        Calorie_text = (TextView) findViewById(R.id.calorie_tv);
        Time_tv = (TextView) findViewById(R.id.time_tv);
        KM_tv = (TextView) findViewById(R.id.km_tv);

        Setting_tv = (TextView) findViewById(R.id.tv_set);

        chart = (BarChart) findViewById(R.id.chart);
    }

    private void Event() {
        // Opens the plan screen; onStart re-reads the plan when this screen comes back.
        Setting_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(PedometerActivity.this,SetPlanActivity.class));
            }
        });
    }

    /**
     * Refreshes all figures and the chart from the current step total and today's records; being
     * static, it can be called from outside this activity once the views exist.
     */
    public static void updateStepCount() {
        if (stepArcView != null) {
            UserStepList.clear();
            // Integer.parseInt throws if the saved plan is not numeric.
            stepArcView.setCurrentCount(Integer.parseInt(User_PlanWalk), MainActivity.mStepSum);
            // With 10000 steps and weight 60, calories are 10000*0.6*60*1.036/1000 = 372.96, shown
            // as "373"; the time figure 10000*0.5/60 = 83.3 is shown as "83"; distance
            // 10000*0.6/1000 is shown as "6.0".
            Calorie_text.setText(String.format("%.0f",MainActivity.mStepSum*0.6f*Weight*1.036f/1000));
            Time_tv.setText(String.format("%.0f",MainActivity.mStepSum*0.5f/60));
            KM_tv.setText(String.format("%.1f",MainActivity.mStepSum*0.6f/1000));

            try {
                // If this call fails, the chart is left as drawn by the previous refresh.
                stepArray = MainActivity.iSportStepInterface.getTodaySportStepArrayByDate(Datestr);

            } catch (RemoteException e) {
                e.printStackTrace();
                return;
            }
            try {
                // Each record carries "today", "sportDate" as epoch milliseconds in text, and a
                // cumulative "stepNum"; a bad record stops parsing and leaves the records read so
                // far in UserStepList.
                JSONArray arraystr = new JSONArray(stepArray);
                for (int i = 0; i < arraystr.length(); i++) {
                    JSONObject item = arraystr.getJSONObject(i);
                    String sportToday = item.getString("today");
                    String sportDate = item.getString("sportDate");
                    Date d = new Date(Long.valueOf(sportDate));
                    // Only the hour is kept, so records are grouped by hour of the day below.
                    String _sportDate = formatter_time.format(d);
                    String _stepNum = item.getString("stepNum");
                    Integer stepNum = Integer.parseInt(_stepNum);
                    Integer differstepNum;
                    Step step = new Step();
                    // Cumulative counts 120, 150, 400 become deltas 120, 30, 250: each record
                    // minus the one before it, while the first record keeps its own value.
                    if (i != 0) {//第一个不用计算
                        JSONObject item2 = arraystr.getJSONObject(i - 1);
                        String _stepNum2 = item2.getString("stepNum");
                        Integer stepNum2 = Integer.parseInt(_stepNum2);//stepNum2为前一个step_num值
                        differstepNum = stepNum - stepNum2;//同一天的差值
                    } else {//若为今天的第一条记录且step_num为0则记为0
                        if (stepNum == 0) {
                            differstepNum = 0;
                        } else {//不等于零则直接使用该值
                            differstepNum = stepNum;
                        }
                    }
                    step.setSportToday(sportToday);
                    step.setSportTime(_sportDate);
                    step.setStepNum(_stepNum);
                    step.setStep(String.valueOf(differstepNum));//计步数
                    UserStepList.add(step);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            //设置数据
            //数据集合（x,y）
            List<BarEntry> entries = new ArrayList<>();
            // sumSteps collects the deltas of consecutive records that share an hour; last_time is
            // the previous record's hour.
            int sumSteps = 0, last_time = -1, that_time, that_sportStep;
            // Hours 9, 9, 10 with deltas 120, 30, 250: records 0 and 1 sum to 150 and are saved as
            // bar (9,150) when the next hour differs, and record 2, being last, is saved as
            // (10,250). An empty list adds no bars.
            for (int i = 0; i < UserStepList.size(); i++) {
                that_time = Integer.parseInt(UserStepList.get(i).getSportTime());
                that_sportStep = Integer.parseInt(UserStepList.get(i).getStep());

                if (i == 0) {
                    last_time = that_time;
                }
                if (last_time == that_time) {//同一小时内
                    sumSteps += that_sportStep;
                    //如果这个点不是最后一个点
                    if (i < UserStepList.size() - 1) {
                        //如果这个点的时间不等于下一个点的时间 说明这个点是这个时间段的最后一个点 可以保存
                        if (that_time != Integer.parseInt(UserStepList.get(i+1).getSportTime())){
                            entries.add(new BarEntry(that_time, sumSteps));
                            sumSteps = 0;
                        }
                    }
                } else {//不在同一小时，保存这个小时的数据
                    // A record starting a new hour is saved alone if the next record's hour
                    // differs, or starts a new sum if the next record shares it; hours 9, 10, 10
                    // with deltas a, b, c give bars (9,a) and (10,b+c).
                    if (i < UserStepList.size() - 1) {
                        if (that_time != Integer.parseInt(UserStepList.get(i + 1).getSportTime())) {
                            entries.add(new BarEntry(that_time, that_sportStep));
                        } else {
                            sumSteps += that_sportStep;
                        }
                    }
                }

                // The last record closes the final group: a positive running sum is saved,
                // otherwise the record's own delta.
                if (i == UserStepList.size() - 1) {//最后一个点也需要保存
                    if(sumSteps>0){
                        entries.add(new BarEntry(that_time, sumSteps));
                    }else{
                        entries.add(new BarEntry(that_time, that_sportStep));
                    }
                }
                last_time = that_time;
            }


            // Rebuilt from scratch on each refresh; values above bars are hidden and touch is off,
            // so the chart is display-only.
            BarDataSet bardataset = new BarDataSet(entries,"BarDataSet");
            bardataset.setDrawValues(false);
            BarData data = new BarData(bardataset);
            data.setBarWidth(0.9f);
            chart.getLegend().setEnabled(false);
            chart.setData(data);
            chart.getDescription().setEnabled(false);
            chart.setEnabled(false);
            chart.setTouchEnabled(false);
            chart.setFitBars(false);
            chart.invalidate(); // 刷新
        }
    }

    /**
     * Configures the axes once: x spans hours 0 to 24 with three evenly placed labels from
     * NameAxisValueFormatter, and only the left y axis, starting at 0, is drawn.
     */
    private void ChartSetting(){
        //自定义x轴适配器

        NameAxisValueFormatter la = new NameAxisValueFormatter(chart,"Pedometer");
        //X轴的设置
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM); //设置X轴在底部，默认是顶部（TOP）
        xAxis.setDrawAxisLine(false); // 不绘制X轴AxisLine
        xAxis.setDrawGridLines(false); //不绘制X轴网格线
        xAxis.setTextSize(6f);
        xAxis.setTextColor(getResources().getColor(R.color.gery));
        xAxis.setValueFormatter(la);
        xAxis.setLabelCount(3,true);
        xAxis.setAxisMaximum(24);
        xAxis.setAxisMinimum(0);//设置X轴的最小值

        //左侧Y轴的设置
        YAxis leftyAxis = chart.getAxisLeft();
        leftyAxis.setDrawAxisLine(false); //不绘制左侧Y轴AxisLine
        leftyAxis.setDrawGridLines(true);
        leftyAxis.setLabelCount(0,true);
        leftyAxis.setAxisMinimum(0);
        // UserStepList holds the records from the refresh in onCreate, so this branch applies when
        // today has no records yet.
        if(UserStepList.size()==0){
            leftyAxis.setMaxWidth(1f);
        }

        //右侧Y轴的设置
        YAxis rightyAxis = chart.getAxisRight();
        rightyAxis.setDrawAxisLine(false); //不绘制右侧Y轴AxisLine
        rightyAxis.setDrawGridLines(false); //不绘制右侧Y轴网格线
        rightyAxis.setLabelCount(0,true);
        rightyAxis.setAxisMinimum(0);
        rightyAxis.setEnabled(false); // 不绘制右侧Y轴
    }

    /**
     * On connection the arc shows the service's count against a fixed target of 10000, and the
     * registered callback redraws with the same target.
     */
    ServiceConnection conn =new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The cast works only for the local StepBinder, that is, when the service runs in this
            // process.
            StepService stepService = ((StepService.StepBinder)iBinder).getService();
            //显示目前已经走的步数
            stepArcView.setCurrentCount(Integer.parseInt("10000"),stepService.getStepCount());
            //设置步数监听回调
            stepService.registerCallback(new UpdateUiCallBack() {
                @Override
                public void updateUi(int stepCount) {
                    stepArcView.setCurrentCount(Integer.parseInt("10000"), stepCount);
                }
            });
        }
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }

    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts rather than binds, so StepService keeps running after this activity finishes;
     * starting it again while it runs does not call its onCreate again.
     */
    private void setupService() {
        Intent intent = new Intent(this, StepService.class);
        startService(intent);
    }


}
