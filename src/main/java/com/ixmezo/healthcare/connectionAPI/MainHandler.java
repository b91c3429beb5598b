/*
 * Turns numbered messages posted to an Android Handler into UI work. The work is handing a
 * finished device reading to one of the record screens, opening or closing progress dialogs, or
 * showing alerts built from string resources. The reading travels with the handler itself: each
 * constructor stores its values in fields, and handleMessage only chooses, by SocketType, which
 * record class receives them when what is 1. The other codes ignore those fields, so the plain
 * constructor is enough for them.
 */
package com.ixmezo.healthcare.connectionAPI;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ixmezo.healthcare.R;
import com.ixmezo.healthcare.record.Record_BPHP;
import com.ixmezo.healthcare.record.Record_BS;
import com.ixmezo.healthcare.record.Record_Temperature;
import com.ixmezo.healthcare.record.Record_Weight;
import com.ixmezo.healthcare.util.Util;

public class MainHandler extends Handler {
	
	private Context ctx;
	private Util util;
	/**
	 * Selects the receiving record for message 1: 0 sends sysValue, diaValue and pulValue to
	 * Record_BPHP, 1 and 2 send Value to Record_BS or Record_Temperature, and 3 sends the six
	 * weight fields to Record_Weight. Any other number stores nothing.
	 */
	private int SocketType;
	private String Value;
	
	private String sysValue;
	private String diaValue;
	private String pulValue;
	
	/** 体重 */
	private String Weight_value;
	/** 体脂，骨骼，内脏脂肪 */
	private String Fat_value,Skeleton_value,Visceral_value;
	/** 体水分，热量 */
	private String Water_value,Heat_value;

	
	/**
	 * Leaves SocketType at 0 and every reading null, so a message with what 1 would pass three
	 * nulls to Record_BPHP.setBTValue.
	 */
	public MainHandler(Context ctx) {
		super();
		this.ctx = ctx;
		util = new Util(ctx);
	}
	
	/**
	 * Meant for SocketType 1 or 2, the only cases that read Value.
	 */
	public MainHandler(Context ctx,int SocketType,String Value) {
		super();
		this.SocketType=SocketType;
		this.Value=Value;
		this.ctx = ctx;
		util = new Util(ctx);
	}
	
	/**
	 * 血压血氧分别传值
	 * @param ctx
	 * @param SocketType
	 * @param sysValue
	 * @param diaValue
	 * @param value
	 */
	public MainHandler(Context ctx,int SocketType,String sysValue,String diaValue,String value) {
		super();
		this.SocketType=SocketType;
		this.sysValue=sysValue;
		this.diaValue=diaValue;
		this.pulValue=value;
		this.ctx = ctx;
		util = new Util(ctx);
	}
	
	/**
	 * 体重分别传值
	 * @param ctx
	 * @param SocketType
	 * @param weight_value
	 * @param fat_value
	 * @param skeleton_value
	 * @param rFig_value 未使用
	 * @param visceral_value
	 * @param water_value
	 * @param heat_value
	 */
	public MainHandler (Context ctx,int SocketType,String weight_value,String fat_value,String skeleton_value,String rFig_value,String visceral_value,String water_value,String heat_value) {
		super();
		this.SocketType=SocketType;
		this.Weight_value=weight_value;
		this.Fat_value=fat_value;
		this.Skeleton_value=skeleton_value;
		this.Visceral_value=visceral_value;
		this.Water_value=water_value;
		this.Heat_value=heat_value;
		this.ctx = ctx;
		util = new Util(ctx);
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1://读取到设备推送过来的数据
			switch (SocketType) {
			case 0:
				Record_BPHP.setBTValue(sysValue, diaValue, pulValue);
				// The connect dialog is closed only after the reading is stored, and the default
				// branch closes nothing.
				util.Dismiss_BTConnect_ProgressDialog();
				break;
			case 1:
				Record_BS.setBTValue(Value);
				util.Dismiss_BTConnect_ProgressDialog();
				break;
			case 2:
				Record_Temperature.setBTValue(Value);
				util.Dismiss_BTConnect_ProgressDialog();
				break;
			case 3:
				Record_Weight.setBTValue(Weight_value, Fat_value, Skeleton_value, Visceral_value, Water_value, Heat_value);
				util.Dismiss_BTConnect_ProgressDialog();
				break;
			default:
				break;
			}
			break;
		case 2://没有可用的蓝牙
			util.showBTAlertDialog(ctx.getResources().getString(R.string.title_nobluetooth));
			break;
		case 3://链接错误
			util.showBTAlertDialog(ctx.getResources().getString(R.string.title_pairbluetooth));
			break;
		case 4://显示数据对话框链接
			util.Show_DataConnect_ProgressDialog();
			break;
		case 5://数据错误
			util.showBTAlertDialog(ctx.getResources().getString(R.string.title_dataerror));
			break;
		case 6:
			util.showBTAlertDialog(ctx.getResources().getString(R.string.title_bluetoothdisconnetct));
			break;
		case 7://体重BMI传回
			Record_Weight.BMIDisplay();
			break;
		}
		
		// Runs for every code, matched or not, after the switch has done its work.
		super.handleMessage(msg);
	}
	
	private Class<Record_BS> record_BS;
	


}
