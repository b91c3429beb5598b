/*
 * Shows a health assessment screen that places the user's latest measurement values on colored
 * segmented bars, with the band edges taken from per-user reference limits. onCreate reads the
 * user's bucd, age and sex from the "DATA" preferences. getStandard then loads the limits from a
 * preferences file named after that bucd, and getNewMeasure routes the shared measurement list
 * into one string field per measure id. Last, InitView binds the views and hands off to
 * setSegmentBar, which builds the bars. The steps pass data only through fields, so the limit and
 * value fields must both be filled before setSegmentBar runs. A measure with no value hides its
 * whole row, and a urine result of "阴性" swaps its bar for a text label.
 */
package com.ixmezo.healthcare;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmezo.healthcare.data.NewMeasure;

import java.util.ArrayList;
import java.util.List;

import mobi.gspd.segmentedbarview.Segment;
import mobi.gspd.segmentedbarview.SegmentedBarView;

/**
 * Extends AppCompatActivity so that InitView can install the layout's Toolbar as the support
 * action bar. All work happens once, in onCreate; nothing is recomputed later unless the activity
 * is created again.
 */
public class AssessmentActivity extends AppCompatActivity {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Holds this same activity. It serves as the Context for both preference files and for
     * ContextCompat colors, and InitView casts it back to AppCompatActivity. onCreate assigns it
     * before the first preferences read, and every later step depends on that.
     */
    private FragmentActivity activity;
    private String mParam1;
    private String mParam2;

    /**
     * The "DATA" preferences file, read once in onCreate for the bucd, Age and Sex keys. Each of
     * these getString calls falls back to an empty string when its key is absent.
     */
    private SharedPreferences sp;
    /**
     * Per-user limit store opened in getStandard under the name "Standard_" plus UserBucd, so each
     * bucd value selects its own file. Every limit in it is held as a string under a key of the
     * form ValueULimit_ or ValueLLimit_ followed by an item code, and it is parsed into a number
     * as it is read.
     */
    private SharedPreferences StandardSP;
    private String UserBucd;
    private String UserAge;
    /**
     * Whole-number form of UserAge, set in onCreate. Its only use is choosing which body fat key
     * pair getStandard reads.
     */
    private int UserAge_Int;
    /**
     * Compared with exactly "M" in getStandard. Any other value, including a lowercase "m",
     * selects the second key of each body fat pair.
     */
    private String UserSex;

    /**
     * Reassigned on every pass of the loop in getNewMeasure, so after the loop it refers to the
     * last entry of the list.
     */
    private NewMeasure newMeasureObject;
    /**
     * Static field that onCreate points at MainActivity.mNewMeasureList. Only the reference is
     * copied, so both names see one list. getNewMeasure calls size() on it, so it must be non-null
     * by the time onCreate runs.
     */
    private static ArrayList<NewMeasure> mNewMeasureList;
    /**
     * Each measurement string starts as an empty string. setSegmentBar reads an empty value as "no
     * reading" and sets that row to GONE. getNewMeasure overwrites a field only when the list
     * holds an entry with the matching measure id.
     */
    private String NewMeasure_SystolicValue="";   //收缩压(mmHg)G00101
    private String NewMeasure_DiastolicValue="";   //舒张压(mmHg)G00102
    private String NewMeasure_PulseValue="";   //脉率(bpm)G00103
    private String NewMeasure_FastingBloodGlucoeValue="";   //空腹血糖(mmol/L)M02
    private String NewMeasure_BeforeBloodGlucoseValue="";   //餐前血糖(mmol/L)M09
    private String NewMeasure_AfterBloodGlucoseValue="";   //餐后血糖(mmol/L)M10
    private String NewMeasure_TotalCholesterolValue="";   //总胆固醇(mmol/L)M31
    private String NewMeasure_HighProteinValue="";   //高密度蛋白(mmol/L)M32
    private String NewMeasure_LowProteinValue="";   //低密度蛋白(mmol/L)M45
    private String NewMeasure_TemperatureValue="";   //体温(℃)M04
    private String NewMeasure_OxygenValue="";   //血氧饱和度(%)M16
    private String NewMeasure_BodyWeightValue="";   //体重(kg)M03
    private String NewMeasure_BodyFatPercentageValue="";   //体脂百分比(%)M20
    private String NewMeasure_BoneDensityValue="";   //骨密度(%)M23
    private String NewMeasure_MuscleValue="";   //肌肉(%)M24
    private String NewMeasure_VisceralFatRatingValue="";   //内脏脂肪评级M25
    private String NewMeasure_MoistureContentValue="";   //水含量(%)M21
    private String NewMeasure_BMRValue="";   //BMR(大卡/天)M26
    private String NewMeasure_BMIValue="";   //身体质量指数(BMI)M22
    private String NewMeasure_GlycatedHemoglobinValue="";   //糖化血红蛋白(%)M46
    /**
     * Urine fields may hold either a number in text form or the marker "阴性". For leukocyte,
     * bilirubin, protein, glucose, occult blood, ketone and vitamin C, setSegmentBar checks for
     * that marker before parsing.
     */
    private String NewMeasure_UrineRoutine_LeukocyteValue="";   //五人尿常规白细胞(-)M35
    private String NewMeasure_UrineRoutine_ProportionValue="";   //五人尿常规比重(-)M44
    private String NewMeasure_UrineRoutine_BilirubinValue="";   //五人尿常规胆红素(^)M40
    private String NewMeasure_UrineRoutine_ProteinValue="";   //五人尿常规蛋白质(+-,mg/L)M37
    private String NewMeasure_UrineRoutine_OccultBloodValue="";   //五人尿常规隐血(Ery/ul)M38
    private String NewMeasure_UrineRoutine_KetoneValue="";   //五人尿常规酮体(mmol/L)M39
    private String NewMeasure_UrineRoutine_GlucoseValue="";   //五人尿常规血糖(mmol/L)M41
    private String NewMeasure_UrineRoutine_VitaminCValue="";   //五人尿常规维生素C(mmol/L)M42
    private String NewMeasure_UrineRoutine_PHValue="";   //五人尿常规酸碱度(-)M43
    private String NewMeasure_UrineRoutine_UrobilinogenValue="";   //五人尿常规尿胆原(Umol/L)M36
    /**
     * The blood pressure and pulse limits are ints parsed with Integer.parseInt. A stored limit
     * with a decimal point, such as "140.0", therefore throws NumberFormatException in
     * getStandard. All later limits are floats and accept decimals.
     */
    private int Standard_NormalSystolic_ValueULimit;   //常压ValueULimit（G0010101）
    private int Standard_NormalSystolic_ValueLLimit;   //常压ValueLLimit
    private int Standard_HighSystolic_ValueULimit;   //高压ValueULimit（G0010106）
    private int Standard_NormalDiastolic_ValueULimit;   //常压ValueULimit（G0010201）
    private int Standard_HighDiastolic_ValueULimit;   //高压ValueULimit（G0010204）
    private int Standard_NormalDiastolic_ValueLLimit;   //舒张压ValueLLimit
    private int Standard_NormalPulse_ValueULimit;   //脉搏常压ValueULimit（G0010301）
    private int Standard_HighPulse_ValueULimit;   //脉搏高压ValueULimit（G0010304）
    private int Standard_NormalPulse_ValueLLimit;   //脉搏ValueLLimit
    /**
     * Every float limit becomes 0 when its key is absent from the store, because getStandard reads
     * each one with a default of "0". A bar built from such a limit gets a boundary at 0 and
     * possibly a zero-width segment.
     */
    private float Standard_FastingNormalBloodSugar_ValueULimit;   //空腹血糖ValueULimit（M0201）
    private float Standard_FastingNormalBloodSugar_ValueLLimit;   //空腹血糖ValueLLimit
    private float Standard_BeforeNormalBloodSugar_ValueULimit;   //餐前血糖ValueULimit（M0901）
    private float Standard_BeforeNormalBloodSugar_ValueLLimit;   //餐前血糖ValueLLimit
    private float Standard_AfterNormalBloodSugar_ValueULimit;   //餐后血糖ValueULimit（M1001）
    private float Standard_AfterNormalBloodSugar_ValueLLimit;   //餐后血糖ValueLLimit
    private float Standard_TotalCholesterol_ValueULimit;   //总胆固醇ValueULimit（M3103）
    private float Standard_TotalCholesterol_ValueLLimit;   //总胆固醇ValueLLimit
    private float Standard_HighProtein_ValueULimit;   //高密度蛋白ValueULimit（M3203）
    private float Standard_HighProtein_ValueLLimit;   //高密度蛋白ValueLLimit
    private float Standard_LowProtein_ValueULimit;   //低密度蛋白ValueULimit（M4501）
    private float Standard_LowProtein_ValueLLimit;   //低密度蛋白ValueLLimit
    private float Standard_Temperature_ValueULimit;   //体温ValueULimit（M0401）
    private float Standard_Temperature_ValueLLimit;   //体温ValueLLimit
    private float Standard_Oxygen_ValueULimit;   //血氧饱和度ValueULimit（M1601）
    private float Standard_Oxygen_ValueLLimit;   //血氧饱和度ValueLLimit
    private float Standard_Weight_ValueULimit;   //体重ValueULimit（M0301）
    private float Standard_Weight_ValueLLimit;   //体重ValueLLimit
    /**
     * Filled from one of four key pairs (M2001, M2002, M2003 or M2004), chosen in getStandard by
     * age band and by sex.
     */
    private float Standard_BodyFat_ValueULimit;   //体脂ValueULimit（M2001 M2003 M2002 M2004）
    private float Standard_BodyFat_ValueLLimit;   //体脂ValueLLimit
    /**
     * The six BMI bands each keep their own lower and upper limit. setSegmentBar turns them into
     * six colored segments. The lower limit of the too-light band is loaded but is not used there;
     * that segment starts at 0.
     */
    private float Standard_ToolightBMI_ValueULimit;   //偏轻BMI ValueULimit（M2201）
    private float Standard_ToolightBMI_ValueLLimit;   //偏轻BMI ValueLLimit
    private float Standard_NormalBMI_ValueULimit;   //正常BMI ValueULimit（M2206）
    private float Standard_NormalBMI_ValueLLimit;   //正常BMI ValueLLimit
    private float Standard_OverweightBMI_ValueULimit;   //超重BMI ValueULimit（M2202）
    private float Standard_OverweightBMI_ValueLLimit;   //超重BMI ValueLLimit
    private float Standard_MildlyBMI_ValueULimit;   //轻度肥胖BMI ValueULimit（M2203）
    private float Standard_MildlyBMI_ValueLLimit;   //轻度肥胖BMI ValueLLimit
    private float Standard_ModerateBMI_ValueULimit;   //中度肥胖BMI ValueULimit（M2204）
    private float Standard_ModerateBMI_ValueLLimit;   //中度肥胖BMI ValueLLimit
    private float Standard_SevereBMI_ValueULimit;   //重度肥胖BMI ValueULimit（M2205）
    private float Standard_SevereBMI_ValueLLimit;   //重度肥胖BMI ValueLLimit
    private float Standard_Moisture_ValueULimit;   //水含量ValueULimit（M2101）
    private float Standard_Moisture_ValueLLimit;   //水含量ValueLLimit
    private float Standard_VisceralFat_ValueULimit;   //内脏脂肪ValueULimit（M2501）
    private float Standard_VisceralFat_ValueLLimit;   //内脏脂肪ValueLLimit
    private float Standard_BMR_ValueULimit;   //BMRValueULimit（M2601）
    private float Standard_BMR_ValueLLimit;   //BMRValueLLimit
    private float Standard_GlycatedHemoglobin_ValueULimit;   //糖化血红蛋白ValueULimit（M4601）
    private float Standard_GlycatedHemoglobin_ValueLLimit;   //糖化血红蛋白ValueLLimit
    /**
     * These two leukocyte fields are not assigned in getStandard, so they keep the float default
     * of 0.
     */
    private float Standard_Leukocyte_ValueULimit_4;
    private float Standard_Leukocyte_ValueULimit_5;
    /**
     * Suffixes _1 to _4 mark successive band boundaries, not a lower/upper pair. setSegmentBar
     * chains them so that each segment ends at the boundary where the next one begins.
     */
    private float Standard_UrineRoutine_Leukocyte_ValueULimit_1;   //五人尿常规白细胞ValueULimit_1（M3501）
    private float Standard_UrineRoutine_Leukocyte_ValueULimit_2;   //五人尿常规白细胞ValueULimit_2（M3502）
    private float Standard_UrineRoutine_Leukocyte_ValueULimit_3;   //五人尿常规白细胞ValueULimit_3（M3503）
    private float Standard_UrineRoutine_Proportion_ValueULimit;   //五人尿常规比重ValueULimit（M4401）
    private float Standard_UrineRoutine_Proportion_ValueLLimit;   //五人尿常规比重ValueLLimit
    private float Standard_UrineRoutine_Bilirubin_ValueULimit_1;   //五人尿常规胆红素ValueULimit_1（M4002）
    private float Standard_UrineRoutine_Bilirubin_ValueULimit_2;   //五人尿常规胆红素ValueULimit_2（M4003）
    private float Standard_UrineRoutine_Bilirubin_ValueULimit_3;   //五人尿常规胆红素ValueULimit_3（M4004）
    private float Standard_UrineRoutine_Protein_ValueULimit_1;   //五人尿常规蛋白质ValueULimit_1（M3702）
    private float Standard_UrineRoutine_Protein_ValueULimit_2;   //五人尿常规蛋白质ValueULimit_2（M3703）
    private float Standard_UrineRoutine_Protein_ValueULimit_3;   //五人尿常规蛋白质ValueULimit_3（M3704）
    private float Standard_UrineRoutine_Protein_ValueULimit_4;   //五人尿常规蛋白质ValueULimit_4（M3705）
    private float Standard_UrineRoutine_Urobilinogen_ValueULimit_1;   //五人尿常规尿胆原ValueULimit_1（M3601）
    private float Standard_UrineRoutine_Urobilinogen_ValueULimit_2;   //五人尿常规尿胆原ValueULimit_2（M3602）
    private float Standard_UrineRoutine_Urobilinogen_ValueULimit_3;   //五人尿常规尿胆原ValueULimit_3（M3603）
    private float Standard_UrineRoutine_Urobilinogen_ValueULimit_4;   //五人尿常规尿胆原ValueULimit_4（M3604）
    private float Standard_UrineRoutine_PH_ValueULimit;   //五人尿常规PHValueULimit（M4301）
    private float Standard_UrineRoutine_PH_ValueLLimit;   //五人尿常规PHValueLLimit
    private float Standard_UrineRoutine_Glucose_ValueULimit_1;   //五人尿常规血糖ValueULimit_1（M4102）
    private float Standard_UrineRoutine_Glucose_ValueULimit_2;   //五人尿常规血糖ValueULimit_2（M4103）
    private float Standard_UrineRoutine_Glucose_ValueULimit_3;   //五人尿常规血糖ValueULimit_3（M4104）
    private float Standard_UrineRoutine_Glucose_ValueULimit_4;   //五人尿常规血糖ValueULimit_4（M4105）
    private float Standard_UrineRoutine_OccultBlood_ValueULimit_1;   //五人尿常规隐血ValueULimit_1（M3801）
    private float Standard_UrineRoutine_OccultBlood_ValueULimit_2;   //五人尿常规隐血ValueULimit_2（M3802）
    private float Standard_UrineRoutine_OccultBlood_ValueULimit_3;   //五人尿常规隐血ValueULimit_3（M3803）
    private float Standard_UrineRoutine_OccultBlood_ValueULimit_4;   //五人尿常规隐血ValueULimit_4（M3805）
    private float Standard_UrineRoutine_Ketone_ValueULimit_1;   //五人尿常规酮体ValueULimit_1（M3901）
    private float Standard_UrineRoutine_Ketone_ValueULimit_2;   //五人尿常规酮体ValueULimit_2（M3902）
    private float Standard_UrineRoutine_Ketone_ValueULimit_3;   //五人尿常规酮体ValueULimit_3（M3903）
    private float Standard_UrineRoutine_VitaminC_ValueULimit_1;   //五人尿常规维生素CValueULimit_1（M4202）
    private float Standard_UrineRoutine_VitaminC_ValueULimit_2;   //五人尿常规维生素CValueULimit_2（M4203）
    private float Standard_UrineRoutine_VitaminC_ValueULimit_3;   //五人尿常规维生素CValueULimit_3（M4204）
    private float Standard_UrineRoutine_VitaminC_ValueULimit_4;   //五人尿常规维生素CValueULimit_4（M4205）

