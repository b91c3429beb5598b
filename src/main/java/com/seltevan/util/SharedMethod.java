/*
 * Static, stateless helpers for display strings: two-digit padding, one-decimal formatting, an
 * H/L/M verdict from upper and lower limits (with a string wrapper that fills in missing limits),
 * and comma-joining up to four optional times.
 */
package com.seltevan.util;

import java.text.DecimalFormat;

public class SharedMethod {

	public static String getDisplayFormat(int time) {
		if (time < 10) {
			// Pads with a leading zero, so 7 gives "07" and 12 stays "12".
			return 0 + String.valueOf(time);
		}
		return String.valueOf(time);
	}
	
	public static String Numberformat(double d){
	
		// Uses the default locale's separator and DecimalFormat's default HALF_EVEN rounding: 2.25
		// gives "2.2" and 3.14159 gives "3.1".
		DecimalFormat decimalFormat=new DecimalFormat("0.0");
		String dateformat=decimalFormat.format(d);  
		return dateformat;
		
	}
	
	public static String getAbnormal(int Superscript, int Subscript, int Value) {
		// The upper limit is tested first and both limits are exclusive: with limits 140 and 90, a
		// value of 140 gives "M", 141 gives "H" and 89 gives "L".
		if (Value > Superscript){
			return "H";
		}
		else if(Value < Subscript){
			return "L";
		}
		else {
			return "M";
		}
		
	}
	public static String getAbnormal(double Superscript, double Subscript, double Value) {
		if (Value > Superscript){
			return "H";
		}
		else if(Value < Subscript){
			return "L";
		}
		else {
			return "M";
		}
	}
	 public static String getStandard(String standard_h,String standard_l,String bodyweight){
			
			// "null" or "0.0" means no limit: the upper one becomes 100000 and the lower one 0. A
			// non-numeric string makes parseDouble throw NumberFormatException.
			if(standard_h.equals("null") || standard_h.equals("0.0")){
				standard_h="100000";
			}
			
			if(standard_l.equals("null") || standard_l.equals("0.0")){
				standard_l="0";
			}
		
		
			
			return getAbnormal(Double.parseDouble(standard_h),Double.parseDouble(standard_l),Double.parseDouble(bodyweight));
			
		 }
	
	public static String getTimeStr(String remindtime,String remindtime2,String remindtime3,String remindtime4){
		String TimeStr="";
		
		// Empty inputs are skipped, so no leading or doubled comma appears:
		// ("08:00","","","20:00") gives "08:00,20:00".
		if(!remindtime.equals("")){
			TimeStr=remindtime;
		}
		if(!remindtime2.equals("")){
			if(TimeStr.equals("")){
				TimeStr=remindtime2;
			}else{
				TimeStr=TimeStr+","+remindtime2;
			}
		}
		if(!remindtime3.equals("")){
			if(TimeStr.equals("")){
				TimeStr=remindtime3;
			}else{
				TimeStr=TimeStr+","+remindtime3;
			}
		}
		if(!remindtime4.equals("")){
			if(TimeStr.equals("")){
				TimeStr=remindtime4;
			}else{
				TimeStr=TimeStr+","+remindtime4;
			}
		}
		return TimeStr;
	}

	
}
