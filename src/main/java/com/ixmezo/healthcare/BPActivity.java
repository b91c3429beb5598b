/*
 * Shows a blood-pressure reference screen. onCreate picks the latest systolic, diastolic and pulse
 * strings out of MainActivity's shared measurement list, then InitView binds the table cells and
 * toolbar and hands off to getStandard. getStandard reads per-user integer limits from a
 * SharedPreferences file, writes each band's range into the table, and highlights the cells whose
 * band contains the reading. The overall status row takes the more severe of the systolic and
 * diastolic bands, and the pulse is labelled slow, normal or fast against its own limits. The
 * three reading fields must be filled before InitView runs, because both it and getStandard read
 * them.
 */
package com.ixmezo.healthcare;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixmezo.healthcare.common.MyLog;
import com.ixmezo.healthcare.data.NewMeasure;

import java.util.ArrayList;

public class BPActivity extends AppCompatActivity {

    /**
     * Raw reading strings copied from the measure list. An empty string means no entry with the
     * matching id was found, and getStandard also treats the literal text "null" as missing.
     */
    private String NewMeasure_SystolicValue = "";
    private String NewMeasure_DiastolicValue = "";
    private String NewMeasure_PulseValue = "";

    /**
     * Band limits parsed from StandardSP in getStandard. A missing key parses from the default
     * "0", so an absent limit behaves as zero.
     */
    private int Standard_LowSystolic_ValueULimit;//收缩压低血压上限
    private int Standard_NormalSystolic_ValueULimit;//收缩压正常上限
    private int Standard_NormalSystolic_ValueLLimit;//收缩压正常下限
    private int Standard_LV1Systolic_ValueULimit;//收缩压一级上限
    private int Standard_LV1Systolic_ValueLLimit;//收缩压一级下限
    private int Standard_LV2Systolic_ValueULimit;//收缩压二级上限
    private int Standard_LV2Systolic_ValueLLimit;//收缩压二级下限
    private int Standard_LV3Systolic_ValueULimit;//收缩压三级上限
    private int Standard_LV3Systolic_ValueLLimit;//收缩压三级下限
    private int Standard_LowDiastolic_ValueULimit;//舒张压低血压上限
    private int Standard_NormalDiastolic_ValueULimit;//舒张压正常上限
    private int Standard_NormalDiastolic_ValueLLimit;//舒张压正常下限
    private int Standard_LV1Diastolic_ValueULimit;//舒张压一级上限
    private int Standard_LV1Diastolic_ValueLLimit;//舒张压一级下限
    private int Standard_LV2Diastolic_ValueULimit;//舒张压二级上限
    private int Standard_LV2Diastolic_ValueLLimit;//舒张压二级下限
    private int Standard_LV3Diastolic_ValueULimit;//舒张压三级上限
    private int Standard_LV3Diastolic_ValueLLimit;//舒张压三级下限
    private int Standard_NormalPulse_ValueULimit;//心率正常上限
    private int Standard_NormalPulse_ValueLLimit;//心率正常下限

    private TextView Table_Status_Lowbloodpressure;//血压的状态：低血压、正常血压、一级高压、二级高压、三级高压
    private TextView Table_Status_Normalbloodpressure;//血压的状态：低血压、正常血压、一级高压、二级高压、三级高压
    private TextView Table_Status_Level1bloodpressure;//血压的状态：低血压、正常血压、一级高压、二级高压、三级高压
    private TextView Table_Status_Level2bloodpressure;//血压的状态：低血压、正常血压、一级高压、二级高压、三级高压
    private TextView Table_Status_Level3bloodpressure;//血压的状态：低血压、正常血压、一级高压、二级高压、三级高压

    private TextView Table_Systolic_Lowbloodpressure;//各状态的收缩压范围
    private TextView Table_Systolic_Normalbloodpressure;//各状态的收缩压范围
    private TextView Table_Systolic_Level1bloodpressure;//各状态的收缩压范围
    private TextView Table_Systolic_Level2bloodpressure;//各状态的收缩压范围
    private TextView Table_Systolic_Level3bloodpressure;//各状态的收缩压范围