    /**
     * Each measure has a LinearLayout row that wraps its SegmentedBarView. When the measure has no
     * value, the row itself is set to GONE, which removes the bar and its labels and frees their
     * space.
     */
    private LinearLayout Layout_SystolicPresure;   //收缩压布局
    private SegmentedBarView Barview_SystolicPresure;

    private LinearLayout Layout_DiastolicPresure;   //舒张压布局
    private SegmentedBarView Barview_DiastolicPresure;

    private LinearLayout Layout_Pulse;   //脉搏布局
    private SegmentedBarView Barview_Pulse;

    private SegmentedBarView Barview_Fasting;   //空腹血糖
    private LinearLayout Layout_Fasting;   //空腹血糖布局

    private SegmentedBarView Barview_BeforeMeal;   //餐前血糖
    private LinearLayout Layout_BeforeMeal;   //餐前血糖布局

    private SegmentedBarView Barview_AfterMeal;   //餐后血糖
    private LinearLayout Layout_AfterMeal;   //餐后血糖布局

    private SegmentedBarView Barview_TotalCholesterol;   //总胆固醇
    private LinearLayout Layout_TotalCholesterol;   //总胆固醇布局

    private SegmentedBarView Barview_HighDensityProtein;   //高密度蛋白
    private LinearLayout Layout_HighDensityProtein;   //高密度蛋白布局

    private SegmentedBarView Barview_LowDensityProtein;   //低密度蛋白
    private LinearLayout Layout_LowDensityProtein;   //低密度蛋白布局

    private SegmentedBarView Barview_Temperature;   //体温
    private LinearLayout Layout_Temperature;   //体温布局

    private SegmentedBarView Barview_Oxygen;   //血氧饱和度
    private LinearLayout Layout_Oxygen;   //血氧饱和度布局

    private SegmentedBarView Barview_Weight;   //体重
    private LinearLayout Layout_Weight;   //体重布局

    private SegmentedBarView Barview_Bodyfat;   //体脂百分比
    private LinearLayout Layout_Bodyfat;   //体脂百分比布局

    private SegmentedBarView Barview_BoneDensity;   //骨密度
    private LinearLayout Layout_BoneDensity;   //骨密度布局

    private SegmentedBarView Barview_Muscle;   //肌肉
    private LinearLayout Layout_Muscle;   //肌肉布局

    private SegmentedBarView Barview_Visceral;   //内脏脂肪评级
    private LinearLayout Layout_Visceral;   //内脏脂肪评级布局

    private SegmentedBarView Barview_Moisture;   //水含量
    private LinearLayout Layout_Moisture;   //水含量布局

    private SegmentedBarView Barview_BMR;   //BMR
    private LinearLayout Layout_BMR;   //BMR布局

    private SegmentedBarView Barview_BMI;   //BMI
    private LinearLayout Layout_BMI;   //BMI布局

    private SegmentedBarView Barview_GlycatedHemoglobin;   //糖化血红蛋白
    private LinearLayout Layout_GlycatedHemoglobin;   //糖化血红蛋白布局

    private SegmentedBarView Barview_Leukocyte;   //五人尿常规白细胞
    /**
     * Label shown in place of the leukocyte bar when the result is "阴性". The other urine items
     * that have a TextView field follow the same pattern.
     */
    private TextView TextView_Leukocyte;
    private LinearLayout Layout_Leukocyte;   //五人尿常规白细胞布局

    private SegmentedBarView Barview_Proportion;   //五人尿常规比重
    private LinearLayout Layout_Proportion;   //五人尿常规比重布局

    private SegmentedBarView Barview_Bilirubin;   //五人尿常规胆红素
    private TextView TextView_Bilirubin;
    private LinearLayout Layout_Bilirubin;   //五人尿常规胆红素布局

    private SegmentedBarView Barview_Protein;   //五人尿常规蛋白质
    private TextView TextView_Protein;
    private LinearLayout Layout_Protein;   //五人尿常规蛋白质布局

