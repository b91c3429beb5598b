/*
 * Shows a blood glucose explanation screen. It scans the measurement list held by MainActivity for
 * the last blood glucose reading, hands that reading's meal type and value to the board view, and
 * highlights the matching rows of the reference table. onCreate picks the reading. InitView then
 * binds the toolbar and table views before calling getStandard, which needs those views because it
 * colours them. The reading passes between these steps in two string fields, where "0" and an
 * empty type mean no reading was found.
 */
package com.ixmezo.healthcare;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.ixmezo.healthcare.data.NewMeasure;

import java.util.ArrayList;

public class BSActivity extends AppCompatActivity {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Holds the same list object that MainActivity holds. The list is only read here.
     */
    private static ArrayList<NewMeasure> mNewMeasureList;
    private NewMeasure newMeasureObject;

    /**
     * Kept as text so it can go straight to the board view. getStandard parses it, so it must hold
     * a number. The default "0" keeps that parse working when no glucose reading is found.
     */
    private String NewMeasure_BloodGlucoeValue = "0";
    /**
     * Set to "Fasting", "Before" or "After" once a reading is found. The empty default matches no
     * branch in getStandard, so nothing is highlighted.
     */
    private String NewMeasure_BloodGlucoeType = "";

    private TextView BS_Title_Normal, normal_Fasting_value, normal_After_value, normal_Fasting, normal_After;
    private TextView BS_Title_HighRisk, HighRisk_Fasting_Value, HighRisk_After_Value, HighRisk_Fasting, HighRisk_After;

    private FragmentActivity activity;

