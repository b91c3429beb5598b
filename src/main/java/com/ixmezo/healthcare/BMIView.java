/*
 * Holds a segmented bar view for BMI tied to a home view. The constructor opens the standards
 * preferences named after the "bucd" entry, as BMIActivity does, and then runs findViews before
 * getStandard.
 */
package com.ixmezo.healthcare;

import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import mobi.gspd.segmentedbarview.SegmentedBarView;

public class BMIView {

    private SegmentedBarView Barview_BMI;
    private final FragmentActivity fragmentActivity;
    private final View homeView;
    private final SharedPreferences StandardSP;


    public BMIView(FragmentActivity fragmentActivity, View homeView) {
        this.fragmentActivity = fragmentActivity;
        this.homeView = homeView;

        SharedPreferences DataSP = fragmentActivity.getSharedPreferences("DATA", 0) ;
        String bucd  = DataSP.getString("bucd", "") ;
        // Every "bucd" value maps to its own "Standard_" preferences file, and mode 0 keeps it
        // private.
        StandardSP = fragmentActivity.getSharedPreferences("Standard_" + bucd ,0) ;

        findViews();
        getStandard();

    }

    private void findViews()
    {
    }

    private void getStandard(){
    }


}