    private SegmentedBarView Barview_Urobilinogen;   //五人尿常规尿胆原
    private LinearLayout Layout_Urobilinogen;   //五人尿常规尿胆原布局

    private SegmentedBarView Barview_Glucose;   //五人尿常规血糖
    private TextView TextView_Glucose;
    private LinearLayout Layout_Glucose;   //五人尿常规血糖布局

    private SegmentedBarView Barview_OccultBlood;   //五人尿常规隐血
    private TextView TextView_OccultBlood;
    private LinearLayout Layout_OccultBlood;   //五人尿常规隐血布局

    private SegmentedBarView Barview_PH;   //五人尿常规酸碱度
    private LinearLayout Layout_PH;   //五人尿常规酸碱度布局

    private SegmentedBarView Barview_Ketone;   //五人尿常规酮体
    private TextView TextView_Ketone;
    private LinearLayout Layout_Ketone;   //五人尿常规酮体布局

    private SegmentedBarView Barview_VitaminC;   //五人尿常规维生素C
    private TextView TextView_VitaminC;
    private LinearLayout Layout_VitaminC;   //五人尿常规维生素C布局

    /**
     * Sets up the whole screen in a fixed order: window flags and layout, then the user profile
     * from "DATA", then limits, values, and finally views and bars. getStandard has to follow the
     * profile reads because it uses UserBucd, UserAge_Int and UserSex. InitView has to come last
     * because setSegmentBar reads the fields that the two earlier steps fill.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hides the status bar for this activity's window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.fragment_assessment);

        // Must be set before the preferences read just below and before the helper methods, since
        // all of them reach the Context through this field.
        activity = this;
        //获得Sharedperference数据
        sp = activity.getSharedPreferences("DATA", Context.MODE_PRIVATE);
        UserBucd = sp.getString("bucd", "");
        UserAge = sp.getString("Age", "");
        UserSex = sp.getString("Sex", "");
        // Integer.parseInt throws NumberFormatException when Age is absent or is not a whole
        // number, for example "25.5". The exception ends onCreate before any limit, value or view
        // is set up.
        UserAge_Int = Integer.parseInt(UserAge);

        // Takes the list reference here. It is read only once, in getNewMeasure, so entries added
        // to the list after this point do not reach the screen.
        mNewMeasureList = MainActivity.mNewMeasureList;
        getStandard();  //获取体检异常标准值
        getNewMeasure();    //解析数据
        InitView();
    }

    /**
     * Closes the screen when the up arrow enabled in InitView is tapped, since it arrives as
     * android.R.id.home. There is no break or early return, so the super call still runs, and its
     * result is returned for every item, home included.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
        }
        return super.onOptionsItemSelected(item);
    }

    //解析新体检数据
    private void getNewMeasure() {
        // Walks the list once, in order, and copies each entry's value into the field for its
        // measure id. A later entry with the same id, or with another id that maps to the same
        // field, replaces the earlier value. For example, M09 "5.1" followed by M11 "6.0" leaves
        // the before-meal value at "6.0". Ids with no case are skipped, and an empty list leaves
        // every field empty, so every row gets hidden.
        for (int i = 0; i < mNewMeasureList.size(); i++) {
            newMeasureObject = mNewMeasureList.get(i);
            String mMeasureId = newMeasureObject.getMeasureId();
            String mValue = newMeasureObject.getValue();
            newMeasureObject.getMeasureTime();
            newMeasureObject.getIsNormal();
            // A switch on a String throws NullPointerException when the id is null. A null value
            // is stored as is and later fails at the equals check in setSegmentBar, because that
            // check is called on the field.
            switch (mMeasureId) {
                case "G00101":   //收缩压(mmHg)
                    NewMeasure_SystolicValue = mValue;
                    break;
                case "G00102":   //舒张压(mmHg)
                    NewMeasure_DiastolicValue = mValue;
                    break;
                case "G00103":   //脉率(bpm)
                    NewMeasure_PulseValue = mValue;
                    break;
                case "M02":   //空腹血糖(mmol/L)
                    NewMeasure_FastingBloodGlucoeValue = mValue;
                    break;
                case "M09":   //餐前血糖(mmol/L)
                    NewMeasure_BeforeBloodGlucoseValue = mValue;
                    break;
                // M09, M11 and M13 all feed the single before-meal field, so only the last of them
                // in list order is shown.
                case "M11":   //餐前血糖(mmol/L)
                    NewMeasure_BeforeBloodGlucoseValue = mValue;
                    break;
                case "M13":   //餐前血糖(mmol/L)
                    NewMeasure_BeforeBloodGlucoseValue = mValue;
                    break;
                // M10, M12 and M14 likewise share the after-meal field, so the last of them in
                // list order wins.
                case "M10":   //餐后血糖(mmol/L)
                    NewMeasure_AfterBloodGlucoseValue = mValue;
                    break;
                case "M12":   //餐后血糖(mmol/L)
                    NewMeasure_AfterBloodGlucoseValue = mValue;
                    break;
                case "M14":   //餐后血糖(mmol/L)
                    NewMeasure_AfterBloodGlucoseValue = mValue;
                    break;
                case "M31":   //总胆固醇(mmol/L)
                    NewMeasure_TotalCholesterolValue = mValue;
                    break;
                case "M32":   //高密度蛋白(mmol/L)
                    NewMeasure_HighProteinValue = mValue;
                    break;
                case "M45":   //低密度蛋白(mmol/L)
                    NewMeasure_LowProteinValue = mValue;
                    break;
                case "M04":   //体温(℃)
                    NewMeasure_TemperatureValue = mValue;
                    break;
                case "M16":   //血氧饱和度(%)
                    NewMeasure_OxygenValue = mValue;
                    break;
                case "M03":   //体重(kg)
                    NewMeasure_BodyWeightValue = mValue;
                    break;
                case "M20":   //体脂百分比(%)
                    NewMeasure_BodyFatPercentageValue = mValue;
                    break;
                case "M23":   //骨密度(%)
                    NewMeasure_BoneDensityValue = mValue;
                    break;
                case "M24":   //肌肉(%)
                    NewMeasure_MuscleValue = mValue;
                    break;
                case "M25":   //内脏脂肪评级
                    NewMeasure_VisceralFatRatingValue = mValue;
                    break;
                case "M21":   //水含量(%)
                    NewMeasure_MoistureContentValue = mValue;
                    break;
                case "M26":   //BMR(大卡/天)
                    NewMeasure_BMRValue = mValue;
                    break;
                case "M22":   //身体质量指数(BMI)
                    NewMeasure_BMIValue = mValue;
                    break;
                case "M46":   //糖化血红蛋白(%)
                    NewMeasure_GlycatedHemoglobinValue = mValue;
                    break;
                case "M35":   //五人尿常规白细胞(-)
                    NewMeasure_UrineRoutine_LeukocyteValue = mValue;
                    break;
                case "M44":   //五人尿常规比重(-)
                    NewMeasure_UrineRoutine_ProportionValue = mValue;
                    break;
                case "M40":   //五人尿常规胆红素(^)
                    NewMeasure_UrineRoutine_BilirubinValue = mValue;
                    break;
                case "M37":   //五人尿常规蛋白质(+-,mg/L)
                    NewMeasure_UrineRoutine_ProteinValue = mValue;
                    break;
                case "M38":   //五人尿常规隐血(Ery/ul)
                    NewMeasure_UrineRoutine_OccultBloodValue = mValue;
                    break;
                case "M39":   //五人尿常规酮体(mmol/L)
                    NewMeasure_UrineRoutine_KetoneValue = mValue;
                    break;
                case "M41":   //五人尿常规血糖(mmol/L)
                    NewMeasure_UrineRoutine_GlucoseValue = mValue;
                    break;
                case "M42":   //五人尿常规维生素C(mmol/L)
                    NewMeasure_UrineRoutine_VitaminCValue = mValue;
                    break;
                case "M43":   //五人尿常规酸碱度(-)
                    NewMeasure_UrineRoutine_PHValue = mValue;
                    break;
                case "M36":   //五人尿常规尿胆原(Umol/L)
                    NewMeasure_UrineRoutine_UrobilinogenValue = mValue;
                    break;
            }
        }
    }

    /**
     * Loads every limit from the per-user store into its field. Each read falls back to "0" when
     * its key is absent, so that limit becomes 0 rather than failing. A value that is not a number
     * throws and aborts onCreate. It must run after UserBucd, UserAge_Int and UserSex are set and
     * before setSegmentBar, which uses these fields.
     */
    private void getStandard() {
        StandardSP = activity.getSharedPreferences("Standard_" + UserBucd, Context.MODE_PRIVATE);
        // The normal systolic band takes both of its edges from the G0010101 entry. The end of the
        // red band comes from the separate G0010106 entry.
        Standard_NormalSystolic_ValueULimit = Integer.parseInt(StandardSP.getString("ValueULimit_G0010101", "0"));
        Standard_NormalSystolic_ValueLLimit = Integer.parseInt(StandardSP.getString("ValueLLimit_G0010101", "0"));
        Standard_HighSystolic_ValueULimit = Integer.parseInt(StandardSP.getString("ValueULimit_G0010106", "0"));
        Standard_NormalDiastolic_ValueULimit = Integer.parseInt(StandardSP.getString("ValueULimit_G0010201", "0"));
        Standard_HighDiastolic_ValueULimit = Integer.parseInt(StandardSP.getString("ValueULimit_G0010204", "0"));
        Standard_NormalDiastolic_ValueLLimit = Integer.parseInt(StandardSP.getString("ValueLLimit_G0010201", "0"));
        // Pulse follows the same scheme as blood pressure: G0010301 gives the normal band's lower
        // and upper edge, and G0010304 gives the red band's end.
        Standard_NormalPulse_ValueULimit = Integer.parseInt(StandardSP.getString("ValueULimit_G0010301", "0"));
        Standard_HighPulse_ValueULimit = Integer.parseInt(StandardSP.getString("ValueULimit_G0010304", "0"));
        Standard_NormalPulse_ValueLLimit = Integer.parseInt(StandardSP.getString("ValueLLimit_G0010301", "0"));
        Standard_FastingNormalBloodSugar_ValueULimit = Float.parseFloat(StandardSP.getString("ValueULimit_M0201", "0"));
        Standard_FastingNormalBloodSugar_ValueLLimit = Float.parseFloat(StandardSP.getString("ValueLLimit_M0201", "0"));
        Standard_BeforeNormalBloodSugar_ValueULimit = Float.parseFloat(StandardSP.getString("ValueULimit_M0901", "0"));
        Standard_BeforeNormalBloodSugar_ValueLLimit = Float.parseFloat(StandardSP.getString("ValueLLimit_M0901", "0"));
        Standard_AfterNormalBloodSugar_ValueULimit = Float.parseFloat(StandardSP.getString("ValueULimit_M1001", "0"));
        Standard_AfterNormalBloodSugar_ValueLLimit = Float.parseFloat(StandardSP.getString("ValueLLimit_M1001", "0"));
        Standard_TotalCholesterol_ValueULimit = Float.parseFloat(StandardSP.getString("ValueULimit_M3103", "0"));
        Standard_TotalCholesterol_ValueLLimit = Float.parseFloat(StandardSP.getString("ValueLLimit_M3103", "0"));
        Standard_HighProtein_ValueULimit = Float.parseFloat(StandardSP.getString("ValueULimit_M3203", "0"));
        Standard_HighProtein_ValueLLimit = Float.parseFloat(StandardSP.getString("ValueLLimit_M3203", "0"));
        Standard_LowProtein_ValueULimit = Float.parseFloat(StandardSP.getString("ValueULimit_M4501", "0"));
        Standard_LowProtein_ValueLLimit = Float.parseFloat(StandardSP.getString("ValueLLimit_M4501", "0"));
        Standard_Temperature_ValueULimit = Float.parseFloat(StandardSP.getString("ValueULimit_M0401", "0"));
        Standard_Temperature_ValueLLimit = Float.parseFloat(StandardSP.getString("ValueLLimit_M0401", "0"));
        Standard_Oxygen_ValueULimit = Float.parseFloat(StandardSP.getString("ValueULimit_M1601", "0"));
        Standard_Oxygen_ValueLLimit = Float.parseFloat(StandardSP.getString("ValueLLimit_M1601", "0"));

        Standard_Weight_ValueULimit = Float.parseFloat(StandardSP.getString("ValueULimit_M0301", "0"));
        Standard_Weight_ValueLLimit = Float.parseFloat(StandardSP.getString("ValueLLimit_M0301", "0"));

        Standard_Weight_ValueULimit = Float.parseFloat(StandardSP.getString("ValueULimit_M0301", "0"));
        Standard_Weight_ValueLLimit = Float.parseFloat(StandardSP.getString("ValueLLimit_M0301", "0"));

        // Ages strictly between 18 and 30 select the M2001/M2003 pair; all other ages, including
        // exactly 18 and exactly 30, take the else branch. For example, age 25 with sex "M" reads
        // M2001, age 18 with sex "M" reads M2002, and age 30 with any other sex reads M2004.
        if (UserAge_Int > 18 && UserAge_Int < 30) {
            if (UserSex.equals("M")) {
                Standard_BodyFat_ValueULimit = Float.parseFloat(StandardSP.getString("ValueULimit_M2001", "0"));
                Standard_BodyFat_ValueLLimit = Float.parseFloat(StandardSP.getString("ValueLLimit_M2001", "0"));
            } else {
                Standard_BodyFat_ValueULimit = Float.parseFloat(StandardSP.getString("ValueULimit_M2003", "0"));
                Standard_BodyFat_ValueLLimit = Float.parseFloat(StandardSP.getString("ValueLLimit_M2003", "0"));
            }
        } else {
            if (UserSex.equals("M")) {
                Standard_BodyFat_ValueULimit = Float.parseFloat(StandardSP.getString("ValueULimit_M2002", "0"));
                Standard_BodyFat_ValueLLimit = Float.parseFloat(StandardSP.getString("ValueLLimit_M2002", "0"));
            } else {
                Standard_BodyFat_ValueULimit = Float.parseFloat(StandardSP.getString("ValueULimit_M2004", "0"));
                Standard_BodyFat_ValueLLimit = Float.parseFloat(StandardSP.getString("ValueLLimit_M2004", "0"));
            }
        }

        // Each BMI band is read from its own key, so nothing here forces one band's upper limit to
        // equal the next band's lower limit. setSegmentBar draws the bands exactly as stored.
        Standard_OverweightBMI_ValueULimit = Float.parseFloat(StandardSP.getString("ValueULimit_M2202", "0"));
        Standard_OverweightBMI_ValueLLimit = Float.parseFloat(StandardSP.getString("ValueLLimit_M2202", "0"));
        Standard_MildlyBMI_ValueULimit = Float.parseFloat(StandardSP.getString("ValueULimit_M2203", "0"));
        Standard_MildlyBMI_ValueLLimit = Float.parseFloat(StandardSP.getString("ValueLLimit_M2203", "0"));
        Standard_ModerateBMI_ValueULimit = Float.parseFloat(StandardSP.getString("ValueULimit_M2204", "0"));
        Standard_ModerateBMI_ValueLLimit = Float.parseFloat(StandardSP.getString("ValueLLimit_M2204", "0"));
        Standard_SevereBMI_ValueULimit = Float.parseFloat(StandardSP.getString("ValueULimit_M2205", "0"));
        Standard_SevereBMI_ValueLLimit = Float.parseFloat(StandardSP.getString("ValueLLimit_M2205", "0"));
        Standard_NormalBMI_ValueULimit = Float.parseFloat(StandardSP.getString("ValueULimit_M2206", "0"));
        Standard_NormalBMI_ValueLLimit = Float.parseFloat(StandardSP.getString("ValueLLimit_M2206", "0"));
        Standard_ToolightBMI_ValueULimit = Float.parseFloat(StandardSP.getString("ValueULimit_M2201", "0"));
        Standard_ToolightBMI_ValueLLimit = Float.parseFloat(StandardSP.getString("ValueLLimit_M2201", "0"));

        Standard_Moisture_ValueULimit = Float.parseFloat(StandardSP.getString("ValueULimit_M2101", "0"));
        Standard_Moisture_ValueLLimit = Float.parseFloat(StandardSP.getString("ValueLLimit_M2101", "0"));
        Standard_VisceralFat_ValueULimit = Float.parseFloat(StandardSP.getString("ValueULimit_M2501", "0"));
        Standard_VisceralFat_ValueLLimit = Float.parseFloat(StandardSP.getString("ValueLLimit_M2501", "0"));
        Standard_BMR_ValueULimit = Float.parseFloat(StandardSP.getString("ValueULimit_M2601", "0"));
        Standard_BMR_ValueLLimit = Float.parseFloat(StandardSP.getString("ValueLLimit_M2601", "0"));
        Standard_GlycatedHemoglobin_ValueULimit = Float.parseFloat(StandardSP.getString("ValueULimit_M4601", "0"));
        Standard_GlycatedHemoglobin_ValueLLimit = Float.parseFloat(StandardSP.getString("ValueLLimit_M4601", "0"));
        // Three leukocyte boundaries are loaded. setSegmentBar uses the first two and ends the red
        // segment at a fixed 500.
        Standard_UrineRoutine_Leukocyte_ValueULimit_1 = Float.parseFloat(StandardSP.getString("ValueULimit_M3501", "0"));
        Standard_UrineRoutine_Leukocyte_ValueULimit_2 = Float.parseFloat(StandardSP.getString("ValueULimit_M3502", "0"));
        Standard_UrineRoutine_Leukocyte_ValueULimit_3 = Float.parseFloat(StandardSP.getString("ValueULimit_M3503", "0"));
        Standard_UrineRoutine_Proportion_ValueULimit = Float.parseFloat(StandardSP.getString("ValueULimit_M4401", "0"));
        Standard_UrineRoutine_Proportion_ValueLLimit = Float.parseFloat(StandardSP.getString("ValueLLimit_M4401", "0"));
        // Bilirubin uses codes M4002 to M4004; all three become segment edges, and the last one
        // ends the red band.
        Standard_UrineRoutine_Bilirubin_ValueULimit_1 = Float.parseFloat(StandardSP.getString("ValueULimit_M4002", "0"));
        Standard_UrineRoutine_Bilirubin_ValueULimit_2 = Float.parseFloat(StandardSP.getString("ValueULimit_M4003", "0"));
        Standard_UrineRoutine_Bilirubin_ValueULimit_3 = Float.parseFloat(StandardSP.getString("ValueULimit_M4004", "0"));

        // The four protein boundaries become three contiguous segments, with the first starting at
        // ULimit_1 instead of at 0.
        Standard_UrineRoutine_Protein_ValueULimit_1 = Float.parseFloat(StandardSP.getString("ValueULimit_M3702", "0"));
        Standard_UrineRoutine_Protein_ValueULimit_2 = Float.parseFloat(StandardSP.getString("ValueULimit_M3703", "0"));
        Standard_UrineRoutine_Protein_ValueULimit_3 = Float.parseFloat(StandardSP.getString("ValueULimit_M3704", "0"));
        Standard_UrineRoutine_Protein_ValueULimit_4 = Float.parseFloat(StandardSP.getString("ValueULimit_M3705", "0"));

        // The four urobilinogen boundaries define three upper segments. A green segment from 0 up
        // to ULimit_1 comes before them.
        Standard_UrineRoutine_Urobilinogen_ValueULimit_1 = Float.parseFloat(StandardSP.getString("ValueULimit_M3601", "0"));
        Standard_UrineRoutine_Urobilinogen_ValueULimit_2 = Float.parseFloat(StandardSP.getString("ValueULimit_M3602", "0"));
        Standard_UrineRoutine_Urobilinogen_ValueULimit_3 = Float.parseFloat(StandardSP.getString("ValueULimit_M3603", "0"));
        Standard_UrineRoutine_Urobilinogen_ValueULimit_4 = Float.parseFloat(StandardSP.getString("ValueULimit_M3604", "0"));
        Standard_UrineRoutine_Glucose_ValueULimit_1 = Float.parseFloat(StandardSP.getString("ValueULimit_M4102", "0"));
        Standard_UrineRoutine_Glucose_ValueULimit_2 = Float.parseFloat(StandardSP.getString("ValueULimit_M4103", "0"));
        Standard_UrineRoutine_Glucose_ValueULimit_3 = Float.parseFloat(StandardSP.getString("ValueULimit_M4104", "0"));
        Standard_UrineRoutine_Glucose_ValueULimit_4 = Float.parseFloat(StandardSP.getString("ValueULimit_M4105", "0"));
        Standard_UrineRoutine_OccultBlood_ValueULimit_1 = Float.parseFloat(StandardSP.getString("ValueULimit_M3801", "0"));
        Standard_UrineRoutine_OccultBlood_ValueULimit_2 = Float.parseFloat(StandardSP.getString("ValueULimit_M3802", "0"));
        Standard_UrineRoutine_OccultBlood_ValueULimit_3 = Float.parseFloat(StandardSP.getString("ValueULimit_M3803", "0"));
        // The fourth occult blood boundary is read from M3805, not from a code that continues the
        // M3801–M3803 pattern.
        Standard_UrineRoutine_OccultBlood_ValueULimit_4 = Float.parseFloat(StandardSP.getString("ValueULimit_M3805", "0"));
        Standard_UrineRoutine_PH_ValueULimit = Float.parseFloat(StandardSP.getString("ValueULimit_M4301", "0"));
        Standard_UrineRoutine_PH_ValueLLimit = Float.parseFloat(StandardSP.getString("ValueLLimit_M4301", "0"));
        // Ketone has three boundaries, which give two segments.
        Standard_UrineRoutine_Ketone_ValueULimit_1 = Float.parseFloat(StandardSP.getString("ValueULimit_M3901", "0"));
        Standard_UrineRoutine_Ketone_ValueULimit_2 = Float.parseFloat(StandardSP.getString("ValueULimit_M3902", "0"));
        Standard_UrineRoutine_Ketone_ValueULimit_3 = Float.parseFloat(StandardSP.getString("ValueULimit_M3903", "0"));

        Standard_UrineRoutine_VitaminC_ValueULimit_1 = Float.parseFloat(StandardSP.getString("ValueULimit_M4202", "0"));
        Standard_UrineRoutine_VitaminC_ValueULimit_2 = Float.parseFloat(StandardSP.getString("ValueULimit_M4203", "0"));
        Standard_UrineRoutine_VitaminC_ValueULimit_3 = Float.parseFloat(StandardSP.getString("ValueULimit_M4204", "0"));
        Standard_UrineRoutine_VitaminC_ValueULimit_4 = Float.parseFloat(StandardSP.getString("ValueULimit_M4205", "0"));
    }

