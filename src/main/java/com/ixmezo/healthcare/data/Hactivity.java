package com.ixmezo.healthcare.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 健康活动
 *
 */
public class Hactivity implements Parcelable {
	
	/** 计划编号 */
	private static String HactivityNo;
	/** 活动类型 */
	private static String Buextcd;
	/** 活动名称 */
	private static String Acttitle;
	/** 活动开始 */
	private static String Actbdate;
	/** 活动结束 */
	private static String Actedate;
	
	/**
	 * The fields are static, so this returns the last value set through any instance or the static
	 * setters.
	 */
	public String getHactivityNo() {
		return HactivityNo;
	}
	public static void setHactivityNo(String hactivityNo) {
		HactivityNo = hactivityNo;
	}
	
	public String getBuextcd() {
		return Buextcd;
	}
	public static void setBuextcd(String buextcd) {
		Buextcd = buextcd;
	}
	
	public String getActtitle() {
		return Acttitle;
	}
	public static void setActtitle(String acttitle) {
		Acttitle = acttitle;
	}
	
	public String getActbdate() {
		return Actbdate;
	}
	public static void setActbdate(String actbdate) {
		Actbdate = actbdate;
	}
	
	public String getActedate() {
		return Actedate;
	}
	public static void setActedate(String actedate) {
		Actedate = actedate;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// createFromParcel must read the fields in this same order, since a Parcel stores strings
		// by position, not by name.
		parcel.writeString(HactivityNo);
		parcel.writeString(Buextcd);
		parcel.writeString(Acttitle);
		parcel.writeString(Actbdate);
		parcel.writeString(Actedate);
	}

	public static final Parcelable.Creator<Hactivity> CREATOR = new Creator() {

		@Override
		public Hactivity createFromParcel(Parcel parcel) {
			// The values go into the static fields, not into this new instance, so every Hactivity
			// then shares them.
			Hactivity hactivity = new Hactivity();
			Hactivity.setHactivityNo(parcel.readString());
			Hactivity.setBuextcd(parcel.readString());
			Hactivity.setActtitle(parcel.readString());
			Hactivity.setActbdate(parcel.readString());
			Hactivity.setActedate(parcel.readString());
			
			return hactivity;
		}

		@Override
		public Hactivity[] newArray(int size) {
			return new Hactivity[size];
		}
		
	};
}
