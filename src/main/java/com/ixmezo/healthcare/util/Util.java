/*
 * Gathers app-wide helpers: day differences between dates, colored table cells, labels for
 * measurement codes, line chart styling, hex parsing, number formatting, package and service
 * checks, and loading and alert dialogs. The dialog methods use the Context given to the
 * constructor. Each dismiss method works on the dialog its matching show method stored, so show
 * must come first. The Bluetooth and data dialogs are held in static fields and shared by every
 * instance. The login, update and upload dialogs belong to one instance.
 */
package com.ixmezo.healthcare.util;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.ixmezo.healthcare.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class Util {

	/**
	 * Leaves ctx null, so only helpers that don't touch ctx work on such an instance.
	 */
	public Util() {

	}

	/**
	 * Message codes for the upload dialog's handler: SHOW opens the dialog, HIDE dismisses it.
	 */
	private static final int SHOW = 0;
	private static final int HIDE = 1;
	/**
	 * Kept between calls, so daysBetween returns the previous result when parsing fails (0 on a
	 * new instance).
	 */
	private long between_days;
	private Context ctx;
	/**
	 * Static, so a dialog shown through one Util instance can be dismissed through another, and a
	 * second show replaces the stored dialog.
	 */
	private static ProgressDialog BT_ProgressDialog;
	private static ProgressDialog Data_ProgressDialog;
	private String alertDialogErrMsg;
	private Handler handler;
	private ProgressDialog mLoginProgressDialog, mProgressDialog,
			mUploadProgressDialog;

	private String STR;

	public Util(Context ctx) {
		this.ctx = ctx;
	}

	/**
	 * Description：取得日期格式並計算兩個日期的天數
	 * 
	 * @param date1
	 *            、date2
	 * @return 兩個日期的天數
	 */
	public int daysBetween(String date1, String date2) {
		// Both dates are parsed in UTC, so no daylight saving shift breaks whole days; dates a
		// week apart give 7, and a date2 earlier than date1 gives a negative count.
		SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy/MM/dd");
		myFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		Calendar cal = Calendar.getInstance();
		try {
			cal.setTime(myFormatter.parse(date1));
			long time1 = cal.getTimeInMillis();
			cal.setTime(myFormatter.parse(date2));
			long time2 = cal.getTimeInMillis();
			between_days = (time2 - time1) / (1000 * 3600 * 24);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return Integer.parseInt(String.valueOf(between_days));
	}

	/**
	 * Adds one centered cell to the row. A flag of H makes it white on red, L makes it white on
	 * blue, and any other value keeps the given background with black text. A null flag throws
	 * NullPointerException.
	 */
	public void setView(Context context, TableRow rowList, String values,
			int width_size, int padding_size, int colors, String StringList) {
		TextView txvValue = new TextView(context);
		txvValue.setPadding(padding_size, padding_size, padding_size,
				padding_size);
		txvValue.setWidth(width_size);
		txvValue.setText(values);
		txvValue.setTextSize(21);
		txvValue.setGravity(Gravity.CENTER);
		txvValue.setTextColor(context.getResources().getColor(
				R.color.black));
		txvValue.setBackgroundColor(colors);
		TableRow.LayoutParams paramsUF = new TableRow.LayoutParams(
				TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
		paramsUF.setMargins(1, 1, 1, 1);
		rowList.addView(txvValue, paramsUF);
		if (StringList.equals("H")) {
			txvValue.setBackgroundColor(context.getResources().getColor(
					R.color.red));
			txvValue.setTextColor(context.getResources().getColor(
					R.color.white));
		} else if (StringList.equals("L")) {
			txvValue.setBackgroundColor(context.getResources().getColor(
					R.color.blue));
			txvValue.setTextColor(context.getResources().getColor(
					R.color.white));
		}

	}

	/**
	 * Maps a measurement time code to its label. An unknown code returns the label from this
	 * instance's previous call, or null on the first call.
	 */
	public String MeasureIDtoStr(String M) {
		switch (M) {
		case "M02":
			STR = "空腹";
			break;
		case "M09":
			STR = "早餐前";
			break;
		case "M10":
			STR = "早餐后";
			break;
		case "M11":
			STR = "午餐前";
			break;
		case "M12":
			STR = "午餐后";
			break;
		case "M13":
			STR = "晚餐前";
			break;
		case "M14":
			STR = "晚餐后";
			break;
		case "M08":
			STR = "睡前";
			break;
		case "M15":
			STR = "随机";
			break;
		}
		return STR;
	}

	public void settingLineDataSet(LineDataSet dataSet, int color) {
		dataSet.setDrawIcons(false);
		dataSet.setColor(color);
		dataSet.setCircleColor(color);

		dataSet.setLineWidth(2f);
		dataSet.setCircleRadius(4f);
		dataSet.setDrawCircleHole(false);

		// A value text size of 0 hides the value labels on points; the legend form is drawn
		// dashed, 10 on and 5 off.
		dataSet.setValueTextSize(0f);
		dataSet.setDrawFilled(false);
		dataSet.setFormLineWidth(1f);
		dataSet.setFormLineDashEffect(new DashPathEffect(new float[] { 10f,
				5f }, 0f));
		dataSet.setFormSize(15.f);

		if (Utils.getSDKInt() < 18) {
			dataSet.setFillColor(Color.BLACK);
		}
	}


	/**
	 * Description：開啟藍芽讀取視窗
	 * 
	 */
	public void Show_BTConnect_ProgressDialog() {
		// Requires ctx; an instance built with the no-arg constructor fails here.
		BT_ProgressDialog = ProgressDialog.show(
				ctx,
				ctx.getString(R.string.title_bluetoothconnetct),// title
				ctx.getResources().getString(R.string.title_bluetoothwait),
				// message
				true);// indeterminate
	}

	/**
	 * Description：關閉藍芽讀取視窗
	 * 
	 */
	public void Dismiss_BTConnect_ProgressDialog() {
		BT_ProgressDialog.dismiss();
	}

	/**
	 * Description：開啟資料讀取視窗
	 * 
	 */
	public void Show_DataConnect_ProgressDialog() {
		Data_ProgressDialog = ProgressDialog.show(
				ctx,
				ctx.getResources().getString(R.string.title_datatoothconnetct),// title
				ctx.getResources().getString(R.string.title_bluetoothwait),
				// message
				true);// indeterminate
	}

	/**
	 * Description：關閉資料讀取視窗
	 * 
	 */
	public void Dismiss_DataConnect_ProgressDialog() {
		Data_ProgressDialog.dismiss();
	}

	/**
	 * Description：將錯誤訊息以對話方塊顯示
	 * 
	 * @param errMsg
	 */
	public void showBTAlertDialog(String errMsg) {
		this.alertDialogErrMsg = errMsg;
		// The title is empty and the button only closes the dialog, with no further action.
		new AlertDialog.Builder(ctx).setTitle("")
				.setMessage(alertDialogErrMsg)
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();

	}

	public String Numberformat(double data) {
		// At most one fraction digit in the default locale, rounded half-even: 3.14 gives 3.1,
		// 3.25 gives 3.2, 2.0 gives 2, and large values get grouping separators.
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(1); // Configuration
		return nf.format(data);
	}

	// 登入Loading 畫面
	/**
	 * Description：開啟登入Loading視窗
	 * 
	 */
	public void Show_LoginDialog() {
		mLoginProgressDialog = ProgressDialog.show(ctx, "", "登入中...", true);
		// Walks the dialog's whole view tree so every TextView in it gets the same size.
		View View = mLoginProgressDialog.getWindow().getDecorView();
		setDialogText(View);
	}

	// 將對話框內所有文字設為相同大小
	private void setDialogText(View v) {
		// Recurses through ViewGroups and sets leaf TextViews to 20 sp; other views are left
		// alone.
		if (v instanceof ViewGroup) {
			ViewGroup vGroup = (ViewGroup) v;
			for (int i = 0; i < vGroup.getChildCount(); i++) {
				View child = vGroup.getChildAt(i);
				setDialogText(child);
			}
		} else if (v instanceof TextView) {
			((TextView) v).setTextSize(20);
		}

	}

	/**
	 * Description：關閉登入Loading視窗
	 * 
	 */
	public void Dissmis_LoginDialog() {
		mLoginProgressDialog.dismiss();
	}

	// 資料更新時Loading畫面
	/**
	 * Description：開啟更新資料Loading視窗
	 * 
	 */
	public void Show_ProgressDialog() {
		mProgressDialog = ProgressDialog.show(ctx, "", "更新资料中..."
				+ "", true);
		View View = mProgressDialog.getWindow().getDecorView();
			setDialogText(View);
	}

	/**
	 * Description：關閉更新資料Loading視窗
	 * 
	 */
	public void Dissmis_ProgressDialog() {
		mProgressDialog.dismiss();
	}

	// 資料收集時Loading畫面
	/**
	 * Description：開啟上傳資料Loading視窗
	 * 
	 */
	public void Show_UploadProgressDialog() {

		// new Handler() binds to the calling thread's Looper, so this must run on a thread with
		// one, and the dialog opens on that thread's next message pass rather than at once.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case SHOW:
					mUploadProgressDialog = ProgressDialog.show(ctx, "",
							"上传中..." + "", true);
					View View = mUploadProgressDialog.getWindow()
							.getDecorView();
					setDialogText(View);
					break;
				case HIDE:
					mUploadProgressDialog.dismiss();
					break;
				}
			}
		};
		handler.sendEmptyMessage(SHOW);
	}

	/**
	 * Description：關閉上傳資料Loading視窗
	 * 
	 */
	public void Dismiss_UploadProgressDialog() {
		// HIDE goes to the same queue behind SHOW, so a dismiss right after show still closes the
		// dialog. Calling this before any show fails because handler is still null.
		handler.sendEmptyMessage(HIDE);
	}

	public static byte[] hexToByteArray(String hex) {
		// Null or empty input gives null, not an empty array.
		if (hex == null || hex.length() == 0) {
			return null;
		}
		// Two hex digits per byte; an odd count is padded with a leading 0, so "e" gives {14}.
		// "0aff" gives {10, -1}, since the cast wraps 255 to -1. A non-hex pair throws
		// NumberFormatException.
		if (hex.length() % 2 == 1) {
			hex = "0" + hex;
		}
		byte[] ba = new byte[hex.length() / 2];
		for (int i = 0; i < ba.length; i++) {
			ba[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return ba;
	}

	public static String Numberformat_weight(double data) {
		// Always one decimal, rounded half-even in the default locale: 70 gives 70.0 and 65.25
		// gives 65.2.
		DecimalFormat dFormat = new DecimalFormat("0.0");
		return dFormat.format(data);
	}

	/**
	 * @param packageName
	 *            desired package name.
	 * @return whether desired package is installed or not.
	 */
	public boolean isPkgInstalled(String packageName) {
		PackageInfo pi = null;
		// Package Manager
		PackageManager pm = ctx.getPackageManager();
		try {
			// Flags of 0 ask for basic package info only. A missing package throws
			// NameNotFoundException, which leaves pi null, so the method returns false.
			pi = pm.getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return pi != null;
	}

	/**
	 * Compares the fully qualified class name with each running service. On newer Android releases
	 * the list covers only this app's own services.
	 */
	public boolean isServiceRunning(String serviceClassName) {
		final ActivityManager activityManager = (ActivityManager) ctx
				.getSystemService(Context.ACTIVITY_SERVICE);
		final List<ActivityManager.RunningServiceInfo> services = activityManager
				.getRunningServices(Integer.MAX_VALUE);
		// A null or empty list gives false, the same as no match.
		if (services != null && services.size() != 0) {
			for (ActivityManager.RunningServiceInfo runningServiceInfo : services) {
				if (serviceClassName
						.equals(runningServiceInfo.service.getClassName())) {
					return true;
				}
			}
			return false;
		} else
			return false;
	}

}
