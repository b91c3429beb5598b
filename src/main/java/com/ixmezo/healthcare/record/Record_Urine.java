/*
 * Shows the urine-routine results for the selected person over the last 60 days, as a table of up
 * to five measurement sessions. onCreate reads the user and relative identity from shared
 * preferences, loads the reference limits, and sends a QueryMeasureData request for ten urine
 * measure ids. The reply arrives in updateJsonResult, which merges consecutive entries sharing a
 * MeasureTime into one UrineRoutine each. DisplayView then rebuilds ValueLayout from that list,
 * writing one date row and ten measure rows per session. Every step communicates through instance
 * fields rather than return values.
 */
package com.ixmezo.healthcare.record;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ixmezo.healthcare.R;
import com.ixmezo.healthcare.common.OnJsonResultListener;
import com.ixmezo.healthcare.connectionAPI.GetUserDataAPI;
import com.ixmezo.healthcare.data.UrineRoutine;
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

public class Record_Urine extends AppCompatActivity implements OnJsonResultListener {

	private Util util;

	/**
	 * sp holds the logged-in user's data, sp_relative names whose records to show, and StandardSP
	 * holds reference limits stored per bucd, since its file name is built from User_Bucd.
	 */
	private SharedPreferences sp, sp_relative, StandardSP;

	private LinearLayout ValueLayout;

	private String User_PersonNo, User_Bucd, User_Sex, User_Age, User_Updid, User_RoleId, User_DeptId, RelativeNO,
			RelativeName, RelativeBucd;

	/**
	 * Only the width is used below, where it is split into three equal columns.
	 */
	private int Screen_Height, Screen_Width;
	private JSONObject jObject;

	/**
	 * MeasureTime_pre and MeasureTime_next hold the neighbouring entries' times, which mark where
	 * one session's group of results starts and ends.
	 */
	private String beginTime, endTime, tempMeasureDate, MeasureDate, Datestr, MeasureTime_pre, MeasureTime_next;

	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");

	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat MonthDateformatter = new SimpleDateFormat("MM/dd");

	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat Time_formatter = new SimpleDateFormat("HH:mm");

	/**
	 * Parses MeasureTime in replies and formats the query window, so server times must use this
	 * exact yyyy/MM/dd HH:mm pattern.
	 */
	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat Dateformatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");

	/**
	 * Scratch copies of one session's values and OverType flags, overwritten on each DisplayView
	 * iteration.
	 */
	private String Leukocyte_Value, Leukocyte_Abnormal, Proportion_Value, Proportion_Abnormal, Bilirubin_Value,
			Bilirubin_Abnormal, Protein_Value, Protein_Abnormal, Urobilinogen_Value, Urobilinogen_Abnormal,
			Glucose_Value, Glucose_Abnormal, OccultBlood_Value, OccultBlood_Abnormal, PH_Value, PH_Abnormal,
			Ketone_Value, Ketone_Abnormal, VitaminC_Value, VitaminC_Abnormal;

	/**
	 * The session currently being filled; it carries over between loop iterations in
	 * updateJsonResult until the next entry has a different time.
	 */
	private UrineRoutine tmpUrineroutine;

	private ArrayList<UrineRoutine> userUrineroutineList = new ArrayList<UrineRoutine>();

