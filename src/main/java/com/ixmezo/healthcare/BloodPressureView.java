/*
 * Classifies a blood pressure reading against per-user limits kept in SharedPreferences and marks
 * the result in a two-column table and a pulse bar. The constructor binds the table views and then
 * loads the limits, writing each band's range into its cell, so the views must exist first. range
 * parses a reading, highlights at most one systolic row and one diastolic row, and records the
 * level of each. getTitle, called after range, turns the higher of the two levels into a title
 * string.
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

public class BloodPressureView {

	// instance
	private final FragmentActivity fragmentActivity;
	private final View homeView;
	/**
	 * Opens the preferences file named "Standard_" plus the "bucd" value from the "DATA"
	 * preferences, so each value of that key reads its own set of limits.
	 */
	private final SharedPreferences StandardSP;

	private SegmentedBarView Barview_Presure;
	private TextView Table_Systolic_Lowbloodpressure, Table_Systolic_Normalbloodpressure, Table_Systolic_Level1bloodpressure, Table_Systolic_Level2bloodpressure, Table_Systolic_Level3bloodpressure,
			Table_Diastolic_Lowbloodpressure, Table_Diastolic_Normalbloodpressure, Table_Diastolic_Level1bloodpressure, Table_Diastolic_Level2bloodpressure, Table_Diastolic_Level3bloodpressure;

	// 輸入值
	private int SystolicValue, DiastolicValue;

	// 血壓階級
	private static final int LOW = 0;
	/**
	 * Levels rise with severity. getTitle relies on this order when it keeps the larger of the two
	 * tags.
	 */
	private static final int NORMAL = 1;
	private static final int LEVEL1 = 2;
	private static final int LEVEL2 = 3;
	private static final int LEVEL3 = 4;

	// 變數
	private int BloodPressureTitleTag;
	/**
	 * Both tags start at 0, which equals LOW, so calling getTitle before any range call reports
	 * low blood pressure. A reading that matches no band leaves the previous tag in place.
	 */
	private int SystolicTitleTag, DiastolicTitleTag;
	
	// 標準值
	private int Standard_NormalSystolic_ValueULimit, Standard_LowSystolic_ValueULimit, Standard_LV1Systolic_ValueULimit,
	Standard_LV2Systolic_ValueULimit, Standard_LV3Systolic_ValueULimit, Standard_NormalSystolic_ValueLLimit, Standard_LV1Systolic_ValueLLimit,
	Standard_LV2Systolic_ValueLLimit, Standard_LV3Systolic_ValueLLimit;
	private int Standard_NormalDiastolic_ValueULimit, Standard_LowDiastolic_ValueULimit, Standard_LV1Diastolic_ValueULimit,
	Standard_LV2Diastolic_ValueULimit, Standard_LV3Diastolic_ValueULimit, Standard_NormalDiastolic_ValueLLimit, Standard_LV1Diastolic_ValueLLimit,
	Standard_LV2Diastolic_ValueLLimit, Standard_LV3Diastolic_ValueLLimit;
	/**
	 * Pulse limits are not shown in the table. range uses them only as segment edges on the bar.
	 */
	private int Standard_NormalPulse_ValueULimit, Standard_NormalPulse_ValueLLimit;



	public BloodPressureView(final FragmentActivity fragmentActivity, final View homeView) {
		this.fragmentActivity = fragmentActivity;
		this.homeView = homeView;
		this.StandardSP = fragmentActivity.getSharedPreferences("Standard_" + fragmentActivity.getSharedPreferences("DATA", 0).getString("bucd", ""), 0);

		// findViews_BloodPressure must run first, because getStandard writes each range into the
		// table cells it binds.
		this.findViews_BloodPressure();
		this.getStandard();
	}

	// ***********************************************
	// 判斷血壓標準值
	// ***********************************************

	private void findViews_BloodPressure() {

		Barview_Presure = (SegmentedBarView) homeView.findViewById(R.id.barview_presure);

		Table_Systolic_Lowbloodpressure = (TextView) homeView.findViewById(R.id.table_systolic_Lowbloodpressure);
		Table_Systolic_Normalbloodpressure = (TextView) homeView.findViewById(R.id.table_systolic_Normalbloodpressure);
		Table_Systolic_Level1bloodpressure = (TextView) homeView.findViewById(R.id.table_systolic_Level1bloodpressure);
		Table_Systolic_Level2bloodpressure = (TextView) homeView.findViewById(R.id.table_systolic_Level2bloodpressure);
		Table_Systolic_Level3bloodpressure = (TextView) homeView.findViewById(R.id.table_systolic_Level3bloodpressure);

		Table_Diastolic_Lowbloodpressure = (TextView) homeView.findViewById(R.id.table_diastolic_Lowbloodpressure);
		Table_Diastolic_Normalbloodpressure = (TextView) homeView.findViewById(R.id.table_diastolic_Normalbloodpressure);
		Table_Diastolic_Level1bloodpressure = (TextView) homeView.findViewById(R.id.table_diastolic_Level1bloodpressure);
		Table_Diastolic_Level2bloodpressure = (TextView) homeView.findViewById(R.id.table_diastolic_Level2bloodpressure);
		Table_Diastolic_Level3bloodpressure = (TextView) homeView.findViewById(R.id.table_diastolic_Level3bloodpressure);
	}

	
	private void getStandard() {

		// Each limit is stored as text under a key ending in a group code: G00101xx for systolic,
		// G00102xx for diastolic and G00103xx for pulse. Within a group, 01 is normal, 02 to 04
		// are levels one to three, and 05 is low. A missing key reads as 0, and a stored value
		// that is not an integer makes parseInt throw.
		Standard_LowSystolic_ValueULimit = Integer.parseInt(StandardSP.getString("ValueULimit_G0010105", "0"));
		// The low band has only an upper limit, so its cell shows "＜" followed by that limit. The
		// other cells show lower~upper, for example "90~139".
		Table_Systolic_Lowbloodpressure.setText("＜" + Standard_LowSystolic_ValueULimit);
		Standard_NormalSystolic_ValueULimit = Integer.parseInt(StandardSP.getString("ValueULimit_G0010101", "0"));
		Standard_NormalSystolic_ValueLLimit = Integer.parseInt(StandardSP.getString("ValueLLimit_G0010101", "0"));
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

		// Diastolic limits follow the same key pattern and fill the second table column.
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
		
		// Pulse limits are only read here. range turns them into segment edges.
		Standard_NormalPulse_ValueULimit = Integer.parseInt(StandardSP.getString("ValueULimit_G0010301", "0"));
		Standard_NormalPulse_ValueLLimit = Integer.parseInt(StandardSP.getString("ValueLLimit_G0010301", "0"));	
		
	}

	/**
	 * All three arguments must be numeric strings, or parsing throws. Each call first clears the
	 * rows the last call highlighted.
	 */
	public void range(String Systolic, String Diastolic, String Pulse) {
		for (TextView row : new TextView[]{Table_Systolic_Lowbloodpressure, Table_Systolic_Normalbloodpressure,
				Table_Systolic_Level1bloodpressure, Table_Systolic_Level2bloodpressure, Table_Systolic_Level3bloodpressure,
				Table_Diastolic_Lowbloodpressure, Table_Diastolic_Normalbloodpressure, Table_Diastolic_Level1bloodpressure,
				Table_Diastolic_Level2bloodpressure, Table_Diastolic_Level3bloodpressure}) {
			row.setBackgroundColor(Color.TRANSPARENT);
		}

		/* 收縮壓 */
		SystolicValue = Integer.parseInt(Systolic);
		// Checks run in order and the first match wins. The low band ends below its upper limit;
		// the other bands include both limits, as the table shows them: with a level-1 range of
		// 140~159, readings of 140 and 159 are level 1.
		if (SystolicValue < Standard_LowSystolic_ValueULimit) {
			// With a low limit of 90, a systolic reading of 85 lands here and sets the tag to LOW.
			Table_Systolic_Lowbloodpressure.setBackgroundColor(fragmentActivity.getResources().getColor(R.color.gery));
			SystolicTitleTag = LOW;

		} else if (SystolicValue >= Standard_NormalSystolic_ValueLLimit && SystolicValue <= Standard_NormalSystolic_ValueULimit) {
			// When the stored limits leave a gap, for example normal ending at 139 and level 1
			// starting at 141, a reading of 140 matches no branch. It highlights no row and keeps
			// the old tag.
			Table_Systolic_Normalbloodpressure.setBackgroundColor(fragmentActivity.getResources().getColor(R.color.gery));
			SystolicTitleTag = NORMAL;

		} else if (SystolicValue >= Standard_LV1Systolic_ValueLLimit && SystolicValue <= Standard_LV1Systolic_ValueULimit) {
			Table_Systolic_Level1bloodpressure.setBackgroundColor(fragmentActivity.getResources().getColor(R.color.gery));
			SystolicTitleTag = LEVEL1;

		} else if (SystolicValue >= Standard_LV2Systolic_ValueLLimit && SystolicValue <= Standard_LV2Systolic_ValueULimit) {
			Table_Systolic_Level2bloodpressure.setBackgroundColor(fragmentActivity.getResources().getColor(R.color.gery));
			SystolicTitleTag = LEVEL2;

		} else if (SystolicValue >= Standard_LV3Systolic_ValueLLimit && SystolicValue <= Standard_LV3Systolic_ValueULimit) {
			Table_Systolic_Level3bloodpressure.setBackgroundColor(fragmentActivity.getResources().getColor(R.color.gery));
			// With no stored limits, every bound is 0, so any positive reading matches no band.
			SystolicTitleTag = LEVEL3;

		}

		/* 舒張壓 */
		DiastolicValue = Integer.parseInt(Diastolic);
		// Same rules as for systolic: the first match wins, the bands include their limits, and
		// the tag stays unchanged when nothing matches.
		if (DiastolicValue < Standard_LowDiastolic_ValueULimit) {
			// Diastolic and systolic readings are classified independently, so the two columns can
			// light rows at different levels, for example level 2 systolic with normal diastolic.
			Table_Diastolic_Lowbloodpressure.setBackgroundColor(fragmentActivity.getResources().getColor(R.color.gery));
			DiastolicTitleTag = LOW;

		} else if (DiastolicValue >= Standard_NormalDiastolic_ValueLLimit && DiastolicValue <= Standard_NormalDiastolic_ValueULimit) {
			Table_Diastolic_Normalbloodpressure.setBackgroundColor(fragmentActivity.getResources().getColor(R.color.gery));
			DiastolicTitleTag = NORMAL;

		} else if (DiastolicValue >= Standard_LV1Diastolic_ValueLLimit && DiastolicValue <= Standard_LV1Diastolic_ValueULimit) {
			Table_Diastolic_Level1bloodpressure.setBackgroundColor(fragmentActivity.getResources().getColor(R.color.gery));
			DiastolicTitleTag = LEVEL1;

		} else if (DiastolicValue >= Standard_LV2Diastolic_ValueLLimit && DiastolicValue <= Standard_LV2Diastolic_ValueULimit) {
			Table_Diastolic_Level2bloodpressure.setBackgroundColor(fragmentActivity.getResources().getColor(R.color.gery));
			DiastolicTitleTag = LEVEL2;

		} else if (DiastolicValue >= Standard_LV3Diastolic_ValueLLimit && DiastolicValue <= Standard_LV3Diastolic_ValueULimit) {
			Table_Diastolic_Level3bloodpressure.setBackgroundColor(fragmentActivity.getResources().getColor(R.color.gery));
			DiastolicTitleTag = LEVEL3;

		}

		/* 脈搏 */
		List<Segment> list = new ArrayList<Segment>();
		// Three segments cover 0 up to the lower limit, the normal range, and the upper limit up
		// to 200. With limits of 60 and 100, a pulse of 72 falls in the middle, unlabelled
		// segment.
		list.add(new Segment(0, Standard_NormalPulse_ValueLLimit, "心律过缓", Color.parseColor("#0066FF")));
		list.add(new Segment(Standard_NormalPulse_ValueLLimit, Standard_NormalPulse_ValueULimit, "", Color.parseColor("#00AAAA")));
		list.add(new Segment(Standard_NormalPulse_ValueULimit, 200, "心律过速", Color.parseColor("#EF3D2F")));

		Barview_Presure.setSegmentTextSize(30);
		Barview_Presure.setDescriptionTextSize(30);
		Barview_Presure.setValueTextSize(30);
		// Float.valueOf throws NumberFormatException for non-numeric pulse text. By that point
		// both table columns have already been highlighted.
		Barview_Presure.setValue(Float.valueOf(Pulse));
		Barview_Presure.setSegments(list);
	}
	
	/**
	 * Uses the tags from the latest range call and keeps only the more severe of the two. For
	 * example, systolic LEVEL2 (3) with diastolic NORMAL (1) gives the level-two title. Because
	 * LOW ranks below NORMAL, a low reading paired with a normal one yields the normal title.
	 */
	public String getTitle(){
		
		String Title = null;
		
		// On a tie the diastolic tag is taken, which has the same value.
		if(SystolicTitleTag > DiastolicTitleTag) {
			BloodPressureTitleTag = SystolicTitleTag;
			
		} else {
			BloodPressureTitleTag = DiastolicTitleTag;
			
		}
		
		// The tags are only ever set to one of the five constants, so each call returns one of the
		// five titles.
		switch (BloodPressureTitleTag) {
		case LOW:
			Title = "低血壓";
			break;
			
		case NORMAL:
			Title = "正常血壓";
			break;
			
		case LEVEL1:
			Title = "一級高血壓";
			break;
			
		case LEVEL2:
			Title = "二級高血壓";
			break;
			
		case LEVEL3:
			Title = "三級高血壓";
			break;
			
		default:
			break;
		}
		
		return Title;
	}
	
}