    /**
     * Installs the layout's toolbar as the action bar, then looks up every row, bar and label by
     * id, and only then calls setSegmentBar. Each cast assumes the id in fragment_assessment has
     * the named widget type: a mismatch throws ClassCastException, and an id absent from the
     * layout gives null, which fails where the field is used.
     */
    private void InitView() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView tv1 = (TextView) findViewById(R.id.toolbar_title);
        tv1.setText("健康评估");
        // activity is this object, so the cast always succeeds. After setSupportActionBar,
        // getSupportActionBar returns the ActionBar backed by this toolbar, and the three calls
        // below configure it.
        AppCompatActivity actionBarActivity = (AppCompatActivity) activity;
        actionBarActivity.setSupportActionBar(toolbar);
        ActionBar actionBar = actionBarActivity.getSupportActionBar();

        // Shows the up arrow that onOptionsItemSelected handles. The built-in title is hidden
        // because the toolbar_title TextView already carries the screen title.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        // Uses the same segment_blue color resource as the low bands of the bars.
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(activity, R.color.segment_blue)));

        Layout_SystolicPresure = (LinearLayout) findViewById(R.id.layout_systolic);
        Barview_SystolicPresure = (SegmentedBarView) findViewById(R.id.barview_systolic);

        Layout_DiastolicPresure = (LinearLayout) findViewById(R.id.layout_diastolic);
        Barview_DiastolicPresure = (SegmentedBarView) findViewById(R.id.barview_diastolic);

        Layout_Pulse = (LinearLayout) findViewById(R.id.layout_pulse);
        Barview_Pulse = (SegmentedBarView) findViewById(R.id.barview_pulse);

        Barview_Fasting = (SegmentedBarView) findViewById(R.id.barview_fasting);
        Layout_Fasting = (LinearLayout) findViewById(R.id.fasting_layout);

        Barview_BeforeMeal = (SegmentedBarView) findViewById(R.id.barview_beforemeal);
        Layout_BeforeMeal = (LinearLayout) findViewById(R.id.beforemeal_layout);

        Barview_AfterMeal = (SegmentedBarView) findViewById(R.id.barview_aftermeal);
        Layout_AfterMeal = (LinearLayout) findViewById(R.id.aftermeal_layout);


        Barview_TotalCholesterol = (SegmentedBarView) findViewById(R.id.barview_totalcholesterol);
        Layout_TotalCholesterol = (LinearLayout) findViewById(R.id.layout_totalcholesterol);

        Barview_HighDensityProtein = (SegmentedBarView) findViewById(R.id.barview_highdensityprotein);
        Layout_HighDensityProtein = (LinearLayout) findViewById(R.id.layout_highdensityprotein);

        Barview_LowDensityProtein = (SegmentedBarView) findViewById(R.id.barview_lowdensityprotein);
        Layout_LowDensityProtein = (LinearLayout) findViewById(R.id.layout_lowdensityprotein);

        Barview_Temperature = (SegmentedBarView) findViewById(R.id.barview_temperature);
        Layout_Temperature = (LinearLayout) findViewById(R.id.layout_temperature);

        Barview_Oxygen = (SegmentedBarView) findViewById(R.id.barview_oxygen);
        Layout_Oxygen = (LinearLayout) findViewById(R.id.layout_oxygen);

        Barview_Weight = (SegmentedBarView) findViewById(R.id.barview_weight);
        Layout_Weight = (LinearLayout) findViewById(R.id.layout_weight);

        Barview_Bodyfat = (SegmentedBarView) findViewById(R.id.barview_bodyfat);
        Layout_Bodyfat = (LinearLayout) findViewById(R.id.layout_bodyfat);

        Barview_BoneDensity = (SegmentedBarView) findViewById(R.id.barview_bonedensity);
        Layout_BoneDensity = (LinearLayout) findViewById(R.id.layout_bonedensity);

        Barview_Muscle = (SegmentedBarView) findViewById(R.id.barview_muscle);
        Layout_Muscle = (LinearLayout) findViewById(R.id.layout_muscle);

        Barview_Visceral = (SegmentedBarView) findViewById(R.id.barview_visceral);
        Layout_Visceral = (LinearLayout) findViewById(R.id.layout_visceral);

        Barview_Moisture = (SegmentedBarView) findViewById(R.id.barview_moisture);
        Layout_Moisture = (LinearLayout) findViewById(R.id.layout_moisture);

        Barview_BMR = (SegmentedBarView) findViewById(R.id.barview_bmr);
        Layout_BMR = (LinearLayout) findViewById(R.id.layout_bmr);

        Barview_BMI = (SegmentedBarView) findViewById(R.id.barview_bmi);
        Layout_BMI = (LinearLayout) findViewById(R.id.layout_bmi);

        Barview_GlycatedHemoglobin = (SegmentedBarView) findViewById(R.id.barview_glycatedhemoglobin);
        Layout_GlycatedHemoglobin = (LinearLayout) findViewById(R.id.layout_glycatedhemoglobin);

        // Only the urine items that can show "阴性" have a TextView field. Urobilinogen, proportion
        // and pH are parsed directly in setSegmentBar.
        TextView_Leukocyte = (TextView) findViewById(R.id.textView_leukocyte);
        Barview_Leukocyte = (SegmentedBarView) findViewById(R.id.barview_leukocyte);
        Layout_Leukocyte = (LinearLayout) findViewById(R.id.layout_leukocyte);

        Barview_Proportion = (SegmentedBarView) findViewById(R.id.barview_proportion);
        Layout_Proportion = (LinearLayout) findViewById(R.id.layout_proportion);

        TextView_Bilirubin = (TextView) findViewById(R.id.textView_bilirubin);
        Barview_Bilirubin = (SegmentedBarView) findViewById(R.id.barview_bilirubin);
        Layout_Bilirubin = (LinearLayout) findViewById(R.id.layout_bilirubin);

        TextView_Protein = (TextView) findViewById(R.id.textView_protein);
        Barview_Protein = (SegmentedBarView) findViewById(R.id.barview_protein);
        Layout_Protein = (LinearLayout) findViewById(R.id.layout_protein);

        Barview_Urobilinogen = (SegmentedBarView) findViewById(R.id.barview_urobilinogen);
        Layout_Urobilinogen = (LinearLayout) findViewById(R.id.layout_urobilinogen);

        TextView_Glucose = (TextView) findViewById(R.id.textView_glucose);
        Barview_Glucose = (SegmentedBarView) findViewById(R.id.barview_glucose);
        Layout_Glucose = (LinearLayout) findViewById(R.id.layout_glucose);

        TextView_OccultBlood = (TextView) findViewById(R.id.textView_occultblood);
        Barview_OccultBlood = (SegmentedBarView) findViewById(R.id.barview_occultblood);
        Layout_OccultBlood = (LinearLayout) findViewById(R.id.layout_occultblood);

        Barview_PH = (SegmentedBarView) findViewById(R.id.barview_ph);
        Layout_PH = (LinearLayout) findViewById(R.id.layout_ph);

        TextView_Ketone = (TextView) findViewById(R.id.textView_ketone);
        Barview_Ketone = (SegmentedBarView) findViewById(R.id.barview_ketone);
        Layout_Ketone = (LinearLayout) findViewById(R.id.layout_ketone);

        TextView_VitaminC = (TextView) findViewById(R.id.textView_vitaminc);
        Barview_VitaminC = (SegmentedBarView) findViewById(R.id.barview_vitaminc);
        Layout_VitaminC = (LinearLayout) findViewById(R.id.layout_vitaminc);

        // Called last because it touches every row, bar and label field assigned above; calling it
        // earlier would hit null fields.
        setSegmentBar();

    }

    /**
     * Handles each measure in turn. An empty value hides its row. Otherwise the method builds a
     * segment list from the stored limits, usually closed by a fixed top value, parses the reading
     * as a float and gives both to the bar. Float parsing throws NumberFormatException on
     * non-numeric text. Any value other than a number, or "阴性" where it is checked, therefore
     * stops the method partway, and every row after it stays in its layout state.
     */
    private void setSegmentBar() {

        if (!NewMeasure_SystolicValue.equals("")) {

            List<Segment> segments = new ArrayList<>();
            // Each segment is built as start, end, empty label, color, and each start reuses the
            // previous end, so the bands touch. With limits of 90, 140 and 180, for example, the
            // bar gets blue 0–90, green 90–140 and red 140–180. If all three limits default to 0,
            // every segment spans 0–0.
            segments.add(new Segment(0, Standard_NormalSystolic_ValueLLimit, "",getResources().getColor(R.color.segment_blue)));
            segments.add(new Segment(Standard_NormalSystolic_ValueLLimit, Standard_NormalSystolic_ValueULimit, "", getResources().getColor(R.color.segment_green)));
            segments.add(new Segment(Standard_NormalSystolic_ValueULimit, Standard_HighSystolic_ValueULimit, "", getResources().getColor(R.color.segment_red)));

            // Float.valueOf parses the text the same way as the Float.parseFloat used further
            // down, only boxed. A reading of "120" becomes 120.0.
            Barview_SystolicPresure.setValue(Float.valueOf(NewMeasure_SystolicValue));
            Barview_SystolicPresure.setSegments(segments);
        } else {
            Layout_SystolicPresure.setVisibility(View.GONE);
        }

        if (!NewMeasure_DiastolicValue.equals("")) {
            List<Segment> segments = new ArrayList<>();
            // Diastolic pressure uses the same three-band layout, with its normal-band edges from
            // G0010201 and the red end from G0010204.
            segments.add(new Segment(0, Standard_NormalDiastolic_ValueLLimit, "",getResources().getColor(R.color.segment_blue)));
            segments.add(new Segment(Standard_NormalDiastolic_ValueLLimit, Standard_NormalDiastolic_ValueULimit, "", getResources().getColor(R.color.segment_green)));
            segments.add(new Segment(Standard_NormalDiastolic_ValueULimit, Standard_HighDiastolic_ValueULimit, "", getResources().getColor(R.color.segment_red)));

            Barview_DiastolicPresure.setValue(Float.valueOf(NewMeasure_DiastolicValue));
            Barview_DiastolicPresure.setSegments(segments);
        } else {
            Layout_DiastolicPresure.setVisibility(View.GONE);
        }

        if (!NewMeasure_PulseValue.equals("")) {
            List<Segment> segments = new ArrayList<>();
            // Pulse mirrors the blood pressure bars: blue below the normal lower limit, green
            // across the normal band, red up to the high limit.
            segments.add(new Segment(0, Standard_NormalPulse_ValueLLimit, "",getResources().getColor(R.color.segment_blue)));
            segments.add(new Segment(Standard_NormalPulse_ValueLLimit, Standard_NormalPulse_ValueULimit, "", getResources().getColor(R.color.segment_green)));
            segments.add(new Segment(Standard_NormalPulse_ValueULimit, Standard_HighPulse_ValueULimit, "", getResources().getColor(R.color.segment_red)));

            Barview_Pulse.setValue(Float.valueOf(NewMeasure_PulseValue));
            Barview_Pulse.setSegments(segments);
        } else {
            Layout_Pulse.setVisibility(View.GONE);
        }

        if (!NewMeasure_FastingBloodGlucoeValue.equals("")) {
            List<Segment> segments = new ArrayList<>();
            segments.add(new Segment(0, Standard_FastingNormalBloodSugar_ValueLLimit, "",getResources().getColor(R.color.segment_blue)));
            segments.add(new Segment(Standard_FastingNormalBloodSugar_ValueLLimit, Standard_FastingNormalBloodSugar_ValueULimit, "", getResources().getColor(R.color.segment_green)));
            // The red segment ends at a fixed 10 rather than at a stored limit. With an upper
            // limit of 6.1, for example, red covers 6.1–10, and changing this number changes only
            // this bar's scale.
            segments.add(new Segment(Standard_FastingNormalBloodSugar_ValueULimit, 10f, "", getResources().getColor(R.color.segment_red)));

            Barview_Fasting.setValue(Float.parseFloat(NewMeasure_FastingBloodGlucoeValue));
            Barview_Fasting.setSegments(segments);
        } else {
            Layout_Fasting.setVisibility(View.GONE);
        }

        if (!NewMeasure_BeforeBloodGlucoseValue.equals("")) {
            List<Segment> segments = new ArrayList<>();
            segments.add(new Segment(0, Standard_BeforeNormalBloodSugar_ValueLLimit, "", getResources().getColor(R.color.segment_blue)));
            segments.add(new Segment(Standard_BeforeNormalBloodSugar_ValueLLimit, Standard_BeforeNormalBloodSugar_ValueULimit, "", getResources().getColor(R.color.segment_green)));
            // Before-meal and after-meal glucose use the same fixed end of 10, so all three
            // glucose bars share one upper scale.
            segments.add(new Segment(Standard_BeforeNormalBloodSugar_ValueULimit, 10f, "", getResources().getColor(R.color.segment_red)));

            Barview_BeforeMeal.setValue(Float.parseFloat(NewMeasure_BeforeBloodGlucoseValue));
            Barview_BeforeMeal.setSegments(segments);
        } else {
            Layout_BeforeMeal.setVisibility(View.GONE);
        }

        if (!NewMeasure_AfterBloodGlucoseValue.equals("")) {
            List<Segment> segments = new ArrayList<>();
            segments.add(new Segment(0, Standard_AfterNormalBloodSugar_ValueLLimit, "", getResources().getColor(R.color.segment_blue)));
            segments.add(new Segment(Standard_AfterNormalBloodSugar_ValueLLimit, Standard_AfterNormalBloodSugar_ValueULimit, "", getResources().getColor(R.color.segment_green)));
            segments.add(new Segment(Standard_AfterNormalBloodSugar_ValueULimit, 10f, "", getResources().getColor(R.color.segment_red)));

            Barview_AfterMeal.setValue(Float.parseFloat(NewMeasure_AfterBloodGlucoseValue));
            Barview_AfterMeal.setSegments(segments);
        } else {
            Layout_AfterMeal.setVisibility(View.GONE);
        }

        if (!NewMeasure_TotalCholesterolValue.equals("")) {
            List<Segment> segments = new ArrayList<>();
            segments.add(new Segment(0, Standard_TotalCholesterol_ValueLLimit, "", getResources().getColor(R.color.segment_blue)));
            segments.add(new Segment(Standard_TotalCholesterol_ValueLLimit, Standard_TotalCholesterol_ValueULimit, "", getResources().getColor(R.color.segment_green)));
            // Total cholesterol and both protein fractions also end their red band at a fixed 10.
            segments.add(new Segment(Standard_TotalCholesterol_ValueULimit, 10f, "", getResources().getColor(R.color.segment_red)));

            Barview_TotalCholesterol.setValue(Float.parseFloat(NewMeasure_TotalCholesterolValue));
            Barview_TotalCholesterol.setSegments(segments);
        } else {
            Layout_TotalCholesterol.setVisibility(View.GONE);
        }

        if (!NewMeasure_HighProteinValue.equals("")) {
            List<Segment> segments = new ArrayList<>();
            segments.add(new Segment(0, Standard_HighProtein_ValueLLimit, "", getResources().getColor(R.color.segment_blue)));
            segments.add(new Segment(Standard_HighProtein_ValueLLimit, Standard_HighProtein_ValueULimit, "", getResources().getColor(R.color.segment_green)));
            segments.add(new Segment(Standard_HighProtein_ValueULimit, 10f, "", getResources().getColor(R.color.segment_red)));

            Barview_HighDensityProtein.setValue(Float.parseFloat(NewMeasure_HighProteinValue));
            Barview_HighDensityProtein.setSegments(segments);
        } else {
            Layout_HighDensityProtein.setVisibility(View.GONE);
        }

        if (!NewMeasure_LowProteinValue.equals("")) {
            List<Segment> segments = new ArrayList<>();
            segments.add(new Segment(0, Standard_LowProtein_ValueLLimit, "", getResources().getColor(R.color.segment_blue)));
            segments.add(new Segment(Standard_LowProtein_ValueLLimit, Standard_LowProtein_ValueULimit, "", getResources().getColor(R.color.segment_green)));
            segments.add(new Segment(Standard_LowProtein_ValueULimit, 10f, "", getResources().getColor(R.color.segment_red)));

            Barview_LowDensityProtein.setValue(Float.parseFloat(NewMeasure_LowProteinValue));
            Barview_LowDensityProtein.setSegments(segments);
        } else {
            Layout_LowDensityProtein.setVisibility(View.GONE);
        }

        if (!NewMeasure_TemperatureValue.equals("")) {
            List<Segment> segments = new ArrayList<>();
            segments.add(new Segment(0, Standard_Temperature_ValueLLimit, "", getResources().getColor(R.color.segment_blue)));
            segments.add(new Segment(Standard_Temperature_ValueLLimit, Standard_Temperature_ValueULimit, "", getResources().getColor(R.color.segment_green)));
            // Each measure has its own fixed top value that is not read from preferences, for
            // example 45 here, 100 for oxygen and 150 for weight. Changing one affects only that
            // bar.
            segments.add(new Segment(Standard_Temperature_ValueULimit, 45f, "", getResources().getColor(R.color.segment_red)));

            Barview_Temperature.setValue(Float.parseFloat(NewMeasure_TemperatureValue));
            Barview_Temperature.setSegments(segments);
        } else {
            Layout_Temperature.setVisibility(View.GONE);
        }
        if (!NewMeasure_OxygenValue.equals("")) {
            List<Segment> segments = new ArrayList<>();
            segments.add(new Segment(0, Standard_Oxygen_ValueLLimit, "", getResources().getColor(R.color.segment_blue)));
            segments.add(new Segment(Standard_Oxygen_ValueLLimit, Standard_Oxygen_ValueULimit, "", getResources().getColor(R.color.segment_green)));
            segments.add(new Segment(Standard_Oxygen_ValueULimit, 100f, "", getResources().getColor(R.color.segment_red)));

            Barview_Oxygen.setValue(Float.parseFloat(NewMeasure_OxygenValue));
            Barview_Oxygen.setSegments(segments);
        } else {
            Layout_Oxygen.setVisibility(View.GONE);
        }
        if (!NewMeasure_BodyWeightValue.equals("")) {

            List<Segment> segments = new ArrayList<>();
            segments.add(new Segment(0, Standard_Weight_ValueLLimit, "", getResources().getColor(R.color.segment_blue)));
            segments.add(new Segment(Standard_Weight_ValueLLimit, Standard_Weight_ValueULimit, "", getResources().getColor(R.color.segment_green)));
            segments.add(new Segment(Standard_Weight_ValueULimit, 150f, "", getResources().getColor(R.color.segment_red)));

            Barview_Weight.setValue(Float.parseFloat(NewMeasure_BodyWeightValue));
            Barview_Weight.setSegments(segments);
        } else {
            Layout_Weight.setVisibility(View.GONE);
        }
        if (!NewMeasure_BodyFatPercentageValue.equals("")) {
            List<Segment> segments = new ArrayList<>();
            segments.add(new Segment(0, Standard_BodyFat_ValueLLimit, "", getResources().getColor(R.color.segment_blue)));
            segments.add(new Segment(Standard_BodyFat_ValueLLimit, Standard_BodyFat_ValueULimit, "", getResources().getColor(R.color.segment_green)));
            // The body fat band edges come from whichever age/sex key pair getStandard chose,
            // while the red end stays a fixed 100.
            segments.add(new Segment(Standard_BodyFat_ValueULimit, 100f, "", getResources().getColor(R.color.segment_red)));

            Barview_Bodyfat.setValue(Float.parseFloat(NewMeasure_BodyFatPercentageValue));
            Barview_Bodyfat.setSegments(segments);
        } else {
            Layout_Bodyfat.setVisibility(View.GONE);
        }

        if (!NewMeasure_BoneDensityValue.equals("")) {
            // No segment list is built for bone density; only the parsed value is passed to the
            // bar.
            Barview_BoneDensity.setValue(Float.parseFloat(NewMeasure_BoneDensityValue));
        } else {
            Layout_BoneDensity.setVisibility(View.GONE);
        }

        if (!NewMeasure_MuscleValue.equals("")) {
            // Muscle is handled like bone density: the value alone is set, and there is no segment
            // list.
            Barview_Muscle.setValue(Float.parseFloat(NewMeasure_MuscleValue));
        } else {
            Layout_Muscle.setVisibility(View.GONE);
        }

        if (!NewMeasure_VisceralFatRatingValue.equals("")) {
            List<Segment> segments = new ArrayList<>();
            segments.add(new Segment(0, Standard_VisceralFat_ValueLLimit, "", getResources().getColor(R.color.segment_blue)));
            segments.add(new Segment(Standard_VisceralFat_ValueLLimit, Standard_VisceralFat_ValueULimit, "", getResources().getColor(R.color.segment_green)));
            // Visceral fat is shown on a scale with a fixed end of 30.
            segments.add(new Segment(Standard_VisceralFat_ValueULimit, 30f, "", getResources().getColor(R.color.segment_red)));

            Barview_Visceral.setValue(Float.parseFloat(NewMeasure_VisceralFatRatingValue));
            Barview_Visceral.setSegments(segments);
        } else {
            Layout_Visceral.setVisibility(View.GONE);
        }

        if (!NewMeasure_MoistureContentValue.equals("")) {
            List<Segment> segments = new ArrayList<>();
            segments.add(new Segment(0, Standard_Moisture_ValueLLimit, "", getResources().getColor(R.color.segment_blue)));
            segments.add(new Segment(Standard_Moisture_ValueLLimit, Standard_Moisture_ValueULimit, "", getResources().getColor(R.color.segment_green)));
            segments.add(new Segment(Standard_Moisture_ValueULimit, 100f, "", getResources().getColor(R.color.segment_red)));

            Barview_Moisture.setValue(Float.parseFloat(NewMeasure_MoistureContentValue));
            Barview_Moisture.setSegments(segments);
        } else {
            Layout_Moisture.setVisibility(View.GONE);
        }

        if (!NewMeasure_BMRValue.equals("")) {
            List<Segment> segments = new ArrayList<>();
            segments.add(new Segment(0, Standard_BMR_ValueLLimit, "", getResources().getColor(R.color.segment_blue)));
            segments.add(new Segment(Standard_BMR_ValueLLimit, Standard_BMR_ValueULimit, "", getResources().getColor(R.color.segment_green)));
            // BMR uses a fixed top value of 3100, far above the other scales, which matches its
            // much larger readings.
            segments.add(new Segment(Standard_BMR_ValueULimit, 3100f, "", getResources().getColor(R.color.segment_red)));

            Barview_BMR.setValue(Float.parseFloat(NewMeasure_BMRValue));
            Barview_BMR.setSegments(segments);
        } else {
            Layout_BMR.setVisibility(View.GONE);
        }
        if (!NewMeasure_BMIValue.equals("")) {
            List<Segment> segments = new ArrayList<>();
            // BMI uses fixed hex colors instead of the segment_* resources, and it has six bands
            // instead of three. The first band runs from 0 to the too-light upper limit. Each
            // later band uses its own stored pair, so a gap or overlap between stored limits shows
            // up as is.
            segments.add(new Segment(0f, Standard_ToolightBMI_ValueULimit, "", Color.parseColor("#199ED8")));
            segments.add(new Segment(Standard_NormalBMI_ValueLLimit, Standard_NormalBMI_ValueULimit, "", Color.parseColor("#2CCA94")));
            segments.add(new Segment(Standard_OverweightBMI_ValueLLimit, Standard_OverweightBMI_ValueULimit, "", Color.parseColor("#FFCC00")));
            segments.add(new Segment(Standard_MildlyBMI_ValueLLimit, Standard_MildlyBMI_ValueULimit, "", Color.parseColor("#FF9900")));
            segments.add(new Segment(Standard_ModerateBMI_ValueLLimit, Standard_ModerateBMI_ValueULimit, "", Color.parseColor("#FF6600")));
            segments.add(new Segment(Standard_SevereBMI_ValueLLimit, Standard_SevereBMI_ValueULimit , "", Color.parseColor("#FF0000")));

            // The segment text size is set only for the BMI bar; the other bars keep whatever size
            // they have from layout or defaults.
            Barview_BMI.setSegmentTextSize(26);
            Barview_BMI.setValue(Float.parseFloat(NewMeasure_BMIValue));
            Barview_BMI.setSegments(segments);
        } else {
            Layout_BMI.setVisibility(View.GONE);
        }
        if (!NewMeasure_GlycatedHemoglobinValue.equals("")) {
            List<Segment> segments = new ArrayList<>();
            segments.add(new Segment(0, Standard_GlycatedHemoglobin_ValueLLimit, "", getResources().getColor(R.color.segment_blue)));
            segments.add(new Segment(Standard_GlycatedHemoglobin_ValueLLimit, Standard_GlycatedHemoglobin_ValueULimit, "", getResources().getColor(R.color.segment_green)));
            // Glycated hemoglobin ends its red band at a fixed 15.
            segments.add(new Segment(Standard_GlycatedHemoglobin_ValueULimit, 15f, "", getResources().getColor(R.color.segment_red)));

            Barview_GlycatedHemoglobin.setValue(Float.parseFloat(NewMeasure_GlycatedHemoglobinValue));
            Barview_GlycatedHemoglobin.setSegments(segments);
        } else {
            Layout_GlycatedHemoglobin.setVisibility(View.GONE);
        }
        if (!NewMeasure_UrineRoutine_LeukocyteValue.equals("")) {
            List<Segment> segments = new ArrayList<>();
            // Leukocyte bands: blue from 0 to ULimit_1, green from ULimit_1 to ULimit_2, and red
            // from ULimit_2 to a fixed 500. For example, boundaries of 15 and 70 give 0–15, 15–70
            // and 70–500.
            segments.add(new Segment(0, Standard_UrineRoutine_Leukocyte_ValueULimit_1, "", getResources().getColor(R.color.segment_blue)));
            segments.add(new Segment(Standard_UrineRoutine_Leukocyte_ValueULimit_1, Standard_UrineRoutine_Leukocyte_ValueULimit_2, "", getResources().getColor(R.color.segment_green)));
            segments.add(new Segment(Standard_UrineRoutine_Leukocyte_ValueULimit_2, 500f, "", getResources().getColor(R.color.segment_red)));


            // "阴性" is checked before parsing because Float.parseFloat would throw on it. The bar
            // becomes INVISIBLE, which keeps its space in the row, and the label is shown. The
            // segments are still set on the hidden bar.
            if(NewMeasure_UrineRoutine_LeukocyteValue.equals("阴性")){
                Barview_Leukocyte.setVisibility(View.INVISIBLE);
                TextView_Leukocyte.setVisibility(View.VISIBLE);
            }else{
                Barview_Leukocyte.setValue(Float.parseFloat(NewMeasure_UrineRoutine_LeukocyteValue));
            }
            Barview_Leukocyte.setSegments(segments);
        } else {
            Layout_Leukocyte.setVisibility(View.GONE);
        }
        if (!NewMeasure_UrineRoutine_ProportionValue.equals("")) {
            List<Segment> segments = new ArrayList<>();
            segments.add(new Segment(0, Standard_UrineRoutine_Proportion_ValueLLimit, "", getResources().getColor(R.color.segment_blue)));
            segments.add(new Segment(Standard_UrineRoutine_Proportion_ValueLLimit, Standard_UrineRoutine_Proportion_ValueULimit, "", getResources().getColor(R.color.segment_green)));
            // Urine proportion ends its red band at a fixed 2. It has no "阴性" check, so a
            // non-numeric result throws at the parse below.
            segments.add(new Segment(Standard_UrineRoutine_Proportion_ValueULimit, 2f, "", getResources().getColor(R.color.segment_red)));

            Barview_Proportion.setValue(Float.parseFloat(NewMeasure_UrineRoutine_ProportionValue));
            Barview_Proportion.setSegments(segments);
        } else {
            Layout_Proportion.setVisibility(View.GONE);
        }
        if (!NewMeasure_UrineRoutine_BilirubinValue.equals("")) {
            List<Segment> segments = new ArrayList<>();
            segments.add(new Segment(0, Standard_UrineRoutine_Bilirubin_ValueULimit_1, "", getResources().getColor(R.color.segment_blue)));
            segments.add(new Segment(Standard_UrineRoutine_Bilirubin_ValueULimit_1, Standard_UrineRoutine_Bilirubin_ValueULimit_2, "", getResources().getColor(R.color.segment_green)));
            // All three bilirubin boundaries come from preferences, so this red band ends at a
            // stored ULimit_3 instead of at a fixed number.
            segments.add(new Segment(Standard_UrineRoutine_Bilirubin_ValueULimit_2, Standard_UrineRoutine_Bilirubin_ValueULimit_3, "", getResources().getColor(R.color.segment_red)));

            if(NewMeasure_UrineRoutine_BilirubinValue.equals("阴性")){
                Barview_Bilirubin.setVisibility(View.INVISIBLE);
                TextView_Bilirubin.setVisibility(View.VISIBLE);
            }else {
                Barview_Bilirubin.setValue(Float.parseFloat(NewMeasure_UrineRoutine_BilirubinValue));
            }
            Barview_Bilirubin.setSegments(segments);
        } else {
            Layout_Bilirubin.setVisibility(View.GONE);
        }
        if (!NewMeasure_UrineRoutine_ProteinValue.equals("")) {
            List<Segment> segments = new ArrayList<>();
            // The protein bar starts at ULimit_1 rather than 0, so a reading below that boundary
            // lies outside every segment.
            segments.add(new Segment(Standard_UrineRoutine_Protein_ValueULimit_1, Standard_UrineRoutine_Protein_ValueULimit_2, "", getResources().getColor(R.color.segment_blue)));
            segments.add(new Segment(Standard_UrineRoutine_Protein_ValueULimit_2, Standard_UrineRoutine_Protein_ValueULimit_3, "", getResources().getColor(R.color.segment_green)));
            segments.add(new Segment(Standard_UrineRoutine_Protein_ValueULimit_3, Standard_UrineRoutine_Protein_ValueULimit_4, "", getResources().getColor(R.color.segment_red)));

            if(NewMeasure_UrineRoutine_ProteinValue.equals("阴性")){
                Barview_Protein.setVisibility(View.INVISIBLE);
                TextView_Protein.setVisibility(View.VISIBLE);
            }else {
                Barview_Protein.setValue(Float.parseFloat(NewMeasure_UrineRoutine_ProteinValue));
            }
            Barview_Protein.setSegments(segments);
        } else {
            Layout_Protein.setVisibility(View.GONE);
        }

        if (!NewMeasure_UrineRoutine_UrobilinogenValue.equals("")) {
            List<Segment> segments = new ArrayList<>();
            // Urobilinogen is the only bar with four segments: green from 0, then the high2, high3
            // and high4 colors for rising levels. It parses without a "阴性" check.
            segments.add(new Segment(0, Standard_UrineRoutine_Urobilinogen_ValueULimit_1, "", getResources().getColor(R.color.segment_green)));
            segments.add(new Segment(Standard_UrineRoutine_Urobilinogen_ValueULimit_1, Standard_UrineRoutine_Urobilinogen_ValueULimit_2, "", getResources().getColor(R.color.segment_high2)));
            segments.add(new Segment(Standard_UrineRoutine_Urobilinogen_ValueULimit_2, Standard_UrineRoutine_Urobilinogen_ValueULimit_3, "", getResources().getColor(R.color.segment_high3)));
            segments.add(new Segment(Standard_UrineRoutine_Urobilinogen_ValueULimit_3, Standard_UrineRoutine_Urobilinogen_ValueULimit_4, "", getResources().getColor(R.color.segment_high4)));

            Barview_Urobilinogen.setValue(Float.parseFloat(NewMeasure_UrineRoutine_UrobilinogenValue));
            Barview_Urobilinogen.setSegments(segments);
        } else {
            Layout_Urobilinogen.setVisibility(View.GONE);
        }

        if (!NewMeasure_UrineRoutine_GlucoseValue.equals("")) {
            List<Segment> segments = new ArrayList<>();
            // Urine glucose has no blue or green band; its three segments start at ULimit_1 and
            // use the high2 to high4 colors.
            segments.add(new Segment(Standard_UrineRoutine_Glucose_ValueULimit_1, Standard_UrineRoutine_Glucose_ValueULimit_2, "", getResources().getColor(R.color.segment_high2)));
            segments.add(new Segment(Standard_UrineRoutine_Glucose_ValueULimit_2, Standard_UrineRoutine_Glucose_ValueULimit_3, "", getResources().getColor(R.color.segment_high3)));
            segments.add(new Segment(Standard_UrineRoutine_Glucose_ValueULimit_3, Standard_UrineRoutine_Glucose_ValueULimit_4, "", getResources().getColor(R.color.segment_high4)));

            if(NewMeasure_UrineRoutine_GlucoseValue.equals("阴性")){
                Barview_Glucose.setVisibility(View.INVISIBLE);
                TextView_Glucose.setVisibility(View.VISIBLE);
            }else {
                Barview_Glucose.setValue(Float.parseFloat(NewMeasure_UrineRoutine_GlucoseValue));
            }
            Barview_Glucose.setSegments(segments);
        } else {
            Layout_Glucose.setVisibility(View.GONE);
        }
        if (!NewMeasure_UrineRoutine_OccultBloodValue.equals("")) {
            List<Segment> segments = new ArrayList<>();
            // Occult blood follows the glucose pattern: three high-colored segments from ULimit_1
            // up to ULimit_4, plus the "阴性" swap to the label.
            segments.add(new Segment(Standard_UrineRoutine_OccultBlood_ValueULimit_1, Standard_UrineRoutine_OccultBlood_ValueULimit_2, "", getResources().getColor(R.color.segment_high2)));
            segments.add(new Segment(Standard_UrineRoutine_OccultBlood_ValueULimit_2, Standard_UrineRoutine_OccultBlood_ValueULimit_3, "", getResources().getColor(R.color.segment_high3)));
            segments.add(new Segment(Standard_UrineRoutine_OccultBlood_ValueULimit_3, Standard_UrineRoutine_OccultBlood_ValueULimit_4, "", getResources().getColor(R.color.segment_high4)));

            if(NewMeasure_UrineRoutine_OccultBloodValue.equals("阴性")){
                Barview_OccultBlood.setVisibility(View.INVISIBLE);
                TextView_OccultBlood.setVisibility(View.VISIBLE);
            }else {
                Barview_OccultBlood.setValue(Float.parseFloat(NewMeasure_UrineRoutine_OccultBloodValue));
            }
            Barview_OccultBlood.setSegments(segments);
        } else {
            Layout_OccultBlood.setVisibility(View.GONE);
        }
        if (!NewMeasure_UrineRoutine_PHValue.equals("")) {
            List<Segment> segments = new ArrayList<>();
            // pH is laid out like a normal-range measure, with blue below the lower limit, green
            // between the two limits and red up to a fixed 14. It has no "阴性" check.
            segments.add(new Segment(0, Standard_UrineRoutine_PH_ValueLLimit, "", getResources().getColor(R.color.segment_blue)));
            segments.add(new Segment(Standard_UrineRoutine_PH_ValueLLimit, Standard_UrineRoutine_PH_ValueULimit, "", getResources().getColor(R.color.segment_green)));
            segments.add(new Segment(Standard_UrineRoutine_PH_ValueULimit, 14f, "", getResources().getColor(R.color.segment_red)));

            Barview_PH.setValue(Float.parseFloat(NewMeasure_UrineRoutine_PHValue));
            Barview_PH.setSegments(segments);
        } else {
            Layout_PH.setVisibility(View.GONE);
        }
        if (!NewMeasure_UrineRoutine_KetoneValue.equals("")) {
            List<Segment> segments = new ArrayList<>();
            // Ketone has two segments, ULimit_1–ULimit_2 in high3 and ULimit_2–ULimit_3 in high4,
            // so a reading below ULimit_1 falls outside both.
            segments.add(new Segment(Standard_UrineRoutine_Ketone_ValueULimit_1, Standard_UrineRoutine_Ketone_ValueULimit_2, "", getResources().getColor(R.color.segment_high3)));
            segments.add(new Segment(Standard_UrineRoutine_Ketone_ValueULimit_2, Standard_UrineRoutine_Ketone_ValueULimit_3, "", getResources().getColor(R.color.segment_high4)));

            if(NewMeasure_UrineRoutine_KetoneValue.equals("阴性")) {
                Barview_Ketone.setVisibility(View.INVISIBLE);
                TextView_Ketone.setVisibility(View.VISIBLE);
            }else {
                Barview_Ketone.setValue(Float.parseFloat(NewMeasure_UrineRoutine_KetoneValue));
            }
            Barview_Ketone.setSegments(segments);
        } else {
            Layout_Ketone.setVisibility(View.GONE);
        }
        if (!NewMeasure_UrineRoutine_VitaminCValue.equals("")) {
            List<Segment> segments = new ArrayList<>();
            // Vitamin C uses three segments from ULimit_1 to ULimit_4, and it swaps to its label
            // on "阴性" like the other leveled urine items.
            segments.add(new Segment(Standard_UrineRoutine_VitaminC_ValueULimit_1, Standard_UrineRoutine_VitaminC_ValueULimit_2, "", getResources().getColor(R.color.segment_high2)));
            segments.add(new Segment(Standard_UrineRoutine_VitaminC_ValueULimit_2, Standard_UrineRoutine_VitaminC_ValueULimit_3, "", getResources().getColor(R.color.segment_high3)));
            segments.add(new Segment(Standard_UrineRoutine_VitaminC_ValueULimit_3, Standard_UrineRoutine_VitaminC_ValueULimit_4, "", getResources().getColor(R.color.segment_high4)));

            if (NewMeasure_UrineRoutine_VitaminCValue.equals("阴性")) {
                Barview_VitaminC.setVisibility(View.INVISIBLE);
                TextView_VitaminC.setVisibility(View.VISIBLE);
            }else {
                Barview_VitaminC.setValue(Float.parseFloat(NewMeasure_UrineRoutine_VitaminCValue));
            }
            Barview_VitaminC.setSegments(segments);
        } else {
            Layout_VitaminC.setVisibility(View.GONE);
        }
    }
}