    private TextView Table_Diastolic_Lowbloodpressure;//各状态的舒张压范围
    private TextView Table_Diastolic_Normalbloodpressure;//各状态的舒张压范围
    private TextView Table_Diastolic_Level1bloodpressure;//各状态的舒张压范围
    private TextView Table_Diastolic_Level2bloodpressure;//各状态的舒张压范围
    private TextView Table_Diastolic_Level3bloodpressure;//各状态的舒张压范围

    /**
     * Overall status shown in the status column: the larger of SystolicStatusTag and
     * DiastolicStatusTag, or -1 when neither blood pressure reading exists.
     */
    private int BloodPressureStatusTag;
    private float SystolicValue_Float;
    private float DiastolicValue_Float;
    private float PulseValue_Float;
    /**
     * These tags keep their default of 0, which equals LOW, when the reading is missing or falls
     * outside every band. That 0 still takes part in the maximum taken for BloodPressureStatusTag.
     */
    private int SystolicStatusTag;
    private int DiastolicStatusTag;
    private TextView Pulse_Value;
    private TextView Pulse_Status;

    /**
     * Ordered by severity, so a plain greater-than comparison between two tags picks the worse
     * band.
     */
    private static final int LOW = 0;
    private static final int NORMAL = 1;
    private static final int LEVEL1 = 2;
    private static final int LEVEL2 = 3;
    private static final int LEVEL3 = 4;

    /**
     * Preferences file holding the limits, named after the "bucd" value saved in the "DATA" file.
     */
    private SharedPreferences StandardSP;

    private NewMeasure newMeasureObject;
    /**
     * Static and assigned the same list object as MainActivity.mNewMeasureList, so the two names
     * refer to one list. It must be non-null when onCreate runs, since its size is read straight
     * away.
     */
    private static ArrayList<NewMeasure> mNewMeasureList;

    /**
     * Holds this Activity itself. It is used for preferences, resources and the support action bar
     * cast in InitView.
     */
    private FragmentActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must precede InitView, since every findViewById there looks in this layout.
        setContentView(R.layout.fragment_bp);

        activity = this;

        SharedPreferences sp = activity.getSharedPreferences("DATA", Context.MODE_PRIVATE);
        String bucd = sp.getString("bucd", "");

        // Standards are kept per bucd, so different bucd values read different limit sets.
        StandardSP = activity.getSharedPreferences("Standard_" + bucd, Context.MODE_PRIVATE);

        mNewMeasureList = MainActivity.mNewMeasureList;
        // Entries are scanned in list order and each matching id overwrites its field, so if an id
        // appears twice the last entry's value is kept. Ids other than the three in the switch are
        // ignored.
        for (int i = 0; i < mNewMeasureList.size(); i++) {
            newMeasureObject = mNewMeasureList.get(i);
            String MeasureId = newMeasureObject.getMeasureId();
            String Value = newMeasureObject.getValue();
            String MeasureTime = newMeasureObject.getMeasureTime();
            String IsNormal = newMeasureObject.getIsNormal();

            switch (MeasureId) {
                case "G00101":
                    NewMeasure_SystolicValue = Value;
                    break;
                case "G00102":
                    NewMeasure_DiastolicValue = Value;
                    break;
                case "G00103":
                    NewMeasure_PulseValue = Value;
                    break;
            }
        }

        // Runs after the loop so the pulse text and getStandard see the extracted readings.
        InitView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        // The home button is the up arrow enabled in InitView. Tapping it closes this screen, and
        // the event still passes on to the superclass.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout
        View view = inflater.inflate(R.layout.fragment_bp, container, false);

        InitView();

