/*
 * Shows BMI reference ranges and marks the range that the user's latest BMI falls in. onCreate
 * reads the "bucd" and "Height" entries from the "DATA" preferences and opens a standards
 * preferences file named after "bucd". It then takes the last M22 value from MainActivity's
 * measurement list and calls InitView. InitView binds the views and the toolbar, then calls
 * getStandard. getStandard reads the range limits, fills the labels, turns limits into weights
 * through calculateBMIWeight, and highlights one row. The order matters because getStandard writes
 * to views that InitView must bind first.
 */
package com.ixmezo.healthcare;

import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmezo.healthcare.data.NewMeasure;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class BMIActivity extends AppCompatActivity {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    // Define BMI field
    private ImageView BMI_standard_ImageView ;
    private TextView BMI_LOW_Title , BMI_Normal_Title , BMI_Heavy_Title ,
            BMI_Mildheavy_Title, BMI_Moderateheavy_Title, BMI_Severeheavy_Title ;// BMI Title
    private TextView BMI_LOW_Value , BMI_Normal_Value , BMI_Heavy_Value ,
            BMI_Mildheavy_Value, BMI_Moderateheavy_Value, BMI_Severeheavy_Value ;// BMI range
    private TextView BMI_LowState_Value, BMI_NormalState_Value , BMI_HeavyState_Value ;// weight range

    // define standard value
    private float Standard_WeightBMILOW_ValueLLimit;
    /**
     * Range limits parsed from StandardSP strings; a missing key yields 0.
     */
    private float Standard_WeightBMINormal_ValueULimit, Standard_WeightBMINormal_ValueLLimit;
    private float Standard_WeightBMIHeavy_ValueULimit, Standard_WeightBMIHeavy_ValueLLimit;
    private float Standard_WeightBMIMildheavy_ValueULimit, Standard_WeightBMIMildheavy_ValueLLimit;
    private float Standard_WeightBMIModerateheavy_ValueULimit, Standard_WeightBMIModerateheavy_ValueLLimit ;
    private float Standard_WeightBMISevereheavy_ValueULimit, Standard_WeightBMISevereheavy_ValueLLimit ;

    // NewMeasure Object
    private static ArrayList<NewMeasure> mNewMeasureList ;
    private NewMeasure newMeasureObject ;

    /**
     * BMIValue stays null when no M22 measure exists. UserHeight is the raw string that
     * calculateBMIWeight divides by 100.
     */
    private String BMIValue,UserHeight ;
    private float BMIValue_Float ;

    /**
     * Set to this in onCreate and used as the Context for preferences and resources.
     */
    private FragmentActivity activity ;

    // SharedPreference
    private  SharedPreferences StandardSP ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_bmi);

        activity = this ;

        // Mode 0 is Context.MODE_PRIVATE; the "bucd" value picks which standards file is opened
        // below.
        SharedPreferences DataSP = activity.getSharedPreferences("DATA", 0) ;
        String bucd = DataSP.getString("bucd", "") ;
        UserHeight = DataSP.getString("Height" , "" ) ; // user height
        StandardSP = activity.getSharedPreferences("Standard_" + bucd ,0) ; // Standard
        mNewMeasureList = MainActivity.mNewMeasureList;
        // Each M22 entry overwrites BMIValue, so the last one in list order wins.
        for(int i = 0; i< mNewMeasureList.size(); i++)
        {
            newMeasureObject = mNewMeasureList.get(i);

            final String measureId = newMeasureObject.getMeasureId();
            String Value =  newMeasureObject.getValue();
            newMeasureObject.getMeasureTime();
            newMeasureObject.getIsNormal();


            switch(measureId){
                case "M22" :
                    BMIValue = Value ; // BMI

                    break ;
            }
        }

        // Must follow setContentView so that findViewById can resolve the layout's views.
        InitView();
    }


    /**
     * 返回按钮
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow (android.R.id.home) closes this activity.
        switch (item.getItemId()) {
            case android.R.id.home:

                finish();
                return super.onOptionsItemSelected(item);
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    // get Standard range value such as ValueLLimit, ValueULimit
    private void getStandard(){
        // default 20
        if(BMIValue == null){
            // Without an M22 measure the highlight is computed for a BMI of 20.
            BMIValue = "20";
        }

        // A non-numeric stored BMI throws NumberFormatException here, and so does each limit parse
        // below.
        BMIValue_Float = Float.parseFloat(BMIValue) ;

        // M2207 is BMI 下限数值
        Standard_WeightBMILOW_ValueLLimit =   Float.parseFloat(StandardSP.getString("ValueLLimit_M2207", "0") );

        // M2206 is 正常BMI 上限数值
        Standard_WeightBMINormal_ValueULimit =   Float.parseFloat(StandardSP.getString("ValueULimit_M2206", "0") );
        // M2206 is 正常BMI 下限数值
        Standard_WeightBMINormal_ValueLLimit =   Float.parseFloat(StandardSP.getString("ValueLLimit_M2206", "0") );

        // BMI range value
        BMI_LOW_Value.setText("﹤" + Standard_WeightBMINormal_ValueLLimit);
        // Floats concatenate with at least one decimal, so limits 18.5 and 24 display as
        // "18.5~24.0".
        BMI_Normal_Value.setText(Standard_WeightBMINormal_ValueLLimit + "~" + Standard_WeightBMINormal_ValueULimit);

        // weight range value
        // 低于
        String StandardHigher =   calculateBMIWeight(Standard_WeightBMINormal_ValueULimit) ;
        // Weights come from the normal range limits, e.g. height "170" gives 24 × 1.7² = 69.36,
        // shown as "69.4".
        String StandardLower =   calculateBMIWeight(Standard_WeightBMINormal_ValueLLimit) ;
        // With an empty height both weights are "", so these labels show only the prefix text or
        // "~".
        BMI_LowState_Value.setText("低于"+StandardLower);
        BMI_NormalState_Value.setText(StandardLower + "~" + StandardHigher);

        // M2202  is 超重BMI 上限数值
        Standard_WeightBMIHeavy_ValueULimit =   Float.parseFloat(StandardSP.getString("ValueULimit_M2202", "0") );
        // M2202  is 超重BMI 下限数值
        Standard_WeightBMIHeavy_ValueLLimit =   Float.parseFloat(StandardSP.getString("ValueLLimit_M2202", "0") );
        // The overweight row shows its BMI span, but only its lower limit is converted to a
        // weight.
        BMI_Heavy_Value.setText(Standard_WeightBMIHeavy_ValueLLimit + "~" + Standard_WeightBMIHeavy_ValueULimit);
        // weight range value
        // 高于
        String HeavyHigher =   calculateBMIWeight(Standard_WeightBMIHeavy_ValueLLimit) ;
        // The overweight weight label is a single open-ended threshold taken from the overweight
        // lower limit.
        BMI_HeavyState_Value.setText("高于"+HeavyHigher);


        // M2203  is 轻度肥胖 上下限数值
        Standard_WeightBMIMildheavy_ValueULimit =   Float.parseFloat(StandardSP.getString("ValueULimit_M2203", "0") );
        Standard_WeightBMIMildheavy_ValueLLimit =   Float.parseFloat(StandardSP.getString("ValueLLimit_M2203", "0") );
        // The three obesity rows show BMI spans only, with no weight labels.
        BMI_Mildheavy_Value.setText(Standard_WeightBMIMildheavy_ValueLLimit + "~" + Standard_WeightBMIMildheavy_ValueULimit);

        // M2204  is 中度肥胖 上下限数值
        Standard_WeightBMIModerateheavy_ValueULimit =   Float.parseFloat(StandardSP.getString("ValueULimit_M2204", "0") );
        Standard_WeightBMIModerateheavy_ValueLLimit =   Float.parseFloat(StandardSP.getString("ValueLLimit_M2204", "0") );
        BMI_Moderateheavy_Value.setText(Standard_WeightBMIModerateheavy_ValueLLimit + "~" + Standard_WeightBMIModerateheavy_ValueULimit);

        // M2205  is 重度肥胖 上下限数值
        Standard_WeightBMISevereheavy_ValueULimit =   Float.parseFloat(StandardSP.getString("ValueULimit_M2205", "0") );
        Standard_WeightBMISevereheavy_ValueLLimit =   Float.parseFloat(StandardSP.getString("ValueLLimit_M2205", "0") );
        // The most severe row shows only its lower limit as an open-ended bound.
        BMI_Severeheavy_Value.setText("﹥" + Standard_WeightBMISevereheavy_ValueLLimit);

        // Branches are tried in this order and the first match wins. Lower bounds are inclusive and
        // upper bounds exclusive, so a BMI exactly at a shared limit falls in the higher range. If
        // all keys are absent, every limit is 0 and
        // any positive BMI lands in the severe branch.
        if(BMIValue_Float > 0 && BMIValue_Float < Standard_WeightBMINormal_ValueLLimit){
            // Each matching branch sets the figure and gives that row's title and value the
            // home_weight color. The three obesity branches share the same drawable. A BMI of 0 or
            // below, or one in a gap between stored ranges, may match no branch and leave
            // everything unhighlighted.
            BMI_standard_ImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.wight_toothin)) ;
            BMI_LOW_Value.setBackgroundColor(activity.getResources().getColor(R.color.home_weight));
            BMI_LOW_Title.setBackgroundColor(activity.getResources().getColor(R.color.home_weight));
        }
        else if(BMIValue_Float >= Standard_WeightBMINormal_ValueLLimit && BMIValue_Float < Standard_WeightBMINormal_ValueULimit){
            BMI_standard_ImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.wight_normal)) ;
            BMI_Normal_Value.setBackgroundColor(activity.getResources().getColor(R.color.home_weight));
            BMI_Normal_Title.setBackgroundColor(activity.getResources().getColor(R.color.home_weight));
        }
        else if(BMIValue_Float >= Standard_WeightBMIHeavy_ValueLLimit && BMIValue_Float < Standard_WeightBMIHeavy_ValueULimit){
            BMI_standard_ImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.wight_microfat)) ;
            BMI_Heavy_Value.setBackgroundColor(activity.getResources().getColor(R.color.home_weight));
            BMI_Heavy_Title.setBackgroundColor(activity.getResources().getColor(R.color.home_weight));
        }
        else if(BMIValue_Float >= Standard_WeightBMIMildheavy_ValueLLimit && BMIValue_Float < Standard_WeightBMIMildheavy_ValueULimit){
            BMI_standard_ImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.wight_obese)) ;
            BMI_Mildheavy_Value.setBackgroundColor(activity.getResources().getColor(R.color.home_weight));
            BMI_Mildheavy_Title.setBackgroundColor(activity.getResources().getColor(R.color.home_weight));
        }
        else if(BMIValue_Float >= Standard_WeightBMIModerateheavy_ValueLLimit && BMIValue_Float < Standard_WeightBMIModerateheavy_ValueULimit){
            BMI_standard_ImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.wight_obese)) ;
            BMI_Moderateheavy_Value.setBackgroundColor(activity.getResources().getColor(R.color.home_weight));
            BMI_Moderateheavy_Title.setBackgroundColor(activity.getResources().getColor(R.color.home_weight));
        }
        else if(BMIValue_Float >= Standard_WeightBMISevereheavy_ValueLLimit ){
            BMI_standard_ImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.wight_obese)) ;
            BMI_Severeheavy_Value.setBackgroundColor(activity.getResources().getColor(R.color.home_weight));
            BMI_Severeheavy_Title.setBackgroundColor(activity.getResources().getColor(R.color.home_weight));
        }
    }

    /**
     * Binds every range view and sets up the toolbar, then fills them through getStandard.
     */
    private void InitView(){
        BMI_standard_ImageView = (ImageView) findViewById(R.id.standard) ;
        BMI_LOW_Title = (TextView) findViewById(R.id.BMI_LOW_Title) ;
        BMI_Normal_Title = (TextView) findViewById(R.id.BMI_Normal_Title) ;
        BMI_Heavy_Title = (TextView) findViewById(R.id.BMI_Heavy_Title) ;
        BMI_Mildheavy_Title = (TextView) findViewById(R.id.BMI_Mildheavy_Title) ;
        BMI_Moderateheavy_Title = (TextView) findViewById(R.id.BMI_Moderateheavy_Title) ;
        BMI_Severeheavy_Title = (TextView) findViewById(R.id.BMI_Severeheavy_Title) ;

        // BMI range .Value
        BMI_LOW_Value = (TextView) findViewById(R.id.BMI_LOW_Value) ;
        BMI_Normal_Value = (TextView) findViewById(R.id.BMI_Normal_Value) ;
        BMI_Heavy_Value = (TextView) findViewById(R.id.BMI_Heavy_Value) ;
        BMI_Mildheavy_Value = (TextView) findViewById(R.id.BMI_Mildheavy_Value) ;
        BMI_Moderateheavy_Value = (TextView) findViewById(R.id.BMI_Moderateheavy_Value) ;
        BMI_Severeheavy_Value = (TextView) findViewById(R.id.BMI_Severeheavy_Value) ;

        // weight range .Value
        BMI_LowState_Value = (TextView) findViewById(R.id.BMI_LowState_Value) ;
        BMI_NormalState_Value = (TextView) findViewById(R.id.BMI_NormalState_Value) ;
        BMI_HeavyState_Value = (TextView) findViewById(R.id.BMI_HeavyState_Value) ;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView textView = (TextView) findViewById(R.id.toolbar_title);
        // The visible title comes from this custom TextView, so the action bar's own title is
        // hidden below.
        textView.setText("BMI说明");
        AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
        appCompatActivity.setSupportActionBar(toolbar);

        ActionBar supportActionBar = appCompatActivity.getSupportActionBar();
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setDisplayShowTitleEnabled(false);
        // The action bar uses the same home_weight color that marks the selected BMI row.
        supportActionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(activity,R.color.home_weight)));

        // Runs last because it writes into every view bound above.
        getStandard();
    }


    /**
     *  bmi 转换体重
     *  bmi = w/h^2
     *
     * @param bmi BMI 数值
     */
    public String calculateBMIWeight( Float bmi){

        // With no height stored the weight labels stay blank rather than failing in parseFloat.
        if(UserHeight == null || "".equals(UserHeight))
        {
            return "";
        }

        // 换算成h/m
        float height = Float.parseFloat(UserHeight) / 100f;
        // 换算成体重
        float weight = bmi * (height * height);
        // 保留一位小数
        DecimalFormat df = new DecimalFormat("#.0");

        // "#.0" keeps one decimal using DecimalFormat's default HALF_EVEN rounding, and values
        // below 1 print with no leading zero, e.g. ".5".
        return df.format(weight)  ; //体重Kg
    }

}