	/**
	 * Reference texts shown in the third column; only proportion and pH keep both a lower and an
	 * upper limit.
	 */
	private String Standard_Leukocyte_normal, Standard_Proportion_normal_h, Standard_Proportion_normal_l,
			Standard_Bilirubin_normal, Standard_Protein_normal, Standard_Urobilinogen_normal, Standard_Glucose_normal,
			Standard_OccultBlood_normal, Standard_PH_normal_h, Standard_PH_normal_l, Standard_Ketone_normal,
			Standard_VitaminC_normal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_urine);

		sp = getSharedPreferences("DATA", 0);
		User_PersonNo = sp.getString("userId", "");
		User_Bucd = sp.getString("bucd", "");
		User_Sex = sp.getString("Sex", "");
		User_Age = sp.getString("Age", "");
		User_Updid = sp.getString("Updid", "");
		User_RoleId = sp.getString("RoleId", "");
		User_DeptId = sp.getString("deptId", "");
		// Must be opened after User_Bucd is read, because the file name depends on it.
		StandardSP = getSharedPreferences("Standard_" + User_Bucd, 0);

		sp_relative = getSharedPreferences("RelativeDATA", 0);
		// When no relative is chosen, the logged-in user's own number is the default, so records
		// are queried for the user.
		RelativeNO = sp_relative.getString("RelativeNO", User_PersonNo);
		RelativeName = sp_relative.getString("RelativeName", "");
		// Takes the first four characters; a RelativeNO shorter than four characters, such as an
		// empty userId, throws StringIndexOutOfBoundsException here.
		RelativeBucd = RelativeNO.substring(0, 4);

		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		Datestr = formatter.format(curDate);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		Screen_Height = dm.heightPixels;
		Screen_Width = dm.widthPixels;

		util = new Util(this);

		// Init must run before any result arrives because DisplayView writes into ValueLayout, and
		// getStandard runs before the request so the limit fields are filled when the rows are
		// built.
		Init();
		Event();
		getStandard();
		getJsonData();
	}

	/**
	 * Each measure's limit is read from a key formed from ValueULimit_ or ValueLLimit_ plus a
	 * code; a missing key yields an empty string, so that cell is blank.
	 */
	private void getStandard() {
		Standard_Leukocyte_normal = StandardSP.getString("ValueULimit_M3505", "");
		Standard_Proportion_normal_h = StandardSP.getString("ValueULimit_M4401", "");
		Standard_Proportion_normal_l = StandardSP.getString("ValueLLimit_M4401", "");
		Standard_Bilirubin_normal = StandardSP.getString("ValueULimit_M4001", "");
		Standard_Protein_normal = StandardSP.getString("ValueULimit_M3707", "");
		Standard_Urobilinogen_normal = StandardSP.getString("ValueULimit_M3601", "");
		Standard_Glucose_normal = StandardSP.getString("ValueULimit_M4101", "");
		Standard_OccultBlood_normal = StandardSP.getString("ValueULimit_M3804", "");
		Standard_PH_normal_h = StandardSP.getString("ValueULimit_M4301", "");
		Standard_PH_normal_l = StandardSP.getString("ValueLLimit_M4301", "");
		Standard_Ketone_normal = StandardSP.getString("ValueULimit_M3905", "");
		Standard_VitaminC_normal = StandardSP.getString("ValueULimit_M4201", "");
	}

	/**
	 * Sets up the toolbar with an up arrow and a blank title, and caches the container that
	 * DisplayView fills.
	 */
	private void Init() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		TextView toolbar_title = (TextView) findViewById(R.id.toolbar_title);
		toolbar_title.setText(" ");
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		ValueLayout = (LinearLayout) findViewById(R.id.ValueLayout);

	}

	private void Event() {
	}

	/**
	 * The up arrow finishes the activity; every item, including home, still passes to the
	 * superclass.
	 */
	public boolean onOptionsItemSelected(MenuItem Item) {
		switch (Item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(Item);
	}

	/**
	 * Builds a request for the last 60 days of the ten urine measures and hands it to
	 * GetUserDataAPI with this activity as the result listener.
	 */
	private void getJsonData() {
		Calendar ca = Calendar.getInstance();
		// 结束日期
		Date tmp_endTime = ca.getTime();
		// The window ends at the current minute and starts exactly 60 days earlier at the same
		// clock time, both in yyyy/MM/dd HH:mm.
		endTime = Dateformatter.format(tmp_endTime);

		// 开始日期,通过Calendar设置推算日期
		ca.add(Calendar.DATE, -60);
		Date tmp_beginTime = ca.getTime();
		beginTime = Dateformatter.format(tmp_beginTime);

		JsonUtil jsonUtil = new JsonUtil();
		JSONObject jsObject = null;
		JSONArray jsArray = new JSONArray();
		try {

			// Each measure is requested as its own {"MeasureId": id} object; the ids M35 to M44
			// match the branches in updateJsonResult.
			jsObject = new JSONObject();
			jsObject.put("MeasureId", "M35");// 白细胞
			jsArray.put(jsObject);
			jsObject = new JSONObject();
			jsObject.put("MeasureId", "M36");// 尿胆原
			jsArray.put(jsObject);

			jsObject = new JSONObject();
			jsObject.put("MeasureId", "M37");// 蛋白质
			jsArray.put(jsObject);

			jsObject = new JSONObject();
			jsObject.put("MeasureId", "M38");// 潜血
			jsArray.put(jsObject);

			jsObject = new JSONObject();
			jsObject.put("MeasureId", "M39");// 酮体
			jsArray.put(jsObject);

			jsObject = new JSONObject();
			jsObject.put("MeasureId", "M40");// 胆红素
			jsArray.put(jsObject);

			jsObject = new JSONObject();
			jsObject.put("MeasureId", "M41");// 尿糖
			jsArray.put(jsObject);

			jsObject = new JSONObject();
			jsObject.put("MeasureId", "M42");// 维C
			jsArray.put(jsObject);

			jsObject = new JSONObject();
			jsObject.put("MeasureId", "M43");// 尿PH
			jsArray.put(jsObject);

			jsObject = new JSONObject();
			jsObject.put("MeasureId", "M44");// 尿比重
			jsArray.put(jsObject);

		} catch (JSONException e) {
			// A JSONException here stops adding ids, but the request is still sent with the ids
			// already in the array.
			e.printStackTrace();
		}
		// JsonUtil wraps the person, window and id array into the request text sent under the
		// connection name "QueryMeasureData".
		String TmpJsonArray = jsonUtil.QueryMeasureData(RelativeNO, beginTime, endTime, jsArray);
		GetUserDataAPI getJSONData = new GetUserDataAPI(Record_Urine.this);
		getJSONData.execute("QueryMeasureData", TmpJsonArray);
	}

	@Override
	public void updateJsonResult(String connectionName, String resultJASONString) {
		// Clearing first means a new reply replaces the old sessions instead of adding to them.
		userUrineroutineList.clear();
		JSONArray jsonArray = null;

		try {
			jObject = new JSONObject(resultJASONString);
			// Only result code A01 fills the list; any other code leaves it empty, yet DisplayView
			// still runs and clears the screen.
			if (jObject.getString("Result").equals("A01")) {
				jsonArray = jObject.getJSONArray("List");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject tmp_object = jsonArray.getJSONObject(i);
					String MeasureID = tmp_object.getString("MeasureID");
					String MeasureTime = tmp_object.getString("MeasureTime");
					String MeaValue = tmp_object.getString("MeaValue");
					String OverType = tmp_object.getString("OverType");
					Date date = null;
					try {
						// A time that fails to parse leaves date null, and formatter.format(date)
						// below then throws a NullPointerException, which the JSONException
						// handler does not catch.
						date = Dateformatter.parse(MeasureTime);
					} catch (ParseException e) {
						e.printStackTrace();
					}

					// Grouping assumes the server returns entries with equal MeasureTime next to
					// each other, since only the immediate neighbours are compared.
					if (i != 0) {
						JSONObject P_object = jsonArray.getJSONObject(i - 1);
						MeasureTime_pre = P_object.getString("MeasureTime");
					} else {
						MeasureTime_pre = "";
					}

					// A time different from the previous entry's starts a new session. For times
					// [T1, T1, T2], index 0 creates A, index 1 reuses A, and index 2 creates B.
					if (!MeasureTime_pre.equals(MeasureTime)) {
						// Only the day is kept as the label, so two sessions on the same day show
						// the same date.
						tempMeasureDate = formatter.format(date);
						tmpUrineroutine = new UrineRoutine();
						tmpUrineroutine.setMeasureDate(tempMeasureDate);

					}

					// Each id fills one measure of the current session; an unknown id is ignored,
					// and a repeated id in one session overwrites the earlier value.
					if (MeasureID.equals("M35")) {
						tmpUrineroutine.setLeukocyte(MeaValue);
						tmpUrineroutine.setLeukocyteOverType(OverType);
					} else if (MeasureID.equals("M36")) {
						tmpUrineroutine.setUrobilinogen(MeaValue);
						tmpUrineroutine.setUrobilinogenOverType(OverType);
					} else if (MeasureID.equals("M37")) {
						tmpUrineroutine.setProtein(MeaValue);
						tmpUrineroutine.setProteinOverType(OverType);
					} else if (MeasureID.equals("M38")) {
						tmpUrineroutine.setOccultBlood(MeaValue);
						tmpUrineroutine.setOccultBloodOverType(OverType);
					} else if (MeasureID.equals("M39")) {
						tmpUrineroutine.setKetone(MeaValue);
						tmpUrineroutine.setKetoneOverType(OverType);
					} else if (MeasureID.equals("M40")) {
						tmpUrineroutine.setBilirubin(MeaValue);
						tmpUrineroutine.setBilirubinOverType(OverType);
					} else if (MeasureID.equals("M41")) {
						tmpUrineroutine.setGlucose(MeaValue);
						tmpUrineroutine.setGlucoseOverType(OverType);
					} else if (MeasureID.equals("M42")) {
						tmpUrineroutine.setVitaminC(MeaValue);
						tmpUrineroutine.setVitaminCOverType(OverType);
					} else if (MeasureID.equals("M43")) {
						tmpUrineroutine.setPH(MeaValue);
						tmpUrineroutine.setPHOverType(OverType);
					} else if (MeasureID.equals("M44")) {
						tmpUrineroutine.setProportion(MeaValue);
						tmpUrineroutine.setProportionOverType(OverType);
					}

					// A session is added once the next entry has a different time, or at the last
					// entry. For [T1, T1, T2], A is added at index 1 and B at index 2, giving two
					// sessions.
					if (i < jsonArray.length() - 1) {
						JSONObject N_object = jsonArray.getJSONObject(i + 1);
						MeasureTime_next = N_object.getString("MeasureTime");

						// 有不同的測量日期，代表前一個日期已全部搜尋完畢。
						if (!MeasureTime_next.equals(MeasureTime)) {
							userUrineroutineList.add(tmpUrineroutine);
						}
					} else {
						userUrineroutineList.add(tmpUrineroutine);
					}
				}

			}
			// Only reached when parsing finishes; a JSONException from a missing key skips it, so
			// the earlier views stay on screen.
			DisplayView();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds the table from userUrineroutineList. Each session adds one date row followed by ten
	 * rows of label, value and reference, each cell a third of the screen wide. On a 1080-pixel
	 * screen each cell is 360 pixels.
	 */
	private void DisplayView() {

		// Removing the old rows keeps repeated replies from stacking tables.
		ValueLayout.removeAllViews();
		for (int i = 0; i < userUrineroutineList.size(); i++) {
			// Only the first five sessions in server order are drawn; later ones are parsed but
			// not shown.
			if (i < 5) {
				final TableRow tableRow = new TableRow(this);
				// Only the date row gets vertical padding, which separates one session from the
				// next.
				tableRow.setPadding(0, 20, 0, 20);

				final TableRow tableRow1 = new TableRow(this);

				final TableRow tableRow2 = new TableRow(this);

				final TableRow tableRow3 = new TableRow(this);

				final TableRow tableRow4 = new TableRow(this);

				final TableRow tableRow5 = new TableRow(this);

				final TableRow tableRow6 = new TableRow(this);

				final TableRow tableRow7 = new TableRow(this);

				final TableRow tableRow8 = new TableRow(this);

				final TableRow tableRow9 = new TableRow(this);

				final TableRow tableRow10 = new TableRow(this);

				MeasureDate = userUrineroutineList.get(i).getMeasureDate();

				Leukocyte_Value = userUrineroutineList.get(i).getLeukocyte(); // 白血球
				Leukocyte_Abnormal = userUrineroutineList.get(i).getLeukocyteOverType();

				Proportion_Value = userUrineroutineList.get(i).getProportion(); // 比重
				Proportion_Abnormal = userUrineroutineList.get(i).getProportionOverType();

				Bilirubin_Value = userUrineroutineList.get(i).getBilirubin(); // 膽紅
				Bilirubin_Abnormal = userUrineroutineList.get(i).getBilirubinOverType();

				Protein_Value = userUrineroutineList.get(i).getProtein(); // 蛋白質
				Protein_Abnormal = userUrineroutineList.get(i).getProteinOverType();

				Urobilinogen_Value = userUrineroutineList.get(i).getUrobilinogen(); // 尿膽原
				Urobilinogen_Abnormal = userUrineroutineList.get(i).getUrobilinogenOverType();

				Glucose_Value = userUrineroutineList.get(i).getGlucose(); // 葡萄糖
				Glucose_Abnormal = userUrineroutineList.get(i).getGlucoseOverType();

				OccultBlood_Value = userUrineroutineList.get(i).getOccultBlood(); // 潛血
				OccultBlood_Abnormal = userUrineroutineList.get(i).getOccultBloodOverType();

				PH_Value = userUrineroutineList.get(i).getPH(); // PH
				PH_Abnormal = userUrineroutineList.get(i).getPHOverType();

				Ketone_Value = userUrineroutineList.get(i).getKetone(); // 酮體
				Ketone_Abnormal = userUrineroutineList.get(i).getKetoneOverType();

				VitaminC_Value = userUrineroutineList.get(i).getVitaminC(); // 維他命C
				VitaminC_Abnormal = userUrineroutineList.get(i).getVitaminCOverType();

				// The date row and the label cells pass "M" as the last argument, while value and
				// reference cells pass the measure's OverType.
				util.setView(this, tableRow, MeasureDate, (Screen_Width / 3), 0, -1, "M");
				ValueLayout.addView(tableRow, new TableLayout.LayoutParams());

				util.setView(this, tableRow1, getResources().getString(R.string.HealthRecordUrineRoutine_Leukocyte),
						(Screen_Width / 3), 0, -1, "M");
				util.setView(this, tableRow1, Leukocyte_Value, (Screen_Width / 3), 0, -1,
						Leukocyte_Abnormal);
				// The reference cell uses the same OverType as the value, so the two cells get the
				// same flag.
				util.setView(this, tableRow1, Standard_Leukocyte_normal, (Screen_Width / 3), 0, -1,
						Leukocyte_Abnormal);

				ValueLayout.addView(tableRow1, new TableLayout.LayoutParams());

				util.setView(this, tableRow2, getResources().getString(R.string.HealthRecordUrineRoutine_Proportion),
						(Screen_Width / 3), 0, -1, "M");
				util.setView(this, tableRow2, Proportion_Value, (Screen_Width / 3), 0, -1, Proportion_Abnormal);
				// Range measures show "low~high"; if both limits are missing the cell shows just
				// "~".
				util.setView(this, tableRow2, Standard_Proportion_normal_l + "~" + Standard_Proportion_normal_h,
						(Screen_Width / 3), 0, -1, Proportion_Abnormal);

				ValueLayout.addView(tableRow2, new TableLayout.LayoutParams());

				util.setView(this, tableRow3, getResources().getString(R.string.HealthRecordUrineRoutine_Bilirubin),
						(Screen_Width / 3), 0, -1, "M");
				util.setView(this, tableRow3, Bilirubin_Value, (Screen_Width / 3), 0, -1, Bilirubin_Abnormal);
				util.setView(this, tableRow3, Standard_Bilirubin_normal, (Screen_Width / 3), 0, -1,
						Bilirubin_Abnormal);
				ValueLayout.addView(tableRow3, new TableLayout.LayoutParams());

				util.setView(this, tableRow4, getResources().getString(R.string.HealthRecordUrineRoutine_Protein),
						(Screen_Width / 3), 0, -1, "M");
				util.setView(this, tableRow4, Protein_Value, (Screen_Width / 3), 0, -1, Protein_Abnormal);
				util.setView(this, tableRow4, Standard_Protein_normal, (Screen_Width / 3), 0, -1,
						Protein_Abnormal);

				ValueLayout.addView(tableRow4, new TableLayout.LayoutParams());

				util.setView(this, tableRow5, getResources().getString(R.string.HealthRecordUrineRoutine_Urobilinogen),
						(Screen_Width / 3), 0, -1, "M");
				util.setView(this, tableRow5, Urobilinogen_Value, (Screen_Width / 3), 0, -1,
						Urobilinogen_Abnormal);
				util.setView(this, tableRow5, Standard_Urobilinogen_normal, (Screen_Width / 3), 0, -1,
						Urobilinogen_Abnormal);

				ValueLayout.addView(tableRow5, new TableLayout.LayoutParams());

				util.setView(this, tableRow6, getResources().getString(R.string.HealthRecordUrineRoutine_Glucose),
						(Screen_Width / 3), 0, -1, "M");
				util.setView(this, tableRow6, Glucose_Value, (Screen_Width / 3), 0, -1, Glucose_Abnormal);
				util.setView(this, tableRow6, Standard_Glucose_normal, (Screen_Width / 3), 0, -1, Glucose_Abnormal);

				ValueLayout.addView(tableRow6, new TableLayout.LayoutParams());

				util.setView(this, tableRow7, getResources().getString(R.string.HealthRecordUrineRoutine_OccultBlood),
						(Screen_Width / 3), 0, -1, "M");
				util.setView(this, tableRow7, OccultBlood_Value, (Screen_Width / 3), 0, -1, OccultBlood_Abnormal);
				util.setView(this, tableRow7, Standard_OccultBlood_normal, (Screen_Width / 3), 0, -1,
						OccultBlood_Abnormal);
				ValueLayout.addView(tableRow7, new TableLayout.LayoutParams());

				util.setView(this, tableRow8, getResources().getString(R.string.HealthRecordUrineRoutine_PH),
						(Screen_Width / 3), 0, -1, "M");
				util.setView(this, tableRow8, PH_Value, (Screen_Width / 3), 0, -1, PH_Abnormal);
				// pH, like proportion, joins lower and upper limits into one range string.
				util.setView(this, tableRow8, Standard_PH_normal_l + "~" + Standard_PH_normal_h, (Screen_Width / 3), 0,
						-1, PH_Abnormal);
				ValueLayout.addView(tableRow8, new TableLayout.LayoutParams());

				util.setView(this, tableRow9, getResources().getString(R.string.HealthRecordUrineRoutine_Ketone),
						(Screen_Width / 3), 0, -1, "M");
				util.setView(this, tableRow9, Ketone_Value, (Screen_Width / 3), 0, -1, Ketone_Abnormal);
				util.setView(this, tableRow9, Standard_Ketone_normal, (Screen_Width / 3), 0, -1, Ketone_Abnormal);
				ValueLayout.addView(tableRow9, new TableLayout.LayoutParams());

				util.setView(this, tableRow10, getResources().getString(R.string.HealthRecordUrineRoutine_VitaminC),
						(Screen_Width / 3), 0, -1, "M");
				util.setView(this, tableRow10, VitaminC_Value, (Screen_Width / 3), 0, -1, VitaminC_Abnormal);
				util.setView(this, tableRow10, Standard_VitaminC_normal, (Screen_Width / 3), 0, -1,
						VitaminC_Abnormal);
				ValueLayout.addView(tableRow10, new TableLayout.LayoutParams());

			}

		}
	}
}
