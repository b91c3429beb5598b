/*
 * Shows a user's fasting and after-dinner blood glucose against reference limits, and plots a
 * glycated hemoglobin value on a segmented bar. The constructor finds the views and loads the
 * limits from a SharedPreferences file kept per terminal, filling the reference text once. range()
 * then parses the readings, highlights the matching table rows and rebuilds the bar. getTitle()
 * turns the classification that range() stored into a label. Readings and tags live in fields, so
 * getTitle reflects the latest range() call, and before any call both tags are NORMAL.
 */
package com.ixmezo.healthcare;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mobi.gspd.segmentedbarview.Segment;
import mobi.gspd.segmentedbarview.SegmentedBarView;

public class GlucoseView {
    private final View homeView;
    private final FragmentActivity fragmentActivity;

    private SegmentedBarView Barview_GlycatedHemoglobin;
    private TextView NormalBloodSugar_Fasting_Title, NormalBloodSugar_AfterDinner_Title;
    private TextView NormalBloodSugar_Fasting_Value, NormalBloodSugar_AfterDinner_Value;
    private TextView HighRiskBloodSugar_Fasting_Title, HighRiskBloodSugar_AfterDinner_Title;
    private TextView HighRiskBloodSugar_Fasting_Value, HighRiskBloodSugar_AfterDinner_Value;
    private TextView ImpairedBloodSugar_Fasting_Title, ImpairedBloodSugar_AfterDinner_Title;
    private TextView ImpairedBloodSugar_Fasting_Value, ImpairedBloodSugar_AfterDinner_Value;
    private TextView FastingImpairedBloodSugar_Fasting_Title, FastingImpairedBloodSugar_AfterDinner_Title;
    private TextView FastingImpairedBloodSugar_Fasting_Value, FastingImpairedBloodSugar_AfterDinner_Value;

    /**
     * Last parsed readings. range() keeps the previous value when it is given an empty string, so
     * a blank input reuses the earlier reading, which is 0 before any parse.
     */
    private float fastingBloodGlucoeValue, afterDinnerBloodGlucoeValue = 0;
    private float glycatedHemoglobinValue;
    /**
     * Each tag holds NORMAL or HIGHRISK, written by range(). BloodSugarTitleTag is the combined
     * result computed in getTitle(), which relies on a higher number meaning the worse case.
     */
    private int BloodSugarTitleTag = 0, FastingBloodSugarTitleTag, AfterDinnerBloodSugarTitleTag;
    private static final  int NORMAL = 0;//正常
    private static final int HIGHRISK = 1;//糖尿病高風險
    /**
     * Preferences file named after the terminal id stored under "bucd" in the DATA file. Every
     * limit below is read from it as a string.
     */
    private final SharedPreferences StandardSP;

    /**
     * Loaded once by getStandard(). A key missing from the file parses as 0, so the limit becomes
     * 0 rather than being treated as absent.
     */
    private float Standard_FastingNormalBloodSugar_ValueULimit;
    private float Standard_FastingNormalBloodSugar_ValueLLimit;
    private float Standard_AfterDinnerBloodSugar_ValueULimit;
    private float Standard_AfterDinnerBloodSugar_ValueLLimit;
    private float Standard_TooLowGlycatedHemoglobin_ValueULimit;
    private float Standard_TooLowGlycatedHemoglobin_ValueLLimit;
    private float Standard_NormalGlycatedHemoglobin_ValueULimit;
    private float Standard_NormalGlycatedHemoglobin_ValueLLimit;
    private float Standard_IdealGlycatedHemoglobin_ValueULimit;
    private float Standard_IdealGlycatedHemoglobin_ValueLLimit;
    private float Standard_GeneralGlycatedHemoglobin_ValueULimit;
    private float Standard_GeneralGlycatedHemoglobin_ValueLLimit;
    private float Standard_NotidealGlycatedHemoglobin_ValueULimit;
    private float Standard_NotidealGlycatedHemoglobin_ValueLLimit;
    private float Standard_DifferenceGlycatedHemoglobin_ValueULimit;

