/*
 * Carries one health activity, with its plan number, type code, title, start and end, as strings
 * that can travel between Android components in a Parcel. writeToParcel and CREATOR must stay in
 * step. Parcel strings carry no names, so the fields are written and read back in one fixed order,
 * and adding a field means adding it at the same place in both.
 */
package com.ixmezo.healthcare.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 健康活动
 *
 */
public class Hactivity implements Parcelable {
	
	/** 计划编号 */
	private String HactivityNo;
	/** 活动类型 */
	private String Buextcd;
	/** 活动名称 */
	private String Acttitle;
	/** 活动开始 */
	private String Actbdate;
	/** 活动结束 */
	private String Actedate;
	
	public String getHactivityNo() {
		return HactivityNo;
	}
	public void setHactivityNo(String hactivityNo) {
		HactivityNo = hactivityNo;
	}
	
	public String getBuextcd() {
		return Buextcd;
	}
	public void setBuextcd(String buextcd) {
		Buextcd = buextcd;
	}
	
	public String getActtitle() {
		return Acttitle;
	}
	public void setActtitle(String acttitle) {
		Acttitle = acttitle;
	}
	
	public String getActbdate() {
		return Actbdate;
	}
	public void setActbdate(String actbdate) {
		Actbdate = actbdate;
	}
	
	public String getActedate() {
		return Actedate;
	}
	public void setActedate(String actedate) {
		Actedate = actedate;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// The order is number, type, title, start, end; createFromParcel reads in exactly this
		// order.
		parcel.writeString(HactivityNo);
		parcel.writeString(Buextcd);
		parcel.writeString(Acttitle);
		parcel.writeString(Actbdate);
		parcel.writeString(Actedate);
	}

	public static final Parcelable.Creator<Hactivity> CREATOR = new Creator() {

		@Override
		public Hactivity createFromParcel(Parcel parcel) {
			Hactivity hactivity = new Hactivity();
			hactivity.setHactivityNo(parcel.readString());
			hactivity.setBuextcd(parcel.readString());
			hactivity.setActtitle(parcel.readString());
			hactivity.setActbdate(parcel.readString());
			hactivity.setActedate(parcel.readString());
			
			return hactivity;
		}

		@Override
		public Hactivity[] newArray(int size) {
			return new Hactivity[size];
		}
		
	};
}