        return view;
    }

    /**
     * Binds every table cell and the pulse views by id from the layout set in onCreate, fills in
     * the pulse value, sets up the toolbar, then calls getStandard to fill and highlight the
     * table.
     */
    private void InitView() {

        Table_Status_Lowbloodpressure = (TextView) findViewById(R.id.table_status_Lowbloodpressure);
        Table_Status_Normalbloodpressure = (TextView) findViewById(R.id.table_status_Normalbloodpressure);
        Table_Status_Level1bloodpressure = (TextView) findViewById(R.id.table_status_Level1bloodpressure);
        Table_Status_Level2bloodpressure = (TextView) findViewById(R.id.table_status_Level2bloodpressure);
        Table_Status_Level3bloodpressure = (TextView) findViewById(R.id.table_status_Level3bloodpressure);

        Table_Systolic_Lowbloodpressure = (TextView) findViewById(R.id.table_systolic_Lowbloodpressure);
        Table_Systolic_Normalbloodpressure = (TextView) findViewById(R.id.table_systolic_Normalbloodpressure);
        Table_Systolic_Level1bloodpressure = (TextView) findViewById(R.id.table_systolic_Level1bloodpressure);
        Table_Systolic_Level2bloodpressure = (TextView) findViewById(R.id.table_systolic_Level2bloodpressure);
        Table_Systolic_Level3bloodpressure = (TextView) findViewById(R.id.table_systolic_Level3bloodpressure);

        Table_Diastolic_Lowbloodpressure = (TextView) findViewById(R.id.table_diastolic_Lowbloodpressure);
        Table_Diastolic_Normalbloodpressure = (TextView) findViewById(R.id.table_diastolic_Normalbloodpressure);
        Table_Diastolic_Level1bloodpressure = (TextView) findViewById(R.id.table_diastolic_Level1bloodpressure);
        Table_Diastolic_Level2bloodpressure = (TextView) findViewById(R.id.table_diastolic_Level2bloodpressure);
        Table_Diastolic_Level3bloodpressure = (TextView) findViewById(R.id.table_diastolic_Level3bloodpressure);

        Pulse_Value = (TextView) findViewById(R.id.Pulse_value);
        Pulse_Status = (TextView) findViewById(R.id.Pulse_status);
        // Only an empty string skips setting the value. The status text below is hidden separately
        // in getStandard when there is no pulse reading.
        if (!NewMeasure_PulseValue.equals("")) {
            Pulse_Value.setText(NewMeasure_PulseValue + "次/分");
        }

        // The custom toolbar becomes the support action bar. Its built-in title is turned off so
        // only toolbar_title's text shows, and the bar takes the same color used for highlighting
        // cells.
        Toolbar toolbar=(Toolbar)findViewById(R.id.toolbar);
        TextView toolbar_title=(TextView)findViewById(R.id.toolbar_title);
        toolbar_title.setText("血压说明");
        AppCompatActivity app=(AppCompatActivity)activity;
        app.setSupportActionBar(toolbar);
        ActionBar actionBar=app.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        ColorDrawable colorDrawable = new ColorDrawable(ContextCompat.getColor(activity,R.color.home_presure));
        actionBar.setBackgroundDrawable(colorDrawable);

        // Called last, after every table view is bound, because it writes into all of them.
        getStandard();
    }


    private void getStandard() {

        // Logs the two raw blood pressure strings before any parsing, which helps trace why a cell
        // was or was not highlighted.
        MyLog.i(MyLog.ConnectionAPI, "NewMeasure_SystolicValue " + NewMeasure_SystolicValue + " NewMeasure_DiastolicValue " + NewMeasure_DiastolicValue);

        // Each band's limits come from a key built from ValueULimit_ or ValueLLimit_ plus a code.
        // Integer.parseInt throws NumberFormatException if a stored value is not a whole number.
        // The low band has only an upper limit, so its cell shows a less-than sign and that
        // number.
        Standard_LowSystolic_ValueULimit = Integer.parseInt(StandardSP.getString("ValueULimit_G0010105", "0"));
        Table_Systolic_Lowbloodpressure.setText("＜" + Standard_LowSystolic_ValueULimit);

        Standard_NormalSystolic_ValueULimit = Integer.parseInt(StandardSP.getString("ValueULimit_G0010101", "0"));
        Standard_NormalSystolic_ValueLLimit = Integer.parseInt(StandardSP.getString("ValueLLimit_G0010101", "0"));
        // Displayed as lower~upper; both ends are inclusive in the band test below.
        Table_Systolic_Normalbloodpressure.setText(Standard_NormalSystolic_ValueLLimit + "~" + Standard_NormalSystolic_ValueULimit);

        Standard_LV1Systolic_ValueULimit = Integer.parseInt(StandardSP.getString("ValueULimit_G0010102", "0"));
        Standard_LV1Systolic_ValueLLimit = Integer.parseInt(StandardSP.getString("ValueLLimit_G0010102", "0"));
        Table_Systolic_Level1bloodpressure.setText(Standard_LV1Systolic_ValueLLimit + "~" + Standard_LV1Systolic_ValueULimit);

        Standard_LV2Systolic_ValueULimit = Integer.parseInt(StandardSP.getString("ValueULimit_G0010103", "0"));
        Standard_LV2Systolic_ValueLLimit = Integer.parseInt(StandardSP.getString("ValueLLimit_G0010103", "0"));
        Table_Systolic_Level2bloodpressure.setText(Standard_LV2Systolic_ValueLLimit + "~" + Standard_LV2Systolic_ValueULimit);

        Standard_LV3Systolic_ValueULimit = Integer.parseInt(StandardSP.getString("ValueULimit_G0010104", "0"));
        Standard_LV3Systolic_ValueLLimit = Integer.parseInt(StandardSP.getString("ValueLLimit_G0010104", "0"));
        Table_Systolic_Level3bloodpressure.setText(Standard_LV3Systolic_ValueLLimit + "~" + Standard_LV3Systolic_ValueULimit);

        Standard_LowDiastolic_ValueULimit = Integer.parseInt(StandardSP.getString("ValueULimit_G0010205", "0"));
        Table_Diastolic_Lowbloodpressure.setText("＜" + Standard_LowDiastolic_ValueULimit);

        Standard_NormalDiastolic_ValueULimit = Integer.parseInt(StandardSP.getString("ValueULimit_G0010201", "0"));
        Standard_NormalDiastolic_ValueLLimit = Integer.parseInt(StandardSP.getString("ValueLLimit_G0010201", "0"));
        Table_Diastolic_Normalbloodpressure.setText(Standard_NormalDiastolic_ValueLLimit + "~" + Standard_NormalDiastolic_ValueULimit);

        Standard_LV1Diastolic_ValueULimit = Integer.parseInt(StandardSP.getString("ValueULimit_G0010202", "0"));
        Standard_LV1Diastolic_ValueLLimit = Integer.parseInt(StandardSP.getString("ValueLLimit_G0010202", "0"));
        Table_Diastolic_Level1bloodpressure.setText(Standard_LV1Diastolic_ValueLLimit + "~" + Standard_LV1Diastolic_ValueULimit);

        Standard_LV2Diastolic_ValueULimit = Integer.parseInt(StandardSP.getString("ValueULimit_G0010203", "0"));
        Standard_LV2Diastolic_ValueLLimit = Integer.parseInt(StandardSP.getString("ValueLLimit_G0010203", "0"));
        Table_Diastolic_Level2bloodpressure.setText(Standard_LV2Diastolic_ValueLLimit + "~" + Standard_LV2Diastolic_ValueULimit);

        Standard_LV3Diastolic_ValueULimit = Integer.parseInt(StandardSP.getString("ValueULimit_G0010204", "0"));
        Standard_LV3Diastolic_ValueLLimit = Integer.parseInt(StandardSP.getString("ValueLLimit_G0010204", "0"));
        Table_Diastolic_Level3bloodpressure.setText(Standard_LV3Diastolic_ValueLLimit + "~" + Standard_LV3Diastolic_ValueULimit);


        // Readings are parsed as float while limits are integers, so gaps between bands matter.
        // With normal at 90~139 and level 1 at 140~159, a reading of 139.5 matches no band, so no
        // cell is highlighted and SystolicStatusTag keeps its earlier value. Float.parseFloat
        // throws if the text is not numeric.
        if (!NewMeasure_SystolicValue.equals("") && !NewMeasure_SystolicValue.equals("null")) {
            SystolicValue_Float = Float.parseFloat(NewMeasure_SystolicValue);

            // Bands are tested in order and the first match wins. Low is open below its upper
            // limit; every other band covers values from its lower limit up to and including its
            // upper limit.
            if (SystolicValue_Float < Standard_LowSystolic_ValueULimit) {
                Table_Systolic_Lowbloodpressure.setBackgroundColor(activity.getResources().getColor(R.color.home_presure));
                SystolicStatusTag = LOW;
            } else if (SystolicValue_Float >= Standard_NormalSystolic_ValueLLimit && SystolicValue_Float <= Standard_NormalSystolic_ValueULimit) {
                Table_Systolic_Normalbloodpressure.setBackgroundColor(activity.getResources().getColor(R.color.home_presure));
                SystolicStatusTag = NORMAL;
            } else if (SystolicValue_Float >= Standard_LV1Systolic_ValueLLimit && SystolicValue_Float <= Standard_LV1Systolic_ValueULimit) {
                Table_Systolic_Level1bloodpressure.setBackgroundColor(activity.getResources().getColor(R.color.home_presure));
                SystolicStatusTag = LEVEL1;
            } else if (SystolicValue_Float >= Standard_LV2Systolic_ValueLLimit && SystolicValue_Float <= Standard_LV2Systolic_ValueULimit) {
                Table_Systolic_Level2bloodpressure.setBackgroundColor(activity.getResources().getColor(R.color.home_presure));
                SystolicStatusTag = LEVEL2;
            } else if (SystolicValue_Float >= Standard_LV3Systolic_ValueLLimit && SystolicValue_Float <= Standard_LV3Systolic_ValueULimit) {
                Table_Systolic_Level3bloodpressure.setBackgroundColor(activity.getResources().getColor(R.color.home_presure));
                SystolicStatusTag = LEVEL3;
            }
        }

        // Uses the same band test as the systolic reading, against the diastolic limits and cells.
        if (!NewMeasure_DiastolicValue.equals("") && !NewMeasure_DiastolicValue.equals("null")) {
            DiastolicValue_Float = Float.parseFloat(NewMeasure_DiastolicValue);
            if (DiastolicValue_Float < Standard_LowDiastolic_ValueULimit) {
                Table_Diastolic_Lowbloodpressure.setBackgroundColor(activity.getResources().getColor(R.color.home_presure));
                DiastolicStatusTag = LOW;
            } else if (DiastolicValue_Float >= Standard_NormalDiastolic_ValueLLimit && DiastolicValue_Float <= Standard_NormalDiastolic_ValueULimit) {
                Table_Diastolic_Normalbloodpressure.setBackgroundColor(activity.getResources().getColor(R.color.home_presure));
                DiastolicStatusTag = NORMAL;
            } else if (DiastolicValue_Float >= Standard_LV1Diastolic_ValueLLimit && DiastolicValue_Float <= Standard_LV1Diastolic_ValueULimit) {
                Table_Diastolic_Level1bloodpressure.setBackgroundColor(activity.getResources().getColor(R.color.home_presure));
                DiastolicStatusTag = LEVEL1;
            } else if (DiastolicValue_Float >= Standard_LV2Diastolic_ValueLLimit && DiastolicValue_Float <= Standard_LV2Diastolic_ValueULimit) {
                Table_Diastolic_Level2bloodpressure.setBackgroundColor(activity.getResources().getColor(R.color.home_presure));
                DiastolicStatusTag = LEVEL2;
            } else if (DiastolicValue_Float >= Standard_LV3Diastolic_ValueLLimit && DiastolicValue_Float <= Standard_LV3Diastolic_ValueULimit) {
                Table_Diastolic_Level3bloodpressure.setBackgroundColor(activity.getResources().getColor(R.color.home_presure));
                DiastolicStatusTag = LEVEL3;
            }
        }

        // The overall status row is only highlighted inside this branch. With no pulse reading,
        // the status column stays plain even when blood pressure values exist.
        if (!NewMeasure_PulseValue.equals("") && !NewMeasure_PulseValue.equals("null")) {
            PulseValue_Float = Float.parseFloat(NewMeasure_PulseValue);

            // Example: systolic in level 2 (tag 3) and diastolic normal (tag 1) gives 3, so the
            // level 2 status row is highlighted. Equal tags take the diastolic value, which is the
            // same number.
            if (SystolicStatusTag > DiastolicStatusTag) {//按照收缩压、舒张压数值最大的展示
                BloodPressureStatusTag = SystolicStatusTag;
            } else {
                BloodPressureStatusTag = DiastolicStatusTag;
            }
            // Overrides the maximum when both blood pressure readings are missing. -1 matches no
            // case below, so no status row is highlighted.
            if ((NewMeasure_SystolicValue.equals("") || NewMeasure_SystolicValue.equals("null")) && (NewMeasure_DiastolicValue.equals("") || NewMeasure_DiastolicValue.equals("null"))) {
                BloodPressureStatusTag = -1;
            }

            switch (BloodPressureStatusTag) {
                case LOW:
                    Table_Status_Lowbloodpressure.setBackgroundColor(activity.getResources().getColor(R.color.home_presure));
                    break;
                case NORMAL:
                    Table_Status_Normalbloodpressure.setBackgroundColor(activity.getResources().getColor(R.color.home_presure));
                    break;
                case LEVEL1:
                    Table_Status_Level1bloodpressure.setBackgroundColor(activity.getResources().getColor(R.color.home_presure));
                    break;
                case LEVEL2:
                    Table_Status_Level2bloodpressure.setBackgroundColor(activity.getResources().getColor(R.color.home_presure));
                    break;
                case LEVEL3:
                    Table_Status_Level3bloodpressure.setBackgroundColor(activity.getResources().getColor(R.color.home_presure));
                    break;
            }

            // Pulse limits are read only here, since they are needed only when a pulse reading
            // exists.
            Standard_NormalPulse_ValueULimit = Integer.parseInt(StandardSP.getString("ValueULimit_G0010301", "0"));
            Standard_NormalPulse_ValueLLimit = Integer.parseInt(StandardSP.getString("ValueLLimit_G0010301", "0"));

            // Normal is inclusive at both ends. With limits 60 and 100, 59.9 is slow in blue,
            // 100.1 is fast in red, and 60 or 100 is normal and keeps the layout's text color. If
            // both keys are absent both limits are 0, so any positive pulse reads as fast.
            if (PulseValue_Float < Standard_NormalPulse_ValueLLimit) {
                Pulse_Status.setText("可能为心率过慢");
                Pulse_Status.setTextColor(activity.getResources().getColor(R.color.blue_low));
            } else if (PulseValue_Float > Standard_NormalPulse_ValueULimit) {
                Pulse_Status.setText("可能为心率过快");
                Pulse_Status.setTextColor(activity.getResources().getColor(R.color.red_high));
            } else {
                Pulse_Status.setText("心率正常");
            }
        } else {
            // INVISIBLE hides the status text but keeps its space in the layout, unlike GONE.
            Pulse_Status.setVisibility(View.INVISIBLE);
        }
    }
}