    private float BloodGlucoeValue_Float;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_bs);
        activity = this;

        mNewMeasureList = MainActivity.mNewMeasureList;

        // Each glucose entry overwrites the one before it, so the last matching item in list order
        // is the one shown. Entries with other ids are ignored.
        for (int i = 0; i < mNewMeasureList.size(); i++) {
            newMeasureObject = mNewMeasureList.get(i);

            String Measure_Id = newMeasureObject.getMeasureId();
            String Value = newMeasureObject.getValue();
            String Time = newMeasureObject.getMeasureTime();
            String Flag = newMeasureObject.getIsNormal();

            // Ids map to three types: M02 is fasting, M10, M12 and M14 are after-meal, and M09,
            // M11 and M13 are before-meal. Fasting and before-meal readings later share one set of
            // thresholds.
            switch (Measure_Id) {
                // 空腹  Fasting
                case "M02":
                    NewMeasure_BloodGlucoeValue = Value;
                    NewMeasure_BloodGlucoeType = "Fasting";
                    break;
                // 飯後  After
                case "M10":
                    NewMeasure_BloodGlucoeValue = Value;
                    NewMeasure_BloodGlucoeType = "After";
                    break;
                // 飯前  Before
                case "M11":
                    NewMeasure_BloodGlucoeValue = Value;
                    NewMeasure_BloodGlucoeType = "Before";
                    break;
                case "M12":
                    NewMeasure_BloodGlucoeValue = Value;
                    NewMeasure_BloodGlucoeType = "After";
                    break;
                case "M13":
                    NewMeasure_BloodGlucoeValue = Value;
                    NewMeasure_BloodGlucoeType = "Before";
                    break;
                case "M14":
                    NewMeasure_BloodGlucoeValue = Value;
                    NewMeasure_BloodGlucoeType = "After";
                    break;
                case "M09":
                    NewMeasure_BloodGlucoeValue = Value;
                    NewMeasure_BloodGlucoeType = "Before";
                    break;
            }

        }

        // Runs only after the loop has chosen a reading, because InitView passes it straight to
        // the board and the table.
        InitView();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow closes this screen. The call still falls through to the
            // superclass handler.
            case android.R.id.home:
                finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void InitView() {

        BoardView cbv = (BoardView) activity.findViewById(R.id.cbv);

        Toolbar _toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        TextView _toolbarTitle = (TextView) activity.findViewById(R.id.toolbar_title);

        _toolbarTitle.setText("血糖说明");

        AppCompatActivity _parentActivity = (AppCompatActivity) activity;

        // Installing the toolbar first makes the action bar returned next wrap this toolbar, so
        // the settings below apply to it.
        _parentActivity.setSupportActionBar(_toolbar);
        ActionBar actionBar = _parentActivity.getSupportActionBar();

        actionBar.setDisplayHomeAsUpEnabled(true);
        // The built-in title is hidden because the toolbar_title TextView set above carries the
        // title.
        actionBar.setDisplayShowTitleEnabled(false);

        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(activity, R.color.home_sugar)));


        BS_Title_Normal = (TextView) activity.findViewById(R.id.BS_Title2);
        normal_Fasting_value = (TextView) activity.findViewById(R.id.normal_Fasting_value);
        normal_After_value = (TextView) activity.findViewById(R.id.normal_After_value);
        normal_Fasting = (TextView) activity.findViewById(R.id.normal_Fasting);
        normal_After = (TextView) activity.findViewById(R.id.normal_After);


        BS_Title_HighRisk = (TextView) activity.findViewById(R.id.BS_Title3);
        HighRisk_Fasting_Value = (TextView) activity.findViewById(R.id.HighRisk_Fasting_Value);
        HighRisk_After_Value = (TextView) activity.findViewById(R.id.HighRisk_After_Value);
        HighRisk_Fasting = (TextView) activity.findViewById(R.id.HighRisk_Fasting);
        HighRisk_After = (TextView) activity.findViewById(R.id.HighRisk_After);

        // Passes the raw type and string value. With no glucose reading, these are the empty type
        // and "0".
        cbv.putData(NewMeasure_BloodGlucoeType, NewMeasure_BloodGlucoeValue);

        getStandard();
    }

    private void getStandard() {

        // Throws NumberFormatException if the stored value is not numeric. The default "0" parses
        // to 0.0, which is in no band, so no row is lit.
        BloodGlucoeValue_Float = Float.parseFloat(NewMeasure_BloodGlucoeValue);

        // Fasting or before-meal readings count as normal when 2.9 < value < 6.0 and as high risk
        // at 6.0 and above. 2.9 and below highlights no row.
        if (NewMeasure_BloodGlucoeType.equals("Fasting") || NewMeasure_BloodGlucoeType.equals("Before")) {
            // 飯前
            if (BloodGlucoeValue_Float > 2.9 && BloodGlucoeValue_Float < 6.0) {
                // 正常
                BS_Title_Normal.setBackgroundColor(this.activity.getResources().getColor(R.color.home_sugar));
                // A fasting or before-meal reading of 5.2 lands here and lights the shared normal
                // title plus the fasting value and label cells.
                normal_Fasting_value.setBackgroundColor(this.activity.getResources().getColor(R.color.home_sugar));
                normal_Fasting.setBackgroundColor(this.activity.getResources().getColor(R.color.home_sugar));
            } else if (BloodGlucoeValue_Float >= 6.0) {
                // 糖尿病
                BS_Title_HighRisk.setBackgroundColor(this.activity.getResources().getColor(R.color.home_sugar));
                // Reached only when the value is 6.0 or above.
                HighRisk_Fasting_Value.setBackgroundColor(this.activity.getResources().getColor(R.color.home_sugar));
                HighRisk_Fasting.setBackgroundColor(this.activity.getResources().getColor(R.color.home_sugar));
            }
        } else if (NewMeasure_BloodGlucoeType.equals("After")) {
            //飯後
            if (BloodGlucoeValue_Float > 2.9 && BloodGlucoeValue_Float < 11.0) {
                // 正常
                BS_Title_Normal.setBackgroundColor(this.activity.getResources().getColor(R.color.home_sugar));
                // The after-meal normal band is wider than the fasting one. A reading of 8.5
                // lights these cells, but as a fasting reading it would fall in the high-risk
                // band.
                normal_After_value.setBackgroundColor(this.activity.getResources().getColor(R.color.home_sugar));
                normal_After.setBackgroundColor(this.activity.getResources().getColor(R.color.home_sugar));
            } else if (BloodGlucoeValue_Float >= 10.0) {
                // 糖尿病
                BS_Title_HighRisk.setBackgroundColor(this.activity.getResources().getColor(R.color.home_sugar));
                HighRisk_After_Value.setBackgroundColor(this.activity.getResources().getColor(R.color.home_sugar));
                HighRisk_After.setBackgroundColor(this.activity.getResources().getColor(R.color.home_sugar));
            }
        }
    }

}