    public GlucoseView(FragmentActivity fragmentActivity, View homeView){
        this.fragmentActivity = fragmentActivity;
        this.homeView = homeView;
        SharedPreferences DataSP = fragmentActivity.getSharedPreferences("DATA", 0);
        String terminal = DataSP.getString("bucd","");
        // The file name depends on the stored terminal id, so each terminal reads its own set of
        // limits.
        StandardSP = fragmentActivity.getSharedPreferences("Standard_"+terminal,0);
        // findViews must run first, because getStandard writes the limits into the TextViews and
        // would hit null fields otherwise.
        findViews();
        getStandard();
    }
    /**
     * Binds every widget from homeView. An id absent from that layout makes findViewById return
     * null, and the failure only shows on first use.
     */
    private void findViews(){
        Barview_GlycatedHemoglobin = (SegmentedBarView) homeView.findViewById(R.id.barview_glycatedHemoglobin);

        NormalBloodSugar_Fasting_Title = (TextView) homeView.findViewById(R.id.normalbloodsugar_fasting_title);
        NormalBloodSugar_AfterDinner_Title = (TextView) homeView.findViewById(R.id.normalbloodsugar_afterdinner_title);
        NormalBloodSugar_Fasting_Value = (TextView) homeView.findViewById(R.id.normalbloodsugar_fasting_value);
        NormalBloodSugar_AfterDinner_Value = (TextView) homeView.findViewById(R.id.normalbloodsugar_afterdinner_value);

        HighRiskBloodSugar_Fasting_Title = (TextView) homeView.findViewById(R.id.highriskbloodsugar_fasting_title);
        HighRiskBloodSugar_Fasting_Value = (TextView) homeView.findViewById(R.id.highriskbloodsugar_fasting_value);
        HighRiskBloodSugar_AfterDinner_Title = (TextView) homeView.findViewById(R.id.highriskbloodsugar_afterdinner_title);
        HighRiskBloodSugar_AfterDinner_Value = (TextView) homeView.findViewById(R.id.highriskbloodsugar_afterdinner_value);

        ImpairedBloodSugar_Fasting_Title = (TextView) homeView.findViewById(R.id.impairedbloodsugar_fasting_title);
        ImpairedBloodSugar_Fasting_Value = (TextView) homeView.findViewById(R.id.impairedbloodsugar_fasting_value);
        ImpairedBloodSugar_AfterDinner_Title = (TextView) homeView.findViewById(R.id.impairedbloodsugar_afterdinner_title);
        ImpairedBloodSugar_AfterDinner_Value = (TextView) homeView.findViewById(R.id.impairedbloodsugar_afterdinner_value);

        FastingImpairedBloodSugar_Fasting_Title = (TextView) homeView.findViewById(R.id.fastingimpairedbloodsugar_fasting_title);
        FastingImpairedBloodSugar_Fasting_Value = (TextView) homeView.findViewById(R.id.fastingimpairedbloodsugar_fasting_value);
        FastingImpairedBloodSugar_AfterDinner_Title = (TextView) homeView.findViewById(R.id.fastingimpairedbloodsugar_afterdinner_title);
        FastingImpairedBloodSugar_AfterDinner_Value = (TextView) homeView.findViewById(R.id.fastingimpairedbloodsugar_afterdinner_value);
    }
    /**
     * Parses each limit with Float.parseFloat, so a stored value that is not a number throws
     * NumberFormatException out of the constructor. The fasting and after-dinner cells show the
     * loaded limits: a lower limit of 3.9 and an upper limit of 5.5 give "3.9~5.5" and "＞5.5". The
     * impaired and fasting-impaired cells hold fixed text that does not depend on the file.
     */
    private void getStandard(){
        Standard_FastingNormalBloodSugar_ValueULimit = Float.parseFloat(StandardSP.getString("ValueULimit_M0201","0"));
        Standard_FastingNormalBloodSugar_ValueLLimit = Float.parseFloat(StandardSP.getString("ValueLLimit_M0201","0"));
        //餐前血糖
        NormalBloodSugar_Fasting_Value.setText(Standard_FastingNormalBloodSugar_ValueLLimit+"~"+Standard_FastingNormalBloodSugar_ValueULimit);
        // The high-risk and impaired fasting cells both come from the same fasting upper limit,
        // with opposite comparison signs.
        HighRiskBloodSugar_Fasting_Value.setText("＞"+Standard_FastingNormalBloodSugar_ValueULimit);
        ImpairedBloodSugar_Fasting_Value.setText("＜"+Standard_FastingNormalBloodSugar_ValueULimit);
        FastingImpairedBloodSugar_Fasting_Value.setText("5.6~6.1");
        //餐後血糖
        Standard_AfterDinnerBloodSugar_ValueULimit= Float.parseFloat(StandardSP.getString("ValueULimit_M1401","0"));
        Standard_AfterDinnerBloodSugar_ValueLLimit= Float.parseFloat(StandardSP.getString("ValueLLimit_M1401","0"));
        NormalBloodSugar_AfterDinner_Value.setText(Standard_AfterDinnerBloodSugar_ValueLLimit+"~"+Standard_AfterDinnerBloodSugar_ValueULimit);
        HighRiskBloodSugar_AfterDinner_Value.setText("＞"+Standard_AfterDinnerBloodSugar_ValueULimit);
        ImpairedBloodSugar_AfterDinner_Value.setText("6.7~10");
        FastingImpairedBloodSugar_AfterDinner_Value.setText("＜6.7");
        //醣化血色素
        Standard_TooLowGlycatedHemoglobin_ValueULimit= Float.parseFloat(StandardSP.getString("ValueULimit_M4606","0"));
        Standard_TooLowGlycatedHemoglobin_ValueLLimit= Float.parseFloat(StandardSP.getString("ValueLLimit_M4606","0"));
        Standard_NormalGlycatedHemoglobin_ValueULimit= Float.parseFloat(StandardSP.getString("ValueULimit_M4601","0"));
        Standard_NormalGlycatedHemoglobin_ValueLLimit= Float.parseFloat(StandardSP.getString("ValueLLimit_M4601","0"));
        Standard_IdealGlycatedHemoglobin_ValueULimit= Float.parseFloat(StandardSP.getString("ValueULimit_M4602","0"));
        Standard_IdealGlycatedHemoglobin_ValueLLimit= Float.parseFloat(StandardSP.getString("ValueLLimit_M4602","0"));
        Standard_GeneralGlycatedHemoglobin_ValueULimit= Float.parseFloat(StandardSP.getString("ValueULimit_M4603","0"));
        Standard_GeneralGlycatedHemoglobin_ValueLLimit= Float.parseFloat(StandardSP.getString("ValueLLimit_M4603","0"));
        Standard_NotidealGlycatedHemoglobin_ValueULimit= Float.parseFloat(StandardSP.getString("ValueULimit_M4604","0"));
        Standard_NotidealGlycatedHemoglobin_ValueLLimit= Float.parseFloat(StandardSP.getString("ValueLLimit_M4604","0"));
        Standard_DifferenceGlycatedHemoglobin_ValueULimit= Float.parseFloat(StandardSP.getString("ValueULimit_M4605","0"));
    }
    /**
     * Takes readings as strings. An empty string keeps the previous reading, and any other
     * non-numeric text throws NumberFormatException. getTitle only reflects these readings after
     * this call.
     */
    public void range(String fasting,String afterDinner,String glycatedHemoglobin)
    {
        if (!fasting.equals("")){
            fastingBloodGlucoeValue=Float.parseFloat(fasting);
        }
        // The normal range includes both limits. A value below the lower limit highlights no row
        // and sets the tag to NORMAL, since it is not high risk. The last call's highlights are
        // cleared first.
        for (TextView row : new TextView[]{HighRiskBloodSugar_Fasting_Title, HighRiskBloodSugar_Fasting_Value,
                NormalBloodSugar_Fasting_Title, NormalBloodSugar_Fasting_Value, HighRiskBloodSugar_AfterDinner_Title,
                HighRiskBloodSugar_AfterDinner_Value, NormalBloodSugar_AfterDinner_Title, NormalBloodSugar_AfterDinner_Value}) {
            row.setBackgroundColor(Color.TRANSPARENT);
        }
        // Only a value strictly above the upper limit counts as high risk. With an upper limit of
        // 5.5, a reading of 5.6 highlights the high-risk row, while 5.5 highlights the normal row.
        if(fastingBloodGlucoeValue>Standard_FastingNormalBloodSugar_ValueULimit){
            HighRiskBloodSugar_Fasting_Title.setBackgroundColor(fragmentActivity.getResources().getColor(R.color.gery));
            HighRiskBloodSugar_Fasting_Value.setBackgroundColor(fragmentActivity.getResources().getColor(R.color.gery));
            FastingBloodSugarTitleTag =HIGHRISK;
        }
        else if(fastingBloodGlucoeValue>=Standard_FastingNormalBloodSugar_ValueLLimit&&fastingBloodGlucoeValue<=Standard_FastingNormalBloodSugar_ValueULimit){
            NormalBloodSugar_Fasting_Title.setBackgroundColor(fragmentActivity.getResources().getColor(R.color.gery));
            NormalBloodSugar_Fasting_Value.setBackgroundColor(fragmentActivity.getResources().getColor(R.color.gery));
            FastingBloodSugarTitleTag =NORMAL;
        }
        else {
            FastingBloodSugarTitleTag =NORMAL;
        }
        if (!afterDinner.equals("")){
            afterDinnerBloodGlucoeValue=Float.parseFloat(afterDinner);
        }
        // Applies the same three-way test as the fasting check, against the after-dinner limits.
        // Neither check ever highlights the impaired or fasting-impaired rows.
        if(afterDinnerBloodGlucoeValue>Standard_AfterDinnerBloodSugar_ValueULimit){
            HighRiskBloodSugar_AfterDinner_Title.setBackgroundColor(fragmentActivity.getResources().getColor(R.color.gery));
            HighRiskBloodSugar_AfterDinner_Value.setBackgroundColor(fragmentActivity.getResources().getColor(R.color.gery));
            AfterDinnerBloodSugarTitleTag =HIGHRISK;
        }
        else if(afterDinnerBloodGlucoeValue>=Standard_AfterDinnerBloodSugar_ValueLLimit&&afterDinnerBloodGlucoeValue<=Standard_AfterDinnerBloodSugar_ValueULimit){
            NormalBloodSugar_AfterDinner_Title.setBackgroundColor(fragmentActivity.getResources().getColor(R.color.gery));
            NormalBloodSugar_AfterDinner_Value.setBackgroundColor(fragmentActivity.getResources().getColor(R.color.gery));
            AfterDinnerBloodSugarTitleTag =NORMAL;
        }
        else {
            AfterDinnerBloodSugarTitleTag =NORMAL;
        }
        //糖化血色素
        if (!glycatedHemoglobin.equals("")){
            glycatedHemoglobinValue=Float.parseFloat(glycatedHemoglobin);
        }
        // The segments are rebuilt on every call, each from one stored lower/upper pair. The last
        // segment runs from the M4605 upper limit to a fixed 10, whatever the stored limits are.
        List<Segment> segments = new ArrayList<>();
        segments.add(new Segment(Standard_TooLowGlycatedHemoglobin_ValueLLimit,Standard_TooLowGlycatedHemoglobin_ValueULimit,"過低", Color.parseColor("#0066FF")));
        segments.add(new Segment(Standard_NormalGlycatedHemoglobin_ValueLLimit,Standard_NormalGlycatedHemoglobin_ValueULimit,"正常", Color.parseColor("#00AAAA")));
        segments.add(new Segment(Standard_IdealGlycatedHemoglobin_ValueLLimit,Standard_IdealGlycatedHemoglobin_ValueULimit,"稍有風險", Color.parseColor("#00AAAA")));
        segments.add(new Segment(Standard_GeneralGlycatedHemoglobin_ValueLLimit,Standard_GeneralGlycatedHemoglobin_ValueULimit,"密切監測", Color.parseColor("#EF3D2F")));
        segments.add(new Segment(Standard_NotidealGlycatedHemoglobin_ValueLLimit,Standard_NotidealGlycatedHemoglobin_ValueULimit,"風險增加", Color.parseColor("#EF3D2F")));
        segments.add(new Segment(Standard_DifferenceGlycatedHemoglobin_ValueULimit,10.0F,"高風險", Color.parseColor("#EF3D2F")));
        Barview_GlycatedHemoglobin.setSegmentTextSize(30);
        Barview_GlycatedHemoglobin.setDescriptionTextSize(26);
        Barview_GlycatedHemoglobin.setValueTextSize(30);
        // An empty glycatedHemoglobin argument reuses the last value here, which is 0 before any
        // parse.
        Barview_GlycatedHemoglobin.setValue(glycatedHemoglobinValue);
        Barview_GlycatedHemoglobin.setSegments(segments);
    }
    /**
     * Combines the two tags by keeping the larger, so one high-risk reading makes the whole title
     * high risk: fasting HIGHRISK (1) with after-dinner NORMAL (0) gives 1. range() only assigns 0
     * or 1, so one switch case always matches. Called before range(), both tags are 0 and the
     * normal label is returned.
     */
    public String getTitle(){

        if (FastingBloodSugarTitleTag>AfterDinnerBloodSugarTitleTag){
            BloodSugarTitleTag=FastingBloodSugarTitleTag;
        }
        else {
            BloodSugarTitleTag=AfterDinnerBloodSugarTitleTag;
        }
        String strTitle = null;
        switch (BloodSugarTitleTag){
            case NORMAL:
                strTitle = "正常血糖";
                break;
            case HIGHRISK:
                strTitle = "糖尿病高风险";
                break;
        }
        return strTitle;
    }
}
